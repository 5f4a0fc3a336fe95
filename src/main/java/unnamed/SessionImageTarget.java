/*
 * Picasso target that puts a loaded avatar bitmap into a session row. The row's avatar tag is set
 * to the session it is showing, so a recycled row may now show another session. The bitmap is
 * applied only when that tag still equals the session this target was made for. Both prepare and
 * failure leave the row unchanged.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.solberen.blindspot.models.Session;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

final class SessionImageTarget implements Target {
    final SessionListAdapter adapter;
    final SessionRowHolder holder;
    final Session session;

    SessionImageTarget(SessionListAdapter adapter, SessionRowHolder holder, Session session) {
        this.adapter = adapter;
        this.holder = holder;
        this.session = session;
    }

    @Override
    public final void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Skips stale loads: if the row was rebound to another session, the tags differ and the
        // bitmap is dropped.
        if (this.holder.avatar != null && this.holder.avatar.getTag().equals(this.session)) {
            // Clears the initials so only the bitmap, used as the view's background, shows.
            this.holder.initialsText.setText("");
            ViewUtils.setBackground(this.holder.initialsText, new BitmapDrawable(this.holder.initialsText.getResources(), bitmap));
        }
    }

    @Override
    public final void onBitmapFailed(Drawable errorDrawable) {
    }
}
