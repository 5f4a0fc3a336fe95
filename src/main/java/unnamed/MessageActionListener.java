/*
 * Callback for a click or a long click on a chat message.
 */
package unnamed;

import com.solberen.blindspot.models.MessageObj;

public interface MessageActionListener {
    void onMessageClick(MessageObj messageObj);
    void onMessageLongClick(MessageObj messageObj);
}
