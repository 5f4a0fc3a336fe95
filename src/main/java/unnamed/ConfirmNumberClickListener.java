/*
 * Handles the positive button of the phone-number confirmation dialog on the join screen. Without
 * a network connection it shows a dismiss-only dialog and stays on the join screen. Otherwise it
 * logs an analytics event and removes one leading zero from the local number. It then starts
 * VerifyPhoneNumberActivity with the full number, the trimmed number, the dial code and the
 * country button's label, and finishes the join screen with a slide-left transition.
 */
package unnamed;

import com.solberen.blindspot.R;
import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;

import android.content.DialogInterface;
import android.content.Intent;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.activities.join_flow.JoinActivity;
import com.solberen.blindspot.activities.join_flow.VerifyPhoneNumberActivity;

public final class ConfirmNumberClickListener
        implements DialogInterface.OnClickListener {

    /**
     * The local number sits in slot 0. The constructor stores the array reference as given, so the
     * trimmed value that onClick writes back is also seen by whoever holds that array.
     */
    final String[] phoneNumbers;
    final JoinActivity activity;
    final String fullNumber;

    public ConfirmNumberClickListener(JoinActivity activity, String[] phoneNumbers, String fullNumber) {
        this.activity = activity;
        this.phoneNumbers = phoneNumbers;
        this.fullNumber = fullNumber;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        JoinActivity.getSession(activity);
        if (!ConnectivityHelper.isNetworkAvailable(activity.getApplicationContext())) {
            JoinActivity.getDialogs(activity);
            DialogUtils.showFragment(activity.getSupportFragmentManager(), DialogFactory.createDismissListener());
        } else {
            AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.ENTER_PHONE_NUMBER, BSApplication.getInstance()).build());
            // Slot 0 must be non-empty because charAt(0) is read. Only one zero is removed, so
            // "0050" becomes "050".
            if (phoneNumbers[0].charAt(0) == '0') {
                phoneNumbers[0] = phoneNumbers[0].substring(1, phoneNumbers[0].length());
            }
            String finalPhone = phoneNumbers[0];
            String dialCode = JoinActivity.getDialCode(activity);
            String countryName = JoinActivity.getCountryButton(activity).getText().toString();
            Intent intent = new Intent(activity, VerifyPhoneNumberActivity.class);
            intent.putExtra(".EXTRA_FULL_NUMBER", fullNumber);
            intent.putExtra(".EXTRA_FINAL_PHONE", finalPhone);
            intent.putExtra(".EXTRA_COUNTRY_CODE", dialCode);
            intent.putExtra(".EXTRA_COUNTRY_SELECTED", countryName);
            // The join screen finishes right after the next screen starts, so back navigation does
            // not return to it. The transition override is applied after both calls.
            activity.startActivity(intent);
            activity.finish();
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }
}
