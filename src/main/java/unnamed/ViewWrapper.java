/*
 * Wraps a view in a FrameLayout that takes over the view's layout params and is filled by the
 * view. The wrapper saves and restores only its own instance state, not its children's.
 */
package unnamed;

import android.content.Context;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

final class ViewWrapper extends FrameLayout {
    static ViewGroup wrap(View view) {
        ViewWrapper wrapper = new ViewWrapper(view.getContext());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            wrapper.setLayoutParams(params);
        }
        // -1 is MATCH_PARENT for both width and height, so the wrapped view fills the frame.
        view.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        wrapper.addView(view);
        return wrapper;
    }

    private ViewWrapper(Context context) {
        super(context);
    }

    protected final void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        this.dispatchFreezeSelfOnly(container);
    }

    protected final void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        this.dispatchThawSelfOnly(container);
    }
}
