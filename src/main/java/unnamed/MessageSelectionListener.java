/*
 * Callback that receives the MessageObj the user selected.
 */
package unnamed;

import com.solberen.blindspot.models.MessageObj;

public interface MessageSelectionListener {
    void onMessageSelected(MessageObj msgObj);
}
