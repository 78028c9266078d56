package com.peltavio.stub;

import static com.peltavio.stub.Json.list;
import static com.peltavio.stub.Json.obj;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Signing in, the profile, the forgotten password and what the app asks for at its start. */
final class AccountRoutes {

    /** Feature ids the app checks in its privileges; every user gets each, with rights by type. */
    private static final String[] FEATURES = {"1", "9", "10", "13", "14", "15", "16", "17", "18", "19", "20",
            "21", "23", "32", "34", "35", "36", "37", "38", "39", "40", "43", "44", "45", "48", "50", "51", "62",
            "69", "82"};

    private AccountRoutes() {
    }

    static void register() {
        StubServer.route("/api/login", r -> {
            Map<String, Object> user = signIn(r.get("user_name"), r.get("password"));
            return user == null ? obj("message", "0") : obj("message", "1", "data", loginData(user));
        });
        StubServer.route("/api/updateUserProfileRequired", r -> {
            // A user whose academic year the school moved on (a promotion) gets the new profile to load.
            Map<String, Object> user = Store.byId("users", r.get("userId"));
            return user == null || Store.s(user, "current_academic_year_id").equals(r.get("academicYearId")) ? obj("isOK", true, "message", "")
                    : obj("isOK", false, "message", "Your profile has moved to the new academic year.", "responseObject", obj("message", "1", "data", loginData(user)));
        });
        StubServer.route("/homes/AppForgetPassword", r ->
                obj("message", Store.where("users", "mobile_no", r.get("mobile_no")).isEmpty() ? "0" : "1"));
        StubServer.route("/messages/app_get_friends", r -> people(r.get("user_id")));
        StubServer.route("/api/app_get_user_profile", r -> {
            Map<String, Object> user = Store.byId("users", r.get("user_id"));
            if (user == null) {
                return obj("message", "0");
            }
            return obj("message", "1", "Userinfo", userInfo(user), "Privilege", privileges(user));
        });
    }

    /** The people of the school a user can reach, each as "User" with a student's or parent's class. */
    static List<Object> people(String userId) {
        List<Object> people = list();
        for (Map<String, Object> user : Store.table("users")) {
            if (Store.s(user, "id").equals(userId)) {
                continue;
            }
            Map<String, Object> u = obj("id", user.get("id"), "name", user.get("name"), "designation", user.get("designation"),
                    "user_type_id", user.get("user_type_id"), "profile_photo", user.get("profile_photo"));
            String type = Store.s(user, "user_type_id");
            Map<String, Object> student = "5".equals(type) ? user : "6".equals(type) ? childOf(Store.s(user, "id")) : null;
            if (student != null) {
                Map<String, Object> cs = Store.byId("class_sections", student.get("class_section_id"));
                u.put("class_name", Store.s(Store.byId("classes", cs.get("class_id")), "name"));
                u.put("section_name", Store.s(Store.byId("sections", cs.get("section_id")), "name"));
                u.put("rollNumber", Store.s(student, "id"));
                u.put("parent_name", Store.s(parentOf(Store.s(student, "id")), "name"));
                u.put("child_name", Store.s(student, "name"));
            }
            people.add(obj("User", u));
        }
        return people;
    }

    static Map<String, Object> signIn(String userName, String password) {
        for (Map<String, Object> user : Store.where("users", "user_name", userName)) {
            if (Store.s(user, "password").equals(password)) {
                return user;
            }
        }
        return null;
    }

    /** The "data" of a sign-in: the school's feature switches, the privileges and the user's info. */
    static Map<String, Object> loginData(Map<String, Object> user) {
        Map<String, Object> data = obj();
        Map<String, Object> features = Store.table("features").get(0);
        for (Map.Entry<String, Object> e : features.entrySet()) {
            if (!e.getKey().equals("id")) {
                data.put(e.getKey(), e.getValue());
            }
        }
        data.put("Privilege", privileges(user));
        data.put("Userinfo", userInfo(user));
        return data;
    }

    static List<Object> privileges(Map<String, Object> user) {
        boolean staff = !"5".equals(Store.s(user, "user_type_id")) && !"6".equals(Store.s(user, "user_type_id"));
        List<Object> privileges = new ArrayList<>();
        for (String id : FEATURES) {
            String write = staff || id.equals("14") || id.equals("15") || id.equals("18") ? "Y" : "N";
            privileges.add(obj("Role", obj("feature_id", id, "is_add", write, "is_edit", write, "is_delete", write,
                    "is_view", "Y", "is_phone", "Y", "is_composemail", "Y"), "Feature", obj("features", "Feature " + id)));
        }
        return privileges;
    }

    /** "Userinfo": the user with country, state, diaries and, for a student or parent, the family. */
    static Map<String, Object> userInfo(Map<String, Object> user) {
        Map<String, Object> u = obj();
        u.putAll(user);
        Map<String, Object> info = obj("Country", obj("id", "1", "name", "India"),
                "State", obj("id", user.get("state_id"), "name", Store.s(Store.byId("states", user.get("state_id")), "name")), "User", u);
        String id = Store.s(user, "id");
        String type = Store.s(user, "user_type_id");
        if ("5".equals(type)) {
            Map<String, Object> parent = parentOf(id);
            info.put("ParentChildDetail", obj("student_id", id, "User", obj("id", Store.s(parent, "id"), "name", Store.s(parent, "name")),
                    "Parent", obj("id", Store.s(parent, "id"), "name", Store.s(parent, "name"), "mobile_no", Store.s(parent, "mobile_no"))));
            Map<String, Object> cs = Store.byId("class_sections", user.get("class_section_id"));
            info.put("UserClassSection", obj("ClassSection", obj(
                    "Section", obj("name", Store.s(Store.byId("sections", cs.get("section_id")), "name")),
                    "Class", obj("name", Store.s(Store.byId("classes", cs.get("class_id")), "name")))));
        } else if ("6".equals(type)) {
            Map<String, Object> child = childOf(id);
            Map<String, Object> cs = Store.byId("class_sections", child.get("class_section_id"));
            u.put("child", obj("id", Store.s(child, "id"), "name", Store.s(child, "name"),
                    "class", Store.s(Store.byId("classes", cs.get("class_id")), "name"),
                    "section", Store.s(Store.byId("sections", cs.get("section_id")), "name")));
            info.put("ParentChildDetail", obj("student_id", Store.s(child, "id"), "User", obj("id", id, "name", Store.s(user, "name"))));
        }
        List<Object> groups = list();
        for (Map<String, Object> member : Store.where("group_members", "user_id", id)) {
            Map<String, Object> group = Store.byId("groups", member.get("group_id"));
            if (group != null) {
                groups.add(obj("Group", obj("id", group.get("id"), "name", group.get("name"),
                        "description", group.get("description"), "user_id", Integer.parseInt(Store.s(group, "user_id")),
                        "class_section_subject_id", Integer.parseInt(Store.s(group, "class_section_subject_id")))));
            }
        }
        info.put("GroupMember", groups);
        return info;
    }

    static Map<String, Object> parentOf(String studentId) {
        List<Map<String, Object>> links = Store.where("parent_child", "student_id", studentId);
        return links.isEmpty() ? null : Store.byId("users", links.get(0).get("parent_id"));
    }

    static Map<String, Object> childOf(String parentId) {
        List<Map<String, Object>> links = Store.where("parent_child", "parent_id", parentId);
        return links.isEmpty() ? null : Store.byId("users", links.get(0).get("student_id"));
    }
}
