/*
 * Models one conversation thread (session), stored as a row of the sessions table and passed
 * between components as a Parcelable, with its timestamps inherited from TimestampObject. Static
 * factories build the built-in system thread, a new incoming thread, a new outgoing thread, a
 * temporary unsaved one, and one restored from server info. Each factory sets serverId and localId
 * differently, and isLocalSession, isSessionTemp and isFromSameThread rely on those settings.
 * Display helpers derive names and initials, and fall back to rowId as a two-digit anonymous
 * number when no name is set. In both the parcel and cursor paths, the superclass reads its fields
 * before this class.
 */
package com.solberen.blindspot.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.R;
import com.solberen.blindspot.api.ARUpdateNickname;

import unnamed.PreferenceHelper;
import unnamed.AppUtils;
import unnamed.DatabaseHelper;
import unnamed.DataManager;

public class Session extends TimestampObject implements DBObject.IDBObject, Parcelable {

    /**
     * Marks the built-in system session. isSystemSession and isBlindspotSession both compare
     * serverId against this value.
     */
    public static final String BLIND_SPOT_ID = "-666";

    /**
     * Thread id that getThreadId reports for the system session in place of its serverId.
     */
    public static final String BLINDSPOT_SERVER_THREAD_ID = "0";

    public String serverId;

    // used as a local id before the server returns the new session id
    public String localId;

    public String phone;

    public String name;

    /**
     * Besides the row value read from column 0, generateAnonymousName overwrites this with the
     * next sequence number. That number is the one shown as the anonymous label.
     */
    public long rowId;

    public int unreadMessageCount = 0;

    //session status - new, deleted..
    public int sessionStatus;

    public Uri sessionImageUri;

    public String email;

    //Flag: is session outgoing == started by local phone
    public boolean isOutgoing;

    //object id of the message displayed in the thread,
    public String openMessageLocalId;

    //Important for revealing sessions
    public boolean isRevealed;

    public int sessionMessagesStatus;

    /**
     * 0 means not blocked, 1 means blocked by the local user and 2 means blocked by the other
     * side. isBlocked treats any nonzero value as blocked.
     */
    public int blockStatus = 0;

    public boolean isUserAnswer;

    public Session() {
        isRevealed = false;
    }

    /**
     * Most columns are read by fixed position, so this constructor depends on the sessions table's
     * column order; only email is looked up by name. Flags count as true only when their column
     * holds exactly 1. An empty or null image path leaves sessionImageUri null.
     */
    public Session(android.database.Cursor cursor) {
        super(cursor);

        isRevealed = false;

        rowId = cursor.getLong(0);
        serverId = cursor.getString(1);
        localId = cursor.getString(3);
        unreadMessageCount = cursor.getInt(4);
        sessionStatus = cursor.getInt(5);
        blockStatus = cursor.getInt(6);
        name = cursor.getString(7);
        openMessageLocalId = cursor.getString(10);
        isOutgoing = cursor.getInt(8) == 1;
        sessionMessagesStatus = cursor.getInt(11);
        phone = cursor.getString(12);
        isRevealed = cursor.getInt(13) == 1;
        String imagePath = cursor.getString(15);
        sessionImageUri = !TextUtils.isEmpty(imagePath) ? Uri.parse(imagePath) : null;
        email = cursor.getString(cursor.getColumnIndex("email"));
        isUserAnswer = cursor.getInt(17) == 1;
    }

    /**
     * The superclass consumes its part of the parcel first, then these fields follow in
     * writeToParcel order. The two booleans travel as bytes and isUserAnswer as an int, and that
     * difference must be kept on both sides.
     */
    protected Session(Parcel in) {
        super(in);
        isRevealed = false;
        serverId = in.readString();
        localId = in.readString();
        phone = in.readString();
        name = in.readString();
        email = in.readString();
        openMessageLocalId = in.readString();
        rowId = in.readLong();
        unreadMessageCount = in.readInt();
        sessionStatus = in.readInt();
        sessionMessagesStatus = in.readInt();
        blockStatus = in.readInt();
        isOutgoing = in.readByte() != 0;
        isRevealed = in.readByte() != 0;
        sessionImageUri = in.readParcelable(Uri.class.getClassLoader());
        isUserAnswer = in.readInt() == 1;
    }

    /**
     * Builds the system thread: both ids are BLIND_SPOT_ID, it starts with two unread messages,
     * its name is the localized title, and openMessageLocalId holds the literal string "null".
     * isUserAnswer is true, so shouldShowBlockSuggestion never fires for it.
     */
    public static Session BSSession(Context context) {
        Session session = new Session();
        session.serverId = BLIND_SPOT_ID;
        session.localId = BLIND_SPOT_ID;
        session.unreadMessageCount = 2;
        session.sessionStatus = 0;
        session.name = context.getString(R.string.blindspot_title);
        session.isOutgoing = false;
        session.isUserAnswer = true;
        session.lastUpdate = Integer.MAX_VALUE;
        session.openMessageLocalId = "null";
        session.takeTimestamp();

        return session;
    }

    /**
     * Both ids take the server-supplied thread id, because an incoming thread already has one.
     * Naming the thread through generateAnonymousName also uses up a sequence number.
     */
    public static Session createSessionForNewIncomingMessage(Context context, String sessionId) {
        Session session = new Session();
        session.serverId = sessionId;
        session.localId = sessionId;
        session.unreadMessageCount = 0;
        session.sessionStatus = 0;
        session.isOutgoing = false;
        session.isUserAnswer = false;
        session.name = generateAnonymousName(context, session);
        session.takeTimestamp();

        return session;
    }

    /**
     * Has a side effect: it sets session.rowId to the value from PreferenceHelper.nextSessionId.
     * Single-digit numbers get a leading zero, so 7 gives "<hint>: 07" and 12 gives "<hint>: 12".
     */
    public static String generateAnonymousName(Context context, Session session) {
        session.rowId = PreferenceHelper.nextSessionId(context);
        String sequence = String.valueOf(session.rowId);

        if (sequence.length() == 1) {
            sequence = "0" + sequence;
        }

        return context.getString(R.string.anonymous_user_hint) + ": " + sequence;
    }

    public static Session createNewSessionItem(String phone, String name) {
        return createNewSessionItem(phone, name, null, null);
    }

    /**
     * The fresh UUID goes into both ids. While they stay equal, isLocalSession reports the
     * outgoing session as not yet known to the server.
     */
    public static Session createNewSessionItem(String phone, String name, Uri imagePath, String email) {
        Session session = new Session();
        session.phone = phone;
        session.name = name;
        session.email = email;
        session.sessionImageUri = imagePath;
        session.sessionStatus = 1;
        session.localId = AppUtils.generateUuid();
        session.serverId = session.localId;
        session.unreadMessageCount = 0;
        session.blockStatus = 0;
        session.isOutgoing = true;
        session.isUserAnswer = true;
        session.takeTimestamp();

        return session;
    }

    public static Session createTempSession(String phone, String name, String email) {
        return createTempSession(phone, name, null, email);
    }

    /**
     * Leaves both ids unset, so isSessionTemp returns true. No timestamp is taken either. An empty
     * image path string becomes a null Uri.
     */
    public static Session createTempSession(String phone, String name, String imagePath, String email) {
        Session session = new Session();

        session.phone = phone;
        session.name = name;
        session.email = email;
        session.unreadMessageCount = 0;
        session.isOutgoing = true;
        session.isUserAnswer = true;
        session.sessionImageUri = !TextUtils.isEmpty(imagePath) ? Uri.parse(imagePath) : null;

        return session;
    }

    /**
     * info.parse() must run before its fields are read. An outgoing session gets a new local UUID,
     * and an incoming one reuses tid as its local id. An unrevealed session with no nickname gets
     * a generated name, and a request to store that name on the server is queued. Otherwise the
     * server's nickname is used as given.
     */
    public static Session restoreState(Context context, BsSessionInfo info) {
        info.parse();
        Session session = new Session();
        session.phone = info.phone;
        session.isOutgoing = info.isOutgoing;
        session.isUserAnswer = false;

        session.serverId = info.tid;
        session.localId = session.isOutgoing ? AppUtils.generateUuid() : info.tid;

        session.isRevealed = info.revealed;
        session.blockStatus = info.blockedStatus;

        if (!info.revealed && TextUtils.isEmpty(info.nickname)) {
            //assign a new nickname  for this session
            session.name = generateAnonymousName(context, session);
            BSApplication.getRequestQueue().add(ARUpdateNickname.updateNickname(session));

        } else {
            session.name = info.nickname;
        }

        session.takeTimestamp();


        return session;
    }

    /**
     * Checks the in-memory DataManager cache first, and queries the sessions table by
     * local_session_id only on a miss, building the session from the first matching row. Returns
     * null for a null message, an empty local session id, or no matching row.
     */
    public static Session getFromMessage(Context context, MessageObj message) {
        Session session = null;
        if (message != null && !TextUtils.isEmpty(message.localSessionId)) {
            DataManager dm = DataManager.getInstance();
            session = dm.getSessionByKey(message.localSessionId);
            if (session == null) {
                Cursor cursor = DatabaseHelper.getInstance(context).getReadableDatabase().query(
                        "sessions", null,
                        "local_session_id =?",
                        new String[]{message.localSessionId}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        session = new Session(cursor);
                    }
                    cursor.close();
                }
            }
        }

        return session;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(serverId);
        dest.writeString(localId);
        dest.writeString(phone);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(openMessageLocalId);
        dest.writeLong(rowId);
        dest.writeInt(unreadMessageCount);
        dest.writeInt(sessionStatus);
        dest.writeInt(sessionMessagesStatus);
        dest.writeInt(blockStatus);
        dest.writeByte((byte) (isOutgoing ? 1 : 0));
        dest.writeByte((byte) (isRevealed ? 1 : 0));
        dest.writeParcelable(sessionImageUri, 0);
        dest.writeInt(isUserAnswer ? 1 : 0);
    }

    /**
     * session_read_count ends up holding unreadMessageCount, because the later put replaces the
     * earlier 1. A missing image is stored as "", which the cursor constructor reads back as a
     * null Uri. sent_to is added only when a phone is present.
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.putAll(super.toContentValues());
        values.put("server_session_id", serverId);
        values.put("session_read_count", 1);
        values.put("local_session_id", localId);
        values.put("session_read_count", unreadMessageCount);
        values.put("session_status", sessionStatus);
        values.put("session_blocked", blockStatus);
        values.put("display_name", name);
        values.put("email", email);
        values.put("open_message_local_id", openMessageLocalId);
        values.put("is_outgoing", isOutgoing ? 1 : 0);
        values.put("session_message_status", sessionMessagesStatus);
        values.put("is_revealed", isRevealed ? 1 : 0);
        values.put("image_path", sessionImageUri != null ? sessionImageUri.toString() : "");
        if (AppUtils.isPresent(phone)) {
            values.put("sent_to", phone);
        }

        values.put("is_user_answer", isUserAnswer ? 1 : 0);

        return values;
    }

    /**
     * Sessions that are outgoing, already revealed or system ignore the data. isRevealed itself is
     * not changed here.
     */
    public void setRevealInfo(RevealData revealData) {
        //only an incoming anonymous session takes the revealed data
        if (isIncomingAnonymousSession()) {
            this.name = revealData.name;
            this.phone = revealData.phone;
            this.sessionImageUri = revealData.imagePath;
        }
    }

    public void setUserAnswer(boolean isUserAnswer) {
        this.isUserAnswer = isUserAnswer;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends only on serverId. A session whose serverId is empty equals nothing, so
        // two temporary sessions are never equal.
        if (!TextUtils.isEmpty(serverId) && o != null && o instanceof Session) {
            Session s = (Session) o;
            return serverId.equals(s.serverId);
        }

        return false;
    }

    /**
     * && binds tighter than ||. The method is therefore true for a temp session, or for an
     * outgoing session whose serverId still equals its localId.
     */
    public boolean isLocalSession() {
        return isSessionTemp() || isOutgoing && serverId.equals(localId);
    }

    public boolean isIncomingAnonymousSession() {
        return !isOutgoing && !isRevealed && !isSystemSession();
    }

    public boolean isIncomingSession() {
        return !isOutgoing && !isSystemSession();
    }

    public boolean isShowRevealOption() {
        return isOutgoing && !isRevealed;
    }

    /**
     * True only when both ids are absent, which is the state createTempSession leaves.
     */
    public boolean isSessionTemp() {
        return AppUtils.isAbsent(serverId) && AppUtils.isAbsent(localId);
    }

    /**
     * An absent id never matches. A present one matches if it equals either of this session's ids,
     * so a thread is recognized before and after its server id arrives.
     */
    public boolean isFromSameThread(String localId) {
        return AppUtils.isPresent(localId) &&
                (localId.equals(this.localId) || localId.equals(serverId));
    }

    public boolean hasServerId() {
        return AppUtils.isPresent(serverId);
    }

    public boolean isFromSameThread(MessageObj messageObj) {
        return isFromSameThread(messageObj.localSessionId) || isFromSameThread(messageObj.serverSessionId);
    }

    public boolean isFromSameThread(Session session) {
        return isFromSameThread(session.localId) || isFromSameThread(session.serverId);
    }

    public boolean isSystemSession() {
        return serverId != null && serverId.equals(BLIND_SPOT_ID);
    }

    public boolean isSessionDeleted() {
        return sessionStatus == 3;
    }

    public boolean isBlocked() {
        return blockStatus != 0;
    }

    public boolean isBlockedByUser() {
        return blockStatus == 1;
    }

    /**
     * Suggests blocking only for an incoming non-system thread that the user has not answered and
     * that is not already blocked.
     */
    public boolean shouldShowBlockSuggestion() {
        return isIncomingSession() && !isUserAnswer && !isBlocked();
    }

    public boolean isBlockedByOtherSide() {
        return blockStatus == 2;
    }

    public boolean isBlindspotSession() {
        return BLIND_SPOT_ID.equals(this.serverId);
    }

    /**
     * The checks are ordered so that blocked outranks revealed, which outranks incoming anonymous.
     * Every other session keeps the normal background.
     */
    public void setSessionBackground(View sessionHolder) {
        int backgroundRes = R.drawable.session_holder_normal_bg;
        if (isBlocked()) {
            backgroundRes = R.drawable.session_holder_blocked_bg;
        } else if (isRevealed) {
            backgroundRes = R.drawable.session_holder_revealed_bg;
        } else if (isIncomingAnonymousSession() && !isOutgoing) {
            backgroundRes = R.drawable.blindspot_proposal_box_bg;
        }

        sessionHolder.setBackgroundResource(backgroundRes);
    }

    /**
     * Order of cases: the system session gets "", an incoming anonymous or unnamed session gets
     * its padded row number, and a name that AppUtils.hasMatches accepts is returned whole. Any
     * other name is trimmed in place, and its initials come from the first and last
     * space-separated tokens, so "Dana Levi" gives "DL" and "Dana" gives "D".
     */
    public String getAbbreviatedContactName() {
        String text = "";

        if (isBlindspotSession()) {
            text = "";
        } else if (isIncomingAnonymousSession()) {
            text = getAnonymousConcatName(this.rowId);
        } else if (AppUtils.isPresent(name)) {
            if (AppUtils.hasMatches(name)) {
                return String.valueOf(name);
            }

            name = name.trim();
            String delims = " ";
            String[] tokens = name.split(delims);
            if (tokens != null) {
                switch (tokens.length) {
                    case 1:
                        text = name.substring(0, 1);
                        break;

                    default:
                        text = String.valueOf(
                                new char[]{tokens[0].charAt(0), tokens[tokens.length - 1].charAt(0)});
                        break;
                }
            }
        } else {
            text = getAnonymousConcatName(this.rowId);
        }
        return text;
    }

    /**
     * Pads only below 10: row 3 gives "03" and row 10 gives "10".
     */
    protected String getAnonymousConcatName(long row) {
        if (row >= 10) {
            return String.valueOf(row);
        }

        return "0" + row;
    }

    /**
     * The system session reports BLINDSPOT_SERVER_THREAD_ID, and every other session reports its
     * serverId as is.
     */
    public String getThreadId() {
        if (isBlindspotSession()) {
            return BLINDSPOT_SERVER_THREAD_ID;
        }

        return serverId;
    }

    public String getFullName() {
        return getFullName(true);
    }

    /**
     * Incoming anonymous sessions show the localized anonymous hint and never their stored name.
     * Every other session uses getFormattedName.
     */
    public String getFullName(boolean checkForRTL) {
        String sessionName;

        if (isIncomingAnonymousSession()) {
            sessionName = BSApplication.getInstance().getString(R.string.anonymous_user_hint);
        } else {
            sessionName = getFormattedName();
        }

        if (checkForRTL) {
            AppUtils.endsWithRtl(sessionName);
        }

        return sessionName;
    }

    /**
     * Appends ": " to the name, so "Dana" gives "Dana: ". When isHebrew is set and the name ends
     * in right-to-left text, the result is " :" + name instead.
     */
    public String getInboxSessionName(boolean isHebrew) {
        String sessionName;

        if (isIncomingAnonymousSession()) {
            sessionName = BSApplication.getInstance().getString(R.string.anonymous_user_hint);
        } else {
            sessionName = getFormattedName();
        }

        if (isHebrew && AppUtils.endsWithRtl(sessionName)) {
            sessionName = " :" + sessionName;
        } else {
            sessionName += ": ";
        }

        return sessionName;
    }

    /**
     * Trims the name field in place as a side effect. With no name, it falls back to the padded
     * row number.
     */
    public String getFormattedName() {
        String sessionName;
        if (AppUtils.isPresent(name)) {
            name = name.trim();
            sessionName = name;
        } else {
            sessionName = getAnonymousConcatName(this.rowId);
        }
        return sessionName;
    }

    public static final Creator<Session> CREATOR = new Creator<Session>() {
        @Override
        public Session createFromParcel(Parcel in) {
            return new Session(in);
        }

        @Override
        public Session[] newArray(int size) {
            return new Session[size];
        }
    };
}
