package com.solberen.blindspot.activities.join_flow;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.solberen.blindspot.R;
import com.solberen.blindspot.activities.BaseActivity;
import com.solberen.blindspot.api.APIManager;
import com.solberen.blindspot.service.DBIntentService;
import com.solberen.blindspot.views.RobotoTextView;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import unnamed.PreferenceHelper;
import unnamed.AppUtils;
import unnamed.DataManager;
import unnamed.DialogFactory;
import unnamed.DialogUtils;
import unnamed.ResendActivationRunnable;
import unnamed.ResendConfirmListener;
import unnamed.ValidationAnimationListener;
import unnamed.ValidationCompleteRunnable;
import unnamed.ValidationErrorListener;
import unnamed.ValidationPollTask;
import unnamed.ValidationResponseListener;

/**
 * Activity that represents the state of the app transitions through when we're waiting to be
 * validated by the server
 */
public class ValidationActivity extends BaseActivity {
    /**
     * Views stay null when onCreate takes the no-code path. The static getters then return null.
     */
    private RobotoTextView titleText;
    private RobotoTextView messageText;

    private ImageView statusImage;

    private String activationCode;

    /**
     * These flags are set through the static mark methods and read through the is methods. They
     * coordinate the server response with the one-shot timer.
     */
    private boolean requestComplete;
    private boolean resultSent;
    private boolean timerExpired;

    private DataManager accountManager;
    private DialogUtils dialogHelper;

    /**
     * Default constructor uses the shared DataManager. The second constructor takes both
     * dependencies from the caller.
     */
    public ValidationActivity() {
        accountManager = DataManager.getInstance();
        dialogHelper = new DialogUtils();
    }

    public ValidationActivity(DialogUtils dialogUtils, DataManager dataManager) {
        this.accountManager = dataManager;
        this.dialogHelper = dialogUtils;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validation);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent = getIntent();
        activationCode = intent.getStringExtra(".EXTRA_ACTIVATION_CODE");

        // With no activation code in the intent, no request is made and the result is handled as
        // success at once.
        if (AppUtils.isAbsent(activationCode)) handleActivationResult(true);
        else {
            titleText = (RobotoTextView)findViewById(R.id.validation_title);
            statusImage = (ImageView)findViewById(R.id.action_mask);
            messageText = (RobotoTextView)findViewById(R.id.validation_message);

            // Stopped again in onDestroy.
            AppUtils.startImageCycle(this, statusImage);

            // The value stored under "ACTIVATION_CODE" is sent here as the phone number. The same
            // key feeds resetPhoneNumberIfChanged.
            String phoneNumber = PreferenceHelper.getString2(this, "ACTIVATION_CODE", null);
            //Activate the code, and setup a listener
            ValidationResponseListener listener = new ValidationResponseListener(this, phoneNumber);
            ValidationErrorListener errorListener = new ValidationErrorListener(this);
            APIManager.activateCode(this, phoneNumber, activationCode, listener, errorListener);

            //Check once after a delay whether our timeout expired
            TimerTask timerTask = new ValidationPollTask(this);
            // The task runs once, 6000 ms later, on the Timer's own thread, not the UI thread.
            new Timer().schedule(timerTask, 6000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.stopImageCycle();
    }

    /**
     * Stores credentials from the server in prefs
     *
     * @param payload The JSON to save
     * @return True if we were able to load an access token and a secret, otherwise false, join is
     * assumed to have failed
     */
    private boolean saveCredentials(JSONObject payload) {
        // Missing keys default to "", so the isEmpty checks below cover both absent and empty
        // values.
        String accessToken = payload.optString("access", "");
        String tokenSecret = payload.optString("secret", "");
        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(tokenSecret)) {
            // Token, secret and both login flags are written in one editor. Join time is stored
            // separately afterwards.
            PreferenceHelper.getPreferences(this)
                    .edit()
                    .putString("ACCESS_TOKEN", accessToken)
                    .putString("TOKEN_SECRET", tokenSecret)
                    .putBoolean("IS_LOGGED", true)
                    .putBoolean("AUTH_STATE", true)
                    .apply();
            PreferenceHelper.putLong2(this, "JOIN_TIME_MILLIS", Long.valueOf(System.currentTimeMillis()));
            return true;
        } else {
            // Missing token or secret shows a dialog with no click listener and reports failure.
            DialogUtils.showDialogSafely(DialogFactory.createPositiveDialog((Activity) this,
                    (DialogInterface.OnClickListener) null));
            return false;
        }
    }

    /**
     * Called when our activation request is returned from the server. On success run the
     * follow-up after a short delay, otherwise show the user a dialog
     *
     * @param success True if the activation code was successful, otherwise false
     */
    public static void onActivationResult(final ValidationActivity activity, boolean success) {
        activity.handleActivationResult(success);
    }

    private void handleActivationResult(boolean success) {
        // On success the follow-up runs after 200 ms. On failure a dialog with
        // ResendConfirmListener is shown.
        if (success) AppUtils.runDelayed(new ResendActivationRunnable(this), 200);
        else {
            ResendConfirmListener listener = new ResendConfirmListener(this, success);
            DialogUtils.showDialogSafely(DialogFactory.createPositiveDialog(this, listener));
        }
    }

    /**
     * Sets the resultSent flag and posts a runnable to run on the UI thread
     *
     * @param activity The activity
     */
    public static void markResultSent(ValidationActivity activity) {
        if (!activity.resultSent) {
            activity.resultSent = true;
        }
        activity.resultSent = true;
        // Runs from any thread, because the completion runnable is posted to the UI thread.
        activity.runOnUiThread(new ValidationCompleteRunnable(activity));
    }

    /**
     * Sets the requestComplete boolean to true, then returns true
     *
     * @param activity The activity
     * @return True
     */
    public static boolean markRequestComplete(ValidationActivity activity) {
        activity.requestComplete = true;
        return true;
    }

    /**
     * Resets the phone number if the number changed
     *
     * @param activity The activity
     */
    public static void resetPhoneNumberIfChanged(ValidationActivity activity) {
        final String oldNumber = PreferenceHelper.getString2(activity, "LAST_USER_PHONE_NUMBER", "");
        final String phoneNumber = PreferenceHelper.getString2(activity, "ACTIVATION_CODE", null);
        // Local data is wiped only when a previous number exists and differs. On a first run, with
        // an empty stored number, nothing is cleared.
        if (!TextUtils.isEmpty(oldNumber) && !oldNumber.equals(phoneNumber)) {
            activity.accountManager.clear();
            activity.getApplicationContext();
            // Tables are recreated and intro messages resent after the clear, so the new account
            // starts with them.
            DBIntentService.createTables();
            AppUtils.sendIntroMessages(activity.getApplicationContext());
        }
        // Always stored, even when unchanged or null.
        PreferenceHelper.putString2(activity, "LAST_USER_PHONE_NUMBER", phoneNumber);
    }

    /**
     * Gets whether or not our validation request has timed out
     *
     * @param activity The activtiy
     * @return True if the request has timed out, otherwise false
     */
    public static boolean isTimerExpired(ValidationActivity activity) {
        return activity.timerExpired;
    }

    /**
     * Sets that the timer expired then returns true
     *
     * @param activity The activtiy
     * @return True
     */
    public static boolean markTimerExpired(ValidationActivity activity) {
        activity.timerExpired = true;
        return true;
    }

    /**
     * Gets whether the request for code validation has completed
     *
     * @param activity The activity
     * @return True if the request has completed, otherwise false
     */
    public static boolean isRequestComplete(ValidationActivity activity) {
        return activity.requestComplete;
    }

    /**
     * Fades out the loading spinner so that we can show our success / failure image
     *
     * @param activity The activity
     */
    public static void fadeOutSpinner(final ValidationActivity activity) {
        // statusImage is null when onCreate took the no-code path. Then no animation runs.
        if (activity.statusImage != null) {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
            // The 200 ms fade matches the 200 ms delay before the success follow-up.
            animation.setDuration(200);
            animation.setAnimationListener(new ValidationAnimationListener(activity));
            activity.statusImage.startAnimation(animation);
        }
    }

    /**
     * Called when the credentials have been received from the server
     *
     * @param activity The activity
     * @param payload  The json payload
     */
    public static boolean onCredentialsReceived(ValidationActivity activity, JSONObject payload) {
        return activity.saveCredentials(payload);
    }

    /**
     * Gets the image that takes return status image, ie failure, or a loading spinner
     *
     * @param activity The activity
     * @return The image view that shows the status
     */
    public static ImageView getStatusImage(ValidationActivity activity) {
        return activity.statusImage;
    }

    /**
     * Gets the title text
     *
     * @param activity The activity
     * @return The title text
     */
    public static RobotoTextView getTitleText(ValidationActivity activity) {
        return activity.titleText;
    }

    /**
     * Gets the message text
     *
     * @param activity The activity
     * @return The message text
     */
    public static RobotoTextView getMessageText(ValidationActivity activity) {
        return activity.messageText;
    }
}
