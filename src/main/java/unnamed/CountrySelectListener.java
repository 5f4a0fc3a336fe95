package unnamed;

import android.content.DialogInterface;

import com.solberen.blindspot.activities.join_flow.JoinActivity;

/**
 * Applies the tapped row, shows the country name in upper case on the button, then closes the
 * list.
 */
final class CountrySelectListener
        implements DialogInterface.OnClickListener {

    final CountryPickerClickListener owner;

    CountrySelectListener(CountryPickerClickListener param) {
        owner = param;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // Store the selection before reading the name back, or the button would show the previous
        // country.
        JoinActivity.selectCountry(owner.activity, paramInt);
        JoinActivity.getCountryButton(owner.activity).setText(JoinActivity.getCountryName(owner.activity).toUpperCase());
        paramDialogInterface.dismiss();
    }
}
