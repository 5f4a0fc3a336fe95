/*
 * Volley error listener for a download request. Any error response ends the download for its
 * mediaId through DownloadService.finishDownload with a false success flag, passing along the
 * message and receiver captured at construction.
 */
package unnamed;

import android.os.ResultReceiver;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.service.DownloadService;

public final class DownloadErrorListener implements Response.ErrorListener {
    final DownloadService service;
    final String mediaId;
    final MessageObj message;
    final ResultReceiver receiver;

    public DownloadErrorListener(DownloadService service, String mediaId, MessageObj message, ResultReceiver receiver)
    {
        this.service = service;
        this.mediaId = mediaId;
        this.message = message;
        this.receiver = receiver;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        DownloadService.finishDownload(service, mediaId, message, false, receiver);
    }
}
