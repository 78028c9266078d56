/*
 * Serves an in-memory imitation of the school library API and of the Google Books volume search:
 * register() binds each path to a handler that reads or writes Store tables, and seed() fills
 * those tables with shelves, tags, three volumes and one issued book.
 */
package com.peltavio.stub;

import static com.peltavio.stub.Json.list;
import static com.peltavio.stub.Json.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The library: books, shelves, tags and Google Books lookups. */
final class LibraryRoutes {

    private LibraryRoutes() {
    }

    static void register() {
        StubServer.route("/api/Shelves/FetchShelves", r -> {
            List<Object> shelves = list();
            for (Map<String, Object> shelf : Store.table("shelves")) {
                shelves.add(obj("Id", Integer.parseInt(Store.s(shelf, "id")), "Name", shelf.get("name")));
            }
            return obj("IsOk", true, "ResponseObject", shelves);
        });
        StubServer.route("/api/BookTags/FetchBookTags", r -> {
            List<Object> tags = list();
            for (Map<String, Object> tag : Store.table("book_tags")) {
                tags.add(obj("Id", Integer.parseInt(Store.s(tag, "id")), "Name", tag.get("name")));
            }
            return obj("IsOk", true, "ResponseObject", tags);
        });
        StubServer.route("/api/Books/FetchBooksPossessedDetailsByUserId", r -> {
            List<Object> books = list();
            for (Map<String, Object> issue : Store.where("book_issues", "user_id", r.get("UserId"))) {
                Map<String, Object> copy = Store.byId("book_copies", issue.get("copy_id"));
                Map<String, Object> book = Store.byId("books", copy.get("book_id"));
                books.add(obj("BookName", book.get("name"), "Image", book.get("image"), "AuthorsList", book.get("authors"),
                        "ReturnDate", issue.get("return_date"), "UniqueId", copy.get("unique_id")));
            }
            return obj("IsOk", true, "ResponseObject", books);
        });
        StubServer.route("/api/Books/CreateBooksAndCopies", r -> createBooks(JsonParser.parseString(r.body).getAsJsonObject()));
        StubServer.route("/books/v1/volumes", r -> volumes(r.get("q", "")));
    }

    /** Each book joins the school's catalogue (a known ISBN adds to that book) with its copies. */
    private static Object createBooks(JsonObject request) {
        String schoolId = request.get("SchoolId").getAsString();
        List<JsonObject> books = new ArrayList<>();
        for (JsonElement e : request.getAsJsonArray("ListOfBooks")) {
            JsonObject book = e.getAsJsonObject();
            int total = book.get("TotalNoOfCopies").getAsInt();
            int issuable = book.get("NoOfIssuableCopies").getAsInt();
            if (Store.byId("shelves", book.get("ShelfId").getAsString()) == null || total < 1
                    || issuable + book.get("NoOfReadableCopies").getAsInt() > total) {
                return obj("IsOk", false, "Message", "Invalid shelf or number of copies");
            }
            books.add(book);
        }
        if (books.isEmpty()) {
            return obj("IsOk", false, "Message", "No books");
        }
        for (JsonObject book : books) {
            String isbn = text(book, "Isbn");
            List<Map<String, Object>> same = Store.filter("books", b -> !isbn.isEmpty()
                    && isbn.equals(b.get("isbn")) && schoolId.equals(b.get("school_id")));
            Map<String, Object> row = same.isEmpty() ? Store.insert("books", obj("school_id", schoolId,
                    "name", text(book, "BookName"), "isbn", isbn, "authors", strings(book, "AuthorsNameList"),
                    "tags", strings(book, "BookTagsList"), "publisher", text(book, "PublisherName"),
                    "summary", text(book, "Summary"), "image", text(book, "Image"), "edition", text(book, "Edition"),
                    "pages", book.get("NoOfPages").getAsInt(), "price", book.get("Price").getAsInt(),
                    "shelf_id", book.get("ShelfId").getAsString(), "created_by", request.get("UserId").getAsString()))
                    : same.get(0);
            int issuable = book.get("NoOfIssuableCopies").getAsInt();
            for (int i = 0; i < book.get("TotalNoOfCopies").getAsInt(); i++) {
                Map<String, Object> copy = Store.insert("book_copies", obj("book_id", row.get("id"),
                        "issuable", i < issuable));
                copy.put("unique_id", "LIB-" + copy.get("id"));
            }
        }
        return obj("IsOk", true, "Message", books.size() + " books added");
    }

    /** Google Books: "isbn:N" finds that ISBN; other text is looked for in the ISBN, title and authors. */
    private static Object volumes(String q) {
        String term = q.toLowerCase(Locale.ROOT).trim();
        boolean byIsbn = term.startsWith("isbn:");
        String wanted = byIsbn ? term.substring(5).replace("-", "") : term;
        List<Object> items = list();
        for (Map<String, Object> v : Store.table("volumes")) {
            // Free text here matches only substrings of the ISBN-13, title and author names,
            // unlike Google Books, which runs a full-text search over many more fields.
            boolean match = byIsbn ? wanted.equals(v.get("isbn13")) || wanted.equals(v.get("isbn10"))
                    : !wanted.isEmpty() && (Store.s(v, "isbn13").contains(wanted)
                    || Store.s(v, "title").toLowerCase(Locale.ROOT).contains(wanted)
                    || Store.s(v, "authors").toLowerCase(Locale.ROOT).contains(wanted));
            if (match) {
                // Each item carries only a few volumeInfo fields, unlike Google Books, which also
                // returns fields such as industryIdentifiers, so a client that reads the ISBN from
                // the answer gets nothing here.
                items.add(obj("kind", "books#volume", "id", v.get("id"), "volumeInfo", obj("title", v.get("title"),
                        "authors", v.get("authors"), "publisher", v.get("publisher"), "publishedDate", v.get("published"),
                        "description", v.get("description"), "pageCount", v.get("pages"), "categories", v.get("categories"),
                        "imageLinks", obj("smallThumbnail", v.get("thumbnail")))));
            }
        }
        // All matches come back at once and any maxResults or startIndex argument is ignored,
        // unlike Google Books, which pages its results and returns ten by default.
        Map<String, Object> answer = obj("kind", "books#volumes", "totalItems", items.size());
        if (!items.isEmpty()) {
            answer.put("items", items);
        }
        return answer;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static List<Object> strings(JsonObject o, String key) {
        List<Object> values = list();
        if (o.has(key) && o.get(key).isJsonArray()) {
            o.getAsJsonArray(key).forEach(e -> values.add(e.getAsString()));
        }
        return values;
    }

    static void seed() {
        Store.insert("shelves", obj("id", "1", "name", "Fiction, shelf A"));
        Store.insert("shelves", obj("id", "2", "name", "Science, shelf B"));
        Store.insert("book_tags", obj("id", "1", "name", "Fiction"));
        Store.insert("book_tags", obj("id", "2", "name", "Science"));
        Store.insert("book_tags", obj("id", "3", "name", "Reference"));

        // The volumes Google Books knows.
        volume("v1", "9788190001014", "8190001010", "The River School", "Meera Nair", "Lotus Books", "2015-06-01", 212, "Fiction");
        volume("v2", "9788190001021", "8190001029", "Stars for Young Readers", "Arun Dev", "Skyline Press", "2017", 96, "Science");
        volume("v3", "9788190001038", "8190001037", "Garden Maths", "Leela Iyer", "Lotus Books", "2012", 148, "Mathematics");

        Store.insert("books", obj("id", "1", "school_id", School.SCHOOL_ID, "name", "Garden Maths", "isbn", "9788190001038",
                "authors", list("Leela Iyer"), "tags", list("Reference"), "publisher", "Lotus Books", "summary", "",
                "image", "", "edition", "", "pages", 148, "price", 0, "shelf_id", "2", "created_by", "4"));
        Store.insert("book_copies", obj("id", "1", "book_id", "1", "issuable", true, "unique_id", "LIB-1"));
        Store.insert("book_copies", obj("id", "2", "book_id", "1", "issuable", true, "unique_id", "LIB-2"));
        Store.insert("book_issues", obj("copy_id", "1", "user_id", "1", "return_date", "07/15/2019"));
    }

    private static void volume(String id, String isbn13, String isbn10, String title, String author, String publisher,
                               String published, int pages, String category) {
        Store.insert("volumes", obj("id", id, "isbn13", isbn13, "isbn10", isbn10, "title", title, "authors", list(author),
                "publisher", publisher, "published", published, "description", title + ", by " + author + ".",
                "pages", pages, "categories", list(category), "thumbnail", ""));
    }
}
