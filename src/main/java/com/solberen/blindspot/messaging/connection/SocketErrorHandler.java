/*
 * Turns server error messages into app actions. Auth and banned errors (codes 2 and 4) become
 * local broadcasts, and codes 12 and 14 mark the chat's unblocked sessions as blocked through
 * SessionSynchronizer. handleError returns true for these four codes; for any other code it does
 * nothing and returns false.
 */
package com.solberen.blindspot.messaging.connection;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.managers.PhoneSessionRetriever;
import com.solberen.blindspot.managers.SessionSynchronizer;
import com.solberen.blindspot.messaging.MessagingParser;
import com.solberen.blindspot.models.Session;
import com.solberen.blindspot.utils.Utils;

import java.util.ArrayList;

public class SocketErrorHandler {

    private final PhoneSessionRetriever retriever;
    private final Context context;

    public SocketErrorHandler(Context context, PhoneSessionRetriever retriever) {
        this.retriever = retriever;
        // Keeps the application context, so the session callback below holds no reference to a
        // shorter-lived context.
        this.context = context.getApplicationContext();
    }

    public boolean handleError(MessagingParser.ServerMessage errorMsg) {

        Intent broadCastIntent = null;

        switch (errorMsg.errorCode) {
            case 2:
                broadCastIntent = new Intent("com.solberen.blindspot.ACTION_AUTH_ERROR");
                break;
            case 4:
                broadCastIntent = new Intent("com.solberen.blindspot.ACTION_USER_BANNED_ERROR");
                break;
            case 12:
            case 14:
                Utils.loge("MessagingConnection.handleError() --> tried to send msg to blocked thread");

                // mark every still-unblocked (0) session of this chat as blocked (2)
                retriever.getAllUnblockedSessionByLocalSessionId(errorMsg.sessionLocalId,
                        new PhoneSessionRetriever.BlockCallback<ArrayList<Session>>() {
                            @Override
                            public void onResponse(ArrayList<Session> sessions) {
                                for(Session session : sessions){
                                    // Checks blockStatus again even though the retriever was asked
                                    // for unblocked sessions, so a session that is already marked
                                    // is not written a second time. Each matching session is
                                    // committed on its own.
                                    if(session.blockStatus == 0) {
                                        new SessionSynchronizer(context, session)
                                                .updateSessionBlockedValue(2).commit();
                                    }
                                }
                            }
                        });
                break;
            default:
                // An unknown code sends no broadcast and touches no sessions.
                return false;
        }

        if (broadCastIntent != null) {
            // LocalBroadcastManager delivers only to receivers registered with it inside this
            // process.
            LocalBroadcastManager.getInstance(BSApplication.getContext()).sendBroadcast(broadCastIntent);
        }

        return true;
    }
}
