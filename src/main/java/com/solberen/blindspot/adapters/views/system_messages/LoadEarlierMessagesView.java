/*
 * Shows a tappable row that asks the ChatItemClickListener to load earlier messages. It has no
 * ViewHolder because nothing in the layout depends on the bound Message; only click handling is
 * set on each call.
 */
package com.solberen.blindspot.adapters.views.system_messages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solberen.blindspot.R;
import com.solberen.blindspot.adapters.views.interfaces.AdapterView;
import com.solberen.blindspot.interfaces.ChatItemClickListener;
import com.solberen.blindspot.models.Message;

public class LoadEarlierMessagesView extends AdapterView<Message> {
    private final LayoutInflater inflater;
    private final ChatItemClickListener clickListener;

    public LoadEarlierMessagesView(Message data, Context context,
                                   ChatItemClickListener clickListener) {
        super(data, context);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.load_earlier_messages_view, parent, false);
        }

        // Clears any long-click handler the view might carry, so a long press does nothing on this
        // row.
        convertView.setOnLongClickListener(null);

        // Set again on every call. The listener is called without a null check, so a null
        // clickListener would throw when the row is tapped.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clickListener.onLoadEarlierMessagesClicked();
            }
        });

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // This view type id differs from the other row classes in this package.
        return 15;
    }
}
