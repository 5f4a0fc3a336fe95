/*
 * Builds one chat message row whose layout depends on direction. The constructor attributes pick
 * the incoming or outgoing bubble layout, and the shared initialization inflates that layout into
 * this frame. It then keeps references to the bubble, the fail icon and the status view, and can
 * inflate a content layout into the bubble. getFailIconOffset measures the fail icon on demand, so
 * callers can get its width plus margin even before layout has run.
 */
package com.solberen.blindspot.views.chat_bubble;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solberen.blindspot.R;
import com.solberen.blindspot.models.MessageObj;

import unnamed.MissedMessageClickListener;

public class ChatMessageView extends FrameLayout {

    /**
     * Resource ID of the layout placed inside the bubble; it is 0 when the attribute is absent,
     * and then nothing is added.
     */
    private int contentLayoutId;
    private boolean outgoing;

    private BubbleView bubbleView;
    private ImageView failIcon;
    private View statusView;


    public ChatMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public ChatMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ChatMessageView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        final TypedArray styleAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.ChatBubble);
        // Index 1 of the ChatBubble styleable is read as the direction flag and index 0 as the
        // content layout, and both have defaults when unset; recycle sits in finally so the array
        // is released even if a read throws.
        try {
            outgoing = styleAttributes.getBoolean(1, false);
            contentLayoutId = styleAttributes.getResourceId(0, 0);

        } finally {
            styleAttributes.recycle();
        }

        // inflate the ui
        inflate(getContext(), outgoing ? R.layout.chat_bubble_out : R.layout.chat_bubble_in, this);

        // Both bubble layouts are searched with the same IDs, so each must provide them for these
        // fields to be set.
        bubbleView = (BubbleView) findViewById(R.id.bubble_view);
        failIcon = (ImageView) findViewById(R.id.icon_fail);
        statusView = findViewById(R.id.icon_status);

        if (contentLayoutId > 0) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            // With no parent given, the layout_ attributes of the content layout's root are not
            // turned into layout params before addView.
            final View view = inflater.inflate(contentLayoutId, null);
            if (view != null) bubbleView.addView(view);
        }
    }


    public void setData(MessageObj message) {
    }

    public void setDataWithoutResettingAnimation(MessageObj message) {
    }

    public void setFailIconClickListener(final MissedMessageClickListener missedMessageClickListener) {
    }

    /**
     * Returns the fail icon's width plus its margin; the value is negated unless {@code isRTL} is set.
     */
    public final int getFailIconOffset(final boolean isRTL) {
        final int margin = getContext().getResources().getDimensionPixelSize(R.dimen.chat_fail_icon_margin);

        int width = failIcon.getMeasuredWidth();
        if (width == 0) {
            // Not measured yet, so measure the icon unconstrained
            failIcon.measure(MeasureSpec.makeMeasureSpec(LayoutParams.WRAP_CONTENT,
                    MeasureSpec.UNSPECIFIED), MeasureSpec.UNSPECIFIED);
            width = failIcon.getMeasuredWidth();
        }

        // Example: a margin of 8 and a width of 24 give 32, which is returned as -32 for
        // left-to-right.
        final int offset = margin + width;
        return isRTL ? offset : -1 * offset;
    }
}
