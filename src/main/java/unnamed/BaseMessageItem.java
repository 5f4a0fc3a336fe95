package unnamed;

import android.content.Context;

import com.solberen.blindspot.models.MessageObj;

import java.util.List;

/**
 * A chat row that shows one message. The holder gets the message before the subclass binds it,
 * since the holders read it without a null check.
 */
public abstract class BaseMessageItem extends ChatItem<MessageViewHolder> {

    protected final Context context;
    protected final ChatAdapter adapter;
    protected final DataManager dataManager;
    protected final PayloadHandler payloadHandler;
    private final MessageObj message;

    public BaseMessageItem(Context context, MessageObj message, ChatAdapter adapter, DataManager manager) {
        this(context, message, adapter, manager, null);
    }

    public BaseMessageItem(Context context, MessageObj message, ChatAdapter adapter, DataManager manager, PayloadHandler payloadHandler) {
        this.context = context;
        this.message = message;
        this.adapter = adapter;
        this.dataManager = manager;
        this.payloadHandler = payloadHandler;
    }

    public MessageObj getMessage() {
        return message;
    }

    @Override
    public final void bindViewHolder(MessageViewHolder holder, int position) {
        holder.message = message;
        // A recycled row shows the selection of the action mode, not that of its last message.
        holder.itemView.setSelected(adapter.isSelected(position));
        bindViewHolder(holder);
    }

    @Override
    public final void bindPayloads(MessageViewHolder holder, int position, List<Object> payloads) {
        holder.message = message;
        // No payloads means a full rebind, as RecyclerView does.
        if (payloads == null || payloads.isEmpty()) {
            bindViewHolder(holder, position);
        } else {
            bindPayloads(holder, payloads);
        }
    }

    protected abstract void bindViewHolder(BsViewHolder holder);

    public abstract void bindPayloads(BsViewHolder holder, List payloads);

}
