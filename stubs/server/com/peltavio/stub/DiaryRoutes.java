package com.peltavio.stub;

import static com.peltavio.stub.Json.list;
import static com.peltavio.stub.Json.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Diaries: creating, editing, members. A diary is a row of "groups"; its people are rows of "group_members". */
final class DiaryRoutes {

    private DiaryRoutes() {
    }

    static void register() {
        StubServer.route("/groups/app_add_group", r -> {
            if (nameTaken(r.get("group_name"), null)) {
                return obj("message", "-1");
            }
            Map<String, Object> group = Store.insert("groups", obj("name", r.get("group_name"),
                    "description", r.get("group_description", ""), "user_id", r.get("user_id"), "class_section_subject_id", "0"));
            addMembers(group.get("id"), list(r.get("user_id")));
            return obj("message", "1", "group_id", group.get("id"));
        });
        StubServer.route("/group_details/app_group_edit", r -> {
            Map<String, Object> group = Store.byId("groups", r.get("group_id"));
            if (group == null) {
                return obj("message", "0");
            }
            if (nameTaken(r.get("group_name"), group)) {
                return obj("message", "-1");
            }
            group.put("name", r.get("group_name"));
            group.put("description", r.get("group_description", ""));
            return obj("message", "1");
        });
        // The diaries the user belongs to, in the indexed shape the diary list reads.
        StubServer.route("/groups/app_group_list_by_user_id", r -> {
            Map<String, Object> answer = obj("message", 1);
            for (Map<String, Object> group : groupsOf(r.get("user_id"))) {
                answer.put(String.valueOf(answer.size() - 1), obj("id", group.get("id"), "name", group.get("name"),
                        "description", group.get("description"),
                        "self_created", Store.s(group, "user_id").equals(r.get("user_id")) ? "yes" : "no",
                        "classSectionSubjectId", Integer.parseInt(Store.s(group, "class_section_subject_id"))));
            }
            return answer;
        });
        StubServer.route("/mobiles/app_get_group_list", r -> {
            Map<String, Object> answer = obj("message", 1);
            for (Map<String, Object> group : groupsOf(r.get("user_id"))) {
                answer.put(String.valueOf(answer.size() - 1), obj("Group", obj("id", group.get("id"), "name", group.get("name"))));
            }
            return answer;
        });
        StubServer.route("/GroupDetails/appGroupInfo", r -> {
            List<Object> members = list();
            for (Map<String, Object> member : Store.where("group_members", "group_id", r.get("group_id"))) {
                Map<String, Object> user = Store.byId("users", member.get("user_id"));
                if (user != null) {
                    members.add(obj("User", obj("id", user.get("id"), "name", user.get("name"),
                            "profile_photo", user.get("profile_photo"), "designation", user.get("designation"),
                            "user_type_id", user.get("user_type_id"), "status", "active")));
                }
            }
            return obj("message", "1", "responseObject", members);
        });
        StubServer.route("/group_details/app_remove_member", r -> obj("message", Store.remove("group_members", m ->
                Store.s(m, "group_id").equals(r.get("group_id")) && Store.s(m, "user_id").equals(r.get("user_id"))) ? "1" : "0"));
        StubServer.route("/mobiles/app_cancel_group_creation", r -> {
            Store.remove("group_members", m -> Store.s(m, "group_id").equals(r.get("group_id")));
            return obj("message", Store.remove("groups", g -> Store.s(g, "id").equals(r.get("group_id"))) ? "1" : "0");
        });

        // Students and parents by class-section: a teacher sees the sections taught, others all.
        StubServer.route("/mobiles/app_class_section_list_for_diary", r -> {
            Map<String, Object> answer = obj("message", "1");
            for (Map<String, Object> c : Store.table("classes")) {
                List<Object> sections = list();
                for (Map<String, Object> cs : Store.where("class_sections", "class_id", c.get("id"))) {
                    if (!"4".equals(School.typeOf(r.get("user_id"))) || !Store.filter("class_section_subjects", s ->
                            Store.s(s, "class_section_id").equals(Store.s(cs, "id")) && Store.s(s, "teacher_id").equals(r.get("user_id"))).isEmpty()) {
                        Map<String, Object> section = Store.byId("sections", cs.get("section_id"));
                        sections.add(obj("id", cs.get("id"), "Section", obj("id", section.get("id"), "name", section.get("name"))));
                    }
                }
                if (!sections.isEmpty()) {
                    answer.put(String.valueOf(answer.size() - 1), obj("Class", obj("id", c.get("id"), "name", c.get("name")), "ClassSection", sections));
                }
            }
            return answer;
        });
        StubServer.route("/mobiles/app_student_parent_list_for_diary", r -> {
            List<Object> students = list();
            for (String csId : ids(r.get("class_section_ids"))) {
                Map<String, Object> cs = Store.byId("class_sections", csId);
                for (Map<String, Object> student : Store.where("users", "class_section_id", csId)) {
                    Map<String, Object> parent = AccountRoutes.parentOf(Store.s(student, "id"));
                    students.add(obj("message", "1", "user_id", student.get("id"), "user_name", student.get("name"),
                            "class_id", cs.get("class_id"), "class_name", Store.s(Store.byId("classes", cs.get("class_id")), "name"),
                            "section_id", cs.get("section_id"), "section_name", Store.s(Store.byId("sections", cs.get("section_id")), "name"),
                            "parent_id", Store.s(parent, "id"), "parent_name", Store.s(parent, "name")));
                }
            }
            return students;
        });
        StubServer.route("/mobiles/app_add_students_parents_in_diary", r -> {
            List<String> people = ids(r.get("student_ids"));
            people.addAll(ids(r.get("parent_ids")));
            return added(r.get("group_id"), people);
        });

        // Teachers by the subjects they teach.
        StubServer.route("/mobiles/app_get_subject_list", r -> {
            List<Object> subjects = list();
            for (Map<String, Object> subject : Store.table("subjects")) {
                subjects.add(obj("Subject", obj("id", subject.get("id"), "name", subject.get("name"))));
            }
            return subjects;
        });
        StubServer.route("/mobiles/app_get_teacher_list_for_diary", r -> {
            Set<String> teacherIds = new LinkedHashSet<>();
            for (String subjectId : ids(r.get("subject_ids"))) {
                for (Map<String, Object> css : Store.where("class_section_subjects", "subject_id", subjectId)) {
                    teacherIds.add(Store.s(css, "teacher_id"));
                }
            }
            // None teaches them: an empty answer, which the app reports as no teacher assigned.
            return teacherIds.isEmpty() ? new StubServer.Raw(200, "application/json", new byte[0]) : users(teacherIds);
        });
        StubServer.route("/mobiles/app_add_teachers_in_diary", r -> added(r.get("group_id"), ids(r.get("teacher_ids"))));

        // Other members: the school's administrators and other staff.
        StubServer.route("/mobiles/app_get_others_list_for_diary", r -> {
            Set<String> others = new LinkedHashSet<>();
            for (Map<String, Object> user : Store.table("users")) {
                String type = Store.s(user, "user_type_id");
                if (("3".equals(type) || "7".equals(type)) && !Store.s(user, "id").equals(r.get("user_id"))) {
                    others.add(Store.s(user, "id"));
                }
            }
            return users(others);
        });
        StubServer.route("/mobiles/app_add_others_in_diary", r -> added(r.get("group_id"), ids(r.get("user_ids"))));
    }

    static void seed() {
    }

    /** The ids in a JSON array text such as ["4","9"]; none for an absent field. */
    static List<String> ids(String jsonArray) {
        List<String> ids = new ArrayList<>();
        if (jsonArray != null && !jsonArray.isEmpty()) {
            for (JsonElement e : JsonParser.parseString(jsonArray).getAsJsonArray()) {
                ids.add(e.getAsString());
            }
        }
        return ids;
    }

    private static boolean nameTaken(String name, Map<String, Object> except) {
        return !Store.filter("groups", g -> g != except && Store.s(g, "name").equalsIgnoreCase(name)).isEmpty();
    }

    private static List<Map<String, Object>> groupsOf(String userId) {
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Map<String, Object> member : Store.where("group_members", "user_id", userId)) {
            Map<String, Object> group = Store.byId("groups", member.get("group_id"));
            if (group != null) {
                groups.add(group);
            }
        }
        return groups;
    }

    private static List<Object> users(Set<String> ids) {
        List<Object> users = list();
        for (String id : ids) {
            users.add(obj("User", obj("id", id, "name", Store.s(Store.byId("users", id), "name"))));
        }
        return users;
    }

    private static Map<String, Object> added(String groupId, List<?> userIds) {
        return obj("message", Store.byId("groups", groupId) != null && addMembers(groupId, userIds) ? "1" : "0");
    }

    /** Adds each known user not yet in the diary; true when all given users are known. */
    private static boolean addMembers(Object groupId, List<?> userIds) {
        boolean known = true;
        for (Object userId : userIds) {
            if (Store.byId("users", userId) == null) {
                known = false;
            } else if (Store.filter("group_members", m -> Store.s(m, "group_id").equals(String.valueOf(groupId))
                    && Store.s(m, "user_id").equals(String.valueOf(userId))).isEmpty()) {
                Store.insert("group_members", obj("group_id", String.valueOf(groupId), "user_id", String.valueOf(userId)));
            }
        }
        return known;
    }
}
