package com.peltavio.stub;

import static com.peltavio.stub.Json.list;
import static com.peltavio.stub.Json.obj;
import static com.peltavio.stub.Store.s;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Timetables: one slot ("timetable") per class section, day and period, with the subject and teacher given
 * to it (none yet when the subject is ""). The weekly, the teacher's and the legacy timetables read the
 * same slots; the legacy one gives a subject to an empty slot. Also the class sections a teacher teaches,
 * which the app keeps offline (shared with attendance).
 */
final class TimetableRoutes {

    static final String[] DAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    private TimetableRoutes() {
    }

    static void register() {
        StubServer.route("V2Api/fetchClassSectionIdForUser", r -> {
            JsonObject in = JsonParser.parseString(r.body).getAsJsonObject();
            Map<String, Object> student = Store.byId("users", ExamRoutes.studentOf(in.get("userId").getAsString()));
            return student == null || s(student, "class_section_id").isEmpty() ? obj("isOk", false)
                    : obj("isOk", true, "responseObject", obj("classSectionId", student.get("class_section_id")));
        });
        StubServer.route("TimeTables/fetchTimeTableForClassSection", r -> {
            JsonObject in = JsonParser.parseString(r.body).getAsJsonObject();
            String cs = in.get("classSectionId").getAsString();
            if ("0".equals(cs) || cs.isEmpty()) {
                cs = s(Store.byId("users", ExamRoutes.studentOf(in.get("userId").getAsString())), "class_section_id");
            }
            String classSection = cs;
            return week(slot -> s(slot, "class_section_id").equals(classSection), false);
        });
        StubServer.route("TimeTables/fetchTimeTableForTeacher", r -> {
            String teacher = JsonParser.parseString(r.body).getAsJsonObject().get("userId").getAsString();
            return week(slot -> s(slot, "teacher_id").equals(teacher), true);
        });
        StubServer.route("/mobiles/app_get_classes_for_timetable", r -> {
            List<Object> classes = list();
            for (Object c : SheetRoutes.classesOf(r.get("user_id"))) {
                classes.add(c);
            }
            return classes;
        });
        StubServer.route("/mobiles/app_get_sections_for_timetable", r -> {
            List<Object> sections = list();
            for (Map<String, Object> cs : SheetRoutes.classSections(r.get("class_id"), r.get("user_id"))) {
                sections.add(obj("Section", obj("id", cs.get("section_id"), "class_section_id", cs.get("id"),
                        "name", s(Store.byId("sections", cs.get("section_id")), "name"))));
            }
            return sections;
        });
        StubServer.route("/mobiles/app_get_timetable", r -> legacy(r.get("class_section_id")));
        StubServer.route("/mobiles/app_student_timetable", r ->
                legacy(s(Store.byId("users", r.get("user_id")), "class_section_id")));
        StubServer.route("/mobiles/app_parent_timetable", r ->
                legacy(s(Store.byId("users", ExamRoutes.studentOf(r.get("user_id"))), "class_section_id")));
        StubServer.route("/mobiles/app_show_subjects", r -> {
            List<Object> answer = list();
            for (Map<String, Object> css : Store.where("class_section_subjects", "class_section_id", r.get("class_section_id"))) {
                if ("3".equals(r.get("user_type_id"))) {
                    Map<String, Object> teacher = Store.byId("users", css.get("teacher_id"));
                    if (!answer.contains(obj("id", teacher.get("id"), "name", teacher.get("name")))) {
                        answer.add(obj("id", teacher.get("id"), "name", teacher.get("name")));
                    }
                } else if (s(css, "teacher_id").equals(r.get("user_id"))) {
                    answer.add(obj("id", css.get("subject_id"), "subject", s(Store.byId("subjects", css.get("subject_id")), "name")));
                }
            }
            return answer;
        });
        StubServer.route("/mobiles/app_select_subject_for_teacher", r -> {
            List<Object> subjects = list();
            for (Map<String, Object> css : Store.where("class_section_subjects", "class_section_id", r.get("class_section_id"))) {
                if (s(css, "teacher_id").equals(r.get("teacher_id"))) {
                    subjects.add(obj("id", css.get("subject_id"), "subject", s(Store.byId("subjects", css.get("subject_id")), "name")));
                }
            }
            return subjects;
        });
        StubServer.route("/mobiles/app_save_subject", r -> {
            Map<String, Object> slot = Store.byId("timetable", r.get("time_table_detail_id"));
            String teacher = "3".equals(r.get("user_type_id")) ? r.get("teacher_id", "") : r.get("user_id");
            boolean teaches = slot != null && !Store.filter("class_section_subjects", css -> s(css, "class_section_id")
                    .equals(s(slot, "class_section_id")) && s(css, "subject_id").equals(r.get("subject_id"))
                    && s(css, "teacher_id").equals(teacher)).isEmpty();
            if (!teaches || !s(slot, "subject_id").isEmpty()) {
                return obj("message", teaches ? "0" : "-101");
            }
            slot.put("subject_id", r.get("subject_id"));
            slot.put("teacher_id", teacher);
            return obj("message", "1", "subject_name", s(Store.byId("subjects", r.get("subject_id")), "name"),
                    "teacher_name", s(Store.byId("users", teacher), "name"), "subject_id", r.get("subject_id"), "teacher_id", teacher);
        });
    }

    /** Each class section's week: its subjects in turn over the periods of each day; the last slot of Monday is left free. */
    static void seed() {
        for (Map<String, Object> cs : Store.table("class_sections")) {
            List<Map<String, Object>> subjects = Store.where("class_section_subjects", "class_section_id", cs.get("id"));
            int turn = 0;
            for (String day : DAYS) {
                for (Map<String, Object> period : Store.table("periods")) {
                    Map<String, Object> css = subjects.get(turn++ % subjects.size());
                    boolean free = day.equals("Monday") && s(period, "id").equals("4");
                    Store.insert("timetable", obj("class_section_id", cs.get("id"), "day", day, "period", period.get("id"),
                            "subject_id", free ? "" : css.get("subject_id"), "teacher_id", free ? "" : css.get("teacher_id")));
                }
            }
        }
    }

    /** The weekly form: the periods with their times, and each day's subjects and teachers by period. */
    private static Map<String, Object> week(Predicate<Map<String, Object>> mine, boolean teacher) {
        List<Object> periods = list();
        for (Map<String, Object> p : Store.table("periods")) {
            periods.add(obj("periodName", p.get("name"), "timePeriod", p.get("start_time") + " - " + p.get("end_time")));
        }
        List<Object> days = list();
        for (String day : DAYS) {
            List<Object> subjects = list();
            for (Map<String, Object> p : Store.table("periods")) {
                List<Map<String, Object>> slots = Store.filter("timetable", slot -> mine.test(slot)
                        && s(slot, "day").equals(day) && s(slot, "period").equals(s(p, "id")));
                Map<String, Object> slot = slots.isEmpty() ? null : slots.get(0);
                String subject = s(Store.byId("subjects", s(slot, "subject_id")), "name");
                if (teacher && slot != null) {
                    Map<String, Object> cs = Store.byId("class_sections", slot.get("class_section_id"));
                    subject += " (" + s(Store.byId("classes", cs.get("class_id")), "name") + " "
                            + s(Store.byId("sections", cs.get("section_id")), "name") + ")";
                }
                subjects.add(obj("subjectName", subject, "teacherName", s(Store.byId("users", s(slot, "teacher_id")), "name")));
            }
            days.add(obj("dayOfTheWeek", day, "subjectList", subjects));
        }
        return obj("isOk", true, "responseObject", obj("periodDetailsList", periods, "listOfDays", days));
    }

    /** The legacy form: "message", the period times and the class section's slots under "0", "1", ... */
    private static Map<String, Object> legacy(String classSectionId) {
        List<Object> time = list();
        for (Map<String, Object> p : Store.table("periods")) {
            time.add(obj("period_lunch", p.get("id"), "is_lunch", "0", "start_time", p.get("start_time"), "end_time", p.get("end_time")));
        }
        Map<String, Object> answer = obj("message", "1", "time", time);
        int i = 0;
        for (Map<String, Object> slot : Store.where("timetable", "class_section_id", classSectionId)) {
            answer.put(String.valueOf(i++), obj("day", slot.get("day"), "time_table_detail_id", slot.get("id"),
                    "time_table_id", classSectionId, "period", slot.get("period"),
                    "subject", s(Store.byId("subjects", s(slot, "subject_id")), "name"),
                    "teacher", s(Store.byId("users", s(slot, "teacher_id")), "name"), "teacher_id", slot.get("teacher_id"), "time", time));
        }
        return answer;
    }
}
