/*
 * Applies a pick from the country dialog. It stores the chosen position on the join screen, writes
 * the resulting country name in upper case onto the country button, and then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.solberen.blindspot.activities.join_flow.JoinActivity;

final class CountrySelectListener
        implements DialogInterface.OnClickListener {

    final CountryPickerClickListener owner;

    CountrySelectListener(CountryPickerClickListener pickerListener) {
        owner = pickerListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        JoinActivity.selectCountry(owner.activity, which);
        JoinActivity.getCountryButton(owner.activity).setText(JoinActivity.getCountryName(owner.activity).toUpperCase());
        dialog.dismiss();
    }
}
