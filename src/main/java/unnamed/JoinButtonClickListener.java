/*
 * Sends the join screen's phone number onward through JoinActivity.submitPhone each time the join
 * button is tapped. The tapped view itself is not used.
 */
package unnamed;

import android.view.View;

import com.solberen.blindspot.activities.join_flow.JoinActivity;

public final class JoinButtonClickListener implements
        View.OnClickListener {

    final JoinActivity activity;

    public JoinButtonClickListener(JoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        JoinActivity.submitPhone(activity);
    }
}
