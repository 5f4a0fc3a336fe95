/*
 * Blocks or unblocks a chat session on the server and mirrors the result in local session data.
 * makeRequest ignores a null session, shows a confirm dialog when the session is blocked from the
 * remote side, and shows a no-internet dialog when offline. Otherwise it starts the caller's
 * progress and sends the request through ApiWrapper. On success it stops progress, stores blocked
 * value 1 or 0, optionally finishes the activity and forwards the response. On failure it stops
 * progress, shows a general error unless one was already handled, and forwards the error.
 */
package com.solberen.blindspot.managers;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.R;
import com.solberen.blindspot.api.APIManager;
import com.solberen.blindspot.api.ARBase;
import com.solberen.blindspot.dialogs.BSProgressDialog;
import com.solberen.blindspot.dialogs.DialogDisplayer;
import com.solberen.blindspot.dialogs.NoInternetDialog;
import com.solberen.blindspot.interfaces.IBlockProgress;
import com.solberen.blindspot.models.Session;
import com.solberen.blindspot.utils.IntentUtils;
import unnamed.ConnectivityHelper;
import unnamed.DialogFactory;
import com.solberen.blindspot.utils.Utils;

import org.json.JSONObject;

public class BlockManager {
    private BSProgressDialog progressDialog;

    private AppCompatActivity activity;
    private DialogDisplayer dialogDisplayer;
    private ConnectivityHelper networkChecker;
    ApiWrapper apiWrapper;

    public BlockManager(AppCompatActivity activity) {
        apiWrapper = new ApiWrapper();
        this.activity = activity;
        this.dialogDisplayer = new DialogDisplayer();
        this.networkChecker = new ConnectivityHelper();

        progressDialog = BSProgressDialog.newInstance(BSApplication.getContext().getResources()
                .getString(R.string.join_sending), false);
    }

    protected BlockManager(AppCompatActivity activity, ApiWrapper apiWrapper,
                           DialogDisplayer dialogDisplayer, ConnectivityHelper checker, BSProgressDialog ProgressDialog) {
        this.apiWrapper = apiWrapper;
        this.activity = activity;
        this.dialogDisplayer = dialogDisplayer;
        this.networkChecker = checker;
        this.progressDialog = ProgressDialog;
    }


    /**
     * Blocking takes no outer listeners, so only the internal success and error handling runs.
     */
    public void blockSession(Session session, boolean finishActivity, IBlockProgress blockProgress) {
        makeRequest(true, session, finishActivity, blockProgress, null, null);
    }

    public void unblockSession(Session session, boolean finishActivity, IBlockProgress blockProgress) {
        unblockSession(session, finishActivity, blockProgress, null, null);
    }

    public void unblockSession(Session session, boolean finishActivity, IBlockProgress blockProgress,
                               Response.Listener<JSONObject> outerlistener, Response.ErrorListener outerErrorListener) {
        makeRequest(false, session, finishActivity, blockProgress, outerlistener, outerErrorListener);

    }

    private void makeRequest(final boolean blockAction, final Session session, final boolean finishActivity,
                             final IBlockProgress blockProgress,
                             final Response.Listener<JSONObject> outerlistener, final Response.ErrorListener outerErrorListener) {

        // A null session returns silently, before any progress has started.
        if (session == null)
            return;
        // block status 2: blocked from remote
        if (session.blockStatus == 2) {
            // No request is sent; the user only sees a confirm dialog whose button closes it.
            Utils.loge("BlockManager.makeRequest() --> You're blocked from remote, can't do anything!");
            AlertDialog alertDialog = DialogFactory.createConfirmDialog(activity, new DialogInterface
                    .OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialogDisplayer.showAlertDialog(alertDialog);
            return;
        }
        // Offline requests return before progress starts, so no stopProgress call is needed on
        // this path.
        if (!ConnectivityHelper.isNetworkAvailable(activity)) {
            dialogDisplayer.showDialog(new NoInternetDialog(), activity.getSupportFragmentManager());
            return;
        }

        // blockProgress must be non-null from here on; after this point each response path calls
        // stopProgress once.
        blockProgress.startProgress();

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                blockProgress.stopProgress();
                // Writes blocked value 1 after a block and 0 after an unblock, then commits it to
                // the local session.
                new SessionSynchronizer(activity, session)
                        .updateSessionBlockedValue(blockAction ? 1 : 0)
                        .commit();

                // Finishing the activity is requested before the outer listener runs, so the outer
                // listener fires after it.
                if(finishActivity) {
                    IntentUtils.finishBlockedActivity(activity, blockAction);
                }
                if (outerlistener != null) {
                    outerlistener.onResponse(response);
                }
            }
        };

        // BSVolleyError adds a status code, a message and a handled flag; the outer error listener
        // receives only the raw VolleyError.
        Response.ErrorListener errorListener = new ARBase.BSVolleyError() {

            @Override
            public void onErrorResponse(VolleyError error, int statusCode, String error_msg, boolean errorHandled) {

                blockProgress.stopProgress();

                if (!errorHandled) {
                    // error not handled yet, show our own error message
                    AlertDialog errorDialog = DialogFactory.createAlertDialog(activity, activity.getString(R.string.dialog_general_error));
                    dialogDisplayer.showAlertDialog(errorDialog);
                }
                if (outerErrorListener != null) {
                    outerErrorListener.onErrorResponse(error);
                }
            }
        };

        // Both calls share the same listeners; only the endpoint differs, chosen by blockAction.
        if (blockAction) {
            apiWrapper.makeBlockApiCall(session.serverId, listener, errorListener);
        } else {
            apiWrapper.makeUnblockApiCall(session.serverId, listener, errorListener);
        }
    }

    /**
     * Routes requests to the static APIManager calls. As an instance field, it can be replaced
     * through the protected constructor.
     */
    public class ApiWrapper {
        public void makeBlockApiCall(String serverId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            APIManager.blockUser(serverId, listener, errorListener);
        }

        public void makeUnblockApiCall(String serverId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            APIManager.unBlockUser(serverId, listener, errorListener);
        }
    }
}
