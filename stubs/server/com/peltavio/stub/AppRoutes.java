package com.peltavio.stub;

import static com.peltavio.stub.Json.list;
import static com.peltavio.stub.Json.obj;

import com.google.gson.Gson;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's own background calls: update check, device, counts, notifications, profile, people search, accounts.
 * "notifications" rows: user_id (who gets it), sender_id, type, feed_id, message, created (millis), is_read ("yes" once
 * read), attendance_id (an "attendance" row), start_date and start_time (a daily routine), polled ("yes" once the
 * linked accounts' poll brought it). "linked_accounts": user_id, linked_user_id. "devices", "device_info": what the
 * app registered. "app_versions": package, latest and minimum version code. "pages": the help pages.
 */
final class AppRoutes {

    /** The profile columns an edit may change, by the field name the app sends. */
    private static final String[] PROFILE_FIELDS = {"name", "user_name", "password", "gender", "dob", "address", "city",
            "pin_code", "mobile_no", "email", "in_school_since"};

    private static final long HOUR = 3_600_000L;

    private AppRoutes() {
    }

    static void register() {
        StubServer.route("/api/UpdateAppRequired", r -> {
            Map<String, Object> version = Store.where("app_versions", "package", r.get("packageName")).get(0);
            int code = Integer.parseInt(r.get("appVersionCode"));
            return obj("isOk", true, "showUpdate", code < Integer.parseInt(Store.s(version, "latest")),
                    "isCancelable", code >= Integer.parseInt(Store.s(version, "minimum")));
        });
        StubServer.route("/api/UploadDeviceInformation", r -> {
            // The app sends the form text "jsonData=<url-encoded JSON>" as the value of jsonData.
            String json = URLDecoder.decode(r.get("jsonData").substring("jsonData=".length()), StandardCharsets.UTF_8);
            Map<?, ?> info = new Gson().fromJson(json, Map.class);
            Store.remove("device_info", row -> Store.s(row, "userId").equals(info.get("userId")));
            Store.insert("device_info", obj("userId", info.get("userId"), "deviceId", info.get("deviceId"),
                    "osVersion", info.get("osVersion"), "model", info.get("model"), "appVersion", info.get("appVersion")));
            return obj("isOk", true, "message", "Saved");
        });
        StubServer.route("/homes/register_device", r -> {
            Store.remove("devices", row -> Store.s(row, "device_id").equals(r.get("device_id")));
            Store.insert("devices", obj("device_id", r.get("device_id"), "gcm_reg_id", r.get("gcm_reg_id"),
                    "user_id", r.get("user_id"), "user_type_id", r.get("user_type_id"), "school_id", r.get("school_id")));
            return obj("message", "1");
        });
        StubServer.route("/homes/app_logout", r -> obj("message", Store.remove("devices", row ->
                Store.s(row, "device_id").equals(r.get("device_id")) && Store.s(row, "user_id").equals(r.get("user_id"))) ? "1" : "0"));

        StubServer.route("/mobiles/app_get_all_count", r -> obj("message", "1",
                "notification_count", String.valueOf(unread(r.get("user_id"), null).size()),
                "announcement_count", String.valueOf(unread(r.get("user_id"), "announcement").size()),
                "event_count", String.valueOf(unread(r.get("user_id"), "event").size())));
        StubServer.route("/mobiles/app_get_message_count", r -> messageCounts(r.get("user_id")));
        StubServer.route("/mobiles/app_all_notification", r -> notifications(r.get("user_id"),
                r.get("last_notification_id"), Integer.parseInt(r.get("limit", "16"))));
        StubServer.route("/mobiles/app_get_notification_count_update", r -> {
            Map<String, Object> n = Store.byId("notifications", r.get("notification_id"));
            if (n == null || !Store.s(n, "user_id").equals(r.get("user_id"))) {
                return obj("message", "0");
            }
            n.put("is_read", r.get("is_read"));
            return obj("message", "1");
        });
        StubServer.route("/mobiles/app_get_all_read_notification", r -> {
            for (Map<String, Object> n : Store.where("notifications", "user_id", r.get("user_id"))) {
                n.put("is_read", "yes");
            }
            return obj("message", "1");
        });
        StubServer.route("/profiles/app_edit_profile", r -> editProfile(r));
        StubServer.route("/profiles/app_image_upload", r -> {
            Map<String, Object> user = Store.byId("users", r.get("user_id"));
            if (user == null) {
                return obj("message", "0");
            }
            // "Remove photo" sends the upload without a file.
            if (!r.files.containsKey("profile_photo")) {
                user.put("profile_photo", "");
                return obj("message", "1", "profile_photo_name", "");
            }
            // The photo's bytes are kept where they are served; "photos" numbers the uploads.
            String name = "user" + Store.s(user, "id") + "_" + Store.insert("photos", obj("user_id", Store.s(user, "id"))).get("id") + ".jpg";
            user.put("profile_photo", name);
            FeedRoutes.serve("https://institution.example/profile_photo/" + name, r.files.get("profile_photo"));
            return obj("message", "1", "profile_photo_name", name);
        });
        StubServer.route("/Profiles/updateMobileNumber", r -> {
            Map<String, Object> user = Store.byId("users", r.get("userId"));
            if (user == null || !r.get("mobileNo", "").matches("[0-9]{10}")) {
                return obj("isOk", false, "message", "Invalid mobile number");
            }
            user.put("mobile_no", r.get("mobileNo"));
            return obj("isOk", true, "message", "Mobile number updated");
        });
        StubServer.route("/mobiles/app_get_user_privilege", r -> {
            Map<String, Object> user = Store.byId("users", r.get("user_id"));
            return user == null ? obj("Privilege", list()) : obj("Privilege", AccountRoutes.privileges(user));
        });

        StubServer.route("/Profiles/UserDetailsForOfflineAddAccount", r -> {
            Map<String, Object> user = AccountRoutes.signIn(r.get("userName"), r.get("password"));
            return user == null ? obj("isOk", false, "message", "Incorrect user name or password") : obj("isOk", true,
                    "responseObject", obj("userId", Store.s(user, "id"), "name", user.get("name"), "userTypeId", Store.s(user, "user_type_id"),
                            "profilePhoto", Store.s(user, "profile_photo"), "schoolId", Integer.parseInt(Store.s(user, "school_id")),
                            "schoolName", user.get("school_name")));
        });
        StubServer.route("/profiles/AddedAccountUserDetails", r -> {
            List<Object> pairs = list();
            for (Map<String, Object> user : linkedAccounts(r.get("user_id"))) {
                pairs.add(obj("User", obj("id", user.get("id"), "user_name", user.get("user_name"), "password", user.get("password"),
                        "profile_photo", user.get("profile_photo"), "name", user.get("name"), "designation", user.get("designation"),
                        "user_type_id", user.get("user_type_id"))));
                pairs.add(obj("adminDetails", obj("name", user.get("school_name"))));
            }
            return pairs;
        });
        StubServer.route("/api/get_added_account_notifications", r -> {
            // Each linked account's unread notifications, once: a later poll brings only newer ones.
            List<Object> data = list();
            for (Map<String, Object> user : linkedAccounts(r.get("user_id"))) {
                List<Object> lines = list();
                for (Map<String, Object> n : unread(Store.s(user, "id"), null)) {
                    if (!"yes".equals(n.get("polled"))) {
                        n.put("polled", "yes");
                        lines.add(Store.s(Store.byId("users", n.get("sender_id")), "name") + ";" + Store.s(n, "type"));
                    }
                }
                if (!lines.isEmpty()) {
                    data.add(obj("user_id", Store.s(user, "id"), "user_name", user.get("name"), "notification_list", lines));
                }
            }
            return obj("message", "1", "data", data);
        });

        for (String page : new String[]{"about", "contact", "faq", "privacy"}) {
            StubServer.route("/mobiles/" + page + "View", r -> {
                Map<String, Object> row = Store.where("pages", "name", page).get(0);
                String html = "<html><head><title>" + row.get("title") + "</title></head><body><h1>" + row.get("title")
                        + "</h1><p>" + row.get("body") + "</p></body></html>";
                return new StubServer.Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            });
        }
    }

    /** A user's unread notifications, of one type or of every type (null). */
    static List<Map<String, Object>> unread(String userId, String type) {
        return Store.filter("notifications", n -> Store.s(n, "user_id").equals(userId) && !"yes".equals(n.get("is_read"))
                && (type == null || type.equals(n.get("type"))));
    }

    /** The accounts the school linked to this one (a parent's child's own login, say). */
    static List<Map<String, Object>> linkedAccounts(String userId) {
        List<Map<String, Object>> users = new ArrayList<>();
        for (Map<String, Object> link : Store.where("linked_accounts", "user_id", userId)) {
            users.add(Store.byId("users", link.get("linked_user_id")));
        }
        return users;
    }

    /**
     * The counts of the message folders, as the message routes keep them ("messages", "message_members",
     * "message_marks"): unread in the inbox, then favourites, drafts, sent and trash.
     */
    static Map<String, Object> messageCounts(String userId) {
        int[] counts = new int[5];
        for (Map<String, Object> m : Store.table("messages")) {
            boolean original = "0".equals(m.get("parent_id"));
            boolean draft = "yes".equals(m.get("draft"));
            boolean mine = Store.s(m, "sender_id").equals(userId);
            boolean gone = marked(m, userId, "trash") || marked(m, userId, "deleted");
            List<Map<String, Object>> member = Store.filter("message_members", row -> Store.s(row, "message_id").equals(Store.s(m, "id"))
                    && Store.s(row, "user_id").equals(userId));
            counts[0] += original && !draft && "yes".equals(m.get("approved")) && !gone && !member.isEmpty() && !"yes".equals(member.get(0).get("is_read")) ? 1 : 0;
            counts[1] += original && !gone && marked(m, userId, "fav") ? 1 : 0;
            counts[2] += draft && mine ? 1 : 0;
            counts[3] += original && !draft && mine && !gone ? 1 : 0;
            counts[4] += marked(m, userId, "trash") ? 1 : 0;
        }
        return obj("message_inbox_count", String.valueOf(counts[0]), "message_fav_count", String.valueOf(counts[1]),
                "message_draft_count", String.valueOf(counts[2]), "message_sent_count", String.valueOf(counts[3]),
                "message_trash_count", String.valueOf(counts[4]));
    }

    private static boolean marked(Map<String, Object> m, String userId, String mark) {
        return !Store.filter("message_marks", row -> Store.s(row, "message_id").equals(Store.s(m, "id"))
                && Store.s(row, "user_id").equals(userId) && mark.equals(row.get("mark"))).isEmpty();
    }

    /** A page of a user's notifications, newest first, after the one with the given id ("0": from the newest). */
    static Map<String, Object> notifications(String userId, String lastId, int limit) {
        List<Map<String, Object>> rows = Store.where("notifications", "user_id", userId);
        rows.sort((a, b) -> Integer.parseInt(Store.s(b, "id")) - Integer.parseInt(Store.s(a, "id")));
        Map<String, Object> answer = obj("message", "1");
        int i = 0;
        for (Map<String, Object> n : rows) {
            if (i < limit && ("0".equals(lastId) || Integer.parseInt(Store.s(n, "id")) < Integer.parseInt(lastId))) {
                Map<String, Object> sender = Store.byId("users", n.get("sender_id"));
                Map<String, Object> entry = obj("Notification", obj("id", n.get("id"), "feed_id", n.get("feed_id"),
                        "message", n.get("message"), "type", n.get("type"), "formatted_time", FeedRoutes.ago(n),
                        "is_read", n.get("is_read")), "NotificationUser", sender == null ? list() : list(obj("User", obj("id", sender.get("id"),
                                "name", sender.get("name"), "user_type_id", sender.get("user_type_id"), "profile_photo", sender.get("profile_photo")))),
                        "DailyRoutineStudent", obj("start_date", Store.s(n, "start_date"), "start_time", Store.s(n, "start_time")));
                Map<String, Object> mark = Store.byId("attendance", n.get("attendance_id"));
                if (mark != null) {
                    Map<String, Object> student = Store.byId("users", mark.get("student_id"));
                    entry.put("UserAttendance", obj("id", mark.get("id"), "attendance_date", mark.get("date"),
                            "student_name", student.get("name"), "school_name", student.get("school_name"), "checkin", mark.get("checkin"),
                            "Attendance", obj("absent_reason", Store.s(Store.byId("absent_reasons", mark.get("reason")), "absent_reason"))));
                }
                answer.put(String.valueOf(i++), entry);
            }
        }
        return answer;
    }

    /**
     * Saves the fields an edit sends. A user name may change only with the right to edit it (feature 50):
     * without it the rest is saved and "11" tells the app so.
     */
    static Map<String, Object> editProfile(StubServer.Request r) {
        Map<String, Object> user = Store.byId("users", r.get("user_id"));
        if (user == null) {
            return obj("message", "101");
        }
        String status = "1";
        for (String field : PROFILE_FIELDS) {
            String value = r.get(field);
            if (value == null) {
                continue;
            }
            if (field.equals("user_name") && !value.equals(user.get("user_name")) && !mayEdit(user, "50")) {
                status = "11";
            } else {
                user.put(field, value);
            }
        }
        String state = r.get("state");
        if (state != null && !state.isEmpty()) {
            List<Map<String, Object>> states = Store.where("states", "name", state);
            user.put("state_id", (states.isEmpty() ? Store.insert("states", obj("name", state, "code", "")) : states.get(0)).get("id"));
        }
        return obj("message", status);
    }

    private static boolean mayEdit(Map<String, Object> user, String featureId) {
        for (Object p : AccountRoutes.privileges(user)) {
            Map<?, ?> role = (Map<?, ?>) ((Map<?, ?>) p).get("Role");
            if (featureId.equals(role.get("feature_id"))) {
                return "Y".equals(role.get("is_edit"));
            }
        }
        return false;
    }

    static void seed() {
        for (Map<String, Object> student : Store.where("users", "user_type_id", "5")) {
            String surname = Store.s(student, "name").substring(Store.s(student, "name").indexOf(' ') + 1);
            student.putAll(obj("height", "140 cm", "weight", "34 kg", "blood_group", "B+", "teeth", "Healthy", "oral_hygiene", "Good",
                    "vision", "6/6", "specific_ailment", "None", "mother_name", "Mrs " + surname));
        }
        Store.insert("app_versions", obj("package", "vawsumlite", "latest", "20012", "minimum", "20000"));
        Store.insert("states", obj("id", "1", "name", "Maharashtra", "code", "MH"));
        Store.insert("linked_accounts", obj("user_id", "6", "linked_user_id", "5"));
        Store.insert("linked_accounts", obj("user_id", "5", "linked_user_id", "6"));
        // One absence, in the shape of AttendanceRoutes' marks.
        Object absence = Store.insert("attendance", obj("student_id", "5", "class_id", "1", "class_section_id", "1",
                "class_section_subject_id", "-1", "period_id", "", "date", "2024-07-01", "status", "absent", "checkin", "",
                "reason", "", "teacher_id", "2")).get("id");
        notification("1", "2", "5", "like", "1", "Welcome to the new term", 3 * HOUR, "no", "");
        notification("2", "2", "1", "message", "", "Staff meeting at four", 2 * HOUR, "no", "");
        notification("3", "2", "1", "announcement", "2", "Sports day on Friday", 24 * HOUR, "yes", "");
        notification("4", "6", "2", "student_absent", "", "", 4 * HOUR, "no", String.valueOf(absence));
        notification("5", "5", "2", "announcement", "2", "Sports day on Friday", 24 * HOUR, "no", "");
        Store.insert("pages", obj("name", "about", "title", "About us", "body", School.SCHOOL_NAME + " keeps parents, students and staff in touch."));
        Store.insert("pages", obj("name", "contact", "title", "Contact us", "body", School.SCHOOL_NAME + ", 12 School Road, Pune 411001."));
        Store.insert("pages", obj("name", "faq", "title", "FAQ", "body", "Forgot your password? Ask for a new one on the login screen."));
        Store.insert("pages", obj("name", "privacy", "title", "Privacy policy", "body", "Your data stays with " + School.SCHOOL_NAME + "."));
    }

    private static void notification(String id, String userId, String senderId, String type, String feedId, String message,
                                     long ago, String isRead, String attendanceId) {
        Map<String, Object> row = row(userId, senderId, type, feedId, message);
        row.putAll(obj("id", id, "created", System.currentTimeMillis() - ago, "is_read", isRead, "attendance_id", attendanceId));
        Store.insert("notifications", row);
    }

    /** A new, unread notification for the user of what the sender did (about a post, when feedId is one). */
    static Map<String, Object> notify(String userId, String senderId, String type, String feedId, String message) {
        return Store.insert("notifications", row(userId, senderId, type, feedId, message));
    }

    private static Map<String, Object> row(String userId, String senderId, String type, String feedId, String message) {
        return obj("user_id", userId, "sender_id", senderId, "type", type, "feed_id", feedId, "message", message,
                "created", System.currentTimeMillis(), "is_read", "no", "attendance_id", "");
    }
}
