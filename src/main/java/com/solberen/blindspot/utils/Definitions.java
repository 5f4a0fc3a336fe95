/*
 * Collects shared constants in nested holders: table and column names, integer codes for message,
 * session, block, sync and media states, adapter view types, server protocol codes, request
 * parameter names and storage folder names. Key interfaces extend one another so a sub-interface
 * exposes every inherited name; MessageDBKeys, for example, reaches LocalKeys, BaseColumns,
 * MediaDBKeys and MediaMetaDataKeys. All values are compile-time constants, so changing one
 * changes it at every use but leaves data already written under the old value as it was.
 */
package com.solberen.blindspot.utils;

import android.provider.BaseColumns;

@SuppressWarnings({"unused", "UnnecessaryInterfaceModifier", "PointlessBooleanExpression", "RedundantIfStatement"}) public class Definitions {

    /**
     * A constant value indicating a reveal.
     */
    public static final String REVEAL = "reveal";

    // Values 0 to 15 are used as view types and TYPE_COUNT must exceed the largest, so a new type
    // takes 16 and TYPE_COUNT becomes 17. In the first eight, each content kind has an OUT type at
    // an even value and an IN type at the next odd one, matching Direction.OUT 0 and IN 1 by value
    // modulo 2.
    public interface MessageAdapterViewTypes {
        int TEXT_OUT = 0;
        int TEXT_IN = 1;
        int IMAGE_OUT = 2;
        int IMAGE_IN = 3;
        int AUDIO_OUT = 4;
        int AUDIO_IN = 5;
        int VIDEO_OUT = 6;
        int VIDEO_IN = 7;
        int SUGGEST_APOLOGIZE = 8;
        int APOLOGY_RECEIVED = 9;
        int APOLOGY_SENT = 10;
        int REVEAL_SENT = 11;
        int REVEAL_RECEIVED = 12;
        int REVEALED_DIVIDER = 13;
        int UNREAD_DIVIDER = 14;
        int LOAD_EARLIER = 15;

        // must encompass all other types
        int TYPE_COUNT = 16;
    }

    public static class Tables {
        public static final String TABLE_MESSAGES = "messages";
        public static final String TABLE_SESSIONS = "sessions";
        public static final String TABLE_CONTACTS = "contacts";
    }

    // Though this class is not static, its fields are compile-time constants, so they are read as
    // Definitions.VoicePitchLevels.HIGH_PITCH with no outer instance; the same holds for the other
    // non-static holders here.
    public class VoicePitchLevels {
        public static final int HIGH_PITCH = 0;
        public static final int LOW_PITCH = 1;
        public static final int NO_PITCH = 2;
    }

    public class User {
        public static final String PASSWORD = "password";
        public static final String ClientId = "client_id";
    }

    /**
     * reasons a message is pending
     */
    public static final class PendingReasons {
        public static final int NO_THREAD_ID = 0;
        public static final int NO_INTERNET = 1;
        public static final int SERVER_NOT_CONNECTING = 2;
    }

    /**
     * message status on the client side.
     */
    public class MessageStatus {
        /**
         * PENDING_SEND to BLOCKED_MSG run 0 to 4 while PENDING_THREAD_OPEN_REQUEST sits apart at
         * 99, so a new status can take 5 without colliding.
         */
        public static final int PENDING_SEND = 0;
        public static final int SENT = 1;
        public static final int RECEIVED = 2;
        public static final int READ = 3;
        public static final int BLOCKED_MSG = 4;
        public static final int PENDING_THREAD_OPEN_REQUEST = 99;
    }

    public class SessionStatus {
        public static final int OK = 0;
        public static final int PENDING_OPEN = 1;
        public static final int DELETED = 3;
        public static final int IN_PROGRESS = 4;
    }

    public static class BlockStatus {
        public static final int NONE = 0;
        public static final int BLOCKED_BY_YOU = 1;
        public static final int BLOCKED_FROM_REMOTE = 2;
    }

    // Values 1 to 4 equal Message.Media_Type TEXT, IMAGE, VIDEO and AUDIO; GALLERY 0 and REVEAL 5
    // have no counterpart there. When DeviceConfig.hasJellyBean is set, BitmapUtils.getMetaData
    // asks MediaPlayer for a duration for every type other than IMAGE.
    public class MediaTypes {
        public static final int GALLERY = 0;
        public static final int TEXT = 1;
        public static final int IMAGE = 2;
        public static final int VIDEO = 3;
        public static final int AUDIO = 4;
        public static final int REVEAL = 5;

    }

    public class MediaSyncStatus {
        public static final int PENDING = 0;
        public static final int IN_PROGRESS = 1;
        public static final int FAILED = 2;
        public static final int OK = 3;
        public static final int WAITING_FOR_USER = 4;
    }

    public class Config {
        // activation code resend interval
        public final static int ACTIVATE_RESEND_CODE_INTERVAL = 60;
        /**
         * A long count of bytes: 60000 bytes is 60000 / 1024, about 58.6 KB.
         */
        public final static long THUMBNAIL_MAX_SIZE_BYTES = 60000;
    }

    public interface OtherSidePresence {
        int OFFLINE = 0;
        int ONLINE = 1;
    }

    public interface TypingStatus {
        int STOPPED = 0;
        int TYPING = 1;
    }


    // Extending BaseColumns adds its _ID and _COUNT names, so contact rows share the standard _id
    // key. Interface fields are implicitly public static final, so the modifiers written here
    // change nothing.
    public interface ContactDBKeys extends BaseColumns {
        public static final String IS_DISPLAY_NAME_A_NUMBER = "is_name_a_number";
        public static final String DISPLAY_NAME = "display_name";
        public static final String PHONE_NUMBER = "number";
        public static final String CONTACT_EMAIL = "contact_email";
        public static final String CONTACT_IMAGE_PATH = "contact_image_path";
    }

    // Through BaseKeys this also exposes LocalKeys and BaseColumns, so sessions use the same
    // THREAD_ID, SERVER_SESSION_ID and timestamp names as messages. SESSION_UNREAD_COUNT holds the
    // string session_read_count; the string, not the field name, is the key.
    public interface SessionDBKeys extends BaseKeys {
        public static final String EMAIL = "email";
        public static final String DISPLAY_NAME = "display_name";
        public static final String PHONE = "sent_to";
        public static final String SESSION_UNREAD_COUNT = "session_read_count";
        public static final String SESSION_BLOCK_STATUS = "session_blocked";
        public static final String SESSION_MESSAGE_STATUS = "session_message_status";
        public static final String SESSION_STATUS = "session_status";
        public static final String IMAGE_PATH = "image_path";
        public static final String IS_REVEALED = "is_revealed";
        public static final String OPEN_MESSAGE_LOCAL_ID = "open_message_local_id";
    }

    // No name is declared twice across the BaseKeys and MediaDBKeys hierarchies, which keeps every
    // inherited field unambiguous; if one name were added to both, referring to it through
    // MessageDBKeys would not compile.
    public interface MessageDBKeys extends BaseKeys, MediaDBKeys {
        public static final String MESSAGE_VIEW_TYPE = "message_view_type";
        public static final String MESSAGE_TEXT = "message_text";
        public static final String MESSAGE_SERVER_ID = "message_server_id";
        public static final String MESSAGE_TO = "to_";
        public static final String MESSAGE_STATUS = "message_status";
        public static final String MESSAGE_PENDING_CODE = "pending_code";
        public static final String CONTENT_TYPE = "content_type";
        public static final String ACTION_HANDLED = "action_handled";
        public static final String OPERATION_CODE  = "operation_code";
    }

    public interface MediaDBKeys extends MediaMetaDataKeys {
        public static final String MEDIA_ID = "media_id";
        public static final String MEDIA_TYPE = "media_type";
        public static final String LOCAL_MEDIA_PATH = "file_path";
        public static final String LOCAL_MEDIA_PREVIEW_PATH = "preview_path";
        public static final String MEDIA_SYNC_STATUS = "sync_status";
    }

    // MEDIA_SIZE_IN_KB and MEDIA_DURATION hold the same strings, media_size and media_dur, as
    // Message.MediaKeys, so both key sets agree for these two.
    public interface MediaMetaDataKeys {
        public static final String MEDIA_SIZE_IN_KB = "media_size";
        public static final String MEDIA_DURATION = "media_dur";
        public static final String IMAGE_WIDTH = "media_img_width";
        public static final String IMAGE_HEIGHT = "media_img_height";

    }

    public interface BaseKeys extends LocalKeys, BaseColumns {
        public static final String CREATED_AT = "created_at";
        public static final String LAST_UPDATED = "last_updated";
        public static final String LOCAL_TIMESTAMP = "local_timestamp";
        public static final String SERVER_SESSION_ID = "server_session_id";
    }

    public interface LocalKeys {
        public static final String THREAD_ID = "tid";
        public static final String IS_OUTGOING = "is_outgoing";
        public static final String LOCAL_SESSION_ID = "local_session_id";
        public static final String LOCAL_MESSAGE_ID = "local_message_id";
        public static final String CALLBACK_TYPE = "callback_type";
    }

    // The codes are not in numeric order, for example MESSAGE_ACK 20 to MESSAGE_READ 22 follow
    // APOLOGIZE 42, and a repeated value compiles without error, so scan the whole list before
    // choosing a new code. Values 101 to 103 and 666 lie outside the 1 to 51 range of the rest.
    public interface ServerCode {
        public static final int NEW_CHAT_MESSAGE_ARRIVED = 1;
        public static final int ERROR = 2;
        public static final int AUTH = 3;
        public static final int AUTH_ERROR = 4;
        public static final int SYSTEM_MESSAGE = 5;
        public static final int OPEN_THREAD_FOR_MEDIA = 666;
        public static final int MESSAGE_CALLBACK = 10;
        public static final int ERROR_MSG = 11;
        public static final int SEND_MESSAGE_TO_BLOCKED_USER = 12;
        public static final int OPEN_THREAD_TO_BLOCKED_USER = 14;
        public static final int TYPING_EVENT = 30;
        public static final int PRESENCE_REQUEST = 31;
        public static final int PRESENCE_RESPONSE = 32;
        public static final int BLOCK_RECEIVED = 40;
        public static final int UNBLOCK_RECEIVED = 41;
        public static final int APOLOGIZE = 42;
        public static final int MESSAGE_ACK = 20;
        public static final int MESSAGE_RECEIVED = 21;
        public static final int MESSAGE_READ = 22;
        public static final int REVEAL_CODE = 50;
        public static final int REVEAL_CONFIRMATION = 51;
        public static final int APOLOGY_SENT = 101;
        public static final int REVEAL_SENT_INTERNAL = 102;
        public static final int REVEALED_DIVIDER_INDICATION_INTERNAL = 103;
    }

    public static class ServerDetails {
        /**
         * Several names share strings with Message.Keys: THREAD_ID is tid, MID is mid and MEDIA_ID
         * is media_id in both sets.
         */
        public static class Params {
            public static final String EXT_ID = "ext";
            public static final String GCM_TOKEN = "token";
            public static final String ACTIVATION_CODE = "code";
            public static final String DEVICE_TYPE = "dtype";
            public static final String DEVICE_ID = "did";
            public static final String LOCALE = "locale";
            public static final String USER_PHONE_ID = "uid";
            public static final String THREAD_ID = "tid";
            public static final String ACCESS = "access";
            public static final String SECRET = "secret";
            public static final String BUCKET = "bucket";
            public static final String REGION = "region";
            public static final String EXPIRATION = "expiration";
            public static final String SESSION_TOKEN = "session_token";
            public static final String DESCRIPTION = "desc";
            public static final String ACCESS_KEY = "access_key";
            public static final String SECRET_KEY = "secret_key";
            public static final String MEDIA_ID = "media_id";
            public static final String NAME = "name";
            public static final String MID = "mid";
            public static final String SCORE = "score";
        }
    }

    public static class Message {
        /**
         * These strings differ from the MessageDBKeys column names for the same idea, for example
         * text is t here and message_text there, and the recipient is to here and to_ there, so
         * the two sets are not interchangeable. Some keys repeat a string: SERVER_SESSION_ID
         * equals the inherited THREAD_ID tid and REVEALER_PHOTO_MID equals MEDIA_ID media_id, so a
         * map keyed by these strings holds one value for each such pair.
         */
        public interface Keys extends LocalKeys, MediaKeys {
            public static final String CLIENT_ID="client_id";
            public static final String ERROR_CODE="ecode";
            public static final String ACTION_STATUS="status";
            public static final String CREATED_AT="created_at";
            public static final String MESSAGE_TEXT = "t";
            public static final String SERVER_SESSION_ID = "tid";
            public static final String SERVER_MESSAGE_TOKEN="mid";
            public static final String MESSAGE_TYPE="mt";
            public static final String MESSAGE_TO="to";
            public static final String EMAIL="email";
            public static final String NICKNAME="nickname";
            public static final String IS_THREAD_OPENNING_MSG="new_thread";
            public static final String BAN="ban";
            public static final String RECEIVED_MESSAGE_ID="rmid";
            public static final String NEW_MESSAGE_ID="nmid";
            public static final String REVEALER_PHONE = "revealer_phone";
            public static final String REVEALER_NAME = "name";
            public static final String REVEALER_PHOTO_MID = "media_id";
        }

        public interface Direction {
            public static final int OUT = 0;
            public static final int IN = 1;
        }

        public interface ContentType {
            public static final int MEDIA = 1;
            public static final int SYSTEM = 2;
        }

        public interface MediaKeys {
            public static final String MEDIA_ID = "media_id";
            public static final String MEDIA_TYPE = "media_type";
            public static final String MEDIA_DURATION = "media_dur";
            public static final String MEDIA_SIZE_IN_KB = "media_size";
            public static final String MEDIA_THUMB = "media_thumb";
            public static final String MEDIA_DIMENTIONS = "media_dim";
        }

        public interface Media_Type {
            public static final int TEXT = 1;
            public static final int IMAGE = 2;
            public static final int VIDEO = 3;
            public static final int AUDIO = 4;
        }

        public interface ActionHandled {
            public static final int NOT_HANDLED = 0;
            public static final int HANDLED = 1;
        }
    }

    // Plain name segments with no path separators.
    public interface MediaPaths {
        public static final String PHOTOS = "Photos";
        public static final String AUDIO = "Audio";
        public static final String VIDEOS = "Videos";
        public static final String THUMBNAILS = "Thumbnails";
        public static final String BLINDSPOT_MEDIA = "BLINDSPOT";
        public static final String ROOT = "media_files";
        public static final String TEMP = "temp";
        public static final String SHARE = "Share";
    }

    // Ordinals follow declaration order, ONLINE 0, OFFLINE 1, TYPING 2, which does not match
    // OtherSidePresence where OFFLINE is 0 and ONLINE is 1, so an ordinal cannot stand in for
    // those codes.
    public enum USER_STATUS {
        ONLINE, OFFLINE, TYPING
    }

    public interface MediaIOErrors {
        public static final int STORAGE_UNAVAILABLE = 0;
        public static final int UPLOAD_DURATION_TOO_LONG = 1;
    }

    // The values are file extensions rather than full MIME types, and JPEG is spelled jpg.
    public interface MediaMimeType {
        public static final String MP4 ="mp4";
        public static final String MP3="mp3";
        public static final String JPEG="jpg";
    }
}
