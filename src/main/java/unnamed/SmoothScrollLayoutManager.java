/*
 * Replaces smooth scrolling with a posted SmoothScrollRunnable whose speed depends on the item
 * count.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public final class SmoothScrollLayoutManager extends LinearLayoutManager {

	Context context;

	public SmoothScrollLayoutManager(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
		if (position != RecyclerView.NO_POSITION) {
			// NO_POSITION is ignored. Posting with a 0 delay runs the scroll later on the message
			// queue, not inside this call.
			recyclerView.postDelayed(new SmoothScrollRunnable(this, position), 0);
		}
	}
}
