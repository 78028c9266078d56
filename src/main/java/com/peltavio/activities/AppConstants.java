/*
 * Holds constants shared across the app: web address prefixes, activity request codes, attendance
 * status codes, strings naming notification, feed and question types, feature and account-type ids
 * kept as strings, size limits, folder names and supported file extensions. Code reads them either
 * by implementing the interface or by qualifying them with its name. None of the members has
 * behaviour, and each value is fixed when the interface is initialised.
 */
package com.peltavio.activities;

/**
 * Every field of an interface is implicitly public, static and final, so the declarations without
 * modifiers are constants just like the ones that spell the modifiers out.
 */
public interface AppConstants {

    public static final String httpString = "https://";
    /**
     * Both watch-address prefixes end in v= so a video id can be appended directly; the mobile one
     * uses plain http and the web one https.
     */
    public static final String youTubeURL_MOBILE = "http://m.youtube.com/watch?v=";
    public static final String youTubeURL_WEB = "https://www.youtube.com/watch?v=";
    String YOU_TUBE = "youtu.be";

    /**
     * 0x1 through 0x4 are simply the request codes 1, 2, 3 and 4 written in hex.
     */
    public static final int REQUEST_CODE_GALLERY = 0x1;
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
    public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
    public static final int REQUEST_CODE_SHARE_FILE = 0x4;

    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * Attendance status codes 0, 1 and 2; OP_PRESENT, OP_LATE and OP_ABSENT further down carry the
     * same three values.
     */
    int PRESENT = 0;
    int LATE = 1;
    int ABSENT = 2;
    String LATE_NOTIFICATION = "student_late";
    String ABSENT_NOTIFICATION = "student_absent";
    String CHILD_ABSENT_NOTIFICATION = "child_absent";
    String PRESENT_NOTIFICATION = "student_present";
    String COMMENT_LIKE_NOTIFICATION = "commentlike";
    /**
     * Several names here hold the same text as names further down, for example
     * COMMENT_NOTIFICATION and COMMENT, or ANNOUNCEMENT_POST_NOTIFICATION and FEED_ANNOUNCEMENT,
     * so a string comparison cannot tell such a pair apart.
     */
    String COMMENT_NOTIFICATION = "comment";
    String FEED_SHARE_NOTIFICATION = "feedshare";
    String FEED_LIKE_NOTIFICATION = "like";
    String EVENT_CANCEL_NOTIFICATION = "eventcancel";
    String ANNOUNCEMENT_CANCEL_NOTIFICATION = "announcementcancel";
    String EVENT_VOTE_NOTIFICATION = "event option";
    String POLL_VOTE_NOTIFICATION = "poll option";
    String ANNOUNCEMENT_POST_NOTIFICATION = "announcement";
    String EVENT_POST_NOTIFICATION = "event";
    String POLL_POST_NOTIFICATION = "poll";
    String COMMENT = "comment";
    String SHARE = "share";
    String ANNOUNCEMENT = "announcements";
    String FEED_ANNOUNCEMENT = "announcement";
    String BIRTHDAY = "birthday";
    String ATTENDANCE = "attendence";
    String DAILY_ROUTINE_NOTIFICATION = "daily_routine";
    String VOTE = "vote";
    /**
     * Feature ids and account types are decimal strings rather than ints, so they have to be
     * compared with equals, not ==.
     */
    String POST_ON_DIARY_FEEATURE_ID = "13";
    String SHARE_ON_DIARY_FEEATURE_ID = "62";
    String DATA = "data";
    String SERIALIZE_OBJECT = "serialize_object";
    String CREATE_DIARY_FEATURE_ID = "43";
    String NOTIF_MSG = "message";
    String GROUPS = "groups";
    String FEED_PIC = "picture";
    String NO_PERMISSION = "-101";
    String QTYPE_TEXT = "text";
    String QTYPE_TA = "textarea";
    String QTYPE_CB = "checkbox";
    String QTYPE_RADIO = "radio";
    String FEED_POST = "post";
    String FEED_LINK = "link";
    String FEED_VIDEO_LINK = "video";
    String FEED_EVENT = "event";
    String FEED_PHOTO_GALLERY = "photo";
    String FEED_POLL = "poll";
    String FEED_FILE = "file";
    String FEED_ID = "feed_id";
    String NO = "no";
    String YES = "yes";
    String MESSAGE = "message";
    String INBOX = "inbox";
    /**
     * Consecutive codes 200 to 215, one for each posting, sharing or editing action.
     */
    int POST_FEED_POST = 200;
    int POST_FEED_EVENT = 201;
    int POST_FEED_VIDEO = 202;
    int POST_FEED_LINK = 203;
    int POST_FEED_ANNOUNCEMENT = 204;
    int POST_FEED_POLL = 205;
    int POST_FEED_PHOTO = 206;
    int FEED_SHARE = 207;
    int FEED_EDIT = 208;
    int SHARED_IMAGES_FROM_OTHER_APP = 209;
    int SHARED_TEXT_FROM_OTHER_APP = 210;
    int POST_FEED_FILE = 211;
    int POST_FEED_PLACEMENT = 212;
    int POST_FEED_HOMEWORK = 213;
    int POST_INTERNAL_VIDEO = 214;
    int BDAY = 215;


    /**
     * The opening character of a JSON object text and of a JSON array text.
     */
    String JSON_OBJECT_INIT = "{";
    String JSON_ARRAY_INIT = "[";
    /**
     * Success and failure flags are the strings "1" and "0", not numbers.
     */
    String SUCCESS = "1";
    String FAILURE = "0";
    String PROXIMITY = "proximity";
    String TOP = "top";
    String BOTTOM = "bottom";
    String OFFLINE_FEED = "PENDING";
    String LIVE_FEED = "LIVE";
    String ITEM = "item";
    String EVENT = "EVENT";
    String TEXT = "TEXT";
    String Y = "Y";
    String N = "N";
    String INTERNAL_VIDEO = "internal_video";
    int PICK_MULTIPLE_IMAGE_FROM_GALLERY =200;
    int PICK_SINGLE_IMAGE_FROM_GALLERY=100;
    String MAX_FILE_SIZE_10_MB_SUPPORTED ="Max file size 10MB supported";
    String OBJ_QUESTION ="OBJ_QUESTION";
    int FEED_COMPOSE_REQUEST = 111;
    int FEED_EDIT_REQUEST = 112;
    int CASE_FEED_ANNOUNCEMENT = 72;
    int CASE_FEED_EVENT = 73;
    int CASE_VIDEO_LINK = 74;
    int CASE_FEED_PHOTO_GALLERY = 75;
    int CASE_FEED_POLL = 76;
    int CASE_FEED_LINK = 77;
    int CASE_FEED_FILE = 78;
    int CASE_FEED_POST = 71;
    String FILE_TYPE_NOT_SUPPORTED = "File type not supported";
    int START_YEAR = 1903;
    int END_YEAR = 2036;
    String EVENT_PERMISSION_FEATURE_ID = "16";
    String PHOTO_PERMISSION_FEATURE_ID = "19";
    String VIDEO_PERMISSION_FEATURE_ID = "40";
    String POLL_PERMISSION_FEATURE_ID = "20";
    String LINK_PERMISSION_FEATURE_ID = "41";
    String MESSAGE_PERMISSION_FEATURE_ID = "18";
    String COMMENT_FEATURE_ID = "14";
    String STUDENT_ATTN_FEATURE_ID = "23";
    String ANNOUNCEMENT_PERMISSION_FEATURE_ID = "17";
    String FEED_FAV_PERMISSION_FEATURE_ID = "21";
    String BUS_TRACKING_FEATURE_ID = "45";
    String PAY_FEES_FEATURE_ID = "44";
    String STUDENT_DAILY_SHEET_FEATURE_ID = "32";
    String EXAM_PERMISSION_FEATURE_ID = "34";
    String ACCOUNT_TYPE_PARENT = "6";
    String ACCOUNT_TYPE_STUDENT = "5";
    String ACCOUNT_TYPE_TEACHER = "4";
    String ACCOUNT_TYPE_SCHOOL_ADMIN = "3";
    String ACCOUNT_TYPE_FRANCHISE = "2";
    String ACCOUNT_TYPE_APPLICATION_ADMIN = "1";
    String ACCOUNT_TYPE_OTHER = "7";
    String STUDENT_TIME_TABLE_MANGEMENT_ID = "8";
    String ACCOUNT_ACCESS_PRIVILEGE_FEATURE_ID = "9";
    String MONDAY = "Monday";
    String TUESDAY = "Tuesday";
    String WEDNESDAY = "Wednesday";
    String THURSDAY = "Thursday";
    String FRIDAY = "Friday";
    String SATURDAY = "Saturday";
    String SUNDAY = "Sunday";
    String OFFLINE_LOGIN = "offline_login";
    String LOGGED_OUT = "logged_out";
    String LOGGED_IN = "logged_in";
    /**
     * Math.pow returns the double 1.0E7, which the cast turns into 10000000; because a method call
     * is involved, this field is not a compile-time constant, unlike the plain literals here.
     */
    long ALLOWED_FILE_SIZE = (long) Math.pow(10, 7);
    /**
     * 512 * 1024 evaluates to 524288.
     */
    int IMAGE_SIZE_LOWER_BOUND = 512 * 1024;
    /**
     * 0x7b is 123 and 0x7c is 124.
     */
    int PULL_TO_REFRESH = 0x7b;
    int LOAD_MORE = 0x7c;
    String FEED_LIMIT = "12";
    /**
     * Both folder names begin and end with a slash, so they fit between a base directory path and
     * a file name without extra separators.
     */
    String DOCUMENTS_FOLDER_NAME = "/Peltavio/Documents/";
    String IMAGES_FOLDER_NAME = "/Peltavio/Images/";
    /**
     * Extensions are lower case and carry no leading dot.
     */
    String[] SUPPORTED_EXTENSIONS = {"pdf", "jpg", "jpeg", "png", "gif", "html", "pptx", "doc", "docx", "rtf", "txt",
            "xlsx", "xls", "bmp", "webp", "ppt"};

    String TEACHER="TEACHER";
    String STUDENT="STUDENT";
    String PARENT="PARENT";

    String DRAFT="darft";
    String BASIC_INFO_EDIT="basic";
    String ABOUT_INFO_EDIT="about";
    String CONTACT_INFO_EDIT="contact";
    String ALL_USER = "All User";
    String ALL = "all";
    String PER_DAY = "per_day";
    String FAV = "fav";
    String DRAFT_MESSAGE = "draft_message";
    String ONE = "1";
    String TRASH = "trash";
    String PELTAVIO = "peltavio";
    String ID = "id";
    String MESSAGE_SUBJECT = "subject";
    String MESSAGE_BODY = "message_body";
    String GROUP_ID = "GROUP_ID";
    String FEED = "feed";
    String SERVER_ERROR_500 = "500";
    String SERVER_ERROR_404 = "404";
    String TRIPS = "trips";
    String ZERO = "0";

    int OP_ABSENT = 2;
    int OP_LATE = 1;
    int OP_PRESENT = 0;
    String ADVANCE_ATTENDANCE = "advanceAttendance";
    String USER = "user";
    String USER_TYPE = "user_type";
    String SENTMAIL = "sentmail";
    String QUICKLINKS = "quicklinks";
}
