/*
 * Pre-draw hook added by MessageListScroller.refresh while it scrolls to the bottom. Before each
 * frame it checks the layout and detaches itself once the last item is fully visible or nothing
 * is.
 */
package unnamed;

import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewTreeObserver;

final class ScrollPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final MessageListScroller scroller;
    final LinearLayoutManager layoutManager;

    ScrollPreDrawListener(MessageListScroller scroller, LinearLayoutManager layoutManager) {
        this.scroller = scroller;
        this.layoutManager = layoutManager;
    }

    public final boolean onPreDraw() {
        LinearLayoutManager layoutManager = this.layoutManager;
        // The last child that is completely visible, or -1.
        int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();

        boolean removed = false;

        if (lastPosition == -1 || lastPosition == scroller.callback.getItemCount() - 1) {
            scroller.recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
            removed = true;
        }

        // True lets the frame draw only on the pass where the listener removes itself; every other
        // pass returns false.
        return removed;
    }
}
