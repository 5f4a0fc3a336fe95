/*
 * Drives the contextual action bar shown while chat messages are selected. onPrepareActionMode
 * sets the title to the selection count and shows each action only where it applies.
 * onActionItemClicked collects the selected messages from the adapter and runs one action, and
 * onDestroyActionMode drops the activity's reference to the mode and clears the adapter selection.
 * Every action except delete uses only the first collected message; delete hands all of them, with
 * their positions, to a confirmation dialog.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.solberen.blindspot.R;
import com.solberen.blindspot.activities.ChatActivity;
import com.solberen.blindspot.models.MessageObj;

import java.util.ArrayList;

/**
 * Action mode of the chat list, started by a long press on a message. Share, save, copy and
 * forward act on a single selected message; delete acts on all selected ones.
 */
public final class ActionModeCallback implements ActionMode.Callback {

    private final ChatActivity activity;
    private final ChatAdapter adapter;

    public ActionModeCallback(ChatActivity activity, ChatAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.chat_action_mode_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        int selectedCount = adapter.getSelectedItemCount();
        mode.setTitle(String.valueOf(selectedCount));

        boolean isTextMessage = false;
        boolean mediaShareable = false;
        boolean isAudio = false;

        // With zero or several messages selected, share, save, copy and forward are hidden.
        if (selectedCount == 1) {
            MessageObj message = adapter.getFirstSelectedMessage();
            if (message != null) {
                // A text message with empty text does not count as text, which keeps copy hidden.
                isTextMessage = message.isTextMessage() && !TextUtils.isEmpty(message.text);
                mediaShareable = isMediaShareable(message);
                isAudio = message.isAudioMessage();
            }
        }

        // Share is only for media; a text message is excluded even when isMediaShareable holds.
        menu.findItem(R.id.action_share).setVisible(mediaShareable && !isTextMessage);
        // Save further needs DeviceConfig.hasJellyBean and excludes audio as well as text.
        menu.findItem(R.id.action_save).setVisible(mediaShareable && DeviceConfig.hasJellyBean && !isAudio && !isTextMessage);
        menu.findItem(R.id.action_copy).setVisible(isTextMessage);
        // Unlike share, forward is allowed for text messages too, as long as isMediaShareable
        // holds.
        menu.findItem(R.id.action_forward).setVisible(mediaShareable);
        menu.findItem(R.id.action_delete).setVisible(selectedCount > 0);
        return true;
    }

    /**
     * System rows are never shared; incoming media only once it is downloaded.
     */
    private static boolean isMediaShareable(MessageObj message) {
        // Outgoing media qualifies whatever its sync status; incoming media needs syncStatus 3.
        return !message.isSystemMessage() && message.mediaData != null
                && (!message.isIncomingMessage() || message.mediaData.syncStatus == 3);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Positions whose message is missing are skipped, so messages can be shorter than
        // positions; the full positions array is still passed to DeleteMessagesListener.
        int[] positions = adapter.getSelectedPositions();
        ArrayList<MessageObj> messages = new ArrayList<>(positions.length);
        for (int position : positions) {
            MessageObj message = adapter.getMessageAt(position);
            if (message != null) {
                messages.add(message);
            }
        }
        // An empty selection keeps the mode open.
        if (messages.isEmpty()) {
            return true;
        }

        MessageObj first = messages.get(0);
        switch (item.getItemId()) {
            case R.id.action_share:
                ShareManager.share(activity, first);
                break;

            case R.id.action_save:
                new MediaSaver(activity).saveMedia(first);
                break;

            case R.id.action_copy:
                // Empty text copies nothing, but the mode is still finished below.
                if (!TextUtils.isEmpty(first.text)) {
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("", first.text));
                    Toast.makeText(activity.getApplicationContext(), R.string.text_copied_to_clipboard, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.action_forward:
                ActivityNavigator.openContact(activity, first);
                break;

            case R.id.action_delete: {
                // The rows go only once the user confirms; DeleteMessagesListener finishes the mode.
                int count = messages.size();
                // One message uses the singular text; more use the plural string formatted with
                // the count, e.g. 3 for three messages.
                String text = count == 1 ? activity.getString(R.string.dialog_delete)
                        : activity.getString(R.string.dialog_delete_messages, count);
                MessageActionArgs args = new MessageActionArgs(DataManager.getInstance(), activity.fragmentHelper);
                DeleteMessagesListener listener = new DeleteMessagesListener(args, messages, activity, adapter, activity.session, positions);
                DialogUtils.showDialogSafely(DialogFactory.createMessageDialog(activity, text,
                        activity.getString(R.string.button_delete), listener));
                // Returning here skips mode.finish(), so the selection stays marked while the
                // dialog is showing.
                return true;
            }

            default:
                // Unknown items leave the mode open.
                return false;
        }
        // Share, save, copy and forward end the mode here, and that leads to onDestroyActionMode
        // clearing the selection.
        mode.finish();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // The activity no longer points to a finished mode.
        activity.actionMode = null;
        adapter.clearSelection();
    }
}
