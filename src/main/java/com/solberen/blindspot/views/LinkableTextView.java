/*
 * Makes ClickableSpan links inside the text respond to touch. A GestureDetector built on
 * LinkableTextGestureListener sees each event first, and only the events it does not consume are
 * checked against the spans. A DOWN over a link selects the link's text range, and an UP over it
 * fires the span's onClick. The skipNextTap flag, set through suppressNextTap, swallows the next
 * DOWN or UP that reaches the span check.
 */
package com.solberen.blindspot.views;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import unnamed.LinkableTextGestureListener;

public class LinkableTextView extends RobotoTextView {

    /**
     * The first DOWN or UP that reaches the span check after the flag is set clears it, whichever
     * of the two comes first.
     */
    private boolean skipNextTap;
    private GestureDetector gestureDetector;

    public LinkableTextView(Context context) {
        super(context);
        this.initGestureDetector(context);
    }

    public LinkableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initGestureDetector(context);
    }

    public LinkableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initGestureDetector(context);
    }

    /**
     * Every constructor calls this, so gestureDetector is set before onTouchEvent can run.
     */
    private void initGestureDetector(Context context) {
        LinkableTextGestureListener linkableTextGestureListener = new LinkableTextGestureListener(this);
        gestureDetector = new GestureDetector(context, linkableTextGestureListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        CharSequence text = this.getText();
        // Events the gesture listener consumes skip the link check entirely, and the method still
        // returns false for them.
        if (!gestureDetector.onTouchEvent(event)) {
            if (text instanceof Spannable) {
                Spannable sText = (Spannable) text;
                int action = event.getAction();
                // Only DOWN and UP are checked; MOVE and CANCEL return false. super.onTouchEvent
                // is never called here, so plain TextView touch handling does not run.
                if (action == MotionEvent.ACTION_UP ||
                        action == MotionEvent.ACTION_DOWN) {
                    if (skipNextTap) {
                        skipNextTap = false;
                        return false;
                    }

                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // Converts view coordinates to layout coordinates. For a touch at x=50 with 16
                    // px of total left padding and scrollX 0, x becomes 34, the horizontal
                    // position inside the laid-out text.
                    x -= this.getTotalPaddingLeft();
                    y -= this.getTotalPaddingTop();

                    x += this.getScrollX();
                    y += this.getScrollY();

                    Layout layout = this.getLayout();
                    int line = layout.getLineForVertical(y);
                    int low = layout.getOffsetForHorizontal(line, (float) x);

                    // A zero-length range returns the spans that cover the offset; when spans
                    // overlap, only the first in the returned array is used.
                    ClickableSpan[] link = sText.getSpans(low, low, ClickableSpan.class);
                    if (link.length != 0) {
                        if (action == MotionEvent.ACTION_UP) {
                            link[0].onClick(this);
                        } else {
                            Selection.setSelection(sText, sText.getSpanStart(link[0]), sText.getSpanEnd(link[0]));
                        }
                        // Returning true only over a link means the view claims the DOWN only when
                        // a link was hit, so later events of that gesture keep arriving here.
                        result = true;
                    }
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Sets skipNextTap and returns true whatever the current state.
     */
    public static boolean suppressNextTap(LinkableTextView view) {
        view.skipNextTap = true;
        return true;
    }
}
