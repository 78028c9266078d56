package com.peltavio.api;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import com.peltavio.bean.AttendanceInfo;
import com.peltavio.bean.OnlineTestSetting;
import com.peltavio.bean.Privilege;
import com.peltavio.bean.Question;
import com.peltavio.bean.Teacher;
import com.peltavio.bean.User;
import com.peltavio.util.AppUtils;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Parsing methods that turn server JSON responses into lists and beans, plus the image scaling helper.
// Member used here, declared elsewhere in the class:
//   private static String getValue(@NonNull JSONObject jUser, String key) throws JSONException
public final class JSONParser {

    /**
     * Results of calculateImageSize are kept here between calls; each call overwrites them, so
     * they describe only the most recent image.
     */
    private static double mScaledWidth = 0.0;
    private static double mScaledHeight = 0.0;
    private static int mDevHeight = 0;
    private static int mDevWidth = 0;

    /**
     * Returns null for an empty array as well as for unparseable input, so callers cannot tell the
     * two apart. Entries without a non-empty id are skipped.
     */
    public static ArrayList<Teacher> parseTeacherListInDiaryCreation(@NonNull final String jsonInput) {
        ArrayList<Teacher> teacherList = null;
        try {
            JSONArray jArray = new JSONArray(jsonInput);
            if (jArray != null) {
                int len = jArray.length();
                if (len > 0) {
                    teacherList = new ArrayList<>();
                    for (int i = 0; i < len; i++) {
                        JSONObject jParent = jArray.getJSONObject(i);
                        if (jParent != null) {
                            // getJSONObject throws when "User" is missing or not an object; that
                            // is caught by the outer handler, so one such element makes the whole
                            // result null, not just skips the entry.
                            JSONObject jTeacher = jParent.getJSONObject("User");
                            if (jTeacher != null) {
                                String id = jTeacher.has("id") ? jTeacher.getString("id") : "";
                                if (AppUtils.stringNotEmpty(id)) {
                                    try {
                                        Teacher teacher = new Teacher();
                                        teacher.setTeacherID(jTeacher.has("id") ? jTeacher.getString("id") : "");
                                        teacher.setTeacherName(jTeacher.has("name") ? jTeacher.getString("name") : "");
                                        // Every parsed teacher starts out selected.
                                        teacher.setSelected(true);
                                        teacherList.add(teacher);
                                    } catch (JSONException e) {
                                        // Only this teacher is skipped; the rest of the list is
                                        // still built.
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            teacherList = null;
        }
        return teacherList;
    }

    public static ArrayList<User> parseOthersListInDiaryCreation(@NonNull final String jsonInput) {
        ArrayList<User> userList = null;
        try {
            JSONArray jArray = new JSONArray(jsonInput);
            if (jArray != null) {
                int len = jArray.length();
                if (len > 0) {
                    userList = new ArrayList<>();
                    for (int i = 0; i < len; i++) {
                        JSONObject jParent = jArray.getJSONObject(i);
                        if (jParent != null) {
                            // As in the teacher parser, a missing "User" object nulls the whole
                            // list.
                            JSONObject jTeacher = jParent.getJSONObject("User");
                            if (jTeacher != null) {
                                String id = jTeacher.has("id") ? jTeacher.getString("id") : "";
                                if (AppUtils.stringNotEmpty(id)) {
                                    try {
                                        User user = new User();
                                        user.setUserID(jTeacher.has("id") ? jTeacher.getString("id") : "");
                                        user.setUserName(jTeacher.has("name") ? jTeacher.getString("name") : "");
                                        // Every parsed user starts out selected.
                                        user.setSelected(true);
                                        userList.add(user);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            userList = null;
        }
        return userList;
    }

    public static ArrayList<AttendanceInfo> parsePresentStudentWithRange(String serverResponse) {
        ArrayList<AttendanceInfo> attdenceList = null;
        JSONObject jIndexObject;
        try {
            final JSONArray jArray = new JSONArray(serverResponse);
            if (jArray != null) {
                int len = jArray.length();
                // Unlike the other parsers, an empty array yields an empty list here; null means
                // the input could not be parsed at all.
                attdenceList = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    try {
                        jIndexObject = jArray.getJSONObject(i);
                        if (jIndexObject != null) {
                            AttendanceInfo sa = new AttendanceInfo();
                            sa.setUserID(jIndexObject.has("id") ? jIndexObject.getString("id") : "");
                            // Entries without a non-empty id are skipped before any other field is
                            // read.
                            if (AppUtils.stringNotEmpty(sa.getUserID())) {
                                sa.setUserName(jIndexObject.has("name") ? jIndexObject.getString("name") : "");
                                sa.setUserTypeID(jIndexObject.has("user_type_id") ? jIndexObject.getString("user_type_id") : "");
                                sa.setUserProfile(jIndexObject.has("profile_photo") ? jIndexObject.getString("profile_photo") : "");
                                sa.setRollNumber(jIndexObject.has("class_roll_no") ? jIndexObject.getString("class_roll_no") : "");
                                sa.setClassID(jIndexObject.has("class_id") ? jIndexObject.getString("class_id") : "");
                                sa.setClassSectionID(jIndexObject.has("class_section_id") ? jIndexObject.getString("class_section_id") : "");
                                sa.setSectionID(jIndexObject.has("section_id") ? jIndexObject.getString("section_id") : "");
                                sa.setTeacherID(jIndexObject.has("teacher_id") ? jIndexObject.getString("teacher_id") : "");
                                sa.setCheckinTime(jIndexObject.has("checkin") ? jIndexObject.getString("checkin") : "");
                                sa.setSelectedDate(jIndexObject.has("attendance_date") ? jIndexObject.getString("attendance_date") : "");
                                sa.setAttendance(jIndexObject.has("present_status") ? jIndexObject.getString("present_status") : "");
                                sa.setAttdenceDescrpction(jIndexObject.has("reason") ? jIndexObject.getString("reason") : "");
                                // getInt throws when start_hour is present but not numeric, which
                                // drops the whole entry. Absent values default to 10:00.
                                sa.setStartHour(jIndexObject.has("start_hour") ? jIndexObject.getInt("start_hour") : 10);
                                sa.setStartMin(jIndexObject.has("start_min") ? jIndexObject.getInt("start_min") : 0);
                                attdenceList.add(sa);
                            }
                        }
                    } catch (JSONException e) {
                        // Only this record is lost; the others are still returned.
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            attdenceList = null;
        }
        return attdenceList;
    }

    /**
     * Scales an image of the given size against the screen and stores the result in the static
     * fields rather than returning it. Every ratio is computed in double, because the image sizes
     * are doubles, so an int device size divided by them is not truncated.
     */
    private static void calculateImageSize(double orgImageWidth, double orgImageHeight, @NonNull Activity mActivity) {
        double sacle_factor;
        double scaled_img_width;
        double sacled_img_height;
        double scacle_factor;
        final DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
        int deviceWidthInPixels = metrics.widthPixels;
        int deviceHeightInPixels = metrics.heightPixels;

        // The device size is stored before the size check, so it is refreshed even when the image
        // size is rejected.
        mDevWidth = deviceWidthInPixels;
        mDevHeight = deviceHeightInPixels;

        // With a zero or negative image size nothing is scaled, and mScaledWidth and mScaledHeight
        // keep whatever the previous call left in them.
        if (orgImageHeight > 0 && orgImageWidth > 0) {
            AppUtils.debug("Original Image Width : " + orgImageWidth);
            AppUtils.debug("Original Image Height : " + orgImageHeight);
            AppUtils.debug("Device Width : " + deviceWidthInPixels);
            AppUtils.debug("Device Height : " + deviceHeightInPixels);

            if (orgImageWidth > orgImageHeight) {

                if (orgImageWidth > deviceWidthInPixels) {
                    AppUtils.debug("<--------CASE 1------>");
                    // Landscape image wider than the screen is shrunk to exactly the screen width.
                    // Example: 2000x1000 on 1000 px gives factor 2, then 1000x500.
                    sacle_factor = orgImageWidth / deviceWidthInPixels;
                    double d = orgImageWidth / orgImageHeight;
                    scaled_img_width = orgImageWidth / sacle_factor;
                    sacled_img_height = orgImageHeight / sacle_factor;
                    AppUtils.debug("Scale Factor " + sacle_factor);
                    AppUtils.debug("Scale width " + scaled_img_width);
                    AppUtils.debug("Scale height " + sacled_img_height);
                    mScaledWidth = scaled_img_width;
                    mScaledHeight = sacled_img_height;

                } else {
                    AppUtils.debug("**--------CASE 2------ Org Image resoultion less than device resoultion>");
                    // An image narrower than the screen is enlarged, not left alone. Example:
                    // 500x250 on a 1000 px wide screen gives factor 2, then 1000x500.
                    sacle_factor = deviceWidthInPixels / orgImageWidth;
                    scaled_img_width = orgImageWidth * sacle_factor;
                    sacled_img_height = orgImageHeight * sacle_factor;
                    AppUtils.debug("Scale Factor " + sacle_factor);
                    AppUtils.debug("Scale width " + scaled_img_width);
                    AppUtils.debug("Scale height " + sacled_img_height);
                    mScaledWidth = scaled_img_width;
                    mScaledHeight = sacled_img_height;

                }

            } else if (orgImageHeight > orgImageWidth) {

                if (orgImageHeight > deviceHeightInPixels) {
                    AppUtils.debug("<--------CASE 3------>");
                    scacle_factor = orgImageHeight / deviceHeightInPixels;
                    scaled_img_width = orgImageWidth / scacle_factor;
                    sacled_img_height = orgImageHeight / scacle_factor;
                    AppUtils.debug("Scale Factor " + scacle_factor);
                    AppUtils.debug("Scale width " + scaled_img_width);
                    AppUtils.debug("Scale height " + sacled_img_height);
                    // The scaled height lands at or very near the device height, so this halving
                    // usually applies. Example: 1000x4000 on a 2000 px tall screen gives factor 2,
                    // then 500x2000, and 2000 >= 2000 halves it to 250x1000.
                    if (sacled_img_height >= deviceHeightInPixels) {
                        scaled_img_width = scaled_img_width / 2;
                        sacled_img_height = sacled_img_height / 2;
                    }
                    mScaledHeight = sacled_img_height;
                    mScaledWidth = scaled_img_width;
                } else {
                    AppUtils.debug("<--------CASE 4------>");
                    // The portrait image is enlarged to the full device height with the width
                    // following the ratio, so the width can exceed the screen. Example: 500x1000
                    // on a 1080x2000 screen gives factor 2, then 1000x2000.
                    sacle_factor = deviceHeightInPixels / orgImageHeight;
                    scaled_img_width = orgImageWidth * sacle_factor;
                    sacled_img_height = orgImageHeight * sacle_factor;
                    AppUtils.debug("Scale Factor " + sacle_factor);
                    AppUtils.debug("Scale width " + scaled_img_width);
                    AppUtils.debug("Scale height " + sacled_img_height);
                    mScaledWidth = scaled_img_width;
                    mScaledHeight = sacled_img_height;
                }

            } else if (orgImageHeight == orgImageWidth) {

                // A square image wider than the screen is fitted to the width; the original width
                // is used for both sides since they are equal.
                if (orgImageWidth > deviceWidthInPixels) {
                    AppUtils.debug("<--------CASE 5------>");
                    sacle_factor = orgImageWidth / deviceWidthInPixels;
                    scaled_img_width = orgImageWidth / sacle_factor;
                    sacled_img_height = orgImageWidth / sacle_factor;
                    AppUtils.debug("Scale Factor " + sacle_factor);
                    AppUtils.debug("Scale width " + scaled_img_width);
                    AppUtils.debug("Scale height " + sacled_img_height);
                    mScaledWidth = scaled_img_width;
                    mScaledHeight = sacled_img_height;

                } else if (orgImageHeight > deviceHeightInPixels) {

                    AppUtils.debug("<--------CASE 6------>");

                    scacle_factor = orgImageHeight / deviceHeightInPixels;
                    scaled_img_width = orgImageWidth / scacle_factor;
                    sacled_img_height = orgImageHeight / scacle_factor;
                    AppUtils.debug("Scale Factor " + scacle_factor);
                    AppUtils.debug("Scale width " + scaled_img_width);
                    AppUtils.debug("Scale height " + sacled_img_height);
                    if (sacled_img_height >= deviceHeightInPixels) {
                        scaled_img_width = scaled_img_width / 2.5;
                        sacled_img_height = sacled_img_height / 2.5;
                    }
                    mScaledHeight = sacled_img_height;
                    mScaledWidth = scaled_img_width;
                } else {
                    // A square image that fits both ways is scaled up or down to the screen width.
                    AppUtils.debug("<--------CASE 7------>");
                    scacle_factor = (double) deviceWidthInPixels / orgImageWidth;
                    mScaledHeight = orgImageHeight * scacle_factor;
                    mScaledWidth = orgImageWidth * scacle_factor;
                }
            }
        }
    }

    public static ArrayList<User> parseSearchUserList(String jsonInput) {
        ArrayList<User> userList = null;
        JSONObject jPerson;
        try {
            final JSONArray jArray = new JSONArray(jsonInput);
            if (jArray != null) {
                int len = jArray.length();
                if (len > 0) {
                    userList = new ArrayList<>();
                    for (int i = 0; i < len; i++) {
                        // This read sits outside the per-entry try, so one non-object element
                        // nulls the whole list. Failures after it, caught as any Exception, skip
                        // only that entry.
                        jPerson = jArray.getJSONObject(i);
                        try {
                            if (jPerson != null) {
                                if (jPerson.has("User")) {
                                    JSONObject jUser = jPerson.getJSONObject("User");
                                    if (jUser != null) {

                                        String id = jUser.has("id") ? jUser.getString("id") : "";
                                        String name = jUser.has("name") ? jUser.getString("name") : "";
                                        String userTypeID = jUser.has("user_type_id") ? jUser.getString("user_type_id") : "";

                                        // An entry is kept only when id, name and user_type_id are
                                        // all present and non-empty.
                                        if (AppUtils.stringNotEmpty(id) && AppUtils.stringNotEmpty(name) && AppUtils.stringNotEmpty(userTypeID)) {

                                            User user = new User();
                                            user.setUserID(id);
                                            user.setUserName(name);
                                            user.setDesignation(jUser.has("designation") ? jUser.getString("designation") : "");
                                            user.setUserType(userTypeID);
                                            user.setUserProfilePhoto(jUser.has("profile_photo") ? jUser.getString("profile_photo") : "");


                                            // Type "5" carries parent_name and type "6" carries
                                            // child_name; both carry class, section and roll
                                            // number. Any other type gets only the common fields.
                                            if ("5".equals(userTypeID)) {
                                                user.setParentName(jUser.has("parent_name") ? jUser.getString("parent_name") : "");
                                                user.setClassName(jUser.has("class_name") ? jUser.getString("class_name") : "");
                                                user.setSectionName(jUser.has("section_name") ? jUser.getString("section_name") : "");
                                                user.setStudentRollNumber(jUser.has("rollNumber") ? jUser.getString("rollNumber") : "");
                                            } else if ("6".equals(userTypeID)) {
                                                user.setChildName(jUser.has("child_name") ? jUser.getString("child_name") : "");
                                                user.setClassName(jUser.has("class_name") ? jUser.getString("class_name") : "");
                                                user.setSectionName(jUser.has("section_name") ? jUser.getString("section_name") : "");
                                                user.setStudentRollNumber(jUser.has("rollNumber") ? jUser.getString("rollNumber") : "");
                                            }

                                            userList.add(user);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            userList = null;
        }
        return userList;
    }


    /**
     * Expects a top-level object with a "Privilege" array. A missing key or an empty array returns
     * null.
     */
    public static ArrayList<Privilege> parsePrivilege(@NonNull final String jsonInput) {
        ArrayList<Privilege> list = null;
        try {
            JSONObject jMainObj = new JSONObject(jsonInput);
            if (jMainObj != null) {
                if (jMainObj.has("Privilege")) {
                    JSONArray jPrivilegeArray = jMainObj.getJSONArray("Privilege");
                    if (jPrivilegeArray != null) {
                        int len = jPrivilegeArray.length();
                        if (len > 0) {
                            list = new ArrayList<>();
                            for (int i = 0; i < len; i++) {
                                JSONObject jIndex = jPrivilegeArray.getJSONObject(i);
                                if (jIndex != null) {

                                    // Entries lacking either "Role" or "Feature" are skipped
                                    // silently. The feature id comes from Role, while the feature
                                    // name comes from Feature.
                                    if (jIndex.has("Role") && jIndex.has("Feature")) {

                                        JSONObject jRole = jIndex.getJSONObject("Role");
                                        JSONObject jFeature = jIndex.getJSONObject("Feature");

                                        if (jRole != null && jFeature != null) {
                                            try {

                                                Privilege privilege = new Privilege();
                                                privilege.setFeatureID(jRole.has("feature_id") ? jRole.getString("feature_id") : "");
                                                privilege.setFeatureName(jFeature.has("features") ? jFeature.getString("features") : "");
                                                privilege.setIsAdd(jRole.has("is_add") ? jRole.getString("is_add") : "");
                                                privilege.setIsEdit(jRole.has("is_edit") ? jRole.getString("is_edit") : "");
                                                privilege.setIsDelete(jRole.has("is_delete") ? jRole.getString("is_delete") : "");
                                                privilege.setIsView(jRole.has("is_view") ? jRole.getString("is_view") : "");
                                                // These two flags go through getValue, unlike the
                                                // fields above, which use has/getString.
                                                privilege.setIsPhone(getValue(jRole, "is_phone"));
                                                privilege.setIsComposeMail(getValue(jRole, "is_composemail"));
                                                list.add(privilege);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }


    public static ArrayList<Question> parseTestQuestionTypeList(String jsonInput) {
        ArrayList<Question> mQuestions = null;
        JSONObject jIndexObj;
        try {
            final JSONArray jArray = new JSONArray(jsonInput);
            if (jArray != null) {
                int len = jArray.length();
                if (len > 0) {
                    mQuestions = new ArrayList<>();
                    for (int i = 0; i < len; i++) {
                        // This read sits outside the per-entry try, so one non-object element
                        // makes the whole result null.
                        jIndexObj = jArray.getJSONObject(i);
                        try {
                            if (jIndexObj != null) {
                                Question question = new Question();
                                // A missing or non-object "TestInformation" throws here and skips
                                // only this entry, because it is inside the per-entry try.
                                JSONObject jTestInformation = jIndexObj.getJSONObject("TestInformation");
                                if (jTestInformation != null) {
                                    question.setTestInformationID(jTestInformation.has("id") ? jTestInformation.getString("id") : "");

                                    if (AppUtils.stringNotEmpty(question.getTestInformationID())) {

                                        question.setTestName(jTestInformation.has("name") ? jTestInformation.getString("name") : "");
                                        question.setTestScheduleDate(jTestInformation.has("test_scheduled_date") ? jTestInformation.getString("test_scheduled_date") : "");
                                        question.setTestIsConfidential(jTestInformation.has("is_confidential") ? jTestInformation.getString("is_confidential") : "");
                                        question.setTestNoOfQuestions(jTestInformation.has("question_count") ? jTestInformation.getString("question_count") : "");
                                        // getJSONObject throws when "TestSetting" is absent, so
                                        // the whole question is dropped at this point even though
                                        // its information fields were already filled.
                                        JSONObject jTestSetting = jIndexObj.getJSONObject("TestSetting");
                                        if (jTestSetting != null) {
                                            question.setTestIsTimeBound(jTestSetting.has("is_time_bound") ? jTestSetting.getString("is_time_bound") : "");
                                            question.setTestTimeDuration(jTestSetting.has("time_duration") ? jTestSetting.getString("time_duration") : "");
                                        }
                                        mQuestions.add(question);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mQuestions = null;
        }
        return mQuestions;
    }


    /**
     * Returns null when "TestSetting" is absent or the input cannot be parsed. The bean is created
     * as soon as the key exists, but a non-object value still ends in null via the outer catch.
     */
    public static OnlineTestSetting parseExamInfo(@NonNull final String jsonInput) {
        OnlineTestSetting mOnlineTestSetting = null;
        try {
            JSONObject jMainObjet = new JSONObject(jsonInput);
            if (jMainObjet != null) {
                if (jMainObjet.has("TestSetting")) {
                    mOnlineTestSetting = new OnlineTestSetting();
                    JSONObject jTestSetting = jMainObjet.getJSONObject("TestSetting");
                    if (jTestSetting != null) {

                        // Records (Test Information)
                        if (jMainObjet.has("TestInformation")) {
                            JSONObject jTestInformation = jMainObjet.getJSONObject("TestInformation");
                            if (jTestInformation != null) {
                                mOnlineTestSetting.setTestInfoID(jTestInformation.has("id") ? jTestInformation.getString("id") : "");
                                mOnlineTestSetting.setTestName(jTestInformation.has("name") ? jTestInformation.getString("name") : "");
                                // This is the only field here defaulting to "no" instead of an
                                // empty string.
                                mOnlineTestSetting.setIsMutilAttempt(jTestInformation.has("is_multiple_attempt") ? jTestInformation.getString("is_multiple_attempt") : "no");

                            }
                        }

                        mOnlineTestSetting.setIsQuesHaveSameScore(jTestSetting.has("is_same_score") ? jTestSetting.getString("is_same_score") : "");
                        mOnlineTestSetting.setQuestionScore(jTestSetting.has("score") ? jTestSetting.getString("score") : "");
                        mOnlineTestSetting.setIsQuesHaveNegMarking(jTestSetting.has("is_negative_marking") ? jTestSetting.getString("is_negative_marking") : "");
                        mOnlineTestSetting.setNegativeMark(jTestSetting.has("negative_mark") ? jTestSetting.getString("negative_mark") : "");
                        mOnlineTestSetting.setIsQuesHaveNegMarkingForAll(jTestSetting.has("is_negative_mark_same_for_all") ? jTestSetting.getString("is_negative_mark_same_for_all") : "");
                        mOnlineTestSetting.setIsCorrectAnswerDisplayAtEndOfTest(jTestSetting.has("show_correct_answer_end_test") ? jTestSetting.getString("show_correct_answer_end_test") : "");
                        mOnlineTestSetting.setIsCorrectAnswerDisplayAtEndOfQuestion(jTestSetting.has("show_correct_answer_end_question") ? jTestSetting.getString("show_correct_answer_end_question") : "");
                        mOnlineTestSetting.setTestCanBeAttemptedAnyTime(jTestSetting.has("is_test_attempt_any_time") ? jTestSetting.getString("is_test_attempt_any_time") : "");
                        mOnlineTestSetting.setTestIsTimeBound(jTestSetting.has("is_time_bound") ? jTestSetting.getString("is_time_bound") : "");
                        mOnlineTestSetting.setTestTime(jTestSetting.has("time_duration") ? jTestSetting.getString("time_duration") : "");
                        mOnlineTestSetting.setShuffleTestQuestions(jTestSetting.has("is_shuffle") ? jTestSetting.getString("is_shuffle") : "");
                        mOnlineTestSetting.setCanGoBackToPrevQuestions(jTestSetting.has("is_can_go_back") ? jTestSetting.getString("is_can_go_back") : "");
                        mOnlineTestSetting.setGradesAreGivenAtTheEndOftheTest(jTestSetting.has("show_grades_end_test") ? jTestSetting.getString("show_grades_end_test") : "");
                        mOnlineTestSetting.setCanSeeHintsOfQuestions(jTestSetting.has("show_hints_for_question") ? jTestSetting.getString("show_hints_for_question") : "");
                        mOnlineTestSetting.setAllQuestionAreCompulsoryToAnswer(jTestSetting.has("is_all_question_compulsory") ? jTestSetting.getString("is_all_question_compulsory") : "");
                        mOnlineTestSetting.setQuestionCount(jTestSetting.has("question_count") ? jTestSetting.getString("question_count") : "");
                        try {
                            // A missing attempt_count parses as 0. Empty, non-numeric or
                            // int-overflowing text throws NumberFormatException and is also stored
                            // as 0.
                            mOnlineTestSetting.setTestAttemptCount(Integer.parseInt(jTestSetting.has("attempt_count") ? jTestSetting.getString("attempt_count") : "0"));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            mOnlineTestSetting.setTestAttemptCount(0);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mOnlineTestSetting = null;
        }
        return mOnlineTestSetting;
    }
}
