/*
 * Single-method callback that receives a duration once it is known.
 */
package unnamed;

public interface DurationCallback {
    void onDurationReady(int duation);
}
