/*
 * Defines screen identifiers as pairs of constants: an int number and a String tag. Any class can
 * reach them as FragmentTags.NAME, and a class that implements the interface can use them
 * unqualified. Nothing in the code ties a number to its tag; the pairing lives only in the shared
 * name stem, such as HOME_SCREEN_FRAGMENT with HOME_SCREEN_TAG, and several pairs break that stem
 * pattern. Every field is a compile-time constant, so callers get the values copied into their own
 * class files at compile time, and changing a value here means recompiling every caller.
 */
package com.peltavio.activities;

/**
 * Fields in an interface are implicitly public, static and final, so the modifiers written on each
 * line add nothing. The type declares no methods, so it serves only as a namespace of constants.
 */
public interface FragmentTags {
	
	/**
	 * These seven tags come before any number and match the numbers 0 to 6 only loosely by name.
	 * NOTIFICATON_SCREEN_TAG goes with NOTIFICATION_SCREEN_FRAGMENT, and COMMENT_SCREEN_TAG and
	 * LIKE_SCREEN_TAG go with VIEW_COMMENT_FRAGMENT and VIEW_LIKE_FRAGMENT, listed here in the
	 * reverse order.
	 */
	public static final String NOTIFICATON_SCREEN_TAG = "NOTIFICATON_SCREEN";
	public static final String WRITE_EMAIL_SCREEN_TAG = "WRITE_EMAIL_SCREEN";
	public static final String PROFILE_SCREEN_TAG = "PROFILE_SCREEN";
	public static final String VIEW_FEED_PROFILE_SCREEN_TAG = "VIEW_FEED_PROFILE_SCREEN";
	public static final String LIKE_SCREEN_TAG = "LIKE_SCREEN";
	public static final String COMMENT_SCREEN_TAG = "COMMENT_SCREEN";
	public static final String HOME_SCREEN_TAG = "HOME_SCREEN";
	
	/**
	 * The numbers from here through 78 are consecutive and follow declaration order. So in this
	 * block a screen's number equals its position among the int constants, counted from zero. For
	 * example, VIEW_EVENTS_FRAGMENT is 8 because it is the ninth int declared.
	 */
	public static final int HOME_SCREEN_FRAGMENT = 0;
	public static final int NOTIFICATION_SCREEN_FRAGMENT = 1;
	public static final int WRITE_EMAIL_SCREEN_FRAGMENT = 2;
	public static final int PROFILE_SCREEN_FRAGMENT = 3;
	public static final int VIEW_FEED_PROFILE_SCREEN_FRAGMENT = 4;
	public static final int VIEW_COMMENT_FRAGMENT = 5;
	public static final int VIEW_LIKE_FRAGMENT = 6;
	/**
	 * From here on, each number is followed directly by its tag, and most tag texts repeat the int
	 * constant's name. For example, VIEW_POLLS_FRAGMENT_TAG holds "VIEW_POLLS_FRAGMENT", so the
	 * tag can be read off the name unless a later line shows otherwise.
	 */
	public static final int VIEW_ALL_FEED_IN_ALL_GROUP_FRAGMENT = 7;
	public static final String VIEW_ALL_FEED_IN_ALL_GROUP_FRAGMENT_TAG = "VIEW_ALL_FEED_IN_ALL_GROUP_FRAGMENT";
	public static final int VIEW_EVENTS_FRAGMENT = 8;
	public static final String VIEW_EVENTS_FRAGMENT_TAG = "VIEW_EVENTS_FRAGMENT";
	public static final int VIEW_POLLS_FRAGMENT = 9;
	public static final String VIEW_POLLS_FRAGMENT_TAG = "VIEW_POLLS_FRAGMENT";
	public static final int VIEW_GROUPS_FAV_FRAGMENT = 10;
	public static final String VIEW_GROUPS_FAV_FRAGMENT_TAG = "VIEW_GROUPS_FAV_FRAGMENT";
	public static final int VIEW_ANNOUNCEMENTS_FRAGMENT = 11;
	public static final String VIEW_ANNOUNCEMENTS_FRAGMENT_TAG = "VIEW_ANNOUNCEMENTS_FRAGMENT";
	public static final int MESSAGE_INBOX_FRAGMENT = 12;
	public static final String MESSAGE_INBOX_FRAGMENT_TAG = "MESSAGE_INBOX_FRAGMENT";
	public static final int MESSAGE_DETAILS_FRAGMENT = 13;
	public static final String MESSAGE_DETAILS_FRAGMENT_TAG = "MESSAGE_DETAILS_FRAGMENT";
	public static final int MESSAGE_SENTMAIL_FRAGMENT = 14;
	public static final String MESSAGE_SENTMAIL_FRAGMENT_TAG = "MESSAGE_SENTMAIL_FRAGMENT";
	public static final int MESSAGE_SENTMAIL_DETAILS_FRAGMENT = 15;
	public static final String MESSAGE_SENTMAIL_DETAILS_FRAGMENT_TAG = "MESSAGE_SENTMAIL_DETAILS_FRAGMENT";
	public static final int MESSAGE_TRASH_FRAGMENT = 16;
	public static final String MESSAGE_TRASH_FRAGMENT_TAG = "MESSAGE_TRASH_FRAGMENT";
	public static final int MESSAGE_TRASH_DETAILS_FRAGMENT = 17;
	public static final String MESSAGE_TRASH_DETAILS_FRAGMENT_TAG = "MESSAGE_TRASH_DETAILS_FRAGMENT";
	public static final int MESSAGE_DRAFT_LIST_FRAGMENT = 18;
	public static final String MESSAGE_DRAFT_LIST_FRAGMENT_TAG = "MESSAGE_DRAFT_LIST_FRAGMENT";
	public static final int MESSAGE_FAVORITE_LIST_FRAGMENT = 19;
	public static final String MESSAGE_FAVORITE_LIST_FRAGMENT_TAG = "MESSAGE_FAVORITE_LIST_FRAGMENT";
	public static final int MESSAGE_FAVORITE_DETAILS_FRAGMENT = 20;
	public static final String MESSAGE_FAVORITE_DETAILS_FRAGMENT_TAG = "MESSAGE_FAVORITE_DETAILS_FRAGMENT";
	public static final int SINGLE_FEED_FRAGMENT = 21;
	public static final String SINGLE_FEED_FRAGMENT_TAG = "SINGLE_FEED_FRAGMENT";
	public static final int GROUP_CREATE_FRAGMENT = 22;
	public static final String GROUP_CREATE_FRAGMENT_TAG = "GROUP_CREATE_FRAGMENT";
	public static final int GROUP_LISTING_FRAGMENT = 23;
	public static final String GROUP_LISTING_FRAGMENT_TAG = "GROUP_LISTING_FRAGMENT";
	public static final int ADD_MEMBERS_TO_GROUP_FRAGMENT = 24;
	public static final String ADD_MEMBERS_TO_GROUP_FRAGMENT_TAG = "ADD_MEMBERS_TO_GROUP_FRAGMENT";	
	public static final int VIEW_FEED_BY_GROUP_FRAGMENT = 25;
	public static final String VIEW_FEED_BY_GROUP_FRAGMENT_TAG = "VIEW_FEED_BY_GROUP_FRAGMENT";
	public static final int VIEW_MEMBER_FROM_GROUP_FRAGMENT = 26;
	public static final String VIEW_MEMBER_FROM_GROUP_FRAGMENT_TAG = "VIEW_MEMBER_FROM_GROUP_FRAGMENT";
	public static final int PELTAVIO_ATTND_USER_FILTER_FRAGMENT = 27;
	public static final String PELTAVIO_ATTND_USER_FILTER_FRAGMENT_TAG = "PELTAVIO_ATTND_USER_FILTER_FRAGMENT";
	public static final int PELTAVIO_TAKE_ATTENDENCE_FRAGMENT = 28;
	public static final String PELTAVIO_TAKE_ATTENDENCE_FRAGMENT_TAG = "PELTAVIO_TAKE_ATTENDENCE_FRAGMENT";
	public static final int PELTAVIO_PHOTO_FRAGMENT = 29;
	public static final String PELTAVIO_PHOTO_FRAGMENT_TAG = "PELTAVIO_PHOTO_FRAGMENT";
	public static final int PELTAVIO_ATTENDANCE_SECTION = 30;
	public static final String PELTAVIO_ATTENDANCE_SECTION_TAG = "PELTAVIO_ATTENDANCE_SECTION";
	public static final int PELTAVIO_DAILY_ROUTINE_SECTION = 31;
	public static final String PELTAVIO_DAILY_ROUTINE_SECTION_TAG = "PELTAVIO_DAILY_ROUTINE_SECTION";
	// For DS search filtering
	public static final int PELTAVIO_DAILY_ROUTINE_USER_FILTER_FRAGMENT = 32;
	/**
	 * The tag text copies the int constant's name exactly, as with the neighbouring daily routine
	 * entries.
	 */
	public static final String PELTAVIO_DAILY_ROUTINE_USER_FILTER_FRAGMENT_TAG = "PELTAVIO_DAILY_ROUTINE_USER_FILTER_FRAGMENT";
	// For listing user in DS search filtering
	public static final int PELTAVIO_DAILY_ROUTINE_USER_LIST_FRAGMENT = 33;
	public static final String PELTAVIO_DAILY_ROUTINE_USER_LIST_FRAGMENT_TAG = "PELTAVIO_DAILY_ROUTINE_USER_LIST_FRAGMENT";
	public static final int PELTAVIO_TIME_TABLE_FOR_TEACHER_FRAGMENT = 34;
	public static final String PELTAVIO_TIME_TABLE_FOR_TEACHER_FRAGMENT_TAG = "PELTAVIO_TIME_TABLE_FOR_TEACHER_FRAGMENT";
	public static final int PELTAVIO_DAILY_ROUTINE_LIST_FRAGMENT = 35;
	public static final String PELTAVIO_DAILY_ROUTINE_LIST_FRAGMENT_TAG = "PELTAVIO_DAILY_ROUTINE_LIST_FRAGMENT";
	public static final int PELTAVIO_CHANGE_ATTENDANCE_BY_PARENT_FRAGMENT = 36;
	public static final String PELTAVIO_CHANGE_ATTENDANCE_BY_PARENT_FRAGMENT_TAG = "PELTAVIO_CHANGE_ATTENDANCE_BY_PARENT_FRAGMENT";
	public static final int PELTAVIO_VIEW_DAILY_ROUTINE_BY_PARENT_FRAGMENT = 37;
	public static final String PELTAVIO_VIEW_DAILY_ROUTINE_BY_PARENT_FRAGMENT_TAG = "PELTAVIO_VIEW_DAILY_ROUTINE_BY_PARENT_FRAGMENT";
	public static final int PELTAVIO_TIME_TABLE_FOR_STUDENT_FRAGMENT = 38;
	public static final String PELTAVIO_TIME_TABLE_FOR_STUDENT_FRAGMENT_TAG = "PELTAVIO_TIME_TABLE_FOR_STUDENT_FRAGMENT";
	public static final int PELTAVIO_TIME_TABLE_FILTER_FRAGMENT = 39;
	public static final String PELTAVIO_TIME_TABLE_FILTER_FRAGMENT_TAG = "PELTAVIO_TIME_TABLE_FILTER_FRAGMENT";
	public static final int PELTAVIO_FEED_FULL_SCREEN_PHOTO = 40;
	public static final String PELTAVIO_FEED_FULL_SCREEN_PHOTO_TAG = "PELTAVIO_FEED_FULL_SCREEN_PHOTO";
	/**
	 * PELTAVIO_ATTENDANCE_INDIVIDUAL_STUDENT_REPORT, number 41, has no tag with the same stem. The
	 * tag declared beside it is PELTAVIO_ATTENDANCE_REPORT_TAG, so a search for a tag by name stem
	 * will not find it.
	 */
	public static final int PELTAVIO_ATTENDANCE_INDIVIDUAL_STUDENT_REPORT = 41;
	public static final String PELTAVIO_ATTENDANCE_REPORT_TAG = "PELTAVIO_ATTENDANCE_REPORT";
	public static final int PELTAVIO_ATTENDANCE_REPORT_STUDENT_LIST_FRAGMENT = 42;
	public static final String PELTAVIO_ATTENDANCE_REPORT_STUDENT_LIST_FRAGMENT_TAG = "PELTAVIO_ATTENDANCE_REPORT_STUDENT_LIST_FRAGMENT";
	public static final int PELTAVIO_DAILY_REPORT_STUDENT_LIST_FRAGMENT = 43;
	public static final String PELTAVIO_DAILY_REPORT_STUDENT_LIST_FRAGMENT_TAG = "PELTAVIO_DAILY_REPORT_STUDENT_LIST_FRAGMENT";
	public static final int PELTAVIO_SEARCH_USER_FRAGMENT = 44;
	public static final String PELTAVIO_SEARCH_USER_FRAGMENT_TAG = "PELTAVIO_SEARCH_USER_FRAGMENT";
	public static final int PELTAVIO_DAILYROUTINE_ALL_REPORT = 45;
	public static final String PELTAVIO_DAILYROUTINE_ALL_REPORT_TAG = "PELTAVIO_DAILYROUTINE_ALL_REPORT";
	public static final int PELTAVIO_DS_ALL_REPORT_CATEGORY_FRAGMENT = 46;
	public static final String PELTAVIO_DS_ALL_REPORT_CATEGORY_FRAGMENT_TAG = "PELTAVIO_DS_ALL_REPORT_CATEGORY_FRAGMENT";
	public static final int PELTAVIO_DS_ALL_REPORT_QA_FRAGMENT = 47;
	public static final String PELTAVIO_DS_ALL_REPORT_QA_FRAGMENT_TAG = "PELTAVIO_DS_ALL_REPORT_QA_FRAGMENT";
	public static final int PELTAVIO_ADD_DAILY_ROUTINE_FRAGMENT = 48;
	public static final String PELTAVIO_ADD_DAILY_ROUTINE_FRAGMENT_TAG = "PELTAVIO_ADD_DAILY_ROUTINE_FRAGMENT";
	public static final int PELTAVIO_DC_CLASS_SEACTION_SEARCH_FRAGMENT = 49;
	public static final String PELTAVIO_DC_CLASS_SEACTION_SEARCH_FRAGMENT_TAG = "PELTAVIO_DC_CLASS_SEACTION_SEARCH_FRAGMENT";
	public static final int PELTAVIO_DC_STUDENT_PARENT_SELECTION_FRAGMENT = 50;
	public static final String PELTAVIO_DC_STUDENT_PARENT_SELECTION_FRAGMENT_TAG = "PELTAVIO_DC_STUDENT_PARENT_SELECTION_FRAGMENT";
	/**
	 * PELTAVIO_ATTENDENCE_USER_FILTER_FRAGMENT, at 51, and PELTAVIO_ATTND_USER_FILTER_FRAGMENT, at
	 * 27, are separate constants with different numbers and different tag texts. Using one in
	 * place of the other picks a different screen identifier.
	 */
	public static final int PELTAVIO_ATTENDENCE_USER_FILTER_FRAGMENT = 51;
	public static final String PELTAVIO_ATTENDENCE_USER_FILTER_FRAGMENT_TAG = "PELTAVIO_ATTENDENCE_USER_FILTER_FRAGMENT";
	public static final int PELTAVIO_ATTENDENCE_REPORT_FILTER_FRAGMENT = 52;
	public static final String PELTAVIO_ATTENDENCE_REPORT_FILTER_FRAGMENT_TAG = "PELTAVIO_ATTENDENCE_REPORT_FILTER_FRAGMENT";
	public static final int PELTAVIO_DC_SUBJECT_SEARCH_FRAGMENT = 53;
	public static final String PELTAVIO_DC_SUBJECT_SEARCH_FRAGMENT_TAG = "PELTAVIO_DC_SUBJECT_SEARCH_FRAGMENT";
	public static final int PELTAVIO_DC_TEACHER_ADD_FRAGMENT = 54;
	public static final String PELTAVIO_DC_TEACHER_ADD_FRAGMENT_TAG = "PELTAVIO_DC_TEACHER_ADD_FRAGMENT";
	public static final int PELTAVIO_DC_OTHERS_ADD_FRAGMENT = 55;
	public static final String PELTAVIO_DC_OTHERS_ADD_FRAGMENT_TAG = "PELTAVIO_DC_OTHERS_ADD_FRAGMENT";
	
	/**
	 * MESSAGE_CUSTOM_COMPOSE_FRAGMENT continues the consecutive run at 56, right after
	 * PELTAVIO_DC_OTHERS_ADD_FRAGMENT at 55, even though it is set apart by a blank line.
	 */
	public static final int MESSAGE_CUSTOM_COMPOSE_FRAGMENT = 56;
	public static final String MESSAGE_CUSTOM_COMPOSE_FRAGMENT_TAG = "MESSAGE_CUSTOM_COMPOSE_FRAGMENT";
	
	public static final int PELTAVIO_VIEW_APP_PERMISSION = 57;
	public static final String PELTAVIO_VIEW_APP_PERMISSION_TAG = "PELTAVIO_VIEW_APP_PERMISSION";
	public static final int PELTAVIO_DS_SHOW_AFTER_ADDING_FRAGMENT_FOR_TEACHER = 58;
	public static final String PELTAVIO_DS_SHOW_AFTER_ADDING_FRAGMENT_FOR_TEACHER_TAG = "PELTAVIO_DS_SHOW_AFTER_ADDING_FRAGMENT_FOR_TEACHER";
	public static final int PELTAVIO_EXAM_CREATION_STEP_ONE = 59;
	public static final String PELTAVIO_EXAM_CREATION_STEP_ONE_TAG = "PELTAVIO_EXAM_CREATION_STEP_ONE";
	public static final int PELTAVIO_EXAM_CREATION_STEP_TWO = 60;
	public static final String PELTAVIO_EXAM_CREATION_STEP_TWO_TAG = "PELTAVIO_EXAM_CREATION_STEP_TWO";
	public static final int PELTAVIO_ONLINE_TEST_SCREEN = 61;
	public static final String PELTAVIO_ONLINE_TEST_SCREEN_TAG =  "PELTAVIO_ONLINE_TEST_SCREEN";
	public static final int PELTAVIO_ONLINE_TEST_INFO_FRAGMENT = 62;
	public static final String PELTAVIO_ONLINE_TEST_INFO_FRAGMENT_TAG =  "PELTAVIO_ONLINE_TEST_INFO_FRAGMENT";
	public static final int PELTAVIO_ONLINE_QUESTION_TYPE_FRAGMENT = 63;
	public static final String PELTAVIO_ONLINE_QUESTION_TYPE_FRAGMENT_TAG =  "PELTAVIO_ONLINE_QUESTION_TYPE_FRAGMENT";
	public static final int PELTAVIO_ONLINE_TEST_RESULT_LISTING_FRAGMENT = 64;
	public static final String PELTAVIO_ONLINE_TEST_RESULT_LISTING_FRAGMENT_TAG =  "PELTAVIO_ONLINE_TEST_RESULT_LISTING_FRAGMENT";
	public static final int PELTAVIO_ONLINE_TEST_RESULT_FILTER_FRAGMENT = 65;
	public static final String PELTAVIO_ONLINE_TEST_RESULT_FILTER_FRAGMENT_TAG =  "PELTAVIO_ONLINE_TEST_RESULT_FILTER_FRAGMENT";
	public static final int PELTAVIO_ONLINE_TEST_RESULT_LISTING_PARENTORSTUDENT = 66;
	public static final String PELTAVIO_ONLINE_TEST_RESULT_LISTING_PARENTORSTUDENT_TAG =  "PELTAVIO_ONLINE_TEST_RESULT_LISTING_PARENTORSTUDENT";
	public static final int PELTAVIO_ONLINE_DETAILED_RESULT_FRAGMENT = 67;
	public static final String PELTAVIO_ONLINE_DETAILED_RESULT_FRAGMENT_TAG =  "PELTAVIO_ONLINE_DETAILED_RESULT_FRAGMENT";
	public static final int PELTAVIO_EDIT_DS = 68;
	public static final String PELTAVIO_EDIT_DS_TAG =  "PELTAVIO_EDIT_DS";

	/**
	 * The four STATIC_HTML_CONTENTS screens take 69, 73, 74 and 75, which are not adjacent. A
	 * range test such as 69 to 75 would also match ADD_ACCOUNTS at 70, ACCOUNTS_LIST at 71 and
	 * Online_Test_Result_Filter_Student_Parent at 72.
	 */
	public static final int STATIC_HTML_CONTENTS_ABOUT_US = 69;
	public static final String STATIC_HTML_CONTENTS_ABOUT_US_TAG = "STATIC_HTML_CONTENTS_ABOUT_US";
	
	public static final int ADD_ACCOUNTS = 70;
	public static final String ADD_ACCOUNTS_TAG = "ADD_ACCOUNTS";
	
	public static final int ACCOUNTS_LIST = 71;
	public static final String ACCOUNTS_LIST_TAG = "ACCOUNTS_LIST";
	
	/**
	 * Both this int name and its tag name are in mixed case, and the tag constant ends in _Tag
	 * rather than _TAG. The tag text copies the mixed-case int name exactly.
	 */
	public static final int Online_Test_Result_Filter_Student_Parent = 72;
	public static final String Online_Test_Result_Filter_Student_Parent_Tag =  "Online_Test_Result_Filter_Student_Parent";
	public static final int STATIC_HTML_CONTENTS_CONTACT_US = 73;
	public static final String STATIC_HTML_CONTENTS_CONTACT_US_TAG = "STATIC_HTML_CONTENTS_CONTACT_US";
	public static final int STATIC_HTML_CONTENTS_FAQ = 74;
	public static final String STATIC_HTML_CONTENTS_FAQ_TAG = "STATIC_HTML_CONTENTS_FAQ";
	public static final int STATIC_HTML_CONTENTS_PRIVACY_POLICY = 75;
	public static final String STATIC_HTML_CONTENTS_PRIVACY_POLICY_TAG = "STATIC_HTML_CONTENTS_PRIVACY_POLICY";
	
	public static final int VIEW_FEED_BY_DATE_FRAGMENT = 76;
	public static final String VIEW_FEED_BY_DATE_FRAGMENT_TAG = "VIEW_FEED_BY_DATE_FRAGMENT";
	public static final int VIEW_DOCS_FRAGMENT = 77;
	public static final String VIEW_DOCS_FRAGMENT_TAG = "VIEW_DOCS_FRAGMENT";
	public static final int PELTAVIO_TAKE_ADVANCE_ATTENDENCE_FRAGMENT = 78;
	/**
	 * The tag text spells ADVANCE_ATTENDANCE, while the constant names spell ATTENDENCE. The value
	 * therefore cannot be rebuilt from the constant name and should be reached through the
	 * constant.
	 */
	public static final String PELTAVIO_TAKE_ADVANCE_ATTENDENCE_FRAGMENT_TAG = "PELTAVIO_TAKE_ADVANCE_ATTENDANCE_FRAGMENT";
	
	/**
	 * Here the naming flips: the int constant carries the _TAG suffix and its String partner adds
	 * _STRING. The BUS_TRACK and PAY_FEE string values are mixed-case words such as
	 * "BusTrackFragment" rather than copies of the names. From here down the numbers stop
	 * following declaration order: 79, 82 and 84 appear before 80, 81 and 83.
	 */
	public static final int BUS_TRACK_FRAGMENT_TAG = 79;
	public static final String BUS_TRACK_FRAGMENT_TAG_STRING = "BusTrackFragment";
	/**
	 * PAY_FEE_FRAGMENT_TAG, at 82, is a different number from PAY_NEW_FEE_GRAGMENT, at 80, and
	 * from PAY_FEE_REPORT_GRAGMENT, at 81, declared further down.
	 */
	public static final int PAY_FEE_FRAGMENT_TAG = 82;
	public static final String PAY_FEE_FRAGMENT_TAG_STRING = "PayFeeFragment";
	public static final int ALUMNI_FRAGMENT_TAG = 84;
	public static final String ALUMNI_FRAGMENT_TAG_STRING = "ALUMNI_FRAGMENT";
	
	// FOR FEE PAYMENT TO ONLINE PAYMENT TASK
	public static final int PAY_NEW_FEE_GRAGMENT = 80;
	/**
	 * The tag value adds PELTAVIO_ and drops the GRAGMENT part, so it cannot be derived from the
	 * constant name. The parent payment tags further down do the same.
	 */
	public static final String PAY_NEW_FEE_GRAGMENT_TAG = "PELTAVIO_PAY_NEW_FEE";
	public static final int PAY_FEE_REPORT_GRAGMENT = 81;
	public static final String PAY_FEE_REPORT_GRAGMENT_TAG = "PELTAVIO_PAY_FEE_REPORT";
	
	/**
	 * These two tags have no number beside them. VIEW_PLACEMENTS_FRAGMENT and
	 * VIEW_HOMEWORK_FRAGMENT, at 95 and 96, carry their own tag texts, which differ from these.
	 */
	public static final String POST_PLACEMENT_TAG = "POST_PLACEMENT";
	public static final String POST_HOMEWORK_TAG = "POST_HOMEWORK";
	
	/**
	 * PAYMENT_WEB_PAGE takes 83, the value left between PAY_FEE_FRAGMENT_TAG at 82 and
	 * ALUMNI_FRAGMENT_TAG at 84.
	 */
	public static final int PAYMENT_WEB_PAGE = 83;
	public static final String PAYMENT_WEB_PAGE_TAG = "PAYMENT_WEB_PAGE";
	public static final int PELTAVIO_VIDEO_FRAGMENT = 85;
	public static final String PELTAVIO_VIDEO_FRAGMENT_TAG = "PELTAVIO_VIDEO_FRAGMENT";
	
	public static final int PELTAVIO_ABSENT_USER_FILTER_FRAGMENT = 86;
	public static final String PELTAVIO_ABSENT_USER_FILTER_FRAGMENT_TAG = "PELTAVIO_ABSENT_USER_FILTER_FRAGMENT";
	/**
	 * PELTAVIO_ABSENTEE_FRAGMENT, at 87, and PELTAVIO_ABSENTEE_FRAGMENT_FOR_NORMAL_ATTENDANCE, at
	 * 97, are distinct numbers with distinct tag texts.
	 */
	public static final int PELTAVIO_ABSENTEE_FRAGMENT = 87;
	public static final String PELTAVIO_ABSENTEE_FRAGMENT_TAG = "PELTAVIO_ABSENTEE_FRAGMENT";
	
	// FOR PARENT PAYMENT FRAGMENT TAG ID
	public static final int PAY_NEW_FEE_PARENT_FRAGMENT = 88;
	public static final String PAY_NEW_FEE_PARENT_FRAGMENT_TAG = "PELTAVIO_PAY_NEW_FEE_PARENT";
	public static final int PAY_FEE_REPORT_PARENT_FRAGMENT = 89;
	public static final String PAY_FEE_REPORT_PARENT_FRAGMENT_TAG = "PELTAVIO_PAY_FEE_REPORT_PARENT";
	
	/**
	 * Number 90 fits in declaration order between the parent payment pair at 88 and 89 and the fee
	 * filter at 91.
	 */
	public static final int PELTAVIO_DC_SELECT_MEMBERS_FRAGMENT = 90;
	public static final String PELTAVIO_DC_SELECT_MEMBERS_FRAGMENT_TAG = "PELTAVIO_DC_SELECT_MEMBERS_FRAGMENT";
	
	// Fee payment user apply filter
	public static final int FEE_PAYMENT_USER_FILTER_FGRAGMENT = 91;
	/**
	 * The tag text adds the PELTAVIO_ prefix to the constant's stem, so it is not a plain copy of
	 * the name.
	 */
	public static final String FEE_PAYMENT_USER_FILTER_FGRAGMENT_TAG = "PELTAVIO_FEE_PAYMENT_USER_FILTER_FGRAGMENT";
	
		
	                                 // To show receipt page
	public static final int FEE_RECEIPT_FRAGMENT = 92;
	/**
	 * The constant name ends in FRAGMENT, but its tag text adds PELTAVIO_ and ends in FGRAGMENT.
	 * Code that builds tag strings from names would miss this value.
	 */
	public static final String FEE_RECEIPT_FRAGMENT_TAG = "PELTAVIO_FEE_RECEIPT_FGRAGMENT";
	
	         // To show Rules and Regulations page in Pay Fee section
	public static final int PAY_FEE_RULES_FRAGMENT = 93;
	/**
	 * The tag text adds the PELTAVIO_ prefix, like the other fee payment tags around it.
	 */
	public static final String PAY_FEE_RULES_FRAGMENT_TAG = "PELTAVIO_PAY_FEE_RULES_FRAGMENT";
	
	/**
	 * Number 94 is not declared anywhere: PAY_FEE_RULES_FRAGMENT is 93 and
	 * VIEW_PLACEMENTS_FRAGMENT is 95. The values 102 to 150 are also unused.
	 */
	public static final int VIEW_PLACEMENTS_FRAGMENT = 95;
	public static final String VIEW_PLACEMENTS_FRAGMENT_TAG = "VIEW_PLACEMENTS_FRAGMENT";
	
	public static final int VIEW_HOMEWORK_FRAGMENT = 96;
	public static final String VIEW_HOMEWORK_FRAGMENT_TAG = "VIEW_HOMEWORK_FRAGMENT";
	
	/**
	 * The value 97 keeps the run going after VIEW_HOMEWORK_FRAGMENT at 96.
	 */
	public static final int PELTAVIO_ABSENTEE_FRAGMENT_FOR_NORMAL_ATTENDANCE = 97;
	public static final String PELTAVIO_ABSENTEE_FRAGMENT_FOR_NORMAL_ATTENDANCE_TAG = "PELTAVIO_ABSENTEE_FRAGMENT_FOR_NORMAL_ATTENDANCE";
	

	//SMS Fragment 
	public static final int VIEW_SMS_BALANCE_TOPUP = 98;
	/**
	 * This tag text and the next three end in _FRAGMENT, which the constant names lack.
	 * VIEW_SMS_BALANCE_TOPUP pairs with "VIEW_SMS_BALANCE_TOPUP_FRAGMENT".
	 */
	public static final String VIEW_SMS_BALANCE_TOPUP_TAG = "VIEW_SMS_BALANCE_TOPUP_FRAGMENT";
	
	/**
	 * The int name has a double underscore in VIEW_SMS__CHECK_BALANCE, while its tag constant
	 * VIEW_SMS_CHECK_BALANCE_TAG has a single one. Swapping suffixes on the name does not lead
	 * from one to the other.
	 */
	public static final int VIEW_SMS__CHECK_BALANCE = 99;
	public static final String VIEW_SMS_CHECK_BALANCE_TAG = "VIEW_SMS_CHECK_BALANCE_FRAGMENT";
	
	public static final int VIEW_SMS_RECHARGE_HISTORY = 100;
	public static final String VIEW_SMS_RECHARGE_HISTORY_TAG = "VIEW_SMS_RECHARGE_HISTORY_FRAGMENT";

	/**
	 * Number 152 is declared before 101 and 151. Its tag text copies the name without a _FRAGMENT
	 * suffix, unlike the SMS entries above it.
	 */
	public static final int VIEW_SMS_TRANSACTION_DETAILS = 152;
	public static final String VIEW_SMS_TRANSACTION_DETAILS_TAG = "VIEW_SMS_TRANSACTION_DETAILS";

	/**
	 * VIEW_COMPETITIONS takes 101, the value after VIEW_SMS_RECHARGE_HISTORY at 100. Its tag text
	 * again adds _FRAGMENT.
	 */
	public static final int VIEW_COMPETITIONS = 101;
	public static final String VIEW_COMPETITIONS_TAG = "VIEW_COMPETITIONS_FRAGMENT";
	
	/**
	 * No two numbers in this interface are equal, and the largest is 152. The compiler does not
	 * reject duplicate constant values, so a new entry needs its value checked against every
	 * number here, for example 94, 102 to 150, or 153 upward.
	 */
	public static final int VIEW_SMS_RECHARGE_HISTORY_NEW = 151;
	public static final String VIEW_SMS_RECHARGE_HISTORY_NEW_TAG = "VIEW_SMS_RECHARGE_HISTORY_NEW";
}
