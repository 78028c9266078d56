package com.peltavio.stub;

import static com.peltavio.stub.Json.list;
import static com.peltavio.stub.Json.obj;

import java.awt.Color;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Admin approval of posts and messages. A post (table "feeds", its diaries in "feed_groups") waits
 * while its "status" is "pending": approving makes it "active", so the feed lists show it and it is
 * sent out to its diaries' members, rejecting makes it "rejected"; its photos are its "feed_files".
 * A message (table "messages", its receivers in "message_members") waits while it is no draft and
 * not "approved": approving it sets "approved" to "yes", so it reaches the inboxes; rejecting sets
 * "rejected".
 */
final class ApprovalRoutes {

    private ApprovalRoutes() {
    }

    static void register() {
        StubServer.route("/Feeds/unapprovedFeedListMobile", r -> {
            List<Object> feeds = list();
            for (Map<String, Object> f : pendingAfter("feeds", r.get("last_feed_id"), ApprovalRoutes::pendingPost)) {
                Map<String, Object> user = Store.byId("users", f.get("user_id"));
                List<Object> diaries = list();
                for (Map<String, Object> link : Store.where("feed_groups", "feed_id", f.get("id"))) {
                    diaries.add(obj("id", link.get("group_id"), "name", Store.s(Store.byId("groups", link.get("group_id")), "name")));
                }
                List<Object> photos = list();
                for (Map<String, Object> file : Store.where("feed_files", "feed_id", f.get("id"))) {
                    if ("photo".equals(file.get("kind"))) {
                        // The app puts its photo host before the path.
                        photos.add(obj("photo_url", "/photolibrary/" + file.get("name")));
                    }
                }
                feeds.add(obj("userDetails", obj("profile_photo", user.get("profile_photo"), "id", number(user),
                                "designation", user.get("designation"), "name", user.get("name")),
                        "feedDetails", obj("id", number(f), "feed_message", f.get("feed"), "feed_type", f.get("feed_type"),
                                "formatted_time", new SimpleDateFormat("dd MMM 'at' hh:mm a", Locale.ENGLISH).format(new Date((Long) f.get("created"))),
                                "photos", photos, "diary_list", diaries,
                                "video", f.get("video_url") == null ? null : obj("video_url", f.get("video_url")))));
            }
            return obj("isOk", true, "message", "", "statusCode", 200,
                    "responseObject", obj("total_page_count", 1, "feed_list", feeds));
        });
        StubServer.route("/Feeds/approveFeedMobile", r -> {
            Map<String, Object> answer = decide(Store.byId("feeds", r.get("feed_id")), ApprovalRoutes::pendingPost,
                    "status", "active", "Post approved");
            FeedRoutes.sendOut();
            return answer;
        });
        StubServer.route("/Feeds/rejectFeedMobile", r -> {
            Map<String, Object> answer = decide(Store.byId("feeds", r.get("feed_id")), ApprovalRoutes::pendingPost,
                    "status", "rejected", "Post rejected");
            Store.byId("feeds", r.get("feed_id")).put("reject_reason", r.get("reject_reason"));
            return answer;
        });
        StubServer.route("/Feeds/FeedEditForAdminApproval", r -> {
            Map<String, Object> f = Store.byId("feeds", r.get("feedId"));
            if (f == null || !pendingPost(f)) {
                return obj("isOk", false, "message", "This post is no longer pending");
            }
            f.put("feed", r.get("newContentForFeed"));
            f.put("edited_by", r.get("modifiedBy"));
            return obj("isOk", true, "message", "Post edited");
        });
        StubServer.route("/messages/unApprovedMessageList", r -> {
            List<Object> messages = list();
            for (Map<String, Object> m : pendingAfter("messages", r.get("lastMessageId"), ApprovalRoutes::pendingMessage)) {
                Map<String, Object> sender = Store.byId("users", m.get("sender_id"));
                List<Object> recipients = list();
                for (Map<String, Object> link : Store.where("message_members", "message_id", m.get("id"))) {
                    recipients.add(recipient(Store.byId("users", link.get("user_id"))));
                }
                messages.add(obj("messageId", m.get("id"), "parentMessageId", m.get("parent_id"),
                        "isReply", "0".equals(m.get("parent_id")) ? "No" : "Yes", "subject", m.get("subject"),
                        "message", m.get("message_body"), "fileName", m.get("file_name"), "postedTime", m.get("created"),
                        "senderName", sender.get("name"), "senderDesignation", sender.get("designation"),
                        "senderProfilePic", photo(sender), "recipientDetailsList", recipients));
            }
            return obj("isOk", true, "message", "", "responseObject", messages);
        });
        StubServer.route("/messages/approveMessage", r -> {
            List<String> chosen = Arrays.asList(r.get("recipientIds", "").replaceAll("[\\[\\] ]", "").split(","));
            Map<String, Object> answer = decide(Store.byId("messages", r.get("messageId")), ApprovalRoutes::pendingMessage,
                    "approved", "yes", "Message approved");
            if (Boolean.TRUE.equals(answer.get("isOk"))) {
                Store.remove("message_members", link -> Store.s(link, "message_id").equals(r.get("messageId"))
                        && !chosen.contains(Store.s(link, "user_id")));
            }
            return answer;
        });
        StubServer.route("/messages/rejectMessage", r -> decide(Store.byId("messages", r.get("messageId")), ApprovalRoutes::pendingMessage,
                "rejected", "yes", "Message rejected"));
    }

    static void seed() {
        LocalDateTime now = LocalDateTime.now().withNano(0);
        post("2", "post", "Maths test on Friday: chapters 4 and 5.", List.of("1"), null, now.minusHours(5));
        Map<String, Object> fair = post("3", "photo", "Photos from the science fair", List.of("1", "2"), null, now.minusHours(3));
        Color[] colors = {new Color(220, 120, 40), new Color(60, 160, 90), new Color(90, 90, 200)};
        for (int i = 0; i < colors.length; i++) {
            FeedRoutes.addFile(Store.s(fair, "id"), "3", "photo", "fair" + (i + 1) + ".jpg", FeedRoutes.image(colors[i]));
        }
        // A hosted video, whose thumbnail the app loads from the same place as a .png.
        String video = "https://institution.school.example/cloudinary/video/class-song";
        FeedRoutes.serve(video + ".png", FeedRoutes.image(new Color(200, 60, 90)));
        post("2", "video", "Our class song", List.of("1"), FeedRoutes.serve(video + ".mp4",
                "\0\0\0\u0018ftypmp42 class song".getBytes(StandardCharsets.ISO_8859_1)), now.minusHours(1));

        message("3", "Parent meeting", "The parent meeting moves to Saturday at 10.", "", "0", now.minusHours(4), "6", "8");
        message("3", "Reading list", "A photo of the reading list is attached.",
                MessageRoutes.attach("reading-list.jpg", FeedRoutes.image(new Color(240, 230, 200))), "0", now.minusHours(2), "8");
    }

    /** A post waiting for approval, not yet sent out. */
    private static Map<String, Object> post(String user, String type, String text, List<String> groups, String video, LocalDateTime created) {
        Map<String, Object> feed = FeedRoutes.post(user, type, text, "", created.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                groups.toArray(new String[0]));
        feed.putAll(obj("status", "pending", "sent_out", "no", "video_url", video));
        return feed;
    }

    private static void message(String sender, String subject, String text, String file, String parent,
                                LocalDateTime created, String... recipients) {
        String id = Store.s(Store.insert("messages", obj("parent_id", parent, "sender_id", sender, "subject", subject,
                "message_body", text, "file_name", file, "created", created.format(DateTimeFormatter.ofPattern("yyyy-MM-dd hh:mm:ss")),
                "draft", "no", "approved", "no")), "id");
        for (String recipient : recipients) {
            Store.insert("message_members", obj("message_id", id, "user_id", recipient, "is_read", "no"));
        }
    }

    private static boolean pendingPost(Map<String, Object> feed) {
        return "pending".equals(feed.get("status"));
    }

    private static boolean pendingMessage(Map<String, Object> m) {
        return "no".equals(m.get("draft")) && "no".equals(m.get("approved")) && !"yes".equals(m.get("rejected"));
    }

    /** The pending rows of the table with an id above the last one the app has, newest first. */
    private static List<Map<String, Object>> pendingAfter(String table, String lastId, Predicate<Map<String, Object>> pending) {
        int last = Integer.parseInt(lastId == null || lastId.isEmpty() ? "0" : lastId);
        List<Map<String, Object>> rows = Store.filter(table, row -> pending.test(row) && number(row) > last);
        rows.sort((a, b) -> number(b) - number(a));
        return rows;
    }

    private static Map<String, Object> decide(Map<String, Object> row, Predicate<Map<String, Object>> pending,
                                              String column, String value, String done) {
        if (row == null || !pending.test(row)) {
            return obj("isOk", false, "message", "This is no longer pending");
        }
        row.put(column, value);
        return obj("isOk", true, "message", done);
    }

    private static Map<String, Object> recipient(Map<String, Object> user) {
        String type = Store.s(user, "user_type_id");
        Map<String, Object> student = "5".equals(type) ? user : "6".equals(type) ? AccountRoutes.childOf(Store.s(user, "id")) : null;
        Map<String, Object> cs = student == null ? null : Store.byId("class_sections", student.get("class_section_id"));
        return obj("id", user.get("id"), "name", user.get("name"),
                "designation", "6".equals(type) ? "Parent" : "5".equals(type) ? "Student" : user.get("designation"),
                "className", cs == null ? "" : Store.s(Store.byId("classes", cs.get("class_id")), "name"),
                "sectionName", cs == null ? "" : Store.s(Store.byId("sections", cs.get("section_id")), "name"),
                "profilePic", photo(user));
    }

    /** A profile photo as the app loads it, or null for none (an empty path is refused). */
    private static String photo(Map<String, Object> user) {
        String path = Store.s(user, "profile_photo");
        return path.isEmpty() ? null : "https://institution.example/profile_photo/" + path;
    }

    private static int number(Map<String, Object> row) {
        return Integer.parseInt(Store.s(row, "id"));
    }
}
