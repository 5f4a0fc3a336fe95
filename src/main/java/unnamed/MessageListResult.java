/*
 * Holds a loaded message list and the index of one message in it, -1 when the one-argument
 * constructor is used.
 */
package unnamed;

import com.solberen.blindspot.models.MessageObj;

import java.util.ArrayList;

public final class MessageListResult {
    public ArrayList<MessageObj> messages;
    /**
     * -1 means no position; MessageListLoader sets 0 when its anchor is absent.
     */
    public int position = -1;

    public MessageListResult(ArrayList<MessageObj> messages) {
        this(messages, -1);
    }

    public MessageListResult(ArrayList<MessageObj> messages, int position) {
        this.messages = messages;
        this.position = position;
    }
}
