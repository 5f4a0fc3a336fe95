/*
 * Handles a failed block or unblock request. It reports false to the callback's onControlsToggled
 * when a callback was given, and shows a positive dialog over the helper's activity unless the
 * failure came from having no internet. Last, it hands the raw VolleyError to the caller's own
 * error listener, if there is one.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solberen.blindspot.api.base.ARBase;

final class BlockErrorListener extends ARBase.BSVolleyError {

    final BlockUserHelper helper;
    final ControlStateListener callback;
    final Response.ErrorListener listener;

    BlockErrorListener(BlockUserHelper helper, ControlStateListener callback, Response.ErrorListener listener) {
        super();
        this.helper = helper;
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    public final void onErrorResponse(VolleyError response, int statusCode, String responseBody, boolean noInternet) {
        if (this.callback != null) {
            this.callback.onControlsToggled(false);
        }

        if (!noInternet) {
            DialogUtils.showDialogSafely(DialogFactory.createPositiveDialog((Activity) this.helper.activity, (DialogInterface.OnClickListener) null));
        }

        if (this.listener != null) {
            this.listener.onErrorResponse(response);
        }
    }
}
