/*
 * Badge that shows a count on a circle or pill background. setCount hides it at zero or below,
 * uses orange for broadcast badges and green otherwise, and switches to the wider pill once the
 * number has two digits.
 */
package com.solberen.blindspot.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.solberen.blindspot.R;

public class BadgeView extends RobotoTextView {

    public BadgeView(Context context) {
        super(context);
        updateBackground();
    }

    public BadgeView(Context context, AttributeSet awesomeTextView) {
        super(context, awesomeTextView);
        updateBackground();
    }

    public BadgeView(Context context, AttributeSet awesomeTextView, int defStyle) {
        super(context, awesomeTextView, defStyle);
        updateBackground();
    }


    private void updateBackground() {
        // At construction the choice follows the current text length, so XML text of two or more
        // characters gets the pill.
        boolean twoDigs = getText().length() > 1;
        setBackgroundResource(twoDigs ? R.drawable.green_pill : R.drawable.green_circle);
    }

    public final void setCount(int count, boolean isBroadcastBadge) {
        setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
        // For example, a count of 9 gives a circle and 10 gives a pill.
        boolean twoDigs = count > 9;
        if(isBroadcastBadge) {
            setBackgroundResource(twoDigs ? R.drawable.orange_pill : R.drawable.orange_circle);
        } else {
            setBackgroundResource(twoDigs ? R.drawable.green_pill : R.drawable.green_circle);
        }
        setText(String.valueOf(count));
        requestLayout();
    }
}
