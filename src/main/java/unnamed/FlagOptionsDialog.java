/*
 * Shows the flag options list for one message and hands each tap to FlagOptionsClickListener. The
 * message travels in the arguments as a Parcelable so it survives recreation, while the listener
 * is only a field.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.solberen.blindspot.R;
import com.solberen.blindspot.models.MessageObj;

public final class FlagOptionsDialog extends SafeDialogFragment {

    FlagSelectionListener listener;
    MessageObj message;

    public static FlagOptionsDialog newInstance(MessageObj message, FlagSelectionListener listener) {
        FlagOptionsDialog dialog = new FlagOptionsDialog();
        dialog.listener = listener;
        Bundle bundle = new Bundle();
        bundle.putParcelable("message_to_flag", message);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        String[] options = getResources().getStringArray(R.array.dialog_flag_options);
        Bundle bundle = getArguments();
        if (bundle != null) {
            message = bundle.getParcelable("message_to_flag");
        }
        // With no message there is nothing to flag: the fragment dismisses itself and returns the
        // base class dialog in place of the list.
        if (message == null) {
            //did we get wiped? finish up
            AppUtils.logError();
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }

        AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
        builder.setTitle(R.string.dialog_flag_title);

        DialogInterface.OnClickListener list = new FlagOptionsClickListener(this);

        // Row order in dialog_flag_options must match the row indexes FlagOptionsClickListener
        // switches on.
        builder.setItems(options, list);
        return builder.create();
    }

    @Override
    public final String getDialogTag() {
        return "FlagOptionsDialog";
    }
}
