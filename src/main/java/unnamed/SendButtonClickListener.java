/*
 * Send button handler. It records a send-message analytics event, sends the input field's current
 * text through the chat activity, then hides the scroll button. The event is recorded on every
 * click, whatever the text.
 */
package unnamed;

import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;

import android.view.View;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.activities.ChatActivity;

public final class SendButtonClickListener implements View.OnClickListener {
    final ChatActivity activity;

    public SendButtonClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.SEND_MESSAGE, BSApplication.getInstance()).build());
        ChatActivity.sendMessage(activity, ChatActivity.getInputField(activity).getText().toString());
        ChatActivity.getScrollButton(activity).setVisibility(View.GONE);
    }
}
