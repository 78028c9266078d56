package com.peltavio.stub;

import static com.peltavio.stub.Json.list;
import static com.peltavio.stub.Json.obj;
import static com.peltavio.stub.Store.s;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Online exams: tests with their settings, questions and options, a student's attempts ("test_attempts",
 * the answers given per question) and the results, scored from those answers when they are asked for.
 */
final class ExamRoutes {

    /** The settings of a test, in the order the seed gives their values. */
    private static final String[] SETTINGS = {"is_same_score", "score", "is_negative_marking", "negative_mark",
            "is_negative_mark_same_for_all", "show_correct_answer_end_test", "show_correct_answer_end_question",
            "is_test_attempt_any_time", "is_time_bound", "time_duration", "is_shuffle", "is_can_go_back",
            "show_grades_end_test", "show_hints_for_question", "is_all_question_compulsory"};

    private ExamRoutes() {
    }

    static void register() {
        StubServer.route("/mobiles/appGetTestInformationList", r -> {
            List<Object> tests = list();
            for (Map<String, Object> t : testsOf(r.get("student_id"))) {
                tests.add(obj("TestInformation", obj("id", t.get("id"), "name", t.get("name"),
                                "test_scheduled_date", t.get("test_scheduled_date"), "is_confidential", t.get("is_confidential"),
                                "question_count", String.valueOf(Store.where("test_questions", "test_id", t.get("id")).size())),
                        "TestSetting", obj("is_time_bound", t.get("is_time_bound"), "time_duration", t.get("time_duration"))));
            }
            return tests;
        });
        StubServer.route("/mobiles/app_get_instruction", r -> {
            Map<String, Object> t = Store.byId("tests", r.get("test_information_id"));
            if (t == null) {
                return obj();
            }
            Map<String, Object> setting = obj();
            for (String key : SETTINGS) {
                setting.put(key, t.get(key));
            }
            setting.put("question_count", String.valueOf(Store.where("test_questions", "test_id", t.get("id")).size()));
            setting.put("attempt_count", String.valueOf(Store.filter("test_attempts", a -> s(a, "test_id").equals(s(t, "id"))
                    && s(a, "student_id").equals(studentOf(r.get("user_id")))).size()));
            return obj("TestSetting", setting, "TestInformation", obj("id", t.get("id"), "name", t.get("name"),
                    "is_multiple_attempt", t.get("is_multiple_attempt")));
        });
        StubServer.route("/mobiles/app_show_student_question", r -> {
            List<Object> questions = list();
            for (Map<String, Object> q : Store.where("test_questions", "test_id", r.get("test_information_id"))) {
                questions.add(obj("Question", question(q)));
            }
            return questions;
        });
        StubServer.route("/mobiles/app_save_student_answer", r -> {
            Map<String, Object> t = Store.byId("tests", r.get("test_information_id"));
            Map<String, List<String>> answers = new LinkedHashMap<>();
            for (JsonElement e : JsonParser.parseString(r.get("answers", "[]")).getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject();
                List<String> given = new ArrayList<>();
                for (JsonElement o : a.getAsJsonArray("question_options")) {
                    String id = o.getAsJsonObject().get("question_option_id").getAsString().trim();
                    if (!id.isEmpty()) {
                        given.add(id);
                    }
                }
                answers.put(a.get("question_id").getAsString(), given);
            }
            if (t == null || Store.byId("users", r.get("student_id")) == null) {
                return obj("message", "0");
            }
            Map<String, Object> attempt = Store.insert("test_attempts", obj("test_id", t.get("id"),
                    "student_id", r.get("student_id"), "date", LocalDate.now().toString(), "answers", answers));
            Map<String, String> score = score(attempt);
            return obj("message", "1", "question_count", score.get("total_questions"),
                    "answer_given_count", score.get("answered_questions"), "not_answered", score.get("unanswered_questions"),
                    "right_answers", score.get("right_answers"), "wrong_answers", score.get("wrong_answers"),
                    "overall_weightage", score.get("overall_weightage"), "sum", score.get("marks_obtained"),
                    "teacher_test_detail_id", attempt.get("id"));
        });
        StubServer.route("/mobiles/app_get_detailed_result", r -> {
            Map<String, Object> attempt = Store.byId("test_attempts", r.get("teacher_test_detail_id"));
            if (attempt == null) {
                return obj();
            }
            List<Object> paper = list();
            List<Object> chosen = list();
            for (Map<String, Object> q : Store.where("test_questions", "test_id", attempt.get("test_id"))) {
                paper.add(obj("Question", question(q)));
                List<String> given = answersOf(attempt).getOrDefault(s(q, "id"), List.of());
                for (String a : given) {
                    Map<String, Object> o = "text".equals(s(q, "input_type")) ? null : Store.byId("question_options", a);
                    chosen.add(obj("QuestionOption", obj("id", o == null ? "" : a, "name", o == null ? a : o.get("name"),
                            "question_id", q.get("id"))));
                }
                if (given.isEmpty()) {
                    chosen.add(obj("QuestionOption", list()));
                }
            }
            return obj("TestInformation", obj("Testpaper", paper), "StudentAnswer", chosen);
        });
        StubServer.route("/mobiles/app_load_results", r -> results(r, null));
        StubServer.route("/mobiles/app_load_student_results", r -> results(r, studentOf(r.get("user_id"))));
        StubServer.route("/mobiles/app_subject_list", r -> {
            String cs = r.get("class_section_id", s(Store.byId("users", studentOf(r.get("user_id"))), "class_section_id"));
            List<Object> subjects = list();
            for (Map<String, Object> css : Store.where("class_section_subjects", "class_section_id", cs)) {
                subjects.add(obj("ClassSectionSubject", obj("id", css.get("id")),
                        "Subject", obj("name", s(Store.byId("subjects", css.get("subject_id")), "name"))));
            }
            return subjects;
        });
        StubServer.route("/mobiles/app_test_type_list", r -> {
            List<Object> types = list();
            for (Map<String, Object> t : Store.table("test_types")) {
                types.add(obj("TestType", obj("id", t.get("id"), "name", t.get("name"))));
            }
            return types;
        });
    }

    static void seed() {
        Store.insert("test_types", obj("id", "1", "name", "Class Test"));
        Store.insert("test_types", obj("id", "2", "name", "Quiz"));
        Store.insert("test_types", obj("id", "6", "name", "Diary Test"));
        test("1", "Fractions", "1", "1", "no", "yes", "2", "yes", "50", "yes", "yes", "no", "yes", "yes", "30", "no",
                "yes", "yes", "yes", "no");
        question("1", "1", "radio", "What is 1/2 + 1/4?", "Add quarters", "3/4+", "2/6", "1/8");
        question("2", "1", "checkbox", "Which of these equal one half?", "Simplify each", "2/4+", "3/6+", "2/3");
        question("3", "1", "text", "Write 0.5 as a fraction in lowest terms", "Ten tenths make one", "1/2+");
        test("2", "Plants", "3", "2", "yes", "yes", "1", "no", "0", "yes", "yes", "no", "yes", "no", "0", "no",
                "yes", "yes", "no", "yes");
        question("4", "2", "radio", "How do plants make their food?", "Think of light", "Photosynthesis+", "Digestion");
        Store.insert("test_attempts", obj("test_id", "1", "student_id", "7", "date", LocalDate.now().minusDays(2).toString(),
                "answers", new LinkedHashMap<>(Map.of("1", List.of("11"), "2", List.of("21"), "3", List.of("1/2")))));
    }

    private static void test(String id, String name, String classSectionSubject, String type, String multipleAttempt,
                             String... settings) {
        Map<String, Object> t = obj("id", id, "name", name, "class_section_subject_id", classSectionSubject,
                "test_type_id", type, "is_multiple_attempt", multipleAttempt, "is_confidential", "no",
                "test_scheduled_date", LocalDate.now().toString());
        for (int i = 0; i < SETTINGS.length; i++) {
            t.put(SETTINGS[i], settings[i]);
        }
        Store.insert("tests", t);
    }

    /** A question with its options (ids: the question's and the option's place); "+" at the end marks one correct. */
    private static void question(String id, String test, String type, String text, String hint, String... options) {
        Store.insert("test_questions", obj("id", id, "test_id", test, "input_type", type, "name", "<p>" + text + "</p>",
                "question_hints", hint, "answer_explanation", ""));
        for (int i = 0; i < options.length; i++) {
            Store.insert("question_options", obj("id", id + (i + 1), "question_id", id, "name", options[i].replace("+", ""),
                    "is_correct", options[i].endsWith("+") ? "1" : "0"));
        }
    }

    /** A question as the app reads it: its text in Base64, its input type and its options. */
    private static Map<String, Object> question(Map<String, Object> q) {
        List<Object> options = list();
        for (Map<String, Object> o : Store.where("question_options", "question_id", q.get("id"))) {
            options.add(obj("id", o.get("id"), "name", o.get("name"), "is_correct", o.get("is_correct"), "question_id", q.get("id")));
        }
        return obj("id", q.get("id"), "name", Base64.getEncoder().encodeToString(s(q, "name").getBytes(StandardCharsets.UTF_8)),
                "question_hints", q.get("question_hints"), "answer_explanation", q.get("answer_explanation"),
                "InputType", obj("name", q.get("input_type")), "QuestionOption", options);
    }

    /**
     * Scores an attempt: a question is right when the options given are exactly its correct ones (for a text
     * question, the correct texts, in any case and order); a wrong one takes the test's negative mark, a
     * percentage of the question's score, when the test has negative marking.
     */
    static Map<String, String> score(Map<String, Object> attempt) {
        Map<String, Object> t = Store.byId("tests", attempt.get("test_id"));
        List<Map<String, Object>> questions = Store.where("test_questions", "test_id", t.get("id"));
        double each = Double.parseDouble(s(t, "score"));
        double negative = "yes".equals(s(t, "is_negative_marking")) ? each * Double.parseDouble(s(t, "negative_mark")) / 100 : 0;
        int answered = 0;
        int right = 0;
        for (Map<String, Object> q : questions) {
            List<String> given = answersOf(attempt).getOrDefault(s(q, "id"), List.of());
            TreeSet<String> correct = new TreeSet<>();
            TreeSet<String> chosen = new TreeSet<>();
            boolean text = "text".equals(s(q, "input_type"));
            for (Map<String, Object> o : Store.where("question_options", "question_id", q.get("id"))) {
                if ("1".equals(s(o, "is_correct"))) {
                    correct.add(text ? s(o, "name").toLowerCase() : s(o, "id"));
                }
            }
            for (String g : given) {
                chosen.add(text ? g.toLowerCase() : g);
            }
            answered += given.isEmpty() ? 0 : 1;
            right += !given.isEmpty() && chosen.equals(correct) ? 1 : 0;
        }
        int wrong = answered - right;
        Map<String, String> score = new LinkedHashMap<>();
        score.put("total_questions", String.valueOf(questions.size()));
        score.put("answered_questions", String.valueOf(answered));
        score.put("unanswered_questions", String.valueOf(questions.size() - answered));
        score.put("right_answers", String.valueOf(right));
        score.put("wrong_answers", String.valueOf(wrong));
        score.put("overall_weightage", number(each * questions.size()));
        score.put("marks_obtained", number(right * each - wrong * negative));
        return score;
    }

    private static String number(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    /**
     * The attempts whose test is of the type and subject asked for (a subject of "-1" or none: any), made
     * from the from date to the to date; only the student's own when a student is given.
     */
    private static List<Object> results(StubServer.Request r, String student) {
        LocalDate from = SheetRoutes.day(r.get("from_date"));
        LocalDate to = SheetRoutes.day(r.get("to_date"));
        String subject = r.get("subject_id", "");
        List<Object> results = list();
        for (Map<String, Object> a : Store.table("test_attempts")) {
            Map<String, Object> t = Store.byId("tests", a.get("test_id"));
            LocalDate d = LocalDate.parse(s(a, "date"));
            Map<String, Object> css = Store.byId("class_section_subjects", t.get("class_section_subject_id"));
            boolean wanted = (student == null ? s(css, "class_section_id").equals(r.get("class_section_id", s(css, "class_section_id")))
                    : s(a, "student_id").equals(student))
                    && (subject.isEmpty() || "-1".equals(subject) || subject.equals(s(t, "class_section_subject_id")))
                    && (r.get("test_type_id") == null || s(t, "test_type_id").equals(r.get("test_type_id")))
                    && (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to));
            if (wanted) {
                Map<String, Object> detail = obj("id", a.get("id"), "student_name", s(Store.byId("users", a.get("student_id")), "name"),
                        "class_roll_no", a.get("student_id"), "attempted_date", SheetRoutes.shown(d));
                detail.putAll(score(a));
                detail.remove("overall_weightage");
                results.add(obj("TeacherTestDetail", detail, "TestInformation", obj("name", t.get("name"))));
            }
        }
        return results;
    }

    /** The tests of the student's class section. */
    private static List<Map<String, Object>> testsOf(String studentId) {
        String cs = s(Store.byId("users", studentId), "class_section_id");
        return Store.filter("tests", t -> s(Store.byId("class_section_subjects", t.get("class_section_subject_id")),
                "class_section_id").equals(cs) && !cs.isEmpty());
    }

    /** A student's own id, or a parent's child's. */
    static String studentOf(String userId) {
        Map<String, Object> child = "6".equals(School.typeOf(userId)) ? AccountRoutes.childOf(userId) : null;
        return child == null ? userId : s(child, "id");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, List<String>> answersOf(Map<String, Object> attempt) {
        return (Map<String, List<String>>) attempt.get("answers");
    }
}
