package com.peltavio.stub;

import static com.peltavio.stub.Json.list;
import static com.peltavio.stub.Json.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.MonthDay;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Teaching assistant, admission enquiry, alumni, birthdays, feedback, referrals and school pages. */
final class ModuleRoutes {

    /** Birthdays this many days ahead are "upcoming". */
    private static final int UPCOMING_DAYS = 30;

    private ModuleRoutes() {
    }

    static void register() {
        StubServer.route("/Vawme/fetchTags", r -> obj("isOk", true, "message", "", "responseObject", boards()));
        StubServer.route("/Vawme/fetchAllContentForTags", r -> {
            String tags = JsonParser.parseString(r.body).getAsJsonObject().get("tags").getAsString();
            List<Object> videos = list();
            for (String tag : tags.split(",")) {
                for (Map<String, Object> v : Store.where("ta_videos", "chapter_id", tag.trim())) {
                    videos.add(obj("videoName", v.get("name"), "videoUrl", v.get("url"), "description", v.get("description")));
                }
            }
            return obj("isOk", !videos.isEmpty(), "message", videos.isEmpty() ? "No videos found" : "", "responseObject", videos);
        });
        StubServer.route("/Enquiry/validateCodes", r -> validateCode(JsonParser.parseString(r.body).getAsJsonObject()));
        StubServer.route("/Enquiry/saveEnquiryFormRequest", r -> saveEnquiry(JsonParser.parseString(r.body).getAsJsonObject()));
        StubServer.route("/api/Directory/appViewAlumni", r -> {
            List<Object> alumni = list();
            for (Map<String, Object> a : Store.where("alumni", "school_id", r.get("schoolId"))) {
                Map<String, Object> row = obj();
                row.putAll(a);
                row.remove("school_id");
                alumni.add(row);
            }
            return obj("isOk", true, "message", "", "responseObject", alumni);
        });
        StubServer.route("/V2Profiles/fetchUserBirthdayDetails", r -> birthdays(r.get("schoolId"), r.get("userId")));
        StubServer.route("/V2Profiles/postBrithdayWishes", r -> {
            String year = String.valueOf(LocalDate.now().getYear());
            if (Store.byId("users", r.get("userId")) == null || r.get("birthdayMessage", "").trim().isEmpty()) {
                return obj("isOk", false, "message", "Could not send the wishes");
            }
            if (!Store.filter("birthday_wishes", w -> w.get("user_id").equals(r.get("userId"))
                    && w.get("posted_by").equals(r.get("postedBy")) && w.get("year").equals(year)).isEmpty()) {
                return obj("isOk", false, "message", "Wishes already sent");
            }
            Store.insert("birthday_wishes", obj("user_id", r.get("userId"), "posted_by", r.get("postedBy"),
                    "message", r.get("birthdayMessage"), "class_section_id", r.get("classSectionId"), "year", year));
            return obj("isOk", true, "message", "Wishes sent");
        });
        StubServer.route("/FeedBack/insertFeedback", r -> {
            float rating = Float.parseFloat(r.get("rating ", "0"));
            if (rating < 1 || rating > 5) {
                return obj("isOk", false, "message", "Please give a rating from 1 to 5.");
            }
            Store.insert("feedback", obj("rating", rating, "comment", r.get("comment"), "user_id", r.get("userId"),
                    "school_id", r.get("schoolId"), "user_type_id", r.get("userTypeId"), "user_name", r.get("userName"),
                    "source", r.get("source"), "service", r.get("service")));
            return obj("isOk", true, "message", "Thank you");
        });
        StubServer.route("/mobiles/app_refer_us", r -> {
            if (r.get("school_email", "").isEmpty() || r.get("school_name", "").isEmpty()) {
                return obj("message", "0");
            }
            Store.insert("referrals", obj("user_name", r.get("user_name"), "user_email", r.get("user_email"),
                    "school_name", r.get("school_name"), "school_email", r.get("school_email"),
                    "school_address", r.get("school_address")));
            return obj("message", "1");
        });
        // The Facebook Graph: a page's albums, and an album's photos page by page.
        StubServer.route("/albums", r -> {
            List<Object> albums = list();
            // Every stored album is listed in one response with no paging, whatever page the
            // request path names, unlike the Graph API, which lists only the asked page's albums
            // and splits a long list into pages.
            for (Map<String, Object> album : Store.table("fb_albums")) {
                List<Map<String, Object>> photos = Store.where("fb_photos", "album_id", album.get("id"));
                String cover = photos.isEmpty() ? "" : Store.s(photos.get(0), "source");
                // The cover photo's id is built from the album id rather than being the id of one
                // of the album's photos as in the Graph API, and the cover is simply the first
                // stored photo, or an empty source when the album has none.
                albums.add(obj("id", album.get("id"), "name", album.get("name"), "description", album.get("description"),
                        "link", "https://www.facebook.com/" + album.get("id"), "count", photos.size(),
                        "cover_photo", obj("id", "c" + album.get("id"), "images", list(obj("source", cover))),
                        "picture", obj("data", obj("url", cover))));
            }
            return obj("data", albums);
        });
        StubServer.route("/photos", r -> {
            String[] parts = r.path.split("/");
            List<Map<String, Object>> photos = Store.where("fb_photos", "album_id", parts[parts.length - 2]);
            int limit = Integer.parseInt(r.get("limit", "25"));
            int from = 0;
            while (r.get("after") != null && from < photos.size() && !r.get("after").equals(photos.get(from).get("id"))) {
                from++;
            }
            from = r.get("after") == null ? 0 : from + 1;
            List<Object> data = list();
            for (int i = from; i < Math.min(photos.size(), from + limit); i++) {
                Map<String, Object> p = photos.get(i);
                // Each photo reports a fixed 960 by 720 size and a single image entry, whatever
                // the picture really measures, unlike the Graph API, which gives each photo's
                // actual sizes in several renditions.
                data.add(obj("id", p.get("id"), "images", list(obj("height", 720, "width", 960, "source", p.get("source")))));
            }
            Map<String, Object> paging = obj();
            if (!data.isEmpty()) {
                String last = Store.s(photos.get(from + data.size() - 1), "id");
                // The cursors here are plain photo ids and no previous link is ever given, unlike
                // the Graph API, whose cursors are opaque strings and whose paging also links back
                // to the previous page when there is one.
                paging.put("cursors", obj("before", photos.get(from).get("id"), "after", last));
                if (from + data.size() < photos.size()) {
                    paging.put("next", "https://graph.facebook.com" + r.path + "?limit=" + limit + "&after=" + last);
                }
            }
            return obj("data", data, "paging", paging);
        });
    }

    /** The boards, each with its classes, their subjects and the subjects' chapters, in stored order. */
    private static List<Object> boards() {
        Map<String, Map<String, Map<String, List<Object>>>> tree = new LinkedHashMap<>();
        for (Map<String, Object> c : Store.table("ta_chapters")) {
            tree.computeIfAbsent(Store.s(c, "board"), k -> new LinkedHashMap<>())
                    .computeIfAbsent(Store.s(c, "class_name"), k -> new LinkedHashMap<>())
                    .computeIfAbsent(Store.s(c, "subject"), k -> list())
                    .add(obj("chapterId", Integer.parseInt(Store.s(c, "id")), "chapterName", c.get("name")));
        }
        List<Object> boards = list();
        tree.forEach((board, classes) -> {
            List<Object> classList = list();
            classes.forEach((className, subjects) -> {
                List<Object> subjectList = list();
                subjects.forEach((subject, chapters) -> subjectList.add(obj("subjectName", subject, "chaptersList", chapters)));
                classList.add(obj("className", className, "subjectsList", subjectList));
            });
            boards.add(obj("boardName", board, "classesList", classList));
        });
        return boards;
    }

    /** A known code (any case) opens an enquiry for the mobile number, with the school's form. */
    private static Object validateCode(JsonObject request) {
        String code = request.get("code").getAsString().trim();
        String mobile = request.get("mobile").getAsString().trim();
        List<Map<String, Object>> codes = Store.filter("enquiry_codes", c -> Store.s(c, "code").equalsIgnoreCase(code));
        if (codes.isEmpty() || !mobile.matches("[0-9]{10}")) {
            return obj("isOk", false, "message", "Invalid code or mobile number", "responseObject", null);
        }
        Map<String, Object> school = Store.byId("schools", codes.get(0).get("school_id"));
        Map<String, Object> enquiry = Store.insert("enquiries", obj("code", code, "mobile", mobile,
                "school_id", school.get("id"), "status", "open"));
        List<Object> elements = list();
        for (Map<String, Object> e : Store.where("enquiry_elements", "school_id", school.get("id"))) {
            List<Object> items = list();
            if ("class_id".equals(e.get("field"))) {
                for (Map<String, Object> c : Store.table("classes")) {
                    items.add(obj("id", c.get("id"), "name", c.get("name")));
                }
            }
            elements.add(obj("id", e.get("id"), "title", e.get("title"), "type", e.get("type"),
                    "placeholder", e.get("placeholder"), "isMandatory", e.get("mandatory"), "listItems", items));
        }
        return obj("isOk", true, "message", "", "responseObject", obj("enquiryId", enquiry.get("id"),
                "school", obj("id", school.get("id"), "name", school.get("name"), "logo", "",
                        "academicYearId", school.get("academic_year_id"), "elements", elements)));
    }

    /**
     * Saves the filled form of an open enquiry: the applicant joins the first section of the class
     * asked for, and the parent gets a login (with the enquiry's mobile number) that is returned.
     */
    private static Object saveEnquiry(JsonObject request) {
        Map<String, Object> enquiry = Store.byId("enquiries", request.get("enquiryId").getAsString());
        if (enquiry == null || !"open".equals(enquiry.get("status"))) {
            return obj("isOk", false, "message", "Unknown enquiry");
        }
        Map<String, String> values = new HashMap<>();
        for (JsonElement e : request.getAsJsonArray("elements")) {
            JsonObject value = e.getAsJsonObject();
            Map<String, Object> element = Store.byId("enquiry_elements", value.get("id").getAsString());
            if (element != null) {
                values.put(Store.s(element, "field"), value.get("value").getAsString().trim());
            }
        }
        for (Map<String, Object> element : Store.where("enquiry_elements", "school_id", enquiry.get("school_id"))) {
            if (Boolean.TRUE.equals(element.get("mandatory")) && values.getOrDefault(Store.s(element, "field"), "").isEmpty()) {
                return obj("isOk", false, "message", element.get("title") + " is required");
            }
        }
        List<Map<String, Object>> sections = Store.where("class_sections", "class_id", values.get("class_id"));
        if (sections.isEmpty()) {
            return obj("isOk", false, "message", "No admission to this class");
        }
        enquiry.putAll(values);
        String student = nextUserId();
        School.user(student, "applicant" + student, values.get("student_name"), "5", "", "", Store.s(sections.get(0), "id"));
        String parent = nextUserId();
        String password = password();
        School.user(parent, "enquiry" + enquiry.get("id"), values.get("parent_name"), "6", "", Store.s(enquiry, "mobile"), "")
                .put("password", password);
        Store.insert("parent_child", obj("parent_id", parent, "student_id", student));
        enquiry.put("status", "submitted");
        enquiry.put("parent_id", parent);
        return obj("isOk", true, "message", "", "responseObject", obj("userName", "enquiry" + enquiry.get("id"),
                "password", Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8))));
    }

    private static String nextUserId() {
        int max = 0;
        for (Map<String, Object> u : Store.table("users")) {
            max = Math.max(max, Integer.parseInt(Store.s(u, "id")));
        }
        return String.valueOf(max + 1);
    }

    private static String password() {
        SecureRandom random = new SecureRandom();
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            password.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(random.nextInt(31)));
        }
        return password.toString();
    }

    /** The school's students whose birthday is today or within the coming days, soonest first. */
    private static Object birthdays(String schoolId, String askedBy) {
        LocalDate today = LocalDate.now();
        String year = String.valueOf(today.getYear());
        List<Map<String, Object>> students = Store.filter("users", u -> "5".equals(u.get("user_type_id"))
                && Store.s(u, "school_id").equals(schoolId) && Store.s(u, "dob").matches("\\d{4}-\\d{2}-\\d{2}"));
        List<Object[]> due = new ArrayList<>();
        for (Map<String, Object> u : students) {
            MonthDay day = MonthDay.from(LocalDate.parse(Store.s(u, "dob")));
            LocalDate next = day.atYear(today.getYear());
            if (next.isBefore(today)) {
                next = day.atYear(today.getYear() + 1);
            }
            if (!next.isAfter(today.plusDays(UPCOMING_DAYS))) {
                due.add(new Object[]{next, u});
            }
        }
        due.sort(Comparator.comparing(o -> (LocalDate) o[0]));
        List<Object> list = list();
        for (Object[] d : due) {
            @SuppressWarnings("unchecked")
            Map<String, Object> u = (Map<String, Object>) d[1];
            Map<String, Object> cs = Store.byId("class_sections", u.get("class_section_id"));
            boolean wished = !Store.filter("birthday_wishes", w -> w.get("user_id").equals(u.get("id"))
                    && w.get("posted_by").equals(askedBy) && w.get("year").equals(year)).isEmpty();
            list.add(obj("userId", u.get("id"), "userName", u.get("name"),
                    "classSection", Store.s(Store.byId("classes", cs.get("class_id")), "name") + " "
                            + Store.s(Store.byId("sections", cs.get("section_id")), "name"),
                    "birthday", u.get("dob"), "userProfileImage", u.get("profile_photo"), "rollNumber", u.get("id"),
                    "classSectionId", cs.get("id"), "currentDate", today.toString(), "isWished", wished));
        }
        return obj("isOk", true, "message", "", "status", 200, "responseObject", list);
    }

    static void seed() {
        Store.insert("ta_chapters", obj("id", "101", "board", "CBSE", "class_name", "Class 5", "subject", "Mathematics", "name", "Fractions"));
        Store.insert("ta_chapters", obj("id", "102", "board", "CBSE", "class_name", "Class 5", "subject", "Mathematics", "name", "Decimals"));
        Store.insert("ta_chapters", obj("id", "103", "board", "CBSE", "class_name", "Class 5", "subject", "Science", "name", "Plants"));
        Store.insert("ta_chapters", obj("id", "104", "board", "State Board", "class_name", "Class 6", "subject", "English", "name", "Poems"));
        video("101", "Adding fractions", "https://www.youtube.com/watch?v=frac0001", "Fractions with like denominators.");
        video("101", "Comparing fractions", "https://www.youtube.com/watch?v=frac0002", "Which fraction is bigger?");
        video("102", "Decimals on a number line", "https://www.youtube.com/watch?v=deci0001", "Tenths and hundredths.");
        video("104", "Reading a poem aloud", "https://www.youtube.com/watch?v=poem0001", "Rhythm and rhyme.");

        Store.insert("schools", obj("id", School.SCHOOL_ID, "name", School.SCHOOL_NAME, "academic_year_id", "1"));
        Store.insert("enquiry_codes", obj("code", "GREEN2024", "school_id", School.SCHOOL_ID));
        enquiryElement("1", "Student's name", "text", "student_name", true);
        enquiryElement("2", "Parent's name", "text", "parent_name", true);
        enquiryElement("3", "Class applying for", "dropdown", "class_id", true);
        enquiryElement("4", "Previous school", "text", "previous_school", false);

        Store.insert("alumni", obj("id", "1", "school_id", School.SCHOOL_ID, "name", "Kiran Shah", "batch", "2010",
                "company", "Riverside Hospital", "designation", "Doctor", "email", "kiran@alumni.example",
                "mobile_no", "9100000001", "address", "Pune", "profile_photo", picture("alumni/1.jpg", new Color(150, 110, 80))));
        Store.insert("alumni", obj("id", "2", "school_id", School.SCHOOL_ID, "name", "Neha Joshi", "batch", "2012",
                "company", "Bright Bridges", "designation", "Engineer", "email", "neha@alumni.example",
                "mobile_no", "9100000002", "address", "Mumbai", "profile_photo", picture("alumni/2.jpg", new Color(110, 150, 80))));
        Store.insert("alumni", obj("id", "3", "school_id", School.SCHOOL_ID, "name", "Omar Ali", "batch", "2010",
                "company", "Bright Bridges", "designation", "Designer", "email", "omar@alumni.example",
                "mobile_no", "9100000003", "address", "Pune", "profile_photo", picture("alumni/3.jpg", new Color(80, 110, 150))));

        // Students' birthdays, set from today: one today, two in the coming days.
        LocalDate today = LocalDate.now();
        Store.byId("users", "5").put("dob", today.minusYears(10).toString());
        Store.byId("users", "7").put("dob", today.plusDays(5).minusYears(10).toString());
        Store.byId("users", "9").put("dob", today.plusDays(20).minusYears(11).toString());

        Store.insert("fb_albums", obj("id", "501", "name", "Annual Day", "description", "Our annual day"));
        Store.insert("fb_albums", obj("id", "502", "name", "Sports Meet", "description", "Races and relays"));
        for (int i = 1; i <= 3; i++) {
            Store.insert("fb_photos", obj("id", "501" + i, "album_id", "501", "source", picture("fb/501" + i + ".jpg", new Color(40 + 60 * i, 90, 160))));
        }
        for (int i = 1; i <= 2; i++) {
            Store.insert("fb_photos", obj("id", "502" + i, "album_id", "502", "source", picture("fb/502" + i + ".jpg", new Color(60, 40 + 60 * i, 90))));
        }
    }

    /** A plain picture served on the photo host; returns its URL. */
    private static String picture(String path, Color color) {
        return FeedRoutes.serve("https://photos.example/" + path, FeedRoutes.image(color));
    }

    private static void video(String chapter, String name, String url, String description) {
        Store.insert("ta_videos", obj("chapter_id", chapter, "name", name, "url", url, "description", description));
    }

    private static void enquiryElement(String id, String title, String type, String field, boolean mandatory) {
        Store.insert("enquiry_elements", obj("id", id, "school_id", School.SCHOOL_ID, "title", title, "type", type,
                "placeholder", title, "field", field, "mandatory", mandatory));
    }
}
