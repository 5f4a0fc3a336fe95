package unnamed;

import android.graphics.Bitmap;

/**
 * Holds two bitmaps and a loaded flag
 */
public final class BitmapHolder extends BaseBuilder {

    Bitmap bitmap;
    /**
     * Loading state is kept in its own flag rather than inferred from the bitmap fields.
     */
    boolean isLoaded;
    Bitmap thumbnail;
}
