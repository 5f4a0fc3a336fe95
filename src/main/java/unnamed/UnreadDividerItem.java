package unnamed;

import android.content.Context;

import com.solberen.blindspot.R;

import java.util.List;

/**
 * The row above the first unread message of a freshly opened chat, telling how many messages are
 * new (view type 13). ChatAdapter.removeUnreadDivider takes it out again.
 */
public final class UnreadDividerItem extends ChatItem<PlainTextViewHolder> {

    private final Context context;
    private final ChatAdapter adapter;
    private final int unreadCount;

    public UnreadDividerItem(Context context, ChatAdapter adapter, int unreadCount) {
        this.context = context;
        this.adapter = adapter;
        this.unreadCount = unreadCount;
    }

    @Override
    public int getItemViewType() {
        return 13;
    }

    @Override
    public void bindViewHolder(PlainTextViewHolder holder, int position) {
        // The row carries no message.
        holder.message = null;
        holder.textView.setText(unreadCount == 1
                ? context.getString(R.string.banner_single)
                : context.getString(R.string.banner_multiple, unreadCount));
    }

    @Override
    public void bindPayloads(PlainTextViewHolder holder, int position, List<Object> payloads) {
        bindViewHolder(holder, position);
    }
}
