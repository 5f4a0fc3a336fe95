/*
 * Wraps whichever scroller the platform offers: a Scroller below API 9 and an OverScroller from
 * API 9 on. legacy tells callers such as FlingAnimator which of the two fields is set; the other
 * stays null.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

import com.solberen.blindspot.views.TouchImageView;

@TargetApi(9)
public final class ScrollerHolder {
    Scroller scroller;
    OverScroller overScroller;
    final TouchImageView view;
    boolean legacy;

    public ScrollerHolder(TouchImageView view, Context context) {
        this.view = view;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            this.legacy = true;
            this.scroller = new Scroller(context);
        } else {
            this.legacy = false;
            this.overScroller = new OverScroller(context);
        }
    }
}
