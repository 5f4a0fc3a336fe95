/*
 * Shows a full-screen, untitled dialog with optional text and a cycling image. The text and the
 * cancelable flag come from the arguments in onCreate. onCreateView applies the flag, fills the
 * text and starts the image cycle, which onDismiss stops again.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solberen.blindspot.R;
import com.solberen.blindspot.views.RobotoTextView;

/**
 * full screen dialog showing an image and text
 */

public final class MessageImageDialog extends SafeDialogFragment
{
    public String message;
    private ImageView image;
    /**
     * Defaults to false, and newInstance also stores false, so the dialog cannot be cancelled
     * unless the arguments hold true.
     */
    private boolean cancelable;

    public static MessageImageDialog newInstance(String message)
    {
        MessageImageDialog dialog = new MessageImageDialog();
        Bundle bundle = new Bundle();
        bundle.putString("text", message);
        bundle.putBoolean("cancelable", false);
        dialog.setArguments(bundle);
        return dialog;
    }

	@Override
    public final void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        // Overridden later by setCancelable(cancelable) in onCreateView, so the argument value is
        // the one that stays.
        setCancelable(true);

		// Setup Bundle arguments - that allows message to be passed.
		Bundle args = getArguments();
		if(args != null) 
		{
			message = args.getString("text");
            cancelable = args.getBoolean("cancelable");
		}
		
        // setStyle must run before the dialog is built to take effect, hence its place in
        // onCreate.
        int style = DialogFragment.STYLE_NO_TITLE;
        int theme = R.style.FullscreenDialogImage_NonDim;
        setStyle(style, theme);
    }



    @SuppressWarnings("HardCodedStringLiteral")
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Stretches the window to the full screen; the dialog window exists only after creation,
        // hence this lifecycle step.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }



    @SuppressWarnings("HardCodedStringLiteral")
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        setCancelable(cancelable);
        View msgview = inflater.inflate(R.layout.fragment_message_image, container, false);
        image = (ImageView) msgview.findViewById(R.id.image);

        RobotoTextView tv = (RobotoTextView) msgview.findViewById(R.id.txt_content);
        // Text is set only when AppUtils.isPresent accepts the message; otherwise the layout's own
        // text stays.
        Boolean hasStringExtra = AppUtils.isPresent(message);
        if (hasStringExtra) {
            tv.setText(message);
        }

        AppUtils.startImageCycle(getActivity(), image);

        return msgview;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        AppUtils.stopImageCycle();
    }

    @Override
    public final String getDialogTag() {
        return "BSpd";
    }

}
