package unnamed;

import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

/**
 * Holds two bitmaps and a loaded flag
 */
public final class BitmapHolder extends NotificationCompat.Style {

    Bitmap bitmap;
    /**
     * Loading state is kept in its own flag rather than inferred from the bitmap fields.
     */
    boolean isLoaded;
    Bitmap thumbnail;
}
