/*
 * Positive-button handler of the invite dialog. It sends two analytics events, the first carrying
 * the session's phone as text. It then opens an SMS composer addressed to that phone, with the
 * invite reminder string as the body, started for a result under request code 2222.
 */
package unnamed;

import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.R;
import com.solberen.blindspot.activities.ChatActivity;

final class SmsInviteClickListener implements DialogInterface.OnClickListener {
    final InvitePromptRunnable parent;

    SmsInviteClickListener(InvitePromptRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.NON_BLINDSPOT_USER_CHOICE, BSApplication.getInstance(), String.valueOf(ChatActivity.getSession(parent.activity).phone)).build());
        AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.INVITE_YES, BSApplication.getInstance()).build());
        Activity activity = parent.activity;
        String phone = ChatActivity.getSession(parent.activity).phone;

        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        // The sms: URI carries the recipient; a null phone becomes the text "null" through string
        // concatenation, just as String.valueOf does for the event above.
        smsIntent.setData(Uri.parse("sms:" + phone));
        smsIntent.putExtra("sms_body", activity.getResources().getString(R.string.invite_reminder));
        activity.startActivityForResult(smsIntent, 2222);
    }
}
