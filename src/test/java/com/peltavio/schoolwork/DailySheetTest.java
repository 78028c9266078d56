/*
 * Drives the daily sheet screens end to end as teacher, staff, parent and admin, checking toasts,
 * list rows and the records the stub Store keeps. Most tests reach a screen through tab, which
 * opens the Daily Sheet drawer item and switches the tab host by tag: "fragmentb" is the class
 * filter with one date and "fragmentd" the report filter with a from and to date. Class and
 * section are then picked at position 1 before the filter or report button is pressed. Entries are
 * either seeded into the "daily_routines" table by entry or made through the screens by fillIn and
 * meals. Dates typed into the selectors are dd-MM-yyyy strings that day builds relative to the
 * current date.
 */
package com.peltavio.schoolwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.fragments.DailySheet_Add;
import com.peltavio.fragments.DailySheet_All_Report;
import com.peltavio.fragments.DailySheet_Edit;
import com.peltavio.fragments.DailySheet_Entries;
import com.peltavio.fragments.DailySheet_Report_ByDateRange;
import com.peltavio.fragments.DailySheet_Report_Category;
import com.peltavio.fragments.DailySheet_Report_Parent;
import com.peltavio.fragments.DailySheet_Report_QuestionAnswer;
import com.peltavio.fragments.DailySheet_Report_Student_List;
import com.peltavio.fragments.DailySheet_Student_List;
import com.peltavio.fragments.DailySheet_Tab_Section;
import com.peltavio.fragments.NotificationScreen;
import com.peltavio.stub.Json;
import com.peltavio.stub.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

public class DailySheetTest extends SchoolworkTest {

    /**
     * Computed once, when the class loads, in the dd-MM-yyyy form the date selectors accept.
     */
    static final String TODAY = day(0);

    @Test
    public void aTeacherFillsInTheSheetForAPresentStudent() {
        // Sid is marked absent today, as taking attendance leaves it: the sheet offers Stella alone.
        Store.insert("attendance", Json.obj("student_id", "7", "class_id", "1", "class_section_id", "1", "class_section_subject_id", "-1",
                "period_id", "", "date", LocalDate.now().toString(), "status", "absent", "checkin", "", "reason", "", "teacher_id", "2"));
        // Passing 1 makes fillIn assert that exactly one student is offered, so the absent one
        // must be left out; row 0 is then the present student.
        fillIn(signIn("teacher"), "10:30 AM", 1);
        toast("Daily Routines Added");
        // The sheet leaves one record per answered question, so two questions answered give two
        // rows.
        List<Map<String, Object>> entries = Store.table("daily_routines");
        assertEquals(2, entries.size());
        assertEquals("5", entries.get(0).get("student_id"));
        // Option row 1 of the first question is stored as id "2", and rows 0 and 1 of the second
        // question as "4" and "5".
        assertEquals(List.of("2"), entries.get(0).get("answers"));
        assertEquals(List.of("4", "5"), entries.get(1).get("answers"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theParentsOfTheStudentsAreNotified() throws Exception {
        // No attendance record is seeded here, so both students are offered and present is 2.
        fillIn(signIn("teacher"), "10:30 AM", 2);
        // The confirm dialog after saving is what sends the notification; the record is expected
        // to target user "6", whose sign-in follows as the parent.
        dialog(R.id.confirmButton).findViewById(R.id.confirmButton).performClick();
        toast("Notification sent to parent");
        assertEquals("6", Store.where("notifications", "type", "daily_routine").get(0).get("user_id"));

        // The parent's list shows who filled it in and when, and the row opens the sheet of that day.
        MainActivity parent = signIn("parent");
        tapDrawerItem(parent, "Notifications");
        // rows only waits for at least two rows; the next line pins the count to exactly two.
        ListView told = rows(screen(parent, NotificationScreen.class).getView(), R.id.notificationListView, 2);
        assertEquals(2, told.getAdapter().getCount());
        View sheet = row(told, 0);
        // The notification text shows the date as MM/dd/yyyy, unlike the dd-MM-yyyy used by the
        // selectors.
        String day = LocalDate.now().format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
        // "About 1 min ago" holds because the notification is created within this same run.
        assertEquals(List.of("Tom Fisher a routine has been added for your child on ", day + " at 10:30 AM", "About 1 min ago"),
                List.of(text(sheet, R.id.profileName), text(sheet, R.id.contentTV), text(sheet, R.id.notificationTime)));
        // The NATIVE graphics mode on this test lets Robolectric render real pixels for the
        // screenshot.
        screenshot(parent, "notification_of_a_daily_sheet");
        sheet.performClick();
        View report = screen(parent, DailySheet_Report_Parent.class).getView();
        // The first question was answered with option row 1, which the parent report shows as
        // "Half"; note there is no space before the colon here.
        assertEquals("Answer: Half", text(row(rows(report, R.id.dailyRoutineList, 2), 0), R.id.actionTV));
    }

    @Test
    public void aTeacherEditsAStudentsEntryOfTheDay() {
        // Seeds answer id "1" to question "1" for student 5; the teacher's entry list shows the
        // option's label, "All of it", with a space before the colon.
        entry("5", "1", "1");
        View entries = entries(signIn("teacher"));
        assertEquals("Answer : All of it", text(row(rows(entries, R.id.routineList, 1), 0), R.id.actionTV));
        row(entries.findViewById(R.id.routineList), 0).performClick();
        MainActivity main = (MainActivity) entries.getContext();
        View edit = screen(main, DailySheet_Edit.class).getView();
        // Waits for three options and taps the third, which is saved as id "3" and shown as
        // "None".
        row(rows(edit, R.id.optionLV, 3), 2).findViewById(R.id.optionsTV).performClick();
        edit.findViewById(R.id.saveBtn).performClick();
        toast("daily sheet updated successfully");
        assertEquals(List.of("3"), Store.table("daily_routines").get(0).get("answers"));
        // After the update the app returns to the entries screen, whose row must show the edited
        // answer.
        View shown = screen(main, DailySheet_Entries.class).getView();
        assertEquals("Answer : None", text(row(shown.findViewById(R.id.routineList), 0), R.id.actionTV));
    }

    @Test
    public void aTeacherDeletesAStudentsEntry() {
        // Question "3" takes free text, so the stored string is shown as it is.
        entry("5", "3", "Ate well");
        View entries = entries(signIn("teacher"));
        ListView list = rows(entries, R.id.routineList, 1);
        assertEquals("Answer : Ate well", text(row(list, 0), R.id.actionTV));
        row(list, 0).findViewById(R.id.deleteIV).performClick();
        dialog(R.id.confirmButton).findViewById(R.id.confirmButton).performClick();
        // Deleting finishes after the confirm tap, so the list is polled until empty before the
        // table is checked.
        waitFor("the entry to go", () -> list.getAdapter().getCount() == 0);
        assertTrue(Store.table("daily_routines").isEmpty());
    }

    @Test
    public void staffReadAStudentsReportByDateRangeAndCategory() {
        // Two answers, ids "4" and "6", to question "2" appear joined with " , " as "Rice ,
        // Salad".
        entry("5", "2", "4", "6");
        MainActivity main = signIn("staff");
        View filter = tab(main, "fragmentd");
        pick(filter, R.id.classSpinner, 1);
        pick(filter, R.id.sectionSpinner, 1);
        ((TextView) filter.findViewById(R.id.fromDateSelectorTV)).setText(day(-7));
        ((TextView) filter.findViewById(R.id.toDateSelectorTV)).setText(TODAY);
        filter.findViewById(R.id.reportBtn).performClick();
        // Waits for both students and taps row 0, the student seeded above.
        tapRow(rows(screen(main, DailySheet_Report_Student_List.class).getView(), R.id.studentList, 2), 0);
        View range = screen(main, DailySheet_Report_ByDateRange.class).getView();
        assertEquals("Answer: Rice , Salad", text(row(rows(range, R.id.routineList, 1), 0), R.id.actionTV));
        // The see-report icon leads to the category list, then to the question and answer list of
        // the chosen category.
        range.findViewById(R.id.seeReportIV).performClick();
        tapRow(rows(screen(main, DailySheet_Report_Category.class).getView(), R.id.categoryList, 2), 0);
        View report = screen(main, DailySheet_Report_QuestionAnswer.class).getView();
        assertEquals("Rice , Salad", text(row(rows(report, R.id.qaListView, 1), 0), R.id.answerTV));
    }

    @Test
    public void aParentSeesTheChildsSheetOfADay() {
        entry("5", "3", "Slept after lunch");
        // An entry for another student is seeded so the exact count of one shows the parent sees
        // only their own child's rows.
        entry("7", "3", "Another child");
        MainActivity main = signIn("parent");
        tapDrawerItem(main, "Daily Sheet");
        View sheet = screen(main, DailySheet_Report_Parent.class).getView();
        ((TextView) sheet.findViewById(R.id.selectDate)).setText(TODAY);
        sheet.findViewById(R.id.filterBtn).performClick();
        ListView list = rows(sheet, R.id.dailyRoutineList, 1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Answer: Slept after lunch", text(row(list, 0), R.id.actionTV));
    }

    @Test
    public void aParentPicksADayFirst() {
        MainActivity main = signIn("parent");
        tapDrawerItem(main, "Daily Sheet");
        // Pressing the filter with no date picked must be refused.
        screen(main, DailySheet_Report_Parent.class).getView().findViewById(R.id.filterBtn).performClick();
        // The toast text has two spaces and is matched exactly.
        toast("select  date");
    }

    @Test
    public void theReportOfAllStudentsOpensAnyStudentsAnswers() {
        // Seeds answer "2" to question "1" for student "9", who is then looked up in the
        // all-students list.
        entry("9", "1", "2");
        MainActivity main = signIn("admin");
        // Waits for the activity's list of users to fill before opening the all-students report.
        waitFor("the school's people", () -> main.getSearchUserfromDB() != null && !main.getSearchUserfromDB().isEmpty());
        tab(main, "fragmentd").findViewById(R.id.allReportBtn).performClick();
        ListView students = rows(screen(main, DailySheet_All_Report.class).getView(), R.id.studentList, 3);
        // The test does not rely on row order, so it scans the adapter's items for the row whose
        // user id is "9".
        int maya = 0;
        while (!"9".equals(((com.peltavio.bean.AttendanceInfo) students.getAdapter().getItem(maya)).getUserID())) {
            maya++;
        }
        tapRow(students, maya);
        tapRow(rows(screen(main, DailySheet_Report_Category.class).getView(), R.id.categoryList, 2), 0);
        View report = screen(main, DailySheet_Report_QuestionAnswer.class).getView();
        // The same answer id shown on a different screen, again as "Half".
        assertEquals("Half", text(row(rows(report, R.id.qaListView, 1), 0), R.id.answerTV));
    }

    @Test
    public void theFilterAsksForAClassAndRefusesAFutureDay() {
        View filter = tab(signIn("teacher"), "fragmentb");
        // With no class picked the class check comes first.
        filter.findViewById(R.id.filterBtn).performClick();
        toast("Select class");
        pick(filter, R.id.classSpinner, 1);
        pick(filter, R.id.sectionSpinner, 1);
        ((TextView) filter.findViewById(R.id.dateSelectorTV)).setText(day(1));
        filter.findViewById(R.id.filterBtn).performClick();
        toast("Future date not allowed");
    }

    @Test
    public void theReportNeedsTwoDaysAtMostThirtyApart() {
        View filter = tab(signIn("teacher"), "fragmentd");
        pick(filter, R.id.classSpinner, 1);
        pick(filter, R.id.sectionSpinner, 1);
        ((TextView) filter.findViewById(R.id.fromDateSelectorTV)).setText(TODAY);
        ((TextView) filter.findViewById(R.id.toDateSelectorTV)).setText(TODAY);
        // Equal from and to dates are refused first.
        filter.findViewById(R.id.reportBtn).performClick();
        toast("From date , to date can't be same");
        ((TextView) filter.findViewById(R.id.fromDateSelectorTV)).setText(day(-40));
        // With from moved 40 days back the span is over 30 days and is refused.
        filter.findViewById(R.id.reportBtn).performClick();
        toast("You can view upto 30 days!!!!");
    }

    @Test
    public void aSheetNeedsAStudentATimeAndAnAnswer() {
        MainActivity main = signIn("teacher");
        View filter = tab(main, "fragmentb");
        pick(filter, R.id.classSpinner, 1);
        pick(filter, R.id.sectionSpinner, 1);
        filter.findViewById(R.id.filterBtn).performClick();
        View students = screen(main, DailySheet_Student_List.class).getView();
        // Waits for the two students so that next is pressed on a loaded list with none selected.
        rows(students, R.id.studentList, 2);
        students.findViewById(R.id.nextBtn).performClick();
        toast("Select atleast one students to add");
        // Selecting row 1 lets next pass to the add screen.
        row(students.findViewById(R.id.studentList), 1).performClick();
        students.findViewById(R.id.nextBtn).performClick();
        View add = screen(main, DailySheet_Add.class).getView();
        // The category is picked but no question is answered.
        meals(add);
        // With no time set, the time check is reached before any answer check.
        add.findViewById(R.id.nextBtn).performClick();
        toast("Select time");
        ((TextView) add.findViewById(R.id.timeSelectorTV)).setText("11:00 AM");
        add.findViewById(R.id.nextBtn).performClick();
        // With a time but no answer the save fails and nothing is stored.
        toast("Unable To Add Routines");
        assertTrue(Store.table("daily_routines").isEmpty());
    }

    /**
     * Fills in the Meals sheet of today for the first student the sheet offers of Class 5 A (it offers
     * the students present, so many): Half; Rice and Fruit.
     */
    static void fillIn(MainActivity main, String time, int present) {
        // Opens the class filter tab and narrows it to the first class and section.
        View filter = tab(main, "fragmentb");
        pick(filter, R.id.classSpinner, 1);
        pick(filter, R.id.sectionSpinner, 1);
        filter.findViewById(R.id.filterBtn).performClick();
        View students = screen(main, DailySheet_Student_List.class).getView();
        ListView offered = rows(students, R.id.studentList, present);
        // rows waits for at least present rows; this pins the count to exactly present.
        assertEquals(present, offered.getAdapter().getCount());
        row(offered, 0).performClick();
        students.findViewById(R.id.nextBtn).performClick();
        View add = screen(main, DailySheet_Add.class).getView();
        ListView questions = meals(add);
        // Question 0 gets option row 1; question 1 gets rows 0 and 1, so the second question takes
        // several picks.
        answer(questions, 0, 1);
        answer(questions, 1, 0);
        answer(questions, 1, 1);
        ((TextView) add.findViewById(R.id.timeSelectorTV)).setText(time);
        // Next saves the sheet; the caller checks the toast and any dialog that follows.
        add.findViewById(R.id.nextBtn).performClick();
    }

    /** Picks the Meals category on the sheet and returns its questions. */
    static ListView meals(View add) {
        // The category selector gets its click listener only once categories have loaded, so the
        // wait is on that rather than on the view existing.
        waitFor("the categories", () -> add.findViewById(R.id.categorySelectorTV).hasOnClickListeners());
        add.findViewById(R.id.categorySelectorTV).performClick();
        // The categories open in a popup window, found through Robolectric's shadow of the
        // application as the latest popup shown.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Row 0 of the popup is the Meals category; the popup must list at least two categories.
        row(rows(popup, R.id.popUpLV, 2), 0).performClick();
        // Waits until the chosen category's questions, at least two, are listed.
        return rows(add, R.id.questionLV, 2);
    }

    /** The daily sheet tab with this tag, from the drawer. */
    static View tab(MainActivity main, String tag) {
        tapDrawerItem(main, "Daily Sheet");
        DailySheet_Tab_Section tabs = screen(main, DailySheet_Tab_Section.class);
        // Switching by tag makes the tab host create the child fragment for that tab.
        tabs.getView().<android.widget.TabHost>findViewById(android.R.id.tabhost).setCurrentTabByTag(tag);
        // The child fragment and its view appear after the switch, so both are polled before use.
        waitFor("the tab", () -> {
            Fragment f = tabs.getChildFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        });
        return tabs.getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    /** The entries of today of the first student of Class 5 A, opened from the student list. */
    static View entries(MainActivity main) {
        View filter = tab(main, "fragmentb");
        pick(filter, R.id.classSpinner, 1);
        pick(filter, R.id.sectionSpinner, 1);
        filter.findViewById(R.id.filterBtn).performClick();
        View students = screen(main, DailySheet_Student_List.class).getView();
        // The eye icon in row 0 opens the student's entries instead of selecting the row.
        row(rows(students, R.id.studentList, 2), 0).findViewById(R.id.showDailyRoutineIV).performClick();
        return screen(main, DailySheet_Entries.class).getView();
    }

    /** Taps the option of the question, as shown in the question's row. */
    static void answer(ListView questions, int question, int option) {
        // Each question row holds its own option list inside the view returned by row.
        ListView options = row(questions, question).findViewById(R.id.optionGrid);
        // Clicks the item by position with no view, which reaches the list's item click listener.
        options.performItemClick(null, option, 0);
    }

    /** An entry of today, as a teacher's sheet leaves it. */
    static void entry(String student, String question, String... answers) {
        // The category is read from the question's own record so the entry falls under that
        // question's category; teacher, date and time are fixed.
        Store.insert("daily_routines", Json.obj("student_id", student, "teacher_id", "2",
                "category_id", Store.byId("daily_questions", question).get("category_id"), "question_id", question,
                "date", LocalDate.now().toString(), "time", "09:15 AM", "answers", List.of(answers)));
    }

    static String day(int fromToday) {
        // For example day(-7) is a week back and day(1) tomorrow, both as dd-MM-yyyy, whereas
        // entry stores dates as yyyy-MM-dd through LocalDate.toString.
        return LocalDate.now().plusDays(fromToday).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    static String text(View row, int id) {
        // Casts the found view to TextView, so the id must name a text view in that row.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
