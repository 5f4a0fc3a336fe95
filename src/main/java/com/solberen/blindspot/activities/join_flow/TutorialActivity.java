/*
 * Either redirects to the join screen or runs the tutorial. In the tutorial path it may start GCM
 * registration, may reopen activation-code entry if a code was requested within the session limit,
 * sends the intro messages once, and sets up a paged ViewPager with a next button. Page advances
 * from the next button and from onTutorialAdvance both go through goToNextPage. Past the last page
 * it shows a terms dialog whose accept button goes to JoinFlowListener. In the redirect path
 * viewPager, logoImage and nextButton stay null, so every later use must allow for that.
 */
package com.solberen.blindspot.activities.join_flow;

import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;
import android.support.v7.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.R;
import com.solberen.blindspot.activities.BaseActivity;
import com.solberen.blindspot.service.gcm.core.RegistrationIntentService;

import unnamed.PreferenceHelper;
import unnamed.ActivityNavigator;
import unnamed.AnalyticsDismissListener;
import unnamed.AppUtils;
import unnamed.DialogFactory;
import unnamed.DialogUtils;
import unnamed.EventCodes;
import unnamed.JoinFlowListener;
import unnamed.NotificationHelper;
import unnamed.TermsClickableSpan;
import unnamed.TripleTabAdapter;
import unnamed.TutorialActivityHolder;
import unnamed.TutorialFadeInRunnable;
import unnamed.TutorialListener;
import unnamed.TutorialPageChangeListener;
import unnamed.TutorialTouchBlocker;

/**
 * Activity displayed to the user when they join the app. Displays a viewpager of tutorials about
 * what the app does.
 */
public class TutorialActivity extends BaseActivity implements View.OnClickListener, TutorialListener {
    //The viewpager taking this activity
    private ViewPager viewPager;

    /**
     * Helper bound to this activity
     */
    private TutorialActivityHolder helper;

    //The next button, used to advance pages
    private LinearLayout nextButton;

    //The logo image
    private ImageView logoImage;
    //The adapter backing this activity
    private TripleTabAdapter pagerAdapter;

    /**
     * Builds the holder with this activity passed in both argument positions.
     */
    public TutorialActivity() {
        helper = new TutorialActivityHolder(this, this);
    }

    /**
     * Lets a caller supply the holder instead of building one.
     */
    protected TutorialActivity(TutorialActivityHolder helper) {
        this.helper = helper;
    }

    /**
     * Gets whether the activity should finish on exit
     *
     * @return True if we have no auth tokens yet (ie, we have not joined) - else false
     */
    @Override
    protected final boolean shouldFinishOnExit() {
        // The activity finishes on exit for as long as no auth tokens are stored.
        return !AppUtils.hasAuthTokens(this);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PreferenceHelper.shouldOpenJoin(this)) {
            // The error code is -1 when the launching intent carries no such extra.
            final int errorCode = getIntent().getIntExtra(".EXTRA_ERROR_CODE", -1);
            ActivityNavigator.openJoin(this, errorCode);
        } else {
            new NotificationHelper();
            //If needed, setup a gcm registration service
            final String token = PreferenceHelper.getGcmRegId(this);
            // Registration starts only when no GCM token is stored and the Play Services check
            // passes.
            if (AppUtils.isAbsent(token) && NotificationHelper.checkPlayServices(this)) {
                startService(new Intent(this, RegistrationIntentService.class));
            }

            setContentView(R.layout.activity_tutorial);
            if (PreferenceHelper.getBoolean2(this, "ACTIVATE_CODE_REQUESTED", false)) {
                // startTime is really the time elapsed since the code was requested, in
                // milliseconds.
                final long activationCodeTime = PreferenceHelper.getLong2(this, "ACTIVATE_CODE_TIME", 0L);
                final long startTime = System.currentTimeMillis() - activationCodeTime;
                // The stored duration is in seconds, so it is scaled to milliseconds. With the
                // default 172800 the limit is 172,800,000 ms; a code requested 10 hours ago
                // (36,000,000 ms) is within it, so the activation screen opens.
                final long limit = 1000L * Long.valueOf(PreferenceHelper.getString2(this, "val.sess.dur", "172800"));
                if (startTime < limit) {
                    final String activationCode = PreferenceHelper.getString2(this, "ACTIVATION_CODE", null);
                    ActivityNavigator.openActivateCode(this, activationCode, "", false);
                }
            }
            //If we haven't already generated the intro messages, generate them
            if (!PreferenceHelper.getBoolean2(getApplicationContext(), "GENERATED_FIRST_MESSAGE", false)) {
                AppUtils.sendIntroMessages(this);
                // The flag is written after sending, so the intro messages go out only on the
                // first run that reaches here.
                PreferenceHelper.putBoolean2(getApplicationContext(), "GENERATED_FIRST_MESSAGE", true);
            }

            viewPager = (ViewPager) findViewById(R.id.view_pager);
            // ViewPager keeps up to two pages on each side of the current one alive.
            viewPager.setOffscreenPageLimit(2);
            viewPager.setOnTouchListener(new TutorialTouchBlocker(this));
            logoImage = (ImageView) findViewById(R.id.tutorial_logo);
            pagerAdapter = new TripleTabAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new TutorialPageChangeListener(this));

            // The fade-in runs 500 ms after setup finishes.
            AppUtils.runDelayed(new TutorialFadeInRunnable(this), 500);

            nextButton = (LinearLayout) findViewById(R.id.next_button);
            nextButton.setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // viewPager is null when onCreate took the join branch. Otherwise the current page is
        // tracked again on each resume.
        if (viewPager != null) trackPageView(viewPager.getCurrentItem());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onBackPressed() {
        // Back steps to the previous page. Normal back handling runs only on the first page or
        // when there is no pager.
        if (viewPager == null || viewPager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
    }

    /**
     * Posts an analytics event that the user has viewed the given page ID
     *
     * @param pageId The page id
     */
    public static void trackPageView(final int pageId) {
        // Only ids 0 to 2 send an event, each flagged urgent; any other id sends nothing.
        switch (pageId) {
            case 0: {
                final AnalyticsEvent.Builder event = new AnalyticsEvent.Builder(EventCodes.WELCOME_SLIDE1,
                        BSApplication.getInstance());
                event.urgent = true;
                AnalyticsLib.sendAnalyticsEvent(event.build());
                break;
            }
            case 1: {
                final AnalyticsEvent.Builder event = new AnalyticsEvent.Builder(EventCodes.WELCOME_SLIDE2,
                        BSApplication.getInstance());
                event.urgent = true;
                AnalyticsLib.sendAnalyticsEvent(event.build());
                break;
            }
            case 2: {
                final AnalyticsEvent.Builder event = new AnalyticsEvent.Builder(EventCodes.WELCOME_SLIDE3,
                        BSApplication.getInstance());
                event.urgent = true;
                AnalyticsLib.sendAnalyticsEvent(event.build());
                break;
            }
        }
    }

    /**
     * Handles the onClick events. The next button advances to the next page of the tutorial
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.next_button:
                // Uses the pager's current item as the page being left.
                goToNextPage(viewPager.getCurrentItem());
                break;
        }
    }

    /**
     * Called when the tutorial advances
     *
     * @param oldPageNum The page number the tutorial was on
     */
    @Override
    public final void onTutorialAdvance(final int oldPageNum) {
        goToNextPage(oldPageNum);
    }

    private void goToNextPage(int oldPageNum) {
        // The bound is the number of child views currently attached, not the adapter's count. With
        // three children, pages 0 and 1 advance and page 2 opens the terms dialog.
        if (oldPageNum < (viewPager.getChildCount() - 1)) {
            viewPager.setCurrentItem(oldPageNum + 1);
        } else {
            final AnalyticsEvent.Builder event = new AnalyticsEvent.Builder(EventCodes.TERMS_OF_SERVICE,
                    BSApplication.getInstance());
            AnalyticsLib.sendAnalyticsEvent(event.build());
            final Resources resources = getResources();
            final String normal = resources.getString(R.string.by_continuing_you_agree);
            final String terms = resources.getString(R.string.terms_of_service);
            // terms must be non-empty, or charAt(-1) throws. A period is appended only when terms
            // lacks one.
            final char endChar = terms.charAt(terms.length() - 1);
            final String fullText = normal + " " + (endChar != '.' ? terms + "." : terms);
            // The +1 skips the space that joins the two strings.
            final int start = normal.length() + 1;

            final TermsClickableSpan clickableSpan = new TermsClickableSpan(this);

            final SpannableString spannableString = new SpannableString(fullText);
            // The span ends one character short so the final period is not clickable. Example: a
            // 10-char lead and 16-char terms give length 28, span 11 to 27.
            spannableString.setSpan(clickableSpan, start, fullText.length() - 1, 0);

            final AlertDialog dialog = DialogFactory.newDialogBuilder(this)
                    .setPositiveButton(getResources().getString(R.string.accept),
                            new JoinFlowListener(this))
                    .setNegativeButton(getResources().getString(R.string.decline),
                            new AnalyticsDismissListener())
                    .create();
            // The message is set before show so the dialog builds its message view with the
            // spannable text.
            dialog.setMessage(spannableString);
            dialog.show();

            // The message TextView is looked up only after show, because the dialog's views exist
            // only once it is shown.
            final TextView textView = (TextView) dialog.findViewById(android.R.id.message);
            // Without LinkMovementMethod the clickable span would not receive taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setLineSpacing(1f, 1.2f);
            final float scale = getResources().getDisplayMetrics().density;
            // Converts 25 dp to pixels with rounding. At density 2.0, 25 × 2 + 0.5 = 50.5,
            // truncated to 50 px.
            final int pixels = (int) (25 * scale + 0.5f);
            // Only the top and bottom padding change; left and right keep their current values.
            textView.setPadding(textView.getPaddingLeft(), pixels,
                    textView.getPaddingRight(), pixels);

            DialogUtils.showDialogSafely(dialog);
        }
    }

    /**
     * Gets the logo image
     *
     * @param tutorialActivity The activity
     * @return The logo image
     */
    public static ImageView getLogoImage(TutorialActivity tutorialActivity) {
        // Returns null if onCreate took the join branch.
        return tutorialActivity.logoImage;
    }

    /**
     * Get the view pager
     *
     * @param tutorialActivity The activity
     * @return The view pager
     */
    public static ViewPager getViewPager(TutorialActivity tutorialActivity) {
        // Returns null if onCreate took the join branch.
        return tutorialActivity.viewPager;
    }
}
