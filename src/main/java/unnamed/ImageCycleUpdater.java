/*
 * Advances the shared AppUtils.cycleStep counter through 1, 2, 3 and back to 1, showing
 * ViewUtils.getIconResource for the current step on each tick.
 */
package unnamed;

final class ImageCycleUpdater implements Runnable {

    final ImageCycleTask task;

    ImageCycleUpdater(ImageCycleTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // If cycleStep holds any value outside 1 to 3, no branch matches and the image stays
        // unchanged.
        if (AppUtils.cycleStep == 1) {
            task.imageView.setImageResource(ViewUtils.getIconResource(1));
            AppUtils.cycleStep++;
        } else if (AppUtils.cycleStep == 2) {
            task.imageView.setImageResource(ViewUtils.getIconResource(2));
            AppUtils.cycleStep++;
        } else if (AppUtils.cycleStep == 3) {
            task.imageView.setImageResource(ViewUtils.getIconResource(3));
            // reset the step counter
            AppUtils.cycleStep = 1;
        }
    }

}
