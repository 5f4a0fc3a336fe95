/*
 * Posted task that asks the user to invite the chat contact by SMS. It first sets the activity's
 * suppress-incoming state, then builds a non-cancelable dialog with the contact's name in the
 * invite message. OK goes to the SMS listener, which reads this runnable's activity; Cancel goes
 * to a tracked dismiss listener.
 */
package unnamed;

import android.app.Activity;

import com.solberen.blindspot.R;
import com.solberen.blindspot.activities.ChatActivity;

public final class InvitePromptRunnable implements Runnable {
    final ChatActivity activity;

    public InvitePromptRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ChatActivity.setSuppressIncoming(activity);

        DialogUtils fragmentHelper = activity.fragmentHelper;
        Activity host = activity;
        String name = ChatActivity.getSession(activity).name;
        android.content.DialogInterface.OnClickListener listener = new SmsInviteClickListener(this);

        AlertDialogBuilder builder = DialogFactory.newDialogBuilder(host);
        // The session name fills the format argument of the invite_message string.
        builder.setMessage(String.format(host.getString(R.string.invite_message), name));
        builder.setNotCancelable();
        builder.setPositiveButton(R.string.ok_btn_txt, listener);
        builder.setNegativeButton(R.string.cancel_btn_txt, new TrackedDismissListener());

        DialogUtils.showDialogSafely(builder.create());
    }
}
