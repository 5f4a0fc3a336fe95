/*
 * Renders a received reveal message with a bubble, a time label and a positive button. If a
 * ChatItemClickListener is supplied, tapping the button passes the bound Message to
 * viewRevealMessage. handleClickEvent is overridden with an empty body, so the button is the row's
 * only action. Child views are cached in a ViewHolder tagged on the recycled row.
 */
package com.solberen.blindspot.adapters.views.system_messages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solberen.blindspot.R;
import com.solberen.blindspot.adapters.views.interfaces.AdapterView;
import com.solberen.blindspot.interfaces.ChatItemClickListener;
import com.solberen.blindspot.models.Message;
import com.solberen.blindspot.views.chat_bubble.ChatMessageView;

public class RevealReceivedMessage extends AdapterView<Message> {
    private final LayoutInflater inflater;
    private ViewHolder viewHolder;
    private final Context context;
    /**
     * May be null; getView checks it before wiring the button.
     */
    private final ChatItemClickListener chatClickListenr;

    private static class ViewHolder {
        TextView messageTimeTextView;
        TextView messageText;
        ChatMessageView chatMessageView;
        View positiveButton;
    }

    public RevealReceivedMessage(Context context, Message data, ChatItemClickListener chatClickListener) {
        super(data, context);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.chatClickListenr = chatClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chat_reveal_received_layout, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.chatMessageView = (ChatMessageView) convertView;
            viewHolder.messageTimeTextView = (TextView) convertView.findViewById(R.id.textViewMessageTime);
            // Found by the apologize_text id used by the apology layouts; its text is never set
            // here, so it shows whatever the layout defines.
            viewHolder.messageText = (TextView) convertView.findViewById(R.id.apologize_text);
            viewHolder.positiveButton = convertView.findViewById(R.id.positive_button);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.chatMessageView.setData(data);

        viewHolder.messageTimeTextView.setText(data.createdAtString);

        // With a null listener, no handler is installed on this bind.
        if (chatClickListenr != null) {
            viewHolder.positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // data is read from the field when the button is tapped, so the message passed
                    // is the one from the latest setData.
                    chatClickListenr.viewRevealMessage(data);
                }
            });
        }

        return convertView;

    }

    @Override
    public int getItemViewType(int position) {
        // This view type id differs from the other row classes in this package.
        return 12;
    }

    @Override
    public Message getData() {
        return data;
    }

    @Override
    public void setData(Message newData) {
        this.data = newData;
    }

    /**
     * Overrides the base class's row click handling with nothing, so only the positive button
     * responds.
     */
    @Override
    public void handleClickEvent() {
        // DisableClick event
    }
}
