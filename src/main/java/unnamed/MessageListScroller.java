/*
 * Manages the chat RecyclerView for paging and scrolling. showLoadingItem puts a loader row at
 * position 0 and zeroes the top padding, and removeItem restores that padding when the loader
 * leaves. hasMoreMessages compares the session's database row count with the messages held in
 * memory. refresh scrolls to the last item and, when a block suggestion is due, watches the next
 * draws.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.solberen.blindspot.R;
import com.solberen.blindspot.models.Session;

public final class MessageListScroller {

    public ChatAdapter callback;
    /**
     * The same adapter as callback.
     */
    public final ChatAdapter adapter;
    /**
     * The loader row shown at the top while older messages remain; null when none was shown.
     */
    public ChatItemLoader loadingItem;
    /**
     * Counts unread messages of the session down as they are shown.
     */
    public final UnreadCounter readTracker;
    public final Context context;
    public Session session;
    public final SessionMessageCounter sessionCounter;
    public final RecyclerView recyclerView;
    /**
     * Top padding in pixels from R.dimen.message_list_top_padding, restored when the loader row is
     * removed.
     */
    public final int paddingTop;
    public final DataManager dataManager;
    public final RequestCreator scrollListener;

    public MessageListScroller(Context context, RecyclerView recyclerView, ChatAdapter sessionCallback, Session session, RequestCreator scrollListener) {
        this.callback = sessionCallback;
        this.adapter = sessionCallback;
        this.readTracker = new UnreadCounter(context);
        this.context = context;
        this.session = session;
        this.recyclerView = recyclerView;
        this.dataManager = DataManager.getInstance();
        this.sessionCounter = new SessionMessageCounter(DatabaseHelper.getInstance().getReadableDatabase());
        this.paddingTop = context.getResources().getDimensionPixelSize(R.dimen.message_list_top_padding);
        this.scrollListener = scrollListener;
    }

    /**
     * The loader is kept in loadingItem so removeItem can recognise it; until then the top padding
     * stays at 0.
     */
    public final void showLoadingItem() {
        this.setTopPadding(0);

        ChatItemLoader loader = new ChatItemLoader(context, this.callback);
        this.loadingItem = loader;
        this.callback.insertItem(loader, 0);
    }

    /**
     * Takes the item out of the list, if it is there, and gives back the top padding that the
     * loader row took away.
     */
    public final void removeItem(ChatItem item) {
        int index = adapter.items.indexOf(item);
        if (index >= 0) {
            adapter.items.remove(index);
            adapter.notifyItemRemoved(index);
        }
        if (item == loadingItem) {
            loadingItem = null;
            setTopPadding(paddingTop);
        }
    }

    public final boolean hasMoreMessages() {
        SessionMessageCounter counter = sessionCounter;
        Session session = this.session;
        DataManager dataManager = this.dataManager;
        // With 120 rows in the database and 50 loaded, the result is true; a temporary or null
        // session always gives false.
        int messageCount = dataManager.countMessages(this.session);
        return session != null && !session.isSessionTemp() && counter.countMessages(session) > messageCount;
    }

    public final void setTopPadding(int padding) {
        recyclerView.setPadding(recyclerView.getPaddingLeft(), padding, recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
    }

    public final void refresh() {
        RecyclerView.LayoutManager recyclerViewLayoutManager = recyclerView.getLayoutManager();
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerViewLayoutManager;
        int position = callback.getItemCount() - 1;

        // One past the last fully visible row, so it equals position only when the last row is the
        // next one not fully shown, e.g. rows 0 to 8 visible out of 10.
        int nextVisiblePosition = linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1;
        // The scroll is posted, so it runs later on the view's UI thread rather than right away.
        recyclerView.post(new ScrollRunnable(this, position));

        if (session != null) {
            boolean showSuggestion = session.shouldShowBlockSuggestion();
            if (showSuggestion && position == nextVisiblePosition) {
                // ScrollPreDrawListener stays attached until the last row is fully visible or no
                // row is.
                recyclerView.getViewTreeObserver().addOnPreDrawListener(new ScrollPreDrawListener(this, linearLayoutManager));
            }

        }
    }
}
