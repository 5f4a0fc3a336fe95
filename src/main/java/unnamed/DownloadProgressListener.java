/*
 * Turns byte counts from FileDownloadTask into a progress fraction and passes it on only when it
 * grows, e.g. 4096 of 8192 bytes gives 0.5.
 */
package unnamed;

final class DownloadProgressListener implements TickListener {
    final FileDownloadTask task;
    final int totalLength;

    DownloadProgressListener(FileDownloadTask fileDownloadTask, int length) {
        task = fileDownloadTask;
        totalLength = length;
    }

    @Override
    public final void onTick(long time) {
        float progress = (float) time / (float) totalLength;
        // lastProgress lives on the task and starts at 0.
        if (progress > task.lastProgress) {
            task.callback.onProgress(progress);
            task.lastProgress = progress;
        }
    }

    @Override
    public final void onFinished() {
        AppUtils.logDebug();
        task.callback.onComplete();
    }
}
