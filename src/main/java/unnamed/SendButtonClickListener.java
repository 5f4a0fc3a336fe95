package unnamed;

import android.view.View;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.activities.ChatActivity;

public final class SendButtonClickListener implements View.OnClickListener {
    final ChatActivity activity;

    public SendButtonClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    /**
     * The event is tracked before sending. The raw field text is passed untrimmed, and the scroll
     * button is hidden afterwards.
     */
    @Override
    public final void onClick(View view) {
        Analytics.track(new AnalyticsEventBuilder(EventCodes.SEND_MESSAGE, BSApplication.getInstance()).build());
        ChatActivity.sendText(activity, ChatActivity.getInputField(activity).getText().toString());
        ChatActivity.getScrollButton(activity).setVisibility(View.GONE);
    }
}
