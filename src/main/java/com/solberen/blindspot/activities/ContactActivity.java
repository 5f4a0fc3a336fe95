/*
 * Shows the device's contacts in a sticky-header alphabetical list, with a search mode that swaps
 * in a flat list and filters as the user types. The LoaderManager drives everything: onCreate
 * starts a loader, applyFilter and onRevealStateChanged restart it, onCreateLoader builds a
 * ContactSearchLoader from the current searchQuery, and onLoadFinished computes section letters,
 * hands the cursor to the one adapter both lists share, and updates header, scroll bars and empty
 * views. The listener classes in the unnamed package reach this activity's private state only
 * through the static accessors at the end. When started with a "bs_message" extra, choosing a
 * contact opens that chat and closes this screen.
 */
package com.solberen.blindspot.activities;

import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.R;
import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.models.Session;
import com.solberen.blindspot.views.RobotoEditText;
import com.solberen.blindspot.views.header_list_view.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import unnamed.AlphabetCursorAdapter;
import unnamed.ActivityNavigator;
import unnamed.AppUtils;
import unnamed.ContactClearClickListener;
import unnamed.ContactCursorSwapTask;
import unnamed.ContactDismissClickListener;
import unnamed.ContactFadePreDrawListener;
import unnamed.ContactHeightAnimatorListener;
import unnamed.ContactItemClickListener;
import unnamed.ContactListenerBinder;
import unnamed.ContactMenuClickListener;
import unnamed.ContactRefreshRunnable;
import unnamed.ContactScrollListener;
import unnamed.ContactSearchLoader;
import unnamed.ContactSearchTouchListener;
import unnamed.ContactSearchWatcher;
import unnamed.ContactSortClickListener;
import unnamed.ContactTouchListener;
import unnamed.CustomTextFrameView;
import unnamed.EventCodes;
import unnamed.LetterFirstComparator;
import unnamed.PhoneNumberHelper;
import unnamed.ResultAdapter;
import unnamed.SessionResolver;
import unnamed.ViewUtils;

public class ContactActivity extends ChatBaseActivity
		implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Flat list shown instead of stickyListView while a search query is non-empty; it shares
     * contactAdapter with the sticky list.
     */
    private ListView searchListView;
    private AlphabetCursorAdapter contactAdapter;
    /**
     * True between enterSearchMode and the back press that leaves it; it changes how
     * onLoadFinished swaps cursors and whether the header is shown.
     */
    private boolean searchMode;
    private RobotoEditText searchEditText;
    /**
     * Starts as "" so the first load is unfiltered; onCreateLoader reads it, so it must be set
     * before a loader restart.
     */
    private String searchQuery;
    private CustomTextFrameView headerView;
	private StickyListHeadersListView stickyListView;

	private View emptyView;
    private ResultAdapter resultAdapter;
    private boolean overlayShown;
	/**
	 * Taken from the "bs_message" intent extra; when non-null the toolbar becomes a contact picker
	 * and opening a chat finishes this activity.
	 */
	private MessageObj message;

    private View noResultsView;
	/**
	 * Fixed at 1 and used as the loader id for the initial load and for reveal-state restarts.
	 */
	private final int mode;
	private boolean justExitedSearch;
	private boolean keepScroll;
	private final SessionResolver store;
    /**
     * Set once a faded deferred swap has been made; later non-label loads then also take the
     * deferred path, without the fade.
     */
    private boolean pendingSwap;


    public ContactActivity() {
		super();
		mode = 1;
		searchQuery = "";
		keepScroll = false;
		// SessionResolver is built on the application instance, not on this activity.
		store = new SessionResolver(BSApplication.getInstance());
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
	    message = getIntent().getParcelableExtra("bs_message");
	    setupToolbar(R.layout.toolbar_people);

        stickyListView = (StickyListHeadersListView)findViewById(R.id.stickyListView);
        searchListView = (ListView)findViewById(R.id.search_contact_list);

	    headerView = new CustomTextFrameView(this);
	    showHeader();

		emptyView = findViewById(android.R.id.empty);
	    // The adapter must exist before initLoader below, because onCreateLoader reads
	    // contactAdapter.showBlindspotLabel.
	    contactAdapter = new AlphabetCursorAdapter(this);
	    stickyListView.setAdapter(contactAdapter);
	    searchListView.setAdapter(contactAdapter);

	    ContactItemClickListener mContactListener =
			    new ContactItemClickListener(this);
	    // The item click listener is not set directly; ContactListenerBinder is posted to run 500
	    // ms later with it.
	    searchListView.postDelayed(new ContactListenerBinder(this, mContactListener), 500);

	    searchListView.setOnScrollListener(
			    new ContactScrollListener(this));
        headerView.setOnClickListener(new ContactSortClickListener(this));

	    // onCreateLoader ignores the id and bundle passed here, so the query comes only from
	    // searchQuery.
	    getSupportLoaderManager().initLoader(mode, getIntent().getExtras(), this);
    }

	@Override
    protected void onResume() {
        super.onResume();

	    // Returning to a screen left in search mode brings the keyboard back for the search field.
	    if (searchMode)
		    ViewUtils.showKeyboardDelayed(this, searchEditText);

	    AnalyticsEvent.Builder params = new AnalyticsEvent.Builder(EventCodes.CONTACTS,
			    BSApplication.getInstance());

	    params.screenEvent = true;

	    AnalyticsLib.sendAnalyticsEvent(params.build());
    }

    private void showHeader() {
        headerView.setEnabled(true);
        headerView.setClickable(true);
        stickyListView.addHeaderView(headerView);
    }

    /**
     * The early return keeps repeated calls from re-applying the layer paint. Showing draws the
     * sticky list through a hardware layer whose paint is gray with a MULTIPLY filter of
     * 0x40FFFFFF; hiding applies a plain Paint instead. ContactTouchListener is attached only when
     * showing.
     */
    private void setOverlay(boolean show) {
        if (show == overlayShown)
            return;

        overlayShown = show;
        Paint p = new Paint();

        if (show) {
            p.setColor(Color.GRAY);
            p.setColorFilter(new PorterDuffColorFilter(0x40FFFFFF,
                    PorterDuff.Mode.MULTIPLY));
        }

	    stickyListView.setLayerType(View.LAYER_TYPE_HARDWARE, p);

        stickyListView.requestLayout();

        if (show)
            stickyListView.setOnTouchListener(new ContactTouchListener(this));
    }

	@SuppressLint("NewApi")
    public final void enterSearchMode() {
        searchMode = true;
        setOverlay(true);

        View customView = inflateCustomLayout(R.layout.search_contact_bar);

        ViewUtils.crossfadeToolbar(R.color.bs_blue,
                R.color.toolbar_dark,
                this, toolbar);

        searchEditText = (RobotoEditText) customView.findViewById(R.id.search_src_text);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        searchEditText.clearFocus();

        headerView.setEnabled(false);
        headerView.setClickable(false);

        // The header's current measured height is the start value; ContactHeightAnimatorListener
        // gets the same height and receives values falling to 0 over 250 ms.
        final int height = headerView.getMeasuredHeight();
        ValueAnimator heightAnim = ValueAnimator.ofInt(height, 0);
        heightAnim.setDuration(250);

        ValueAnimator.AnimatorUpdateListener updateListener =
			    new ContactHeightAnimatorListener(this, height);

		heightAnim.addUpdateListener(updateListener);
        heightAnim.start();

        View clearBtn = customView.findViewById(R.id.search_clear_btn);
        clearBtn.setOnClickListener(new ContactClearClickListener(this));

        searchEditText.addTextChangedListener(new ContactSearchWatcher(this));
		searchEditText.setOnTouchListener(new ContactSearchTouchListener(this));

        ViewUtils.showKeyboard(getApplicationContext(), searchEditText);
    }

    /**
     * Stores the query and switches the visible list: a non-empty query shows searchListView in
     * compact mode, an empty one shows the sticky list. The loader is then restarted so
     * onCreateLoader picks up the new searchQuery.
     */
    private void applyFilter(String query) {
        searchQuery = query;

        int totalCount = 0;

        if (contactAdapter != null) {
            contactAdapter.compact = !TextUtils.isEmpty(query);
            contactAdapter.visible = !contactAdapter.compact;

            if (!TextUtils.isEmpty(query)) {
                stickyListView.setVisibility(View.GONE);
                searchListView.setVisibility(View.VISIBLE);
            } else {
                stickyListView.setVisibility(View.VISIBLE);
                searchListView.setVisibility(View.GONE);
            }

            totalCount = contactAdapter.getCount();
        }

        // Because && binds tighter than ||, scroll bars go off for any non-empty query or fewer
        // than 15 rows. If the adapter is null, totalCount stays 0 and this branch is taken.
        // Example: empty query with 40 rows turns scroll bars on with 10 px right padding.
        if (query != null && query.length() > 0 || totalCount < 15) {
            if (stickyListView != null) {
                setScrollBarsEnabled(false);
                stickyListView.setPadding(0, 0, 0, 0);
            }
        } else {
            setScrollBarsEnabled(true);
            stickyListView.setPadding(0, 0, 10, 0);
        }

	    getSupportLoaderManager().restartLoader(0, null, this);
    }

    @Override
    protected final void OnActionBarViewInflated(View contactBarView) {
        super.OnActionBarViewInflated(contactBarView);

	    onConnectionLost();

        setupEmptyView();
    }

	@Override
	public final void onConnectionLost() {
		ImageView iconImv = (ImageView)findViewById(R.id.drawer_menu);

		// In picker mode the menu icon is collapsed to zero width and gets no click listener;
		// otherwise it gets the title_height width and ContactMenuClickListener.
		if (message != null) {
			((TextView) findViewById(R.id.toolbar_title))
					.setText(R.string.choose_contact);

			iconImv.getLayoutParams().width = 0;
		} else {
			iconImv.getLayoutParams().width =
					(int) getResources().getDimension(R.dimen.title_height);

			iconImv.setOnClickListener(new ContactMenuClickListener(this, iconImv));
		}
	}

    private void setupEmptyView() {
        noResultsView = findViewById(R.id.no_result_view);
        noResultsView.setOnClickListener(new ContactDismissClickListener(this));
    }

	@Override
	public final Loader<Cursor> onCreateLoader(int id, Bundle b) {
		// A query counts as a phone search only when it is non-empty and
		// PhoneNumberHelper.startsWithDigit accepts it; the id and bundle arguments are not used.
		boolean isPhone =
				TextUtils.isEmpty(searchQuery) ? false :
						PhoneNumberHelper.startsWithDigit(searchQuery);

		return new ContactSearchLoader(this, searchQuery, isPhone,
				contactAdapter.showBlindspotLabel);
	}

	// Clears the adapter, then swaps the new cursor in on the next frame
	private void swapCursorLater(Cursor cursor, boolean fade) {
		if (contactAdapter != null)
			contactAdapter.swapCursor(null);

		stickyListView.post(new ContactCursorSwapTask(this, cursor));
		stickyListView.getViewTreeObserver().addOnPreDrawListener(
				new ContactFadePreDrawListener(this, fade));
	}

	@Override
	public final void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		Cursor newCursor = (Cursor) data;

		// Section letters are rebuilt only for unfiltered, non-empty results, so a search keeps
		// the previous sectionChars.
		if (TextUtils.isEmpty(searchQuery) && newCursor != null && newCursor.getCount() > 0) {
			AlphabetCursorAdapter adapter = contactAdapter;

			newCursor.moveToFirst();
			String title;
			String lastChar = null;
			HashSet<String> set = new HashSet<>();
			newCursor.moveToFirst();
			boolean invalidContinued = false;

			// Scans column 2 of every row, takes the first character after stripFormatting, and
			// compares it with the previous row's, so only changes in the first character reach
			// the set. Digits all map to a single "#"; other characters are upper-cased. Example:
			// rows "alice", "Bob", "123" yield {"A", "B", "#"}.
			do {
                String displayNameColValue = newCursor.getString(2);

				if (displayNameColValue != null &&
                        displayNameColValue.length() > 0) {
					title = PhoneNumberHelper.stripFormatting(
							displayNameColValue);

					if (title != null && title.length() > 0) {
						title = title.substring(0, 1);

						if (!title.equals(lastChar)) {
							lastChar = title;

							if (PhoneNumberHelper.startsWithDigit(lastChar)) {
								if (!invalidContinued) {
                                    invalidContinued = true;
                                    set.add("#");
                                }
                            }
							else
                                set.add((title = title.toUpperCase()));
						}
					}
				}
			} while (newCursor.moveToNext());

			// Rewinds after the scan so the adapter receives the cursor at its first row.
			newCursor.moveToFirst();

			ArrayList<String> l = new ArrayList<>(set);
			Collections.sort(l, new LetterFirstComparator(this));

            // sectionChars is a leading space followed by each collected section in
            // LetterFirstComparator order, such as the space plus A, B and # from the example
            // above.
            StringBuilder sb = new StringBuilder(l.size());
            sb.append(" ");

            for (String s : l) {
                sb.append(s);
            }

			adapter.sectionChars = sb.toString();
        }

        if (!searchMode) {
            int headersCount = stickyListView.getHeaderViewsCount();
            // When the adapter holds no rows beyond the header count, the cursor is swapped
            // immediately; otherwise a populated list gets the deferred swap when the label is
            // shown or a deferred swap is pending.
            if (contactAdapter.getCount() - headersCount == 0) {
                contactAdapter.swapCursor(newCursor);
            } else {
                if (contactAdapter.showBlindspotLabel) {
                    swapCursorLater(newCursor, true);
                    pendingSwap = true;
                }
                else if (pendingSwap)
						swapCursorLater(newCursor, false);
					else
						contactAdapter.swapCursor(newCursor);
            }
        } else {
            contactAdapter.swapCursor(newCursor);
        }

        // emptyView and noResultsView get opposite visibilities: with rows, emptyView is hidden
        // and noResultsView shown; with no rows or a null cursor, the reverse.
        boolean shouldShowResults = newCursor != null &&
				newCursor.getCount() > 0;

        emptyView.setVisibility(shouldShowResults ? View.GONE : View.VISIBLE);

        if (noResultsView != null)
            noResultsView.setVisibility(shouldShowResults ?
                    View.VISIBLE : View.GONE);

        // Same 15-row threshold as applyFilter: 14 rows or a null cursor turn scroll bars off, 15
        // or more turn them on.
        boolean show = ! (newCursor == null ||
                newCursor.getCount() < 15);

        setScrollBarsEnabled(show);

        if (headerView != null) {
            if (newCursor != null &&
                    newCursor.getCount() > 0)
                if (contactAdapter.sectionCount > 1 && !searchMode) {
                    if (stickyListView.getHeaderViewsCount() == 0)
                        showHeader();

                    String text = String.format(getString(R.string.turned_off), contactAdapter.sectionCount);

                    headerView.setText(text);
				} else
					stickyListView.removeHeaderView(headerView);
			else
				stickyListView.removeHeaderView(headerView);
        }

        // Reports sectionCount as a string after every load, including empty and search loads.
        AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.BLINDSPOT_NUMBER_OF_CONTACTS,
				BSApplication.getInstance(),
                String.valueOf(contactAdapter.sectionCount)).build());
    }

	@Override
	public final void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor so it no longer refers to data the loader is releasing.
        if (contactAdapter != null)
            contactAdapter.swapCursor(null);
    }

	@Override
	public final void navigateBack() {
        // Hides the keyboard before leaving so it does not stay open over the next screen.
        if (searchMode)
            ViewUtils.hideKeyboard(this, searchEditText);
		super.navigateBack();
    }

    @Override
    public void onBackPressed() {
        setOverlay(false);

        // Leaving search mode: applyFilter("") brings back the sticky list and reloads,
        // justExitedSearch is raised for the listeners, and ContactRefreshRunnable runs after 400
        // ms. The toolbar is re-inflated with the crossfade reversed, and the setup
        // OnActionBarViewInflated does is repeated.
        if (searchMode) {
            applyFilter("");

            searchMode = false;

            justExitedSearch = true;
			AppUtils.runDelayed(new ContactRefreshRunnable(this), 400);

			setOverlay(false);

            inflateCustomLayout(R.layout.toolbar_people);
            ViewUtils.crossfadeToolbar(R.color.toolbar_dark,
                    R.color.bs_blue, this, toolbar);

            if (headerView != null)
                headerView.setVisibility(View.VISIBLE);

            onConnectionLost();

            setupEmptyView();

            supportInvalidateOptionsMenu();

            if (stickyListView.getHeaderViewsCount() == 0)
                showHeader();
        }
        else
            super.onBackPressed();
    }

    @Override
    protected final boolean shouldFinishOnExit() {
        return false;
    }

    /**
     * Keeps both lists' scroll bar, fast-scroll and fading-edge settings in step, since only one
     * of them is visible at a time.
     */
    private void setScrollBarsEnabled(boolean enabled) {
        stickyListView.setVerticalScrollBarEnabled(enabled);
        searchListView.setVerticalScrollBarEnabled(enabled);

        stickyListView.setFastScrollAlwaysVisible(enabled);
        searchListView.setFastScrollAlwaysVisible(enabled);

        stickyListView.setFastScrollEnabled(enabled);
        searchListView.setFastScrollEnabled(enabled);

        stickyListView.setVerticalFadingEdgeEnabled(enabled);
        searchListView.setVerticalFadingEdgeEnabled(enabled);
    }

	@Override
	public final void onRevealStateChanged() {
		// Restarts with the mode id and intent extras; the results still depend only on
		// searchQuery.
		getSupportLoaderManager().restartLoader(mode, getIntent().getExtras(),
				this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // requestCode is not checked: any cancelled result, or any result while in picker mode,
        // reloads and closes this screen.
        if (resultCode == RESULT_CANCELED || (message != null))
        {
            getSupportLoaderManager().restartLoader(0, null, this);
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the exit animation replaces the default transition.
        overridePendingTransition(0, R.anim.exit_to_bottom_animation);
    }

    // Accessors used by the listener classes

    public static ResultAdapter setResultAdapter(ContactActivity activity, ResultAdapter adapter) {
        activity.resultAdapter = adapter;
        return adapter;
    }

    /**
     * Temporary sessions open ChatActivity for a result (request 3333, checked by resultCode only
     * in onActivityResult); others go through ActivityNavigator. In picker mode this activity then
     * reports RESULT_OK and finishes, whichever branch ran.
     */
    public static void openChat(ContactActivity activity, Session session, MessageObj message) {
        if (session.isSessionTemp()) {
            Intent intent = new Intent(activity, ChatActivity.class);
            intent.putExtra("bs_session", session);
            if (message != null) {
                intent.putExtra("bs_message", message);
            }
            activity.startActivityForResult(intent, 3333);
        } else {
            ActivityNavigator.openChat(activity, session, message, false);
        }
        if (message != null) {
            activity.setResult(RESULT_OK);
            activity.finish();
        }
    }

    public static void onSearchQueryChanged(ContactActivity activity, String query) {
        activity.applyFilter(query);
    }

    public static void showOverlay(ContactActivity activity, boolean show) {
        activity.setOverlay(show);
    }

    /**
     * Always returns false, whatever the flag's previous value.
     */
    public static boolean clearJustExitedSearch(ContactActivity activity) {
        activity.justExitedSearch = false;
        return false;
    }

    public static RobotoEditText getSearchEditText(ContactActivity activity) {
        return activity.searchEditText;
    }

    /**
     * Returns the value passed in, not a previous one.
     */
    public static boolean setKeepScroll(ContactActivity activity, boolean keepScroll) {
        activity.keepScroll = keepScroll;
        return keepScroll;
    }

    public static StickyListHeadersListView getStickyListView(ContactActivity activity) {
        return activity.stickyListView;
    }

    public static ResultAdapter getResultAdapter(ContactActivity activity) {
        return activity.resultAdapter;
    }

    public static View getNoResultsView(ContactActivity activity) {
        return activity.noResultsView;
    }

    public static CustomTextFrameView getHeaderView(ContactActivity activity) {
        return activity.headerView;
    }

    public static AlphabetCursorAdapter getContactAdapter(ContactActivity activity) {
        return activity.contactAdapter;
    }

    public static boolean isSearchMode(ContactActivity activity) {
        return activity.searchMode;
    }

    public static boolean isKeepScroll(ContactActivity activity) {
        return activity.keepScroll;
    }

    public static ListView getSearchListView(ContactActivity activity) {
        return activity.searchListView;
    }

    public static MessageObj getMessage(ContactActivity activity) {
        return activity.message;
    }

    public static SessionResolver getStore(ContactActivity activity) {
        return activity.store;
    }

    public static boolean isJustExitedSearch(ContactActivity activity) {
        return activity.justExitedSearch;
    }
}
