package unnamed;

import android.view.View;

/**
 * A snapshot of where a round view draws itself: its centre and radius in the view's own
 * coordinates.
 */
public final class ViewSettings {
    public final View view;
    public final int centerX;
    public final int centerY;
    public final float radius;

    public ViewSettings(View view, int centerX, int centerY, float radius) {
        this.view = view;
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
    }
}
