/*
 * Handles long presses only, calling LinkableTextView.suppressNextTap on the wrapped view; every
 * other gesture keeps SimpleOnGestureListener's defaults.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.solberen.blindspot.views.LinkableTextView;

public final class LinkableTextGestureListener extends GestureDetector.SimpleOnGestureListener {

    final LinkableTextView view;

    public LinkableTextGestureListener(LinkableTextView view) {
        this.view = view;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        LinkableTextView.suppressNextTap(view);
    }

}
