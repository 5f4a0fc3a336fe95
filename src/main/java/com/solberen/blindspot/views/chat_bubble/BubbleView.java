package com.solberen.blindspot.views.chat_bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The bubble of a chat message: the container, styled by the row layout, that ChatMessageView
 * fills with the message's content and that the chat item animator slides.
 */
public class BubbleView extends FrameLayout {

    public BubbleView(Context context) {
        super(context);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
