package com.solberen.blindspot.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solberen.blindspot.activities.ContactActivity;
import com.solberen.blindspot.activities.InboxActivity;
import com.solberen.blindspot.activities.RateActivity;
import com.solberen.blindspot.activities.join_flow.JoinActivity;
import com.solberen.blindspot.models.Message;
import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.models.Session;

import unnamed.ActivityNavigator;

/**
 * Starts the app's screens and outside activities for the older screens; the chat screen is
 * opened through ActivityNavigator, as the current screens do.
 */
public class IntentUtils {

    /**
     * Opens a link in the browser; the context may be the application's.
     */
    public static void startBrowerIntent(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * From the in-app banner: brings the inbox forward over the current screen.
     */
    public static void startInboxActivityFromBanner(Activity activity) {
        Intent intent = new Intent(activity, InboxActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public static void startChatActivity(Activity activity, Session session, MessageObj message) {
        ActivityNavigator.openChat(activity, session, message, false);
    }

    /**
     * Opens the contacts to forward the message to (request code 3333, as openContact).
     */
    public static void startContactActivity(Activity activity, Message message) {
        Intent intent = new Intent(activity, ContactActivity.class);
        if (message != null) {
            intent.putExtra("bs_message", message);
        }
        activity.startActivityForResult(intent, 3333);
        ActivityNavigator.applyBackTransition(activity, true);
    }

    public static void startJoinActivityIntent(Activity activity) {
        activity.startActivity(new Intent(activity, JoinActivity.class));
    }

    /**
     * Ends a screen after a block or unblock: the caller gets RESULT_OK with the new value under
     * .EXTRA_BLOCK_USER_VALUE, added to the screen's own start intent.
     */
    public static void finishBlockedActivity(Activity activity, boolean blocked) {
        Intent it = activity.getIntent();
        it.putExtra(".EXTRA_BLOCK_USER_VALUE", blocked);
        activity.setResult(Activity.RESULT_OK, it);
        activity.finish();
    }

    public static void startRateActivity(Context context) {
        Intent intent = new Intent(context, RateActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
