/*
 * Shows an indeterminate, cancelable progress dialog on the activity's UI thread between
 * startProgress and stopProgress, which may be called from any thread. A shared request flag links
 * the two: stopping clears it before the posted show runs, so a stop that lands first keeps the
 * dialog from appearing.
 */
package com.solberen.blindspot.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import com.solberen.blindspot.R;
import com.solberen.blindspot.interfaces.IBlockProgress;

/**
 * shows a progress dialog until released.
 */
public class BlockProgressDialog implements IBlockProgress {

    private ProgressDialog progressDialog;
    private Activity activity;
    /**
     * Written on the caller's thread and read on the UI thread, hence volatile.
     */
    private volatile boolean progressRequested;

    public BlockProgressDialog(Activity activity) {
        this.activity = activity;
    }

    @Override public void startProgress() {
        toggleProgressDialog();
    }

    @Override public void stopProgress() {
        try {
            removeProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void toggleProgressDialog() {
        final String title = activity.getString(R.string.progress_dialog_title);
        final String message = activity.getString(R.string.progress_dialog_body);
        progressRequested = true;
        activity.runOnUiThread(new Runnable() {
            @Override public void run() {
                // Skips showing when the request was withdrawn or the activity is finishing.
                if (progressRequested && !activity.isFinishing()) {
                    progressDialog = ProgressDialog.show(activity, title, message, true, true, null);
                }
            }
        });
    }

    protected void removeProgressDialog() {
        progressRequested = false;
        activity.runOnUiThread(new Runnable() {
            @Override public void run() {
                if (progressDialog != null) {
                    progressDialog.cancel();
                    progressDialog = null;
                }
            }
        });
    }
}
