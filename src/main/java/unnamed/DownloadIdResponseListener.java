/*
 * Volley success listener for the request that returns download details for a media item. It casts
 * the response to DownloadMediaIdResponse and hands it to DownloadService.startDownload, or ends
 * the download as failed.
 */
package unnamed;

import android.os.ResultReceiver;

import com.android.volley.Response;
import com.solberen.blindspot.api.DownloadMediaIdResponse;
import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.service.DownloadService;

public final class DownloadIdResponseListener implements Response.Listener {
    final DownloadService service;
    final String mediaId;
    final MessageObj message;
    final ResultReceiver receiver;

    public DownloadIdResponseListener(DownloadService service, String mediaId, MessageObj message, ResultReceiver receiver)
    {
        this.service = service;
        this.mediaId = mediaId;
        this.message = message;
        this.receiver = receiver;
    }

    @Override
    public final void onResponse(Object response) {
        DownloadMediaIdResponse downloadResponse = (DownloadMediaIdResponse) response;

        // Membership in the pending set is checked when the response arrives. An id removed from
        // the set while the request was in flight therefore finishes as a failure instead of
        // downloading.
        if (DownloadService.getPendingIds().contains(mediaId)) {
            DownloadService.startDownload(service, downloadResponse, message, mediaId, receiver);
        }
        else {
            DownloadService.finishDownload(service, mediaId, message, false, receiver);
        }
    }
}
