package unnamed;

import java.util.List;

/**
 * One row of the chat list: it names its view type and binds the holder ChatAdapter created for
 * that type.
 */
public abstract class ChatItem<VH extends BsViewHolder> {

    public abstract int getItemViewType();

    public abstract void bindViewHolder(VH holder, int position);

    public abstract void bindPayloads(VH holder, int position, List<Object> payloads);

}
