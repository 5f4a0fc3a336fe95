/*
 * Holds one drawing stroke for PenImageView: an empty path plus an anti-aliased, round-joined
 * stroke paint in the given color. The constructor first resets the view's stroke width to the
 * default dimension and then gives the paint that width, so every new stroke starts at the default
 * width.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Path;

import com.solberen.blindspot.R;
import com.solberen.blindspot.views.PenImageView;

public final class PenStroke {
    public Paint paint;
    public Path path;
    final PenImageView view;

    public PenStroke(PenImageView view, int color) {
        this.view = view;
        PenImageView.setStrokeWidthOf(view, view.getResources().getDimensionPixelSize(R.dimen.create_default_stroke_width));
        path = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(PenImageView.getStrokeWidthOf(view));
    }
}
