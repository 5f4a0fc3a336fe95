/*
 * Opens a single-choice dialog that lists the join screen's country display names, titled with the
 * bold select-country string, with the current selection pre-checked. Tapping an entry goes to
 * CountrySelectListener, which receives the tapped position and updates the join screen.
 */
package unnamed;

import com.solberen.blindspot.R;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;

import com.solberen.blindspot.activities.join_flow.JoinActivity;

import java.util.ArrayList;

public final class CountryPickerClickListener
        implements View.OnClickListener {

    final JoinActivity activity;

    public CountryPickerClickListener(JoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        JoinActivity.getDialogsForError(activity);
        JoinActivity joinActivity = activity;
        ArrayList countryNames = JoinActivity.getCountryDisplayNames(activity);
        int selectedIndex = JoinActivity.getSelectedIndex(activity);
        DialogInterface.OnClickListener selectListener = new CountrySelectListener(this);
        // The platform single-choice row layout shows a radio button beside each name, which is
        // what lets the checked index be seen.
        ArrayAdapter adapter = new ArrayAdapter(joinActivity, android.R.layout.select_dialog_singlechoice);
        adapter.addAll(countryNames);
        AlertDialogBuilder builder = DialogFactory.newDialogBuilder(joinActivity).setTitle(DialogFactory.boldText(joinActivity.getString(R.string.select_country)));
        // single-choice list with the current country checked
        // This index must match the display-name order added above, or the wrong country appears
        // checked.
        builder.setSingleChoiceItems(adapter, selectedIndex, selectListener);
        DialogUtils.showDialogSafely(builder.create());
    }
}
