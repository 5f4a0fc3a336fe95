package unnamed;

/**
 * Told by InternetBroadcastReceiver when the network comes or goes. The one connectivity
 * callback: screens enable their input with it, the chat service reconnects or stops.
 */
public interface ActionModeProvider {

    /**
     * @param connected true when a network is available again
     */
    void setInputEnabled(boolean connected);
}
