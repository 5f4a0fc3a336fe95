package unnamed;

/** Interface definition for a callback invoked while counting down.
 */
public interface TickListener
{
    /** Called for each tick of the countdown.
     *
     * @param millisLeft the remaining milliseconds.
     */
    void onTick(long millisLeft);

    /**
     * Called once when the countdown is finished.
     */
    void onFinished();
}
