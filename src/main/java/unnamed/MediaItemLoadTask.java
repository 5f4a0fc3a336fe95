/*
 * Runs VideoUploadDataTask on the downloaded file. When that finishes, it records the file's URI
 * as the message's preview path and ends the download as successful.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.solberen.blindspot.models.MediaItemData;
import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.service.DownloadService;

final class MediaItemLoadTask extends VideoUploadDataTask {
    final DownloadCallback callback;

    MediaItemLoadTask(DownloadCallback callback, Context context, Uri uri) {
        super(context, uri);
        this.callback = callback;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((MediaItemData) result);
        // The message returned by build is the one passed to finishDownload, so the receiver gets
        // the message with its new preview path.
        MessageObj updatedMessageObject = new MessageUpdateBuilder(callback.service.getApplicationContext(), callback.message).setPreviewPath(Uri.fromFile(callback.file).toString()).build(false);
        DownloadService.finishDownload(callback.service, callback.mediaId, updatedMessageObject, true, callback.receiver);
    }
}
