/*
 * Scrolls the parent listener's scroll view to its bottom coordinate, keeping the horizontal
 * offset at 0.
 */
package unnamed;

final class ScrollToBottomRunnable implements Runnable {
    final KeyboardScrollListener parent;

    ScrollToBottomRunnable(KeyboardScrollListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.scrollView.scrollTo(0, parent.scrollView.getBottom());
    }
}
