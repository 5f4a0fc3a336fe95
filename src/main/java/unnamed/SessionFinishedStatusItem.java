package unnamed;

import android.content.Context;

import com.solberen.blindspot.R;

/**
 * The status row for an apology sent or received, which ends the block (view type 9).
 */
public final class SessionFinishedStatusItem extends StatusItem {

    public SessionFinishedStatusItem(Context context, MessageActionHandler actionHandler) {
        super(context, actionHandler);
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.chat_item_status_session_finished;
    }
}
