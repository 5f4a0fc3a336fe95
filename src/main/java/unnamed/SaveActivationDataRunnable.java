/*
 * Runs once the phone-verification request succeeds. It saves the activation code, request time,
 * user number, country code and country name to preferences, marks the code as requested and the
 * user as not rejoining, and schedules the daily reminder. Finally it opens the activate-code
 * screen with the code and the selected country.
 */
package unnamed;

import com.solberen.blindspot.R;
import com.solberen.blindspot.activities.join_flow.VerifyPhoneNumberActivity;

final class SaveActivationDataRunnable
        implements Runnable {

    final ActivationCodeResponseListener owner;

    SaveActivationDataRunnable(ActivationCodeResponseListener param) {
        super();
        owner = param;
    }

    @Override
    public final void run() {
        PreferenceHelper.putBoolean2(owner.activity, "K_REJOIN_USER", false);
        PreferenceHelper.putString2(owner.activity, "ACTIVATION_CODE", VerifyPhoneNumberActivity.getMessageText(owner.activity));
        // RequestCodeClickListener writes this same ACTIVATE_CODE_TIME key on each resend, so the
        // key holds the time of the latest request.
        PreferenceHelper.putLong2(owner.activity, "ACTIVATE_CODE_TIME", Long.valueOf(System.currentTimeMillis()));
        PreferenceHelper.putString2(owner.activity, "USER_NUMBER", VerifyPhoneNumberActivity.getLogoImage(owner.activity));
        PreferenceHelper.putString2(owner.activity, "COUNTRY_CODE", VerifyPhoneNumberActivity.getCountryCode(owner.activity));
        PreferenceHelper.putBoolean2(owner.activity, "ACTIVATE_CODE_REQUESTED", true);
        PreferenceHelper.putString2(owner.activity, "country_name", VerifyPhoneNumberActivity.getSelectedCountry(owner.activity));
        AppUtils.scheduleDailyReminder(owner.activity);
        // Navigation comes last, so every value has been handed to PreferenceHelper before the
        // next screen opens.
        ActivityNavigator.openActivateCode(owner.activity, VerifyPhoneNumberActivity.getMessageText(owner.activity), VerifyPhoneNumberActivity.getSelectedCountry(owner.activity), false);
        owner.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
