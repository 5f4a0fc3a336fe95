/*
 * Handles a tap on the notification banner body by acting on the shown message's operation code,
 * then dismisses the dialog on every path. For code 1 it reads the unread count from the owner's
 * store. With exactly one unread message it opens that message's chat; otherwise it starts
 * InboxActivity, unless the dialog's host activity already is one. Codes 40, 42 and 50 take the
 * open-chat path directly, and any other code only dismisses. The open-chat path finishes a host
 * ChatActivity first, resolves a Session from the message and, if one is found, marks it read
 * through sessionStore before opening the chat.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solberen.blindspot.activities.ChatActivity;
import com.solberen.blindspot.activities.InboxActivity;
import com.solberen.blindspot.models.Session;

final class ActionClickListener implements View.OnClickListener {
    /**
     * Supplies the message, store, sessionStore and host activity that every branch reads; the
     * dialog sets this listener on its root view.
     */
    final NotificationDialogFragment owner;

    ActionClickListener(NotificationDialogFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        Session session;
        switch (owner.message.operationCode) {
            case 1:
                int unreadCount = owner.store.getUnreadCount();
                if (unreadCount == 1) {
                    // Finishing a host ChatActivity first means the chat opened below does not sit
                    // on top of the old chat screen.
                    if (owner.getActivity() != null && owner.getActivity().getComponentName().getClassName().equals(ChatActivity.class.getName())) {
                        owner.getActivity().finish();
                    }
                    // A null session skips both the read mark and navigation; the dialog is still
                    // dismissed after the switch.
                    session = Session.getFromMessage(owner.getContext(), owner.message);
                    if (session != null) {
                        owner.sessionStore.markSessionRead(session);
                        ActivityNavigator.openChat(owner.getActivity(), session, null, false);
                        break;
                    }
                } else if (!owner.getActivity().getComponentName().getClassName().equals(InboxActivity.class.getName())) {
                    Activity activity = owner.getActivity();
                    Intent intent = new Intent(activity, InboxActivity.class);
                    intent.addFlags(67108864);
                    activity.startActivity(intent);
                    break;
                }
                break;
            // Same open-chat steps as the single-unread branch of case 1, but with no unread-count
            // check.
            case 40:
                if (owner.getActivity() != null && owner.getActivity().getComponentName().getClassName().equals(ChatActivity.class.getName())) {
                    owner.getActivity().finish();
                }
                session = Session.getFromMessage(owner.getContext(), owner.message);
                if (session != null) {
                    owner.sessionStore.markSessionRead(session);
                    ActivityNavigator.openChat(owner.getActivity(), session, null, false);
                    break;
                }
                break;
            case 42:
                if (owner.getActivity() != null && owner.getActivity().getComponentName().getClassName().equals(ChatActivity.class.getName())) {
                    owner.getActivity().finish();
                }
                session = Session.getFromMessage(owner.getContext(), owner.message);
                if (session != null) {
                    owner.sessionStore.markSessionRead(session);
                    ActivityNavigator.openChat(owner.getActivity(), session, null, false);
                    break;
                }
                break;
            case 50:
                if (owner.getActivity() != null && owner.getActivity().getComponentName().getClassName().equals(ChatActivity.class.getName())) {
                    owner.getActivity().finish();
                }
                session = Session.getFromMessage(owner.getContext(), owner.message);
                if (session != null) {
                    owner.sessionStore.markSessionRead(session);
                    ActivityNavigator.openChat(owner.getActivity(), session, null, false);
                    break;
                }
                break;
            default:
                break;
        }
        // Reached after every case, including unknown codes and a null session.
        owner.dismiss();
    }
}
