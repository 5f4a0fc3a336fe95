/*
 * Sends block and unblock requests for a session. setBlockedInternal returns on a null session,
 * shows a dialog for block status 2 and a no-internet dialog when offline. Otherwise it resets the
 * caller's controls and calls APIManager with a BlockResponseListener and a BlockErrorListener,
 * which both use this helper's activity for results and dialogs.
 */
package unnamed;

import android.support.v7.app.AppCompatActivity;

import com.android.volley.Response;
import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.R;
import com.solberen.blindspot.api.APIManager;
import com.solberen.blindspot.models.Session;

import org.json.JSONObject;

public final class BlockUserHelper {

    BlockUserHolder blockUserHolder = new BlockUserHolder(this);
    AppCompatActivity activity;
    private DialogUtils dialogHelper;
    private ConnectivityHelper networkHelper;
    private MessageImageDialog networkDialog;

    public BlockUserHelper(AppCompatActivity activity) {
        this.activity = activity;
        this.dialogHelper = new DialogUtils();
        this.networkHelper = new ConnectivityHelper();
        this.networkDialog = MessageImageDialog.newInstance(BSApplication.getInstance().getResources().getString(R.string.no_internet));
    }

    /**
     * Passes false as the first flag, so any request sent from here goes to unBlockUser and
     * records the session as not blocked on success; the blocked argument only decides whether the
     * activity finishes.
     */
    public final void setBlocked(Session session, boolean blocked, ControlStateListener callback, Response.Listener<JSONObject> sxListener, Response.ErrorListener error) {
        this.setBlockedInternal(false, session, blocked, callback, sxListener, error);
    }

    public final void setBlockedInternal(boolean unblock, Session session, boolean blocked, ControlStateListener callback, Response.Listener<JSONObject> sxListener, Response.ErrorListener error) {
        if (session == null) {
            return;
        }

        int blockStatus = session.blockStatus;
        // Block status 2 stops here with a logged error and a confirm dialog whose button only
        // dismisses it.
        if (blockStatus == 2) {
            AppUtils.logError();
            DialogUtils.showDialogSafely(DialogFactory.createConfirmDialog(this.activity, new DismissDialogListener(this)));
            return;
        }

        if (!ConnectivityHelper.isNetworkAvailable(this.activity)) {
            DialogUtils.showFragment(this.activity.getSupportFragmentManager(), new NoInternetDialog());
        } else {
            if (callback != null) {
                callback.onControlsReset();
            }
            // The first flag becomes the listener's stored blocked value and the blocked argument
            // becomes its finishActivity flag.
            BlockResponseListener blockResponse = new BlockResponseListener(this, callback, session, unblock, blocked, sxListener);
            BlockErrorListener blockError = new BlockErrorListener(this, callback, error);
            if (unblock) {
                APIManager.blockUser(session.serverId, blockResponse, blockError);
            } else {
                APIManager.unBlockUser(session.serverId, blockResponse, blockError);
            }
        }
    }
}
