/*
 * Shows a list of file type options and reports the tapped row to a DurationListener through
 * ChooseMediaClickListener. The listener comes from newInstance or, when that left it null, from
 * the host activity at attach time. An activity that does not implement DurationListener makes
 * attach throw.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.solberen.blindspot.R;

/**
 * dialog list to choose between photo and video
 */
public final class ChooseMediaDialog extends SafeDialogFragment {

    /**
     * Held only in this field, not in the arguments, so a recreated dialog starts with null here
     * and relies on onAttach.
     */
    DurationListener listener;

    public static ChooseMediaDialog newInstance(DurationListener listener)
    {
        ChooseMediaDialog dialog = new ChooseMediaDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        if (listener == null)
        {
            if (activity instanceof DurationListener) {
                listener = (DurationListener) activity;
            }
            else
            {
                throw new IllegalStateException("caller must implement MediaUploadDialogListener interface");
            }
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialogBuilder builder = DialogFactory.newDialogBuilder(getActivity());
        ChooseMediaClickListener dialogClickListener = new ChooseMediaClickListener(this);
        // The click listener hands on the raw row index.
        builder.setItems(R.array.menu_file_type_attach_options, dialogClickListener);
        return builder.create();
    }

    @Override
    public final String getDialogTag() {
        return "ChooseMediaDialog";
    }

}
