/*
 * Host callbacks: a duration report, photo taps and a toolbar-visibility query.
 */
package unnamed;

public interface VideoHostListener {
    void onVideoDuration(int duration);

    void onPhotoTapped();

    boolean isToolbarVisible();
}
