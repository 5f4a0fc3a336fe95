package unnamed;

import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ListView;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.R;
import com.solberen.blindspot.activities.BaseActivity;
import com.solberen.blindspot.activities.InboxActivity;
import com.solberen.blindspot.managers.SessionSynchronizer;
import com.solberen.blindspot.models.Session;
import com.solberen.blindspot.views.RobotoTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Contextual action mode for inbox threads: delete acts on all checked sessions, block on a single
 * one.
 */
public final class InboxMultiChoiceListener implements AbsListView.MultiChoiceModeListener {

    private final ListView listView;
    private final SessionListAdapter sessionsAdapter;
    private final WeakReference<InboxActivity> ref;
    private ActionMode actionMode;
    private RobotoTextView textViewCount;
    private final Context context;

    public InboxMultiChoiceListener(InboxActivity activity, ListView listView, SessionListAdapter sessionsAdapter) {
        this.listView = listView;
        this.sessionsAdapter = sessionsAdapter;
        this.ref = new WeakReference<>(activity);
        // The application context is used for strings and session updates so that they do not
        // depend on the activity.
        this.context = activity.getApplicationContext();
    }

    @Override
    public final void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        final int checkedItemCount = listView.getCheckedItemCount();
        if (checkedItemCount > 0) {
            mode.setTitle(String.valueOf(checkedItemCount));
        }
        mode.invalidate();
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Captured at creation, so invalidateActionMode works as soon as the mode starts.
        actionMode = mode;
        InboxActivity activity = ref.get();
        if (activity != null) {
            mode.getMenuInflater().inflate(R.menu.inbox_action_mode_menu, menu);
            ViewUtils.setStatusBarColor2(activity, R.color.bs_dark_grey);
        }
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        final int checkedItemCount = listView.getCheckedItemCount();

        InboxActivity activity = ref.get();
        if (textViewCount == null && activity != null) {
            textViewCount = ViewUtils.createActionBarTitle(activity, mode);
        }
        if (textViewCount != null) {
            textViewCount.setText(String.valueOf(checkedItemCount));
        }

        MenuItem blockMenuItem = mode.getMenu().findItem(R.id.action_block);
        // Block is shown only when exactly one session is checked, its blockStatus is not 2 and
        // it is not the built-in session "-666".
        boolean showBlockAction = false;
        if (checkedItemCount == 1) {
            ArrayList<Session> checkedItems = sessionsAdapter.getCheckedSessions(listView);
            if (!checkedItems.isEmpty()) {
                Session checkedSession = checkedItems.get(0);
                showBlockAction = checkedSession.blockStatus != 2 && !"-666".equals(checkedSession.serverId);
                if (showBlockAction) {
                    // blockStatus 1 shows the unblock icon; any other allowed status shows the
                    // block icon.
                    boolean isBlocked = checkedSession.blockStatus == 1;
                    blockMenuItem.setIcon(isBlocked ? R.drawable.unblock_button_selector : R.drawable.block_button_selector);
                }
            }
        }
        blockMenuItem.setVisible(showBlockAction);
        return false;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        InboxActivity activity = ref.get();
        if (activity == null) {
            return true;
        }
        switch (item.getItemId()) {
            case R.id.action_delete:
                confirmDelete(activity, sessionsAdapter.getCheckedSessions(listView));
                // Sent when the delete is asked for, whatever the user then chooses.
                AnalyticsLib.sendAnalyticsEvent(
                        new AnalyticsEvent.Builder(EventCodes.DELETED_THREAD, BSApplication.getInstance()).build());
                break;
            case R.id.action_block:
                ArrayList<Session> checked = sessionsAdapter.getCheckedSessions(listView);
                // Block is offered only with one checked item.
                if (!checked.isEmpty()) {
                    Session session = checked.get(0);
                    BlockUserHelper presenter = BaseActivity.getPresenter(activity);
                    if (session.blockStatus == 1) {
                        presenter.setBlocked(session, false, null, null, null);
                    } else {
                        presenter.setBlockedInternal(true, session, false, null, null, null);
                    }
                }
                break;
            default:
                return false;
        }
        // Only reached for handled items while the activity is alive.
        mode.finish();
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        actionMode = null;
        textViewCount = null;
        InboxActivity activity = ref.get();
        if (activity != null) {
            ViewUtils.setStatusBarColor2(activity, R.color.bs_yellow);
        }
    }

    public final void invalidateActionMode() {
        if (actionMode != null) {
            actionMode.invalidate();
        }
    }

    /**
     * Asks before deleting. On confirm each session leaves the list and is saved with status 3.
     */
    private void confirmDelete(InboxActivity activity, final ArrayList<Session> sessions) {
        int selectedCount = sessions.size();
        if (selectedCount == 0) {
            return;
        }
        String text = selectedCount == 1 ? context.getString(R.string.dialog_delete_chat)
                : context.getString(R.string.dialog_delete_chats, selectedCount);
        // The plural button text is used only when more than one chat is selected.
        String buttonText = context.getString(selectedCount > 1 ? R.string.button_delete_chats
                : R.string.button_delete_chat);
        DialogUtils.showDialogSafely(DialogFactory.createMessageDialog(activity, text, buttonText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (Session session : sessions) {
                            sessionsAdapter.items.remove(session);
                            if (sessionsAdapter.allItems != null) {
                                sessionsAdapter.allItems.remove(session);
                            }
                            new SessionSynchronizer(context, session).updateSessionStatus(3).commit();
                        }
                        sessionsAdapter.notifyDataSetChanged();
                    }
                }));
    }
}
