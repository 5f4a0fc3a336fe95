/*
 * Touch listener that hides the soft keyboard for the search results list on any touch. It returns
 * false, so the touch still reaches normal handling.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.solberen.blindspot.searchft.SearchActivity;

public final class KeyboardHideListener implements View.OnTouchListener
{
	final SearchActivity activity;

	public KeyboardHideListener(SearchActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		ViewUtils.hideKeyboard(activity.getApplicationContext(), SearchActivity.getResultsList(activity));
		return false;
	}
}
