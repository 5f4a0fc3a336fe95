/*
 * Offers a choice of photo source and passes the tapped row index straight to a
 * MediaUploadDialogListener. The listener comes from newInstance or, failing that, from the host
 * activity in onAttach.
 */
package com.solberen.blindspot.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.solberen.blindspot.R;
import com.solberen.blindspot.interfaces.MediaUploadDialogListener;

public class RevealChooseMediaDialog extends BaseDialogFragment {

    /**
     * The listener receives the raw row index, so these values line up only through the order of
     * the reveal_photo_source array.
     */
    public static final int TAKE_PHOTO = 0;
    public static final int CHOOSE_GALLERY = 1;
    public static final String TAG = "ChooseMediaDialog";
    /**
     * Not saved in the arguments; after recreation it stays null until onAttach takes it from the
     * activity.
     */
    private MediaUploadDialogListener listener;

    public static RevealChooseMediaDialog newInstance(MediaUploadDialogListener l) {
        RevealChooseMediaDialog frag = new RevealChooseMediaDialog();
        frag.listener = l;
        return frag;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (listener == null) {
            if (!(activity instanceof MediaUploadDialogListener)) {
                throw new IllegalStateException("caller must implement MediaUploadDialogListener interface");
            }

            listener = (MediaUploadDialogListener) activity;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(R.array.reveal_photo_source, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onMediaTypeSelected(which);
            }
        });
        return builder.create();
    }

    @Override
    public String getDialogTag() {
        return TAG;
    }

}
