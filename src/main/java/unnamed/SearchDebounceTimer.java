/*
 * One-shot 600 ms timer that runs the search only once typing pauses. SearchTextWatcher cancels
 * the previous timer on each change and starts a new one, so only the last pause triggers a
 * search.
 */
package unnamed;

import android.os.CountDownTimer;
import android.text.Editable;
import android.view.View;

import com.solberen.blindspot.searchft.SearchActivity;

final class SearchDebounceTimer extends CountDownTimer
{
    final SearchTextWatcher watcher;
	final Editable s;
	SearchDebounceTimer(SearchTextWatcher watcher, Editable s)
	{
		super(600L, 50L);
        this.watcher = watcher;
		this.s = s;
	}

	@Override
	public final void onTick(long l)
	{
		// NOOP
	}

	@Override
	public final void onFinish()
	{
        SearchActivity.getStatusText(watcher.activity).setVisibility(View.INVISIBLE);
        SearchActivity.resetPageOffset(watcher.activity);
		watcher.activity.search(s.toString(), false);
        // The Editable is live, so if the field was emptied by the time the timer fired, the
        // progress wheel is hidden.
        if (AppUtils.isAbsent(watcher.searchInput.getText().toString()))
        {
            SearchActivity.getProgressWheel(watcher.activity).setVisibility(View.GONE);
		}
	}
}
