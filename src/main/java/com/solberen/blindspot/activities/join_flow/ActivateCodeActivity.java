/*
 * Collects a four-digit activation code typed into four single-digit fields. External watchers and
 * focus and key listeners drive the fields, calling back into the static helpers here to submit,
 * clear, move focus or mark the active field. The start of the resend window is persisted under
 * "mm:resend:start", so the countdown continues across recreation. startResendTimer turns the
 * remaining time into either a running ResendCountdownTimer or an enabled "request code" label.
 * showResendConfirm uses the same start time, plus the pushArrived flag, to choose between a wait
 * notice and a new-code request dialog.
 */
package com.solberen.blindspot.activities.join_flow;

import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.R;
import com.solberen.blindspot.activities.BaseActivity;
import com.solberen.blindspot.views.AutoFitRobotoTextView;
import com.solberen.blindspot.views.RobotoEditTextDel;

import unnamed.PreferenceHelper;
import unnamed.AppUtils;
import unnamed.CloseCancelListener;
import unnamed.CodeCompletionWatcher;
import unnamed.CodeEditorActionListener;
import unnamed.CodeFieldTextWatcher;
import unnamed.ConnectivityHelper;
import unnamed.DeviceConfig;
import unnamed.DialogFactory;
import unnamed.DialogUtils;
import unnamed.EventCodes;
import unnamed.FinalDismissListener;
import unnamed.FirstCodeFieldKeyListener;
import unnamed.FirstFieldFocusListener;
import unnamed.FourthCodeFieldKeyListener;
import unnamed.FourthFieldFocusListener;
import unnamed.FourthFieldTextWatcher;
import unnamed.OpenValidationRunnable;
import unnamed.PhoneNumberHelper;
import unnamed.RequestCodeClickListener;
import unnamed.ResendCancelListener;
import unnamed.ResendCountdownTimer;
import unnamed.SecondCodeFieldKeyListener;
import unnamed.SecondFieldFocusListener;
import unnamed.SubmitCodeClickListener;
import unnamed.ThirdCodeFieldKeyListener;
import unnamed.ThirdFieldFocusListener;
import unnamed.ThirdFieldTextWatcher;
import unnamed.ViewUtils;

public class ActivateCodeActivity extends BaseActivity {
	/**
	 * Delay in ms between a complete four-digit code and the run of OpenValidationRunnable.
	 */
	private final int               debounceMillis  = 150;
	public               RobotoEditTextDel digitOne;
	public               RobotoEditTextDel digitTwo;
	public               RobotoEditTextDel digitThree;
	public               RobotoEditTextDel digitFour;
	public               AutoFitRobotoTextView  resendLabel;
	private ScrollView scrollView;
	private LinearLayout contentLayout;
	private String                 phoneNumber;
	private CountDownTimer         countDownTimer;
			/**
			 * Stays null under the default constructor, and is then created in onCreate.
			 */
			private ConnectivityHelper session;
	/**
	 * 60 * 1000 = 60,000 ms, that is, one minute.
	 */
	private long                   resendWindowMillis = 60 * 1000;   // what is the time limit in which we retry sending
	// the
	// same message
	private long                   resendStartTime;
	/**
	 * Comes from the "push_arrived" extra, and is cleared once a new code is requested.
	 */
	private boolean                pushArrived;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activate_code);
		// The null check keeps a helper injected through the protected constructor.
		if (session == null){
			session = new ConnectivityHelper();
		}

		setupToolbar(R.layout.actionbar_layout_button);

		// focus on first editText
		digitOne = (RobotoEditTextDel) findViewById(R.id.digit_one);
		AppUtils.showKeyboardDelayed(this, digitOne);
		digitTwo = (RobotoEditTextDel) findViewById(R.id.digit_two);
		digitThree = (RobotoEditTextDel) findViewById(R.id.digit_three);
		digitFour = (RobotoEditTextDel) findViewById(R.id.digit_four);
		scrollView = (ScrollView) findViewById(R.id.layout_container);
		resendLabel = (AutoFitRobotoTextView) findViewById(R.id.resend_label);

		// Without the Jelly Bean flag, the label gets a fixed text size of 18 instead of its
		// layout value.
		if (!DeviceConfig.hasJellyBean) {
			resendLabel.setTextSize(18);
		}

		contentLayout = (LinearLayout) findViewById(R.id.layout_content);

		// Long-press is turned off on every digit field.
		digitOne.setLongClickable(false);
		digitTwo.setLongClickable(false);
		digitThree.setLongClickable(false);
		digitFour.setLongClickable(false);

		// Each field gets its own text watcher, focus listener and key listener; the last field
		// also handles the keyboard action key.
		digitOne.setText("");
		digitOne.addTextChangedListener(new CodeFieldTextWatcher(this));
		digitOne.setOnFocusChangeListener(new FirstFieldFocusListener(this));
		digitTwo.addTextChangedListener(new ThirdFieldTextWatcher(this));
		digitTwo.setOnFocusChangeListener(new SecondFieldFocusListener(this));
		digitThree.addTextChangedListener(new FourthFieldTextWatcher(this));
		digitThree.setOnFocusChangeListener(new ThirdFieldFocusListener(this));
		digitFour.addTextChangedListener(new CodeCompletionWatcher(this));
		digitFour.setOnFocusChangeListener(new FourthFieldFocusListener(this));
		digitFour.setOnEditorActionListener(new CodeEditorActionListener(this));
		digitOne.setOnKeyListener(new FirstCodeFieldKeyListener(this));
		digitTwo.setOnKeyListener(new SecondCodeFieldKeyListener(this));
		digitThree.setOnKeyListener(new ThirdCodeFieldKeyListener(this));
		digitFour.setOnKeyListener(new FourthCodeFieldKeyListener(this));

		resendLabel.setOnClickListener(new SubmitCodeClickListener(this));

		Intent     i             = getIntent();
		phoneNumber = i.getStringExtra("extra_user_phone");
		// A stored value of 0, the default when nothing is saved, means no window has been opened
		// yet.
		resendStartTime = PreferenceHelper.getLong2(this, "mm:resend:start", 0L);

		// On the first visit, now is stored as the start, so a later recreation continues the same
		// window instead of restarting it.
		if (resendStartTime == 0){
			resendStartTime = System.currentTimeMillis();

			PreferenceHelper.putLong2(this, "mm:resend:start", Long.valueOf(resendStartTime));
		}

		// An earlier failed validation reopens this screen with this flag; it is logged and shown
		// as a non-cancelable error dialog.
		if (i.getBooleanExtra("Validation_error", false)) {
			AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.INVALID_VALIDATION_CODE, BSApplication.getInstance())
							.build());

			final String     errorMsg = getString(R.string.enter_activation_code);
			DialogUtils.showDialogSafely(DialogFactory.newDialogBuilder(this)
					.setTitle(DialogFactory.boldText(getString(R.string
									.error)))
					.setMessage(errorMsg)
					.setCancelable(false)
					.setPositiveButton(R.string.ok
							, new FinalDismissListener())
					.create());
		}

		// Must run after resendLabel is bound, because the expired branch writes into it.
		startResendTimer();
		addScrollLayoutListener(contentLayout, scrollView);

		// getBoolean returns false when the key is absent.
		pushArrived = getIntent().getExtras().getBoolean("push_arrived");

		if (pushArrived){
			// Pending reminders are cancelled once a push has arrived.
			AppUtils.cancelReminders(this);
		}

		// report the screen view
		AnalyticsEvent.Builder builder = new AnalyticsEvent.Builder(EventCodes.VALIDATION_SCREEN, getApplicationContext());
		builder.fudV2 = true;
		AnalyticsLib.sendAnalyticsEvent(builder.build());
	}

	@Override
	protected void onResume(){
		super.onResume();
		// focus on first editText
		if (digitOne != null) {
			// Focus returns to the first field each time the screen comes back to the front.
			ViewUtils.focusAndShowKeyboard(this, digitOne);
		}

	}

	@Override
	protected final void OnActionBarViewInflated(View customView) {
		super.OnActionBarViewInflated(customView);

		ImageView imageView = (ImageView) customView.findViewById(R.id.icon);
		// The icon is hidden rather than removed, so the toolbar layout keeps its spacing.
		imageView.setVisibility(View.INVISIBLE);

		// display number on in title while entering access code
		AutoFitRobotoTextView tv = (AutoFitRobotoTextView) customView.findViewById(R.id.btn_title);
		tv.setVisibility(View.VISIBLE);

		// When the extra is empty, the phone falls back to the "ACTIVATION_CODE" preference, or ""
		// if that is unset.
		String phoneRaw = getIntent().getExtras().getString("extra_user_phone");

		if (TextUtils.isEmpty(phoneRaw)) {
			phoneRaw = PreferenceHelper.getString2(this, "ACTIVATION_CODE", "");
		}

		// If formatting throws, the raw string is shown instead.
		try {
			tv.setText(PhoneNumberHelper.formatInternational(phoneRaw));
		} catch (Exception e) {
			e.printStackTrace();
			tv.setText(phoneRaw);
		}
	}

	private void startResendTimer(){
		// Example: a start 20,000 ms ago gives 60,000 − 20,000 = 40,000 ms left to count down,
		// while 70,000 ms ago gives −10,000, which takes the else branch.
		long timeSinceStart = System.currentTimeMillis() - resendStartTime;
		long timerMs = resendWindowMillis - timeSinceStart;

		// A start time in the future makes the elapsed time negative and the result larger than
		// the window, so it is capped at 60,000 ms.
		if (timerMs > resendWindowMillis){
			timerMs = resendWindowMillis;
		}

		if (timerMs > 0) {
			countDownTimer = new ResendCountdownTimer(this, timerMs);
			countDownTimer.start();
		} else {
			// Once the window is over, the label is made fully opaque and offers a new code.
			resendLabel.setAlpha(1);
			resendLabel.setText(getResources().getString(R.string.request_code));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The timer is stopped so that its ticks end once the activity is destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	// joins the four digits and, once complete, validates the code after a short delay
	public static void submitCode(ActivateCodeActivity activity) {
		// Falls back to the "ACTIVATION_CODE" preference, and the result is cached on the activity
		// for later calls.
		if (AppUtils.isAbsent(activity.phoneNumber)) {
			activity.phoneNumber = PreferenceHelper.getString2(activity, "ACTIVATION_CODE", null);
		}

		// strip left-to-right marks from the digits
		String code = activity.digitOne.getText().toString().replaceAll("\u200e", "")
				+ activity.digitTwo.getText().toString().replaceAll("\u200e", "")
				+ activity.digitThree.getText().toString().replaceAll("\u200e", "")
				+ activity.digitFour.getText().toString().replaceAll("\u200e", "");

		// Only exactly four characters count; for example, digits "1", "2", "" and "4" join to
		// "124", so nothing is sent. checkAndPrompt runs only once the length test passes.
		if (code.length() == 4 && AppUtils.checkAndPrompt(activity)) {
			// Validation starts 150 ms later, not immediately.
			AppUtils.runDelayed(new OpenValidationRunnable(activity, code), activity.debounceMillis);
		}
	}

	public static void requestFieldFocus(EditText text) {
		text.requestFocus();
	}

	public static void clearCode(ActivateCodeActivity activity) {
		// Each setText("") also fires that field's text watcher before focus goes back to the
		// first field.
		activity.digitOne.setText("");
		activity.digitTwo.setText("");
		activity.digitThree.setText("");
		activity.digitFour.setText("");
		activity.digitOne.requestFocus();
	}

	public static void showResendConfirm(final ActivateCodeActivity activity) {
		// Example: 30,000 ms since the start is within the 60,000 ms window, so with no push the
		// user is told to wait; at 61,000 ms, or after a push, the request dialog is shown.
		long diff = System.currentTimeMillis() - activity.resendStartTime;
		// still within the resend window
		if (diff <= activity.resendWindowMillis && !activity.pushArrived){
			DialogUtils.showDialogSafely(DialogFactory.newDialogBuilder(activity)
					.setMessage(activity.getString(R.string
									.enter_request_code_again))
					.setCancelable(false)
					.setNegativeButton(activity.getString(R
									.string.ok), new CloseCancelListener())
					.create());

			AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.RESEND_ACCESS_CODE_27, BSApplication.getInstance())
							.build());
		} else {
			// pushArrived is cleared so that later calls go by the time window alone.
			activity.pushArrived = false;
			AppUtils.resetReminders(activity);
			AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.RESEND_ACCESS_CODE_28, BSApplication.getInstance())
							.build());
			RequestCodeClickListener positiveListener = new RequestCodeClickListener(activity);

			// The "request code" action sits on the negative button with RequestCodeClickListener,
			// and "cancel" sits on the positive button with ResendCancelListener.
			DialogUtils.showDialogSafely(DialogFactory.newDialogBuilder(activity)
					.setTitle(DialogFactory.boldText(PreferenceHelper.getString2(activity, "ACTIVATION_CODE", null)))
					.setMessage(activity.getString(R.string
									.enter_request_code))
					.setCancelable(false)
					.setNegativeButton(activity.getString(R
									.string.request_code), positiveListener)
					.setPositiveButton(activity.getString(R.string.cancel), new ResendCancelListener(activity))
					.create());
		}
	}

	// the resend options dialog: after a new code was sent it tells that one is on its way, after a
	// failed request (window over) it offers the request again
	public static void showResendOptions(ActivateCodeActivity activity) {
		// Both resend entry points share the same decision in showResendConfirm.
		showResendConfirm(activity);
	}

	public static void showResendOptionsAlt(ActivateCodeActivity activity) {
		showResendConfirm(activity);
	}

	public static void startResendCountdown(ActivateCodeActivity activity) {
		// Uses whatever resendStartTime holds at the call, so a new window only opens if the start
		// time was changed first.
		activity.startResendTimer();
	}

	public static CountDownTimer getCountDownTimer(ActivateCodeActivity activity) {
		return activity.countDownTimer;
	}

	public static long getResendStartTime(ActivateCodeActivity activity) {
		return activity.resendStartTime;
	}

	public static void setResendStartTime(ActivateCodeActivity activity, long resendStartTime) {
		activity.resendStartTime = resendStartTime;
	}

	public static DialogUtils getDialogs(ActivateCodeActivity activity) {
		// Returns the inherited fragmentHelper.
		return activity.fragmentHelper;
	}

	public static void showCodeError(ActivateCodeActivity activity, String message) {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}

	// the focused digit field is drawn activated
	public static void setEnabledState(View view, boolean hasFocus) {
		view.setActivated(hasFocus);
	}

	/**
	 * These variants behave exactly like setEnabledState, one for each field's focus listener.
	 */
	public static void setEnabledStateAlt(View view, boolean hasFocus) {
		view.setActivated(hasFocus);
	}

	public static void setEnabledStateAltTwo(View view, boolean hasFocus) {
		view.setActivated(hasFocus);
	}

	public static void setEnabledStateAltThree(View view, boolean hasFocus) {
		view.setActivated(hasFocus);
	}

	/**
	 * Stores the given session helper, which onCreate then keeps.
	 */
	protected ActivateCodeActivity(ConnectivityHelper session, DialogUtils dialogs) {
		this.session = session;
	}

	public ActivateCodeActivity() {}
}
