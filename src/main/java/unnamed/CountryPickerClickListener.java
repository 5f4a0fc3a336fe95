package unnamed;

import com.solberen.blindspot.R;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;

import com.solberen.blindspot.activities.join_flow.JoinActivity;

import java.util.ArrayList;

/**
 * Opens a single-choice country list with the current selection checked. Picking an entry is
 * handled by CountrySelectListener.
 */
public final class CountryPickerClickListener
        implements View.OnClickListener {

    final JoinActivity activity;

    public CountryPickerClickListener(JoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View paramView) {
        JoinActivity.getDialogsForError(activity);
        JoinActivity localJoinActivity = activity;
        ArrayList localArrayList = JoinActivity.getCountryDisplayNames(activity);
        int i = JoinActivity.getSelectedIndex(activity);
        DialogInterface.OnClickListener selectListener = new CountrySelectListener(this);
        ArrayAdapter localArrayAdapter = new ArrayAdapter(localJoinActivity, android.R.layout.select_dialog_singlechoice);
        // The adapter rows follow the order of the display-name list.
        localArrayAdapter.addAll(localArrayList);
        AlertDialogBuilder builder = DialogFactory.newDialogBuilder(localJoinActivity).setTitle(DialogFactory.boldText(localJoinActivity.getString(R.string.select_country)));
        // single-choice list with the current country checked
        // This index must match the display-name order added above, or the wrong country appears
        // checked.
        builder.setSingleChoiceItems(localArrayAdapter, i, selectListener);
        DialogUtils.showDialogSafely(builder.create());
    }
}
