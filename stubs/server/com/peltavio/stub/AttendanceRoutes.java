package com.peltavio.stub;

import static com.peltavio.stub.Json.list;
import static com.peltavio.stub.Json.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Attendance: classes, sections, subjects, periods, students, marking, reports, absence reasons.
 * Each mark is one "attendance" row (student, class section, subject or "-1"/"", period or "",
 * date yyyy-MM-dd, status present/late/absent, check-in, reason id); a day's status is absent when
 * every mark of the day is, late when any is, else present.
 */
final class AttendanceRoutes {

    private static final Map<String, String> WORDS = Map.of("P", "present", "L", "late", "A", "absent",
            "present", "present", "late", "late", "absent", "absent");

    private AttendanceRoutes() {
    }

    static void register() {
        StubServer.route("/Abin/GetStudentDetailsForOfflineAttendance", r -> {
            List<Object> rows = list();
            for (Map<String, Object> css : Store.table("class_section_subjects")) {
                for (Map<String, Object> s : students(css.get("class_section_id"))) {
                    List<String[]> register = register(Store.s(s, "id"), Store.s(css, "id"));
                    List<Object> marks = list();
                    List<Object> dates = list();
                    for (String[] day : register) {
                        marks.add(day[1]);
                        dates.add(day[0]);
                    }
                    rows.add(obj("studentRollNo", s.get("id"), "studentName", s.get("name"), "studentId", s.get("id"),
                            "classSectionSubjectId", css.get("id"), "classSectionId", css.get("class_section_id"),
                            "classSectionName", classSectionName(css.get("class_section_id")),
                            "subjectName", Store.s(Store.byId("subjects", css.get("subject_id")), "name"),
                            "attendanceRegister", marks, "attendanceRegisterDates", dates,
                            "studentProfilePhoto", s.get("profile_photo")));
                }
            }
            return obj("isOk", true, "responseObject", rows);
        });
        StubServer.route("/Abin/GetTeacherClassSectionSubjectDetailsForOfflineAttendance", r -> {
            List<Object> rows = list();
            for (Map<String, Object> css : taught(r.get("userId"))) {
                Map<String, Object> cs = Store.byId("class_sections", css.get("class_section_id"));
                rows.add(obj("classId", cs.get("class_id"), "className", Store.s(Store.byId("classes", cs.get("class_id")), "name"),
                        "classSectionId", cs.get("id"), "sectionName", Store.s(Store.byId("sections", cs.get("section_id")), "name"),
                        "classSectionSubjectId", css.get("id"), "subjectId", css.get("subject_id"),
                        "subjectName", Store.s(Store.byId("subjects", css.get("subject_id")), "name"),
                        "subjectCredits", css.get("credits")));
            }
            return obj("isOk", true, "responseObject", rows);
        });
        StubServer.route("/abin/getPeriods", r -> {
            List<Object> periods = list();
            for (Map<String, Object> p : Store.table("periods")) {
                periods.add(obj("periodId", p.get("id"), "periodName", p.get("name")));
            }
            return periods;
        });

        StubServer.route("/mobiles/app_get_classes", r -> {
            Map<String, Object> answer = obj("message", "1");
            for (Map<String, Object> c : classesOf(r.get("user_id"))) {
                answer.put(String.valueOf(answer.size() - 1), obj("Class", obj("id", c.get("id"), "name", c.get("name"), "school_id", School.SCHOOL_ID)));
            }
            return answer.size() == 1 ? "[]" : answer;
        });
        StubServer.route("/mobiles/app_get_sections", r -> {
            List<Object> sections = list();
            for (Map<String, Object> cs : classSectionsOf(r.get("user_id"), r.get("class_id"))) {
                sections.add(obj("section_id", cs.get("section_id"), "class_section_id", cs.get("id"),
                        "section_name", Store.s(Store.byId("sections", cs.get("section_id")), "name")));
            }
            return sections;
        });
        StubServer.route("/Fees/appGetClasses", r -> {
            List<Object> classes = list();
            for (Map<String, Object> c : classesOf(r.get("userId"))) {
                classes.add(obj("id", c.get("id"), "name", c.get("name")));
            }
            return obj("IsOk", true, "Response", classes);
        });
        StubServer.route("/Fees/appGetSections", r -> {
            List<Object> sections = list();
            for (Map<String, Object> cs : classSectionsOf(r.get("userId"), r.get("classId"))) {
                sections.add(obj("id", cs.get("id"), "name", Store.s(Store.byId("sections", cs.get("section_id")), "name")));
            }
            return obj("IsOk", true, "Response", sections);
        });
        StubServer.route("/abin/GetAttendanceSubjects", r -> {
            List<Object> subjects = list();
            for (Map<String, Object> css : Store.where("class_section_subjects", "class_section_id", r.get("classSectionId"))) {
                subjects.add(obj("subjectId", css.get("subject_id"), "classSectionSubjectId", css.get("id"),
                        "subjectName", Store.s(Store.byId("subjects", css.get("subject_id")), "name")));
            }
            return subjects;
        });

        StubServer.route("/mobiles/app_get_student_list", r -> {
            Map<String, Object> cs = classSection(r.get("class_id"), r.get("section_id"));
            String date = day(r.get("select_date"));
            List<Object> rows = list();
            for (Map<String, Object> s : cs == null ? List.<Map<String, Object>>of() : students(cs.get("id"))) {
                Map<String, Object> mark = first(Store.filter("attendance", a -> Store.s(a, "student_id").equals(Store.s(s, "id"))
                        && Store.s(a, "date").equals(date) && Store.s(a, "period_id").isEmpty()));
                rows.add(obj("id", s.get("id"), "name", s.get("name"), "user_type_id", s.get("user_type_id"),
                        "profile_photo", s.get("profile_photo"), "class_roll_no", s.get("id"), "class_id", cs.get("class_id"),
                        "class_section_id", cs.get("id"), "section_id", cs.get("section_id"),
                        "checkin", Store.s(mark, "checkin"), "attendance_date", date, "present_status", Store.s(mark, "status"),
                        "reason", reasonText(mark)));
            }
            return rows;
        });
        StubServer.route("/mobiles/app_get_absent_reason", r -> {
            List<Object> reasons = list();
            for (Map<String, Object> reason : Store.table("absent_reasons")) {
                reasons.add(obj("Attendance", obj("id", reason.get("id"), "absent_reason", reason.get("absent_reason"))));
            }
            return reasons;
        });
        StubServer.route("/api/take_attendance", AttendanceRoutes::take);
        StubServer.route("/abin/takeAttendance", AttendanceRoutes::take);
        StubServer.route("/api/ExecuteIllusionAttendance", r -> obj("isOk", true, "responseObject",
                Store.where("attendance", "status", "absent").size()));
        StubServer.route("/abin/AttendanceUploadCheck", r -> {
            boolean exists = false;
            for (JsonElement e : JsonParser.parseString(r.get("jsonData")).getAsJsonArray()) {
                JsonObject q = e.getAsJsonObject();
                String css = q.get("classSectionSubjectId").getAsString();
                exists |= !Store.filter("attendance", a -> Store.s(a, "period_id").equals(q.get("periodId").getAsString())
                        && Store.s(a, "date").equals(day(q.get("attendanceDate").getAsString()))
                        && ("-1".equals(css) || Store.s(a, "class_section_subject_id").equals(css))).isEmpty();
            }
            return obj("isOk", true, "responseObject", obj("doesAttendanceExist", exists));
        });
        StubServer.route("/abin/getStudentAttendanceList", r -> {
            JsonObject q = JsonParser.parseString(r.get("json")).getAsJsonObject();
            boolean advanced = q.has("isAdvanced") && q.get("isAdvanced").getAsBoolean();
            String date = day(q.get("date").getAsString());
            List<Object> rows = list();
            for (JsonElement id : q.getAsJsonArray("class_section_subject_id")) {
                Map<String, Object> css = Store.byId("class_section_subjects", id.getAsString());
                for (Map<String, Object> s : css == null ? List.<Map<String, Object>>of() : students(css.get("class_section_id"))) {
                    List<Object> periods = list();
                    List<Object> status = list();
                    for (JsonElement p : q.getAsJsonArray("periods")) {
                        Map<String, Object> mark = first(Store.filter("attendance", a -> Store.s(a, "student_id").equals(Store.s(s, "id"))
                                && Store.s(a, "date").equals(date) && Store.s(a, "period_id").equals(p.getAsString())
                                && (!advanced || Store.s(a, "class_section_subject_id").equals(Store.s(css, "id")))));
                        periods.add(p.getAsString());
                        status.add(mark == null ? "U" : Store.s(mark, "status").substring(0, 1).toUpperCase());
                    }
                    List<Object> register = list();
                    for (String[] d : register(Store.s(s, "id"), advanced ? Store.s(css, "id") : null)) {
                        register.add(d[1]);
                    }
                    rows.add(obj("studentId", s.get("id"), "studentName", s.get("name"), "studentRollNo", s.get("id"),
                            "studentProfilePhoto", s.get("profile_photo"),
                            "studentClassSectionSubjectName", classSectionName(css.get("class_section_id")),
                            "studentClassSectionSubjectId", css.get("id"), "periods", periods, "presentStatus", status,
                            "attendanceRegister", register));
                }
            }
            return obj("isOk", true, "responseObject", rows);
        });

        StubServer.route("/abin/getAbsentee", r -> {
            Map<String, List<String>> periods = new TreeMap<>();
            for (Map<String, Object> a : Store.filter("attendance", a -> Store.s(a, "class_section_subject_id").equals(r.get("classSectionSubjectId"))
                    && Store.s(a, "date").equals(day(r.get("date"))) && "absent".equals(a.get("status")))) {
                periods.computeIfAbsent(Store.s(a, "student_id"), k -> new ArrayList<>()).add(Store.s(Store.byId("periods", a.get("period_id")), "name"));
            }
            List<Object> rows = list();
            for (Map.Entry<String, List<String>> e : periods.entrySet()) {
                Map<String, Object> s = Store.byId("users", e.getKey());
                rows.add(obj("classRollNo", s.get("id"), "Period", String.join(", ", e.getValue()), "profilePhoto", photo(s),
                        "studentName", s.get("name"), "ClassSectionSubjectId", r.get("classSectionSubjectId"),
                        "studentId", Long.parseLong(e.getKey()), "periodList", e.getValue()));
            }
            return obj("isOk", true, "message", rows.size() + " absent", "responseObject", rows);
        });
        StubServer.route("/AttendanceReport/fetchAbsenteeListForNormalAttendance", r -> {
            Map<String, Object> cs = Store.byId("class_sections", r.get("classSectionId"));
            List<Object> rows = list();
            if (cs != null && Store.s(cs, "class_id").equals(r.get("classId"))) {
                for (Map<String, Object> s : students(cs.get("id"))) {
                    if (absentOn(Store.s(s, "id"), day(r.get("date")))) {
                        rows.add(obj("studentId", Integer.parseInt(Store.s(s, "id")), "studentName", s.get("name"),
                                "rollNumber", s.get("id"), "classSection", classSectionName(cs.get("id")), "profilePhoto", photo(s)));
                    }
                }
            }
            return obj("isOk", true, "responseObject", rows);
        });

        StubServer.route("/mobiles/app_student_list_attendance_report", r -> classReport(r, false));
        StubServer.route("/abin/getStudentListAttendanceReport", r -> classReport(r, true));
        StubServer.route("/mobiles/fetchAttendanceReport", AttendanceRoutes::studentReport);
        StubServer.route("/mobiles/fetchAdvanceAttendanceReport", AttendanceRoutes::studentReport);
        StubServer.route("/mobiles/app_get_child_attendance", r -> {
            String child = "5".equals(r.get("user_type_id")) ? r.get("parent_id") : Store.s(AccountRoutes.childOf(r.get("parent_id")), "id");
            Map<String, List<Map<String, Object>>> days = new TreeMap<>();
            for (Map<String, Object> a : marks(child, day(r.get("from_date")), day(r.get("to_date")), null)) {
                days.computeIfAbsent(Store.s(a, "date"), k -> new ArrayList<>()).add(a);
            }
            Map<String, Object> answer = obj("message", "1");
            Map<String, Object> s = Store.byId("users", child);
            for (List<Map<String, Object>> marks : days.values()) {
                Map<String, Object> a = marks.get(0);
                String reason = "";
                for (Map<String, Object> m : marks) {
                    reason = reason.isEmpty() ? reasonText(m) : reason;
                }
                answer.put(String.valueOf(answer.size() - 1), obj("UserAttendance", obj("user_id", child, "id", a.get("id"),
                        "name", s.get("name"), "user_type_id", "5", "profile_photo", s.get("profile_photo"), "class_roll_no", child,
                        "class_id", a.get("class_id"), "class_section_id", a.get("class_section_id"),
                        "class_section_subject_id", a.get("class_section_subject_id"), "section_id", "", "teacher_id", a.get("teacher_id"),
                        "checkin", a.get("checkin"), "attendance_date", a.get("date"), "present_status", dayStatus(marks), "reason", reason)));
            }
            return answer;
        });
        StubServer.route("/api/parent_change_reason", r -> {
            Map<String, Object> mark = Store.byId("attendance", r.get("user_attendance_id"));
            String student = Store.s(mark, "student_id");
            Map<String, Object> child = AccountRoutes.childOf(r.get("user_id"));
            if (mark == null || Store.byId("absent_reasons", r.get("reason")) == null
                    || !(student.equals(r.get("user_id")) || student.equals(Store.s(child, "id")))) {
                return obj("message", "0");
            }
            for (Map<String, Object> a : marks(student, Store.s(mark, "date"), Store.s(mark, "date"), null)) {
                if ("absent".equals(a.get("status"))) {
                    a.put("reason", r.get("reason"));
                }
            }
            return obj("message", "1");
        });
    }

    static void seed() {
        Store.insert("absent_reasons", obj("id", "1", "absent_reason", "Sick"));
        Store.insert("absent_reasons", obj("id", "2", "absent_reason", "Family function"));
        Store.insert("absent_reasons", obj("id", "3", "absent_reason", "Travelling"));
        for (Map<String, Object> css : Store.table("class_section_subjects")) {
            css.put("credits", "1");
        }
    }

    /** Both uploads: a word per student (normal mode) or a letter per period (by period, advanced). */
    private static Object take(StubServer.Request r) {
        JsonObject data = JsonParser.parseString(r.get("json_data")).getAsJsonObject();
        int marked = 0;
        for (JsonElement e : data.getAsJsonArray("UserAttendance")) {
            JsonObject a = e.getAsJsonObject();
            JsonElement status = a.get("present_status");
            JsonArray periods = a.has("periods") ? a.getAsJsonArray("periods") : new JsonArray();
            for (int i = 0; i < (status.isJsonArray() ? Math.min(status.getAsJsonArray().size(), periods.size()) : 1); i++) {
                String word = WORDS.get(status.isJsonArray() ? status.getAsJsonArray().get(i).getAsString() : status.getAsString());
                if (word != null) {
                    mark(a, status.isJsonArray() ? periods.get(i).getAsString() : "", word, text(data, "teacher_id"));
                    marked++;
                }
            }
        }
        return obj("message", "1", "isOk", true, "responseObject", marked);
    }

    /** Replaces the student's mark for that day, period and subject. */
    private static void mark(JsonObject a, String period, String word, String teacher) {
        String student = text(a, "user_id");
        String date = day(text(a, "attendance_date"));
        String css = text(a, "class_section_subject_id");
        Store.remove("attendance", m -> Store.s(m, "student_id").equals(student) && Store.s(m, "date").equals(date)
                && Store.s(m, "period_id").equals(period) && Store.s(m, "class_section_subject_id").equals(css));
        Store.insert("attendance", obj("student_id", student, "class_id", text(a, "class_id"),
                "class_section_id", text(a, "class_section_id"), "class_section_subject_id", css, "period_id", period,
                "date", date, "status", word, "checkin", text(a, "checkin"), "reason", text(a, "reason"), "teacher_id", teacher));
    }

    /** The students of a class section, each with the day counts of the range asked for. */
    private static Object classReport(StubServer.Request r, boolean advanced) {
        List<Object> rows = list();
        for (Map<String, Object> s : students(r.get("class_section_id"))) {
            int[] days = count(marks(Store.s(s, "id"), day(r.get("from_date")), day(r.get("to_date")), r.get("class_section_subject_id")));
            rows.add(advanced
                    ? obj("message", "1", "userId", s.get("id"), "name", s.get("name"), "profilePhoto", s.get("profile_photo"),
                    "userTypeId", "5", "classRollNo", s.get("id"), "absentDays", days[2], "presentDays", days[0], "lateDays", days[1])
                    : obj("message", "1", "user_id", s.get("id"), "name", s.get("name"), "profile_photo", s.get("profile_photo"),
                    "user_type_id", "5", "class_roll_no", s.get("id"), "absent_days", days[2], "present_days", days[0], "late_days", days[1]));
        }
        return rows;
    }

    /** One student's day counts and shares over a range. */
    private static Object studentReport(StubServer.Request r) {
        int[] days = count(marks(r.get("student_id"), day(r.get("start_date")), day(r.get("end_date")), r.get("class_section_subject_id")));
        int total = days[0] + days[1] + days[2];
        return obj("isOk", true, "responseObject", obj("totalDays", total, "presentDays", days[0], "lateDays", days[1],
                "absentDays", days[2], "presentPercentage", share(days[0], total), "latePercentage", share(days[1], total),
                "absentPercentage", share(days[2], total)));
    }

    private static float share(int days, int total) {
        return total == 0 ? 0 : 100f * days / total;
    }

    /** Whether the student's day (yyyy-MM-dd) is absent: every mark of it is. */
    static boolean absentOn(String student, String date) {
        return "absent".equals(dayStatus(marks(student, date, date, null)));
    }

    /** Present, late and absent days among the marks. */
    private static int[] count(List<Map<String, Object>> marks) {
        Map<String, List<Map<String, Object>>> days = byDay(marks);
        int[] counts = new int[3];
        for (List<Map<String, Object>> day : days.values()) {
            counts[List.of("present", "late", "absent").indexOf(dayStatus(day))]++;
        }
        return counts;
    }

    /** The last seven days' letters of a student (in one subject when given), newest first, as [date, letter]. */
    private static List<String[]> register(String student, String css) {
        List<String[]> register = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> e : byDay(marks(student, "", "9999", css)).entrySet()) {
            register.add(0, new String[]{e.getKey(), dayStatus(e.getValue()).substring(0, 1).toUpperCase()});
        }
        return register.size() > 7 ? register.subList(0, 7) : register;
    }

    private static Map<String, List<Map<String, Object>>> byDay(List<Map<String, Object>> marks) {
        Map<String, List<Map<String, Object>>> days = new TreeMap<>();
        for (Map<String, Object> a : marks) {
            days.computeIfAbsent(Store.s(a, "date"), k -> new ArrayList<>()).add(a);
        }
        return days;
    }

    private static String dayStatus(List<Map<String, Object>> marks) {
        if (marks.isEmpty()) {
            return "";
        }
        boolean late = false;
        boolean absent = true;
        for (Map<String, Object> a : marks) {
            late |= "late".equals(a.get("status"));
            absent &= "absent".equals(a.get("status"));
        }
        return absent ? "absent" : late ? "late" : "present";
    }

    /** A student's marks between two yyyy-MM-dd days, in one subject (or taken by period) when one is given. */
    private static List<Map<String, Object>> marks(String student, String from, String to, String css) {
        return Store.filter("attendance", a -> Store.s(a, "student_id").equals(student)
                && Store.s(a, "date").compareTo(from) >= 0 && Store.s(a, "date").compareTo(to) <= 0
                && (css == null || css.isEmpty() || List.of(css, "-1").contains(Store.s(a, "class_section_subject_id"))));
    }

    /** A teacher's subjects; everyone else reaches all of them. */
    private static List<Map<String, Object>> taught(String userId) {
        return "4".equals(School.typeOf(userId)) ? Store.where("class_section_subjects", "teacher_id", userId)
                : Store.table("class_section_subjects");
    }

    private static List<Map<String, Object>> classSectionsOf(String userId, String classId) {
        Map<String, Map<String, Object>> sections = new LinkedHashMap<>();
        for (Map<String, Object> css : taught(userId)) {
            Map<String, Object> cs = Store.byId("class_sections", css.get("class_section_id"));
            if (classId == null || Store.s(cs, "class_id").equals(classId)) {
                sections.put(Store.s(cs, "id"), cs);
            }
        }
        return new ArrayList<>(sections.values());
    }

    private static List<Map<String, Object>> classesOf(String userId) {
        Map<String, Map<String, Object>> classes = new LinkedHashMap<>();
        for (Map<String, Object> cs : classSectionsOf(userId, null)) {
            classes.put(Store.s(cs, "class_id"), Store.byId("classes", cs.get("class_id")));
        }
        return new ArrayList<>(classes.values());
    }

    private static Map<String, Object> classSection(String classId, String sectionId) {
        return first(Store.filter("class_sections", cs -> Store.s(cs, "class_id").equals(classId) && Store.s(cs, "section_id").equals(sectionId)));
    }

    private static List<Map<String, Object>> students(Object classSectionId) {
        return Store.filter("users", u -> "5".equals(u.get("user_type_id")) && Store.s(u, "class_section_id").equals(String.valueOf(classSectionId)));
    }

    private static String classSectionName(Object classSectionId) {
        Map<String, Object> cs = Store.byId("class_sections", classSectionId);
        return Store.s(Store.byId("classes", cs.get("class_id")), "name") + " " + Store.s(Store.byId("sections", cs.get("section_id")), "name");
    }

    private static String reasonText(Map<String, Object> mark) {
        return Store.s(Store.byId("absent_reasons", Store.s(mark, "reason")), "absent_reason");
    }

    private static Object photo(Map<String, Object> user) {
        return Store.s(user, "profile_photo").isEmpty() ? null : user.get("profile_photo");
    }

    private static Map<String, Object> first(List<Map<String, Object>> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** A day as yyyy-MM-dd, from that form or from dd-MM-yyyy. */
    private static String day(String date) {
        return date != null && date.matches("\\d\\d-\\d\\d-\\d{4}") ? date.substring(6) + "-" + date.substring(3, 5) + "-" + date.substring(0, 2)
                : date == null ? "" : date;
    }
}
