package unnamed;

/**
 * The unread part of a freshly loaded chat: how many messages are unread and where the first one
 * stands in the list.
 */
public final class UnreadState {
    public final int unreadCount;
    public final int firstUnreadIndex;
    public final boolean hasUnread;

    public UnreadState(int unreadCount, int firstUnreadIndex, boolean hasUnread) {
        this.unreadCount = unreadCount;
        this.firstUnreadIndex = firstUnreadIndex;
        this.hasUnread = hasUnread;
    }
}
