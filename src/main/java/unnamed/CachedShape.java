/*
 * Holds a bitmap with its bounds and path; no behavior.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.RectF;

public final class CachedShape {
    public Bitmap bitmap;
    public RectF bounds;
    public Path path;
}
