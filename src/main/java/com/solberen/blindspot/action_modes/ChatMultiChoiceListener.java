/*
 * Runs the contextual action bar for selecting several chat messages in a list. A check change
 * recounts the selection and invalidates the mode, which reruns onPrepareActionMode. That method
 * shows share, save, copy and forward only when exactly one suitable message is checked, and
 * onActionItemClicked acts on the checked messages and then finishes the mode. Callbacks that need
 * ChatActivity read it through a weak reference and skip that work once it is gone. Delete passes
 * chatDataAction so the activity's delete flow can remove adapter rows and get its dialog texts.
 */
package com.solberen.blindspot.action_modes;

import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.R;
import com.solberen.blindspot.activities.ChatActivity;
import com.solberen.blindspot.adapters.MessageAdapter;
import com.solberen.blindspot.conf.DeviceConfig;
import com.solberen.blindspot.interfaces.DataAction;
import com.solberen.blindspot.managers.MediaExportManager;
import com.solberen.blindspot.managers.ShareManager;
import com.solberen.blindspot.models.Message;
import com.solberen.blindspot.utils.AnalyticsEvents;
import com.solberen.blindspot.utils.IntentUtils;
import com.solberen.blindspot.utils.UiUtils;
import com.solberen.blindspot.views.RobotoTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ChatMultiChoiceListener implements AbsListView.MultiChoiceModeListener {
    private final ListView listView;
    private final MessageAdapter messageAdapter;
    private final Activity activity;
    /**
     * The create, click and destroy callbacks use this weak reference. The strong activity field
     * is used for the count view, the forward intent and the delete texts.
     */
    private final WeakReference<ChatActivity> ref;
    /**
     * This is set in onItemCheckedStateChanged, not in onCreateActionMode, so invalidateActionMode
     * does nothing until some item's check state has changed.
     */
    private ActionMode actionMode;
    /**
     * Created lazily in onPrepareActionMode and cleared on destroy, so each new action mode gets
     * its own count view.
     */
    private RobotoTextView textViewCount;
    private ShareManager shareManager;
    private MediaExportManager mediaExportManager;

    public ChatMultiChoiceListener(ChatActivity activity, final ListView listView, final MessageAdapter messageAdapter) {
        this.listView = listView;
        this.messageAdapter = messageAdapter;
        this.activity = activity;
        this.ref = new WeakReference<>(activity);
        this.shareManager = new ShareManager();
        this.mediaExportManager = new MediaExportManager(activity);
    }

    /**
     * Replaces the manager that the share action uses on later clicks.
     */
    protected void setShareManager(ShareManager shareManager) {
        this.shareManager = shareManager;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {

        if (listView != null) {
            actionMode = mode;
            // count only positions that are still checked
            int cnt = 0;
            // The array keeps entries for rows that were unchecked. For example, checking rows 2
            // and 5 and then unchecking 2 gives {2:false, 5:true}, which counts as 1.
            SparseBooleanArray checkedItems = listView.getCheckedItemPositions();
            if (checkedItems != null) {
                for (int i = 0; i < checkedItems.size(); i++) {
                    if (checkedItems.valueAt(i)) {
                        cnt++;
                    }
                }
            }
            final int checkedItemCount = cnt;
            // When the count reaches zero, the previous title is left unchanged.
            if (checkedItemCount > 0) {
                mode.setTitle(String.format("%d selected", checkedItemCount));
            }
            // Invalidating reruns onPrepareActionMode, so menu visibility follows the new count.
            mode.invalidate();
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        ChatActivity activity = ref.get();
        if (activity != null) {
            mode.getMenuInflater().inflate(R.menu.chat_action_mode_menu, menu);

            // change  status bar color
            UiUtils.changeStatusBarColor(activity, R.color.bs_dark_grey);
        }
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

        final int checkedItemCount = listView.getCheckedItemCount();

        // The helper may return null, and the guard below allows for that.
        if (textViewCount == null) {
            textViewCount = UiUtils.initCustomTextView(activity, mode);
        }

        if (textViewCount != null) {
            textViewCount.setText("" + checkedItemCount);
        }

        // All four optional actions need exactly one checked message. With zero or several
        // checked, each stays hidden.
        boolean singleMessageSelected = checkedItemCount == 1;

        boolean isTextMessage = false;
        boolean mediaShareable = false;
        boolean isAudio = false;

        if (singleMessageSelected) {
            final Message message = messageAdapter.getCheckedItems(listView).get(0);
            // A text message counts only if its text is non-empty. For example, a text message
            // with empty text shows no copy action.
            isTextMessage = message.isTextMessage() && !TextUtils.isEmpty(message.text);
            mediaShareable = isMediaShareable(message);
            isAudio = message.isAudioMessage();// check if message is audio
        }

        // Result for one shareable message: a text message shows copy and forward, and a media
        // message shows share, forward and, except for audio on devices with Jelly Bean support,
        // save.
        menu.findItem(R.id.action_share).setVisible(mediaShareable && !isTextMessage);
        menu.findItem(R.id.action_save).setVisible(mediaShareable && DeviceConfig.supportJellyBean && !isAudio && !isTextMessage);// if message is audio the button should be not visible
        menu.findItem(R.id.action_copy).setVisible(isTextMessage);// can copy only text message
        menu.findItem(R.id.action_forward).setVisible(mediaShareable);// all opend media can be forwarded even if message is not media
        return false;
    }

    private boolean isMediaShareable(Message message) {
        // A message with direction other than 1 passes. A message with direction 1 passes only
        // when its media syncStatus is 3. System messages never pass.
        return !message.isSystemMessage() && (message.direction != 1 || message.mediaData.syncStatus == 3);
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
        ChatActivity activity = ref.get();
        if (activity != null) {
            // If nothing is checked, the click is reported as handled and the mode stays open.
            ArrayList<Message> messages = messageAdapter.getCheckedItems(listView);

            if (messages.size() == 0) {
                return true;
            }

            switch (item.getItemId()) {
                case R.id.action_share:
                    // The share action is the only one that sends an analytics event.
                    AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(AnalyticsEvents.ANALYTICS_EVENTS.CHAT_SHARE_MESSAGE, BSApplication.getContext()).build());
                    final Message message = messages.get(0);
                    shareManager.share(activity, message);
                    break;

                case R.id.action_delete:
                    // The activity's delete flow uses chatDataAction for adapter removal and
                    // dialog texts. After that, the activity checks whether more messages can be
                    // loaded.
                    activity.deleteSelectedItems(listView, chatDataAction);
                    activity.checkIfHasMoreMessagesToLoad();
                    break;
                case R.id.action_save:
                    final Message saveMessage = messages.get(0);
                    mediaExportManager.saveMediaToLibrary(saveMessage);
                    break;
                case R.id.action_copy:
                    String messageText = messages.get(0).text;
                    // Empty text copies nothing, but the mode still finishes below.
                    if (!TextUtils.isEmpty(messageText)) {
                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("", messageText);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(activity.getApplicationContext(), R.string.text_copied_to_clipboard, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.action_forward:
                    Message forwardMessage = messages.get(0);
                    // Forward uses the strong activity field, not the weakly held one.
                    IntentUtils.startContactActivity(this.activity, forwardMessage);
                    break;
                default:
                    // Returning false for an unknown item leaves the mode open.
                    return false;
            }
            // Every handled action ends the mode, and onDestroyActionMode then restores the status
            // bar.
            mode.finish();
            return true;
        }

        // If the activity has been collected, the click is reported as handled without acting, and
        // the mode stays open.
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionMode = null;
        // Clearing the view makes the next action mode build a fresh count view.
        textViewCount = null;

        ChatActivity activity = ref.get();
        if (activity != null) {
            // change  status bar color
            UiUtils.changeStatusBarColor(activity, R.color.bs_yellow);
        }
    }

    /**
     * Reruns onPrepareActionMode only while a mode is known. Otherwise it does nothing.
     */
    public void invalidateActionMode() {
        if (actionMode != null) {
            actionMode.invalidate();
        }
    }

    /**
     * Given to ChatActivity.deleteSelectedItems as the adapter-side half of message deletion.
     */
    private DataAction<Message> chatDataAction = new DataAction<Message>() {
        @Override
        public void remove(int index) {
            messageAdapter.removeAtPosition(index);
        }

        @Override
        public void notifyDataSetChanged() {
            messageAdapter.notifyDataSetChanged();
        }

        @Override
        public void onPostDeleted() {
            // do nothing
        }

        @Override
        public String getDeleteText(int selectedCount) {
            // A count of 1 gives the single-message text. Any other count, such as 3, is formatted
            // into the plural text.
            return selectedCount == 1 ? activity.getString(R.string.dialog_delete) :
                    activity.getString(R.string.dialog_delete_messages, selectedCount);
        }

        @Override
        public String getDeleteButtonText(int selectedCount) {
            // The button label is the same whatever the count.
            return activity.getString(R.string.button_delete);
        }
    };
}
