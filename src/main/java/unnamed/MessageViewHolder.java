/*
 * Base list holder that carries the bound message, which subclasses read when updating their
 * views.
 */
package unnamed;

import android.view.View;

import com.solberen.blindspot.models.MessageObj;

public class MessageViewHolder extends BsViewHolder {

    public MessageObj message;

    public MessageViewHolder(View itemView) {
        super(itemView);
    }

}
