package unnamed;

import android.content.Context;

import java.util.List;

/**
 * Last row of a chat whose session suggests blocking: its button asks to confirm the block
 * (SessionRefreshClickListener, set by ChatAdapter for view type 12). The text comes from the
 * row layout.
 */
public final class BlockSuggestionItem extends ChatItem<RobotoTextViewHolder> {

    private final Context context;
    private final ChatAdapter adapter;

    public BlockSuggestionItem(Context context, ChatAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    public int getItemViewType() {
        return 12;
    }

    @Override
    public void bindViewHolder(RobotoTextViewHolder holder, int position) {
        // The row carries no message.
        holder.message = null;
    }

    @Override
    public void bindPayloads(RobotoTextViewHolder holder, int position, List<Object> payloads) {
        bindViewHolder(holder, position);
    }
}
