/*
 * Offers retry actions for a message as a list, choosing one of three layouts. An incoming message
 * gets the download list with RetryDownloadClickListener. An outgoing one gets the multi-message
 * list with RetryConfirmClickListener when isMultiMessage is set, or the single list with
 * RetryResendClickListener. Only the two flags go into the arguments; the listener is a field.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import com.solberen.blindspot.R;
import com.solberen.blindspot.models.MessageObj;

public final class RetryConfirmDialog extends SafeDialogFragment {
    RetryActionListener listener;

    @Override
    public final String getDialogTag() {
        return "ConfirmRetryDialog";
    }

    public static RetryConfirmDialog newInstance(MessageObj object,
                                                 boolean isMultiMessage,
                                                 RetryActionListener listener) {
        RetryConfirmDialog retryDialog = new RetryConfirmDialog();
        Bundle bundle = new Bundle();
        // Stores only isIncomingMessage; the dialog keeps no reference to the message object.
        bundle.putBoolean("is_download", object.isIncomingMessage());
        bundle.putBoolean("show_multi", isMultiMessage);
        retryDialog.setArguments(bundle);
        retryDialog.listener = listener;
        return retryDialog;
    }

    @SuppressWarnings("HardCodedStringLiteral")
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        boolean showMulti = bundle.getBoolean("show_multi");
        boolean isDownload = bundle.getBoolean("is_download");
        String[] array;
        if (isDownload) {
            array = getResources().getStringArray(R.array.dialog_retry_download);
        } else {
            array = getResources().getStringArray(showMulti ? R.array.dialog_retry_action_multi : R.array.dialog_retry_action);
        }
        // For a download showMulti is ignored, and only that branch passes true as
        // createListDialog's third argument.
        if (showMulti && !isDownload) {
            return DialogFactory.createListDialog(getActivity(), array, false, new RetryConfirmClickListener(this));
        }
        else if (isDownload) {
            return DialogFactory.createListDialog(getActivity(), array, true, new RetryDownloadClickListener(this));
        }
        else {
            return DialogFactory.createListDialog(getActivity(), array, false, new RetryResendClickListener(this));
        }
    }

}
