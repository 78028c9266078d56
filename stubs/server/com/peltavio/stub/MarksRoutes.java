package com.peltavio.stub;

import static com.peltavio.stub.Json.list;
import static com.peltavio.stub.Json.obj;
import static com.peltavio.stub.Store.s;

import java.util.List;
import java.util.Map;

/**
 * Mark sheets and tests by test head: a test head ("Term 1") holds one test per class section subject
 * ("test_details", with its full marks); "marks" holds what each student got in each. A mark sheet is
 * computed from those: totals, percentage and the rank among the class section.
 */
final class MarksRoutes {

    private MarksRoutes() {
    }

    static void register() {
        StubServer.route("/Marks/fetchMarkSheet", r -> {
            Map<String, Object> student = Store.byId("users", r.get("userId"));
            if (student == null || !"5".equals(s(student, "user_type_id"))) {
                return obj("isOk", false, "status", 0, "message", "No such student");
            }
            Map<String, Object> cs = Store.byId("class_sections", student.get("class_section_id"));
            List<Object> sheets = list();
            for (Map<String, Object> head : Store.table("test_heads")) {
                List<Object> subjects = list();
                double full = 0;
                for (Map<String, Object> detail : detailsOf(head, s(cs, "id"))) {
                    Map<String, Object> css = Store.byId("class_section_subjects", detail.get("class_section_subject_id"));
                    full += Double.parseDouble(s(detail, "full_marks"));
                    subjects.add(obj("SubjectName", s(Store.byId("subjects", css.get("subject_id")), "name"),
                            "MarksObtained", mark(detail, s(student, "id")), "FullMarks", Double.parseDouble(s(detail, "full_marks")),
                            "GradeObtained", "", "FullGrades", "", "IsPublished", head.get("published")));
                }
                if (subjects.isEmpty()) {
                    continue;
                }
                double total = total(head, s(cs, "id"), s(student, "id"));
                int rank = 1;
                for (Map<String, Object> mate : Store.where("users", "class_section_id", cs.get("id"))) {
                    rank += total(head, s(cs, "id"), s(mate, "id")) > total ? 1 : 0;
                }
                sheets.add(obj("TestName", head.get("name"), "Percentage", Math.round(total * 1000 / full) / 10.0,
                        "TotalMarks", total, "fullMarks", String.valueOf((long) full), "Grade", "", "Remarks", "",
                        "Attendance", "", "Rank", String.valueOf(rank), "MarksDetails", subjects));
            }
            return obj("isOk", true, "status", 1, "message", "", "responseObject", obj(
                    "SchoolDetails", obj("SchoolName", School.SCHOOL_NAME, "SchoolLogo", ""),
                    "UserDetails", obj("UserName", student.get("name"), "ProfilePhoto", student.get("profile_photo"),
                            "UserRollNo", student.get("id"), "UserClass", s(Store.byId("classes", cs.get("class_id")), "name"),
                            "UserSection", s(Store.byId("sections", cs.get("section_id")), "name")),
                    "MarkSheetDetails", sheets));
        });
        StubServer.route("/Marks/GetTestHeadsBySchoolId", r -> {
            List<Object> heads = list();
            for (Map<String, Object> head : Store.where("test_heads", "school_id", r.get("schoolId"))) {
                heads.add(obj("id", Integer.parseInt(s(head, "id")), "name", head.get("name")));
            }
            return obj("isOk", true, "message", "", "responseObject", heads);
        });
        StubServer.route("/Marks/GetTestDetailsByTestHeadId", r -> {
            if (Store.byId("test_heads", r.get("testHeadId")) == null) {
                return obj("isOk", false, "message", "No such test head");
            }
            List<Object> details = list();
            for (Map<String, Object> d : Store.where("test_details", "test_head_id", r.get("testHeadId"))) {
                details.add(obj("id", Integer.parseInt(s(d, "id")), "test_head_id", Integer.parseInt(s(d, "test_head_id")),
                        "class_section_subject_id", Integer.parseInt(s(d, "class_section_subject_id")),
                        "full_marks", Double.parseDouble(s(d, "full_marks")), "status", d.get("status"),
                        "created", d.get("created"), "modified", d.get("modified")));
            }
            return obj("isOk", true, "message", "", "responseObject", details);
        });
    }

    static void seed() {
        Store.insert("test_heads", obj("id", "1", "name", "Term 1", "school_id", School.SCHOOL_ID, "published", "Y"));
        Store.insert("test_heads", obj("id", "2", "name", "Term 2", "school_id", School.SCHOOL_ID, "published", "N"));
        String[][] details = {{"1", "1", "1", "100"}, {"2", "1", "2", "100"}, {"3", "1", "3", "50"}, {"4", "1", "4", "100"},
                {"5", "1", "5", "100"}, {"6", "2", "1", "100"}, {"7", "2", "2", "100"}, {"8", "2", "3", "50"}};
        for (String[] d : details) {
            Store.insert("test_details", obj("id", d[0], "test_head_id", d[1], "class_section_subject_id", d[2],
                    "full_marks", d[3], "status", "active", "created", "2026-06-01 10:00:00", "modified", "2026-06-01 10:00:00"));
        }
        String[][] marks = {{"1", "5", "78"}, {"2", "5", "64"}, {"3", "5", "41"}, {"1", "7", "88"}, {"2", "7", "72"},
                {"3", "7", "35"}, {"4", "9", "55"}, {"5", "9", "60"}, {"6", "5", "80"}};
        for (String[] m : marks) {
            Store.insert("marks", obj("test_detail_id", m[0], "student_id", m[1], "marks_obtained", m[2]));
        }
    }

    private static List<Map<String, Object>> detailsOf(Map<String, Object> head, String classSectionId) {
        return Store.filter("test_details", d -> s(d, "test_head_id").equals(s(head, "id")) && s(Store.byId(
                "class_section_subjects", d.get("class_section_subject_id")), "class_section_id").equals(classSectionId));
    }

    private static double mark(Map<String, Object> detail, String studentId) {
        for (Map<String, Object> m : Store.where("marks", "test_detail_id", detail.get("id"))) {
            if (s(m, "student_id").equals(studentId)) {
                return Double.parseDouble(s(m, "marks_obtained"));
            }
        }
        return 0;
    }

    private static double total(Map<String, Object> head, String classSectionId, String studentId) {
        double total = 0;
        for (Map<String, Object> detail : detailsOf(head, classSectionId)) {
            total += mark(detail, studentId);
        }
        return total;
    }
}
