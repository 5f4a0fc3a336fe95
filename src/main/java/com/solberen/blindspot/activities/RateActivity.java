/*
 * Shows a star rating screen and routes the chosen rating. handleRatingSubmit asks for a rating
 * when none is set, sends a five-star rating to the store page, and opens FeedbackActivity for one
 * to four stars. FeedbackActivity's result then decides whether RateResultRunnable is posted or
 * this screen closes. Backing out with a rating passes it to APIManager.rateTheApp. Analytics
 * events mark the screen being shown, a five-star rating and the screen being destroyed.
 */
package com.solberen.blindspot.activities;

import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.R;
import com.solberen.blindspot.api.APIManager;

import unnamed.DialogFactory;
import unnamed.DialogUtils;
import unnamed.EventCodes;
import unnamed.NoopCancelListener;
import unnamed.RateBackClickListener;
import unnamed.RateClickListener;
import unnamed.RateErrorListener;
import unnamed.RateResponseListener;
import unnamed.RateResultRunnable;
import unnamed.ViewUtils;

public class RateActivity extends BaseActivity {

    /**
     * Rating bar
     */
    private RatingBar ratingBar;

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final boolean tabletSized = ViewUtils.isTallScreen(this);
        // Tall screens get the larger layout; both must contain rating_star and rating_layout.
        if (tabletSized) {
            setContentView(R.layout.activity_rate_big);
        }
        else {
            setContentView(R.layout.activity_rate_small);
        }

        // find rating bar
        ratingBar = (RatingBar)findViewById(R.id.rating_star);

        // tiled background
        final ImageView imageView = (ImageView)findViewById(R.id.rating_layout);
        final Resources resources = imageView.getContext().getResources();
        // Decoding the resource into a BitmapDrawable allows it to be tiled on both axes instead
        // of stretched.
        final BitmapDrawable background = new BitmapDrawable(resources,
                BitmapFactory.decodeResource(resources, R.drawable.bg_repeat));
        background.setTileModeX(Shader.TileMode.REPEAT);
        background.setTileModeY(Shader.TileMode.REPEAT);
        ViewUtils.setBackground(imageView, background);
        setupToolbar(R.layout.rate_toolbar);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // track rating screen
        AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(
                EventCodes.RANK, BSApplication.getInstance()).build());
    }

    @Override
    protected final void OnActionBarViewInflated(View actionBarView) {
        super.OnActionBarViewInflated(actionBarView);

        // back button
        final ImageView backButton = (ImageView)actionBarView.findViewById(R.id.img_back);
        backButton.setBackgroundResource(R.drawable.btn_back_selector);
        // Clicks on the back image go to RateBackClickListener and do not pass through
        // onBackPressed here.
        backButton.setOnClickListener(new RateBackClickListener(this));

        // submit button
        final TextView submitButton = (TextView)actionBarView.findViewById(R.id.text_submit_rating);
        submitButton.setText(getString(R.string.txt_submit));
        submitButton.setOnClickListener(new RateClickListener(this));
    }

    @Override
    public void onBackPressed() {
        if (null != ratingBar) {

            // getRating returns a float, and the cast truncates it, so 3.5 stars counts as 3.
            final int rating = (int)ratingBar.getRating();

            // Zero stars sends nothing. Any other rating is sent with an empty comment, and the
            // activity closes either way.
            if (rating > 0) {

                // send feedback
                APIManager.rateTheApp(
                        this,
                        rating,
                        "",
                        new RateResponseListener(this),
                        new RateErrorListener(this));
            }
        }
        super.onBackPressed();
    }
    
    public static void handleRatingSubmit(RateActivity rateActivity) {
        if (null != rateActivity.ratingBar) {
            final int rating = (int)rateActivity.ratingBar.getRating();
            // With no stars, a dialog that cannot be cancelled asks for a rating, and the screen
            // stays.
            if (rating == 0) {
                DialogUtils.showDialogSafely(DialogFactory.newDialogBuilder(rateActivity)
                    .setMessage(rateActivity.getString(R.string.dialog_text_rating_first))
                    .setCancelable(false)
                    .setPositiveButton(rateActivity.getString(R.string.alert_dialog_ok), new NoopCancelListener())
                    .create());
                return;
            }
            if (rating == 5) {
                // track event
                AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.RANK5,
                    BSApplication.getInstance()).build());
    
                // go to app store
                final String url = "market://details?id=" + rateActivity.getPackageName();
                // The market scheme opens this package's store listing.
                final Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                rateActivity.startActivity(storeIntent);
                // This screen closes once the store is opened.
                rateActivity.finish();
            } else {
                Intent feedbackIntent = new Intent(rateActivity, FeedbackActivity.class);
                feedbackIntent.putExtra(".EXTRA_STARS", rating);
    
                // Request code 6. onActivityResult does not check it and acts on the result code
                // alone.
                rateActivity.startActivityForResult(feedbackIntent, 6);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            final Handler handler = new Handler();
            // Posted with zero delay, so the runnable runs on a later pass of the main looper
            // instead of inside this callback.
            handler.postDelayed(new RateResultRunnable(this), 0);
        }
        else if (resultCode == RESULT_CANCELED) {
            // A cancelled feedback screen also closes this one; any other result code leaves it
            // open.
            finish();
        }
    }

    @Override
    protected final boolean shouldFinishOnExit() {
        // Tells BaseActivity not to finish this screen on its exit path.
        return false;
    }
    
    @Override
    protected void onDestroy() {
        // Records that the rating screen closed, whichever path led here.
        super.onDestroy();
        // track event
        AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.CLOSE_RANK_SCREEN,
            BSApplication.getInstance()).build());
    }
}
