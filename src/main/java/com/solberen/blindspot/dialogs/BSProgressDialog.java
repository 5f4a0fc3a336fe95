/*
 * Shows a full-screen, untitled progress dialog with an animated preloader image and optional
 * text. newInstance stores the text and the cancelable flag in the argument bundle, onCreate reads
 * them back into fields, and onCreateView applies them once the layout is inflated. onDismiss
 * stops the preloader timer that onCreateView started through Utils.
 */
package com.solberen.blindspot.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.solberen.blindspot.R;
import com.solberen.blindspot.utils.Utils;
import com.solberen.blindspot.views.RobotoTextView;

public class BSProgressDialog extends BaseDialogFragment {

    public static final String TAG = "BSpd";
    public String text;
    private static final String TEXT = "text";
    private ImageView preloaderImageView;
    private static final String CANCELABLE = "cancelable";
    private boolean isCancelable;

    /**
     * The values go in a Bundle rather than plain fields so that a fragment recreated by the
     * framework gets the same text and flag back in onCreate.
     */
    public static BSProgressDialog newInstance(String text, boolean isCancelable) {
        BSProgressDialog frag = new BSProgressDialog();
        Bundle args = new Bundle();
        args.putString(TEXT, text);
        args.putBoolean(CANCELABLE, isCancelable);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cancelable is forced to true here first; the stored flag only takes effect later, when
        // onCreateView calls setCancelable again.
        setCancelable(true);
        Bundle args = getArguments();
        if (args != null){
            text = args.getString(TEXT);
            isCancelable = args.getBoolean(CANCELABLE);
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ProgressDialog);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after the dialog exists, so its window can be stretched to match the parent in
        // both directions.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setCancelable(isCancelable);
        View view = inflater.inflate(R.layout.dialog_progress, container, false);
        preloaderImageView = (ImageView) view.findViewById(R.id.preloader_view);
        RobotoTextView tv = (RobotoTextView) view.findViewById(R.id.startButtonTextView);
        if(Utils.isNotEmpty(text)){
            tv.setText(text);
        }
        // The animation started here with 300 is stopped only through the matching timer call in
        // onDismiss.
        Utils.startPreloaderAnim(getActivity(), preloaderImageView, 300);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Utils.stopPreloaderTimer();
    }

    @Override
    public String getDialogTag() {
        return TAG;
    }

}
