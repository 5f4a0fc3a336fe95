package unnamed;

import android.content.Context;

import com.solberen.blindspot.R;

/**
 * The status row for a block by the peer, which changes what the chat allows (view type 8).
 */
public final class FeatureChangeStatusItem extends StatusItem {

    public FeatureChangeStatusItem(Context context, MessageActionHandler actionHandler) {
        super(context, actionHandler);
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.chat_item_status_feature_change;
    }
}
