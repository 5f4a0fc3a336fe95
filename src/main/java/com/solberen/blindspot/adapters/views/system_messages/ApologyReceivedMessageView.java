/*
 * Renders a received apology as a chat row. The layout is inflated once per recycled view, and its
 * child views are cached in a ViewHolder stored as the view's tag. Each getView call rebinds the
 * current Message to the bubble, the fixed texts and the time label, and installs new click
 * handlers. With a connection, accepting sends an analytics event and passes the row position and
 * message to the ChatItemClickListener. Declining sends a different event and deletes the message
 * through a MessageSynchronizer; offline, both taps do nothing.
 */
package com.solberen.blindspot.adapters.views.system_messages;

import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.R;
import com.solberen.blindspot.adapters.views.interfaces.AdapterView;
import com.solberen.blindspot.interfaces.ChatItemClickListener;
import com.solberen.blindspot.managers.MessageSynchronizer;
import com.solberen.blindspot.models.Message;
import com.solberen.blindspot.utils.AnalyticsEvents;
import com.solberen.blindspot.utils.Utils;
import com.solberen.blindspot.views.AutoFitRobotoTextView;
import com.solberen.blindspot.views.RobotoTextView;
import com.solberen.blindspot.views.chat_bubble.ChatMessageView;

/**
 * This class is used as a layout item to show that someone has apologized to the user (the message we receive)
 */
public class ApologyReceivedMessageView extends AdapterView<Message> {
    /**
     * Comes from the constructor's mediaItemClickListener argument and is called on accept with no
     * null check.
     */
    private final ChatItemClickListener chatItemListener;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Caches the row's child views so a recycled convertView skips findViewById; it is attached
     * with setTag and read back with getTag.
     */
    private static class ViewHolder {
        RobotoTextView textViewTime;
        RobotoTextView textViewApology;
        ChatMessageView chatMessageView;
        AutoFitRobotoTextView yesBtn;
        AutoFitRobotoTextView noBtn;
        LinearLayout buttonsContainer;
    }

    public ApologyReceivedMessageView(Context context, Message message, ChatItemClickListener mediaItemClickListener) {
        super(message, context);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.chatItemListener = mediaItemClickListener;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        // A null convertView means there is no row to reuse. Otherwise its tag must be a
        // ViewHolder built for this layout, or the cast below throws.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chat_apology_received_layout, parent, false);
            viewHolder = new ViewHolder();

            // The inflated root is itself the ChatMessageView, so it is cast directly rather than
            // looked up by id.
            viewHolder.chatMessageView = (ChatMessageView) convertView;
            viewHolder.textViewApology = (RobotoTextView) convertView.findViewById(R.id.apologize_text);
            viewHolder.textViewTime = (RobotoTextView) convertView.findViewById(R.id.textViewMessageTime);
            viewHolder.buttonsContainer = (LinearLayout) convertView.findViewById(R.id.apologize_buttons_container);
            viewHolder.yesBtn = (AutoFitRobotoTextView) convertView.findViewById(R.id.positive_button);
            viewHolder.noBtn = (AutoFitRobotoTextView) convertView.findViewById(R.id.negative_button);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Everything from here runs on every bind, so a recycled row never keeps the previous
        // message's time or handlers.
        viewHolder.chatMessageView.setData(data);
        viewHolder.textViewApology.setText(R.string.apologize_message_receiver);
        viewHolder.yesBtn.setText(R.string.button_accept);
        viewHolder.noBtn.setText(R.string.button_decline);
        viewHolder.textViewTime.setText(data.createdAtString);

        // position is fixed when the handler is built, while data is read from the field at click
        // time, so a later setData changes which message is passed.
        viewHolder.yesBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // When offline the tap is dropped silently, with no analytics event and no
                // callback.
                if (Utils.hasInternetConnection(context)){
                    AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(AnalyticsEvents.ANALYTICS_EVENTS.CHAT_APOLOGY_YES,
                            BSApplication.getContext()).build());
                    chatItemListener.onApologyAccepted(position, data);
                }
            }

        });

        viewHolder.noBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (Utils.hasInternetConnection(context)) {
                    AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(AnalyticsEvents.ANALYTICS_EVENTS.CHAT_APOLOGY_NO,
                            BSApplication.getContext()).build());

                    // Declining skips the listener and removes the message directly:
                    // deleteMessage() prepares the change and commit() applies it.
                    MessageSynchronizer messageSynchronizer = new MessageSynchronizer(view.getContext(), data);
                    messageSynchronizer.deleteMessage().commit();
                }
            }

        });

        return convertView;

    }

    /**
     * The adapter uses this id to match recycled views to layouts; 9 differs from the ids returned
     * by the other row classes in this package.
     */
    @Override
    public int getItemViewType(int position) {
        return 9;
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
