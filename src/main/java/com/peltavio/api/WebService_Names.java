/*
 * Holds the web service addresses the client uses as string constants, almost all built by
 * appending a path to one shared base address. Callers read a constant and, for those ending in a
 * query start, an equals sign or a trailing slash, append their own parameter or path segment
 * before making the request. There is no behaviour or mutable state here, only values fixed when
 * the interface is loaded.
 */
package com.peltavio.api;

import java.io.File;

/**
 * Fields of an interface are implicitly public, static and final, so any class can read these
 * constants without an instance. Implementing the interface is not required to use them; they can
 * be referenced as WebService_Names.feedLike and so on.
 */
public interface WebService_Names {


    /**
     * Every endpoint concatenated from BASE_URL with string literals is a compile-time constant,
     * so javac copies the finished text into each class that uses it. After changing this value,
     * recompile every such class, not just this interface. Otherwise they keep the old address.
     */
    String
             BASE_URL = "https://institution.edu-portal.example";


    /**
     * One declaration defines all the following String constants, separated by commas and closed
     * by the semicolon at the end. Adding an entry means keeping that comma chain intact. Values
     * ending in "?feed_id=" or "?" are prefixes that expect a value appended by the caller; for
     * example, pollUsers + 42 gives BASE_URL + "/api/feed_poll_user_list?feed_id=42". Those ending
     * in "/" expect a file name or id. FILE_URL_PREFIX takes its separators from File.separator,
     * which is not a compile-time constant. That field is therefore set when the interface is
     * initialized rather than inlined into callers. billdeskSuccessUrl and razorPaySuccessUrl are
     * bare paths without BASE_URL, and the faq, aboutUs, contactUs, privacyPolicy and siteMap
     * entries are absolute addresses on a separate host. Some names share one path, such as
     * deleteMessage and deleteDraftMessageUrl, or feedPostAnnouncement and feedPostUrl. Editing
     * one of a pair leaves the other unchanged.
     */
    String

                    loginURL = BASE_URL + "/homes/app_login",
    v1_loginURL = BASE_URL + "/api/login",

    FILE_FOLDER_NAME = "filelibrary",
    FILE_URL_PREFIX = BASE_URL+ File.separator + FILE_FOLDER_NAME + File.separator,

    faq = "https://www.edu-portal.example/mobiles/faqView",
    aboutUs = "https://www.edu-portal.example/mobiles/aboutView",
    contactUs = "https://www.edu-portal.example/mobiles/contactView",
    privacyPolicy = "https://www.edu-portal.example/mobiles/privacyView",
    siteMap = "https://www.edu-portal.example/mobiles/sitemapView",

    fileLibrary = BASE_URL + "/eventfilelibrary/",

    photoLibraryUrl = BASE_URL + "/photolibrary/",

    profile_pic = BASE_URL + "/profile_photo/",
    profile_pic_update = BASE_URL + "/profiles/app_image_upload/",

    postFeedUrl = BASE_URL + "/api/feed_save2",

    pollUsers = BASE_URL + "/api/feed_poll_user_list?feed_id=",
    eventUsers = BASE_URL + "/api/feed_event_user_list?feed_id=",

    feedUrl = BASE_URL + "/api/feed_list?",
    singleFeed = BASE_URL + "/api/feed_details/",

    setEventOption = BASE_URL + "/api/feed_event_set_option",
    setPollOption = BASE_URL + "/api/feed_poll_set_option",
    eventPost = BASE_URL + "/api/eventPost",


    fetchFeedsByPlacementOrHomework = BASE_URL + "/api/FeedListForHomeworkAndPlacements?",


    feedLikeUserList = BASE_URL + "/api/feed_like_user_list?feed_id=",
    feedLike = BASE_URL + "/api/feed_like",
    feedDelete = BASE_URL + "/api/feed_delete",
    feedFav = BASE_URL + "/api/feed_favorite",
    feedShare = BASE_URL + "/api/feed_share",
    feedEdit = BASE_URL + "/api/feed_edit",
    feedPostEventInteraction = BASE_URL + "/mobiles/app_event_poll",
    feedEventOption = BASE_URL + "/api/feed_event_option_list",
    feedEventOption2 = BASE_URL + "/api/GetSelectedOptionForFeedEvent",
    userFeedFileUpload = BASE_URL + "/feed/SaveResponseFile",
    fetchEventUserFile = BASE_URL + "/api/getUserResponseFile",
    feedSharedInGroups = BASE_URL + "/api/userSpecificFeedGroupList",

    saveComment = BASE_URL + "/api/feed_comment_save",
    likeComment = BASE_URL + "/api/feed_comment_like",
    deleteComment = BASE_URL + "/api/feed_comment_delete",

    promote = BASE_URL + "/api/updateUserProfileRequired",




    billdeskSuccessUrl = "/Account/bdResponse",
    razorPaySuccessUrl = "/Account/rpResponse",
    
    feePayment=BASE_URL+"/Account/policy/",

    addAccountUrl = BASE_URL + "/profiles/app_add_multiple_user",
    getAccountsUrl = BASE_URL + "/profiles/AddedAccountUserDetails",
    removeAccount = BASE_URL + "/parents/app_delete_multiple_account",
    getSubectUrl = BASE_URL + "/mobiles/app_subject_list",
    feedGetLikesUrl = BASE_URL + "/mobiles/app_feed_like_user_details",

    createGroupUrl = BASE_URL + "/groups/app_add_group",
    viewMembersFromGroupURl = BASE_URL + "/GroupDetails/appGroupInfo",
    editGroupDetailsUrl = BASE_URL + "/group_details/app_group_edit",
    removeMemberFromGroupURL = BASE_URL + "/group_details/app_remove_member",
    cancelGroupCreationUrl = BASE_URL + "/mobiles/app_cancel_group_creation",
    blockGroupUrl = BASE_URL + "/group_details/app_block_group",
    removeGroupUrl = BASE_URL + "/group_details/app_remove_group",

    getInboxListingUrl = BASE_URL + "/messages/app_inbox_message_list",
    moveMessageToTrashFromInboxUrl = BASE_URL + "/messages/app_store_trash_message",
    getInboxListingDetails = BASE_URL + "/messages/app_load_single_message",
    makeFavMessageUrl = BASE_URL + "/messages/app_store_favorite_message",
    deleteMessage = BASE_URL + "/messages/app_delete_message",
    messageReadUrl = BASE_URL + "/messages/app_update_message_count",
    messageReplyUrl = BASE_URL + "/messages/app_save_msg_reply",


    getDraftListingUrl = BASE_URL + "/messages/app_draftbox_message_list",
    getTrashListingUrl = BASE_URL + "/messages/app_trash_message_list",
    getTrashDetailsUrl = BASE_URL + "/messages/app_load_single_trash_message",

    getSentMailListingUrl = BASE_URL + "/messages/app_sentbox_message_list",
    getAllFriendsUrl = BASE_URL + "/messages/app_get_friends",
    sendMessageUrl = BASE_URL + "/messages/sendPersonalAndGroupMessage",
    saveMessageToDraftUrl = BASE_URL + "/messages/app_save_draft_message",
    getFavriteMessageListUrl = BASE_URL + "/messages/app_favorite_message_list",
    deleteDraftMessageUrl = BASE_URL+"/messages/app_delete_message",


    groupListingUrl = BASE_URL + "/groups/app_group_list_by_user_id",
    getParentsURl = BASE_URL + "/groups/app_filter_parents",
    getTeachersUrl = BASE_URL + "/groups/app_filter_teachers",
    getStudetntsUrl = BASE_URL + "/groups/app_filter_students",

    getClassUrl = BASE_URL + "/mobiles/app_get_classes",
    getSectionUrl = BASE_URL + "/mobiles/app_get_sections",
    groupListUrl = BASE_URL + "/mobiles/app_get_group_list",
    getProfileURL = BASE_URL + "/profiles/app_get_user_profile",
    getProfileNewURL = BASE_URL + "/api/app_get_user_profile",
    getUserPrivilegeUrl = BASE_URL + "/mobiles/app_get_user_privilege",


    getFeedUrl = BASE_URL + "/mobiles/app_get_feed",
    getFeedLinkImage = BASE_URL + "/linkimages/thumb/",
    feedPostLink = BASE_URL + "/mobiles/app_add_link",
    feedPostPhoto = BASE_URL + "/mobiles/app_save_feed_photo",
    feedPostEvent = BASE_URL + "/mobiles/app_add_event",
    feedPostAnnouncement = BASE_URL + "/mobiles/app_save_feed",
    feedPostPoll = BASE_URL + "/mobiles/app_feed_poll_options",
    feedPostVideoLink = BASE_URL + "/mobiles/app_add_video",
    feedPostPollInteraction = BASE_URL + "/mobiles/app_user_feed_poll",
    feedPostUrl = BASE_URL + "/mobiles/app_save_feed",
    feedEditUrl = BASE_URL + "/mobiles/app_feed_edit",
    feedlikeUrl = BASE_URL + "/mobiles/app_feed_like",
    feedDeleteUrl = BASE_URL + "/mobiles/app_feed_delete",
    feedMakeFaveUrl = BASE_URL + "/mobiles/app_save_feed_favorite",
    feedShareUrl = BASE_URL + "/mobiles/app_feed_share",
    feedCommentLikeUrl = BASE_URL + "/mobiles/app_feed_comment_like",
    feedCommentPostUrl = BASE_URL + "/mobiles/app_save_feed_comment",
    feedGetCommentsUrl = BASE_URL + "/mobiles/app_feed_comment",
    feedCommentDeleteUrl = BASE_URL + "/mobiles/app_feed_comment_delete",
    feedCommentList = BASE_URL + "/Feeds/viewFeedComments",



    uploadTestUrl = BASE_URL + "/mobiles/app_save_student_answer",
    getCategoryUrl = BASE_URL + "/mobiles/app_get_daily_category",
    getQuestionUrl = BASE_URL + "/mobiles/app_get_question",
    getTestQuestionsUrl = BASE_URL + "/mobiles/app_show_student_question",
    getTestQuestionInstUrl = BASE_URL + "/mobiles/app_get_instruction",
    getTestQuestionListUrl = BASE_URL + "/mobiles/appGetTestInformationList",


    contryURL = BASE_URL + "/profiles/app_country",
    stateURL = BASE_URL + "/profiles/app_state",
    updateProfileURL = BASE_URL + "/profiles/app_edit_profile",
    changePasswordUrl = BASE_URL + "/homes/AppForgetPassword",

    getClassSectionReportUrl = BASE_URL + "/mobiles/app_student_list_attendance_report",
    getStudentListUrl = BASE_URL + "/mobiles/app_get_student_list",
    getClassSectionStudentListUrl = BASE_URL + "/mobiles/app_get_student_list_on_class_section",
    updateAttenDanceUrl = BASE_URL + "/mobiles/app_take_attendance",
    getAttendanceReport = BASE_URL + "/mobiles/fetchAttendanceReport",
    getAdvanceAttendanceReport = BASE_URL + "/mobiles/fetchAdvanceAttendanceReport",
    getPresentStudentListUrl = BASE_URL + "/mobiles/app_get_present_student_list",
    getPresentStudentListWithRangeUrl = BASE_URL + "/mobiles/app_get_present_student_list_range",
    updateNotificationUrl = BASE_URL + "/mobiles/app_get_notification_count_update",



    appDailyReportUrl = BASE_URL + "/mobiles/app_daily_sheet_report",
    sendNotificationToParentUrl = BASE_URL + "/mobiles/app_send_daily_notification",

    addSubjectsUrl = BASE_URL + "/mobiles/app_save_subject",
    showSubjectsUrl = BASE_URL + "/mobiles/app_show_subjects",
    showSubjectsForSchoolUrl = BASE_URL + "/mobiles/app_select_subject_for_teacher",
    getTimeTableUrl = BASE_URL + "/mobiles/app_get_timetable",

    getDetailedResultUrl = BASE_URL + "/mobiles/app_get_detailed_result",
    showExamResultForTeacherUrl = BASE_URL + "/mobiles/app_load_results",
    showExamResultForStudentUrl = BASE_URL + "/mobiles/app_load_student_results",
    getAllCountUrl = BASE_URL + "/mobiles/app_get_all_count",
    getMessageCountUrl = BASE_URL + "/mobiles/app_get_message_count",

    getAllNotificationUrl = BASE_URL + "/mobiles/app_all_notification",
    markAllAsReadUrl = BASE_URL + "/mobiles/app_get_all_read_notification",

    getSingleFeedUrl = BASE_URL + "/mobiles/app_get_notification_feed_by_id",

    deviceRegisterUrl = BASE_URL + "/homes/register_device",
    referUsUrl = BASE_URL + "/mobiles/app_refer_us",
    deviceUnRegisterUrl = BASE_URL + "/homes/app_logout",


    addRoutineUrl = BASE_URL + "/mobiles/app_add_routine",
    getDailyRoutineListByDateUrl = BASE_URL + "/mobiles/app_daily_routine_list_by_date",
    getDailyRoutineListByDateUrl1 = BASE_URL + "/mobiles/app_new_daily_routine_list_by_date",
    getStudentParentListUrl = BASE_URL + "/mobiles/app_student_parent_list_for_diary",
    getDailyRoutineListByRangeUrl = BASE_URL + "/mobiles/app_daily_routine_list_by_date_range",
    getDailyRoutineListForParentUrl = BASE_URL + "/mobiles/app_daily_routine_list_for_parent",
    addStudentParentToGroupUrl = BASE_URL + "/mobiles/app_add_students_parents_in_diary",
    getClassSectionUrl = BASE_URL + "/mobiles/app_class_section_list_for_diary",
    deleteDailyRoutineUrl = BASE_URL + "/mobiles/app_delete_student_routine",
    getAppVersionOnServerUrl = BASE_URL + "/api/getAppVersion",

    addOtherListUrl =  BASE_URL + "/mobiles/app_add_others_in_diary",
    otherListUrl = BASE_URL + "/mobiles/app_get_others_list_for_diary",
    getClassForTimetableUrl = BASE_URL + "/mobiles/app_get_classes_for_timetable",
    getSectionForTimeTableUrl = BASE_URL + "/mobiles/app_get_sections_for_timetable",
    testTypeListUrl = BASE_URL + "/mobiles/app_test_type_list",
    addTeacerListUrl = BASE_URL + "/mobiles/app_add_teachers_in_diary",
    teacherListUrl = BASE_URL + "/mobiles/app_get_teacher_list_for_diary",
    subjectListUrl = BASE_URL + "/mobiles/app_get_subject_list",
    editRoutineUrl = BASE_URL + "/mobiles/app_edit_routine",
    getTimeTableForParentUrl = BASE_URL + "/mobiles/app_parent_timetable",
    getTimeTableForStudentUrl = BASE_URL + "/mobiles/app_student_timetable",

    absentReasonUrl = BASE_URL + "/mobiles/app_get_absent_reason",
    updateReason = BASE_URL + "/api/parent_change_reason",

    uploadDeviceInfoUrl = BASE_URL + "/api/uploadDeviceInfoUrl",



    takeAttendanceUrl = BASE_URL + "/api/take_attendance",
    hasAttendance = BASE_URL  + "/abin/AttendanceUploadCheck",
    getAdvanceStudentListUrl = BASE_URL  + "/abin/getStudentAttendanceList",
    takeAdvanceAttendanceUrl = BASE_URL  + "/abin/takeAttendance",
    getAdvanceClassSectionReportUrl = BASE_URL  + "/abin/getStudentListAttendanceReport",
    getAddedAccountNotifications = BASE_URL  + "/api/get_added_account_notifications",

    getChildAttendanceReportURL = BASE_URL  + "/mobiles/app_get_child_attendance",

    getUsersWhoAreAttendingTheEventUrl = BASE_URL  +"/mobiles/app_fetch_members",
    getUsersWhoHaveSelectedPollOptionUrl = BASE_URL  + "/mobiles/app_fetch_poll_voters";


}
