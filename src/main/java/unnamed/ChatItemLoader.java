package unnamed;

import android.content.Context;

import java.util.List;

/**
 * First row of a chat that has older messages than those loaded (view type 14). Its button asks
 * for the older page (ClearHistoryClickListener, set by ChatAdapter); MessageListScroller adds
 * and removes it.
 */
public final class ChatItemLoader extends ChatItem<PlaceholderViewHolder> {

    private final Context context;
    private final ChatAdapter adapter;

    public ChatItemLoader(Context context, ChatAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    public int getItemViewType() {
        return 14;
    }

    @Override
    public void bindViewHolder(PlaceholderViewHolder holder, int position) {
        // The row carries no message.
        holder.message = null;
    }

    @Override
    public void bindPayloads(PlaceholderViewHolder holder, int position, List<Object> payloads) {
        bindViewHolder(holder, position);
    }
}
