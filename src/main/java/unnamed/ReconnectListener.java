package unnamed;

/**
 * RetryHandler调用reconnect()的监听者
 * @see RetryHandler
 */
public interface ReconnectListener {
    /**
     * Runs on the RetryHandler's Handler thread, once per retry step that still has tries left.
     */
    void reconnect();
}
