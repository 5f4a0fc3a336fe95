package unnamed;

import com.solberen.blindspot.models.Session;

import java.util.Comparator;

final class SessionComparator implements Comparator {
    final SessionListAdapter adapter;

    SessionComparator(SessionListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        Session session1 = (Session) lhs;
        Session b = (Session) rhs;
        // Until the inbox has been seen, blindspot sessions sort first; when both are blindspot,
        // the newest goes first.
        if (!PreferenceHelper.isInboxSeen()) {
            if (session1.isBlindspotSession() && !b.isBlindspotSession()) {
                return -1;
            }
            if (b.isBlindspotSession() && !session1.isBlindspotSession()) {
                return 1;
            }
        }
        // Newest first. lhs at 100 and rhs at 250 gives a positive result, so rhs sorts earlier.
        return b.lastUpdate > session1.lastUpdate ? 1 : (b.lastUpdate < session1.lastUpdate ? -1 : 0);
    }
}
