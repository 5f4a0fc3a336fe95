/*
 * Puts off work on a view until just before its next draw, then runs it once, passing the stored
 * holder, code and data to the host through access$2300.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final FragmentOwner host;
    final View view;
    final ViewState holder;
    final int code;
    final Object data;

    PreDrawListener(FragmentOwner host, View view, ViewState holder, int code, Object data) {
        this.host = host;
        this.view = view;
        this.holder = holder;
        this.code = code;
        this.data = data;
    }

    @Override
    public final boolean onPreDraw() {
        // One-shot: unregister before running the deferred work
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        FragmentOwner.access$2300(host, holder, code, data);
        // Returning true lets this draw pass go ahead.
        return true;
    }
}
