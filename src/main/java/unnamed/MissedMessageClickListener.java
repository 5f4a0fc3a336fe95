package unnamed;

/**
 * Listener for a tap on a chat bubble's fail icon. ChatMessageView only takes it, so no member is
 * called yet.
 */
public interface MissedMessageClickListener {
}
