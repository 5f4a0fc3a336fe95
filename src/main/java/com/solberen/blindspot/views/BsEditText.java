/*
 * Edit text that tracks whether it is being edited. When its context implements Refreshable, it
 * posts delayed runnables on entering and leaving edit mode. Editor actions and touches go to
 * listener objects that receive this view. beginEditing and endEditing flip the state. Pressing
 * Back while editing ends editing and hides the keyboard instead of reaching the IME.
 */
package com.solberen.blindspot.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import unnamed.AppUtils;
import unnamed.BsEditTextEditorListener;
import unnamed.BsEditTextRunnable;
import unnamed.BsEditTextTouchListener;
import unnamed.BsEditTextUpdateRunnable;
import unnamed.Refreshable;

public class BsEditText extends RobotoEditText {

    private Refreshable callback;
    private boolean isEditing = false;

    public BsEditText(Context context) {
        super(context);
        init(context);
    }

    public BsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BsEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public BsEditText(Context context, AttributeSet attrs, int defStyle_int, int defStyle_int2) {
        super(context, attrs, defStyle_int);
        init(context);
    }

    private void init(Context context) {
        // Only a context that implements Refreshable becomes the callback. Otherwise an error is
        // logged, and edit-state changes post no runnables.
        if (context instanceof Refreshable) {
            callback = (Refreshable) context;
        } else {
            AppUtils.logError();
        }
        if (isEditing)
            endEditing(false);
        // Focusing the field selects all of its text.
        setSelectAllOnFocus(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnEditorActionListener(new BsEditTextEditorListener(this));
        setOnTouchListener(new BsEditTextTouchListener(this));
    }

    public static void beginEditing(BsEditText bsEditText) {
        AppUtils.showKeyboardDelayed(bsEditText.getContext(), bsEditText);
        bsEditText.isEditing = true;
        if (bsEditText.callback != null) {
            bsEditText.postDelayed(new BsEditTextUpdateRunnable(bsEditText), 250);
        }
    }

    /**
     * Resets isEditing whether or not editing was active, and posts the end runnable in either
     * case when a callback exists.
     */
    public final void endEditing(boolean hideKeyboard) {
        if (hideKeyboard)
            AppUtils.hideKeyboard(getContext(), this);
        isEditing = false;
        if (callback != null) {
            postDelayed(new BsEditTextRunnable(this), 250);
        }
    }


    public static Refreshable getCallback(BsEditText bsEditText) {
        return bsEditText.callback;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key-up of Back is handled, and only while editing. That press ends editing and
        // returns true, consuming the event before the IME sees it. The key-down and every other
        // key go to the superclass.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK && isEditing) {
            endEditing(true);
        } else {
            return super.onKeyPreIme(keyCode, event);
        }
        return true;
    }


}
