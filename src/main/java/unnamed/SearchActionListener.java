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
		// The back arrow of the search bar leaves the screen as the back key does.
		activity.onBackPressed();
	}
}
