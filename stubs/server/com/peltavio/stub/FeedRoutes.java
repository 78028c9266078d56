package com.peltavio.stub;

import static com.peltavio.stub.Json.list;
import static com.peltavio.stub.Json.obj;
import static com.peltavio.stub.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Posts, comments, likes, events and polls (the feed screens). A post ("feeds") stands in one or
 * more diaries ("feed_groups"); a user sees the posts of the diaries they are a member of, newest
 * first. With the school's admin approval on, a post of anyone but an admin waits ("pending") until
 * an admin approves it. The fan-out job sends active posts out, telling each member of their diaries
 * but the poster; a like or a comment tells the post's author. Uploaded photos, files and videos
 * ("feed_files") are served back under the library paths the app loads them from.
 */
public final class FeedRoutes {

    private static final String BASE = "https://institution.edu-portal.example";
    /** The notification type of a post sent out, where it is not the post's type. */
    private static final Map<String, String> NOTIFIED_AS = Map.of("photo", "picture", "internal_video", "video");
    /** The answers every event offers; the app takes a file with the first. */
    private static final String[] EVENT_OPTIONS = {"Yes", "No", "May be"};
    private static final long MINUTE = 60_000L, DAY = 86_400_000L;

    private FeedRoutes() {
    }

    static void register() {
        StubServer.route("/api/feed_list", r -> page(r, r.get("feed_type", "all"), r.get("group_id", "all"),
                "yes".equals(r.get("feed_fav")), ""));
        StubServer.route("/api/FeedListForHomeworkAndPlacements", r -> page(r, "all", "all", false, r.get("tag", "")));
        StubServer.route("/api/feed_details/", r -> {
            String[] ids = r.path.substring(r.path.toLowerCase().indexOf("/feed_details/") + 14).split("/");
            Map<String, Object> feed = Store.byId("feeds", ids[0]);
            return feed == null ? obj("message", "0") : obj("message", "1", "data", list(item(feed, ids.length > 1 ? ids[1] : "")));
        });
        StubServer.route("/api/feed_save2", FeedRoutes::save);
        StubServer.route("/api/ExecuteIllusionFeed", r -> obj("isOk", true, "message", sendOut() + " posts sent out"));
        StubServer.route("/api/feed_edit", r -> {
            Map<String, Object> feed = Store.byId("feeds", r.get("feed_id"));
            if (feed == null || !s(feed, "user_id").equals(r.get("user_id")) || r.get("feed", "").trim().isEmpty()) {
                return obj("message", "0");
            }
            feed.put("feed", r.get("feed"));
            return obj("message", "1");
        });
        StubServer.route("/api/feed_share", r -> {
            Map<String, Object> feed = Store.byId("feeds", r.get("feed_id"));
            List<String> groups = new ArrayList<>();
            for (String id : r.get("group_ids", "").replaceAll("[\\[\\]\" ]", "").split(",")) {
                if (!id.isEmpty() && isMember(r.get("user_id"), id)) {
                    groups.add(id);
                }
            }
            if (feed == null || groups.isEmpty()) {
                return obj("message", "0");
            }
            for (String group : groups) {
                if (Store.filter("feed_groups", g -> s(g, "feed_id").equals(s(feed, "id")) && s(g, "group_id").equals(group)).isEmpty()) {
                    Store.insert("feed_groups", obj("feed_id", s(feed, "id"), "group_id", group, "shared_by", r.get("user_id")));
                }
            }
            feed.put("share_count", String.valueOf(Integer.parseInt(s(feed, "share_count")) + 1));
            return obj("message", "1");
        });
        StubServer.route("/api/feed_like", r -> {
            String feedId = r.get("feed_id");
            Map<String, Object> feed = Store.byId("feeds", feedId);
            if (feed == null) {
                return obj("message", "0");
            }
            boolean liked = toggle("feed_likes", "feed_id", feedId, r.get("user_id"));
            if (liked) {
                notifyAuthor(feed, r.get("user_id"), "like", s(feed, "feed"));
            }
            return obj("message", "1", "data", obj("feed_id", feedId, "has_like", liked ? "yes" : "no",
                    "like_count", String.valueOf(Store.where("feed_likes", "feed_id", feedId).size())));
        });
        StubServer.route("/api/feed_favorite", r -> {
            if (Store.byId("feeds", r.get("feed_id")) == null) {
                return obj("message", "0");
            }
            toggle("feed_favs", "feed_id", r.get("feed_id"), r.get("user_id"));
            return obj("message", "1");
        });
        StubServer.route("/api/feed_delete", r -> {
            Map<String, Object> feed = Store.byId("feeds", r.get("feed_id"));
            // The poster, or the school's admin, deletes a post; it stays behind as deleted.
            if (feed == null || !s(feed, "user_id").equals(r.get("user_id")) && !"3".equals(School.typeOf(r.get("user_id")))) {
                return obj("message", "0");
            }
            feed.put("status", "deleted");
            return obj("message", "1");
        });
        StubServer.route("/api/feed_like_user_list", r -> {
            List<Object> users = list();
            for (Map<String, Object> like : Store.where("feed_likes", "feed_id", r.get("feed_id"))) {
                users.add(obj("User", user(s(like, "user_id"))));
            }
            return obj("message", users.isEmpty() ? "0" : "1", "data", users);
        });
        registerComments();
        registerEvents();
        StubServer.route("/api/feed_poll_set_option", r -> {
            Map<String, Object> option = Store.byId("feed_poll_options", r.get("option_id"));
            if (option == null || !s(option, "feed_id").equals(r.get("feed_id"))) {
                return obj("message", "0");
            }
            // A second vote for the same option takes the vote back, as the app shows it.
            toggle("user_feed_polls", "feed_poll_option_id", s(option, "id"), r.get("user_id"));
            return obj("message", "1");
        });
        StubServer.route("/api/feed_poll_user_list", r -> {
            List<Object> users = list();
            for (Map<String, Object> option : Store.where("feed_poll_options", "feed_id", r.get("feed_id"))) {
                for (Map<String, Object> vote : Store.where("user_feed_polls", "feed_poll_option_id", option.get("id"))) {
                    users.add(obj("User", user(s(vote, "user_id")), "FeedPollOption", obj("option", option.get("option"))));
                }
            }
            return obj("message", users.isEmpty() ? "0" : "1", "data", users);
        });
        StubServer.route("/api/userSpecificFeedGroupList", r -> {
            List<Object> groups = list();
            for (Map<String, Object> g : Store.where("feed_groups", "feed_id", r.get("feedId"))) {
                if (isMember(r.get("userId"), s(g, "group_id"))) {
                    groups.add(obj("GroupId", g.get("group_id"), "GroupName", s(Store.byId("groups", g.get("group_id")), "name")));
                }
            }
            return obj("isOk", !groups.isEmpty(), "responseObject", groups);
        });
        for (String library : new String[]{"/photolibrary/", "/filelibrary/", "/eventfilelibrary/", "/videolibrary/"}) {
            StubServer.route(library, r -> {
                Map<String, Object> file = fileAt(r.path);
                return file == null ? new StubServer.Raw(404, "text/plain", "no file".getBytes())
                        : raw(s(file, "name"), (byte[]) file.get("bytes"));
            });
        }
        // A YouTube video's thumbnail (/vi/<key>/0.jpg): a plain picture in the key's own colour.
        StubServer.route("/vi/", r -> raw("0.jpg", image(new Color(UUID.nameUUIDFromBytes(r.path.split("/")[2].getBytes()).hashCode() & 0xFFFFFF))));
    }

    private static void registerComments() {
        StubServer.route("/Feeds/viewFeedComments", r -> {
            List<Object> comments = list();
            for (Map<String, Object> c : Store.where("feed_comments", "feed_id", r.get("feedId"))) {
                List<Map<String, Object>> likes = Store.where("feed_comment_likes", "comment_id", c.get("id"));
                comments.add(obj("FeedComment", obj("feed_id", c.get("feed_id"), "id", c.get("id"), "like_count", likes.size(),
                        "feed_comment", c.get("feed_comment"), "formatted_time", ago(c),
                        "hasLike", likes.stream().anyMatch(l -> s(l, "user_id").equals(r.get("userId")))),
                        "User", user(s(c, "user_id"))));
            }
            return obj("isOk", true, "responseObject", comments);
        });
        StubServer.route("/api/feed_comment_save", r -> {
            Map<String, Object> feed = Store.byId("feeds", r.get("feed_id"));
            if (feed == null || r.get("feed_comment", "").trim().isEmpty()) {
                return obj("message", "0");
            }
            Map<String, Object> c = Store.insert("feed_comments", obj("feed_id", r.get("feed_id"), "user_id", r.get("user_id"),
                    "feed_comment", r.get("feed_comment"), "created", System.currentTimeMillis()));
            notifyAuthor(feed, r.get("user_id"), "comment", r.get("feed_comment"));
            return obj("message", "1", "data", obj("comment_id", c.get("id")));
        });
        StubServer.route("/api/feed_comment_delete", r -> {
            String id = r.get("comment_id");
            if (!Store.remove("feed_comments", c -> s(c, "id").equals(id))) {
                return new StubServer.Raw(404, "text/plain", "no comment".getBytes());
            }
            Store.remove("feed_comment_likes", l -> s(l, "comment_id").equals(id));
            return obj("message", "1");
        });
        StubServer.route("/api/feed_comment_like", r -> {
            if (Store.byId("feed_comments", r.get("comment_id")) == null) {
                return obj("message", "0");
            }
            toggle("feed_comment_likes", "comment_id", r.get("comment_id"), r.get("user_id"));
            return obj("message", "1");
        });
    }

    private static void registerEvents() {
        StubServer.route("/api/GetSelectedOptionForFeedEvent", r -> {
            String chosen = s(answer(r.get("feedId"), r.get("userId")), "feed_event_option_id");
            List<Object> options = list();
            for (Map<String, Object> o : Store.table("feed_event_options")) {
                options.add(obj("id", Integer.parseInt(s(o, "id")), "option", o.get("option"), "isOptionSelected", s(o, "id").equals(chosen)));
            }
            return obj("isOk", Store.byId("feeds", r.get("feedId")) != null, "responseObject", options);
        });
        StubServer.route("/api/feed_event_set_option", r -> {
            String feedId = r.get("feed_id"), userId = r.get("user_id");
            if (Store.byId("feeds", feedId) == null || Store.byId("feed_event_options", r.get("option_id")) == null) {
                return obj("message", "0");
            }
            Store.remove("user_feed_events", a -> s(a, "feed_id").equals(feedId) && s(a, "user_id").equals(userId));
            Store.insert("user_feed_events", obj("feed_id", feedId, "user_id", userId, "feed_event_option_id", r.get("option_id")));
            for (String part : r.files.keySet()) {
                Store.remove("feed_files", f -> s(f, "feed_id").equals(feedId) && s(f, "user_id").equals(userId) && s(f, "kind").equals("response"));
                addFile(feedId, userId, "response", r.get(part), r.files.get(part));
            }
            return obj("message", "1");
        });
        StubServer.route("/api/getUserResponseFile", r -> {
            for (Map<String, Object> f : Store.where("feed_files", "feed_id", r.get("feed_id"))) {
                if (s(f, "kind").equals("response") && s(f, "user_id").equals(r.get("user_id"))) {
                    return obj("isOk", "true", "message", "", "responseObject", obj("file_path", f.get("name"), "file_name", f.get("file_name")));
                }
            }
            return obj("isOk", "false", "message", "No file", "responseObject", null);
        });
        StubServer.route("/api/feed_event_user_list", r -> {
            List<Object> users = list();
            for (Map<String, Object> a : Store.where("user_feed_events", "feed_id", r.get("feed_id"))) {
                users.add(obj("User", user(s(a, "user_id")), "FeedEventOption",
                        obj("option", s(Store.byId("feed_event_options", a.get("feed_event_option_id")), "option"))));
            }
            return obj("message", users.isEmpty() ? "0" : "1", "data", users);
        });
    }

    static void seed() {
        for (int i = 0; i < EVENT_OPTIONS.length; i++) {
            Store.insert("feed_event_options", obj("id", String.valueOf(i + 1), "option", EVENT_OPTIONS[i]));
        }
        long now = System.currentTimeMillis();
        addFile(s(post("1", "internal_video", "Annual day rehearsal", "", now - 10 * DAY, "2"), "id"), "1", "video", "rehearsal.mp4",
                "\0\0\0\u0018ftypmp42 rehearsal".getBytes(StandardCharsets.ISO_8859_1));
        Map<String, Object> welcome = post("2", "post", "Welcome to Class 5 A! Homework and news for the class will be posted here.", "", now - 9 * DAY, "1");
        Store.insert("feed_comments", obj("feed_id", welcome.get("id"), "user_id", "6", "feed_comment", "Thank you, Mr Fisher!", "created", now - 8 * DAY));
        Store.insert("feed_likes", obj("feed_id", welcome.get("id"), "user_id", "6"));
        post("1", "announcement", "The school is closed on Friday for the local election.", "", now - 8 * DAY, "1", "2");
        event(post("2", "event", "", "", now - 7 * DAY, "1"), "Science fair", "Projects on show in the hall; parents are welcome.", now + 10 * DAY);
        Map<String, Object> poll = post("1", "poll", "Which day suits the next staff meeting?", "", now - 6 * DAY, "2");
        for (String option : new String[]{"Monday", "Wednesday"}) {
            Store.insert("feed_poll_options", obj("feed_id", poll.get("id"), "option", option));
        }
        addFile(s(post("2", "photo", "Our class trip to the museum", "", now - 5 * DAY, "1"), "id"), "2", "photo", "museum.png", image(new Color(70, 130, 180)));
        post("3", "link", "https://www.school.example/reading-list", "", now - 4 * DAY, "2").put("link_url", "https://www.school.example/reading-list");
        addFile(s(post("2", "file", "This term's syllabus", "", now - 3 * DAY, "1"), "id"), "2", "file", "syllabus.pdf",
                "%PDF-1.4\n% Syllabus: fractions, decimals, geometry\n".getBytes(StandardCharsets.ISO_8859_1));
        post("2", "video", "How fractions work", "", now - 2 * DAY, "1").put("video_url", "https://www.youtube.com/watch?v=fraction01");
        event(post("2", "event", "", "homework", now - DAY, "1"), "Fractions worksheet", "Do exercises 1 to 10 of the worksheet.", now + 2 * DAY);
        event(post("1", "event", "", "placement", now - 2 * 60 * MINUTE, "1"), "Summer internship at the city library", "Students of class 5 may apply.", now + 20 * DAY);
    }

    /** A post of the user in the diaries, as if sent out to them already. */
    public static Map<String, Object> post(String userId, String type, String text, String tag, long created, String... groups) {
        Map<String, Object> feed = Store.insert("feeds", obj("user_id", userId, "feed_type", type, "feed", text, "tag", tag,
                "status", "active", "created", created, "share_count", "0", "sent_out", "yes", "device_id", "", "uid", ""));
        for (String group : groups) {
            Store.insert("feed_groups", obj("feed_id", feed.get("id"), "group_id", group, "shared_by", userId));
        }
        return feed;
    }

    /**
     * The server's fan-out job: each active post not yet sent out is sent to its diaries now, and
     * each member of them but the poster is notified of it. Returns how many posts went out.
     */
    static int sendOut() {
        List<Map<String, Object>> feeds = Store.filter("feeds", f -> "no".equals(f.get("sent_out")) && "active".equals(f.get("status")));
        for (Map<String, Object> feed : feeds) {
            feed.put("sent_out", "yes");
            Set<String> members = new LinkedHashSet<>();
            for (Map<String, Object> g : Store.where("feed_groups", "feed_id", feed.get("id"))) {
                for (Map<String, Object> m : Store.where("group_members", "group_id", g.get("group_id"))) {
                    members.add(s(m, "user_id"));
                }
            }
            members.remove(s(feed, "user_id"));
            String type = NOTIFIED_AS.getOrDefault(s(feed, "feed_type"), s(feed, "feed_type"));
            for (String member : members) {
                AppRoutes.notify(member, s(feed, "user_id"), type, s(feed, "id"), s(feed, "feed"));
            }
        }
        return feeds.size();
    }

    /** Tells a post's author what someone else did to it (a like, a comment). */
    private static void notifyAuthor(Map<String, Object> feed, String userId, String type, String message) {
        if (!s(feed, "user_id").equals(userId)) {
            AppRoutes.notify(s(feed, "user_id"), userId, type, s(feed, "id"), message);
        }
    }

    private static void event(Map<String, Object> feed, String title, String content, long start) {
        SimpleDateFormat date = new SimpleDateFormat("EEE, dd MMM, yyyy", Locale.ENGLISH);
        Store.insert("feed_events", obj("feed_id", feed.get("id"), "event_title", title, "event_content", content,
                "event_start_date", date.format(new Date(start)), "event_start_time", "10:00 AM",
                "event_end_date", date.format(new Date(start)), "event_end_time", "01:00 PM"));
    }

    /** A post sent from the app: its JSON, with the photos, file or video as parts. */
    private static Object save(StubServer.Request r) {
        JsonObject data = JsonParser.parseString(r.get("json_data", "{}")).getAsJsonObject().getAsJsonObject("FeedData");
        JsonObject f = data.getAsJsonObject("Feed");
        JsonObject check = data.getAsJsonObject("FeedCheck");
        String userId = text(f, "user_id"), device = text(check, "device_id"), uid = text(check, "uid");
        // A post the app sends again (same device, same offline id) is not added twice.
        for (Map<String, Object> old : Store.where("feeds", "uid", uid)) {
            if (!uid.isEmpty() && s(old, "device_id").equals(device)) {
                return obj("message", "1", "data", item(old, userId));
            }
        }
        List<String> groups = new ArrayList<>();
        for (JsonElement g : data.getAsJsonArray("FeedGroup")) {
            if (isMember(userId, g.getAsString())) {
                groups.add(g.getAsString());
            }
        }
        if (Store.byId("users", userId) == null || groups.isEmpty()) {
            return obj("message", "0");
        }
        String type = text(f, "feed_type");
        Map<String, Object> feed = post(userId, type, URLDecoder.decode(text(f, "feed"), StandardCharsets.UTF_8), text(f, "tag"),
                System.currentTimeMillis(), groups.toArray(new String[0]));
        feed.put("sent_out", "no");
        // With the school's admin approval on, a post of anyone but an admin waits for an admin.
        feed.put("status", School.needsApproval("adminApproval", userId) ? "pending" : "active");
        feed.put("device_id", device);
        feed.put("uid", uid);
        feed.put("link_url", text(f, "feed_link"));
        feed.put("video_url", "video".equals(type) ? text(f, "feed_video_link") : "");
        JsonArray event = data.getAsJsonArray("FeedEvent");
        if (event != null && event.size() > 0) {
            JsonObject e = event.get(0).getAsJsonObject();
            Store.insert("feed_events", obj("feed_id", feed.get("id"), "event_title", text(e, "event_title"),
                    "event_content", text(e, "event_content"), "event_start_date", text(e, "event_start_date"),
                    "event_start_time", text(e, "event_start_time"), "event_end_date", text(e, "event_end_date"),
                    "event_end_time", text(e, "event_end_time")));
        }
        JsonArray options = data.getAsJsonArray("FeedPollOption");
        for (int i = 0; options != null && i < options.size(); i++) {
            Store.insert("feed_poll_options", obj("feed_id", feed.get("id"), "option", options.get(i).getAsString()));
        }
        for (Map.Entry<String, byte[]> part : r.files.entrySet()) {
            addFile(s(feed, "id"), userId, part.getKey().replaceAll("\\d+$", ""), r.get(part.getKey()), part.getValue());
        }
        return obj("message", "1", "data", item(feed, userId));
    }

    /** One page of the posts the user sees, newest first, from the request's position and limit. */
    private static Object page(StubServer.Request r, String type, String group, boolean favourites, String tag) {
        String userId = r.get("user_id");
        long position = Long.parseLong(r.get("position_feed_id", "0"));
        String where = r.get("feed_position", "all");
        String from = r.get("start_date", ""), to = r.get("end_date", "");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        List<Map<String, Object>> feeds = Store.filter("feeds", feed -> {
            long id = Long.parseLong(s(feed, "id"));
            String kind = s(feed, "feed_type"), date = day.format(new Date((Long) feed.get("created")));
            return "active".equals(feed.get("status")) && seenBy(feed, userId, group)
                    && (type.equals("all") || kind.equals(type) || type.startsWith("announcement") && kind.equals("announcement")
                    || type.equals("video") && kind.equals("internal_video"))
                    && (!favourites || !Store.filter("feed_favs", l -> s(l, "feed_id").equals(s(feed, "id")) && s(l, "user_id").equals(userId)).isEmpty())
                    && (tag.isEmpty() || tag.equals(feed.get("tag")))
                    && ((position == 0 || where.equals("top")) ? id > position : !where.equals("bottom") || id < position)
                    && (from.isEmpty() || date.compareTo(from) >= 0 && date.compareTo(to) <= 0);
        });
        feeds.sort(Comparator.comparing((Map<String, Object> feed) -> Long.parseLong(s(feed, "id"))).reversed());
        List<Object> items = list();
        for (Map<String, Object> feed : feeds.subList(0, Math.min(feeds.size(), Integer.parseInt(r.get("limit", "12"))))) {
            items.add(item(feed, userId));
        }
        return obj("message", "1", "data", items);
    }

    /** A post as the feed parsers read it, with the parts of its type, as the user sees it. */
    static Map<String, Object> item(Map<String, Object> feed, String userId) {
        String id = s(feed, "id"), type = s(feed, "feed_type");
        List<Map<String, Object>> groups = Store.where("feed_groups", "feed_id", id);
        Map<String, Object> item = obj("Feed", obj("id", id, "status", feed.get("status"), "user_id", feed.get("user_id"),
                "feed_type", type, "like_count", String.valueOf(Store.where("feed_likes", "feed_id", id).size()),
                "share_count", feed.get("share_count"), "comment_count", String.valueOf(Store.where("feed_comments", "feed_id", id).size()),
                "formatted_time", ago(feed), "feed", feed.get("feed"), "has_liked", has("feed_likes", id, userId),
                "is_fav", has("feed_favs", id, userId), "no_of_groups", groups.size(),
                "groupName", groups.isEmpty() ? "" : s(Store.byId("groups", groups.get(0).get("group_id")), "name"), "tag", feed.get("tag")),
                "User", user(s(feed, "user_id")));
        List<Object> photos = list(), files = list(), attachments = list();
        for (Map<String, Object> file : Store.where("feed_files", "feed_id", id)) {
            String kind = s(file, "kind"), name = s(file, "name");
            if (kind.equals("photo") && type.equals("photo")) {
                photos.add(obj("photoalbum_id", id, "path", name, "status", "active", "height", file.get("height"), "width", file.get("width")));
            } else if (kind.equals("file") && type.equals("file")) {
                files.add(obj("path", name));
            } else if (!kind.equals("response")) {
                String library = kind.equals("video") ? BASE + "/videolibrary/" : "";
                attachments.add(obj("file_name", file.get("file_name"), "filename", file.get("file_name"), "file_path", library + name));
            }
        }
        item.put("FeedFile", attachments);
        if (type.equals("photo")) {
            item.put("UserPhotolibrary", photos);
        } else if (type.equals("file") && !files.isEmpty()) {
            item.put("UserFilelibrary", files);
        } else if (type.equals("link")) {
            item.put("FeedLink", list(obj("link_url", feed.get("link_url"), "site_des", "", "site_title", feed.get("link_url"),
                    "img_path", "", "status", "active", "fav_icon_path", "https://www.google.com/s2/favicons?domain=" + feed.get("link_url"))));
        } else if (type.equals("video")) {
            String url = s(feed, "video_url");
            item.put("FeedVideo", list(obj("video_url", url, "video_key", url.substring(url.lastIndexOf('=') + 1), "status", "active")));
        } else if (type.equals("event")) {
            Map<String, Object> event = new java.util.LinkedHashMap<>(Store.where("feed_events", "feed_id", id).get(0));
            event.put("status", "active");
            List<Object> answers = list();
            for (Map<String, Object> a : Store.where("user_feed_events", "feed_id", id)) {
                answers.add(obj("id", a.get("user_id"), "feed_event_option_id", a.get("feed_event_option_id")));
            }
            item.put("FeedEvent", list(event));
            item.put("UserFeedEvent", answers);
        } else if (type.equals("poll")) {
            List<Object> options = list();
            for (Map<String, Object> o : Store.where("feed_poll_options", "feed_id", id)) {
                List<Object> voters = list();
                for (Map<String, Object> v : Store.where("user_feed_polls", "feed_poll_option_id", o.get("id"))) {
                    voters.add(obj("feed_poll_option_id", o.get("id"), "User", user(s(v, "user_id"))));
                }
                options.add(obj("feed_id", id, "id", o.get("id"), "option", o.get("option"), "status", "active", "users_vote",
                        String.valueOf(voters.size()), "is_selected_by_user", has("user_feed_polls", s(o, "id"), userId), "UserFeedPoll", voters));
            }
            item.put("FeedPollOption", options);
        }
        return item;
    }

    static Map<String, Object> user(String id) {
        Map<String, Object> u = Store.byId("users", id);
        return obj("id", id, "name", s(u, "name"), "user_name", s(u, "user_name"), "designation", s(u, "designation"),
                "user_type_id", s(u, "user_type_id"), "profile_photo", s(u, "profile_photo"));
    }

    /** A file kept with a post in a folder of its own ("1034/syllabus.pdf"). */
    static void addFile(String feedId, String userId, String kind, String fileName, byte[] bytes) {
        Map<String, Object> file = Store.insert("feed_files", obj("feed_id", feedId, "user_id", userId, "kind", kind,
                "file_name", fileName, "bytes", bytes, "height", "0", "width", "0"));
        file.put("name", s(file, "id") + "/" + fileName.replaceAll("[^A-Za-z0-9._-]", "_"));
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
            if (image != null) {
                file.put("height", String.valueOf(image.getHeight()));
                file.put("width", String.valueOf(image.getWidth()));
            }
        } catch (java.io.IOException e) {
            // not an image: no size
        }
    }

    /**
     * Serves the bytes at the URL's path (a seeded picture, a message's attachment) until the store
     * is seeded again. Returns the URL.
     */
    static String serve(String url, byte[] bytes) {
        String path = URI.create(url).getPath();
        Store.insert("served_files", obj("path", path, "bytes", bytes));
        StubServer.route(path, r -> {
            List<Map<String, Object>> files = Store.where("served_files", "path", path);
            return files.isEmpty() ? new StubServer.Raw(404, "text/plain", "no file".getBytes())
                    : raw(path, (byte[]) files.get(0).get("bytes"));
        });
        return url;
    }

    private static StubServer.Raw raw(String name, byte[] bytes) {
        String type = URLConnection.guessContentTypeFromName(name);
        return new StubServer.Raw(200, type == null ? "application/octet-stream" : type, bytes);
    }

    private static Map<String, Object> fileAt(String path) {
        List<Map<String, Object>> files = Store.filter("feed_files", f -> path.endsWith("/" + f.get("name")));
        return files.isEmpty() ? null : files.get(0);
    }

    /** A plain picture of one colour. */
    static byte[] image(Color color) {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Adds the user's row for the key, or takes it away; true when it is there afterwards. */
    private static boolean toggle(String table, String column, String key, String userId) {
        if (Store.remove(table, row -> s(row, column).equals(key) && s(row, "user_id").equals(userId))) {
            return false;
        }
        Store.insert(table, obj(column, key, "user_id", userId));
        return true;
    }

    private static String has(String table, String key, String userId) {
        String column = table.equals("user_feed_polls") ? "feed_poll_option_id" : "feed_id";
        return Store.filter(table, row -> s(row, column).equals(key) && s(row, "user_id").equals(userId)).isEmpty() ? "no" : "yes";
    }

    private static Map<String, Object> answer(String feedId, String userId) {
        List<Map<String, Object>> answers = Store.filter("user_feed_events", a -> s(a, "feed_id").equals(feedId) && s(a, "user_id").equals(userId));
        return answers.isEmpty() ? null : answers.get(0);
    }

    static boolean isMember(String userId, String groupId) {
        return !Store.filter("group_members", m -> s(m, "group_id").equals(groupId) && s(m, "user_id").equals(userId)).isEmpty();
    }

    private static boolean seenBy(Map<String, Object> feed, String userId, String group) {
        for (Map<String, Object> g : Store.where("feed_groups", "feed_id", feed.get("id"))) {
            if ((group.equals("all") || group.equals(s(g, "group_id"))) && isMember(userId, s(g, "group_id"))) {
                return true;
            }
        }
        return false;
    }

    /** How long ago the row was made, as the app shows it before "ago". */
    static String ago(Map<String, Object> row) {
        long minutes = (System.currentTimeMillis() - (Long) row.get("created")) / MINUTE;
        return minutes < 1 ? "1 min" : minutes < 60 ? minutes + " mins" : minutes < 1440 ? minutes / 60 + " hours" : minutes / 1440 + " days";
    }

    private static String text(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }
}
