/*
 * Renders the user's own sent apology as a chat row with the bubble, a fixed text, the message
 * time and a status icon drawn by the base class. The layout's button container is hidden, and no
 * click handlers are installed. Child views are cached in a ViewHolder tagged on each recycled
 * row.
 */
package com.solberen.blindspot.adapters.views.system_messages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solberen.blindspot.R;
import com.solberen.blindspot.adapters.views.interfaces.AdapterView;
import com.solberen.blindspot.models.Message;
import com.solberen.blindspot.views.chat_bubble.ChatMessageView;

public class ApologySentView extends AdapterView<Message> {
    private final LayoutInflater inflater;
    /**
     * Kept as a field rather than a local, so it always refers to the holder of the row bound most
     * recently.
     */
    private ViewHolder viewHolder;
    private final Context context;

    private static class ViewHolder {
        TextView messageTimeTextView;
        TextView messageText;
        ChatMessageView chatMessage;
        ViewGroup buttonsContainer;
    }

    public ApologySentView(Context context, Message data) {
        super(data, context);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chat_apology_sent_layout, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.chatMessage = (ChatMessageView) convertView;
            viewHolder.messageTimeTextView = (TextView) convertView.findViewById(R.id.textViewMessageTime);
            viewHolder.messageText = (TextView) convertView.findViewById(R.id.apologize_text);
            viewHolder.buttonsContainer = (ViewGroup) convertView.findViewById(R.id.apologize_buttons_container);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.chatMessage.setData(data);

        // Hidden on every bind because the shared layout includes response buttons, but a sent
        // apology offers no response.
        viewHolder.buttonsContainer.setVisibility(View.GONE);
        viewHolder.messageTimeTextView.setText(data.createdAtString);
        viewHolder.messageText.setText(R.string.apologize_message_receiver);

        // The base class gets the time label, so the status icon is shown through that TextView
        // after its text is set.
        showCorrectStatusIcon(viewHolder.messageTimeTextView);

        return convertView;

    }

    @Override
    public int getItemViewType(int position) {
        // This view type id differs from the ids of the other row classes here, so a sent-apology
        // row is never reused for another row type.
        return 10;
    }

    @Override
    public Message getData() {
        return data;
    }

    @Override
    public void setData(Message newData) {
        this.data = newData;
    }
}
