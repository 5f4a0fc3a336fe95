/*
 * Picks which chat session to open for a contact from the outgoing sessions that
 * PhoneSessionRetriever loads for the contact's phone, and reports the result through
 * ContactSessionOpenerCallback. Both public entry points hand the asynchronous result to
 * handleRetrievedSessions, which either reports a block, hands back an existing session, builds a
 * temporary anonymous session, or shows a dialog. In that last case the callback fires later, from
 * a button listener, rather than during the call.
 */
package com.solberen.blindspot.managers;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;

import com.solberen.blindspot.dialogs.AlertDialogFactory;
import com.solberen.blindspot.dialogs.DialogDisplayer;
import com.solberen.blindspot.models.Contact;
import com.solberen.blindspot.models.Session;

import java.util.ArrayList;

public class ContactSessionOpener {

    private final PhoneSessionRetriever phoneSessionRetriever;
    private final DialogDisplayer dialogDisplayer;
    private final AlertDialogFactory alertDialogFactory;
    private final Context context;

    public ContactSessionOpener(Context context,
                                PhoneSessionRetriever phoneSessionRetriever,
                                DialogDisplayer dialogDisplayer,
                                AlertDialogFactory alertDialogFactory){

        this.context = context;
        this.phoneSessionRetriever = phoneSessionRetriever;
        this.dialogDisplayer = dialogDisplayer;
        this.alertDialogFactory = alertDialogFactory;
    }

    /**
     * Builds its own retriever, dialog displayer and dialog factory from the context; the other
     * constructor takes all three from the caller.
     */
    public ContactSessionOpener(Context context){

        this.context = context;
        this.phoneSessionRetriever = new PhoneSessionRetriever(context);
        this.dialogDisplayer = new DialogDisplayer();
        this.alertDialogFactory = new AlertDialogFactory();
    }

    /**
     * Differs from addNewContactAndGetRelevantSession only in the boolean passed to the retriever
     * (false here, true there); the callback runs when the retriever responds, not before this
     * returns.
     */
    public void getSessionByPhone(final Contact contact, final ContactSessionOpenerCallback callback) {

        phoneSessionRetriever.getOutgoingSessionsByTargetPhone(contact, false, new PhoneSessionRetriever.AllSessionsCallback() {
            @Override
            public void onResponse(final ArrayList<Session> sessions) {

                handleRetrievedSessions(sessions, callback, contact);
            }
        });
    }

    public void addNewContactAndGetRelevantSession(final Contact contact, final ContactSessionOpenerCallback callback) {

        phoneSessionRetriever.getOutgoingSessionsByTargetPhone(contact, true, new PhoneSessionRetriever.AllSessionsCallback() {
            @Override
            public void onResponse(final ArrayList<Session> sessions) {

                handleRetrievedSessions(sessions, callback, contact);
            }
        });
    }

    /**
     * Null or empty input yields a fresh temporary session at once. Otherwise one pass looks for a
     * blocked session and tracks the newest revealed outgoing session and the last anonymous
     * outgoing one. Example: outgoing revealed sessions with lastUpdate 100 and 250 plus one
     * outgoing anonymous session give revealedSession = the 250 one and open the chooser dialog.
     */
    protected void handleRetrievedSessions(final ArrayList<Session> sessions,
                                           final ContactSessionOpenerCallback callback,
                                           final Contact contact){

        if (null == sessions || sessions.size() == 0) {

            callback.onSessionReceived(createNewAnonymousSession(contact));
            return;
        }

        long lastUpdate = 0;
        boolean isBlocked = false;
        Session revealedSession = null;
        Session anonymousSession = null;
        Session blockedSession = null;

        boolean allIncoming = true;
        int revealedSessionsSize = 0;
        // The first session with a nonzero blockStatus ends the scan, so sessions after it are
        // never examined.
        for (final Session session : sessions) {

            if (session.blockStatus != 0) {

                isBlocked = true;
                blockedSession = session;
                break;
            }

            if (session.isOutgoing) {

                allIncoming = false;
                if (session.isRevealed) {

                    revealedSessionsSize++;
                    // Because lastUpdate starts at 0, a revealed session is chosen only if its
                    // lastUpdate is above 0, though it still counts toward revealedSessionsSize.
                    if (session.lastUpdate > lastUpdate) {

                        lastUpdate = session.lastUpdate;
                        revealedSession = session;
                    }
                } else {

                    anonymousSession = session;
                }
            }
        }

        if (isBlocked) {
            // Blocked contact!
            callback.onContactBlocked(blockedSession);

        } else if (allIncoming) {
            // All sessions are incoming - create a new anonymous one
            callback.onSessionReceived(createNewAnonymousSession(contact));

        } else if (revealedSessionsSize == 0) {
            //no revealed sessions - open the first session.
            callback.onSessionReceived(sessions.get(0));
        } else {

            // Reached only when at least one revealed outgoing session exists; anonymousSession
            // may still be null here.
            showSessionChooserDialog(revealedSession, anonymousSession, callback, contact);
        }
    }

    private void showSessionChooserDialog(final Session revealedSession,
                                          final Session anonymousSession,
                                          final ContactSessionOpenerCallback callback,
                                          final Contact contact) {

        // The boolean tells the factory whether an anonymous session already exists. The first
        // listener returns that session, or a new temporary one when there is none; the second
        // returns the revealed session.
        dialogDisplayer.showAlertDialog(alertDialogFactory.getRevealOrAnonymousSessionDialog(context, anonymousSession != null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                callback.onSessionReceived(anonymousSession != null ? anonymousSession : createNewAnonymousSession(contact));
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                callback.onSessionReceived(revealedSession);
            }
        }));
    }

    /**
     * Built from the contact's phone, name, thumbnail path and email; it is not stored or
     * registered anywhere here.
     */
    protected Session createNewAnonymousSession(final Contact contact) {

        return Session.createTempSession(contact.phone, contact.name, contact.thumbnailPath, contact.email);
    }

    public class DbWrappper{

    }

    public interface ContactSessionOpenerCallback {

        /**
         * The session passed here is never null on the paths above; onContactBlocked receives the
         * first blocked session found.
         */
        void onSessionReceived(@NonNull Session session);
        void onContactBlocked(Session session);
    }
}
