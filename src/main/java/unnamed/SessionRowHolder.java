package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solberen.blindspot.views.BadgeView;
import com.solberen.blindspot.views.RobotoTextView;

/**
 * Views of one session row, cached in the row's tag by SessionListAdapter.getView.
 */
final class SessionRowHolder {
    ViewGroup avatar;
    ViewGroup background;
    View divider;
    TextView initialsText;
    RobotoTextView nameText;
    RobotoTextView timeText;
    BadgeView unreadBadge;
    // Picasso holds a target only weakly, so the row keeps it until the load ends.
    com.squareup.picasso.Target imageTarget;

    private SessionRowHolder() {
    }

    SessionRowHolder(byte b) {
        this();
    }
}
