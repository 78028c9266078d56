/*
 * Each public method names an endpoint from WebService_Names and its fields, then hands them to
 * one of three builders: form for name/value pairs, positional for lists whose order fixes the
 * field names, and multipart with addFile for uploads. Every blocking request goes through execute
 * on the shared ApiCalls.CLIENT. post wraps execute so that I/O failures become "", while
 * uploadInternalVideo and uploadPlacementResponse call execute directly and pass IOException on.
 * getEventOptionListFromApi is the one asynchronous call and uses PeltavioRestClient's Retrofit
 * service. The class keeps no state; the attendance endpoints follow the static
 * MainActivity.hasAdvancedAttendance at call time.
 */
package com.peltavio.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.peltavio.activities.MainActivity;
import com.peltavio.bean.AttendanceInfo;
import com.peltavio.bean.AttendanceReport;
import com.peltavio.bean.Class_Section;
import com.peltavio.bean.DailyRoutine;
import com.peltavio.bean.FeedEventConfirmation;
import com.peltavio.bean.Group;
import com.peltavio.bean.Message;
import com.peltavio.bean.Notification;
import com.peltavio.bean.ProfileDetails;
import com.peltavio.bean.Subject;
import com.peltavio.bean.TimeTable;
import com.peltavio.bean.UploadTestAnswer;
import com.peltavio.util.AppUtils;
import com.peltavio.util.VideoCompressor.MediaController;
import com.peltavio.vListener.EventOptionListListener;
import com.peltavio.vModel.EventOption.response.wrapper.EventOptionListResponse;
import com.peltavio.vServer.PeltavioRestClient;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Blocking calls behind the legacy endpoints of WebService_Names; run them off the main thread.
 * Form calls are form-urlencoded POSTs, uploads are multipart POSTs, and id lists travel as JSON
 * array text such as ["4","9"]. Each returns the response body. An HTTP error status comes back
 * as its code ("404", "500"), and a request that could not be made as "".
 */
public final class ApiCallLegacy {

    /**
     * No instances; every member is static.
     */
    private ApiCallLegacy() {
    }

    // =========================== COMMON ===========================================================

    /**
     * Posts the map as form fields to the given URL.
     */
    public static String processApiRequest(Map<String, String> mPostItems, String mUrl) {
        // Unlike form, no pairs are built here: the caller's map goes to ApiCalls.formBody as it
        // is, in that map's own iteration order.
        return post(mUrl, ApiCalls.formBody(mPostItems));
    }

    // =========================== FEEDS ============================================================

    /**
     * Posts the feed fields with one part per path, each named after the media type ("photo" or
     * "file").
     */
    public static String uploadFeedMedia(Map<String, String> mPostItems, String mUrl, @NonNull List<String> mPaths, String mMediaType) {
        // Fields come first; any field whose name or value is null is skipped by multipart.
        MultipartBody.Builder builder = multipart(mPostItems);
        // One part per path, in list order and all under the same part name; an empty list sends
        // the fields alone.
        for (String path : mPaths) {
            // The file is read only when the request is written, so a missing path fails inside
            // execute, and post turns that into "".
            addFile(builder, mMediaType, new File(path));
        }
        return post(mUrl, builder.build());
    }

    /**
     * With a chosen bitrate and resolution the video is converted first and the converted copy is
     * sent; otherwise, or when the conversion fails, the file goes as it is, in the part "video".
     */
    public static String uploadInternalVideo(Map<String, String> mPostItems, String mUrl, String mFilePath, int videoBitrate, String videoResolution) throws IOException {
        File video = new File(mFilePath);
        // The && chain calls convertVideo only when both a positive bitrate and a resolution are
        // given. A bitrate of 0, for example, sends the original file untouched.
        if (videoBitrate > 0 && AppUtils.stringNotEmpty(videoResolution)
                && MediaController.getInstance().convertVideo(mFilePath, videoBitrate, videoResolution)) {
            // The converted copy is taken from MediaController's static cachedFile, and only after
            // convertVideo has returned true.
            video = MediaController.cachedFile;
        }
        MultipartBody.Builder builder = multipart(mPostItems);
        addFile(builder, "video", video);
        // Calls execute, not post, so a network failure reaches the caller as IOException instead
        // of "".
        return execute(mUrl, builder.build());
    }

    /**
     * An event reply with attachments: the fields, "file_type" and one "file" part per path.
     */
    public static String uploadPlacementResponse(Map<String, String> mPostItems, String mUrl, @NonNull List<String> mFilePaths, String fileType) throws IOException {
        MultipartBody.Builder builder = multipart(mPostItems);
        // Put after the other fields and before the files; a null fileType leaves the part out.
        if (fileType != null)
            builder.addFormDataPart("file_type", fileType);
        for (String path : mFilePaths) {
            addFile(builder, "file", new File(path));
        }
        // Like uploadInternalVideo, this throws IOException on a failed request rather than
        // returning "".
        return execute(mUrl, builder.build());
    }

    /**
     * Asks for the event options through the REST client; the answer goes to the listener on the
     * main thread.
     */
    public static void getEventOptionListFromApi(String userID, String feedID, @NonNull final EventOptionListListener listener) {
        // Integer.parseInt runs on the calling thread before any request, so a null or non-numeric
        // id throws NumberFormatException straight to the caller.
        Call<EventOptionListResponse> call = PeltavioRestClient.getInstance().getApiService()
                .fetchEventOptionList(Integer.parseInt(userID), Integer.parseInt(feedID));
        call.enqueue(new Callback<EventOptionListResponse>() {
            @Override
            public void onResponse(Call<EventOptionListResponse> call, retrofit2.Response<EventOptionListResponse> response) {
                // A non-2xx status and an empty body both end in the same fixed error text.
                if (response.isSuccessful() && response.body() != null) {
                    listener.onEventOptionFetchSuccess(response.body());
                } else {
                    listener.onEventOptionFetchError("Unable to load event options");
                }
            }

            @Override
            public void onFailure(Call<EventOptionListResponse> call, Throwable t) {
                // The message of a Throwable can be null, so the listener may get null here.
                listener.onEventOptionFetchError(t.getMessage());
            }
        });
    }

    public static String onEventAttendingOptionSelection(@NonNull FeedEventConfirmation feedEventConfirmation) {
        // The four fields of the chosen attendance option, in name, value order.
        return form(WebService_Names.feedPostEventInteraction,
                "user_id", feedEventConfirmation.getUserID(),
                "feed_id", feedEventConfirmation.getFeedID(),
                "option_id", feedEventConfirmation.getEventAttendingOptionID(),
                "option", feedEventConfirmation.getEventAttendingOption());
    }

    // =========================== PROFILE, DEVICE, NOTIFICATIONS ===================================

    public static String updateUserProfile(@NonNull ProfileDetails profileDetails) {
        // form pairs argument i with argument i+1, so a dropped or extra argument would shift
        // every later name onto the wrong value. All sixteen fields go out on every edit, whatever
        // edit_type is.
        return form(WebService_Names.updateProfileURL,
                "edit_type", profileDetails.getProfile_edit_type(),
                "user_id", profileDetails.getProfileID(),
                "user_type_id", profileDetails.getProfileType(),
                "name", profileDetails.getProfileName(),
                "user_name", profileDetails.getUserName(),
                "password", profileDetails.getPassword(),
                "gender", profileDetails.getGender(),
                "dob", profileDetails.getDateOfBirth(),
                "address", profileDetails.getAddress(),
                "city", profileDetails.getCity(),
                "pin_code", profileDetails.getPinCode(),
                "mobile_no", profileDetails.getMobileNumber(),
                "email", profileDetails.getEmailID(),
                "state", profileDetails.getState(),
                "country", profileDetails.getCountryID(),
                "in_school_since", profileDetails.getInSchoolDuration());
    }

    /**
     * Sends the new picture in the part "profile_photo" with the field user_id; with no picture
     * ("Remove photo"), the field alone.
     */
    public static String updateDp(String userID, @Nullable File imageFile, String mUrl) {
        // LinkedHashMap keeps user_id as the first part.
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("user_id", userID);
        MultipartBody.Builder builder = multipart(fields);
        // A null file sends only user_id, which is how a photo gets removed.
        if (imageFile != null)
            addFile(builder, "profile_photo", imageFile);
        // Goes through post, so a failed upload gives "" instead of throwing.
        return post(mUrl, builder.build());
    }

    public static String getStateList(String countryID) {
        // Only the country id is sent.
        return form(WebService_Names.stateURL, "country_id", countryID);
    }

    public static String getUserPermissionList(String userID) {
        return form(WebService_Names.getUserPrivilegeUrl, "user_id", userID);
    }

    /**
     * The list holds device id, registration id, OS, user id, user type and school id, in that
     * order.
     */
    public static String deviceRegister(List<String> mData) {
        // Names go with list entries by index. A list of four entries sends only device_id,
        // gcm_reg_id, device_type and user_id; entries past the sixth are ignored.
        return positional(WebService_Names.deviceRegisterUrl, mData,
                "device_id", "gcm_reg_id", "device_type", "user_id", "user_type_id", "school_id");
    }

    /**
     * The list holds device id, user id and user type, in that order.
     */
    public static String unregisterDevice(List<String> mData) {
        // Three entries expected; a shorter list leaves the later names out.
        return positional(WebService_Names.deviceUnRegisterUrl, mData, "device_id", "user_id", "user_type_id");
    }

    /**
     * The list holds the user's name and email, then the school's name, email and address.
     */
    public static String referUs(List<String> mData) {
        // Five entries expected, matched by position to the names in turn.
        return positional(WebService_Names.referUsUrl, mData,
                "user_name", "user_email", "school_name", "school_email", "school_address");
    }

    public static String updateNotification(@NonNull Notification notification) {
        // The read flag is sent as the string the Notification holds.
        return form(WebService_Names.updateNotificationUrl,
                "notification_id", notification.getNotificationID(),
                "user_id", notification.getUserID(),
                "is_read", notification.getIsRead());
    }

    public static String getMessageCount(String userID) {
        return form(WebService_Names.getMessageCountUrl, "user_id", userID);
    }

    // =========================== MESSAGES =========================================================

    public static String getInboxList(String userID, String mUrl) {
        // The caller picks the list through mUrl; each list is asked for with the same single
        // user_id field.
        return form(mUrl, "user_id", userID);
    }

    public static String getInboxMessageDetails(String userID, String messageID) {
        // Both ids go as text exactly as the caller holds them.
        return form(WebService_Names.getInboxListingDetails, "user_id", userID, "message_id", messageID);
    }

    public static String getFavouriteMessageList(String userID) {
        return form(WebService_Names.getFavriteMessageListUrl, "user_id", userID);
    }

    public static String getTrashMessageList(String userID) {
        return form(WebService_Names.getTrashListingUrl, "user_id", userID);
    }

    public static String getTrashMessageDetails(String userID, String messageID) {
        return form(WebService_Names.getTrashDetailsUrl, "user_id", userID, "message_id", messageID);
    }

    public static String getDraftMessageList(String userID) {
        return form(WebService_Names.getDraftListingUrl, "user_id", userID);
    }

    public static String moveMessageToTrash(String userID, String messageID) {
        return form(WebService_Names.moveMessageToTrashFromInboxUrl, "user_id", userID, "message_id", messageID);
    }

    /**
     * Toggles the favourite flag of a message.
     */
    public static String changeMessageStatus(int userID, int messageID) {
        // The ints go as decimal text, so 42 becomes "42".
        return form(WebService_Names.makeFavMessageUrl,
                "user_id", String.valueOf(userID), "message_id", String.valueOf(messageID));
    }

    public static String readMessage(String userID, String messageID) {
        return form(WebService_Names.messageReadUrl, "user_id", userID, "message_id", messageID);
    }

    public static String deleteMessage(String messageID) {
        // Only the message id is sent, with no user id.
        return form(WebService_Names.deleteMessage, "message_id", messageID);
    }

    public static String deleteDraftMessage(String messageID) {
        return form(WebService_Names.deleteDraftMessageUrl, "message_id", messageID);
    }

    public static String sentMessageReply(@NonNull Message message) {
        return form(WebService_Names.messageReplyUrl,
                "user_id", message.getLoggedInUserID(),
                "message_id", message.getMessageID(),
                "message_body", message.getMessageBody());
    }

    /**
     * Multipart: sender, one receiver or a receiver list, subject, body, the draft's id when sent
     * from a draft, is_video ("1"/"0") and the attachment, if any, in the part "file".
     */
    public static String sendMessage(@NonNull Message message, boolean isVideoSelected) {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("sender_id", message.getMessageSenderID());
        // Both receiver fields are added. Whichever is null is dropped by multipart, and jsonArray
        // turns a null list into null, so a message to one person carries only receiver_id.
        fields.put("receiver_id", message.getMessageRecevierID());
        // Example: receivers 4 and 9 give the field ["4","9"].
        fields.put("receiver_ids", jsonArray(message.getMutipleReciverID()));
        fields.put("subject", message.getMessageSubject());
        fields.put("message_body", message.getMessageBody());
        // Null unless the message comes from a draft, in which case multipart leaves it out.
        fields.put("message_id", message.getMessageID());
        // Always present: "1" when a video was picked, otherwise "0".
        fields.put("is_video", isVideoSelected ? "1" : "0");
        MultipartBody.Builder builder = multipart(fields);
        // The attachment is added after all the text fields and only when a path is set.
        if (AppUtils.stringNotEmpty(message.getfilepath()))
            addFile(builder, "file", new File(message.getfilepath()));
        return post(WebService_Names.sendMessageUrl, builder.build());
    }

    public static String saveMessageToDraft(@NonNull Message message, String userType) {
        // The multiple receivers travel as JSON array text, the same as in sendMessage.
        return form(WebService_Names.saveMessageToDraftUrl,
                "user_id", message.getLoggedInUserID(),
                "user_type_id", userType,
                "subject", message.getMessageSubject(),
                "message_body", message.getMessageBody(),
                "receiver_id", message.getMessageRecevierID(),
                "receiver_ids", jsonArray(message.getMutipleReciverID()));
    }

    public static String getFriends(String userID) {
        return form(WebService_Names.getAllFriendsUrl, "user_id", userID);
    }

    // =========================== GROUPS (DIARIES) =================================================

    public static String createGroup(@NonNull Group group) {
        // Group name and description go with the logged-in user's id.
        return form(WebService_Names.createGroupUrl,
                "user_id", group.getLoggedInUserID(),
                "group_name", group.getGroupName(),
                "group_description", group.getGroupDescripction());
    }

    public static String editGroup(@NonNull Group group) {
        // Like createGroup, plus the id of the group being edited.
        return form(WebService_Names.editGroupDetailsUrl,
                "user_id", group.getLoggedInUserID(),
                "group_id", group.getGroupID(),
                "group_name", group.getGroupName(),
                "group_description", group.getGroupDescripction());
    }

    public static String viewMembersInGroup(String groupID) {
        // Only the group id is needed to list its members.
        return form(WebService_Names.viewMembersFromGroupURl, "group_id", groupID);
    }

    public static String removeMemberInGroup(String groupID, String userID) {
        return form(WebService_Names.removeMemberFromGroupURL, "group_id", groupID, "user_id", userID);
    }

    public static String cancelGroupCreation(String groupID) {
        // Sends only the id of the group being cancelled.
        return form(WebService_Names.cancelGroupCreationUrl, "group_id", groupID);
    }

    public static String getClassSection(String userID) {
        return form(WebService_Names.getClassSectionUrl, "user_id", userID);
    }

    public static String getStudentParentList(@NonNull Class_Section classSection) {
        // The chosen class sections go as one JSON array field.
        return form(WebService_Names.getStudentParentListUrl,
                "user_id", classSection.getUserID(),
                "class_section_ids", jsonArray(classSection.getClassSectionIDs()));
    }

    public static String addStundentsParentToGroup(@NonNull Group group) {
        // user_id here is the group's creator, not the logged-in user that editGroup sends.
        return form(WebService_Names.addStudentParentToGroupUrl,
                "user_id", group.getGroupCreatedByLoggedInUser(),
                "group_id", group.getGroupID(),
                "student_ids", jsonArray(group.getStudentIDs()),
                "parent_ids", jsonArray(group.getParentIDs()));
    }

    public static String searchSubjects(String userID) {
        return form(WebService_Names.subjectListUrl, "user_id", userID);
    }

    public static String getTeachersForDiaryCreation(@NonNull Subject subject) {
        // The chosen subjects go as one JSON array of ids.
        return form(WebService_Names.teacherListUrl,
                "user_id", subject.getLoggedInUserID(),
                "subject_ids", jsonArray(subject.getSubjectIDList()));
    }

    /**
     * The chosen teachers come in the group's student id list.
     */
    public static String addTeacherToGroup(@NonNull Group group) {
        return form(WebService_Names.addTeacerListUrl,
                "user_id", group.getLoggedInUserID(),
                "group_id", group.getGroupID(),
                "teacher_ids", jsonArray(group.getStudentIDs()));
    }

    public static String serachOthers(String userID) {
        return form(WebService_Names.otherListUrl, "user_id", userID);
    }

    /**
     * The chosen users come in the group's student id list.
     */
    public static String addOthersToGrroup(@NonNull Group group) {
        // As in addStundentsParentToGroup, user_id comes from the group's creator.
        return form(WebService_Names.addOtherListUrl,
                "user_id", group.getGroupCreatedByLoggedInUser(),
                "group_id", group.getGroupID(),
                "user_ids", jsonArray(group.getStudentIDs()));
    }

    // =========================== CLASSES, SECTIONS, ATTENDANCE ====================================

    public static String getClass(String userID) {
        // Sends exactly the same request as getClasses.
        return form(WebService_Names.getClassUrl, "user_id", userID);
    }

    public static String getClasses(String userID) {
        return form(WebService_Names.getClassUrl, "user_id", userID);
    }

    public static String getSection(String classID) {
        // Class id only; getSections adds the user id.
        return form(WebService_Names.getSectionUrl, "class_id", classID);
    }

    public static String getSections(String classID, String userID) {
        return form(WebService_Names.getSectionUrl, "class_id", classID, "user_id", userID);
    }

    /**
     * Under advanced attendance the report comes per subject from the advanced endpoint, the one
     * whose shape the caller then parses.
     */
    public static String getClassAttedanceReport(@NonNull AttendanceInfo attendanceInfo) {
        // The endpoint is picked from the static flag at call time; both endpoints get the same
        // six fields.
        return form(MainActivity.hasAdvancedAttendance ? WebService_Names.getAdvanceClassSectionReportUrl : WebService_Names.getClassSectionReportUrl,
                "class_id", attendanceInfo.getClassID(),
                "section_id", attendanceInfo.getSectionID(),
                "class_section_id", attendanceInfo.getClassSectionID(),
                "class_section_subject_id", attendanceInfo.getClassSectionSubjectId(),
                "from_date", attendanceInfo.getFromDate(),
                "to_date", attendanceInfo.getToDate());
    }

    public static String getAttendenceReportByParent(@NonNull AttendanceInfo attendanceInfo) {
        // Identifies the parent, not a student, together with the date range.
        return form(WebService_Names.getChildAttendanceReportURL,
                "parent_id", attendanceInfo.getParentID(),
                "user_type_id", attendanceInfo.getParentTypeID(),
                "from_date", attendanceInfo.getFromDate(),
                "to_date", attendanceInfo.getToDate());
    }

    /**
     * One student's report; the dates are yyyy-MM-dd. Advanced attendance uses its own endpoint.
     */
    public static String getAttendanceReport(@NonNull AttendanceReport attendanceReport) {
        // The flag picks the endpoint as in getClassAttedanceReport; the same eight fields go to
        // either one.
        return form(MainActivity.hasAdvancedAttendance ? WebService_Names.getAdvanceAttendanceReport : WebService_Names.getAttendanceReport,
                "user_id", attendanceReport.getLoggedInUserID(),
                "user_type_id", attendanceReport.getLoggedInUserTypeID(),
                "student_id", attendanceReport.getStudentID(),
                "start_date", attendanceReport.getStartDate(),
                "end_date", attendanceReport.getEndDate(),
                "class_id", attendanceReport.getClass_id(),
                "class_section_id", attendanceReport.getClass_section_id(),
                "class_section_subject_id", attendanceReport.getClass_section_subject_id());
    }

    // =========================== DAILY SHEET ======================================================

    public static String getCategory(String userID) {
        return form(WebService_Names.getCategoryUrl, "user_id", userID);
    }

    public static String getQuestion(String categoryID) {
        // Questions of a single category, keyed by its id.
        return form(WebService_Names.getQuestionUrl, "category_id", categoryID);
    }

    /**
     * answers holds one "questionId-answer" entry per question.
     */
    public static String addRoutine(@NonNull DailyRoutine dailyRoutine) {
        // Two JSON array fields: the chosen student ids, and the answers as text entries.
        return form(WebService_Names.addRoutineUrl,
                "teacher_id", dailyRoutine.getTeacherID(),
                "student_ids", jsonArray(dailyRoutine.getSelectedUserIDList()),
                "category_id", dailyRoutine.getDailyRoutineCategoryID(),
                "date", dailyRoutine.getSelectedDate(),
                "time", dailyRoutine.getTime(),
                "answers", jsonArray(dailyRoutine.getFormattedQuestionID()));
    }

    /**
     * mData holds user type, routine id, date, time, category id, question id and question type, in
     * that order; mOptions the checked option ids or the typed answer.
     */
    public static String editDailySheety(List<String> mData, List<String> mOptions) {
        // The seven positional names fill from mData; a shorter list leaves the later names out.
        Map<String, String> fields = positionalFields(mData,
                "user_type_id", "routine_id", "date", "time", "category_id", "question_id", "question_type");
        // options always comes after the positional fields. Example: checked options 12 and 15
        // give options=["12","15"].
        fields.put("options", jsonArray(mOptions));
        return post(WebService_Names.editRoutineUrl, ApiCalls.formBody(fields));
    }

    public static String deleteRoutine(String routineID, String userID) {
        return form(WebService_Names.deleteDailyRoutineUrl, "routine_id", routineID, "user_id", userID);
    }

    public static String sendNotificationToParent(String jsonData, String userID) {
        // The JSON is sent as text, exactly as the caller built it.
        return form(WebService_Names.sendNotificationToParentUrl, "json_data", jsonData, "user_id", userID);
    }

    public static String getPresentStudentList(@NonNull AttendanceInfo attendanceInfo) {
        // A single day's presence, given by select_date.
        return form(WebService_Names.getPresentStudentListUrl,
                "class_id", attendanceInfo.getClassID(),
                "section_id", attendanceInfo.getSectionID(),
                "select_date", attendanceInfo.getSelectedDate());
    }

    public static String getPresentStudentListWithRange(@NonNull AttendanceInfo attendanceInfo) {
        // Same class fields as getPresentStudentList, but with a date range instead of one day.
        return form(WebService_Names.getPresentStudentListWithRangeUrl,
                "class_id", attendanceInfo.getClassID(),
                "section_id", attendanceInfo.getSectionID(),
                "class_section_id", attendanceInfo.getClassSectionID(),
                "from_date", attendanceInfo.getFromDate(),
                "to_date", attendanceInfo.getToDate());
    }

    public static String getDailyRoutineListByDate(String studentID, String date) {
        return form(WebService_Names.getDailyRoutineListByDateUrl, "student_id", studentID, "date", date);
    }

    public static String getDailyRoutineListWithDateRange(String studentID, String fromDate, String toDate) {
        // The dates are sent as the caller formatted them.
        return form(WebService_Names.getDailyRoutineListByRangeUrl,
                "student_id", studentID, "from_date", fromDate, "to_date", toDate);
    }

    public static String getDailyRoutineListForParent(String userID, String date) {
        return form(WebService_Names.getDailyRoutineListForParentUrl, "user_id", userID, "date", date);
    }

    /**
     * The daily sheet answers of one category.
     */
    public static String getDailySheetReport(String userID, String categoryID) {
        // Sends the user and the category whose answers are wanted.
        return form(WebService_Names.appDailyReportUrl, "user_id", userID, "category_id", categoryID);
    }

    // =========================== ONLINE TEST ======================================================

    public static String getTestQuestionList(String studentID) {
        // This overload uses getTestQuestionListUrl; the two-argument one below uses
        // getTestQuestionsUrl.
        return form(WebService_Names.getTestQuestionListUrl, "student_id", studentID);
    }

    public static String getTestQuestionInstruction(String userID, String testInformationID) {
        return form(WebService_Names.getTestQuestionInstUrl, "user_id", userID, "test_information_id", testInformationID);
    }

    public static String getTestQuestionList(String studentID, String testInformationID) {
        return form(WebService_Names.getTestQuestionsUrl, "student_id", studentID, "test_information_id", testInformationID);
    }

    public static String uploadAnswerToServer(@NonNull UploadTestAnswer uploadTestAnswer) {
        // answers goes as the string the object already holds; only the question ids are turned
        // into JSON array text.
        return form(WebService_Names.uploadTestUrl,
                "student_id", uploadTestAnswer.getStudentID(),
                "test_information_id", uploadTestAnswer.getTestInformationID(),
                "question_count", uploadTestAnswer.getNoOfQuestion(),
                "answers", uploadTestAnswer.getAnswersToBeUploaded(),
                "question_ids", jsonArray(uploadTestAnswer.getTestQuestionIDs()));
    }

    public static String getDetailedResult(String teacherTestDetailID) {
        // The detail id alone picks the result to show.
        return form(WebService_Names.getDetailedResultUrl, "teacher_test_detail_id", teacherTestDetailID);
    }

    /**
     * mData holds user id, user type, from and to dates, subject, test type and group, and for
     * teachers class and class section after them.
     */
    public static String getResults(List<String> mData, boolean isTeacher) {
        // isTeacher picks the endpoint, but the names are the same either way. A seven-entry list
        // fills user_id to group_id; a nine-entry list also fills class_id and class_section_id.
        return positional(isTeacher ? WebService_Names.showExamResultForTeacherUrl : WebService_Names.showExamResultForStudentUrl, mData,
                "user_id", "user_type_id", "from_date", "to_date", "subject_id", "test_type_id", "group_id", "class_id", "class_section_id");
    }

    public static String getResultsStudentOrParent(String userID, String userType) {
        // The same student endpoint as getResults, with only the two user fields.
        return form(WebService_Names.showExamResultForStudentUrl, "user_id", userID, "user_type_id", userType);
    }

    /**
     * mData holds user id, user type and, when chosen, the class section.
     */
    public static String getSubjects(List<String> mData) {
        // A two-entry list sends no class_section_id; a three-entry list sends it.
        return positional(WebService_Names.getSubectUrl, mData, "user_id", "user_type_id", "class_section_id");
    }

    public static String getTestType() {
        // No fields are given, so the request body is the form ApiCalls.formBody builds from an
        // empty map.
        return form(WebService_Names.testTypeListUrl);
    }

    // =========================== TIMETABLE ========================================================

    public static String getTimeTableForTeacher(@NonNull TimeTable timeTable) {
        // Class, class section and school pick the timetable.
        return form(WebService_Names.getTimeTableUrl,
                "class_id", timeTable.getClassID(),
                "class_section_id", timeTable.getClassSectionID(),
                "school_id", timeTable.getSchoolID());
    }

    public static String getTimeTableForStudent(String userID) {
        return form(WebService_Names.getTimeTableForStudentUrl, "user_id", userID);
    }

    public static String getTimeTableForParent(String userID) {
        return form(WebService_Names.getTimeTableForParentUrl, "user_id", userID);
    }

    /**
     * mData holds user id, class section and user type.
     */
    public static String showTimeTableSubject(List<String> mData) {
        // Three entries, in the order of the names.
        return positional(WebService_Names.showSubjectsUrl, mData, "user_id", "class_section_id", "user_type_id");
    }

    /**
     * mData holds teacher id and class section.
     */
    public static String showSubjectsAsPerTeacher(List<String> mData) {
        // Two entries: teacher first, then class section.
        return positional(WebService_Names.showSubjectsForSchoolUrl, mData, "teacher_id", "class_section_id");
    }

    public static String addSubjectInTimeTable(@NonNull TimeTable timeTable) {
        // Seven fields, in name, value order.
        return form(WebService_Names.addSubjectsUrl,
                "time_table_detail_id", timeTable.getTimeTableDetailsID(),
                "time_table_id", timeTable.getTimeTableID(),
                "period", timeTable.getPeriodNumber(),
                "subject_id", timeTable.getSubjectID(),
                "user_type_id", timeTable.getUserTypeID(),
                "user_id", timeTable.getUserID(),
                "teacher_id", timeTable.getTeacherID());
    }

    public static String getClassForTimeTable(String userID, String userType) {
        // Sends the user id and user type as given.
        return form(WebService_Names.getClassForTimetableUrl, "user_id", userID, "user_type_id", userType);
    }

    public static String getSectionForTimetable(String classID, String userID) {
        // Sends the class id and user id as given.
        return form(WebService_Names.getSectionForTimeTableUrl, "class_id", classID, "user_id", userID);
    }

    // =========================== HTTP =============================================================

    /**
     * Form POST of name/value pairs given in turn; null values are left out.
     */
    private static String form(String mUrl, String... namesAndValues) {
        Map<String, String> fields = new LinkedHashMap<>();
        // Reads names and values two at a time. A trailing name without a value is dropped, so
        // ("a","1","b") sends only a=1, and no arguments at all send an empty form.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            fields.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return post(mUrl, ApiCalls.formBody(fields));
    }

    /**
     * Form POST of a positional list under the given names; entries beyond the list are left out.
     */
    private static String positional(String mUrl, List<String> mData, String... names) {
        // Same path as form, but the names are matched to list entries by index.
        return post(mUrl, ApiCalls.formBody(positionalFields(mData, names)));
    }

    @NonNull
    private static Map<String, String> positionalFields(@Nullable List<String> mData, String... names) {
        Map<String, String> fields = new LinkedHashMap<>();
        // Stops at the shorter of the list and the names; a null list gives an empty map. Example:
        // two entries with three names fill the first two names.
        for (int i = 0; mData != null && i < mData.size() && i < names.length; i++) {
            fields.put(names[i], mData.get(i));
        }
        return fields;
    }

    @Nullable
    private static String jsonArray(@Nullable List<String> mList) {
        // Strings are quoted in the output, so ["4","9"] comes out as that text. An empty list
        // gives "[]", and a null list gives null.
        return mList == null ? null : new JSONArray(mList).toString();
    }

    @NonNull
    private static MultipartBody.Builder multipart(@Nullable Map<String, String> fields) {
        // FORM makes the body multipart/form-data.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (fields != null) {
            for (Map.Entry<String, String> entry : fields.entrySet()) {
                // Entries with a null name or value are skipped. Map order is kept, so a
                // LinkedHashMap sends its fields in insertion order. OkHttp's build() rejects a
                // body with no parts, so a call needs at least one field or file.
                if (entry.getKey() != null && entry.getValue() != null)
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        return builder;
    }

    private static void addFile(@NonNull MultipartBody.Builder builder, String partName, @NonNull File file) {
        // The type is guessed from the file name's extension: "a.jpg" gives image/jpeg. An unknown
        // extension falls back to application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
        // Only the bare file name is sent, not its directory.
        builder.addFormDataPart(partName, file.getName(), RequestBody.create(mediaType, file));
    }

    /**
     * Like execute, but a request that fails to go through gives "".
     */
    private static String post(String mUrl, RequestBody body) {
        try {
            return execute(mUrl, body);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String execute(String mUrl, RequestBody body) throws IOException {
        Request request = new Request.Builder().url(mUrl).post(body).build();
        // try-with-resources closes the response and frees its connection, so the body has to be
        // read inside this block.
        try (Response response = ApiCalls.CLIENT.newCall(request).execute()) {
            // A non-2xx status returns only its code, so 404 gives "404" and the error body is
            // never read.
            if (!response.isSuccessful())
                return String.valueOf(response.code());
            // string() reads the whole body into memory as text.
            return response.body() != null ? response.body().string() : "";
        }
    }
}
