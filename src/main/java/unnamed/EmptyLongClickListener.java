/*
 * Long-click listener that declines every long press by returning false. The frame view it stores
 * is not read.
 */
package unnamed;

import android.view.View;

final class EmptyLongClickListener implements View.OnLongClickListener {

    final CustomTextFrameView frameView;

    EmptyLongClickListener(CustomTextFrameView frameView) {
        this.frameView = frameView;
    }

    @Override
    public final boolean onLongClick(View v) {
        return false;
    }

}
