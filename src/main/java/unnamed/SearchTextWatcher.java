/*
 * Drives SearchActivity's search screen from the text field. Each text change cancels any pending
 * debounce timer, switches the views between the empty-query layout and the typing layout, and
 * resets the page offset. afterTextChanged then stores the query and starts a new
 * SearchDebounceTimer, which runs the search when it finishes.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.solberen.blindspot.searchft.SearchActivity;

public final class SearchTextWatcher implements TextWatcher
{
    final SearchActivity activity;

	final EditText searchInput;

    public SearchTextWatcher(SearchActivity activity, EditText searchInput)
	{
        this.activity = activity;
		this.searchInput = searchInput;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Cancelling stops the pending search. The results list stays hidden until
		// SearchResponseListener shows it again.
		if(SearchActivity.getDebounceTimer(activity) != null)
        {
            SearchActivity.getDebounceTimer(activity).cancel();
            SearchActivity.getResultsList(activity).setVisibility(View.INVISIBLE);
        }

		// Emptying the field clears the results, hides the clear button and progress wheel, and
		// shows the footer, so nothing from the last query remains.
		if (s.length() == 0)
        {
            SearchActivity.getSearchEditText(activity).setIconVisibility(View.VISIBLE);
            SearchActivity.getEmptyView(activity).setVisibility(View.INVISIBLE);
            SearchActivity.getResults(activity).clear();
            SearchActivity.getAdapter(activity).notifyDataSetChanged();
            SearchActivity.getFooterView(activity).setVisibility(View.VISIBLE);
            SearchActivity.getClearButton(activity).setVisibility(View.INVISIBLE);
            SearchActivity.getProgressWheel(activity).setVisibility(View.GONE);
		}
        else
        {
            SearchActivity.getSearchEditText(activity).setIconVisibility(View.INVISIBLE);
            SearchActivity.getEmptyView(activity).setVisibility(View.VISIBLE);
            SearchActivity.getFooterView(activity).setVisibility(View.INVISIBLE);
            SearchActivity.getClearButton(activity).setVisibility(View.VISIBLE);
		}

        SearchActivity.getStatusText(activity).setVisibility(View.INVISIBLE);
        SearchActivity.resetPageOffset(activity);
	}

	@Override
	public final void afterTextChanged(Editable s)
	{
		// An empty field starts no timer, so no search is sent for it.
		if (s.length() > 0){
            SearchActivity.setCurrentQuery(activity, s.toString());
            SearchActivity.setDebounceTimer(activity, new SearchDebounceTimer(this, s));
            SearchActivity.getDebounceTimer(activity).start();
		}
        else
        {
            SearchActivity.getProgressWheel(activity).setVisibility(View.GONE);
		}
	}
}
