package unnamed;

import com.solberen.blindspot.models.Session;

import java.util.ArrayList;

/**
 * A callback to receive session data from the repository.
 */
public interface SessionsCallback {

    /**
     * Called on the main thread after the query, or at once for invalid contacts.
     */
    void onSessionsLoaded(ArrayList<Session> sessionList);
}
