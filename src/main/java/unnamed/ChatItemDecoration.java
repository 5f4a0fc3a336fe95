package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts a small gap above every chat row but the first, so consecutive bubbles do not touch.
 */
public final class ChatItemDecoration extends RecyclerView.ItemDecoration {

    private static final float GAP_DP = 4f;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position > 0) {
            outRect.top = Math.round(GAP_DP * view.getResources().getDisplayMetrics().density);
        }
    }
}
