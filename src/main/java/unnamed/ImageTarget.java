/*
 * Picasso target for the chat action bar avatar. When a bitmap loads, it blanks the title text,
 * puts the bitmap in the avatar view and makes that view visible. A failed or pending load changes
 * nothing, so the title stays as it was.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.solberen.blindspot.activities.ChatActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public final class ImageTarget implements Target {
    final ChatActivity activity;

    public ImageTarget(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        ChatActivity.getActionBarTitle(activity).setText("");
        ChatActivity.getAvatarView(activity).setImageBitmap(bitmap);
        ChatActivity.getAvatarView(activity).setVisibility(View.VISIBLE);
    }

    @Override
    public final void onBitmapFailed(Drawable d) {
    }

    @Override
    public final void onPrepareLoad(Drawable d) {
    }
}
