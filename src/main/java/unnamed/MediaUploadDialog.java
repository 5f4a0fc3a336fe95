/*
 * Shows a list of media upload durations and reports the chosen code to a DurationListener through
 * MediaUploadClickListener. The two flags travel in the arguments so they survive recreation. The
 * listener is a field and, when null at attach time, is taken from the host activity, which must
 * implement DurationListener. Which of two option lists appears depends on the flags.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.solberen.blindspot.R;

/**
 * dialog list with all avaliable durations
 */
public class MediaUploadDialog extends SafeDialogFragment {

    public static final String TAG = MediaUploadDialog.class.getSimpleName();

    DurationListener listener;

    /**
     * Create through this method; onCreateDialog reads the arguments without a null check.
     */
    public static MediaUploadDialog newInstance(boolean isPhoto, DurationListener listener, boolean isEmpty)
    {
        MediaUploadDialog dialog = new MediaUploadDialog();
        dialog.listener = listener;
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_anonymous", isPhoto);
        bundle.putBoolean("IS_EMPTY", isEmpty);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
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
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        boolean isPhoto = bundle.getBoolean("is_anonymous");
        boolean isEmpty = bundle.getBoolean("IS_EMPTY");

        // The short option list (no reveal) is used for a session that may not reveal and is not
        // empty. Every other combination gets the long list.
        String[] cs = getResources().getStringArray(!isPhoto && !isEmpty
                ? R.array.dialog_media_upload_options_short
                : R.array.dialog_media_upload_options_long);

        // The click listener maps rows by index alone, so a given row means the same code in both
        // lists.
        DialogInterface.OnClickListener dialogClickListener = new MediaUploadClickListener(this);

        AlertDialogBuilder builder = DialogFactory.newDialogBuilder(getActivity());
        builder.setItems(cs, dialogClickListener);
        return builder.create();
    }

    @Override
    public final String getDialogTag() {
        return TAG;
    }
}
