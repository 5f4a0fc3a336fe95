/*
 * Gets the flag chosen in FlagOptionsDialog and its message.
 */
package unnamed;

import com.solberen.blindspot.models.MessageObj;

public interface FlagSelectionListener {
    void onFlagSelected(int flag, MessageObj message);
}
