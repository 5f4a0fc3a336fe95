/*
 * Shared base for the app's screens. onCreate builds the auth error receiver, and it is registered
 * only between onResume and onPause. onStart and onStop move the three BSApplication counters
 * together; the stop that brings activityCount to zero closes the chat connection when auth tokens
 * exist. setupToolbar finds the layout's Toolbar, makes it the action bar, inflates the custom
 * layout into it and passes that view to the OnActionBarViewInflated hook. Subclasses override the
 * hooks for back handling and for field focus styling.
 */
package com.solberen.blindspot.activities;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.R;
import com.solberen.blindspot.models.Session;
import com.solberen.blindspot.service.ChatService;

import unnamed.ActivityNavigator;
import unnamed.AppUtils;
import unnamed.AuthErrorReceiver;
import unnamed.BlockUserHelper;
import unnamed.ControlStateListener;
import unnamed.DialogFactory;
import unnamed.DialogUtils;
import unnamed.KeyboardScrollListener;
import unnamed.SessionDialogClickListener;

/**
 * Base of the app's screens: the toolbar with its custom action bar view, the focus styling of
 * input fields, the auth error receiver, the block presenter and the count of started activities.
 */
public class BaseActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public DialogUtils fragmentHelper = new DialogUtils();
    public DialogFactory dialogFactory = new DialogFactory();
    /**
     * A listener subclasses can attach to input fields; it forwards to applyFocusState, so
     * overriding that method changes the styling of every field that uses it.
     */
    protected View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            applyFocusState(v, hasFocus);
        }
    };
    /**
     * Created lazily by getPresenter, at most once per activity instance.
     */
    private BlockUserHelper presenter;
    private AuthErrorReceiver authErrorReceiver;

    /**
     * A static accessor taking the activity, so other classes such as BlockActivity reuse the one
     * helper of that screen.
     */
    public static BlockUserHelper getPresenter(BaseActivity activity) {
        if (activity.presenter == null) {
            activity.presenter = new BlockUserHelper(activity);
        }
        return activity.presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here so it exists before onResume registers it.
        authErrorReceiver = new AuthErrorReceiver(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Incremented after super.onStart; all three counters move by the same step, so they stay
        // equal unless other code writes them.
        BSApplication.visibleActivities++;
        BSApplication.activityCount++;
        BSApplication.visibleActivityCount++;
    }

    @Override
    protected void onStop() {
        // Decremented before super.onStop, the reverse order of onStart, so the check below
        // already reads the lowered count.
        BSApplication.visibleActivities--;
        BSApplication.activityCount--;
        BSApplication.visibleActivityCount--;
        super.onStop();
        // The last screen gone: the chat connection closes (ChatService checks the count again).
        if (BSApplication.activityCount <= 0 && AppUtils.hasAuthTokens(this)) {
            // The <= 0 test also catches a count that has been pushed below zero.
            ChatService.disconnect(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so the auth and banned broadcasts reach
        // only the foreground screen; the two calls must stay paired.
        IntentFilter filter = new IntentFilter("com.solberen.blindspot.ACTION_AUTH_ERROR");
        filter.addAction("com.solberen.blindspot.ACTION_USER_BANNED_ERROR");
        LocalBroadcastManager.getInstance(this).registerReceiver(authErrorReceiver, filter);
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(authErrorReceiver);
        super.onPause();
    }

    /**
     * Uses the layout's Toolbar as the support action bar and shows the given layout as its
     * custom view; OnActionBarViewInflated then gets that view.
     */
    public void setupToolbar(int customLayoutId) {
        // Searches the whole content view for the first Toolbar in layout order. With none found,
        // an existing support action bar is still configured.
        setupToolbar(findToolbar(findViewById(android.R.id.content)));
        // The inflation uses the toolbar as its parent for layout params, so the toolbar has to be
        // set by the line above first.
        View customView = inflateCustomLayout(customLayoutId);
        OnActionBarViewInflated(customView);
    }

    public void setupToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        // Title, home and up are hidden so that only the custom view shows.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
        }
    }

    private static Toolbar findToolbar(View view) {
        // Depth first: children are searched in index order and the first match returns, e.g. a
        // Toolbar nested in the first child wins over one that is a later direct child.
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Toolbar found = findToolbar(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Replaces the action bar's custom view with the given layout and returns the new view.
     */
    public View inflateCustomLayout(int layoutId) {
        ActionBar actionBar = getSupportActionBar();
        // Not attached on inflation; it joins the bar only through setCustomView. When toolbar is
        // null, no parent layout params are applied.
        View customView = getLayoutInflater().inflate(layoutId, toolbar, false);
        if (actionBar != null) {
            // Without an action bar the inflated view is still returned, just not shown.
            actionBar.setCustomView(customView, new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        }
        return customView;
    }

    /**
     * Empty hook where subclasses bind the custom action bar view.
     */
    protected void OnActionBarViewInflated(View customView) {
    }

    /**
     * True when back closes this screen by finishing it with the back transition.
     */
    protected boolean shouldFinishOnExit() {
        // Subclasses return false to get the default back behaviour without the back transition.
        return true;
    }

    @Override
    public void onBackPressed() {
        if (shouldFinishOnExit()) {
            // The back transition is applied right after finish.
            finish();
            ActivityNavigator.applyBackTransition(this, true);
        } else {
            super.onBackPressed();
        }
    }

    public void navigateBack() {
        // Goes through onBackPressed so that subclass overrides of it and of shouldFinishOnExit
        // apply.
        onBackPressed();
    }

    protected void applyFocusState(View v, boolean hasFocus) {
        // By default only the hint is recoloured; subclasses can also call setFieldBackground.
        setHintColor(v, hasFocus);
    }

    protected View getFocusTargetView() {
        return null;
    }

    protected void setHintColor(View v, boolean focused) {
        // Views that are not TextViews are ignored.
        if (v instanceof TextView) {
            ((TextView) v).setHintTextColor(ContextCompat.getColor(this, focused ? R.color.bs_blue : R.color.bs_grey));
        }
    }

    protected void setFieldBackground(View v, boolean focused) {
        // A null view is ignored.
        if (v != null) {
            v.setBackgroundResource(focused ? R.drawable.background_focused : R.drawable.background);
        }
    }

    /**
     * Keeps the bottom of the scroll view in sight while the soft keyboard is open.
     */
    protected void addScrollLayoutListener(LinearLayout layout, ScrollView scrollView) {
        // Each call adds another listener to the layout's tree observer.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardScrollListener(this, layout, scrollView));
    }

    /**
     * Asks before blocking the session, or unblocking it when it is blocked already.
     */
    public void confirmBlockAction(Session session, boolean showReveal, ControlStateListener callback) {
        // The session's current state picks the direction: blocked means the dialog's OK unblocks,
        // otherwise it blocks.
        boolean fromBlock = session.isBlocked();
        DialogUtils.showDialogSafely(DialogFactory.createMessageDialog(this, getString(R.string.confirm),
                getString(R.string.ok), new SessionDialogClickListener(this, fromBlock, session, showReveal, callback)));
    }
}
