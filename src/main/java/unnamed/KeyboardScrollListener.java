/*
 * Watches layout changes and, when the soft keyboard appears to be open, scrolls the scroll view
 * to its bottom 200 ms later. Keyboard height is estimated as the root view's height minus the
 * bottom of the visible window frame.
 */
package unnamed;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.solberen.blindspot.activities.BaseActivity;

public final class KeyboardScrollListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BaseActivity activity;
    final LinearLayout layout;
    final ScrollView scrollView;

    public KeyboardScrollListener(BaseActivity activity, LinearLayout layout, ScrollView scrollView) {
        this.activity = activity;
        this.layout = layout;
        this.scrollView = scrollView;
    }

    @Override
    public final void onGlobalLayout() {
        ViewGroup mainLayout1 = layout;
        Rect r = new Rect();
        mainLayout1.getWindowVisibleDisplayFrame(r);

        int screenHeight = mainLayout1.getRootView().getHeight();
        // For example, a 2000 px root with the visible frame ending at 1200 gives 800, which is
        // above the 300 px threshold, so the scroll is posted; a frame ending at 1900 gives 100
        // and nothing happens.
        int keypadHeight = screenHeight - r.bottom;
        // more than 15% of the screen hidden means the soft keyboard is open
        boolean isOpened = ((double) keypadHeight > (double) screenHeight * 0.15);

        if (isOpened) {
            // Every layout pass while the keyboard stays open posts another delayed scroll.
            layout.postDelayed(new ScrollToBottomRunnable(this), 200L);
        }

    }

}
