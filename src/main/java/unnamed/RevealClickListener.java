/*
 * Click handler that opens the media-upload dialog fragment and then records an upload-button
 * analytics event. The dialog receives the session's reveal-option flag, the chat activity, and
 * whether the session counter reports zero messages for the current session.
 */
package unnamed;

import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.activities.ChatActivity;

public final class RevealClickListener implements View.OnClickListener {
    final ChatActivity activity;

    public RevealClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        DialogUtils fragmentHelper = activity.fragmentHelper;
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        boolean showRevealOption = ChatActivity.getSession(activity).isShowRevealOption();
        ChatActivity host = activity;
        int count = ChatActivity.getChatController(activity).sessionCounter.countMessages(ChatActivity.getSession(activity));

        // For example, a session with no messages yet passes true as the last argument.
        DialogUtils.showFragment(supportFragmentManager,
                MediaUploadDialog.newInstance(showRevealOption, host, count == 0));

        AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.UPLOAD_BUTTON, BSApplication.getInstance()).build());
    }
}
