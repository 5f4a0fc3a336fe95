package unnamed;

import android.view.View;

import com.solberen.blindspot.searchft.SearchActivity;

public final class SearchActionListener implements View.OnClickListener {
	final SearchActivity activity;

	public SearchActionListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// A tap on the action view reruns the search through the activity.
		SearchActivity.invokeRefresh(activity);
	}
}
