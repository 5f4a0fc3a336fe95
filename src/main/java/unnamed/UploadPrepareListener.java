/*
 * Receives the final outcome of an UploadPrepareTask. onReady carries the upload id response,
 * while failure and cancellation pass only the message.
 */
package unnamed;

import android.content.Context;

import com.solberen.blindspot.api.UploadIdResponse;
import com.solberen.blindspot.models.MessageObj;

public interface UploadPrepareListener {
    void onReady(Context context, MessageObj message, UploadIdResponse response);

    void onFailed(Context context, MessageObj message);

    void onCanceled(Context context, MessageObj message);
}
