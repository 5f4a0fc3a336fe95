/*
 * Declares one callback that draws onto a given Android Canvas.
 */
package unnamed;

import android.graphics.Canvas;

public interface CanvasPainter {
    void draw(Canvas canvas);
}
