/*
 * Chat holder for status rows. It adds name, date, preview text and container views and keeps the
 * ItemCallbacks it is given.
 */
package unnamed;

import com.solberen.blindspot.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solberen.blindspot.views.RobotoTextView;

public final class StatusViewHolder extends ChatMessageViewHolder {

    public final TextView nameView;
    public final TextView dateView;
    public final RobotoTextView previewText;
    public final ViewGroup container;
    public final ItemCallbacks callbacks;

    public StatusViewHolder(View itemView, ItemCallbacks callbacks) {
        super(itemView);
        this.callbacks = callbacks;
        nameView = (TextView) itemView.findViewById(R.id.chat_status_name);
        dateView = (TextView) itemView.findViewById(R.id.chat_status_date);
        // Shares the text_view id with TextMessageViewHolder and requires it to be a
        // RobotoTextView.
        previewText = (RobotoTextView) itemView.findViewById(R.id.text_view);
        container = (ViewGroup) itemView.findViewById(R.id.chat_status_container);
    }

}
