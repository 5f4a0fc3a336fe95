/*
 * Edit text that reports focus to a FocusListener and can turn the back key into a done-style
 * editor action. Real focus changes pass the new state to the listener. Editor action code 6
 * reports false and then clears focus through a posted ClearFocusRunnable. The back key on Samsung
 * devices takes that same path only after setOverrideBackButton(true).
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.solberen.blindspot.views.BsEditText;

public class BackKeyEditText extends BsEditText {
    /**
     * Optional; every path that notifies it checks it for null first.
     */
    protected FocusListener listener;
    private boolean overrideBackButton;

    public BackKeyEditText(Context context) {
        super(context);
        init();
    }

    public BackKeyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BackKeyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Empty hook run at the end of every constructor.
     */
    public void init() {
    }

    @Override
    public void onEditorAction(int actionCode) {
        super.onEditorAction(actionCode);
        // The listener hears false at once, while clearFocus is posted so it runs after the
        // current editor action has finished dispatching.
        if (actionCode == 6 && this.listener != null) {
            this.listener.onFocusChange(false);
            post(new ClearFocusRunnable(this));
        }
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent evt) {
        boolean z = true;
        switch (evt.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_4:
                // Without the Samsung override the key is reported unhandled and super is skipped,
                // so the event goes on to the input method and normal back handling.
                if (!this.overrideBackButton || !"samsung".equals(Build.MANUFACTURER)) {
                    z = false;
                    break;
                }
                // The listener hears false inside onEditorAction and again just below, then once
                // more from onFocusChanged if the posted clearFocus removes focus; returning true
                // consumes the key.
                onEditorAction(6);
                if (this.listener != null) {
                    this.listener.onFocusChange(false);
                }
                break;
            default:
                z = super.dispatchKeyEventPreIme(evt);
                break;
        }
        return z;
    }

    @Override
    protected void onFocusChanged(boolean hasFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);
        if (this.listener != null) {
            this.listener.onFocusChange(hasFocus);
        }
    }

    public void setListener(FocusListener listener) {
        this.listener = listener;
    }

    public void setOverrideBackButton(boolean on) {
        overrideBackButton = on;
    }
}
