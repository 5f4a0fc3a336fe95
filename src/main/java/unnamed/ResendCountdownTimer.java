/*
 * Counts down the wait before another code can be requested, ticking once per second. While it
 * runs, the resend label is dimmed to half opacity and shows the request-code text with the
 * seconds left. When it finishes, the label is fully opaque and shows the plain text.
 */
package unnamed;

import com.solberen.blindspot.R;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.solberen.blindspot.activities.join_flow.ActivateCodeActivity;

public final class ResendCountdownTimer
        extends CountDownTimer {

    final ActivateCodeActivity activity;

    public ResendCountdownTimer(ActivateCodeActivity activity, long millisInFuture) {
        super(millisInFuture, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        activity.resendLabel.setAlpha(1.0F);
        TextView localTextView = activity.resendLabel;
        String str = activity.getResources().getString(R.string.request_code);
        localTextView.setText(str);
    }

    @Override
    public final void onTick(long restTime) {
        // Whole seconds are shown after a fixed "00:" minutes part. For example, 7400 ms left
        // gives 7, which is below 10, so the label ends " 00:07"; 42000 ms gives " 00:42".
        long second = restTime / 1000L;
        String s = "";
        if (second < 10L) {
            s = " 00:0";
        }
        if (second >= 10L) {
            s = " 00:";
        }
        activity.resendLabel.setAlpha(0.5F);
        TextView localTextView = activity.resendLabel;
        String str = activity.getResources().getString(R.string.request_code) + s + second;
        localTextView.setText(str);
    }
}
