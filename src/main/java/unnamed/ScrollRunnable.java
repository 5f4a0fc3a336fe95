package unnamed;

import android.support.v7.widget.RecyclerView;

/**
 * Posted by scrollToNewest. It scrolls to the stored position once the queued runnable runs.
 */
final class ScrollRunnable implements Runnable {

    final MessageListScroller scroller;
    final int position;

    ScrollRunnable(MessageListScroller scroller, int position) {
        this.scroller = scroller;
        this.position = position;
    }

    public final void run() {
        RecyclerView recyclerView = scroller.recyclerView;
        int position = this.position;
        // Does nothing while the layout is frozen or has no layout manager.
        recyclerView.smoothScrollToPosition(position);
    }
}
