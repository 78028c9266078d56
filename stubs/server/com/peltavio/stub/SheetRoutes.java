package com.peltavio.stub;

import static com.peltavio.stub.Json.list;
import static com.peltavio.stub.Json.obj;
import static com.peltavio.stub.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Daily sheets: categories, questions, entries and reports. An entry ("daily_routines") is one answer of
 * one student to one question on a day; its answers are option ids, or the typed text of a text question.
 * The classes and sections a user picks from are answered here too (shared with attendance).
 */
final class SheetRoutes {

    private SheetRoutes() {
    }

    static void register() {
        StubServer.route("/mobiles/app_get_present_student_list", r -> {
            Map<String, Object> cs = classSection(r.get("class_id"), r.get("section_id"));
            LocalDate day = day(r.get("select_date"));
            return presentStudents(cs, day, day);
        });
        StubServer.route("/mobiles/app_get_present_student_list_range", r ->
                presentStudents(Store.byId("class_sections", r.get("class_section_id")), day(r.get("from_date")), day(r.get("to_date"))));
        StubServer.route("/mobiles/app_get_daily_category", r -> {
            List<Object> categories = list();
            for (Map<String, Object> c : Store.table("daily_categories")) {
                categories.add(obj("DailyRoutineCategory", obj("id", c.get("id"), "name", c.get("name"))));
            }
            return indexed(categories);
        });
        StubServer.route("/mobiles/app_get_question", r -> {
            List<Object> questions = list();
            for (Map<String, Object> q : Store.where("daily_questions", "category_id", r.get("category_id"))) {
                questions.add(obj("DailyRoutineQuestion", question(q), "DailyRoutineOption", options(q)));
            }
            return indexed(questions);
        });
        StubServer.route("/mobiles/app_add_routine", SheetRoutes::addRoutine);
        StubServer.route("/mobiles/app_send_daily_notification", r -> {
            // One notification to each student's parent, however many answers the sheet has.
            Map<String, Map<String, Object>> byParent = new LinkedHashMap<>();
            for (JsonElement e : JsonParser.parseString(r.get("json_data", "[]")).getAsJsonArray()) {
                Map<String, Object> entry = Store.byId("daily_routines", e.getAsJsonObject().get("id").getAsString());
                Map<String, Object> parent = entry == null ? null : AccountRoutes.parentOf(s(entry, "student_id"));
                if (parent != null) {
                    byParent.putIfAbsent(s(parent, "id"), entry);
                }
            }
            byParent.forEach((parent, entry) -> AppRoutes.notify(parent, s(entry, "teacher_id"), "daily_routine", "",
                    "The daily sheet of " + s(Store.byId("users", entry.get("student_id")), "name") + " is filled in")
                    .putAll(obj("start_date", shown(day(s(entry, "date"))), "start_time", entry.get("time"))));
            return obj("message", byParent.isEmpty() ? "0" : "1");
        });
        StubServer.route("/mobiles/app_daily_routine_list_by_date", r ->
                entries(r.get("student_id"), day(r.get("date")), day(r.get("date"))));
        StubServer.route("/mobiles/app_daily_routine_list_by_date_range", r ->
                entries(r.get("student_id"), day(r.get("from_date")), day(r.get("to_date"))));
        StubServer.route("/mobiles/app_daily_routine_list_for_parent", r -> {
            Map<String, Object> child = AccountRoutes.childOf(r.get("user_id"));
            return entries(child == null ? "" : s(child, "id"), day(r.get("date")), day(r.get("date")));
        });
        StubServer.route("/mobiles/app_edit_routine", r -> {
            Map<String, Object> entry = Store.byId("daily_routines", r.get("routine_id"));
            if (entry == null || !s(entry, "question_id").equals(r.get("question_id"))) {
                return obj("message", "0");
            }
            List<String> answers = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(r.get("options", "[]")).getAsJsonArray()) {
                answers.add(e.getAsString());
            }
            entry.put("answers", answers);
            entry.put("time", r.get("time", s(entry, "time")));
            return obj("message", "1");
        });
        StubServer.route("/mobiles/app_delete_student_routine", r -> {
            boolean removed = Store.remove("daily_routines", e -> s(e, "id").equals(r.get("routine_id")));
            return obj("message", removed ? "1" : "0", "attendance_id", r.get("routine_id"));
        });
        StubServer.route("/mobiles/app_daily_sheet_report", r -> {
            List<Object> report = list();
            for (Map<String, Object> e : Store.where("daily_routines", "student_id", r.get("user_id"))) {
                if (s(e, "category_id").equals(r.get("category_id"))) {
                    List<Object> answer = list();
                    for (String a : answersOf(e)) {
                        Map<String, Object> option = Store.byId("daily_options", a);
                        answer.add(obj("option_value", option == null ? a : option.get("options")));
                    }
                    report.add(obj("question", s(Store.byId("daily_questions", e.get("question_id")), "question"),
                            "start_date", shown(day(s(e, "date"))), "start_time", e.get("time"), "answer", answer));
                }
            }
            return report;
        });
    }

    static void seed() {
        Store.insert("daily_categories", obj("id", "1", "name", "Meals"));
        Store.insert("daily_categories", obj("id", "2", "name", "Behaviour"));
        Store.insert("daily_questions", obj("id", "1", "category_id", "1", "question", "How much lunch was eaten?", "question_type", "radio"));
        Store.insert("daily_questions", obj("id", "2", "category_id", "1", "question", "What was eaten?", "question_type", "checkbox"));
        Store.insert("daily_questions", obj("id", "3", "category_id", "2", "question", "A note for the parents", "question_type", "textarea"));
        String[][] options = {{"1", "1", "All of it"}, {"2", "1", "Half"}, {"3", "1", "None"},
                {"4", "2", "Rice"}, {"5", "2", "Fruit"}, {"6", "2", "Salad"}};
        for (String[] o : options) {
            Store.insert("daily_options", obj("id", o[0], "question_id", o[1], "options", o[2]));
        }
    }

    private static Object addRoutine(StubServer.Request r) {
        List<Object> added = list();
        JsonArray students = JsonParser.parseString(r.get("student_ids", "[]")).getAsJsonArray();
        for (JsonElement answer : JsonParser.parseString(r.get("answers", "[]")).getAsJsonArray()) {
            String text = answer.getAsString();
            int dash = text.indexOf('-');
            Map<String, Object> question = dash < 0 ? null : Store.byId("daily_questions", text.substring(0, dash));
            String given = dash < 0 ? "" : text.substring(dash + 1);
            if (question == null || given.isEmpty()) {
                continue;
            }
            List<String> answers = new ArrayList<>();
            for (String part : "textarea".equals(s(question, "question_type")) ? new String[]{given} : given.split(":")) {
                answers.add(part);
            }
            for (JsonElement student : students) {
                Map<String, Object> entry = Store.insert("daily_routines", obj("student_id", student.getAsString(),
                        "teacher_id", r.get("teacher_id"), "category_id", question.get("category_id"),
                        "question_id", question.get("id"), "date", day(r.get("date")).toString(), "time", r.get("time"),
                        "answers", answers));
                added.add(obj("id", entry.get("id"), "student_id", entry.get("student_id"), "start_date", r.get("date")));
            }
        }
        return added;
    }

    /** The indexed form the legacy parsers read: "message" and the items under "0", "1", ... */
    static Map<String, Object> indexed(List<Object> items) {
        Map<String, Object> answer = obj("message", "1");
        for (int i = 0; i < items.size(); i++) {
            answer.put(String.valueOf(i), items.get(i));
        }
        return answer;
    }

    /** The classes a user picks from: a teacher's own, every class for anyone else. */
    static List<Object> classesOf(String userId) {
        List<Object> classes = list();
        for (Map<String, Object> c : Store.table("classes")) {
            if (!classSections(s(c, "id"), userId).isEmpty()) {
                classes.add(obj("Class", obj("id", c.get("id"), "name", c.get("name"), "school_id", School.SCHOOL_ID)));
            }
        }
        return classes;
    }

    /** The class sections of a class; for a teacher only those with a subject of theirs. */
    static List<Map<String, Object>> classSections(String classId, String userId) {
        boolean teacher = "4".equals(School.typeOf(userId));
        return Store.filter("class_sections", cs -> s(cs, "class_id").equals(classId) && (!teacher
                || !Store.filter("class_section_subjects", css -> s(css, "class_section_id").equals(s(cs, "id"))
                && s(css, "teacher_id").equals(userId)).isEmpty()));
    }

    static Map<String, Object> classSection(String classId, String sectionId) {
        List<Map<String, Object>> found = Store.filter("class_sections", cs -> s(cs, "class_id").equals(classId)
                && s(cs, "section_id").equals(sectionId));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The students of a class section present on at least one day from "from" to "to". */
    private static List<Object> presentStudents(Map<String, Object> cs, LocalDate from, LocalDate to) {
        List<Object> students = list();
        for (Map<String, Object> u : Store.where("users", "class_section_id", s(cs, "id"))) {
            for (LocalDate d = from; cs != null && d != null && !d.isAfter(to); d = d.plusDays(1)) {
                if (!AttendanceRoutes.absentOn(s(u, "id"), d.toString())) {
                    students.add(obj("id", u.get("id"), "name", u.get("name"), "user_type_id", "5",
                            "profile_photo", u.get("profile_photo"), "class_roll_no", u.get("id"),
                            "class_id", cs.get("class_id"), "class_section_id", cs.get("id"), "section_id", cs.get("section_id"),
                            "attendance_date", shown(d), "present_status", "1"));
                    break;
                }
            }
        }
        return students;
    }

    /** A student's entries from "from" to "to", indexed, each with its question, category, answers and student. */
    private static Map<String, Object> entries(String studentId, LocalDate from, LocalDate to) {
        List<Object> items = list();
        for (Map<String, Object> e : Store.where("daily_routines", "student_id", studentId)) {
            LocalDate d = day(s(e, "date"));
            if (from == null || d.isBefore(from) || d.isAfter(to)) {
                continue;
            }
            Map<String, Object> q = Store.byId("daily_questions", e.get("question_id"));
            Map<String, Object> question = question(q);
            question.put("DailyRoutineOption", options(q));
            List<Object> answers = list();
            for (String a : answersOf(e)) {
                Map<String, Object> option = Store.byId("daily_options", a);
                answers.add("textarea".equals(s(q, "question_type")) || option == null ? obj("option_id", a)
                        : obj("option_id", a, "question_id", q.get("id"), "DailyRoutineOption", obj("options", option.get("options"))));
            }
            Map<String, Object> student = Store.byId("users", studentId);
            Map<String, Object> category = Store.byId("daily_categories", e.get("category_id"));
            items.add(obj("DailyRoutineStudent", obj("id", e.get("id"), "action", "", "start_date", shown(d),
                            "start_time", e.get("time"), "student_id", studentId),
                    "DailyRoutineQuestion", question, "DailyRoutineCategory", obj("id", category.get("id"), "name", category.get("name")),
                    "DailyRoutineOptionAnswer", answers, "User", obj("id", studentId, "name", student.get("name"),
                            "user_type_id", student.get("user_type_id"), "profile_photo", student.get("profile_photo"))));
        }
        return indexed(items);
    }

    private static Map<String, Object> question(Map<String, Object> q) {
        return obj("id", q.get("id"), "question", q.get("question"), "question_type", q.get("question_type"));
    }

    private static List<Object> options(Map<String, Object> q) {
        List<Object> options = list();
        for (Map<String, Object> o : Store.where("daily_options", "question_id", q.get("id"))) {
            options.add(obj("question_id", o.get("question_id"), "id", o.get("id"), "options", o.get("options")));
        }
        return options;
    }

    @SuppressWarnings("unchecked")
    private static List<String> answersOf(Map<String, Object> entry) {
        return (List<String>) entry.get("answers");
    }

    private static final DateTimeFormatter[] DAYS = {DateTimeFormatter.ofPattern("dd-MM-yyyy"),
            DateTimeFormatter.ISO_LOCAL_DATE, DateTimeFormatter.ofPattern("MM/dd/yyyy")};

    /** A day the app sends as dd-MM-yyyy, yyyy-MM-dd or MM/dd/yyyy; null when it is none of them. */
    static LocalDate day(String text) {
        for (DateTimeFormatter f : DAYS) {
            try {
                return LocalDate.parse(text == null ? "" : text.trim(), f);
            } catch (RuntimeException ignored) {
                // the next form
            }
        }
        return null;
    }

    /** A day as the server shows it: MM/dd/yyyy. */
    static String shown(LocalDate d) {
        return d == null ? "" : d.format(DAYS[2]);
    }
}
