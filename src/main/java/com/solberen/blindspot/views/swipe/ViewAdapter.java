/*
 * Abstracts a list-like view for swipe handling: it exposes the view's children, their positions
 * and data, width and screen location, and takes forwarded touch events and intercept requests.
 */
package com.solberen.blindspot.views.swipe;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

public interface ViewAdapter {
    int getChildCount();
    int getWidth();
    void onTouchEvent(MotionEvent motionEvent);
    View getChildAt(int index);
    int getChildPosition(View view);
    Object getData(int index);
    void requestDisallowInterceptTouchEvent(boolean disallowIntercept);
    void getLocationOnScreen(int[] location);
    /**
     * The result is untyped, so callers must cast it to whatever the implementation returns.
     */
    Object makeScrollListener(AbsListView.OnScrollListener s);
    Context getContext();
}
