/*
 * Runs an image-search screen: a search bar inside the toolbar, a RecyclerView of result strings
 * backed by mResults, and paging through onLoadMore. search() either clears mResults and resets
 * mPageOffset or keeps both, then calls APIManager.searchImage with the query, the offset and
 * response and error listeners built on this activity. Those listeners and the text watcher reach
 * the views and the shared state through the static accessors at the bottom, including mResults,
 * mPageOffset, mHasMore and the debounce timer. When a child activity returns RESULT_OK, its
 * gallery item goes to ActivityNavigator.returnGalleryItemAndClose.
 */
package com.solberen.blindspot.searchft;

import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.R;
import com.solberen.blindspot.activities.BaseActivity;
import com.solberen.blindspot.api.APIManager;
import com.solberen.blindspot.gallery.GalleryItem;
import com.solberen.blindspot.views.ProgressWheel;
import com.solberen.blindspot.views.RobotoEditText;
import com.solberen.blindspot.views.RobotoTextView;

import java.util.ArrayList;

import unnamed.ActivityNavigator;
import unnamed.EventCodes;
import unnamed.ImageListAdapter;
import unnamed.OnLoadMoreListener;
import unnamed.SearchActionListener;
import unnamed.SearchErrorListener;
import unnamed.SearchItemClickListener;
import unnamed.SearchResponseListener;
import unnamed.SearchTextWatcher;
import unnamed.KeyboardHideListener;
import unnamed.AppUtils;

/**
 * Class for search activity
 *
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener {

	private Toolbar mToolbar;
	private ImageView mClearSearchBtn;
	private ProgressWheel mProgressWheel;
	private RobotoTextView mStatusText;
	private String mCurrentQuery;
	private View mEmptyView;
	private RobotoEditText mSearchEditText;
	/**
	 * Page index sent with every request. It is 0 for a fresh query and goes up by one on each
	 * onLoadMore that passes the mHasMore check.
	 */
	private int mPageOffset = 0;
	private View mFooterView;
	/**
	 * The same instance is handed to the adapter and returned by getResults. search() clears it in
	 * place and never reassigns it.
	 */
	private ArrayList<String> mResults = new ArrayList<>();
	/**
	 * Written only through setHasMore. While it stays false, onLoadMore requests nothing.
	 */
	private boolean mHasMore = false;

	/**
	 * Read and written only through the static accessors. The activity itself never creates or
	 * starts a timer.
	 */
	private CountDownTimer mDebounceTimer;
	private RecyclerView mResultsList;
	private ImageListAdapter mAdapter;

	private View mSearchBarView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		mToolbar = (Toolbar) findViewById(R.id.search_toolbar);
		setupToolbar(mToolbar);
		// The bar is inflated without a parent and then added to the toolbar. search_field lives
		// in this bar, so the bar must be attached before the activity-wide findViewById lookups
		// below, or they would not find it.
		mSearchBarView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.search_bar, null);
		mToolbar.addView(mSearchBarView);

		//back btn
		View backArrow = mSearchBarView.findViewById(R.id.back_arrow_container);
		// The back container may be missing from the inflated bar. In that case no back handler is
		// installed.
		if (backArrow != null) {
			backArrow.setOnClickListener(new SearchActionListener(this));
		}

		mClearSearchBtn = (ImageView)findViewById(R.id.clear_icon);
		mClearSearchBtn.setOnClickListener(this);
		mEmptyView = findViewById(R.id.empty_view);
		mStatusText = (RobotoTextView)findViewById(R.id.status_text);
		mProgressWheel = (ProgressWheel)findViewById(R.id.status_icon);

		mSearchEditText = (RobotoEditText) findViewById(R.id.search_field);
		mSearchEditText.applyFontStyle(0);

		mFooterView = findViewById(R.id.load_more_container);

		mResultsList = (RecyclerView) findViewById(R.id.results_list);
		mResultsList.setHasFixedSize(true);
		mResultsList.setLayoutManager(new LinearLayoutManager(this));
		mResultsList.setItemAnimator(new DefaultItemAnimator());

		mAdapter = new ImageListAdapter(mResults, getApplicationContext(), mResultsList);
		mResultsList.setAdapter(mAdapter);

		// This finds the same search_field as mSearchEditText, reached through the bar. The text
		// watcher attached here is what reacts to typing and to the clear button.
		EditText searchField = (EditText) mSearchBarView.findViewById(R.id.search_field);
		searchField.addTextChangedListener(new SearchTextWatcher(this, searchField));

		// Both callbacks are assigned after construction, so the adapter must not need them before
		// this point.
		mAdapter.loadMoreListener = this;

		mAdapter.itemClickListener = new SearchItemClickListener(this);

		//hide keyboard on scroll
		mResultsList.setOnTouchListener(new KeyboardHideListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK does anything, whatever the requestCode. The item is read from the
		// ".EXTRA_GALLERY_ITEM" extra of the returned intent.
		switch (resultCode) {
			case RESULT_OK:
				GalleryItem item = data.getParcelableExtra(".EXTRA_GALLERY_ITEM");
				ActivityNavigator.returnGalleryItemAndClose(this, item);
				break;
			case RESULT_CANCELED:
				break;
			default:
				break;
		}

	}

	/**
	 * With appendResults true and a non-empty query, the current results and offset are kept and
	 * the progress wheel is shown. Otherwise the list is cleared and the offset reset to 0. The
	 * request is sent in both cases. Example: after two load-more calls the offset is 2, and the
	 * next onLoadMore sends offset 3; search("cats", false) sends offset 0 on an empty list.
	 */
	public final void search(String query, boolean appendResults) {
		mCurrentQuery = query;

		if (appendResults && !mCurrentQuery.isEmpty()) {
			mProgressWheel.setVisibility(View.VISIBLE);
		} else {
			mResults.clear();
			mPageOffset = 0;
		}

		APIManager.searchImage(query, mPageOffset, new SearchResponseListener(this), new SearchErrorListener(this));

		// After the request has been sent, an absent search-field text hides the wheel again.
		if (AppUtils.isAbsent(mSearchEditText.getText().toString())) {
			mProgressWheel.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.clear_icon:
				// Emptying the field fires the text watcher registered on search_field in
				// onCreate.
				mSearchEditText.setText("");
				break;
		}
	}

	@Override
	public final void onLoadMore() {
		// The offset is raised before search(..., true) is called, because the append path keeps
		// it rather than resetting it. Example: offset 0 becomes 1.
		if (mHasMore) {
			mPageOffset++;
			AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.SEARCH_IMAGES_LOAD_MORE, BSApplication.getInstance()).build());
			mProgressWheel.setVisibility(View.VISIBLE);
			search(mCurrentQuery, true);
		}
	}

	// Accessors for the unnamed search listeners.
	public static ProgressWheel getProgressWheel(SearchActivity activity) {
		return activity.mProgressWheel;
	}

	public static RobotoTextView getStatusText(SearchActivity activity) {
		return activity.mStatusText;
	}

	/**
	 * Resets only the offset; the results list is left as it is.
	 */
	public static void resetPageOffset(SearchActivity activity) {
		activity.mPageOffset = 0;
	}

	public static ArrayList<String> getResults(SearchActivity activity) {
		return activity.mResults;
	}

	public static RobotoEditText getSearchEditText(SearchActivity activity) {
		return activity.mSearchEditText;
	}

	public static View getEmptyView(SearchActivity activity) {
		return activity.mEmptyView;
	}

	public static RecyclerView getResultsList(SearchActivity activity) {
		return activity.mResultsList;
	}

	public static ImageListAdapter getAdapter(SearchActivity activity) {
		return activity.mAdapter;
	}

	public static void setHasMore(SearchActivity activity, boolean hasMore) {
		activity.mHasMore = hasMore;
	}

	public static CountDownTimer getDebounceTimer(SearchActivity activity) {
		return activity.mDebounceTimer;
	}

	public static void setDebounceTimer(SearchActivity activity, CountDownTimer debounceTimer) {
		activity.mDebounceTimer = debounceTimer;
	}

	public static void setCurrentQuery(SearchActivity activity, String query) {
		activity.mCurrentQuery = query;
	}

	public static View getFooterView(SearchActivity activity) {
		return activity.mFooterView;
	}

	public static ImageView getClearButton(SearchActivity activity) {
		return activity.mClearSearchBtn;
	}
}
