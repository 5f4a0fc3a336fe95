/*
 * List adapter for a gallery grid. getView reuses rows through a GalleryViewHolder kept in the
 * view's tag and loads thumbnails with Picasso. The overlay is hidden on every bind and shown
 * again by bindOverlay: right away for selected items, or from GalleryImageCallback once a load
 * finishes. Row ids are item timestamps, declared stable.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberen.blindspot.R;
import com.solberen.blindspot.activities.gallery_picker.AlbumActivity;
import com.solberen.blindspot.gallery.GalleryItem;
import com.solberen.blindspot.views.RobotoTextView;
import com.squareup.picasso.Picasso;

import java.io.File;

public final class GalleryAdapter extends ItemListAdapter<GalleryItem> {

	/**
	 * When false, captions stay hidden whatever the item's key.
	 */
	public boolean showCaptions = true;

	LayoutInflater inflater;
	private Context context2;
	private ColorDrawable placeholderDrawable;

	public GalleryAdapter(Context context) {
		super(context);
		context2 = context;
		inflater = LayoutInflater.from(context2);
		placeholderDrawable = new ColorDrawable(ContextCompat.getColor(context,
				R.color.gallery_placeholder));
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final GalleryViewHolder holder;

		// Views are looked up only when a new row is inflated; reused rows read the cached holder
		// from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dialog_list_item_gallery,
					parent, false);

			holder = new GalleryViewHolder();
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.itemView);
			holder.selectionView = convertView
					.findViewById(R.id.dialog_list_item_selected_thumbnail);
			holder.overlay = (FrameLayout) convertView
					.findViewById(R.id.dialog_list_item_overlay);
			holder.caption = (RobotoTextView) convertView
					.findViewById(R.id.Dialog_imgCaption);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.dialog_list_item_overlay_text);

			convertView.setTag(holder);
		} else {
			holder = (GalleryViewHolder) convertView.getTag();
		}

		final GalleryItem item = items.get(position);
		if (item != null) {

			// Hidden first so a reused row does not show the previous item's overlay before its
			// own load completes.
			holder.overlay.setVisibility(View.GONE);

			if (!item.selected) {
				// A video with a non-empty title loads the file named by title; any other item
				// loads the file at path.
				if (item.isVideo() && !TextUtils.isEmpty(item.title))
					Picasso.with(context).load(new File(item.title))
							.placeholder(placeholderDrawable).fit()
							.centerCrop()
							.into(holder.thumbnail, new GalleryImageCallback(this, holder, item));
				else
					Picasso.with(context).load(new File(item.path))
							.placeholder(placeholderDrawable).fit()
							.centerCrop()
							.into(holder.thumbnail, new GalleryImageCallback(this, holder, item));

			} else {
				// Any load still pending on this reused ImageView is cancelled so it cannot
				// replace the placeholder later.
				Picasso.with(context).cancelRequest(holder.thumbnail);
				holder.thumbnail.setImageResource(R.drawable.gallery_thumbnail_placeholder);
				bindOverlay(holder, item);
			}

			if (showCaptions && AppUtils.isPresent(item.key)) {
				holder.caption.setText(item.key);
				holder.caption.setVisibility(View.VISIBLE);
			} else {
				holder.caption.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * The overlay and duration text show only for videos, and only when the adapter was created
	 * with an AlbumActivity. The text is set even when hidden.
	 */
	protected void bindOverlay(GalleryViewHolder holder, GalleryItem item) {
		boolean show = item.isVideo()
				&& context2 instanceof AlbumActivity;
		holder.overlay.setVisibility(show ? View.VISIBLE : View.GONE);
		holder.titleView.setVisibility(show ? View.VISIBLE : View.GONE);
		holder.titleView.setText(item.durationText);
	}

	public GalleryItem getGalleryItem(int position) {
		return items.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getGalleryItem(position);
	}

	@Override
	public int getCount() {
		// A null list and an empty list both count as 0.
		return (items != null && items.size() > 0) ? items.size() : 0;
	}

	@Override
	public long getItemId(int position) {
		// Since hasStableIds returns true, an item keeps the same id across data changes as long
		// as its timestamp stays the same.
		return items.get(position).timestamp;
	}

}
