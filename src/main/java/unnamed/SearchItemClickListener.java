/*
 * Opens the tapped result's image URL in the photo editor with type 1, using the adapter position
 * as an index into the activity's results list.
 */
package unnamed;

import com.solberen.blindspot.searchft.SearchActivity;

public final class SearchItemClickListener implements OnItemClickListener {
	final SearchActivity activity;
	public SearchItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onItemClick(int itemPosition) {
		String imageUrl = SearchActivity.getResults(activity).get(itemPosition);
		ActivityNavigator.openPhotoEditorForType(activity, imageUrl, 1);
	}
}
