/*
 * Handles a tap on the clear-history row: it sends an analytics event, then asks DBIntentService
 * to load older messages of the session. The cutoff is the timestamp of the message at adapter
 * position 1. If that row is not a message, only the event is sent. Nothing happens when
 * messageActions is null.
 */
package unnamed;

import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;

import android.view.View;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.activities.ChatActivity;
import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.service.DBIntentService;

final class ClearHistoryClickListener implements View.OnClickListener {
    final ChatClickHandler clickHandler;

    ClearHistoryClickListener(ChatClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    @Override
    public void onClick(View view) {
        if (clickHandler.messageActions != null) {
            ChatActivity activity = clickHandler.messageActions.activity;
            AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.REQUEST_MORE_MESSAGES, BSApplication.getInstance()).build());

            MessageObj messageObj = activity.adapter.getMessageAt(1);
            if (messageObj != null) {
                DBIntentService.loadSessionMessagesBefore(activity, activity.session, messageObj.timestamp);
            }
        }
    }
}
