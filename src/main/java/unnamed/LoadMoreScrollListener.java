/*
 * Scroll listener that calls the adapter's load-more listener when the last item comes into view.
 */
package unnamed;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

final class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    final ImageListAdapter adapter;
    final LinearLayoutManager layoutManager;

    LoadMoreScrollListener(ImageListAdapter adapter, LinearLayoutManager linearLayoutManager) {
        this.adapter = adapter;
        this.layoutManager = linearLayoutManager;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        super.onScrolled(recyclerView, dx, dy);

        adapter.lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        adapter.totalCount = layoutManager.getItemCount();

        // Example: with 20 items and last visible position 19, 20 <= 19 + 1 holds, so onLoadMore
        // fires. With position 18, 20 <= 19 fails and nothing happens.
        if (!adapter.endReached && adapter.totalCount <= adapter.lastVisibleItem + 1)
        {
            if (adapter.loadMoreListener != null) adapter.loadMoreListener.onLoadMore();

            // This flag is set even when no listener is attached. It stops repeat calls on later
            // scrolls until something clears endReached.
            adapter.endReached = true;
        }
    }
}
