package com.peltavio.stub;

import static com.peltavio.stub.Json.list;
import static com.peltavio.stub.Json.obj;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Messages: inbox, sent, drafts, favourites, trash, compose.
 * "messages" rows: id, parent_id ("0" for a message, else the message a reply answers), sender_id, subject,
 * message_body, file_name, created, draft and approved ("yes"/"no": a message waits for approval when the school
 * has message approval and the sender is no administrator). "message_members": message_id, user_id, is_read.
 * "message_marks": message_id (a message or a reply), user_id, mark ("fav", "trash" or "deleted").
 * An attachment is served under /photolibrary/name.
 */
final class MessageRoutes {

    private MessageRoutes() {
    }

    static void register() {
        StubServer.route("/messages/app_inbox_message_list", r -> listing(r.get("user_id"), "inbox"));
        StubServer.route("/messages/app_sentbox_message_list", r -> listing(r.get("user_id"), "sent"));
        StubServer.route("/messages/app_favorite_message_list", r -> listing(r.get("user_id"), "fav"));
        StubServer.route("/messages/app_trash_message_list", r -> listing(r.get("user_id"), "trash"));
        StubServer.route("/messages/app_draftbox_message_list", r -> listing(r.get("user_id"), "draft"));
        StubServer.route("/messages/app_load_single_message", r -> {
            Map<String, Object> m = Store.byId("messages", r.get("message_id"));
            if (m == null) {
                return obj("message", "0");
            }
            String userId = r.get("user_id");
            List<Object> replies = list();
            for (Map<String, Object> reply : Store.where("messages", "parent_id", m.get("id"))) {
                if (!marked(reply, userId, "trash") && !marked(reply, userId, "deleted")) {
                    replies.add(obj("id", reply.get("id"), "reply_fav", yesNo(marked(reply, userId, "fav")),
                            "message_body", reply.get("message_body"), "created", reply.get("created"), "UserReply", user(reply.get("sender_id"))));
                }
            }
            return obj("message", "1", "Message", obj("id", m.get("id"), "subject", m.get("subject"), "message_body", m.get("message_body"),
                    "file_name", m.get("file_name"), "parent_id", "0", "parent_fav", yesNo(marked(m, userId, "fav")), "created", m.get("created")),
                    "User", user(m.get("sender_id")), "MessageReply", replies);
        });
        StubServer.route("/messages/app_load_single_trash_message", r -> {
            Map<String, Object> m = Store.byId("messages", r.get("message_id"));
            if (m == null) {
                return obj("message", "0");
            }
            Map<String, Object> thread = thread(m);
            return obj("message", "1", "Message", obj("id", m.get("id"), "subject", thread.get("subject"), "message_body", m.get("message_body"),
                    "parent_id", m.get("parent_id"), "is_fav", yesNo(marked(m, r.get("user_id"), "fav")), "created", m.get("created")),
                    "User", user(m.get("sender_id")), "MessageReply", list());
        });
        StubServer.route("/messages/app_update_message_count", r -> {
            List<Map<String, Object>> rows = membership(r.get("message_id"), r.get("user_id"));
            rows.forEach(row -> row.put("is_read", "yes"));
            return obj("message", rows.isEmpty() ? "0" : "1");
        });
        StubServer.route("/messages/app_store_favorite_message", r -> {
            Map<String, Object> m = Store.byId("messages", r.get("message_id"));
            if (m == null) {
                return obj("message", "0");
            }
            boolean fav = !marked(m, r.get("user_id"), "fav");
            mark(m, r.get("user_id"), "fav", fav);
            return obj("message", "1", "is_fav", yesNo(fav));
        });
        StubServer.route("/messages/app_store_trash_message", r -> {
            Map<String, Object> m = Store.byId("messages", r.get("message_id"));
            if (m == null) {
                return obj("message", "0");
            }
            mark(m, r.get("user_id"), "trash", true);
            return obj("message", "1");
        });
        // A draft is dropped; anything else leaves the trash of whoever holds it there, for good.
        StubServer.route("/messages/app_delete_message", r -> {
            Map<String, Object> m = Store.byId("messages", r.get("message_id"));
            if (m == null) {
                return obj("message", "0");
            }
            if ("yes".equals(m.get("draft"))) {
                Store.remove("message_members", row -> Store.s(row, "message_id").equals(Store.s(m, "id")));
                Store.remove("messages", row -> row == m);
                return obj("message", "1");
            }
            List<Map<String, Object>> trashed = Store.filter("message_marks", row ->
                    Store.s(row, "message_id").equals(Store.s(m, "id")) && "trash".equals(row.get("mark")));
            trashed.forEach(row -> row.put("mark", "deleted"));
            return obj("message", trashed.isEmpty() ? "0" : "1");
        });
        StubServer.route("/messages/app_save_msg_reply", r -> {
            Map<String, Object> m = Store.byId("messages", r.get("message_id"));
            if (m == null || r.get("message_body", "").trim().isEmpty()) {
                return obj("message", "0");
            }
            Store.insert("messages", obj("parent_id", m.get("id"), "sender_id", r.get("user_id"), "subject", "",
                    "message_body", r.get("message_body"), "file_name", "", "created", now(), "draft", "no", "approved", "yes"));
            return obj("message", "1");
        });
        StubServer.route("/messages/sendPersonalAndGroupMessage", r -> {
            List<String> receivers = receivers(r.get("receiver_id"), r.get("receiver_ids"));
            if (receivers.isEmpty() || Store.byId("users", r.get("sender_id")) == null) {
                return obj("isOk", false, "message", "No receiver");
            }
            Map<String, Object> draft = Store.byId("messages", r.get("message_id", ""));
            Map<String, Object> m = draft != null && "yes".equals(draft.get("draft"))
                    && Store.s(draft, "sender_id").equals(r.get("sender_id")) ? draft : Store.insert("messages", obj("parent_id", "0"));
            boolean approved = !School.needsApproval("messageApproval", r.get("sender_id"));
            m.putAll(obj("sender_id", r.get("sender_id"), "subject", r.get("subject"), "message_body", r.get("message_body"),
                    "file_name", "", "created", now(), "draft", "no", "approved", yesNo(approved)));
            byte[] file = r.files.get("file");
            if (file != null) {
                m.put("file_name", attach(Store.s(m, "id") + "_" + r.get("file"), file));
            }
            members(m, receivers);
            return obj("isOk", true, "message", approved ? "Message sent" : "Message sent for approval");
        });
        StubServer.route("/messages/app_save_draft_message", r -> {
            if (r.get("message_body", "").trim().isEmpty() || Store.byId("users", r.get("user_id")) == null) {
                return obj("message", "0");
            }
            Map<String, Object> m = Store.insert("messages", obj("parent_id", "0", "sender_id", r.get("user_id"),
                    "subject", r.get("subject", ""), "message_body", r.get("message_body"), "file_name", "", "created", now(),
                    "draft", "yes", "approved", "no"));
            members(m, receivers(r.get("receiver_id"), r.get("receiver_ids")));
            return obj("message", "1");
        });
    }

    static void seed() {
        message("1", "2", "Homework for Monday", "Please finish exercises 4 to 6 of chapter 3.", "", "2024-05-02 09:15:00", "5", "6");
        message("2", "1", "Staff meeting", "The staff meeting moves to Friday at 3 pm; the agenda is attached.",
                attach("agenda.pdf", "%PDF-1.4 agenda of the staff meeting".getBytes(StandardCharsets.UTF_8)), "2024-05-03 08:00:00", "2", "3", "4");
        message("3", "6", "Absence note", "Stella will be away on Thursday for a doctor's visit.", "", "2024-05-04 07:30:00", "2");
        message("4", "4", "Old notice", "The library closes early today.", "", "2024-04-20 12:00:00", "2");
        Store.insert("messages", obj("id", "5", "parent_id", "3", "sender_id", "2", "subject", "",
                "message_body", "Thank you, noted.", "file_name", "", "created", "2024-05-04 10:00:00", "draft", "no", "approved", "yes"));
        Map<String, Object> draft = message("6", "2", "Trip consent", "Please sign the consent form for the museum trip.", "",
                "2024-05-05 18:00:00", "7");
        draft.put("draft", "yes");
        message("7", "8", "Fee query", "When is the second term fee due?", "", "2024-05-06 11:00:00", "1");
        Store.table("message_members").forEach(row -> row.put("is_read", "3".equals(row.get("message_id")) ? "yes" : "no"));
        Store.insert("message_marks", obj("message_id", "3", "user_id", "2", "mark", "fav"));
        Store.insert("message_marks", obj("message_id", "4", "user_id", "2", "mark", "trash"));
    }

    /** A folder of a user in the indexed shape the list parsers read, newest first. */
    private static Map<String, Object> listing(String userId, String folder) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : Store.table("messages")) {
            boolean mine = Store.s(m, "sender_id").equals(userId);
            boolean original = "0".equals(m.get("parent_id"));
            boolean draft = "yes".equals(m.get("draft"));
            boolean gone = marked(m, userId, "trash") || marked(m, userId, "deleted");
            boolean in = "inbox".equals(folder) ? original && !draft && "yes".equals(m.get("approved")) && !gone && !membership(m.get("id"), userId).isEmpty()
                    : "sent".equals(folder) ? original && !draft && mine && !gone
                    : "draft".equals(folder) ? draft && mine
                    : "trash".equals(folder) ? marked(m, userId, "trash")
                    : original && !gone && (marked(m, userId, "fav") || !Store.filter("messages", reply ->
                    Store.s(reply, "parent_id").equals(Store.s(m, "id")) && marked(reply, userId, "fav")).isEmpty());
            if (in) {
                rows.add(0, m);
            }
        }
        Map<String, Object> answer = obj("message", "1");
        for (Map<String, Object> m : rows) {
            Map<String, Object> entry = obj("Message", obj("id", m.get("id"), "subject", thread(m).get("subject"), "message_body", m.get("message_body"),
                    "created", m.get("created"), "file_name", m.get("file_name"), "parent_id", m.get("parent_id")), "User", user(m.get("sender_id")));
            if ("sent".equals(folder) || "draft".equals(folder)) {
                List<Object> to = list();
                for (Map<String, Object> member : Store.where("message_members", "message_id", m.get("id"))) {
                    to.add(obj("User", user(member.get("user_id"))));
                }
                entry.put("MessageMember", to);
            } else {
                List<Map<String, Object>> member = membership(m.get("id"), userId);
                entry.put("MessageMember", obj("is_read", member.isEmpty() ? "yes" : member.get(0).get("is_read")));
            }
            answer.put(String.valueOf(answer.size() - 1), entry);
        }
        return answer;
    }

    private static Map<String, Object> message(String id, String senderId, String subject, String body, String fileName,
                                               String created, String... receivers) {
        Map<String, Object> m = Store.insert("messages", obj("id", id, "parent_id", "0", "sender_id", senderId, "subject", subject,
                "message_body", body, "file_name", fileName, "created", created, "draft", "no", "approved", "yes"));
        members(m, List.of(receivers));
        return m;
    }

    private static void members(Map<String, Object> m, List<String> receivers) {
        Store.remove("message_members", row -> Store.s(row, "message_id").equals(Store.s(m, "id")));
        for (String receiver : receivers) {
            Store.insert("message_members", obj("message_id", Store.s(m, "id"), "user_id", receiver, "is_read", "no"));
        }
    }

    private static List<String> receivers(String receiverId, String receiverIds) {
        List<String> receivers = new ArrayList<>();
        for (String id : DiaryRoutes.ids(receiverIds)) {
            if (Store.byId("users", id) != null && !receivers.contains(id)) {
                receivers.add(id);
            }
        }
        if (receivers.isEmpty() && Store.byId("users", receiverId) != null) {
            receivers.add(receiverId);
        }
        return receivers;
    }

    private static List<Map<String, Object>> membership(Object messageId, String userId) {
        return Store.filter("message_members", row -> Store.s(row, "message_id").equals(String.valueOf(messageId))
                && Store.s(row, "user_id").equals(userId));
    }

    private static boolean marked(Map<String, Object> m, String userId, String mark) {
        return !marks(m, userId, mark).isEmpty();
    }

    private static List<Map<String, Object>> marks(Map<String, Object> m, String userId, String mark) {
        return Store.filter("message_marks", row -> Store.s(row, "message_id").equals(Store.s(m, "id"))
                && Store.s(row, "user_id").equals(userId) && mark.equals(row.get("mark")));
    }

    private static void mark(Map<String, Object> m, String userId, String mark, boolean on) {
        if (!on) {
            Store.table("message_marks").removeAll(marks(m, userId, mark));
        } else if (!marked(m, userId, mark)) {
            Store.insert("message_marks", obj("message_id", Store.s(m, "id"), "user_id", userId, "mark", mark));
        }
    }

    /** The message a reply answers, or the message itself. */
    private static Map<String, Object> thread(Map<String, Object> m) {
        Map<String, Object> parent = Store.byId("messages", m.get("parent_id"));
        return parent == null ? m : parent;
    }

    private static Map<String, Object> user(Object id) {
        Map<String, Object> u = Store.byId("users", id);
        return obj("id", Store.s(u, "id"), "name", Store.s(u, "name"), "profile_photo", Store.s(u, "profile_photo"),
                "user_type_id", Store.s(u, "user_type_id"), "designation", Store.s(u, "designation"));
    }

    /** Keeps an attachment and serves it where the app fetches it; returns its name. */
    static String attach(String name, byte[] bytes) {
        FeedRoutes.serve("https://institution.example/photolibrary/" + name, bytes);
        return name;
    }

    private static String yesNo(boolean value) {
        return value ? "yes" : "no";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
