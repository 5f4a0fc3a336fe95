/*
 * Shows a full-screen thank-you view on a transparent window for two seconds, then fades it out
 * and dismisses itself. onActivityCreated schedules FadeOutRunnable after displayDuration; it
 * animates the view inflated in onCreateView, and FadeOutAnimationListener dismisses when the 500
 * ms fade ends, about 2.5 seconds in all.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solberen.blindspot.R;

public final class RateThanksDialog extends SafeDialogFragment {

    private final long fadeDuration = 500;
    private final int displayDuration = 2000;

	public static RateThanksDialog newInstance() {
        return new RateThanksDialog();
	}

    /**
     * Set in onCreateView and read by FadeOutRunnable, which is scheduled only after that in
     * onActivityCreated.
     */
    View view;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        int style = DialogFragment.STYLE_NO_TITLE;
        int theme = R.style.FullscreenDialogImage_Thanks;
        setStyle(style, theme);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        AppUtils.runDelayed(new FadeOutRunnable(this), displayDuration);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_rate_thanks, container, false);
        return view;
    }

    @Override
    public final String getDialogTag() {
        return "RateThanYouDialog";
    }

}
