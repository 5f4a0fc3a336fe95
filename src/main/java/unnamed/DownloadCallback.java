/*
 * Receives the progress and outcome events of one media download and reports them back to
 * DownloadService. Progress goes into the service's own progress field and into its static map
 * keyed by mediaId. On completion the written file is checked. The message then either gets the
 * file path and the download finishes at once, or a MediaItemLoadTask takes over and finishes it
 * after it runs. Failures call finishDownload with a false success flag.
 */
package unnamed;

import android.net.Uri;
import android.os.ResultReceiver;

import com.solberen.blindspot.models.MediaProgressData;
import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.service.DownloadService;

import java.io.File;

public final class DownloadCallback implements DownloadListener {
    final DownloadService service;
    final String mediaId;
    final MessageObj message;
    final ResultReceiver receiver;
    final File file;
    final boolean useMediaLoader;

    public DownloadCallback(DownloadService service, String mediaId, MessageObj message, ResultReceiver receiver, File file, boolean useMediaLoader) {
        this.service = service;
        this.mediaId = mediaId;
        this.message = message;
        this.receiver = receiver;
        this.file = file;
        this.useMediaLoader = useMediaLoader;
    }

    /**
     * An update equal to the service's current progress is ignored. Every changed value is
     * stored and broadcast.
     */
    @Override
    public final void onProgress(float progress) {
        if (DownloadService.getProgress(service) == progress) return;

        DownloadService.setProgress(service, progress);
        DownloadService.getProgressMap().put(mediaId, new MediaProgressData(progress));

        // Only messages with a preview thumbnail get the refresh event, but every message still
        // has its progress stored in the map.
        if (message.hasPreviewThumbnail()) {
            EventDispatcher.sendRefreshWithText(service.getApplicationContext(), message, "PROGRESS_CHANGED");
        }
    }

    @Override
    public final void onFailed() {
        DownloadService.finishDownload(service, mediaId, message, false, receiver);
    }

    @Override
    public final void onComplete() {
        // A missing file or a zero-length file counts as a failed download, so finishDownload gets
        // false.
        if (file.exists() && file.length() > 0) {
            if (!useMediaLoader)
            {
                // Once file is done download message is updated with new file path
                new MessageUpdateBuilder(service.getApplicationContext(), message).setMediaPath(Uri.fromFile(file)).build(false);
                DownloadService.finishDownload(service, mediaId, message, true, receiver);
            }
            else
            {
                // finishDownload is not called on this path. MediaItemLoadTask calls it from
                // onPostExecute once the message has a preview path.
                MediaItemLoadTask loader = new MediaItemLoadTask(this, service.getApplicationContext(), Uri.fromFile(file));
                loader.execute();
            }
        } else {
            DownloadService.finishDownload(service, mediaId, message, false, receiver);
        }
    }
}
