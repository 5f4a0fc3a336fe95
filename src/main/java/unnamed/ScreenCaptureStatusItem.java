package unnamed;

import android.content.Context;

import com.solberen.blindspot.R;

/**
 * The status row for a reveal received, with the revealed picture (view type 11).
 */
public final class ScreenCaptureStatusItem extends StatusItem {

    public ScreenCaptureStatusItem(Context context, MessageActionHandler actionHandler) {
        super(context, actionHandler);
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.chat_item_status_screen_capture;
    }
}
