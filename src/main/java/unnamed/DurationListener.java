/*
 * Single-method callback that is told when a duration value changes.
 */
package unnamed;

public interface DurationListener {
    void onDurationChanged(int duration);
}
