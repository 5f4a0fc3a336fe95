package unnamed;

/**
 * What a status row's holder needs from the status item it was inflated for: the layout it uses
 * and the handler that acts on taps.
 */
public interface ItemCallbacks {
    MessageActionHandler getActionHandler();

    int getLayoutResId();
}
