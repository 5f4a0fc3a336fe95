package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Bitmap target that records on the holder whether the last load succeeded.
 */
final class ImageLoadTarget extends BitmapViewTarget {
    final ImageViewHolder2 holder;
    final ImageListAdapter adapter;

    ImageLoadTarget(ImageListAdapter adapter, ImageView imageView, ImageViewHolder2 holder) {
        super(imageView);
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onResourceReady(Object resource, LoadAnimation animation) {
        // The resource must be a Bitmap, or this throws ClassCastException.
        super.onResourceReady((Bitmap) resource, animation);

        holder.loadFailed = false;
    }

    @Override
    public final void onLoadFailed(Exception exception, Drawable errorDrawable) {
        super.onLoadFailed(exception, errorDrawable);

        // ImageViewHolder2 ignores clicks while this flag is true.
        holder.loadFailed = true;
    }
}
