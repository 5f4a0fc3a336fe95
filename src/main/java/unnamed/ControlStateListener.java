/*
 * Callback contract for the controls being toggled shown or hidden, or being reset.
 */
package unnamed;

public interface ControlStateListener {
    void onControlsToggled(boolean shown);

    void onControlsReset();
}
