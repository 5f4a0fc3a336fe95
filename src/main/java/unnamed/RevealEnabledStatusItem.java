package unnamed;

import android.content.Context;

import com.solberen.blindspot.R;

/**
 * The status row for a reveal this user sent (operation code 102, view type 10).
 */
public final class RevealEnabledStatusItem extends StatusItem {

    public RevealEnabledStatusItem(Context context, MessageActionHandler actionHandler) {
        super(context, actionHandler);
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.chat_item_status_reveal_enabled;
    }
}
