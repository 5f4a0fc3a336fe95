package unnamed;

import android.content.Context;

import com.solberen.blindspot.R;

/**
 * The status row shown when the session has been answered (view type 15).
 */
public final class SessionAnsweredStatusItem extends StatusItem {

    public SessionAnsweredStatusItem(Context context, MessageActionHandler actionHandler) {
        super(context, actionHandler);
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.chat_item_status_session_answered;
    }
}
