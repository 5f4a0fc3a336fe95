/*
 * Picasso callback for one gallery row. On success and on failure it reapplies the item's overlay;
 * on failure it also puts the placeholder drawable into the thumbnail.
 */
package unnamed;

import com.solberen.blindspot.R;
import com.solberen.blindspot.gallery.GalleryItem;
import com.squareup.picasso.Callback;

final class GalleryImageCallback implements Callback {
	final GalleryAdapter adapter;
	final GalleryViewHolder holder;
	final GalleryItem item;

	GalleryImageCallback(GalleryAdapter adapter, GalleryViewHolder holder, GalleryItem item) {
		this.adapter = adapter;
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onSuccess() {
		adapter.bindOverlay(holder, item);
	}

	@Override
	public void onError() {
		holder.thumbnail.setImageResource(R.drawable.gallery_thumbnail_placeholder);
		adapter.bindOverlay(holder, item);
	}
}
