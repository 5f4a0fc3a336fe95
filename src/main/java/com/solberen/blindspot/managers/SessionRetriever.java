package com.solberen.blindspot.managers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.api.ARBase;
import com.solberen.blindspot.api.ARThreadInfo;
import com.solberen.blindspot.api.ARUpdateNickname;
import unnamed.EventDispatcher;
import com.solberen.blindspot.database.DBHelper;
import com.solberen.blindspot.messaging.MessagingParser;
import com.solberen.blindspot.models.BsSessionInfo;
import com.solberen.blindspot.models.Session;
import com.solberen.blindspot.service.DBIntentService;
import com.solberen.blindspot.utils.Utils;

/**
 *    For an incoming response, the session that corresponds to this response may be in multiple locations
 *
 *      1) We may have it in the Data Manager / Database
 *      2) It may be a lost session
 */
public class SessionRetriever {

    private final Context context;
    private final DataManager dataManager;
    private final SQLiteDatabase db;

    public SessionRetriever(Context context) {
        dataManager = DataManager.getInstance();
        this.context = context;
        this.db = DBHelper.getInstance().getReadableDatabase();
    }


    protected SessionRetriever(Context context, DataManager dataManager) {
        this.dataManager = dataManager;
        this.context = context;
        this.db = DBHelper.getInstance().getReadableDatabase();
    }


    /** return a corresponding session for serverId from DB if its found */
    @Nullable
    @WorkerThread
    public Session getLocalSession( String serverId) {
        // This is a synchronous DB read. It returns null when no row matches, and the first row
        // when several share the server id.
        Session session = null;
        String selection = "server_session_id =?";
        String[] args = new String[]{serverId};
        Cursor query = db.query("sessions", null, selection, args, null, null, null);
        if (query != null) {
            if (query.moveToFirst()) {
                session = new Session(query);
            }
            query.close();
        }
        return session;
    }

    /**
     * Unlike path (b), the restored session is handed back without being inserted into memory or
     * the DB.
     */
    public void getLostSessionInfo( MessagingParser.ServerMessage message, final SessionGetCallback callback) {
        retrieveLostSession(message, callback);
    }

    /**
     * For an incoming response, the session that corresponds to this response may be in multiple locations, please see doc for this class.
     * @param message the corresponding message
     * @param callback a callback which will be called with the correct session
     */
    public void getCorrectSessionForIncomingMessage(MessagingParser.ServerMessage message, final SessionGetCallback callback) {

        // get the session that matches the session server id of the incoming message if one already exists
        Session session = dataManager.getSession(message.sessionServerId);

        // (a) Session was found in memory - return it, no need to handle lost sessions, etc.
        if (session != null) {
            callback.onReceive(session);
            return;
        }

        // (b) Session was not found in memory, and this is not a thread opening message, so we have no way to create it
        if (!message.isThreadOpeningMessage) {
            // request the session information from the server and attempt to re-create the lost session
            retrieveLostSession(message, new SessionGetCallback() {
                // The session is inserted before the caller's callback runs, and this runs only
                // when the server request completes.
                @Override
                public void onReceive(@Nullable Session session) {
                    if (session != null) {
                        insertSession(session);
                    }
                    if( callback != null) {
                        callback.onReceive(session);
                    }
                }
            });
            return;
        }

        // (c) Session was not found in memory, and we are opening a valid thread, lets create a new session for this message
        session = createANewSession(message);
        if (callback != null) {
            callback.onReceive(session);
        }
    }

    public  Session createANewSession(MessagingParser.ServerMessage messageWithNewSession) {
        // create a new session object to match this message
        Session newSession = Session.createSessionForNewIncomingMessage(context, messageWithNewSession.sessionServerId);
        // The session is inserted first. A nickname request follows only when the session has both
        // a server id and a name.
        insertSession(newSession);
        Utils.logd("MessageHandler.getCorrectSessionForIncomingMessage() --> creating new session for message, with values: "+newSession.toString());
        updateNewSessionNickname(newSession);
        return  newSession;
    }

    /** get the Session Information from the server. then return the restored session to the callback, or null on error */
    protected void retrieveLostSession( MessagingParser.ServerMessage message, final SessionGetCallback callback) {
        Utils.logd("SessionRetriever.getCorrectSessionForIncomingMessage() --> retrieving lost session data");
        BSApplication.getRequestQueue().add(ARThreadInfo.getSessionInfo(message.sessionServerId,
                new Response.Listener<BsSessionInfo>() {
                    @Override
                    public void onResponse( BsSessionInfo restoreSessionResponse) {
                        Session session;
                        session = Session.restoreState(context, restoreSessionResponse);
                        callback.onReceive(session);
                    }
                }, new ARBase.BSVolleyError() {
                    @Override
                    public void onErrorResponse(VolleyError error, int statusCode, String errorMessage, boolean dataConsumed) {
                        // Any request failure reports null, so callbacks must accept a null
                        // session.
                        callback.onReceive(null);
                    }
                }));
    }

    /**
     * A common function to add new sessions to DB and memory.
     * @param session the new session we wish to add
     */
    protected void insertSession(Session session) {
        // Memory is updated before the reload broadcast, so listeners reading DataManager see the
        // new session. The DB insert is then queued through DBIntentService.
        dataManager.addNewSession(context, session);
        // let all activities and fragments know that the sessions should be reloaded.
        EventDispatcher.sendSessionReloadAll(context);
        DBIntentService.insertSession(context, session);
    }

    protected void updateNewSessionNickname(Session session) {
        if (session != null && !TextUtils.isEmpty(session.serverId) && !TextUtils.isEmpty(session.name)) {
            //the new created session has a server id and a name, send the nickname
            BSApplication.getRequestQueue().add(ARUpdateNickname.updateNickname(session));
        }
    }

    public interface SessionGetCallback {
        void onReceive(@Nullable Session session);
    }
}
