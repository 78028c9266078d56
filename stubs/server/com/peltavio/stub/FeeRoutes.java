package com.peltavio.stub;

import static com.peltavio.stub.Json.list;
import static com.peltavio.stub.Json.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Fees: due and paid lists, reminders, receipts, offline payments. A fee template applies to the
 * students of its class sections ("class_section_ids"); its lines are "fee_heads"; a student has
 * paid it when "fee_payments" holds a row for both. Paying online goes to the payment web page
 * (portal.example/Account/policy/...), a billing service that is not rebuilt: nothing here records
 * an online payment, so a due stays due.
 */
final class FeeRoutes {

    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.US);

    private FeeRoutes() {
    }

    static void register() {
        StubServer.route("/Fees/fetchTemplatesForApp", r -> {
            boolean family = "5".equals(r.get("userTypeId")) || "6".equals(r.get("userTypeId"));
            List<Object> templates = list();
            for (Map<String, Object> t : Store.table("fee_templates")) {
                List<Map<String, Object>> students = family ? Store.where("users", "id", r.get("userId")) : studentsOf(t);
                students.removeIf(s -> !sections(t).contains(Store.s(s, "class_section_id")));
                if (students.isEmpty()) {
                    continue;
                }
                int paid = 0;
                for (Map<String, Object> s : students) {
                    paid += payment(t, Store.s(s, "id")) == null ? 0 : 1;
                }
                templates.add(obj("id", t.get("id"), "name", t.get("name"), "amount", fmt(amount(t)),
                        "dueDate", shown(t), "monthId", String.valueOf(due(t).getMonthValue()),
                        "classSections", classSections(t), "dueNo", String.valueOf(students.size()),
                        "paidNo", String.valueOf(paid), "paid", paid == students.size()));
            }
            return obj("IsOk", true, "Message", "", "Response", templates);
        });
        StubServer.route("/Fees/fetchTemplateDetailsForParent", r -> {
            Map<String, Object> t = Store.byId("fee_templates", r.get("templateId"));
            Map<String, Object> student = Store.byId("users", r.get("studentId"));
            if (t == null || student == null) {
                return obj("IsOk", false, "Message", "No such fee", "Response", null);
            }
            Map<String, Object> p = payment(t, Store.s(student, "id"));
            List<Object> heads = list();
            for (Map<String, Object> head : Store.where("fee_heads", "template_id", t.get("id"))) {
                heads.add(obj("name", head.get("name"), "amount", Double.parseDouble(Store.s(head, "amount"))));
            }
            double fine = fine(t, p);
            return obj("IsOk", true, "Message", "", "Response", obj("studentName", student.get("name"),
                    "classSection", classSection(Store.s(student, "class_section_id")), "roll", student.get("id"),
                    "dueDate", shown(t), "fee", heads, "fine", fine, "total", amount(t) + fine,
                    "paidAmount", p == null ? 0 : Double.parseDouble(Store.s(p, "amount")),
                    "paidOn", p == null ? null : p.get("paid_on"), "modeOfPayment", p == null ? null : p.get("mode"),
                    "transactionId", p == null ? null : p.get("transaction_id"),
                    "receiptNumber", p == null ? "NA" : p.get("receipt_number"), "onlinePaymentCharges", 0,
                    "schoolName", School.SCHOOL_NAME, "schoolAddress", "12 School Road, Pune", "schoolPic", null,
                    "description", t.get("description"), "canPay", p == null));
        });
        StubServer.route("/Fees/fetchTemplateDetails", r -> {
            Map<String, Object> t = Store.byId("fee_templates", r.get("templateId"));
            List<Object> groups = list();
            for (String cs : t == null ? List.<String>of() : sections(t)) {
                List<Object> students = list();
                for (Map<String, Object> s : Store.where("users", "class_section_id", cs)) {
                    Map<String, Object> p = payment(t, Store.s(s, "id"));
                    students.add(obj("id", s.get("id"), "name", s.get("name"), "studentRollNo", s.get("id"),
                            "profilePic", s.get("profile_photo"), "totalAmount", fmt(amount(t) + fine(t, p)),
                            "description", "", "canPayFees", true, "paidStatus", p != null, "remindStatus", false));
                }
                groups.add(obj("classSections", classSection(cs), "student", students));
            }
            return obj("IsOk", t != null, "Message", "", "Response", groups);
        });
        StubServer.route("/Fees/uploadTemplatePaymentsByAdmin", r -> {
            JsonObject json = JsonParser.parseString(r.get("json")).getAsJsonObject();
            Map<String, Object> t = Store.byId("fee_templates", json.get("templateId").getAsString());
            if (t == null) {
                return obj("IsOk", false, "Message", "No such fee");
            }
            int paid = 0;
            int reminded = 0;
            for (JsonElement e : json.getAsJsonArray("abc")) {
                JsonObject row = e.getAsJsonObject();
                String student = row.get("student_id").getAsString();
                if ("1".equals(row.get("paid").getAsString()) && payment(t, student) == null) {
                    pay(t, student, row.get("amount").getAsString(), "Cash", "", r.get("userId"));
                    paid++;
                } else if ("1".equals(row.get("remind").getAsString())) {
                    remind(t, student, r.get("userId"));
                    reminded++;
                }
            }
            return obj("IsOk", true, "Message", "Payments recorded: " + paid + ". Reminders sent: " + reminded + ".");
        });
        StubServer.route("/Fees/sendBulkReminders", r -> {
            int reminded = 0;
            for (String id : r.get("templateIds", "").split(",")) {
                Map<String, Object> t = Store.byId("fee_templates", id.trim());
                for (Map<String, Object> s : t == null ? List.<Map<String, Object>>of() : studentsOf(t)) {
                    if (payment(t, Store.s(s, "id")) == null) {
                        remind(t, Store.s(s, "id"), r.get("userId"));
                        reminded++;
                    }
                }
            }
            return reminded == 0 ? obj("IsOk", false, "Message", "No unpaid students to remind")
                    : obj("IsOk", true, "Message", "Reminders sent to " + reminded + " students");
        });
        StubServer.route("/Fees/appAdhocFees", r -> {
            Map<String, Object> cs = Store.byId("class_sections", r.get("classSectionId"));
            if (cs == null || !Store.s(cs, "class_id").equals(r.get("classId"))) {
                return obj("IsOk", false);
            }
            LocalDate due = LocalDate.parse(r.get("due"), DateTimeFormatter.ofPattern("dd-MM-yyyy"));
            template(r.get("name"), due, Store.s(cs, "id"), 0, r.get("name"), r.get("amount"));
            return obj("IsOk", true);
        });
    }

    static void seed() {
        LocalDate today = LocalDate.now();
        String tuition = template("Tuition Fee", today.plusDays(10), "1,2", 100, "Tuition", "1200", "Lab", "300");
        String library = template("Library Fee", today.minusDays(20), "1", 0, "Library", "200");
        template("Sports Fee", today.minusDays(5), "2", 50, "Sports", "500");
        pay(Store.byId("fee_templates", tuition), "7", "1500", "Cash", "", "1");
        pay(Store.byId("fee_templates", library), "5", "200", "Online", "TXN20451", "6");
        pay(Store.byId("fee_templates", library), "7", "200", "Cash", "", "1");
    }

    /** Adds a fee template for the class sections with its lines (name, amount, ...); returns its id. */
    private static String template(String name, LocalDate due, String sections, int fine, String... heads) {
        String id = Store.s(Store.insert("fee_templates", obj("name", name, "due_date", due.toString(),
                "class_section_ids", sections, "fine", fine, "description", name + " for the term")), "id");
        for (int i = 0; i < heads.length; i += 2) {
            Store.insert("fee_heads", obj("template_id", id, "name", heads[i], "amount", heads[i + 1]));
        }
        return id;
    }

    private static void pay(Map<String, Object> t, String student, String amount, String mode, String txn, String by) {
        Store.insert("fee_payments", obj("template_id", t.get("id"), "student_id", student, "amount", amount,
                "fine", fine(t, null), "mode", mode, "transaction_id", txn, "recorded_by", by,
                "paid_on", LocalDate.now().format(SHOWN), "receipt_number", "R-" + t.get("id") + "-" + student));
    }

    private static void remind(Map<String, Object> t, String student, String by) {
        Store.insert("fee_reminders", obj("template_id", t.get("id"), "student_id", student,
                "due_date", t.get("due_date"), "sent_by", by));
    }

    static Map<String, Object> payment(Map<String, Object> t, String student) {
        for (Map<String, Object> p : Store.where("fee_payments", "template_id", t.get("id"))) {
            if (Store.s(p, "student_id").equals(student)) {
                return p;
            }
        }
        return null;
    }

    /** The late fine: the template's once the due date has passed unpaid, or what was paid with it. */
    private static double fine(Map<String, Object> t, Map<String, Object> payment) {
        if (payment != null) {
            return Double.parseDouble(Store.s(payment, "fine"));
        }
        return LocalDate.now().isAfter(due(t)) ? Double.parseDouble(Store.s(t, "fine")) : 0;
    }

    private static double amount(Map<String, Object> t) {
        double sum = 0;
        for (Map<String, Object> head : Store.where("fee_heads", "template_id", t.get("id"))) {
            sum += Double.parseDouble(Store.s(head, "amount"));
        }
        return sum;
    }

    private static List<String> sections(Map<String, Object> t) {
        return Arrays.asList(Store.s(t, "class_section_ids").split(","));
    }

    private static List<Map<String, Object>> studentsOf(Map<String, Object> t) {
        return Store.filter("users", u -> "5".equals(Store.s(u, "user_type_id"))
                && sections(t).contains(Store.s(u, "class_section_id")));
    }

    private static LocalDate due(Map<String, Object> t) {
        return LocalDate.parse(Store.s(t, "due_date"));
    }

    private static String shown(Map<String, Object> t) {
        return due(t).format(SHOWN);
    }

    private static String fmt(double amount) {
        return amount == Math.rint(amount) ? String.valueOf((long) amount) : String.valueOf(amount);
    }

    /** "5 A": the class's number and the section, as the fee screens split them on the space. */
    private static String classSection(String classSectionId) {
        Map<String, Object> cs = Store.byId("class_sections", classSectionId);
        return Store.s(Store.byId("classes", cs.get("class_id")), "name").replaceFirst("^Class ", "") + " "
                + Store.s(Store.byId("sections", cs.get("section_id")), "name");
    }

    private static String classSections(Map<String, Object> t) {
        StringBuilder names = new StringBuilder();
        for (String cs : sections(t)) {
            names.append(names.length() == 0 ? "" : ", ").append(classSection(cs));
        }
        return names.toString();
    }
}
