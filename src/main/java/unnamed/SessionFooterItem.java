package unnamed;

import android.content.Context;

import java.util.List;

/**
 * Last row of a chat whose session still waits for the user's answer (view type 15, the
 * "session answered" status layout). ChatAdapter keeps new messages above it and removes it in
 * finishSession. The text comes from the row layout.
 */
public final class SessionFooterItem extends ChatItem<StatusViewHolder> {

    private final Context context;
    private final ChatAdapter adapter;

    public SessionFooterItem(Context context, ChatAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    public int getItemViewType() {
        return 15;
    }

    @Override
    public void bindViewHolder(StatusViewHolder holder, int position) {
        // The row carries no message.
        holder.message = null;
    }

    @Override
    public void bindPayloads(StatusViewHolder holder, int position, List<Object> payloads) {
        bindViewHolder(holder, position);
    }
}
