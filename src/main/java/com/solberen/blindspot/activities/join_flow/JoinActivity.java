/*
 * The phone-number step of the join flow: pick a country, type a number, confirm it. onCreate
 * picks the starting dial code from the saved "COUNTRY_CODE" preference, or else from the SIM
 * country matched in R.array.CountryCodes. It then loads parallel country lists and selects the
 * matching index, falling back to the US entry. Intent extras may preselect a country and number,
 * or carry an error code that picks a dialog. selectCountryAt and selectCountryByName keep the
 * selection fields in step, and these fields are read by static accessors from the external
 * listeners. submitPhone checks the country, the number and the network in order, then shows a
 * confirmation dialog whose listener carries the flow on.
 */
package com.solberen.blindspot.activities.join_flow;

import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.R;
import com.solberen.blindspot.activities.BaseActivity;
import com.solberen.blindspot.views.AutoFitRobotoTextView;
import com.solberen.blindspot.views.RobotoEditText;
import com.solberen.blindspot.views.RobotoTextView;

import java.util.ArrayList;

import unnamed.PreferenceHelper;
import unnamed.AppUtils;
import unnamed.AutofitAutoCompleteTextView;
import unnamed.ConfirmDismissListener;
import unnamed.ConfirmNumberClickListener;
import unnamed.ConnectivityHelper;
import unnamed.CountryPickerClickListener;
import unnamed.DialogFactory;
import unnamed.DialogUtils;
import unnamed.EventCodes;
import unnamed.JoinButtonClickListener;
import unnamed.JoinEditorActionListener;
import unnamed.NoopDismissListener;
import unnamed.PhoneHelpClickListener;
import unnamed.PhoneNumberHelper;
import unnamed.ViewUtils;

public class JoinActivity extends BaseActivity {

	private RelativeLayout          phoneRow;
	private RelativeLayout          countryRow;
	private RobotoEditText          phoneInput;
	private RobotoTextView          continueButton;
	private AutoFitRobotoTextView       countryButton;
	/**
	 * ISO code whose index becomes the fallback selection when no dial code is known.
	 */
	private String defaultIso = "US";
	/**
	 * Stays 0 unless an entry with ISO "US" is found.
	 */
	private int           defaultCountryIndex;
	/**
	 * countryCodes, countryNames, countryIsoCodes and countryDisplayNames are parallel, so index i
	 * describes the same country in each.
	 */
	private ArrayList<String> countryNames;
	private ArrayList<Integer> countryCodes;
	private int               selectedCountryCode;
	private String            countryName;
	private String            selectedCountryDisplay;
	private int               selectedIndex = 0;
	private String            selectedDialCode;
	private String            dialCode;
	private LinearLayout      contentLayout;
	private ScrollView        scrollView;
	private ConnectivityHelper session;
	private ArrayList<String> countryIsoCodes;
	private ArrayList<String> countryDisplayNames;

	/**
	 * The default constructor builds its own connectivity helper; the protected one accepts a
	 * given one.
	 */
	public JoinActivity() {
		session = new ConnectivityHelper();
	}

	protected JoinActivity(ConnectivityHelper session) {
		this.session = session;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_join);

		// setup Toolbar
		setupToolbar(R.layout.actionbar_layout_button);

		// For a returning user, the session is wiped and the rejoin flag is written back as true
		// afterward, so it is set whatever the clear removed.
		if (PreferenceHelper.isRejoinUser(this)){
			PreferenceHelper.clearSession(this);

			PreferenceHelper.putBoolean2(this, "K_REJOIN_USER", true);
		}

		countryButton = (AutoFitRobotoTextView) findViewById(R.id.et_country);
		phoneInput = (RobotoEditText) findViewById(R.id.et_phone);

		continueButton = (RobotoTextView) findViewById(R.id.tv_continue);
		countryRow = (RelativeLayout) findViewById(R.id.layout_country);
		phoneRow = (RelativeLayout) findViewById(R.id.layout_phone);

		contentLayout = (LinearLayout) findViewById(R.id.layout_content);
		scrollView = (ScrollView) findViewById(R.id.layout_container);

		if (phoneInput != null) {
			AppUtils.showKeyboardDelayed(this, phoneInput);
		}

		countryButton.setOnFocusChangeListener(focusChangeListener);
		phoneInput.setOnFocusChangeListener(focusChangeListener);

		continueButton.setOnClickListener(new PhoneHelpClickListener(this));

		String country = PreferenceHelper.getString2(this, "COUNTRY_CODE", null);

		if (TextUtils.isEmpty(country)) {
			// The SIM ISO is upper-cased; each array entry is split on "|", with part 0 as the
			// dial code and part 2 as the ISO code. The first match wins; with no match the dial
			// code stays null.
			String localeCountryCode = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getSimCountryIso()
					.toUpperCase();
			String[] CountriesDetails = getResources().getStringArray(R.array.CountryCodes);
			String   dialCode         = null;

			for (String CountriesDetail : CountriesDetails) {
				String[] CDS = CountriesDetail.split("\\|");

				if (CDS[2].trim().equalsIgnoreCase(localeCountryCode.trim())) {
					dialCode = CDS[0];
					break;
				}
			}

			// The local dialCode hides the field, so only selectedDialCode is set here.
			selectedDialCode = dialCode;
		} else {
			selectedDialCode = PreferenceHelper.getString2(this, "COUNTRY_CODE", null);
		}
		    /* Load country names into array*/

		if (countryCodes == null || countryNames == null) {
			Object[] codeTriplet = AppUtils.loadStringTriples(this);

			countryCodes = (ArrayList<Integer>) codeTriplet[0];
			countryNames = (ArrayList<String>) codeTriplet[1];
			countryIsoCodes = (ArrayList<String>) codeTriplet[2];

			countryDisplayNames = new ArrayList<String>(countryNames.size());

			for (int i = 0; i < countryNames.size(); i++) {
				countryDisplayNames.add(countryNames.get(i));

				// If several entries carry "US", the last one becomes the default index.
				if (defaultIso.equals(countryIsoCodes.get(i))) {
					defaultCountryIndex = i;
				}

				// The dial code is compared as a string; when several countries share it, every
				// match calls selectCountryAt, so the last matching index stays selected.
				if (selectedDialCode != null && selectedDialCode.equals(String.valueOf(countryCodes.get(i)))) {
					selectCountryAt(i);
					countryButton.setText(countryName.toUpperCase());
				}
			}
		}

		// With a known dial code, focus goes straight to the number; otherwise the default country
		// is selected and shown.
		if (!TextUtils.isEmpty(selectedDialCode)) {
			phoneInput.requestFocus();

			AppUtils.showKeyboardDelayed(this, phoneInput);
		} else {
			selectCountryAt(defaultCountryIndex);
			countryButton.setText(countryName.toUpperCase());
		}

		countryButton.setOnClickListener(new CountryPickerClickListener(this));

		// get intent
		Intent i = getIntent();

		String       selectedCountry = i.getStringExtra(".EXTRA_COUNTRY_NAME");

		if (selectedCountry != null) {
			try {
				// The extra holds a dial code as text; if parsing fails, the failure is logged and
				// selectedCountryCode stays 0.
				selectedCountryCode = Integer.valueOf(selectedCountry);
			} catch (NumberFormatException e) {
				AppUtils.logException();
			}
		}

		int errorCode = i.getIntExtra(".EXTRA_ERROR_CODE", -1);

		// -1 means no error; 2 opens the reminder dialog, 4 the option dialog, and any other code
		// a positive dialog with no listener.
		if (errorCode != -1) { switch (errorCode) {
			// handle error codes
			case 2:
				DialogUtils.showDialogSafely(DialogFactory.createReminderDialog(this, true));
				break;
			case 4:
				DialogUtils.showDialogSafely(DialogFactory.createOptionDialog(this, true));
				break;
			default:
				DialogUtils.showDialogSafely(DialogFactory.createPositiveDialog(this, (DialogInterface.OnClickListener) null));
				break;
		}
		}

		String country2 = i.getStringExtra(".EXTRA_COUNTRY_NAME");
		String number   = i.getStringExtra(".EXTRA_NUMBER");

		if (country2 != null && number != null) {
			// The int is boxed to Integer, so indexOf compares by value; an index of -1 leaves the
			// screen unchanged.
			int index = countryCodes.indexOf(selectedCountryCode);

			if (index != -1) {
				// Only countryName and the two views change here; selectedIndex and dialCode keep
				// their earlier values.
				countryName = countryNames.get(index);

				// A name from AppUtils.getCountryName replaces the list name when one is returned.
				String noun = AppUtils.getCountryName(selectedCountry);

				if (noun != null) {
					countryName = noun;
				}

				countryButton.setText(countryName.toUpperCase());
				phoneInput.setText(number);
				// Puts the cursor after the prefilled number.
				phoneInput.setSelection(number.length());
			}
		}

		phoneInput.setOnEditorActionListener(new JoinEditorActionListener(this));

		addScrollLayoutListener(contentLayout, scrollView);

		// report the screen view
		AnalyticsEvent.Builder builder = new AnalyticsEvent.Builder(EventCodes.PHONE_NUMBER, getApplicationContext());
		builder.fudV2 = true;
		AnalyticsLib.sendAnalyticsEvent(builder.build());
	}

	@Override
	protected void onResume(){
		super.onResume();

		if (phoneInput != null) {
			ViewUtils.focusAndShowKeyboard(this, phoneInput);
		}
	}

	@Override
	protected final void OnActionBarViewInflated(View customView) {
		super.OnActionBarViewInflated(customView);

		ImageView button = (ImageView) customView.findViewById(R.id.icon);

		button.setOnClickListener(new JoinButtonClickListener(this));
	}

	@Override
	protected final void applyFocusState(View v, boolean hasFocus) {
		super.applyFocusState(v, hasFocus);

		if (v instanceof RobotoEditText) {
			// The focus state is shown by swapping the row background drawable.
			phoneRow.setBackgroundResource(hasFocus ? R.drawable.background_focused : R.drawable.background);
		} else if (v instanceof AutofitAutoCompleteTextView) {
			countryRow.setBackgroundResource(
							hasFocus ? R.drawable.background_top_focused : R.drawable.background_top);

			if (!hasFocus) { // if we lost the focus check if we have a valid country and reset the button text

				String cName = countryButton.getText().toString();

				// Trailing whitespace is stripped before the case-insensitive match, so "France  "
				// matches "France".
				if (AppUtils.isPresent(cName) && selectCountryByName(cName.replaceAll("\\s+$", ""))) { // replace
					// trailing spaces with none

					countryButton.setText(countryName.toUpperCase());
				} else if (selectedCountryDisplay != null) {
					countryButton.setText(countryName.toUpperCase());
				}
			}
		}
	}

	/**
	 * Linear case-insensitive search where the first match wins; it updates the code, dial codes
	 * and name but not selectedIndex or selectedCountryDisplay. It returns false for null or empty
	 * lists or when nothing matches.
	 */
	private boolean selectCountryByName(String selectedCountryName) {
		boolean cleared = false;

		if (countryNames != null && countryNames.size() != 0) {
			for (int i = 0; i < countryNames.size(); i++) {
				String value = countryNames.get(i);

				if (value != null && value.equalsIgnoreCase(selectedCountryName)) {
					selectedCountryCode = countryCodes.get(i);
					selectedDialCode = String.valueOf(selectedCountryCode);
					dialCode = selectedDialCode;
					countryName = value;
					return true;
				}
			}
		}

		return cleared;

	}

	@Override
	protected final View getFocusTargetView() {
		// Hands the country row to BaseActivity as its focus target.
		return countryRow;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				// Only request code 3 with RESULT_OK closes this screen; other results are
				// ignored.
				case 3:
					finish();

					break;
			}
		}

	}

	private void showConnectionError(){
		// Logs the INVALID_PHONE_NUMBER event, then shows a plain OK dialog.
		AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.INVALID_PHONE_NUMBER, BSApplication.getInstance())
						.build());

		DialogUtils.showDialogSafely(DialogFactory.createOkDialog(this));
	}

	/**
	 * Sets four fields from the same index; an index outside the lists throws
	 * IndexOutOfBoundsException.
	 */
	private void selectCountryAt(int index) {
		selectedIndex = index;
		dialCode = String.valueOf(countryCodes.get(index));
		countryName = countryNames.get(index);
		selectedCountryDisplay = countryDisplayNames.get(index);
	}

	public static void selectCountry(JoinActivity activity, int index) {
		activity.selectCountryAt(index);
	}

	public static AutoFitRobotoTextView getCountryButton(JoinActivity activity) {
		return activity.countryButton;
	}

	public static String getCountryName(JoinActivity activity) {
		return activity.countryName;
	}

	public static ArrayList<String> getCountryDisplayNames(JoinActivity activity) {
		return activity.countryDisplayNames;
	}

	public static int getSelectedIndex(JoinActivity activity) {
		return activity.selectedIndex;
	}

	public static String getDialCode(JoinActivity activity) {
		return activity.dialCode;
	}

	public static ConnectivityHelper getSession(JoinActivity activity) {
		return activity.session;
	}

	public static DialogUtils getDialogs(JoinActivity activity) {
		return activity.fragmentHelper;
	}

	public static DialogUtils getDialogsAlt(JoinActivity activity) {
		return activity.fragmentHelper;
	}

	public static DialogUtils getDialogsForError(JoinActivity activity) {
		return activity.fragmentHelper;
	}

	// phone number confirmation dialog handling
	public static void submitPhone(JoinActivity joinActivity) {
		// The checks run in order and the first failure stops the rest; a bad country shows no
		// dialog and only rewrites the button text.
		if (AppUtils.checkAndPrompt(joinActivity)) {
			String phoneNumber = joinActivity.phoneInput.getText().toString();

			boolean valid = true;

			// Re-matching the current name refreshes dialCode from the lists, so the conversion
			// below uses the code that belongs to the visible country.
			if (AppUtils.isAbsent(joinActivity.countryName) || !joinActivity.selectCountryByName(joinActivity.countryName)) {
				valid = false;

				if (joinActivity.countryName != null) {
					joinActivity.countryButton.setText(joinActivity.countryName.toUpperCase());
				}
			} else if (AppUtils.isAbsent(phoneNumber) || !AppUtils.isLongerThanFour(phoneNumber)) {
				// invalid number
				DialogUtils.showDialogSafely(DialogFactory.newDialogBuilder(joinActivity)
						.setMessage(joinActivity.getString(R.string.invalid_number))
						.setPositiveButton(joinActivity.getString(R.string.ok), new NoopDismissListener())
						.create());
				valid = false;
			} else if (!ConnectivityHelper.isNetworkAvailable(joinActivity)) {
				DialogInterface.OnClickListener positiveListener = null;

				DialogUtils.showDialogSafely(DialogFactory.createPositiveDialog(joinActivity, positiveListener));
				valid = false;
			}

			if (valid) {
				// Converts using the selected dial code and the raw input; an empty result is
				// treated as an error.
				String hash = PhoneNumberHelper.convertNumber(joinActivity, joinActivity.dialCode,
						joinActivity.phoneInput.getText().toString());

				if (TextUtils.isEmpty(hash)) {
					joinActivity.showConnectionError();
				} else {
					// save the country code
					PreferenceHelper.putString2(joinActivity, "COUNTRY_CODE", joinActivity.dialCode);

					// The input is held in a one-element array and handed, with the converted
					// number, to the confirm listener.
					final String[] phoneInputValue = {joinActivity.phoneInput.getText().toString()};

					if (TextUtils.isEmpty(phoneInputValue[0])) {
						joinActivity.showConnectionError();
					} else {
						// display dialog

							final ConfirmNumberClickListener positiveListener = new ConfirmNumberClickListener(joinActivity,phoneInputValue, hash);

						// The message shows "+" and the converted number above the check-number
						// text, and the dialog cannot be dismissed without choosing a button.
						DialogUtils.showDialogSafely(DialogFactory.newDialogBuilder(joinActivity)
										.setMessage("+" + hash + "\n" +

										joinActivity.getString(R.string.check_number)).setTitle(DialogFactory.boldText(joinActivity.getString(R
														.string.correct_number)))
										.setCancelable(false)
										.setPositiveButton(joinActivity.getString(R.string.confirm), positiveListener)
										.setNegativeButton(joinActivity.getString(R.string
														.cancel), new ConfirmDismissListener())
										.create());
					}
				}
			}
		}
	}
}
