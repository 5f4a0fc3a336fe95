package com.solberen.blindspot.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;

import com.solberen.blindspot.R;
import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.models.Session;

import unnamed.BlockActivityCallback;
import unnamed.BlockMessageListener;
import unnamed.MessageSelectionListener;

/**
 * Blocks or unblocks the session of the chat (extra bs_session). On
 * success the chat gets RESULT_OK with .EXTRA_BLOCK_USER_VALUE.
 */
public class BlockActivity extends ChatBaseActivity {

    public final MessageNavigator navigator = new MessageNavigator();
    private Session session;
    private Switch blockSwitch;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = getIntent().getParcelableExtra("bs_session");

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        blockSwitch = new Switch(this);
        blockSwitch.setText(R.string.blocked);
        blockSwitch.setChecked(session != null && session.isBlocked());
        progressBar = new ProgressBar(this);
        progressBar.setVisibility(View.GONE);
        layout.addView(blockSwitch);
        layout.addView(progressBar);
        setContentView(layout);

        blockSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBlocked(blockSwitch.isChecked());
            }
        });
    }

    /**
     * A temp session has no server side yet: the choice goes straight back to the chat.
     */
    private void setBlocked(boolean blocked) {
        if (session == null) {
            return;
        }
        if (session.isSessionTemp()) {
            Intent intent = getIntent();
            intent.putExtra(".EXTRA_BLOCK_USER_VALUE", blocked);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (blocked) {
            getPresenter(this).setBlockedInternal(true, session, true, new BlockActivityCallback(this), null, null);
        } else {
            getPresenter(this).setBlocked(session, true, new BlockActivityCallback(this), null, null);
        }
    }

    /**
     * True while a request runs: the switch is disabled and the progress shows. Afterwards the
     * switch shows the session's state again (a failed request leaves it unchanged).
     */
    public static void switchState(BlockActivity activity, boolean inProgress) {
        activity.blockSwitch.setEnabled(!inProgress);
        if (!inProgress) {
            activity.blockSwitch.setChecked(activity.session.isBlocked());
        }
        activity.progressBar.setVisibility(inProgress ? View.VISIBLE : View.GONE);
    }

    @Override
    protected MessageSelectionListener getSessionListener() {
        return new BlockMessageListener(this);
    }

    /** Shows the messages that arrive while this screen is open: notification and banner. */
    public final class MessageNavigator {
        public final void openMessage(MessageObj message) {
            if (message != null && message.direction == 1) {
                notificationHelper.showNotification(message);
                messageRouter.route(message, getSupportFragmentManager());
            }
        }
    }
}
