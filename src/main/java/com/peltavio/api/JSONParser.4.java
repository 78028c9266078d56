package com.peltavio.api;
import android.support.annotation.NonNull;
import android.util.Log;

import com.peltavio.activities.MainActivity;
import com.peltavio.bean.AdvanceAttendanceInfo;
import com.peltavio.bean.AttendanceInfo;
import com.peltavio.bean.Section;
import com.peltavio.database.PeltavioDataBaseAdapter;
import com.peltavio.util.AppUtils;
import com.peltavio.vModel.Period;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static parsers that turn server JSON into attendance, class and section beans. Most methods
 * return null when the whole response cannot be parsed. A bad single item is usually skipped, but
 * some methods let it null the whole list.
 */
public final class JSONParser {

    private static PeltavioDataBaseAdapter peltavioDataBaseAdapter;

    public static ArrayList<com.peltavio.bean.Class> parseClassesForTimeTable(String jsonInput) {

        ArrayList<com.peltavio.bean.Class> classArrayList = null;
        try {
            final JSONArray jMainArray = new JSONArray(jsonInput);
            if (jMainArray != null) {
                final int len = jMainArray.length();
                // An empty array returns null, not an empty list, so callers must handle null for
                // both bad input and no data.
                if (len > 0) {
                    classArrayList = new ArrayList<>();
                    for (int i = 0; i < len; i++) {
                        try {
                            final JSONObject jIndexParent = jMainArray.getJSONObject(i);
                            if (jIndexParent != null) {
                                // getJSONObject throws when "Class" is missing. The inner catch
                                // then skips only that element.
                                final JSONObject jClass = jIndexParent.getJSONObject("Class");
                                if (jClass != null) {
                                    final com.peltavio.bean.Class vc = new com.peltavio.bean.Class();
                                    vc.setClassID(jClass.has("id") ? jClass.getString("id") : "");
                                    vc.setClassName(jClass.has("name") ? jClass.getString("name") : "");
                                    vc.setSchoolID(jClass.has("school_id") ? jClass.getString("school_id") : "");
                                    classArrayList.add(vc);
                                }
                            }
                        } catch (JSONException jEx) {
                            jEx.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // The result is reset to null so that a list partly filled before the failure is never
            // returned.
            classArrayList = null;
        }
        return classArrayList;
    }

    public static ArrayList<Section> parseSectionsForTimeTable(String jsonInput) {

        ArrayList<Section> sectionArrayList = null;
        try {
            final JSONArray jMainArray = new JSONArray(jsonInput);
            final int len = jMainArray.length();
            // An empty array leaves the result null.
            if (len > 0) {
                sectionArrayList = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    try {
                        final JSONObject jIndexParent = jMainArray.optJSONObject(i);
                        if (jIndexParent != null) {
                            // Elements without a "Section" wrapper are skipped quietly, without
                            // reaching the catch.
                            if (jIndexParent.has("Section")) {
                                final JSONObject jSection = jIndexParent.getJSONObject("Section");
                                if (jSection != null) {
                                    final Section vs = new Section();
                                    vs.setSectionID(jSection.has("id") ? jSection.getString("id") : "");
                                    vs.setClassSectionID(jSection.has("class_section_id") ? jSection.getString("class_section_id") : "");
                                    vs.setSectionName(jSection.has("name") ? jSection.getString("name") : "");
                                    sectionArrayList.add(vs);
                                }
                            }
                        }
                    } catch (JSONException jEx) {
                        jEx.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // The result is reset to null so that a partial list is never returned.
            sectionArrayList = null;
        }
        return sectionArrayList;
    }

    public static ArrayList<Section> parseSections(String jsonInput) {

        ArrayList<Section> sectionArrayList = null;
        try {
            final JSONArray jMainArray = new JSONArray(jsonInput);
            final int len = jMainArray.length();
            // An empty array leaves the result null.
            if (len > 0) {
                sectionArrayList = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    try {
                        final JSONObject jIndexParent = jMainArray.optJSONObject(i);
                        if (jIndexParent != null) {
                            final Section vs = new Section();
                            // The section fields sit directly on each element here, under
                            // different key names than the nested "Section" form above.
                            vs.setSectionID(jIndexParent.has("section_id") ? jIndexParent.getString("section_id") : "");
                            vs.setClassSectionID(jIndexParent.has("class_section_id") ? jIndexParent.getString("class_section_id") : "");
                            vs.setSectionName(jIndexParent.has("section_name") ? jIndexParent.getString("section_name") : "");
                            sectionArrayList.add(vs);
                        }
                    } catch (JSONException jEx) {
                        jEx.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // The result is reset to null so that a partial list is never returned.
            sectionArrayList = null;
        }
        return sectionArrayList;
    }

    public static List<AttendanceInfo> parseAttdenceStausOfStudentsForTeacher(String serverResponse) {
        List<AttendanceInfo> attdenceList = null;
        try {
            JSONArray jArray = new JSONArray(serverResponse);

            if (jArray != null) {
                final int len = jArray.length();
                // Unlike the other array parsers, an empty array here gives an empty list, not
                // null.
                attdenceList = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    try {
                        final JSONObject jIndexObject = jArray.getJSONObject(i);
                        if (jIndexObject != null) {
                            final AttendanceInfo sa = new AttendanceInfo();
                            sa.setUserID(jIndexObject.has("id") ? jIndexObject.getString("id") : "");
                            // Records without a non-empty "id" are dropped, and none of their
                            // other fields are read.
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
                                // The same "checkin" value set above is logged again for each
                                // student.
                                AppUtils.error(new StringBuilder().append("Checkin Time (Parse):-")
                                        .append(jIndexObject.has("checkin") ? jIndexObject.getString("checkin") : "").toString());
                                sa.setSelectedDate(jIndexObject.has("attendance_date") ? jIndexObject.getString("attendance_date") : "");
                                sa.setAttendance(jIndexObject.has("present_status") ? jIndexObject.getString("present_status") : "");
                                sa.setAttdenceDescrpction(jIndexObject.has("reason") ? jIndexObject.getString("reason") : "");

                                // When start_hour or start_min is missing, the defaults are hour
                                // 10 and minute 0, which gives "10:00:00" below.
                                sa.setStartHour(jIndexObject.has("start_hour") ? jIndexObject.getInt("start_hour") : 10);
                                sa.setStartMin(jIndexObject.has("start_min") ? jIndexObject.getInt("start_min") : 0);
                                // Only the minutes are padded to two digits; the hour is not. Hour
                                // 9 and minute 5 give "9:05:00", and hour 14 and minute 30 give
                                // "14:30:00".
                                if (sa.getStartMin() > 9) {
                                    sa.setDefaultCheckInTime(sa.getStartHour() + ":" + sa.getStartMin() + ":00");
                                } else {
                                    sa.setDefaultCheckInTime(sa.getStartHour() + ":0" + sa.getStartMin() + ":00");
                                }

                                attdenceList.add(sa);
                            }
                        }
                    } catch (JSONException jEx) {
                        jEx.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // The result is reset to null so that a partial list is never returned.
            attdenceList = null;
        }
        return attdenceList;
    }

    public static List<AdvanceAttendanceInfo> parseAttendanceStatusForTeacher(String serverResponse,String subjectId, String date) {
        List<AdvanceAttendanceInfo> attdenceList = null;
        try {
            // The full response is written to the log at error level on every call.
            Log.e("LoadAttendance Response", serverResponse);
            // A new adapter is built on every call from MainActivity.mAct and kept in the static
            // field. That activity must exist before this parser runs.
            peltavioDataBaseAdapter = new PeltavioDataBaseAdapter(MainActivity.mAct);
            JSONObject jsonObject = new JSONObject(serverResponse);
            JSONArray jArray = jsonObject.getJSONArray("responseObject");

            if (jArray != null) {
                final int len = jArray.length();
                attdenceList = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    try {
                        final JSONObject jIndexObject = jArray.getJSONObject(i);
                        if (jIndexObject != null) {
                            // When the key is absent, the lookup is made with an empty string. The
                            // same id is stored on the bean later from the JSON.
                            com.peltavio.bean.Class classModel = peltavioDataBaseAdapter.fetchClassAndCSId(jIndexObject.has("studentClassSectionSubjectId") ? jIndexObject.getString("studentClassSectionSubjectId") : "");
                            final AdvanceAttendanceInfo sa = new AdvanceAttendanceInfo();
                            sa.setUserId(jIndexObject.has("studentId") ? jIndexObject.getString("studentId") : "");
                            // Students without a non-empty "studentId" are left out of the result.
                            if (AppUtils.stringNotEmpty(sa.getUserId())) {
                                // subjectId and date come from the caller and are the same on
                                // every returned record.
                                sa.setSubjectId(subjectId);
                                sa.setStudentName(jIndexObject.has("studentName") ? jIndexObject.getString("studentName") : "");
                                sa.setRollNumber(jIndexObject.has("studentRollNo") ? jIndexObject.getString("studentRollNo") : "");
                                sa.setUserProfile(jIndexObject.has("studentProfilePhoto") ? jIndexObject.getString("studentProfilePhoto") : "");
                                sa.setClassSectionName(jIndexObject.has("studentClassSectionSubjectName") ? jIndexObject.getString("studentClassSectionSubjectName") : "");
                                // A null classModel throws NullPointerException, which the
                                // per-item JSONException catch does not take. The outer catch then
                                // returns null for the whole call.
                                sa.setClassId(classModel.getClassID());
                                sa.setClassSectionId(classModel.getClassSectionId());
                                sa.setClassSectionSubjectId(jIndexObject.has("studentClassSectionSubjectId") ? jIndexObject.getString("studentClassSectionSubjectId") : "");
                                List<Period> periodList = new ArrayList<>();
                                if (jIndexObject.has("periods")) {
                                    JSONArray periods = jIndexObject.getJSONArray("periods");
                                    for (int j = 0; j < periods.length(); j++) {
                                        Period p = new Period();
                                        // Each period id is read with getString, so numeric ids
                                        // become their string form.
                                        p.setPeriodId(periods.getString(j));
                                        periodList.add(p);
                                    }
                                }
                                sa.setPeriodList(periodList);
                                List<String> status = new ArrayList<>();
                                if (jIndexObject.has("presentStatus")) {
                                    JSONArray presentStatus = jIndexObject.getJSONArray("presentStatus");
                                    for (int j = 0; j < presentStatus.length(); j++) {
                                        status.add(presentStatus.getString(j));
                                    }
                                }
                                sa.setAttedenceStatus(status);
                                List<String> register = new ArrayList<>();
                                // Unlike "periods" and "presentStatus", "attendanceRegister" is
                                // read without a has() check. A student without it throws
                                // JSONException, and the inner catch drops only that student.
                                JSONArray regist = jIndexObject.getJSONArray("attendanceRegister");
                                for (int j = 0; j < regist.length(); j++) {
                                    register.add(regist.getString(j));
                                }
                                sa.setAttendanceRegister(register);
                                sa.setDate(date);
                                attdenceList.add(sa);
                            }
                        }
                    } catch (JSONException jEx) {
                        jEx.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // This is reached by unparseable input, a missing "responseObject" array, or a runtime
            // exception inside the loop. The result is null in every one of these cases.
            attdenceList = null;
        }
        return attdenceList;
    }
    public static boolean parseHasAttendanceinfo(String serverResponse) {
        boolean hasData = false;
        // The full raw response is logged before parsing.
        AppUtils.error(serverResponse);
        try {
            JSONObject jObject = new JSONObject(serverResponse);
            if (jObject != null) {

               // A missing "responseObject" or "doesAttendanceExist", or a value that is not a
               // boolean, throws JSONException and ends up as false. org.json also accepts the
               // strings "true" and "false" here.
               hasData = jObject.getJSONObject("responseObject").getBoolean("doesAttendanceExist");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            hasData = false;
        }
        return hasData;
    }

    public static ArrayList<AttendanceInfo> parseClassSectionStudents(String serverResponse) {
        ArrayList<AttendanceInfo> attdenceList = null;
        try {
            JSONObject jObject = new JSONObject(serverResponse);
            if (jObject != null) {
                String status = "";
                if (jObject.has("message")) {
                    status = jObject.getString("message");
                }
                // Any "message" other than "1", including an absent one, leaves the result null.
                if ("1".equals(status)) {
                    // The object holds one "message" key plus items keyed "0", "1", and so on. For
                    // {"message":"1","0":{..},"1":{..}}, length() is 3, len is 2, and keys "0" and
                    // "1" are read. This relies on "message" being the only non-numeric key. Each
                    // further extra key makes len one larger, and the highest key read is then
                    // missing, so its lookup throws and that item is skipped.
                    final int len = jObject.length() - 1;
                    attdenceList = new ArrayList<>();
                    for (int i = 0; i < len; i++) {
                        try {
                            final JSONObject jIndexObject = jObject.getJSONObject("" + i);
                            if (jIndexObject != null) {
                                final JSONObject jUser = jIndexObject.getJSONObject("User");
                                if (jUser != null) {
                                    final AttendanceInfo sa = new AttendanceInfo();
                                    sa.setUserID(jUser.has("id") ? jUser.getString("id") : "");
                                    if (AppUtils.stringNotEmpty(sa.getUserID())) {
                                        AppUtils.debug(jUser.has("name") ? jUser.getString("name") : "");
                                        sa.setUserName(jUser.has("name") ? jUser.getString("name") : "");
                                        sa.setUserTypeID(jUser.has("user_type_id") ? jUser.getString("user_type_id") : "");
                                        sa.setUserProfile(jUser.has("profile_photo") ? jUser.getString("profile_photo") : "");
                                        sa.setRollNumber(jUser.has("class_roll_no") ? jUser.getString("class_roll_no") : "");
                                        attdenceList.add(sa);
                                    }
                                }
                            }
                        } catch (JSONException jEx) {
                            jEx.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            attdenceList = null;
        }
        return attdenceList;
    }

    public static ArrayList<AttendanceInfo> parseClassSectionStudentsReport(String serverResponse) {
        ArrayList<AttendanceInfo> attdenceList = null;
        try {
            final JSONArray jArray = new JSONArray(serverResponse);
            if (jArray != null) {
                final int len = jArray.length();
                if (len > 0) {
                    attdenceList = new ArrayList<>();
                    for (int i = 0; i < len; i++) {
                        // There is no per-item catch here. One element that is not an object, or
                        // whose "message" is not a string, makes the outer catch return null for
                        // the whole report.
                        final JSONObject jIndex = jArray.getJSONObject(i);
                        // Only elements whose own "message" is "1" are kept. Any others are
                        // dropped without logging.
                        if (jIndex != null && jIndex.has("message") && jIndex.getString("message").equals("1")) {
                            final AttendanceInfo attendance = new AttendanceInfo();
                            attendance.setUserID(jIndex.has("user_id") ? jIndex.getString("user_id") : "");
                            if (AppUtils.stringNotEmpty(attendance.getUserID())) {
                                attendance.setUserName(jIndex.has("name") ? jIndex.getString("name") : "");
                                attendance.setUserProfile(jIndex.has("profile_photo") ? jIndex.getString("profile_photo") : "");
                                attendance.setUserTypeID(jIndex.has("user_type_id") ? jIndex.getString("user_type_id") : "");
                                attendance.setRollNumber(jIndex.has("class_roll_no") ? jIndex.getString("class_roll_no") : "");
                                attendance.setAbsentDays(jIndex.has("absent_days") ? jIndex.getString("absent_days") : "");
                                attendance.setPresentDays(jIndex.has("present_days") ? jIndex.getString("present_days") : "");
                                attendance.setLateDays(jIndex.has("late_days") ? jIndex.getString("late_days") : "");
                                attdenceList.add(attendance);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            attdenceList = null;
        }
        return attdenceList;
    }

    public static ArrayList<AttendanceInfo> parseAdvanceClassSectionStudentsReport(String serverResponse) {
        ArrayList<AttendanceInfo> attdenceList = null;
        try {
            final JSONArray jArray = new JSONArray(serverResponse);
            if (jArray != null) {
                final int len = jArray.length();
                if (len > 0) {
                    attdenceList = new ArrayList<>();
                    for (int i = 0; i < len; i++) {
                        // As in the report above, any element that fails to parse nulls the whole
                        // list rather than skipping that element.
                        final JSONObject jIndex = jArray.getJSONObject(i);
                        // Same per-element "message" == "1" filter as the report above. The only
                        // difference is that this one uses camelCase keys.
                        if (jIndex != null && jIndex.has("message") && jIndex.getString("message").equals("1")) {
                            final AttendanceInfo attendance = new AttendanceInfo();
                            attendance.setUserID(jIndex.has("userId") ? jIndex.getString("userId") : "");
                            if (AppUtils.stringNotEmpty(attendance.getUserID())) {
                                attendance.setUserName(jIndex.has("name") ? jIndex.getString("name") : "");
                                attendance.setUserProfile(jIndex.has("profilePhoto") ? jIndex.getString("profilePhoto") : "");
                                attendance.setUserTypeID(jIndex.has("userTypeId") ? jIndex.getString("userTypeId") : "");
                                attendance.setRollNumber(jIndex.has("classRollNo") ? jIndex.getString("classRollNo") : "");
                                attendance.setAbsentDays(jIndex.has("absentDays") ? jIndex.getString("absentDays") : "");
                                attendance.setPresentDays(jIndex.has("presentDays") ? jIndex.getString("presentDays") : "");
                                attendance.setLateDays(jIndex.has("lateDays") ? jIndex.getString("lateDays") : "");
                                attdenceList.add(attendance);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            attdenceList = null;
        }
        return attdenceList;
    }

    public static List<AttendanceInfo> parseAttdenceStausOfStudentsForParent(String serverResponse) {
        List<AttendanceInfo> attdenceList = null;
        try {
            JSONObject jObject = new JSONObject(serverResponse);

            if (jObject != null) {
                // Same layout as the class-section student list: length() minus the "message" key
                // gives the number of numeric item keys. For example, {"message":"1","0":{..}}
                // gives len 1. This is worked out before the status check but only used after it.
                final int len = jObject.length() - 1;
                String status = "";
                if (jObject.has("message")) {
                    status = jObject.getString("message");
                }
                if ("1".equals(status)) {
                    attdenceList = new ArrayList<>();
                    for (int i = 0; i < len; i++) {
                        try {
                            final JSONObject jIndexObject = jObject.getJSONObject("" + i);
                            if (jIndexObject != null) {
                                final JSONObject jUserAttendance = jIndexObject.getJSONObject("UserAttendance");
                                if (jUserAttendance != null) {
                                    final AttendanceInfo sa = new AttendanceInfo();
                                    sa.setUserID(jUserAttendance.has("user_id") ? jUserAttendance.getString("user_id") : "");
                                    if (AppUtils.stringNotEmpty(sa.getUserID())) {
                                        sa.setAttnID(jUserAttendance.has("id") ? jUserAttendance.getString("id") : "");
                                        sa.setUserName(jUserAttendance.has("name") ? jUserAttendance.getString("name") : "");
                                        sa.setUserTypeID(jUserAttendance.has("user_type_id") ? jUserAttendance.getString("user_type_id") : "");
                                        sa.setUserProfile(jUserAttendance.has("profile_photo") ? jUserAttendance.getString("profile_photo") : "");
                                        sa.setRollNumber(jUserAttendance.has("class_roll_no") ? jUserAttendance.getString("class_roll_no") : "");
                                        sa.setClassID(jUserAttendance.has("class_id") ? jUserAttendance.getString("class_id") : "");
                                        sa.setClassSectionID(jUserAttendance.has("class_section_id") ? jUserAttendance.getString("class_section_id") : "");
                                        sa.setClassSectionSubjectId(jUserAttendance.has("class_section_subject_id") ? jUserAttendance.getString("class_section_subject_id") : "");
                                        sa.setSectionID(jUserAttendance.has("section_id") ? jUserAttendance.getString("section_id") : "");
                                        sa.setTeacherID(jUserAttendance.has("teacher_id") ? jUserAttendance.getString("teacher_id") : "");
                                        sa.setCheckinTime(jUserAttendance.has("checkin") ? jUserAttendance.getString("checkin") : "");
                                        sa.setSelectedDate(jUserAttendance.has("attendance_date") ? jUserAttendance.getString("attendance_date") : "");
                                        sa.setAttendance(jUserAttendance.has("present_status") ? jUserAttendance.getString("present_status") : "");
                                        sa.setAttdenceDescrpction(jUserAttendance.has("reason") ? jUserAttendance.getString("reason") : "");
                                        attdenceList.add(sa);
                                    }
                                }
                            }
                        } catch (JSONException jEx) {
                            jEx.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            attdenceList = null;
        }
        return attdenceList;
    }

    @NonNull
    public static String parseAttedanceSuccessStatus(String jsonInput) {

        // "0" is returned when the input cannot be parsed.
        String status = "0";
        try {
            final JSONObject jParentObj = new JSONObject(jsonInput);
            if (jParentObj != null) {
                // A parseable response without "message" returns "" rather than "0", so callers
                // see two different non-success values.
                status = jParentObj.has("message") ? jParentObj.getString("message") : "";
                AppUtils.debug(jParentObj.has("attendance_id") ? jParentObj.getString("attendance_id") : "");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            status = "0";
        }
        return status;
    }

}
