package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.solberen.blindspot.models.MessageObj;

import java.util.List;

/**
 * A system (log) message shown as a status row. The view type comes from the message's operation
 * code (see ChatItemFactory) and picks the status layout in ChatAdapter.
 */
public final class LogMessageItem extends BaseMessageItem {

    private final int viewType;

    public LogMessageItem(Context context, MessageObj message, ChatAdapter chatAdapter, DataManager manager, int viewType) {
        super(context, message, chatAdapter, manager);
        this.viewType = viewType;
    }

    @Override
    public final int getItemViewType() {
        return viewType;
    }

    @Override
    protected final void bindViewHolder(BsViewHolder holder) {
        StatusViewHolder viewHolder = (StatusViewHolder) holder;
        final MessageObj message = viewHolder.message;
        // A log message that carries text (a revealed name, the apology notice) shows it; an empty
        // text leaves the layout's own wording.
        if (viewHolder.previewText != null && !TextUtils.isEmpty(message.text)) {
            viewHolder.previewText.setText(message.text);
        }
    }

    /**
     * Payload updates are ignored; status rows have no sync state.
     */
    @Override
    public final void bindPayloads(BsViewHolder holder, List payloads) {
    }
}
