/*
 * Binds gallery items to grid cells, each showing a preview image loaded by Picasso, an optional
 * title and, for videos, an icon and duration. getView reuses an inflated cell through the
 * ViewHolder kept in the view's tag, then fills it from the item at that position in mData, the
 * list held by the base adapter. The video overlay is hidden while the image loads and is shown
 * again through showVideoBar once Picasso reports success or error. For items marked as corrupted,
 * any pending load is cancelled and a fixed icon is shown instead.
 */
package com.solberen.blindspot.adapters.gallery;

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
import com.solberen.blindspot.adapters.BsBaseAdapter;
import com.solberen.blindspot.gallery.GalleryItem;
import com.solberen.blindspot.utils.Utils;
import com.solberen.blindspot.views.RobotoTextView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class GalleryAdapter extends BsBaseAdapter<GalleryItem> {
    /**
     * Starts true, so titles show until setShowTitles(false) is called.
     */
    private boolean showTitles = true;
    private Context mContext;

    /**
     * Placeholder shown while Picasso loads; it is only created by the context-only constructor.
     */
    private ColorDrawable drawable;

    /**
     * Created once per adapter, so getView can inflate cells without looking up an inflater each
     * time.
     */
    LayoutInflater viewInflater;

    public GalleryAdapter(Context context, ArrayList<GalleryItem> categories) {
        super(context);
        addAll(categories);
        mContext = context;
        viewInflater = LayoutInflater.from(mContext);
    }

    public GalleryAdapter(Context context) {
        super(context);
        mContext = context;
        viewInflater = LayoutInflater.from(mContext);
        drawable = new ColorDrawable(ContextCompat.getColor(context,R.color.tw_five_transparent_white));
    }

    public void  setShowTitles(boolean  showTitles) {
        this.showTitles = showTitles;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, final View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view = convertView;
        // A null convertView means no cell can be recycled, so one is inflated and its child views
        // are looked up once and cached in the tag.
        if (view == null) {
            view = viewInflater.inflate(R.layout.view_grid_item_gallery, parent, false);

            holder = new ViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.imageViewRow);
            holder.invisibleView = view.findViewById(R.id.invisible_view);
            holder.videoIconBackground = (FrameLayout) view.findViewById(R.id.videoIconBackground);

            holder.textViewName = (RobotoTextView) view.findViewById(R.id.textViewName);
            holder.textViewDuration = (TextView) view.findViewById(R.id.textViewVideoDuration);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final GalleryItem galleryItem = mData.get(position);
        if (galleryItem != null) {
            // A recycled cell may still show the overlay of an earlier video item, so it is hidden
            // before loading and restored by showVideoBar after the load ends.
            holder.videoIconBackground.setVisibility(View.GONE);
            if (!galleryItem.isVideoCorrupted()) {
                final ViewHolder capturedHolder= holder;
                Picasso.with(getContext())
                        .load(getPreviewImageFile(galleryItem))
                        .placeholder(drawable)
                        .fit().centerCrop()
                        .into(holder.imageView, new Callback() {
                            @Override
                            public void onSuccess() {
                                showVideoBar(capturedHolder, galleryItem);
                            }
                            @Override
                            public void onError() {
                                capturedHolder.imageView.setImageResource(R.drawable.library_corrupted);
                                showVideoBar(capturedHolder, galleryItem);
                            }
                        });

            } else {
                // Cancelling any request still pending on this reused ImageView stops an earlier
                // load from later overwriting the corrupted icon.
                Picasso.with(getContext()).cancelRequest(holder.imageView);
                holder.imageView.setImageResource(R.drawable.library_corrupted);
                showVideoBar(holder, galleryItem);

            }

            // Set to GONE in every other case, so a reused cell never keeps an old title when
            // titles are off or the name is empty.
            if (showTitles && Utils.isNotEmpty(galleryItem.name)) {
                holder.textViewName.setText(galleryItem.name);
                holder.textViewName.setVisibility(View.VISIBLE);
            } else {
                holder.textViewName.setVisibility(View.GONE);
            }
        }
        return view;
    }

    protected void showVideoBar(final ViewHolder holder, final GalleryItem galleryItem) {
        // Both the icon and the duration show only for video items, and only when the adapter's
        // context is an AlbumActivity; the duration text is set either way.
        boolean showVideoData = galleryItem.isMediaTypeVideo() && mContext instanceof AlbumActivity;
        holder.videoIconBackground.setVisibility(showVideoData ? View.VISIBLE : View.GONE);
        holder.textViewDuration.setVisibility(showVideoData ? View.VISIBLE : View.GONE);
        holder.textViewDuration.setText(galleryItem.duration);

    }

    @Override
    public int getCount() {
        // Returns 0 when mData is null as well as when it is empty.
        return (mData != null && mData.size() > 0) ? mData.size() : 0;
    }

    @Override
    public GalleryItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item's own id is used, which matches the true returned by hasStableIds.
        return mData.get(position).id;
    }

    public static final class ViewHolder {
        ImageView imageView;
        View invisibleView;
        FrameLayout videoIconBackground;
        RobotoTextView textViewName;
        TextView textViewDuration;
    }

    public File getPreviewImageFile(GalleryItem galleryItem) {
        // A video with a non-empty thumbnail path previews that thumbnail; any other item,
        // including a video without one, loads its url path as a file.
        if (galleryItem.isMediaTypeVideo() && !TextUtils.isEmpty(galleryItem.thumbnail)) {
            return new File(galleryItem.thumbnail);
        } else {
            return new File(galleryItem.url);
        }
    }
}
