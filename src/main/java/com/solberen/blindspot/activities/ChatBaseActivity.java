/*
 * Adds the chat wiring to the base screen. onCreate sends users without auth tokens to the
 * tutorial, then builds the notification helper, the message router and both receivers. onResume
 * registers them with LocalBroadcastManager: the event receiver for the fourteen actions in
 * EVENT_ACTIONS and the message receiver for received messages. It then asks ChatService to
 * reconnect, and onPause unregisters both receivers. The empty public methods are hooks for
 * subclasses; onDataRefresh forwards to onConnectionLost.
 */
package com.solberen.blindspot.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.AbsListView;

import com.solberen.blindspot.activities.join_flow.TutorialActivity;
import com.solberen.blindspot.adapters.recycler.payload_handlers.BsRecyclerPayload;
import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.models.Session;
import com.solberen.blindspot.service.ChatService;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.ChatEventReceiver;
import unnamed.MessageRouter;
import unnamed.MessageSelectionListener;

/**
 * Base of the screens that need a joined user and follow the chat: a user without auth tokens is
 * sent to the tutorial; the chat events broadcast by EventDispatcher reach the hooks below.
 */
public class ChatBaseActivity extends BaseActivity {

    /**
     * The names differ in case and prefix ("EVENT.", "Event.", "EVENT_"). Each must match the
     * broadcast action exactly, because IntentFilter compares actions as exact strings.
     */
    private static final String[] EVENT_ACTIONS = {
            "EVENT.session_opened", "EVENT.messages_reload_all", "Event.contacts_synced",
            "EVENT_REVEAL_STATE_CHANGED", "EVENT.session_reload_all", "EVENT.load_session_messages",
            "EVENT.load_session_earlier_messages", "EVENT_ITEM_REMOVED", "EVENT.typing_response",
            "EVENT.presence_response", "EVENT.contact_created", "EVENT.refresh_display",
            "EVENT.message_sent", "Event.no_connection"};

    /**
     * Protected so subclasses and their inner classes, such as BlockActivity's MessageNavigator,
     * can post notifications and route messages.
     */
    protected ChatNotificationHelper notificationHelper;
    protected MessageRouter messageRouter;
    protected AbsListView.MultiChoiceModeListener multiChoiceListener;
    private ChatEventReceiver eventReceiver;
    private BroadcastReceiver messageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not joined yet: the join flow starts at the tutorial.
        if (!AppUtils.hasAuthTokens(this)) {
            startActivity(new Intent(this, TutorialActivity.class));
            // finish does not end onCreate, so the fields below are still built and later
            // lifecycle code finds them non-null.
            finish();
        }
        notificationHelper = new ChatNotificationHelper(this);
        messageRouter = new MessageRouter();
        eventReceiver = new ChatEventReceiver(this);
        // Takes the parcelable message and passes it to the subclass's listener, which is fetched
        // again on each broadcast.
        messageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                MessageObj message = intent.getParcelableExtra("bs_message");
                MessageSelectionListener listener = getSessionListener();
                // A broadcast without the bs_message extra is ignored.
                if (message != null && listener != null) {
                    listener.onMessageSelected(message);
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        // One filter carries every action, so a single receiver handles all of them.
        for (String action : EVENT_ACTIONS) {
            filter.addAction(action);
        }
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        manager.registerReceiver(eventReceiver, filter);
        manager.registerReceiver(messageReceiver, new IntentFilter("EVENT.message_received"));
        // Reconnects only when tokens exist, matching the token check on the disconnect in
        // BaseActivity.onStop.
        if (AppUtils.hasAuthTokens(this)) {
            ChatService.reconnect(this);
        }
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        // Both receivers are removed before super.onPause, which then removes the auth receiver;
        // this mirrors the registration in onResume.
        manager.unregisterReceiver(eventReceiver);
        manager.unregisterReceiver(messageReceiver);
        super.onPause();
    }

    /** Receives the messages of "EVENT.message_received"; null drops them. */
    protected MessageSelectionListener getSessionListener() {
        return null;
    }

    /**
     * Empty hooks: each does nothing unless a subclass overrides it.
     */
    public void onContentReady() {
    }

    public void onMessagesRefresh() {
    }

    public void onMessageSent(String sessionTag, long lastTimestamp) {
    }

    public void onMessagesLoaded(String sessionTag, ArrayList<MessageObj> list) {
    }

    public void onPayloadsLoaded(String sessionTag, ArrayList<BsRecyclerPayload> payloads) {
    }

    public void onSessionUpdated(Session session, boolean isIncoming) {
    }

    public void onPresenceChanged(String sessionTag, boolean isTyping) {
    }

    public void onTypingStateChanged(String sessionTag, boolean isTyping) {
    }

    public void onSessionSelected(String sessionTag) {
    }

    protected void onConnectionLost() {
    }

    public void onSessionLoaded(Session session) {
    }

    public void onSessionReloaded() {
    }

    public void onRevealStateChanged() {
    }

    /** "Event.no_connection". */
    public void onDataRefresh() {
        // Subclasses handle this event by overriding onConnectionLost.
        onConnectionLost();
    }
}
