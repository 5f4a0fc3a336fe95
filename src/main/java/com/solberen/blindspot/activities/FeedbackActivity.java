/*
 * Collects a text comment for a star rating and sends both through APIManager.rateTheApp. The
 * rating comes from the ".EXTRA_STARS" intent extra, and both it and the typed text survive
 * recreation through the saved-state bundle. Both the toolbar send button and the back key lead to
 * submitFeedback. saveRatingAndFinish records the preference "rate_last_version" and returns
 * RESULT_OK.
 */
package com.solberen.blindspot.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberen.blindspot.R;
import com.solberen.blindspot.api.APIManager;

import unnamed.AppUtils;
import unnamed.FeedbackEditorActionListener;
import unnamed.FeedbackErrorListener;
import unnamed.FeedbackResponseListener;
import unnamed.FeedbackSendClickListener;
import unnamed.PreferenceHelper;

public class FeedbackActivity extends BaseActivity {
	private int stars;
	private EditText feedbackText;

	@Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

		Intent i = getIntent();
		// Defaults to 1 star when the extra is absent.
		stars = i.getIntExtra(".EXTRA_STARS", 1);
        feedbackText = (EditText)findViewById(R.id.feedback_text);

        setupToolbar(R.layout.toolbar_main);

		feedbackText.setOnEditorActionListener(
				new FeedbackEditorActionListener(this));
        
		if (null != savedInstanceState) {
			String feedback = savedInstanceState.getString("feedback");

			if (feedback != null)
				feedbackText.setText(feedback);

			// A saved value of 0, or a missing key, keeps the intent's rating, since getInt
			// returns 0 when the key is absent.
			int stars = savedInstanceState.getInt(".EXTRA_STARS");

			if (stars > 0)
				this.stars = stars;
		}
        
        overridePendingTransition(R.anim.short_delay,
        		R.anim.enter_from_bottom_translated_40px);
    }

	@Override
	protected final void OnActionBarViewInflated(View toolbarView) {
		super.OnActionBarViewInflated(toolbarView);

		// Replace leading ImageView icon res
		((ImageView)toolbarView.findViewById(R.id.leading_icon))
				.setBackgroundResource(R.drawable.ic_back_gray);

        ((TextView)toolbarView.findViewById(R.id.send_btn)).setOnClickListener(
				new FeedbackSendClickListener(this));
	}

	@Override
	protected final boolean shouldFinishOnExit() {
		return false;
	}

	@Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		String txt = feedbackText.getText().toString();
		
		// Text is saved only when AppUtils.isPresent accepts it, so restoration leaves the field
		// untouched otherwise.
		if (AppUtils.isPresent(txt))
			savedInstanceState.putString("feedback", 
					feedbackText.getText().toString());

		savedInstanceState.putInt(".EXTRA_STARS", stars);    
	}

	private void submitFeedback() {
		InputMethodManager imm = (InputMethodManager) 
				getSystemService(INPUT_METHOD_SERVICE);

        // The keyboard is hidden before the network call so it is not left open over the response
        // handling.
        imm.hideSoftInputFromWindow(feedbackText.getWindowToken(), 0);

        String comment = feedbackText.getText().toString();
		APIManager.rateTheApp(this, stars, comment,
				new FeedbackResponseListener(this),
				new FeedbackErrorListener(this));
	}

	@Override
	public void onBackPressed() {
		// Back does not close the screen directly; it submits whatever text is present, including
		// none.
		submitFeedback();
	}

    public static void sendFeedback(FeedbackActivity activity) {
        activity.submitFeedback();
    }

    public static void saveRatingAndFinish(FeedbackActivity activity) {
        int version;

        try {
            // substring(0, 1) of "1.4.4" is "1", so 1 is stored; the catch also falls back to 1.
            version = Integer.valueOf("1.4.4".substring(0, 1));
        } catch (NumberFormatException ex) {
            version = 1;
            ex.printStackTrace();
        }

        PreferenceHelper.putInt2(activity, "rate_last_version",
                version);

        // Returns the original intent, so the caller gets its own extras back along with
        // RESULT_OK.
        activity.setResult(RESULT_OK, activity.getIntent());
        activity.finish();
    }
}
