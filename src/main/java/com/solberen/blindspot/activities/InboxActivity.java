/*
 * Shows the inbox: a list of sessions from the shared DataManager, an unread badge, multi-select
 * deletion, a search mode that swaps the toolbar for a search field, and a prompt to rate the app.
 * onCreate wires the views and listeners, updates the rate-prompt counters in preferences and may
 * open a chat named by the intent. onContentReady and onResume then call refreshSessions, which
 * either re-filters for an active search or reloads, sorts and redraws the list. Listener and
 * runnable classes built with this activity reach its private state through the static accessors
 * at the top.
 */
package com.solberen.blindspot.activities;

import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.appsee.Appsee;
import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.R;
import com.solberen.blindspot.interfaces.DataAction;
import com.solberen.blindspot.interfaces.IBlockProgress;
import com.solberen.blindspot.managers.BlockManager;
import com.solberen.blindspot.models.Contact;
import com.solberen.blindspot.models.Session;
import com.solberen.blindspot.views.BadgeView;
import com.solberen.blindspot.views.RobotoEditText;

import java.util.ArrayList;

import unnamed.PreferenceHelper;
import unnamed.ActivityNavigator;
import unnamed.AppUtils;
import unnamed.ClearSearchClickListener;
import unnamed.ComposeClickListener;
import unnamed.DataManager;
import unnamed.DialogFactory;
import unnamed.DialogUtils;
import unnamed.DurationCallback;
import unnamed.EventCodes;
import unnamed.NewChatTipRunnable;
import unnamed.InboxClearClickListener;
import unnamed.InboxMessageSelectListener;
import unnamed.InboxMultiChoiceListener;
import unnamed.InboxScrollListener;
import unnamed.InboxSearchTouchListener;
import unnamed.InboxSearchWatcher;
import unnamed.InboxStartupRunnable;
import unnamed.InboxTouchListener;
import unnamed.InboxVisibilityRunnable;
import unnamed.MenuOpenClickListener;
import unnamed.MessageSelectionListener;
import unnamed.RateThanksDialog;
import unnamed.SawInboxRunnable;
import unnamed.SessionActionListener;
import unnamed.SessionItemClickListener;
import unnamed.SessionListAdapter;
import unnamed.SessionResolver;
import unnamed.Timings;
import unnamed.UnreadCounter;
import unnamed.ViewUtils;
import unnamed.TooltipManager;

public class InboxActivity extends ChatBaseActivity implements DurationCallback {

    private View loadingView;
    private ImageView newChatButton;
    private ImageView scrollToTopButton;
    private ListView listView;
    private TextView emptyTextView;
    private BadgeView unreadBadge;
    private ImageView searchIcon;
    private RobotoEditText searchEditText;

    private View emptyView;
    private SessionListAdapter sessionsAdapter;
    private ArrayList<Session> sessions;
    /**
     * Starts empty; exitSearchMode empties it again so refreshSessions takes the unfiltered path.
     */
    private String searchQuery = "";
    /**
     * Returned by getSessionListener to the base class.
     */
    private MessageSelectionListener actionHandler = new InboxMessageSelectListener(this);
    private boolean listDimmed;
    /**
     * True between enterSearchMode and exitSearchMode; back handling, onResume and refreshSessions
     * all check it.
     */
    public boolean isSearchMode;
    private int listTopOffset;
    private DataManager sessionManager3;
    private UnreadCounter chatHelper;
    private DialogUtils dialogHelper;
    private SessionResolver contactLoader;

    /**
     * The setters here return the value they stored.
     */
    public static int setListTopOffset(InboxActivity activity, int offset) {
        activity.listTopOffset = offset;
        return offset;
    }

    public static UnreadCounter getChatHelper(InboxActivity activity) {
        return activity.chatHelper;
    }

    public static String setSearchQuery(InboxActivity activity, String query) {
        activity.searchQuery = query;
        return query;
    }

    public static void dimList(InboxActivity activity, boolean dimmed) {
        activity.setListDimmed(dimmed);
    }

    public static DialogUtils getDialogHelper(InboxActivity activity) {
        return activity.dialogHelper;
    }

    public static DataManager getSessionManager(InboxActivity activity) {
        return activity.sessionManager3;
    }

    public static RobotoEditText getSearchEditText(InboxActivity activity) {
        return activity.searchEditText;
    }

    public static SessionListAdapter getSessionsAdapter(InboxActivity activity) {
        return activity.sessionsAdapter;
    }

    public static ImageView getNewChatButton(InboxActivity activity) {
        return activity.newChatButton;
    }

    public static View getLoadingView(InboxActivity activity) {
        return activity.loadingView;
    }

    public static ArrayList getSessions(InboxActivity activity) {
        return activity.sessions;
    }

    public static ListView getListView(InboxActivity activity) {
        return activity.listView;
    }

    public static String getSearchQuery(InboxActivity activity) {
        return activity.searchQuery;
    }

    public static ImageView getSearchIcon(InboxActivity activity) {
        return activity.searchIcon;
    }

    public static View getEmptyView(InboxActivity activity) {
        return activity.emptyView;
    }

    /**
     * Takes the data manager, unread counter and dialog helper as arguments; the public
     * constructor below uses the shared DataManager instance and builds the rest.
     */
    protected InboxActivity(final DataManager sessionManager3,
                            final UnreadCounter chatHelper,
                            final DialogUtils dialogHelper) {
        this.sessionManager3 = sessionManager3;
        this.chatHelper = chatHelper;
        this.dialogHelper = dialogHelper;
        this.contactLoader = new SessionResolver(this);
    }

    public InboxActivity() {
        this.sessionManager3 = DataManager.getInstance();
        this.chatHelper = new UnreadCounter(this);
        this.dialogHelper = new DialogUtils();
        this.contactLoader = new SessionResolver(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // When the launcher starts this activity in a task that already has others below it, it
        // closes at once and that task shows as it was.
        if (!isTaskRoot() && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && getIntent().getAction() != null &&
                getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            finish();
            return;
        }

        setContentView(R.layout.layout_inbox_activity);
        setupToolbar(R.layout.popups_menu_inbox);
        Appsee.start(getString(R.string.appsee_api_key));
        loadingView = findViewById(R.id.loadingView);
        newChatButton = (ImageView) findViewById(R.id.newChatButton);
        listView = (ListView) findViewById(R.id.list);
        scrollToTopButton = (ImageView) findViewById(R.id.scrollToTopButton);
        emptyTextView = (TextView) findViewById(R.id.emptyText);
        if (sessionsAdapter == null) {
            sessionsAdapter = new SessionListAdapter(this);
            sessionsAdapter.listener = this;
            listView.setAdapter(sessionsAdapter);
        }

        // Modal multiple choice: a long press starts an action mode handled by
        // InboxMultiChoiceListener.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        multiChoiceListener = new InboxMultiChoiceListener(this, listView, sessionsAdapter);
        listView.setMultiChoiceModeListener(multiChoiceListener);
        newChatButton.setOnClickListener(new ComposeClickListener(this));
        listView.setOnItemClickListener(new SessionItemClickListener(this));
        listView.setOnScrollListener(new InboxScrollListener(this));
        // The count is read before it is incremented, so the check below uses the previous value:
        // a stored 3, reached on the fourth launch after a reset, meets the default threshold.
        int loginCount = PreferenceHelper.getInt2(this, "LOGIN_COUNT", 0);
        PreferenceHelper.putInt2(this, "LOGIN_COUNT", loginCount + 1);

        int lastRateMajorVersion = PreferenceHelper.getInt2(this, "RATE_LAST_MAJOR_VERSION", 0);
        int currentVersion = ViewUtils.getAppVersion(this);
        // A newer app version restarts the rate cycle: join time becomes now, the stored count
        // goes to 0 and the shown flag is cleared. The local loginCount keeps its old value, but a
        // join time of now fails the interval check on this launch.
        if (currentVersion > lastRateMajorVersion) {
            PreferenceHelper.putInt2(this, "RATE_LAST_MAJOR_VERSION", currentVersion);
            PreferenceHelper.putLong2(this, "JOIN_TIME_MILLIS", Long.valueOf(System.currentTimeMillis()));
            PreferenceHelper.putInt2(this, "LOGIN_COUNT", 0);
            PreferenceHelper.putBoolean2(this, "SHOWED_DIALOG_FOR_LAST_VERSION", false);
        }

        long currentTime = System.currentTimeMillis();
        // Both thresholds come from preferences, with defaults of Timings.TWO_DAYS_MS and 3
        // logins.
        long showRateDialogAfter = PreferenceHelper.getLong2(this, "rate.login.interval", Timings.TWO_DAYS_MS);
        long joinTime = PreferenceHelper.getLong2(this, "JOIN_TIME_MILLIS", currentTime);

        boolean hasPassedInterval = currentTime - joinTime > showRateDialogAfter;

        int showRateDialogAfterLoginCount = PreferenceHelper.getInt2(this, "rate.login.count", 3);
        boolean hasPassedLoginCount = loginCount >= showRateDialogAfterLoginCount;

        boolean alreadyShowedThisVersion = PreferenceHelper.getBoolean2(this, "SHOWED_DIALOG_FOR_LAST_VERSION", false);

        // All three must hold, for example joined three days ago, a stored count of 3 and no
        // prompt yet for this version. The flag is set right away, so the prompt appears once per
        // version whatever the answer; a RESULT_OK for request 5 then shows RateThanksDialog.
        if (hasPassedInterval && hasPassedLoginCount && !alreadyShowedThisVersion) {
            startActivityForResult(new Intent(this, RateActivity.class), 5);
            PreferenceHelper.putBoolean2(this, "SHOWED_DIALOG_FOR_LAST_VERSION", true);
        }


        // The first-visit tip needs a stored client id; its flag is cleared at once, so it is
        // scheduled only on the first such visit even if the activity closes within the one-second
        // delay.
        if (!AppUtils.isAbsent(PreferenceHelper.getClientId(this))) {
            final boolean isFirstTime = PreferenceHelper.getBoolean2(getApplicationContext(),
                    "FIRST_TIME_IN_INBOX_SCREEN", true);
            if (isFirstTime) {
                String title = getResources().getString(R.string.inbox_first_time_message);
                TooltipManager session = new TooltipManager(this);
                newChatButton.postDelayed(new NewChatTipRunnable(this, session, title), 1000);
                PreferenceHelper.putBoolean2(getApplicationContext(), "FIRST_TIME_IN_INBOX_SCREEN", false);
            }
        }

        // Without contact data the chat opens with the session from the intent; with it,
        // SessionResolver finds the session first and hands it to SessionActionListener.
        if (getIntent().getBooleanExtra(".EXTRA_SHOULD_OPEN_CAHT_ACTIVITY", false)) {
            Contact contact = (Contact)getIntent().getParcelableExtra("EXTRA_CONTACT_DATA");
            if (contact == null) {
                ActivityNavigator.openChat(this, (Session) getIntent().getParcelableExtra("bs_session"), null, true);
            } else {
                contactLoader.resolveSession(contact, new SessionActionListener(this));
            }
        }
    }

    @Override
    protected final MessageSelectionListener getSessionListener() {
        return actionHandler;
    }

    @Override
    public final void onContentReady() {
        // Reloads the list and badge once the base class reports its content ready.
        super.onContentReady();
        refreshSessions();
        updateBadge();
    }

    @Override
    protected final void OnActionBarViewInflated(View view) {
        // The toolbar view exists only now, so the badge and overflow button are looked up here;
        // onConnectionLost is called just to wire the overflow button.
        super.OnActionBarViewInflated(view);
        updateEmptyView();
        unreadBadge = (BadgeView) view.findViewById(R.id.badge);
        updateBadge();
        onConnectionLost();
    }

    @Override
    protected final void onConnectionLost() {
        // Here this only attaches the overflow popup listener; exitSearchMode calls it again after
        // the toolbar layout is replaced.
        ImageView menu = (ImageView) findViewById(R.id.overflow);
        menu.setOnClickListener(new MenuOpenClickListener(this, menu));
    }

    @Override
    protected final boolean shouldFinishOnExit() {
        return false;
    }

    /**
     * Does nothing when the manager returns no list. In search mode with a non-empty query and a
     * search field, the adapter's full list is replaced and the query re-applied, so the rows stay
     * filtered; otherwise the rows are replaced, sorted by the adapter's sessionOrder and redrawn.
     */
    public void refreshSessions() {
        sessions = sessionManager3.getSessions();
        if (null != sessions) {
            sessions = sessionManager3.getSessions();
            if (null != sessionsAdapter) {
                if (!AppUtils.isAbsent(searchQuery) && isSearchMode) {
                    if (null != searchEditText && isSearchMode) {
                        sessionsAdapter.allItems = (sessions);
                        sessionsAdapter.getFilter().filter(searchQuery);
                    }
                } else {
                    sessionsAdapter.setItems(sessions);
                    sessionsAdapter.sort(sessionsAdapter.sessionOrder);

                    // Until the inbox has been seen, the Blindspot session at the
                    // top gets a timestamp just above the next session's.
                    if (!PreferenceHelper.isInboxSeen() && sessionsAdapter.items.size() > 1) {
                        if (sessionsAdapter.items.get(0).isBlindspotSession()) {
                            // Example: if the second row has timestamp 5000, the top row gets
                            // 5001.
                            sessionsAdapter.items.get(0).timestamp = sessionsAdapter.items.get(1).timestamp + 1;
                        }
                    }
                    sessionsAdapter.notifyDataSetChanged();
                }

            }

            // The scroll-to-top button shows only with zero or one session, and the empty text
            // only with none.
            boolean isVisible = !((sessions != null) && (sessions.size() > 1));
            scrollToTopButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);

            emptyTextView.setVisibility(sessions.size() == 0 ? View.VISIBLE : View.GONE);

            updateBadge();
            updateEmptyView();

            // While the inbox is unseen, every refresh schedules another SawInboxRunnable three
            // seconds later.
            if (!PreferenceHelper.isInboxSeen()) {
                listView.postDelayed(new SawInboxRunnable(this), 3000);
            }
        }

    }

    /**
     * Unblocks a blocked session and blocks any other; the progress shows until the server
     * answers.
     */
    public final void changeBlockState(Session session, boolean finishActivity, IBlockProgress blockProgress) {
        BlockManager blockManager = new BlockManager(this);
        if (session.blockStatus == 1) {
            blockManager.unblockSession(session, finishActivity, blockProgress);
        } else {
            blockManager.blockSession(session, finishActivity, blockProgress);
        }
    }

    /**
     * Asks before deleting the checked rows. On confirm the action removes each, the last position
     * first so the others still hold, and is then told that the delete is done.
     */
    public final void deleteSelectedItems(ListView listView, final DataAction<Session> action) {
        // Read now: the checks are cleared when the action mode finishes.
        final SparseBooleanArray checked = listView.getCheckedItemPositions().clone();
        // The count only shapes the dialog's texts.
        int count = listView.getCheckedItemCount();
        DialogUtils.showDialogSafely(DialogFactory.createMessageDialog(this, action.getDeleteText(count),
                action.getDeleteButtonText(count), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The array can hold false entries for rows that were unchecked, so only
                        // true ones are removed; with rows 1 and 4 checked, 4 goes before 1.
                        for (int i = checked.size() - 1; i >= 0; i--) {
                            if (checked.valueAt(i)) {
                                action.remove(checked.keyAt(i));
                            }
                        }
                        action.notifyDataSetChanged();
                        action.onPostDeleted();
                    }
                }));
    }

    private void updateBadge() {
        // Skipped until the toolbar's badge view has been found.
        if (null != unreadBadge) {
            int unreadCount = sessionManager3.getUnreadCount();
            unreadBadge.setCount(unreadCount, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Returning in search mode brings the keyboard back and re-runs a non-empty query before
        // the refresh below.
        if (isSearchMode) {
            ViewUtils.showKeyboardDelayed(this, searchEditText);

            if (AppUtils.isPresent(searchQuery) && sessionsAdapter != null) {
                sessionsAdapter.getFilter().filter(searchQuery);
            }
        }

        refreshSessions();
        AnalyticsEvent.Builder event = new AnalyticsEvent.Builder(EventCodes.INBOX, BSApplication.getInstance());
        event.modifyMechanic = true;
        AnalyticsLib.sendAnalyticsEvent(event.build());

        if (getIntent().getBooleanExtra(".EXTRA_FROM_NEW_CONTACT", false)) {
            // Removing the extra keeps later resumes of the same intent from showing the toast
            // again.
            getIntent().removeExtra(".EXTRA_FROM_NEW_CONTACT");
            Toast.makeText(this, getString(R.string.message_fragment_created), Toast.LENGTH_SHORT).show();
        }

        // The Handler is created on the thread running onResume, so InboxStartupRunnable runs
        // there one second after every resume.
        new Handler().postDelayed(new InboxStartupRunnable(this), 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 5 is the rate screen started in onCreate.
        if (resultCode == RESULT_OK && requestCode == 5) {
            DialogUtils.showFragment(getSupportFragmentManager(), RateThanksDialog.newInstance());
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves search mode and closes the screen only outside it.
        if (isSearchMode) {
            exitSearchMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void navigateBack() {
        if (null != searchEditText) {
            if (isSearchMode) {
                ViewUtils.hideKeyboard(this, searchEditText);
            }
        }
        super.navigateBack();
    }

    /**
     * Re-inflating the standard toolbar layout discards the search field, so the overflow listener
     * and the badge view are wired again afterwards. The query is cleared before refreshSessions
     * so the full, sorted list comes back.
     */
    public final void exitSearchMode() {
        newChatButton.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
        isSearchMode = false;
        setListDimmed(false);

        // Replace custom layout with regular action bar.
        inflateCustomLayout(R.layout.popups_menu_inbox);
        ViewUtils.crossfadeToolbar(R.color.toolbar_dark, R.color.bs_blue, this, toolbar);
        onConnectionLost();
        updateEmptyView();
        supportInvalidateOptionsMenu();

        unreadBadge = (BadgeView) findViewById(R.id.badge);
        updateBadge();
        searchQuery = "";
        refreshSessions();
    }

    @SuppressLint("NewApi")
    public final void enterSearchMode() {
        // Sets the flag and dims the list before swapping the toolbar for the search layout, then
        // wires the field's text watcher, a touch listener and the clear icon, and opens the
        // keyboard.
        isSearchMode = true;
        setListDimmed(true);

        View view = inflateCustomLayout(R.layout.popup_inbox_search);
        ViewUtils.crossfadeToolbar(R.color.bs_blue, R.color.toolbar_dark, this, toolbar);

        searchEditText = (RobotoEditText) view.findViewById(R.id.inboxSearchEditText);
        // Done action key, with each word capitalised.
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        searchEditText.clearFocus();

        searchIcon = (ImageView) findViewById(R.id.search);
        searchIcon.setOnClickListener(new InboxClearClickListener(this));

        searchEditText.addTextChangedListener(new InboxSearchWatcher(this));

        searchEditText.setOnTouchListener(new InboxSearchTouchListener(this));
        if (null != searchEditText) {
            ViewUtils.showKeyboard(getApplicationContext(), searchEditText);
        }
    }

    /**
     * Returns early when the state is unchanged. Dimming draws the list through a hardware layer
     * with a multiply color filter and installs InboxTouchListener; undimming sets the layer with
     * a plain paint, so nothing is filtered.
     */
    private void setListDimmed(boolean dimmed) {
        if (dimmed == listDimmed) {
            return;
        }
        listDimmed = dimmed;

        Paint paint = new Paint();

        if (dimmed) {
            paint.setColor(Color.GRAY);
            paint.setColorFilter(new PorterDuffColorFilter(0x40FFFFFF, PorterDuff.Mode.MULTIPLY));
        }
        listView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        listView.requestLayout();
        if (dimmed) {
            listView.setOnTouchListener(new InboxTouchListener(this));
        }
    }

    private void updateEmptyView() {
        // Found again on each call; it is hidden when the loaded list is empty and shown
        // otherwise, also before any list has loaded.
        emptyView = findViewById(R.id.emptyView);
        if (null != emptyView) {
            if (sessions != null && sessions.size() <= 0) {
                emptyView.setVisibility(View.INVISIBLE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            emptyView.setOnClickListener(new ClearSearchClickListener(this));
        }
    }

    @Override
    public final void onDurationReady(final int duration) {
        // Posts to the UI thread so the runnable can touch views whatever thread reports the
        // duration.
        runOnUiThread(new InboxVisibilityRunnable(this, duration));
    }

}
