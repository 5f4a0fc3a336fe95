/*
 * Lets the user pick a media source from a list and reports the chosen code to a
 * MediaUploadDialogListener. newInstance stores the anonymous-session flag in the arguments and
 * may set the listener directly; otherwise onAttach takes the host activity as the listener.
 * onCreateDialog picks the row labels by that flag, and a tap sends analytics for some choices
 * before calling the listener.
 */
package com.solberen.blindspot.dialogs;

import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.R;
import com.solberen.blindspot.interfaces.MediaUploadDialogListener;

import unnamed.EventCodes;

public class ChooseMediaDialog extends BaseDialogFragment{

    private static final int CAMERA_PHOTO = 1;
    private static final int CAMERA_VIDEO = 2;
    private static final int AUDIO = 3;
    private static final int REVEAL = 4;
    private static final int Gallery = 0;
    public static final String TAG = "ChooseMediaDialog";
    private static final String IS_ANONYMOUS = "is_anonymous";
    /**
     * Set only by newInstance and not kept in the argument bundle, so after the framework
     * recreates the fragment it is null until onAttach fills it from the activity.
     */
    private MediaUploadDialogListener listener;

    public static ChooseMediaDialog newInstance(boolean isAnonymousSession, MediaUploadDialogListener l) {
        ChooseMediaDialog frag = new ChooseMediaDialog();
        frag.listener = l;
        Bundle args = new Bundle();
        args.putBoolean(IS_ANONYMOUS, isAnonymousSession);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A listener passed through newInstance wins; the activity must implement the interface
        // only when none was given, or attaching throws.
        if (listener == null) {
            if (!(activity instanceof MediaUploadDialogListener)) {
                throw new IllegalStateException("caller must implement MediaUploadDialogListener interface");
            }

            listener = (MediaUploadDialogListener) activity;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Bundle args = getArguments();
        boolean isAnonymous = args.getBoolean(IS_ANONYMOUS);

        // Anonymous sessions get the list that includes the reveal row; the row index drives the
        // switch below, so the array order must match the codes.
        String[] array = getResources().
                getStringArray(isAnonymous ? R.array.media_with_reveal_array : R.array.media_array);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(array, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Row position maps to a code: 0→Gallery (0), 1→CAMERA_PHOTO (1), 2→CAMERA_VIDEO (2),
                // 3→AUDIO (3), 4→REVEAL (4).
                int type = CAMERA_PHOTO;
                // type starts as CAMERA_PHOTO, so an index outside 0 to 4 still reports 1. Rows 0,
                // 3 and 4 send an analytics event before the listener is called; rows 1 and 2 send
                // none.
                switch (which) {
                    case 0:
                        type = Gallery;
                        AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.GALLERY, BSApplication.getContext()).build());
                        break;
                    case 1:
                        type = CAMERA_PHOTO;
                        break;
                    case 2:
                        type = CAMERA_VIDEO;
                        break;
                    case 3:
                        type = AUDIO;
                        AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.RECORD_AUDIO, BSApplication.getContext()).build());
                        break;
                    case 4:
                        type = REVEAL;
                        AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.REVEAL_YOURSELF, BSApplication.getContext()).build());
                        break;
                }
                listener.onMediaTypeSelected(type);
            }
        });
        return builder.create();
    }

    @Override
    public String getDialogTag() {
        return TAG;
    }
}
