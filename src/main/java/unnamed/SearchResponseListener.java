/*
 * Applies an image search response to SearchActivity's screen. A response that arrives after the
 * search box was emptied is ignored. When the response has URLs, or earlier results are already
 * shown, it appends the URLs, stores the has-more flag and shows the list. Otherwise it shows the
 * status text, stops paging and sends a no-results analytics event.
 */
package unnamed;

import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;

import android.view.View;

import com.android.volley.Response;
import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.api.SearchImageResponse;
import com.solberen.blindspot.searchft.SearchActivity;

public final class SearchResponseListener implements Response.Listener
{
	final SearchActivity activity;

	public SearchResponseListener(SearchActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onResponse(Object response2)
	{
		SearchImageResponse response = (SearchImageResponse) response2;

        if (!AppUtils.isAbsent(SearchActivity.getSearchEditText(activity).getText().toString()))
		{
			if (response != null)
			{
				// A null URL list always takes the no-results branch. An empty page after earlier
				// pages keeps the list shown and takes its has-more flag from the response.
				if (response.getListUrls() != null && (!response.getListUrls().isEmpty() || !SearchActivity.getResults(activity).isEmpty()))
				{

                    SearchActivity.setHasMore(activity, response.isLoadMore());

					SearchActivity.getEmptyView(activity).setVisibility(View.INVISIBLE);
                    SearchActivity.getResultsList(activity).setVisibility(View.VISIBLE);

					for (String r : response.getListUrls())
					{
                        SearchActivity.getResults(activity).add(r);
                        SearchActivity.getAdapter(activity).notifyItemInserted(SearchActivity.getResults(activity).size());
					}

                    SearchActivity.getProgressWheel(activity).setVisibility(View.GONE);

                    SearchActivity.getAdapter(activity).notifyDataSetChanged();
				} else
				{
                    SearchActivity.getStatusText(activity).setVisibility(View.VISIBLE);
                    SearchActivity.getEmptyView(activity).setVisibility(View.INVISIBLE);
                    SearchActivity.getProgressWheel(activity).setVisibility(View.GONE);
                    SearchActivity.setHasMore(activity, false);
					AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.SEARCH_IMAGES_NO_RESULTS, BSApplication.getInstance()).build());
				}
			} else
			{
                // A null response only hides the progress wheel and leaves the list and paging
                // flag as they were.
                SearchActivity.getProgressWheel(activity).setVisibility(View.GONE);
			}

            // endReached is cleared for every response to a non-empty query, null ones included,
            // so scrolling to the end can request another page.
            SearchActivity.getAdapter(activity).endReached = false;

			if (AppUtils.isAbsent(SearchActivity.getSearchEditText(activity).getText().toString()))
			{
                SearchActivity.getProgressWheel(activity).setVisibility(View.GONE);
			}
		}
	}
}
