/*
 * Runs the contextual action bar for selecting several inbox sessions. A check change sets the
 * title to the count and invalidates the mode. onPrepareActionMode shows block or unblock only for
 * one eligible session. A click deletes the checked sessions through sessionDataAction, or toggles
 * the block state of the single one, and then finishes the mode. The activity is read through a
 * weak reference, and a missing activity skips the action.
 */
package unnamed;

import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ListView;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.R;
import com.solberen.blindspot.activities.InboxActivity;
import com.solberen.blindspot.interfaces.DataAction;
import com.solberen.blindspot.managers.SessionSynchronizer;
import com.solberen.blindspot.models.Session;
import com.solberen.blindspot.utils.BlockProgressDialog;
import com.solberen.blindspot.utils.UiUtils;
import com.solberen.blindspot.views.RobotoTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class InboxMultiChoiceListener implements AbsListView.MultiChoiceModeListener {

    @Nullable
    private final ListView mListView;
    private final SessionListAdapter inboxAdapter;
    private final WeakReference<InboxActivity> ref;
    @Nullable
    private ActionMode actionMode;
    private RobotoTextView textViewCount;
    private final Context context;
    private final Activity activity;

    public InboxMultiChoiceListener(final InboxActivity activity, final ListView listView, final SessionListAdapter inboxAdapter) {
        this.mListView = listView;
        this.inboxAdapter = inboxAdapter;
        this.ref = new WeakReference<>(activity);
        this.context = activity.getApplicationContext();
        this.activity = activity;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        if (mListView != null) {
            final int checkedItemCount = mListView.getCheckedItemCount();
            if (checkedItemCount > 0) {
                // The title is just the number, such as "3". When the count reaches zero, the
                // previous title stays.
                mode.setTitle(String.valueOf(checkedItemCount));
            }
            mode.invalidate();
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        actionMode = mode;
        InboxActivity activity = ref.get();
        if (activity != null) {
            mode.getMenuInflater().inflate(R.menu.inbox_action_mode_menu, menu);

            // change  status bar color
            UiUtils.changeStatusBarColor(activity, R.color.bs_dark_grey);
        }

        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        final int checkedItemCount = mListView.getCheckedItemCount();

        if (textViewCount == null) {
            textViewCount = UiUtils.initCustomTextView(activity, mode);
        }

        if (textViewCount != null) {
            textViewCount.setText("" + checkedItemCount);
        }

        // The block item is read from the mode's own menu, not from the menu parameter.
        MenuItem blockMenuItem = mode.getMenu().findItem(R.id.action_block);
        boolean singleItemChecked = checkedItemCount == 1;

        boolean showBlockAction = false;
        if (singleItemChecked) {
            ArrayList<Session> checkedItems = inboxAdapter.getCheckedSessions(mListView);
            Session checkedSession = checkedItems.get(0);

            // Eligible means blockStatus is not 2 and serverId is not "-666". An ineligible
            // session hides the block action.
            showBlockAction = singleItemChecked && checkedSession.blockStatus != 2
                    && !"-666".equals(checkedSession.serverId);
            if (showBlockAction) {
                boolean isBlocked = checkedSession.blockStatus == 1;
                // A session with blockStatus 1 shows the unblock icon, and any other eligible
                // status shows the block icon.
                blockMenuItem.setIcon(isBlocked ? R.drawable.unblock_button_selector : R.drawable.block_button_selector);
            }
        }

        blockMenuItem.setVisible(showBlockAction);
        return false;
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
        InboxActivity activity = ref.get();

        if (activity != null) {
            switch (item.getItemId()) {
                case R.id.action_delete:
                    activity.deleteSelectedItems(mListView, sessionDataAction);
                    // The deleted-thread analytics event is sent after the delete flow is started.
                    AnalyticsLib.sendAnalyticsEvent(
                            new AnalyticsEvent
                                    .Builder(EventCodes.DELETED_THREAD, BSApplication.getContext())
                                    .build());
                    break;
                case R.id.action_block:
                    SparseBooleanArray checkedItemPositions = mListView.getCheckedItemPositions();
                    // Block is offered only with one checked item. The positions keep rows that
                    // were unchecked (false), so the first true key is that item's position.
                    int position = checkedItemPositions.keyAt(checkedItemPositions.indexOfValue(true));//get index of only one item

                    Session session = inboxAdapter.getItem(position);
                    BlockProgressDialog dialog = new BlockProgressDialog(this.activity);
                    // The dialog is built on the strong activity field, while the call goes to the
                    // weakly held one.
                    activity.changeBlockState(session, false, dialog);
                    break;
                default:
                    return false;
            }
            // The mode finishes only when the activity is still present. An unknown item has
            // already returned false.
            mode.finish();
        }

        // If the activity is gone, the click is reported as handled and the mode stays open.
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionMode = null;
        textViewCount = null;
        InboxActivity activity = ref.get();
        if (activity != null) {
            // change  status bar color
            UiUtils.changeStatusBarColor(activity, R.color.bs_yellow);
        }
    }

    public void invalidateActionMode() {
        if (actionMode != null) {
            actionMode.invalidate();
        }
    }

    /**
     * Given to InboxActivity.deleteSelectedItems. It removes rows, saves each session's new
     * status, and refreshes the list afterwards.
     */
    private DataAction<Session> sessionDataAction = new DataAction<Session>() {

        @Override
        public void remove(int index) {
            // The session is read before removeAt so that the index still points at it.
            Session session = inboxAdapter.getItem(index);
            inboxAdapter.removeAt(index);
            // The removed session's status is set to 3 and committed through SessionSynchronizer
            // with the application context.
            new SessionSynchronizer(context, session).updateSessionStatus(3).commit();
        }

        @Override
        public void notifyDataSetChanged() {
            inboxAdapter.notifyDataSetChanged();
        }

        @Override
        public void onPostDeleted() {
            // The sessions are refreshed only if the activity is still alive.
            InboxActivity inboxActivity = ref.get();
            if (inboxActivity != null) {
                inboxActivity.refreshSessions();
            }
        }

        @Override
        public String getDeleteText(int selectedCount) {
            // A count of 1 gives the single-chat text. Any other count is formatted into the
            // plural text.
            return selectedCount == 1 ? context.getString(R.string.dialog_delete_chat) :
                    context.getString(R.string.dialog_delete_chats, selectedCount);
        }

        @Override
        public String getDeleteButtonText(int selectedCount) {
            // Counts above 1 get the plural label. A count of 1 or 0 gets the singular label.
            return context.getString(selectedCount > 1 ? R.string.button_delete_chats
                    : R.string.button_delete_chat);
        }
    };

}
