/*
 * Asks the API for upload data for the message's file type and stores the returned mid as the
 * message's media id. execute fails at once when there is no connection; otherwise it calls
 * APIManager.getAmazonUploadData. On a response, handleData checks the mid, sets it on the
 * message, and passes both the message and the full response to the listener before reporting
 * success.
 */
package com.solberen.blindspot.service.uploader.upload_step;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solberen.blindspot.api.APIManager;
import com.solberen.blindspot.api.base.ARBase;
import com.solberen.blindspot.api.UploadIdResponse;
import com.solberen.blindspot.aws.MediaUtils;
import com.solberen.blindspot.models.Message;
import com.solberen.blindspot.utils.NetworkChecker;

public class GetMidStep implements UploadStep{

    private boolean isCanceled;
    final NetworkChecker networkChecker = new NetworkChecker();

    public GetMidStep(){ }

    @Override
    public boolean shouldPreform(Message message) {
        return true;
    }

    @Override
    public void execute(Context context,final Message message,final UploadStepListener listener) {
        // If the step is already cancelled, neither branch reports to the listener, and the same
        // holds when a response arrives after cancel.
        if(!networkChecker.hasInternetConnection(context)){
            listener.onStepFailure();
        } else if(!isCanceled()){
            String mime = MediaUtils.getFileMimeType(message);
            APIManager.getAmazonUploadData(mime, new Response.Listener<UploadIdResponse>() {
                @Override
                public void onResponse(UploadIdResponse response) {
                    if(!isCanceled()){
                        handleData(message, listener, response);
                    }
                }
            }, new ARBase.BSVolleyError() {
                @Override
                public void onErrorResponse(VolleyError volleyError, int errorCode, String errorMessage, boolean isErrorHandled) {
                    // Errors report failure even when the step has been cancelled.
                    listener.onStepFailure();
                }
            });
        }
    }

    /**
     * Synchronized, together with isCanceled, so the flag written here is seen by the reads made
     * in the response callback.
     */
    @Override
    public synchronized void cancel() {
        isCanceled = true;
    }

    @Override
    public synchronized boolean isCanceled() {
        return isCanceled;
    }

    protected void handleData(Message message, UploadStepListener listener, UploadIdResponse response){
        if(response == null || TextUtils.isEmpty(response.mid)){
            listener.onStepFailure();
        }else if(!isCanceled()){
            // The message is changed in place, not through MessageSynchronizer, so this step does
            // not commit the mid.
            message.mediaData.mediaId = response.mid;
            listener.updateData(message);
            listener.getUploadIdResponse(response);
            listener.onStepSuccess();
        }
    }
}
