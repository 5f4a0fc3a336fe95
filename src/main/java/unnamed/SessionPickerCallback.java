/*
 * Receives SessionResolver's choice of session and supplies the activity its dialogs need.
 */
package unnamed;

import android.app.Activity;

import com.solberen.blindspot.models.Session;

public interface SessionPickerCallback {

    Activity getActivity();

    void onSessionPicked(Session session);
    void onSessionCreated(Session session);
}
