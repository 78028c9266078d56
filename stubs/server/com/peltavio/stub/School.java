package com.peltavio.stub;

import static com.peltavio.stub.Json.obj;

import java.util.Map;

/**
 * The one small school the stand-in is seeded with: an admin, two teachers, a staff member,
 * classes and sections with subjects and periods, students with their parents, two diaries.
 * Every password is "pass123".
 */
final class School {

    static final String SCHOOL_ID = "1";
    static final String SCHOOL_NAME = "Greenfield School";

    private School() {
    }

    static void seed() {
        Store.insert("features", obj("id", "1", "Advanced Attendance", false, "Pay Fee", true, "Track Bus", true,
                "Marks", true, "Placement", true, "Homework", true, "adminApproval", true, "messageApproval", true,
                "Library", true, "Routine", true, "teachingAssistant", true, "expense", true));

        user("1", "admin", "Anita Rao", "3", "Principal", "9000000001", "");
        user("2", "teacher", "Tom Fisher", "4", "Mathematics teacher", "9000000002", "");
        user("3", "teacher2", "Tara Singh", "4", "English teacher", "9000000003", "");
        user("4", "staff", "Sam Lee", "7", "Office staff", "9000000004", "");
        user("5", "student", "Stella Fisher", "5", "", "9000000005", "1");
        user("6", "parent", "Paul Fisher", "6", "", "9000000006", "");
        user("7", "student2", "Sid Kumar", "5", "", "9000000007", "1");
        user("8", "parent2", "Priya Kumar", "6", "", "9000000008", "");
        user("9", "student3", "Maya Das", "5", "", "9000000009", "2");
        user("10", "parent3", "Ravi Das", "6", "", "9000000010", "");
        Store.insert("parent_child", obj("parent_id", "6", "student_id", "5"));
        Store.insert("parent_child", obj("parent_id", "8", "student_id", "7"));
        Store.insert("parent_child", obj("parent_id", "10", "student_id", "9"));

        Store.insert("classes", obj("id", "1", "name", "Class 5"));
        Store.insert("classes", obj("id", "2", "name", "Class 6"));
        Store.insert("sections", obj("id", "1", "name", "A", "class_id", "1"));
        Store.insert("sections", obj("id", "2", "name", "B", "class_id", "1"));
        Store.insert("sections", obj("id", "3", "name", "A", "class_id", "2"));
        Store.insert("class_sections", obj("id", "1", "class_id", "1", "section_id", "1"));
        Store.insert("class_sections", obj("id", "2", "class_id", "1", "section_id", "2"));
        Store.insert("class_sections", obj("id", "3", "class_id", "2", "section_id", "3"));
        Store.insert("subjects", obj("id", "1", "name", "Mathematics"));
        Store.insert("subjects", obj("id", "2", "name", "English"));
        Store.insert("subjects", obj("id", "3", "name", "Science"));
        Store.insert("class_section_subjects", obj("id", "1", "class_section_id", "1", "subject_id", "1", "teacher_id", "2"));
        Store.insert("class_section_subjects", obj("id", "2", "class_section_id", "1", "subject_id", "2", "teacher_id", "3"));
        Store.insert("class_section_subjects", obj("id", "3", "class_section_id", "1", "subject_id", "3", "teacher_id", "2"));
        Store.insert("class_section_subjects", obj("id", "4", "class_section_id", "2", "subject_id", "1", "teacher_id", "2"));
        Store.insert("class_section_subjects", obj("id", "5", "class_section_id", "2", "subject_id", "2", "teacher_id", "3"));
        Store.insert("class_section_subjects", obj("id", "6", "class_section_id", "3", "subject_id", "3", "teacher_id", "3"));
        Store.insert("periods", obj("id", "1", "name", "Period 1", "start_time", "09:00", "end_time", "09:45"));
        Store.insert("periods", obj("id", "2", "name", "Period 2", "start_time", "09:50", "end_time", "10:35"));
        Store.insert("periods", obj("id", "3", "name", "Period 3", "start_time", "10:50", "end_time", "11:35"));
        Store.insert("periods", obj("id", "4", "name", "Period 4", "start_time", "11:40", "end_time", "12:25"));

        Store.insert("groups", obj("id", "1", "name", "Class 5 A", "description", "Diary of class 5 A", "user_id", "2", "class_section_subject_id", "1"));
        Store.insert("groups", obj("id", "2", "name", "Staff room", "description", "Teachers and staff", "user_id", "1", "class_section_subject_id", "0"));
        for (String member : new String[]{"2", "5", "6", "7", "8", "1"}) {
            Store.insert("group_members", obj("group_id", "1", "user_id", member));
        }
        for (String member : new String[]{"1", "2", "3", "4"}) {
            Store.insert("group_members", obj("group_id", "2", "user_id", member));
        }
    }

    static Map<String, Object> user(String id, String userName, String name, String type, String designation,
                                    String mobile, String classSectionId) {
        return Store.insert("users", obj("id", id, "user_name", userName, "password", "pass123", "name", name,
                "user_type_id", type, "designation", designation, "mobile_no", mobile,
                "email", userName + "@greenfield.example", "gender", "", "dob", "NA", "address", "12 School Road",
                "city", "Pune", "pin_code", "411001", "state_id", "1", "country_id", "1", "profile_photo", "",
                "school_id", SCHOOL_ID, "school_name", SCHOOL_NAME, "current_academic_year_id", "1",
                "in_school_since", "2020-06-01", "referralCode", "GREEN" + id, "class_section_id", classSectionId,
                "about_me", "", "website", ""));
    }

    static String typeOf(String userId) {
        return Store.s(Store.byId("users", userId), "user_type_id");
    }

    /**
     * Whether what the user sends waits for an admin: the school's switch of it ("adminApproval" for
     * posts, "messageApproval" for messages) is on and the user is no admin.
     */
    static boolean needsApproval(String feature, String userId) {
        return Boolean.TRUE.equals(Store.table("features").get(0).get(feature)) && !"3".equals(typeOf(userId));
    }
}
