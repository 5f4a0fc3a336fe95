/*
 * Tells the user there is no internet connection with a bold title, a message and an OK button
 * that dismisses the dialog through NoInternetClickListener.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import com.solberen.blindspot.R;

public final class NoInternetDialog extends SafeDialogFragment {

	@Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialogBuilder dialog = DialogFactory.newDialogBuilder(getActivity());
        CharSequence title = DialogFactory.boldText(getString(R.string.media_dlg_no_internet));
        dialog.setTitle(title);
        dialog.setMessage(getString(R.string.media_dlg_no_internet_msg))
                .setPositiveButton(android.R.string.ok, new NoInternetClickListener(this));
        return dialog.create();
    }

    @Override
    public final String getDialogTag() {
        return "NoInternetDialog";
    }
}
