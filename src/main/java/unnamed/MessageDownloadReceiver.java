package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.models.Session;

/**
 * Result of a reveal media download: on success the message returned under "bs_message" is stored
 * in the session. A failed download or a missing extra stores nothing.
 */
public final class MessageDownloadReceiver extends ResultReceiver {

    final MessageRouter2 router;
    final Session session;

    public MessageDownloadReceiver(MessageRouter2 router, Session session) {
        // With a null handler, onReceiveResult runs directly on whichever thread sends the result.
        super(null);
        this.router = router;
        this.session = session;
    }

    @Override
    protected final void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        if (resultCode == Activity.RESULT_OK && resultData != null) {
            MessageObj updatedMessage = resultData.getParcelable("bs_message");
            if (updatedMessage != null) {
                router.storeReceivedMessage(router.appContext, session, updatedMessage);
            }
        }
    }
}
