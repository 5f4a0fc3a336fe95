package unnamed;

import android.content.Context;

/**
 * Describes one kind of status row in the chat: the layout it inflates and the handler its
 * clicks go to. ChatAdapter builds one per status view type and hands it to the StatusViewHolder.
 */
public abstract class StatusItem implements ItemCallbacks {
    protected final Context context;
    private final MessageActionHandler actionHandler;

    public StatusItem(Context context, MessageActionHandler actionHandler) {
        this.context = context;
        this.actionHandler = actionHandler;
    }

    @Override
    public final MessageActionHandler getActionHandler() {
        return actionHandler;
    }

    @Override
    public abstract int getLayoutResId();
}
