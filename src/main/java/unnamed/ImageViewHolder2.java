/*
 * View holder for one image search result, holding the image view and a clickable overlay view.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.solberen.blindspot.R;

public final class ImageViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ImageView imageView;
    public View overlayView;

    public boolean loadFailed;

    final ImageListAdapter adapter;

    public ImageViewHolder2(ImageListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        imageView = (ImageView) view.findViewById(R.id.image);
        overlayView = view.findViewById(R.id.overlay);
        overlayView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // A tap is passed to the adapter's item click listener with this holder's position, but
        // only when a listener is set and the last image load for this holder did not fail.
        if (adapter.itemClickListener != null && !loadFailed) adapter.itemClickListener.onItemClick(this.getPosition());
    }
}
