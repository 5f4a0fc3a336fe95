/*
 * Volley error handler for chat requests. Whatever the error, status code or message, it shows a
 * positive dialog on the chat activity through the safe-show helper.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.android.volley.VolleyError;
import com.solberen.blindspot.activities.ChatActivity;
import com.solberen.blindspot.api.base.ARBase;

public final class ChatVolleyError extends ARBase.BSVolleyError {
    final ChatActivity activity;

    public ChatVolleyError(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error, int statusCode, String message, boolean flag) {
        DialogUtils fragmentHelper = activity.fragmentHelper;
        // The click listener is null, so pressing the dialog's button runs no extra code from
        // here.
        DialogUtils.showDialogSafely(DialogFactory.createPositiveDialog((Activity) activity, (DialogInterface.OnClickListener) null));
    }
}
