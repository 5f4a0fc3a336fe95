/*
 * Drives the one-to-one chat screen. It takes the session from the launching intent or saved
 * state, builds the message list and input views, and routes outgoing text, media and reveal
 * messages through local storage, the adapter and the request sender. Sending takes one of three
 * paths, chosen by whether the session is temporary, local or already known to the server; a
 * temporary session is replaced by a real one on its first send. A weak handler drives a repeating
 * status request (message 0) and the end of the typing display (message 20). Incoming callbacks
 * act only when they belong to the current session's thread; other incoming messages become
 * notifications and may be routed to dialogs.
 */
package com.solberen.blindspot.activities;

import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.R;
import com.solberen.blindspot.adapters.recycler.payload_handlers.BsRecyclerPayload;
import com.solberen.blindspot.broadcast.InternetBroadcastReceiver;
import com.solberen.blindspot.gallery.GalleryItem;
import com.solberen.blindspot.managers.RevealManager;
import com.solberen.blindspot.managers.SessionSynchronizer;
import com.solberen.blindspot.models.MediaItemData;
import com.solberen.blindspot.models.MediaItemData.MediaMetaData;
import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.models.RequestData;
import com.solberen.blindspot.models.Session;
import com.solberen.blindspot.searchft.SearchActivity;
import com.solberen.blindspot.service.DBIntentService;
import com.solberen.blindspot.views.BsEditText;
import com.solberen.blindspot.views.CircleBorderImageView;
import com.solberen.blindspot.views.RobotoTextView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import unnamed.PreferenceHelper;
import unnamed.ActionModeCallback;
import unnamed.ActionModeProvider;
import unnamed.ActivityNavigator;
import unnamed.AppUtils;
import unnamed.AudioPlayer;
import unnamed.AudioProgressTicker;
import unnamed.BlockSuggestionItem;
import unnamed.BlockUserClickListener;
import unnamed.BlockUserHelper;
import unnamed.ChatItemAnimator;
import unnamed.ChatAdapter;
import unnamed.ChatClickHandler;
import unnamed.ChatItemDecoration;
import unnamed.ChatItemFactory;
import unnamed.ChatMessageListener;
import unnamed.ChatRefreshRunnable;
import unnamed.CircleTransform;
import unnamed.ColorResolver;
import unnamed.ConnectivityHelper;
import unnamed.DataManager;
import unnamed.DurationListener;
import unnamed.EventCodes;
import unnamed.HintFocusListener;
import unnamed.ImageTarget;
import unnamed.MessageRouter;
import unnamed.InputStateListener;
import unnamed.MediaUploadTask;
import unnamed.MessageActionHandler;
import unnamed.MessageListScroller;
import unnamed.MessageListener2;
import unnamed.MessageSelectionListener;
import unnamed.MessageTextWatcher;
import unnamed.MessageUpdateBuilder;
import unnamed.TypingDoneRunnable;
import unnamed.Refreshable;
import unnamed.RequestCreator;
import unnamed.RequestParams;
import unnamed.RevealClickListener;
import unnamed.HideAnimationListener;
import unnamed.SendButtonClickListener;
import unnamed.SendEditorActionListener;
import unnamed.MessageApi;
import unnamed.SmoothScrollLayoutManager;
import unnamed.TextWatcherAdapter;
import unnamed.InvitePromptRunnable;
import unnamed.UnreadDividerItem;
import unnamed.UnreadState;
import unnamed.UploadManager;
import unnamed.UriPathResolver;
import unnamed.ViewUtils;
import unnamed.WeakHandler;

public class ChatActivity extends ChatBaseActivity implements InputStateListener, ActionModeProvider, DurationListener, MessageListener2, Refreshable {

    /**
     * Delay before the next status request. requestSessionStatus schedules message 0 with this
     * delay, and onMessage calls requestSessionStatus again, so status is polled every 15 s until
     * onPause removes message 0.
     */
    private static final long POLL_INTERVAL_MS = TimeUnit.SECONDS.toMillis(15);
    /**
     * Delay between a typing event and message 20, which runs pendingSendRunnable.
     */
    private static final long PRESENCE_DELAY_MS = TimeUnit.SECONDS.toMillis(2);

    private RobotoTextView statusText;
    private RobotoTextView scrollButton;
    /**
     * Set when onInputTextChanged sends an online status, so that status goes out once;
     * clearPresenceSent resets it.
     */
    private boolean presenceSent;
    // Picasso holds a target only weakly, so the screen keeps the avatar's until the load ends.
    private ImageTarget avatarTarget;
    /**
     * Typing state last reported by onPresenceChanged; onTypingStateChanged shows the present text
     * only while this is false and hides the status line otherwise.
     */
    private boolean isTyping;
    private AudioPlayer audioController;
    /**
     * -1 when the launch intent has no contact id. After recreation it keeps its default of 0,
     * because only a fresh launch reads the extra.
     */
    private long contactId;
    private SessionSynchronizer sessionUpdater;
    private ImageView sendButton;
    private TextView nameView;
    private CircleBorderImageView avatarView;
    /**
     * Once setSuppressIncoming sets this, messages for other sessions still raise a notification
     * but are no longer routed to dialogs. No method in this class clears it.
     */
    private boolean suppressIncoming;
    /**
     * True when opened from a push. That path skips the contact lookup and the handling of a
     * message passed in the intent.
     */
    private boolean fromPush;
    private MessageListScroller chatController;
    private ViewGroup headerContainer;
    private SmoothScrollLayoutManager layoutManager;
    private ActionModeCallback actionModeCallback;
    public ChatAdapter adapter;
    public Session session;
    public ActionMode actionMode;
    private RecyclerView recyclerView;
    private BsEditText inputField;
    private TextView actionBarTitle;
    /**
     * Most decisions that read sessionStatus first call refreshSession on this store, so they see
     * the stored values.
     */
    private DataManager sessionStore = DataManager.getInstance();
    private View.OnFocusChangeListener focusListener = new HintFocusListener(this);
    private Runnable refreshRunnable = new ChatRefreshRunnable(this);
    private Runnable pendingSendRunnable = new TypingDoneRunnable(this);
    private TextWatcherAdapter textWatcher = new MessageTextWatcher(this);
    private TextView.OnEditorActionListener editorActionListener = new SendEditorActionListener(this);
    private MessageSelectionListener sessionEventListener = new ChatMessageListener(this);
    /**
     * Sends delayed messages back to onMessage. The constructor sets this activity as its listener
     * and onDestroy clears it.
     */
    private final WeakHandler handler;
    public final RequestCreator messageSender;
    public final ConnectivityHelper appSettings;
    public BlockUserHelper callbackDispatcher;
    private RevealManager revealManager;
    private final MessageActionHandler itemFactory;

    /**
     * These static helpers let the listener and runnable classes read and change the activity's
     * private fields and call its private methods.
     */
    public static BsEditText getInputField(ChatActivity activity) {
        return activity.inputField;
    }

    public static void onMessageReceived(ChatActivity activity, MessageObj message) {
        activity.onMessageReceived(message);
    }

    /**
     * Sends typed text. Input that is only whitespace does nothing. For a local session the
     * session is reloaded first. Status 1 stores the message, shows it and gives it status 99
     * without any messageSender call, and any other status goes through sendTextMessage, which
     * opens the session. For a non-local session the message is shown, stored and sent straight
     * away. On all three paths the session's update time is then committed and the field cleared.
     */
    public static void sendMessage(ChatActivity activity, String msg) {
        String text = msg.trim();
        if ( !TextUtils.isEmpty(text) ) {
            if ( activity.session.isLocalSession() ) {
                activity.session = activity.sessionStore.refreshSession(activity.session);
                if ( activity.session.sessionStatus != 1 ) {
                    activity.sendTextMessage(text);
                } else {
                    MessageObj message = MessageObj.createNewTextMessageToSend(text, activity.session);
                    activity.persistOutgoingMessage(message);
                    if ( AppUtils.isPresent(text) ) {
                        activity.onMessageReceived(message);
                    }
                    // Status 99 is written through the update builder. Nothing is sent to the
                    // server on this path.
                    new MessageUpdateBuilder(activity.getApplicationContext(), message).setMessageStatus(99).build(false);
                }
            } else {
                MessageObj message = MessageObj.createNewTextMessageToSend(text, activity.session);
                activity.onMessageReceived(message);
                activity.persistOutgoingMessage(message);
                activity.messageSender.sendChatMessage(activity.session, message);
            }
            activity.sessionUpdater.updateSessionLastUpdateTime(System.currentTimeMillis()).commit();
            activity.inputField.setText("");
        }
    }

    public static void persistOutgoingMessage(ChatActivity activity, MessageObj message) {
        activity.persistOutgoingMessage(message);
    }

    public static void sendTextMessage(ChatActivity activity, String msg) {
        activity.sendTextMessage(msg);
    }

    /**
     * Resets the flag so the next text change sends an online status again. Always returns false.
     */
    public static boolean clearPresenceSent(ChatActivity activity) {
        activity.presenceSent = false;
        return false;
    }

    public static Session getSession(ChatActivity activity) {
        return activity.session;
    }

    public static RequestCreator getMessageSender(ChatActivity activity) {
        return activity.messageSender;
    }

    /**
     * Always returns false.
     */
    public static boolean clearTyping(ChatActivity activity) {
        activity.isTyping = false;
        return false;
    }

    public static RobotoTextView getStatusText(ChatActivity activity) {
        return activity.statusText;
    }

    public static void requestSessionStatus(ChatActivity activity) {
        activity.requestSessionStatus();
    }

    /**
     * For a session with a server id that is not a Blindspot session, each text change reschedules
     * refreshRunnable. The handler's initialId is the delay when it is non-negative, and 500 ms
     * otherwise. Removing the pending callback first makes fast typing keep pushing the run back.
     * Example: with the 500 ms default, keystrokes at 0 and 300 ms give one run at 800 ms.
     */
    public static void onInputTextChanged(ChatActivity activity) {
        if ( activity.session != null && AppUtils.isPresent(activity.session.serverId) && !activity.session.isBlindspotSession() ) {
            WeakHandler handler = activity.handler;
            Runnable runnable = activity.refreshRunnable;
            long delay = handler.initialId >= 0 ? handler.initialId : 500;
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, delay);
            // notify the other side only once until the flag is cleared
            if ( !activity.presenceSent ) {
                AppUtils.logDebug();
                activity.messageSender.sendOnlineStatus(activity.session, true);
                activity.presenceSent = true;
            }
        }
    }

    /**
     * Shrinks the button to zero width toward its right edge over 250 ms. fillAfter keeps it
     * shrunk, and HideAnimationListener gets the animation's end. Nothing happens if the button is
     * already GONE.
     */
    public static void hideScrollButton(ChatActivity activity) {
        if ( activity.scrollButton.getVisibility() != View.GONE ) {
            Animation animation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 1.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 1.0F);
            animation.setFillAfter(true);
            animation.setDuration(250L);
            animation.setAnimationListener(new HideAnimationListener(activity));
            activity.scrollButton.startAnimation(animation);
        }
    }

    public static RobotoTextView getScrollButton(ChatActivity activity) {
        return activity.scrollButton;
    }

    /**
     * The reverse of hideScrollButton: the button grows from zero width at its right edge.
     * Visibility is set before the animation starts so the animation is drawn.
     */
    public static void showScrollButton(ChatActivity activity) {
        if ( activity.scrollButton.getVisibility() != View.VISIBLE ) {
            Animation animation = new ScaleAnimation(0.0F, 1.0F, 1.0F, 1.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 1.0F);
            animation.setFillAfter(true);
            activity.scrollButton.setVisibility(View.VISIBLE);
            animation.setDuration(250L);
            activity.scrollButton.startAnimation(animation);
        }
    }

    public static MessageListScroller getChatController(ChatActivity activity) {
        return activity.chatController;
    }

    /**
     * Posts to the UI thread, so callers on any thread may use it.
     */
    public static void runUiUpdate(ChatActivity activity) {
        activity.runOnUiThread(new InvitePromptRunnable(activity));
    }

    /**
     * Only sets the flag, and always returns true.
     */
    public static boolean setSuppressIncoming(ChatActivity activity) {
        activity.suppressIncoming = true;
        return true;
    }

    public static void updateSessionBackground(ChatActivity activity) {
        activity.updateSessionBackground();
    }

    public static TextView getActionBarTitle(ChatActivity activity) {
        return activity.actionBarTitle;
    }

    public static long getContactId(ChatActivity activity) {
        return activity.contactId;
    }

    public static CircleBorderImageView getAvatarView(ChatActivity activity) {
        return activity.avatarView;
    }

    /**
     * Field initializers run before this body, so sessionStore is already set when
     * MessageActionHandler receives it. Views and intent data are not available until onCreate.
     */
    public ChatActivity() {
        BSApplication application = BSApplication.getInstance();
        handler = new WeakHandler(null);
        handler.setListener(this);
        messageSender = new RequestCreator(this);
        appSettings = new ConnectivityHelper();
        callbackDispatcher = new BlockUserHelper(this);
        revealManager = new RevealManager(application);
        itemFactory = new MessageActionHandler(this, fragmentHelper, sessionStore);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Created here, released in onStop, and its progress ticker's executor is shut down in
        // onDestroy.
        audioController = new AudioPlayer(getApplicationContext(), (AudioManager) getSystemService(Context.AUDIO_SERVICE), new AudioProgressTicker(getApplicationContext()));

        // A fresh launch takes the session, push flag and contact id from the intent and reloads
        // the session from the store. A recreated activity takes only the session saved by
        // onSaveInstanceState, so fromPush stays false and contactId stays 0.
        if ( savedInstanceState == null ) {
            if ( session == null ) {
                session = getIntent().getParcelableExtra("bs_session");
                fromPush = getIntent().getBooleanExtra(".EXTRA_FROM_PUSH", false);
                session = sessionStore.refreshSession(session);
            }
            contactId = getIntent().getLongExtra(".EXTRA_CONTACT_ID", -1L);

            sessionStore.updateSession(getApplicationContext(), session);

        } else if ( savedInstanceState != null ) {
            session = savedInstanceState.getParcelable("bs_session");
        }

        recyclerView = (RecyclerView) findViewById(R.id.chat_recycler);
        inputField = (BsEditText) findViewById(R.id.input_field);
        statusText = (RobotoTextView) findViewById(R.id.status_text);
        scrollButton = (RobotoTextView) findViewById(R.id.scroll_button);
        sendButton = (ImageView) findViewById(R.id.send_button);

        inputField.setOnEditorActionListener(editorActionListener);
        inputField.addTextChangedListener(textWatcher);
        inputField.clearFocus();

        // the cursor drawable is only settable through TextView's private field
        BsEditText cursorTarget = inputField;
        // Anonymous incoming sessions get their own cursor drawable. A null session gets the
        // normal one.
        int cursorDrawable = session != null && session.isIncomingAnonymousSession() ? R.drawable.chat_cursor_anonymous : R.drawable.chat_cursor;
        // Errors are only printed, so the field keeps the platform's default cursor.
        try {
            Field declaredField = TextView.class.getDeclaredField("mCursorDrawableRes");
            declaredField.setAccessible(true);
            declaredField.set(cursorTarget, cursorDrawable);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        // Together with clearFocus above, this keeps the keyboard closed when the screen opens.
        AppUtils.hideKeyboard(this, inputField);

        adapter = new ChatAdapter(new ChatClickHandler(itemFactory, audioController), new ChatItemFactory(getApplicationContext(), sessionStore), audioController);

        recyclerView.addItemDecoration(new ChatItemDecoration());

        ChatItemAnimator animator = new ChatItemAnimator();
        // With change animations off, a row updated in place through notifyItemChanged is redrawn
        // without a cross-fade.
        animator.setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(animator);

        layoutManager = new SmoothScrollLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        actionModeCallback = new ActionModeCallback(this, adapter);
        sendButton.setOnClickListener(new RevealClickListener(this));

        setupToolbar(R.layout.actionbar_chat);

        // The controller keeps its own session field, taken here. onMessageReceived refreshes that
        // field separately from this.session.
        chatController = new MessageListScroller(this, recyclerView, adapter, session, messageSender);

        // onBackPressed does not stop onCreate, so all remaining setup sits in the else branch.
        if ( session == null )
            onBackPressed();
        else {
            // A temporary session is neither made current nor given a synchronizer here.
            // sendTextMessage does both once it replaces the session with a real one.
            if ( !session.isSessionTemp() )
                sessionStore.setCurrentSession(session);

            if ( sessionUpdater == null  && !session.isSessionTemp() )
                sessionUpdater = new SessionSynchronizer(this, session);

            if ( !fromPush ) {

                // For a temporary session, unless the show_invite_dialog preference is set,
                // DBIntentService is asked about the contact, and BlindspotContactReceiver gets
                // the answer.
                if ( session.isSessionTemp() && !PreferenceHelper.getBoolean2(this, "show_invite_dialog", false) ) {
                    Session thisSession = session;
                    BlindspotContactReceiver resultReceiver = new BlindspotContactReceiver(this);
                    Intent intent = new Intent(this, DBIntentService.class);
                    intent.setAction("DB.load_blindspot_contact_value");
                    intent.putExtra("bs_session", thisSession);
                    intent.putExtra(".EXTRA_RESULT_RECEIVER", resultReceiver);
                    startService(intent);
                }

                // A message in the launch intent is sent only on a fresh launch. After recreation
                // savedInstanceState is non-null, so the message is not sent a second time.
                MessageObj message = savedInstanceState == null ? (MessageObj) getIntent().getParcelableExtra("bs_message") : null;
                if (message != null) {
                    // The message gets a new id, used as both its local and server id, plus the
                    // current time and this session's ids, so it is stored as a new message.
                    message.messageLocalId = AppUtils.generateUuid();
                    message.messageServerId = message.messageLocalId;
                    message.timestamp = System.currentTimeMillis();
                    message.serverSessionId = session.serverId;
                    message.localSessionId = session.localId;
                    message.takeTimestamp();

                    // The label lets the status-1 case skip the sending logic with break and still
                    // reach commitChanges below.
                    handleMessage:
                    {
                        if (session.isLocalSession()) {
                            session = sessionStore.refreshSession(session);
                            // Status 1: the message is stored and shown as outgoing and given
                            // status 99, but never sent.
                            if (session.sessionStatus == 1) {
                                message.direction = 0;
                                persistOutgoingMessage(message);
                                onMessageReceived(message);
                                new MessageUpdateBuilder(getApplicationContext(), message).setMessageStatus(99).build(false);
                                break handleMessage;
                            }
                            // For any other status of a local session, sendTextMessage with empty
                            // text sends an open-session request. The message then takes the
                            // session's phone and ids.
                            sendTextMessage("");
                            message.phone = session.phone;
                            message.serverSessionId = session.serverId;
                            message.localSessionId = session.localId;
                        }

                        // The direction is read before it is forced to 0, because the media branch
                        // needs to know whether the message was incoming.
                        boolean isIncoming = message.isIncomingMessage();
                        message.direction = 0;
                        message.messageStatus = 0;

                        if (message.isMediaItem()) {
                            // An outgoing media message that is not synced (syncStatus other than
                            // 3), or has no media id, gets syncStatus 0 and is uploaded. An
                            // incoming one, or one already synced with an id, is sent again by
                            // reference through sendMediaMessage.
                            if (!isIncoming && (message.mediaData.syncStatus != 3 || TextUtils.isEmpty(message.mediaData.mediaId))) {
                                message.mediaData.syncStatus = 0;
                                persistOutgoingMessage(message);
                                onMessageReceived(message);
                                UploadManager.upload(getApplicationContext(), message);
                            } else {
                                persistOutgoingMessage(message);
                                onMessageReceived(message);
                                messageSender.sendMediaMessage(session, message);
                            }
                        } else if ( message.isTextMessage() ) {
                            persistOutgoingMessage(message);
                            onMessageReceived(message);
                            messageSender.sendChatMessage(session, message);
                        } else {
                            // Neither media nor text: the message is only logged and never stored,
                            // though commitChanges below still runs.
                            AppUtils.logError();
                        }
                    }
                    sessionStore.commitChanges();
                }

                refreshMessages();

            } else {
                refreshMessages();
            }

            // Starts the status poll for sessions with a server id. requestSessionStatus checks
            // further conditions of its own.
            if (session != null && AppUtils.isPresent(session.serverId))
                requestSessionStatus();

            new StringBuilder("ChatActivity.onCreate() -->  chatActivity opened with session: ")
                    .append(session.toString());
            AppUtils.logDebug();
            // Removes notifications belonging to the opened session.
            notificationHelper.clearNotifications(session);
        }
    }

    @Override
    protected final MessageSelectionListener getSessionListener() {
        return sessionEventListener;
    }

    /**
     * Status 3 closes the screen. Otherwise the blocked state and background are applied again
     * from the reloaded session.
     */
    @Override
    public final void onContentReady() {
        super.onContentReady();
        session = sessionStore.refreshSession(session);
        if ( session.sessionStatus == 3 )
            onBackPressed();
        else {
            updateBlockedState();
            updateSessionBackground();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsEvent.Builder event = new AnalyticsEvent.Builder(EventCodes.CHAT, BSApplication.getInstance());
        // Marked persist before it is built and sent.
        event.persist = true;
        AnalyticsLib.sendAnalyticsEvent(event.build());

        // Input is enabled only with a network. setInputEnabled(true) also requests status, which
        // restarts the poll that onPause stopped.
        setInputEnabled(ConnectivityHelper.isNetworkAvailable(this));
        // Removed again in onPause, so this listener is registered only between onResume and
        // onPause.
        InternetBroadcastReceiver.addListener(this);

        updateBlockedState();
        updateSessionBackground();

        String title = session.getAbbreviatedContactName();

        // With an image URI, Picasso loads a circular avatar into avatarTarget, and the title text
        // is left as it was. A Blindspot session hides the label container and nameView, then
        // shows the full name. Every other session shows the abbreviated contact name.
        if ( session.sessionImageUri != null ) {
            Picasso.with(this)
                    .load(session.sessionImageUri)
                    .transform(new CircleTransform())
                    .into(avatarTarget = new ImageTarget(this));

        } else if ( session.isBlindspotSession() ) {
            View labelContainer = findViewById(R.id.label_container);
            TextView builder = nameView;
            if ( labelContainer != null ) {
                labelContainer.setVisibility(View.INVISIBLE);
                builder.setVisibility(View.GONE);
            }
            // The filter's limit equals the name's length, and TextView applies its filters to
            // later setText calls too. Example: a 7-character name caps this view at 7 characters.
            actionBarTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(session.getFullName().length())});
            actionBarTitle.setText(session.getFullName());

        } else {
            actionBarTitle.setText(title);
        }

        nameView.setText(session.getFullName());

        // Every session except a Blindspot session gets BlockUserClickListener on the header. A
        // Blindspot session's header gets no click listener.
        final BlockUserClickListener listener = new BlockUserClickListener(this);
        if ( session == null || !session.isBlindspotSession() ) {
            headerContainer.setOnClickListener(listener);
        } else {
            headerContainer.setOnClickListener(null);
        }

        adapter.notifyDataSetChanged();
        // The status line is cleared on each resume and shown again by the next presence event.
        statusText.setText("");
        statusText.setVisibility(View.GONE);
    }

    private void updateSessionBackground() {
        View sessionBackground = findViewById(R.id.chat_content);
        session.setSessionBackground(sessionBackground);
    }

    /**
     * Blocked: the adapter finishes the session, the keyboard closes, and the input field, scroll
     * button and send button are removed. Not blocked: input and send are shown and scrollButton
     * gets SendButtonClickListener, but scrollButton's visibility is left to showScrollButton and
     * hideScrollButton.
     */
    private void updateBlockedState(){
        if ( session.isBlocked() ) {
            adapter.finishSession(this, session);
            ViewUtils.hideKeyboard(this, inputField);

            inputField.setVisibility(View.GONE);
            scrollButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);

        } else {
            inputField.setOnFocusChangeListener(focusListener);

            inputField.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.VISIBLE);

            scrollButton.setOnClickListener(new SendButtonClickListener(this));
        }
    }

    @Override
    public final void onSessionReloaded() {
        // Only plays the sound stored as firstSoundId; nothing on screen changes.
        BSApplication application = (BSApplication) getApplicationContext();
        application.playSound(application.firstSoundId);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Removing message 0 stops the status poll, and the other side is told this user is
        // offline. A pending message 20 is not removed here.
        InternetBroadcastReceiver.removeListener(this);
        handler.removeMessages(0);
        messageSender.sendOnlineStatus(session, false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if ( audioController != null ) {
            audioController.release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the listener set in the constructor, so the handler no longer has this activity
        // as its listener.
        handler.setListener(null);
        AudioPlayer player = audioController;
        // Stops the ticker and shuts down its executor.
        if ( player.progressTicker != null ) {
            AudioProgressTicker ticker = player.progressTicker;
            ticker.stop();
            ticker.executor.shutdown();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The session is reloaded before any request code is handled, so every case works from the
        // stored state.
        session = sessionStore.refreshSession(session);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                // Only a temporary session takes the block value. Example: an extra of true gives
                // blockStatus 1, and a missing extra gives 0.
                case 2:
                    session = sessionStore.refreshSession(session);
                    if ( session.isSessionTemp() ) {
                        session.blockStatus = data.getBooleanExtra(".EXTRA_BLOCK_USER_VALUE", false) ? 1 : 0;
                    }
                    break;

                // Gallery picks: videos are uploaded from their URI, and images are sent as photo
                // uploads. Case 300 does the same.
                case 100: {
                    GalleryItem item = data.getParcelableExtra(".EXTRA_GALLERY_ITEM");
                    if (item != null) {
                        if (item.isVideo()) {
                            sendGalleryItemAsUri(item);
                        } else {
                            sendGalleryItem(item);
                        }
                    }
                }
                break;

                // Result of the video capture started for pendingState 3. The URI is resolved to a
                // file path and uploaded from that file.
                case 200:
                    if ( data != null && data.getData() != null ) {
                        String value = UriPathResolver.getPathFromUri(this, data.getData());
                        uploadFileFromUri(Uri.fromFile(new File(value)));
                    }
                    break;

                // Result of the camera started for pendingState 2. The saved capture path opens
                // the photo editor with type 2; an empty path does nothing.
                case 210: {
                    String imgPath = PreferenceHelper.getString2(this, "LAST_CAPTURED_IMAGE", "");
                    if ( !TextUtils.isEmpty(imgPath) ) {
                        ActivityNavigator.openPhotoEditorForType(this, new File(imgPath).getAbsolutePath(), 2);
                    }
                }
                break;

                case 300: {
                    GalleryItem item = data.getParcelableExtra(".EXTRA_GALLERY_ITEM");
                    if (item != null) {
                        if (item.isVideo()) {
                            sendGalleryItemAsUri(item);
                        } else {
                            sendGalleryItem(item);
                        }
                    }
                }
                break;

                case 400: {
                    // Empty text only opens or creates the session, so the revealed message is
                    // stored against the final session's ids. actionHandled is reset before
                    // storing.
                    sendTextMessage("");
                    final MessageObj message = data.getParcelableExtra("bs_message");
                    message.serverSessionId = session.serverId;
                    message.localSessionId = session.localId;
                    message.actionHandled = 0;
                    persistOutgoingMessage(message);
                    onMessageReceived(message);

                    revealManager.reveal(session, message);
                }
                break;

                // A photo URI is used both as the upload source and, as a string, as its path.
                case 500: {
                    sendTextMessage("");
                    Uri uri = data.getData();
                    if ( uri != null ) {
                        MediaItemData mediaData = MediaItemData.createPhotoUploadData(uri, uri.toString());
                        MessageObj message = MessageObj.createMediaMessage(session, mediaData);
                        persistOutgoingMessage(message);
                        onMessageReceived(message);
                        UploadManager.upload(getApplicationContext(), message);
                    }
                }
                break;

                case 600: {
                    MediaMetaData metaData = data.getParcelableExtra(".EXTRA_MEDIA_META_DATA");

                    // Both checks return before sendTextMessage, so a failed recording neither
                    // opens the session nor stores a message.
                    if (metaData == null) {
                        AppUtils.logError();
                        return;
                    }

                    if (metaData.durationInMillis == 0L) {
                        AppUtils.logError();
                        return;
                    }

                    String filePath = data.getStringExtra(".EXTRA_FILE_PATH");
                    MediaItemData audioData = MediaItemData.createAudioUploadData(filePath);
                    audioData.setMetaData(metaData);

                    sendTextMessage("");
                    MessageObj message = MessageObj.createMediaMessage(session, audioData);
                    persistOutgoingMessage(message);
                    onMessageReceived(message);
                    UploadManager.upload(getApplicationContext(), message);

                }
                break;

                // 3333 and 4444 close the chat on success. Only 3333 also passes a cancel back to
                // the caller.
                case 3333:
                    finish();
                    break;

                case 4444:
                    finish();
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 3333:
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                    break;
            }
        }
    }

    /**
     * Images are sent as photo uploads keyed by the item's path. An item with no URI is dropped,
     * after sendTextMessage has already opened the session.
     */
    private void sendGalleryItem(GalleryItem item) {
        sendTextMessage("");
        Uri uri = item.getUri();
        if ( uri != null ) {
            MediaItemData data = MediaItemData.createPhotoUploadData(uri, item.path);
            MessageObj message = MessageObj.createMediaMessage(session, data);
            persistOutgoingMessage(message);
            onMessageReceived(message);
            UploadManager.upload(getApplicationContext(), message);
        }
    }

    private void sendGalleryItemAsUri(GalleryItem item) {
        uploadFileFromUri(item.getUri());
    }

    /**
     * executeOnExecutor with the thread pool runs in parallel with other AsyncTasks rather than in
     * AsyncTask's default serial queue.
     */
    private void uploadFileFromUri(Uri uri) {
        MediaUploadTask task = new MediaUploadTask(this, getApplicationContext(), uri);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public final void onMessage(Message msg) {
        // 0 comes from the status poll and 20 from onPresenceChanged; other values are ignored.
        switch (msg.what) {
            case 0:
                requestSessionStatus();
                AppUtils.logDebug();
                break;
            case 20:
                pendingSendRunnable.run();
                break;
        }
    }

    @Override
    public final void onMessagesRefresh() {
        super.onMessagesRefresh();
        refreshMessages();
    }

    @Override
    protected final void OnActionBarViewInflated(View actionBarView) {
        super.OnActionBarViewInflated(actionBarView);

        actionBarTitle = (TextView) actionBarView.findViewById(R.id.session_name);
        nameView = (TextView) findViewById(R.id.session_name2);
        avatarView = (CircleBorderImageView) actionBarView.findViewById(R.id.session_avatar);

        headerContainer = (ViewGroup) actionBarView.findViewById(R.id.header_container);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if ( session != null )
            savedInstanceState.putParcelable("bs_session", session);
    }

    /**
     * Rebuilds the list from the store. It clears the adapter, adds a loading item first when
     * older messages remain, adds all stored messages after it, marks the first unread message
     * with a divider, adds a block suggestion at the end if the session asks for one, scrolls to
     * the last item and sends read requests. A null list from the store leaves the list as it is.
     */
    private void refreshMessages() {
        final ArrayList<MessageObj> messages = sessionStore.getMessages(this, session);
        if ( messages != null ) {
            MessageListScroller controller = chatController;
            ChatAdapter controllerAdapter = controller.adapter;
            controllerAdapter.items.clear();
            controllerAdapter.notifyDataSetChanged();
            if ( controller.hasMoreMessages() ) {
                controller.showLoadingItem();
            }
            ChatAdapter listAdapter = controller.adapter;
            // The offset is 1 when the loading item was added and 0 otherwise, so positions in
            // messages map to adapter positions as offset plus index.
            int messageOffset = listAdapter.getItemCount();
            listAdapter.insertMessages(messages, messageOffset);

            // find the first unread message and count the unread ones
            int firstUnreadIndex = messages.size();
            int unreadCount = 0;
            for (int index = 0; index < messages.size(); index++) {
                MessageObj message = messages.get(index);
                if ( message != null && message.isUnreadMessage() ) {
                    unreadCount++;
                    // firstUnreadIndex equals messages.size() only until the first unread message
                    // is found, so later unread messages do not move it.
                    if ( firstUnreadIndex == messages.size() ) {
                        firstUnreadIndex = index;
                    }
                    // Each unread message is reported to the read tracker as it is counted.
                    controller.readTracker.decrementUnread(message);
                }
            }

            UnreadState unreadState = new UnreadState(unreadCount, firstUnreadIndex, unreadCount > 0);
            if ( unreadState.hasUnread ) {
                UnreadDividerItem divider = new UnreadDividerItem(controller.context, controller.adapter, unreadState.unreadCount);
                // The divider goes just before the first unread message. Example: with a loading
                // item (offset 1) and messages read, read, unread, unread, it is inserted at 3. A
                // list whose first message is unread gets no divider.
                if ( unreadState.firstUnreadIndex != 0 ) {
                    controller.adapter.insertItem(divider, messageOffset + unreadState.firstUnreadIndex);
                }
            }

            if ( controller.session != null && controller.session.shouldShowBlockSuggestion() ) {
                int insertIndex = controller.adapter.getItemCount();
                BlockSuggestionItem suggestionItem = new BlockSuggestionItem(controller.context, controller.adapter);
                controller.adapter.insertItem(suggestionItem, insertIndex);
            }

            // Scrolls to the last item, whether that is the block suggestion or the newest
            // message.
            controller.recyclerView.scrollToPosition(controller.adapter.getItemCount() - 1);

            // A read request goes out for every loaded message, read or not.
            for (MessageObj message : messages) {
                messageSender.sendMessageReadRequest(message);
            }
        }
    }

    @Override
    public final void onMessageSent(String sessionTag, long lastTimestamp) {
        super.onMessageSent(sessionTag, lastTimestamp);
        // Only for this session's thread: a positive timestamp is saved as the session's last one,
        // then the whole list is rebuilt.
        if ( session.isFromSameThread(sessionTag) ) {
            if ( lastTimestamp > 0 ) {
                sessionStore.setLastTimestamp(session, lastTimestamp);
            }
            refreshMessages();
        }
    }

    @Override
    public final void onMessagesLoaded(String sessionTag, ArrayList<MessageObj> list) {
        super.onMessagesLoaded(sessionTag, list);
        // An older page for this session: the loading item is removed, row 0 is updated, the page
        // is inserted at the top, and a new loading item goes above it if still older messages
        // remain.
        if ( session.isFromSameThread(sessionTag) ) {
            MessageListScroller controller = chatController;
            controller.removeItem(controller.loadingItem);
            controller.adapter.updateItem(controller.session, 0);
            controller.adapter.insertMessages(list, 0);
            if ( controller.hasMoreMessages() ) {
                controller.showLoadingItem();
            }
        }
    }

    @Override
    public final void onPayloadsLoaded(String sessionTag, ArrayList<BsRecyclerPayload> payloads) {
        // The tag is looked up as a message id. Null payloads rebind that row (the stored message
        // was replaced), and otherwise each payload is applied to it in order.
        int messageIndex = adapter.findMessageIndex(sessionTag);
        // -1 means no row has that id, and the case is only logged.
        if ( messageIndex != -1 ) {
            if ( payloads == null ) {
                adapter.notifyItemChanged(messageIndex);
            } else {
                for (BsRecyclerPayload payload : payloads) {
                    adapter.notifyItemChanged(messageIndex, payload);
                }
            }

        } else {
            AppUtils.logError();
        }
    }

    @Override
    public final void onSessionUpdated(Session session, boolean isIncoming) {
        super.onSessionUpdated(session, isIncoming);
        // Any update to this session's thread redraws every row. isIncoming is only passed to the
        // base class.
        if ( this.session.isFromSameThread(session) ) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onPresenceChanged(String sessionTag, boolean isTyping) {
        super.onPresenceChanged(sessionTag, isTyping);
        AppUtils.logError();
        if ( session.isFromSameThread(sessionTag) ) {
            this.isTyping = isTyping;
            // True shows the typing text on blue and schedules message 20 after PRESENCE_DELAY_MS.
            // False shows the present text on green and requests status right away.
            if ( isTyping ) {

                if ( statusText.getVisibility() != View.VISIBLE )
                    statusText.setVisibility(View.VISIBLE);

                statusText.setText(getString(R.string.typing_status));
                statusText.setBackgroundColor(ColorResolver.getColor(this, R.color.background_status_blue));
                handler.sendDelayed(PRESENCE_DELAY_MS, 20, null);

            } else {
                statusText.setBackgroundColor(ColorResolver.getColor(this, R.color.background_status_green));
                statusText.setText(getString(R.string.status_present));
                AppUtils.logDebug();
                requestSessionStatus();
            }
        }
    }

    @Override
    public final void onTypingStateChanged(String sessionTag, boolean isTyping) {
        super.onTypingStateChanged(sessionTag, isTyping);
        new StringBuilder("ChatActivity.onPresenceEvent() --> isPresent: ").append(isTyping).append(" isTyping: ").append(this.isTyping);
        AppUtils.logDebug();

        // The flag works as a presence flag here. Present with no typing shown shows the present
        // text. Not present, or typing already shown, hides the status line.
        if ( session.isFromSameThread(sessionTag) ) {
            if ( isTyping && !this.isTyping ) {
                if ( statusText.getVisibility() != View.VISIBLE )
                    statusText.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.status_present));
            } else {
                if ( statusText.getVisibility() != View.GONE )
                    statusText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onSessionSelected(String sessionTag) {
        // The tag is looked up as a message id, and that row is rebound with the current session.
        int messageIndex = adapter.findMessageIndex(sessionTag);
        if ( messageIndex != -1 ) {
            adapter.updateItem(session, messageIndex);
        }
    }

    @Override
    protected final void onConnectionLost() {
        super.onConnectionLost();
        // The typing flag is cleared first, so the call below hides the status line.
        this.isTyping = false;
        onTypingStateChanged(session.serverId, false);
    }

    @Override
    public final void onSessionLoaded(Session session) {
        // If a loaded session of this thread has a different server id, the session is read again
        // by local id, falling back to the loaded one when the store has none. It then gets a new
        // synchronizer and the status poll restarts. Updates for other threads are only logged,
        // and the base class always receives this.session.
        if ( this.session.isFromSameThread(session) ) {
            new StringBuilder("ChatActivity.onSessionOpened() --> got update for session with localId: ")
                    .append(this.session.localId);
            AppUtils.logDebug();

            if ( !session.serverId.equals(this.session.serverId) ) {
                this.session = sessionStore.getSessionByKey(this.session.localId);

                if ( this.session == null ) {
                    AppUtils.logError();
                    this.session = session;
                }

                sessionUpdater = new SessionSynchronizer(this, this.session);
                requestSessionStatus();
            }

        } else {
            new StringBuilder("ChatActivity.onSessionOpened() --> blocked session update for session with locId: ")
                    .append(session.localId).append(" and serverId: ").append(session.serverId);
            AppUtils.logError();
        }

        super.onSessionLoaded(this.session);
    }

    /**
     * A message for this session's thread refreshes the session, removes the unread divider, sends
     * a read request when one is pending, and finishes the session when it is blocked or when the
     * user has answered and the last row is the block suggestion. It then commits the update time
     * and appends the message through the controller. A message for another thread with direction
     * 1 raises a notification and, unless suppressed, is routed through messageRouter.
     */
    private void onMessageReceived(MessageObj message) {
        if ( session.isFromSameThread(message) ) {
            session = sessionStore.refreshSession(session);
            adapter.removeUnreadDivider(session);

            if ( message.isReadPendingMessage() ) {
                messageSender.sendMessageReadRequest(message);
            }

            if ( session.isBlocked() ) {
                adapter.finishSession(getApplicationContext(), session);
            }

            if ( session.isUserAnswer ) {
                ChatAdapter chatAdapter = this.adapter;
                // only when the last shown item is the block suggestion
                if ( chatAdapter.items != null && chatAdapter.items.size() > 0
                        && chatAdapter.items.get(chatAdapter.items.size() - 1) instanceof BlockSuggestionItem ) {
                    this.adapter.finishSession(this, session);
                }
            }

            sessionUpdater.updateSessionLastUpdateTime(System.currentTimeMillis()).commit();
            MessageListScroller controller = chatController;
            // The controller's own session field is refreshed too, since it is separate from
            // this.session.
            controller.session = controller.dataManager.refreshSession(controller.session);
            controller.adapter.appendMessage(message);
            controller.refresh();

        } else if ( message.direction == 1 ) {
            notificationHelper.showNotification(message);
            if ( !suppressIncoming ) {
                MessageRouter incomingHandler = this.messageRouter;
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                if ( message != null && supportFragmentManager != null ) {
                    // With a dialog open: code 1 dismisses it, 40 to 42 are routed, 50 falls
                    // through to the routing below as if no dialog were open, and any other code
                    // is dropped.
                    if ( incomingHandler.activeDialog != null ) {
                        switch (message.operationCode) {
                            case 1:
                                incomingHandler.activeDialog.dismiss();
                                return;
                            case 40:
                                incomingHandler.route(message, supportFragmentManager);
                                return;
                            case 41:
                                incomingHandler.route(message, supportFragmentManager);
                                return;
                            case 42:
                                incomingHandler.route(message, supportFragmentManager);
                                return;
                            case 50:
                                break;
                            default:
                                return;
                        }
                    }
                    incomingHandler.route(message, supportFragmentManager);
                }
            }
        }
    }

    /**
     * Only temporary or local sessions are handled; any other session ignores the call. A
     * temporary session first sends a NEW_SESSION event and is replaced by a new session built
     * from its phone, name, image and email. The new session is added to the store and database,
     * gets a synchronizer if there is none, and is made current. A message is then built for the
     * session in use; it is stored and shown only if isPresent accepts the text, and it always
     * goes out with the open-session request.
     */
    private synchronized void sendTextMessage(String msg) {
        if ( session.isSessionTemp() || session.isLocalSession() ) {
            msg = msg.trim();
            if ( session.isSessionTemp() ) {
                AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.NEW_SESSION, BSApplication.getInstance()).build());

                session = Session.createNewSessionItem(session.phone, session.name, session.sessionImageUri, session.email);
                Session thisSession = session;
                sessionStore.addSession(this, thisSession);
                DBIntentService.insertSession(this, thisSession);
                if ( sessionUpdater == null) {
                    sessionUpdater = new SessionSynchronizer(this, session);
                }

                sessionStore.setCurrentSession(session);
            }

            MessageObj message = MessageObj.createNewTextMessageToSend(msg, session);
            if ( AppUtils.isPresent(msg) ) {
                persistOutgoingMessage(message);
                onMessageReceived(message);
            }

            messageSender.sendOpenSessionRequest(session, message);
        }
    }

    private void persistOutgoingMessage(MessageObj message) {
        // While session.isUserAnswer is false, each call finishes the session in the adapter and
        // commits the user-answer flag through a new synchronizer rather than sessionUpdater.
        if ( !session.isUserAnswer ) {
            adapter.finishSession(getApplicationContext(), session);
            new SessionSynchronizer(getApplicationContext(), session).setUserAnswer().commit();
        }

        // URLs are shortened before the message is stored, so the stored text can differ from the
        // text that was typed.
        message.text = AppUtils.shortenUrls(message.text);
        sessionStore.addMessage(this, message, true);
        DBIntentService.insertMessage(this, message);
    }

    private void requestSessionStatus() {
        // Only for sessions that are not temporary, have a server id and are not Blindspot
        // sessions. The mt 31 request goes out only for non-local sessions, but the next poll is
        // scheduled in both cases.
        if ( !session.isSessionTemp() && session.hasServerId() && !session.isBlindspotSession() ) {
            AppUtils.logDebug();
            RequestCreator sender = messageSender;
            Session currentSession = session;
            if ( !currentSession.isLocalSession() ) {
                AppUtils.logDebug();
                MessageApi params = sender.paramBuilder;
                HashMap<String, Object> map = new RequestParams(params, currentSession);
                map.put("mt", 31);
                RequestData data = new RequestData(map);
                RequestCreator.dispatchRequest(sender.context, data, null);
            }
            handler.sendDelayed(POLL_INTERVAL_MS, 0, null);
        }
    }

    @Override
    public final void setInputEnabled(boolean isEnabled) {
        // Turning input off hides the status line through the not-present path. Turning it on
        // requests status and restarts the poll. Only the scroll and send buttons follow the flag;
        // the input field stays enabled.
        if ( !isEnabled ) {
            onTypingStateChanged(session.serverId, false);
        } else {
            requestSessionStatus();
        }

        scrollButton.setEnabled(isEnabled);
        sendButton.setEnabled(isEnabled);
    }

    @Override
    public final void onDurationChanged(int pendingState) {
        // Picks an attachment action: 0 opens the gallery, 2 the camera (result 210), 3 video
        // capture (200), 4 the audio recorder (600), 5 the reveal screen (400) and 6 image search
        // (100). Any other value does nothing.
        switch(pendingState) {
            case 0:
                ActivityNavigator.openGallery(this, false);
                break;
            case 2: {
                AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.TAKE_PICTURE, BSApplication.getInstance()).build());
                ActivityNavigator.openCamera(this, false, 210);
                break;
            }
            case 3: {
                AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.TAKE_VIDEO, BSApplication.getInstance()).build());
                Intent videoCaptureIntent = new Intent("android.media.action.VIDEO_CAPTURE");
                startActivityForResult(videoCaptureIntent, 200);
                break;
            }
            case 4: {
                MessageObj emptyMessage = new MessageObj();
                Intent intent = new Intent(this, RecordAudioActivity.class);
                intent.putExtra("bs_message", emptyMessage);
                startActivityForResult(intent, 600);
                break;
            }
            case 5: {
                Session thisSession = session;
                Intent intent = new Intent(this, RevealActivity.class);
                intent.putExtra("bs_session", thisSession);
                startActivityForResult(intent, 400);
                break;
            }
            case 6: {
                AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.SEARCH_IMAGES_CLICK, BSApplication.getInstance()).build());
                Session thisSession = session;
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("bs_session", thisSession);
                startActivityForResult(intent, 100);
                break;
            }
        }
    }

    @Override
    public final void refresh() {
        chatController.refresh();
    }

    /**
     * Toggles selection of the long-pressed row. The first selection starts the action mode, and
     * later ones invalidate it so it can update. A view with no adapter position (-1) is ignored.
     */
    public void onItemLongPress(View view) {
        int index = recyclerView.getChildAdapterPosition(view);
        if ( index != -1 ) {
            boolean hasSelection = adapter.toggleSelection(index);

            view.setSelected(hasSelection);

            if ( actionMode != null )
                actionMode.invalidate();
            else
                actionMode = startActionMode(actionModeCallback);
        }
    }

    @Override
    public final ActionMode getActionMode() {
        return actionMode;
    }
}
