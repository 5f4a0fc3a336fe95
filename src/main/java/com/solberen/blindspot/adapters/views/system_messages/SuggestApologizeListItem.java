/*
 * Renders a system suggestion to apologize, with the bubble, the suggestion text processed by
 * UiUtils.boldMarkedContent, the time and two buttons. When the network is available, yes passes
 * the row position and message to onSendApologyClicked, and no deletes the suggestion through a
 * MessageSynchronizer. Binding also marks the message as handled the first time it is shown and
 * saves that flag. Child views are cached in a ViewHolder tagged on the recycled row.
 */
package com.solberen.blindspot.adapters.views.system_messages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solberen.blindspot.R;
import com.solberen.blindspot.adapters.views.interfaces.AdapterView;
import com.solberen.blindspot.dialogs.DialogDisplayer;
import com.solberen.blindspot.interfaces.ChatItemClickListener;
import com.solberen.blindspot.managers.MessageSynchronizer;
import com.solberen.blindspot.models.Message;
import unnamed.ConnectivityHelper;
import com.solberen.blindspot.utils.UiUtils;
import com.solberen.blindspot.utils.Utils;
import com.solberen.blindspot.views.AutoFitRobotoTextView;
import com.solberen.blindspot.views.RobotoTextView;
import com.solberen.blindspot.views.chat_bubble.ChatMessageView;

public class SuggestApologizeListItem extends AdapterView<Message> {

    /**
     * Called on the yes button without a null check.
     */
    private final ChatItemClickListener chatClickListener;
    private ConnectivityHelper networkChecker;
    private LayoutInflater inflater;
    private DialogDisplayer dialogDisplayer;
    private Context context;

    private static class ViewHolder {
        RobotoTextView textViewTime;
        RobotoTextView suggestText;
        ChatMessageView chatMessageView;
        AutoFitRobotoTextView yesBtn;
        AutoFitRobotoTextView noBtn;
    }

    public SuggestApologizeListItem(Context context, Message data, ChatItemClickListener chatItemClickListener) {
        super(data, context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.chatClickListener = chatItemClickListener;
        this.networkChecker = new ConnectivityHelper();
        this.dialogDisplayer = new DialogDisplayer();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        // A null convertView means a fresh row; otherwise the tag must be a ViewHolder for this
        // layout.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chat_suggest_apologize, parent, false);
            viewHolder = new ViewHolder();

            // The inflated root is itself the ChatMessageView.
            viewHolder.chatMessageView = (ChatMessageView) convertView;
            viewHolder.textViewTime = (RobotoTextView) convertView.findViewById(R.id.textViewMessageTime);
            viewHolder.yesBtn = (AutoFitRobotoTextView) convertView.findViewById(R.id.positive_button);
            viewHolder.noBtn = (AutoFitRobotoTextView) convertView.findViewById(R.id.negative_button);
            viewHolder.suggestText = (RobotoTextView) convertView.findViewById(R.id.apologize_text);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.chatMessageView.setData(data);

        // Loaded as a String so UiUtils.boldMarkedContent can process it before it becomes the
        // displayed text.
        String dialogMessage = context.getString(R.string.apologize_message);
        viewHolder.suggestText.setText(UiUtils.boldMarkedContent(dialogMessage));

        viewHolder.textViewTime.setText(data.createdAtString);

        viewHolder.yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline the tap is ignored; when online, Utils.loge records which button
                // was pressed.
                if (ConnectivityHelper.isNetworkAvailable(context)) {
                    Utils.loge("MessageViewsFactory.onClick() --> positive");
                    // position is fixed when the handler is built, while data is read from the
                    // field when the button is tapped.
                    chatClickListener.onSendApologyClicked(position, data);
                }
            }
        });

        viewHolder.noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectivityHelper.isNetworkAvailable(context)) {
                    Utils.loge("MessageViewsFactory.onClick() --> negative");
                    // Rejecting the suggestion skips the listener and removes the message itself:
                    // deleteMessage() prepares the change and commit() applies it.
                    MessageSynchronizer messageSynchronizer = new MessageSynchronizer(v.getContext(), data);
                    messageSynchronizer.deleteMessage().commit();
                }
            }
        });

        // For example, if actionHandled is 0 on the first bind, it is set to 1 in memory and
        // committed. Later binds of the same object see 1 and make no write. Setting the field
        // before the commit means a rebind does not commit again.
        if (data.actionHandled == 0) {
            // Mark the suggestion as handled once it has been shown and save it to the DB
            data.actionHandled = 1;
            new MessageSynchronizer(context, data).setActionHandled(1).commit();
        }

        return convertView;

    }

    @Override
    public int getItemViewType(int position) {
        // This view type id differs from the other row classes in this package, so suggestion rows
        // only reuse suggestion layouts.
        return 8;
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
