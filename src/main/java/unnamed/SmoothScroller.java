/*
 * LinearSmoothScroller driven by a given milliseconds-per-inch speed, which is turned into
 * milliseconds per pixel using the screen density.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;

final class SmoothScroller extends LinearSmoothScroller {

	final float millisecondsPerInch;
	final SmoothScrollRunnable runnable;

	SmoothScroller(SmoothScrollRunnable runnable, Context context, float scrollSpeed) {
		super(context);
		this.runnable = runnable;
		this.millisecondsPerInch = scrollSpeed;
	}

	@Override
	public final PointF computeScrollVectorForPosition(int targetPosition) {
		// The scroll direction comes from the layout manager that posted the runnable.
		return runnable.layoutManager.computeScrollVectorForPosition(targetPosition);
	}

	@Override
	protected final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
		// At 50 ms per inch and 400 dpi, each pixel takes 0.125 ms.
		return millisecondsPerInch / displayMetrics.densityDpi;
	}

	@Override
	protected final int calculateTimeForScrolling(int dx) {
		// The base constructor reads the speed before millisecondsPerInch is set, so it is read here.
		return (int) Math.ceil(Math.abs(dx) * calculateSpeedPerPixel(runnable.layoutManager.context.getResources().getDisplayMetrics()));
	}
}
