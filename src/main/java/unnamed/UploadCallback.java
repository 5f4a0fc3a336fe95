/*
 * Result hooks for one media message upload; callers pass the session found by
 * Session.getFromMessage.
 */
package unnamed;

import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.models.Session;

public interface UploadCallback {
    void onError(Session session, MessageObj messageObj);

    void onDone(Session sessionObj, MessageObj messageObj);
}
