/*
 * Volley error handler for image searches that only hides the progress wheel. The error status,
 * message and retry flag are ignored.
 */
package unnamed;

import android.view.View;

import com.android.volley.VolleyError;
import com.solberen.blindspot.api.base.ARBase;
import com.solberen.blindspot.searchft.SearchActivity;

public final class SearchErrorListener extends ARBase.BSVolleyError {
	final SearchActivity activity;

	public SearchErrorListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onErrorResponse(VolleyError error, int errorStatus, String errorMsg, boolean shouldRetry) {
        SearchActivity.getProgressWheel(activity).setVisibility(View.GONE);
	}
}
