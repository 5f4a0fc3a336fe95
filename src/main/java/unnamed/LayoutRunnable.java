/*
 * Reruns the fragment's video layout later. It is posted when the orientation is neither portrait
 * nor landscape.
 */
package unnamed;

final class LayoutRunnable implements Runnable {
    final VideoPageFragment fragment;

    LayoutRunnable(final VideoPageFragment fragment) {this.fragment = fragment;}

    @Override
    public final void run() {
        fragment.updateVideoLayout();
    }
}
