/*
 * Callback for focus gained (true) or lost (false), as reported by BackKeyEditText.
 */
package unnamed;

public interface FocusListener {
    void onFocusChange(boolean hasFocus);
}
