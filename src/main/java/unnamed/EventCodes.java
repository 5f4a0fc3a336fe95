/*
 * Defines analytics event identifiers as constants, each a two-element String array whose element
 * 0 holds a numeric code written as a string and element 1 a readable label. Codes are not listed
 * in numeric order. They sit in blocks by screen, with a screen's own code followed by the actions
 * on it. Every code value appears once, but some labels repeat, so only element 0 tells those
 * events apart.
 */
package unnamed;

/**
 * Fields declared in an interface are implicitly public, static and final, so the written
 * modifiers add nothing; final fixes the array reference, not its elements.
 */
public interface EventCodes
{
    /**
     * Session events use the single codes 1 and 10, outside the screen blocks below.
     */
    static final String[] LOG_IN   = new String[]{"1", "log in"};
    static final String[] END_SESSION   = new String[]{"10", "end session"};


    /**
     * The three welcome slides take consecutive codes 11 to 13, and 14 and 15 go to the phone
     * number and validation screens.
     */
    static final String[] WELCOME_SLIDE1 = new String[]{"11", "welcome slide1"};
    static final String[] WELCOME_SLIDE2 = new String[]{"12", "welcome slide2"};
    static final String[] WELCOME_SLIDE3 = new String[]{"13", "welcome slide3"};

    static final String[] PHONE_NUMBER = new String[]{"14", "phone number"};
    static final String[] VALIDATION_SCREEN = new String[]{"15", "validation screen"};

    /**
     * Phone entry and validation actions use the 20s; 24 is not assigned.
     */
    static final String[] ENTER_PHONE_NUMBER    = new String[]{"21", "enter phone number"};
    static final String[] INVALID_PHONE_NUMBER  = new String[]{"22", "invalid phone number"};
    static final String[] WHY                   = new String[]{"23", "why"};

    static final String[] INPUT_VALIDATION_SMS  = new String[]{"25", "input validation sms"};
    static final String[] INVALID_VALIDATION_CODE = new String[]{"26", "invalid validation code"};
    /**
     * Both resend constants carry the same label; the name suffix repeats the code, 27 or 28,
     * which is their only difference.
     */
    static final String[] RESEND_ACCESS_CODE_27   = new String[]{"27", "resend access code"};
    static final String[] RESEND_ACCESS_CODE_28   = new String[]{"28", "resend access code"};

    /**
     * Screen codes 17, 18 and 19 head the inbox, chat and contacts blocks; the inbox actions that
     * follow use the 30s.
     */
    static final String[] INBOX     = new String[]{"17", "inbox"};
    static final String[] NEW_THREAD_BUTTON  = new String[]{"31", "new thread button"};
    static final String[] DELETED_THREAD     = new String[]{"32", "deleted thread"};
    /**
     * Block and unblock reappear in the chat block as 46 and 47 with identical labels, so only the
     * code separates the two pairs.
     */
    static final String[] BLOCK_THREAD_33    = new String[]{"33", "block thread"};
    static final String[] UNBLOCK_THREAD_34  = new String[]{"34", "unblock thread"};


    /**
     * Chat actions use the 40s and 50s, plus 66 for deleting a message; 49, 50, 53 and 54 are
     * unassigned.
     */
    static final String[] CHAT      = new String[]{"18", "chat"};

    static final String[] UPLOAD_BUTTON  = new String[]{"41", "upload button"};
    static final String[] REVEAL_YOURSELF = new String[]{"42", "reveal yourself"};
    static final String[] PROFILE_PICTURE = new String[]{"43", "profile picture"};
    static final String[] PROFILE_CAPTURE = new String[]{"44", "profile capture"};
    static final String[] PROFILE_GALLERY = new String[]{"45", "profile gallery"};
    static final String[] BLOCK_THREAD_46 = new String[]{"46", "block thread"};
    static final String[] UNBLOCK_THREAD_47   = new String[]{"47", "unblock thread"};

    static final String[] SEND_MESSAGE        = new String[]{"48", "send message"};
    static final String[] APOLOGY_YES = new String[]{"51", "apology yes"};
    static final String[] APOLOGY_NO = new String[]{"52", "apology no"};

    static final String[] SHARE_MESSAGE   = new String[]{"55", "share message"};
    static final String[] DELETE_MEDIA = new String[]{"56", "delete media"};
    static final String[] MEDIA_SWIPES = new String[]{"57", "media swipes"};
    static final String[] REQUEST_MORE_MESSAGES = new String[]{"58", "request more messages"};
    static final String[] CHAT_DELETE_MESSAGE    = new String[]{"66", "chat delete messageObj"};

    static final String[] CONTACTS   = new String[]{"19", "contacts"};
    static final String[] NEW_SESSION        = new String[]{"91", "new session"};
    static final String[] CONTACT_CHOOSE     = new String[]{"92", "contact choose"};
    static final String[] CONTACT_SORT       = new String[]{"93", "contact sort"};
    static final String[] INVITE_YES         = new String[]{"94", "invite yes"};
    static final String[] INVITE_NO          = new String[]{"95", "invite no"};

    /**
     * Capture actions take 61 to 65 with 64 unassigned, while 66 sits in the chat block.
     */
    static final String[] TAKE_PICTURE = new String[]{"61", "take picture"};
    static final String[] TAKE_VIDEO = new String[]{"62", "take video"};
    static final String[] GALLERY = new String[]{"63", "gallery"};
    static final String[] RECORD_AUDIO = new String[]{"65", "record audio"};

    /**
     * Editing tools use 71 to 75.
     */
    static final String[] CROP_BUTTON = new String[]{"71", "crop button"};
    static final String[] PEN_BUTTON = new String[]{"72", "pen button"};
    static final String[] PIXELATE_BUTTON = new String[]{"73", "pixelate button"};
    static final String[] TEXT_BUTTON = new String[]{"74", "text button"};
    static final String[] MODIFY_TONE         = new String[]{"75", "modify tone"};

    static final String[] NO_INTERNET_CONNECTION   = new String[]{"84", "no internet connection"};

    static final String[] SETTING   = new String[]{"85", "setting"};
    static final String[] ADD_CONTACT   = new String[]{"86", "add contact"};
    static final String[] RANK   = new String[]{"87", "rank"};
    static final String[] CLOSE_RANK_SCREEN   = new String[]{"88", "close rank screen"};
    static final String[] RANK5   = new String[]{"89", "rank5"};

    /**
     * From 201 on, labels join words with underscores instead of spaces.
     */
    static final String[] THREAD_INFO_SERVER_ERROR   = new String[]{"200", "thread info server error"};

    static final String[] FLAG_ABUSIVE = new String[]{"201", "flag_abusive"};
    static final String[] FLAG_INAPPROPRIATE = new String[]{"202", "flag_inappropriate"};
    /**
     * Codes 203 and 204 share the label flag_sexually; the suffix keeps the constant names
     * distinct.
     */
    static final String[] FLAG_SEXUALLY_203  = new String[]{"203", "flag_sexually"};
    static final String[] FLAG_SEXUALLY_204  = new String[]{"204", "flag_sexually"};
    static final String[] FLAG_CANCEL        = new String[]{"205", "flag_cancel"};

    static final String[] TERMS_OF_SERVICE = new String[]{"210", "terms_of_service"};
    static final String[] TERMS_CANCEL = new String[]{"211", "terms_cancel"};
    static final String[] TERMS_AGREE = new String[]{"212", "terms_agree"};
    static final String[] TERMS_LINK_CLICK   = new String[]{"213", "terms_link_click"};

    static final String[] SEARCH_IMAGES_CLICK = new String[] { "220", "search_images_click" };
    static final String[] SEARCH_IMAGES_LOAD_MORE = new String[] { "221", "search_images_load_more" };
    static final String[] SEARCH_IMAGES_NO_RESULTS = new String[] { "222", "search_images_no_results" };
    static final String[] TELL_A_FRIEND_CLICK = new String[] { "223", "tell_a_friend_click" };

    //***** Metrics
    static final String[] BLINDSPOT_NUMBER_OF_CONTACTS  = new String[]{"300", "blindspot_number_of_contacts"};
    /**
     * Metric events occupy the 300s.
     */
    static final String[] NUMBER_OF_UNREAD_MESSAGES_IN_INBOX = new String[]{"301", "number_of_unread_messages_in_inbox"};
    /**
     * This label is a phrase with spaces rather than an underscore key like its neighbours 300 and
     * 301.
     */
    static final String[] NON_BLINDSPOT_USER_CHOICE = new String[]{"302", "each time the user choose non blindspot user"};





}
