/*
 * A synchronized on/off flag that starts cleared; MessagingConnection uses it to mark an
 * intentional close.
 */
package unnamed;

public final class ToggleFlag {
    private int value = 0;

    public final synchronized void clear() {
        this.value = 0;
    }

    public final synchronized void set() {
        this.value = 1;
    }

    public final synchronized boolean isSet() {
        return this.value == 1;
    }
}
