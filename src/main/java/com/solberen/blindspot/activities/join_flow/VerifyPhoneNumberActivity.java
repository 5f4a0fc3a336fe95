package com.solberen.blindspot.activities.join_flow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.solberen.blindspot.R;
import com.solberen.blindspot.api.APIManager;
import com.solberen.blindspot.views.RobotoTextView;

import unnamed.ActivationCodeResponseListener;
import unnamed.AppUtils;
import unnamed.VerifyPhoneErrorListener;

/**
 * Activty displayed to the user when we're waiting to allow them to enter their activation code
 */
public class VerifyPhoneNumberActivity extends AppCompatActivity {
    private String countryCode;
    private String selectedCountry;
    private String fullNumber;
    private String finalPhone;

    private ImageView logoImage;
    private RobotoTextView messageText;

    @Override
    public void onBackPressed() {
        // Back is ignored on this screen
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        logoImage = (ImageView) findViewById(R.id.action_mask);
        // Stopped again in onDestroy.
        AppUtils.startImageCycle(this, logoImage);

        messageText = (RobotoTextView) findViewById(R.id.activation_code_message);
        messageText.setText(getString(R.string.activation_code_message));

        Intent intent = getIntent();
        // Each extra is null when the intent does not carry it.
        fullNumber = intent.getStringExtra(".EXTRA_FULL_NUMBER");
        finalPhone = intent.getStringExtra(".EXTRA_FINAL_PHONE");
        countryCode = intent.getStringExtra(".EXTRA_COUNTRY_CODE");
        selectedCountry = intent.getStringExtra(".EXTRA_COUNTRY_SELECTED");

        // The code request is sent every time onCreate runs, including when the activity is
        // recreated.
        APIManager.requestCode(fullNumber, new ActivationCodeResponseListener(this), new VerifyPhoneErrorListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.stopImageCycle();
    }

    /**
     * Gets the full phone number
     *
     * @param message The activity
     * @return The full phone number
     */
    public static String getMessageText(VerifyPhoneNumberActivity message) {
        // Returns the full number from the intent extra, not the message view's text.
        return message.fullNumber;
    }

    /**
     * Gets the final phone number
     *
     * @param verifyPhoneNumberActivity The activity
     * @return The final phone number
     */
    public static String getLogoImage(VerifyPhoneNumberActivity verifyPhoneNumberActivity) {
        // Returns the final phone extra, not the logo view.
        return verifyPhoneNumberActivity.finalPhone;
    }

    /**
     * Gets the country code
     *
     * @param verifyPhoneNumberActivity The activity
     * @return The country code
     */
    public static String getCountryCode(VerifyPhoneNumberActivity verifyPhoneNumberActivity) {
        return verifyPhoneNumberActivity.countryCode;
    }

    /**
     * Returns the selected country extra as passed in the intent, possibly null.
     */
    public static String getSelectedCountry(VerifyPhoneNumberActivity verifyPhoneNumberActivity) {
        return verifyPhoneNumberActivity.selectedCountry;
    }
}
