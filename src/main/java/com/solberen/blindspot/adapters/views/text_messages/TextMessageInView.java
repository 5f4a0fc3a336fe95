/*
 * Renders one incoming text chat message as a row view for a list adapter, reusing a recycled row
 * when one is passed in. getView inflates the incoming layout only for a new row, caches its child
 * views in a ViewHolder stored as the row's tag, then fills time, text, link click and font style
 * from the held Message. The Message comes from the constructor or a later setData, and getView
 * always renders the one currently held.
 */
package com.solberen.blindspot.adapters.views.text_messages;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solberen.blindspot.R;
import com.solberen.blindspot.adapters.views.interfaces.AdapterView;
import com.solberen.blindspot.models.Message;
import com.solberen.blindspot.utils.IntentUtils;
import com.solberen.blindspot.utils.Utils;
import com.solberen.blindspot.views.RobotoTextView;
import com.solberen.blindspot.views.chat_bubble.ChatMessageView;

import java.util.Locale;

public class TextMessageInView extends AdapterView<Message> {
    private LayoutInflater inflater;

    public TextMessageInView(final Context context, final Message data) {
        super(data, context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed type 1 makes the adapter hand this view only recycled rows built from the same
        // incoming layout, which the tag cast below depends on.
        return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A null convertView means nothing to recycle, so the layout is inflated and its views
        // looked up once; the cast on the root requires the layout's root to be a ChatMessageView.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chat_text_in_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.chatMessageView = (ChatMessageView) convertView;
            viewHolder.textViewMessage = (RobotoTextView) convertView.findViewById(R.id.textViewMessage);
            viewHolder.textViewTime = (RobotoTextView) convertView.findViewById(R.id.textViewMessageTime);
            viewHolder.container = (ViewGroup) convertView.findViewById(R.id.text_item_container);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries the ViewHolder set as its tag when it was first
            // inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (data != null) {
            // make sure ChatMessageView has data
            viewHolder.chatMessageView.setData(data);

            if (Utils.isNotEmpty(data.createdAtString)) {
                viewHolder.textViewTime.setText(data.createdAtString);
            }
            if (Utils.isNotEmpty(data.text)) {
                // URLs are turned into links before link extraction and HTML parsing, and the text
                // is upper-cased with the default locale before Html.fromHtml.
                final String convertedString = Utils.replaceWebUrlsWithLinks(data.text);
                handleLinkClick(viewHolder, convertedString);
                final Spanned newText = Html.fromHtml(convertedString.toUpperCase(Locale.getDefault()));
                viewHolder.textViewMessage.setText((newText));
            }

            // System messages get a different font style from regular messages.
            if (!data.isSystemMessage()) {
                viewHolder.textViewMessage.applyFontStyle(2);
            } else {
                viewHolder.textViewMessage.applyFontStyle(4);
            }

        }

        return convertView;
    }

    /**
     * Opens the first link extracted from the converted text in a browser on tap; when there is
     * none the listener is cleared, so a recycled row does not keep the previous message's link.
     */
    private void handleLinkClick(final ViewHolder viewHolder, final String convertedString) {
        final String extractLinkFromText = Utils.extractLinks(convertedString);
        if (extractLinkFromText != null) {
            viewHolder.textViewMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The application context is used to start the browser intent rather than the
                    // adapter's context.
                    IntentUtils.startBrowerIntent(context.getApplicationContext(), extractLinkFromText);
                }
            });
        } else {
            viewHolder.textViewMessage.setOnClickListener(null);
        }
    }

    @Override
    public Message getData() {
        return data;
    }

    @Override
    public void setData(Message data) {
        this.data = data;
    }

    @Override
    public void handleClickEvent() {

    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row, not on every
     * getView.
     */
    private static class ViewHolder {
        RobotoTextView textViewMessage;
        RobotoTextView textViewTime;
        ViewGroup container;
        ChatMessageView chatMessageView;
    }

}
