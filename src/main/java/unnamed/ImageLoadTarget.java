/*
 * Glide bitmap target that shows the loaded bitmap in the ImageView through the base class and
 * records the result on the holder. loadFailed becomes false on success and true on failure.
 * ImageViewHolder2 reads that flag to ignore taps on images that did not load.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

final class ImageLoadTarget extends BitmapImageViewTarget {
    final ImageViewHolder2 holder;
    final ImageListAdapter adapter;

    ImageLoadTarget(ImageListAdapter adapter, ImageView imageView, ImageViewHolder2 holder) {
        super(imageView);
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
        super.onResourceReady(resource, animation);

        holder.loadFailed = false;
    }

    @Override
    public final void onLoadFailed(Exception exception, Drawable errorDrawable) {
        super.onLoadFailed(exception, errorDrawable);

        holder.loadFailed = true;
    }
}
