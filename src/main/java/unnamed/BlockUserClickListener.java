/*
 * On click, opens the block screen from the chat screen, passing the current session and contact
 * id as intent extras, then applies the forward transition.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solberen.blindspot.activities.BlockActivity;
import com.solberen.blindspot.activities.ChatActivity;
import com.solberen.blindspot.models.Session;

public final class BlockUserClickListener implements View.OnClickListener {
    final ChatActivity activity;

    public BlockUserClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Activity host = activity;
        String name = ChatActivity.getActionBarTitle(activity).getText().toString();
        long contactId = ChatActivity.getContactId(activity);
        Session session = ChatActivity.getSession(activity);

        Intent intent = new Intent(host, BlockActivity.class);
        intent.putExtra("bs_session", session);
        intent.putExtra(".EXTRA_CONTACT_ID", contactId);

        // Request code 2 lets the chat activity pick out the block screen's result in its result
        // callback; the transition runs after the launch call.
        host.startActivityForResult(intent, 2);
        ActivityNavigator.applyForwardTransition(host, true);
    }
}
