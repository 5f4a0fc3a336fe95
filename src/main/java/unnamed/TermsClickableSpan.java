/*
 * Makes a span of tutorial text act as a link. Tapping it opens the terms-of-use page through
 * ActivityNavigator.openWebView, titled with the terms-of-use string. An analytics event for the
 * click is sent after the page is opened.
 */
package unnamed;

import com.solberen.blindspot.R;
import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;

import android.text.style.ClickableSpan;
import android.view.View;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.activities.join_flow.TutorialActivity;

public final class TermsClickableSpan
        extends ClickableSpan {

    final TutorialActivity activity;

    public TermsClickableSpan(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TutorialActivity tutorialActivity = activity;
        String title = tutorialActivity.getString(R.string.terms_of_use_title);
        ActivityNavigator.openWebView(tutorialActivity, "http://app.example/tou.html", title, true);
        AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.TERMS_LINK_CLICK, BSApplication.getInstance()).build());
    }
}
