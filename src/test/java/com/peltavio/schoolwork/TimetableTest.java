/*
 * Tests the timetable screens for a student, a teacher and an admin. Each test signs in, opens a
 * week and reads subject and teacher texts from the rendered period rows. The paged week in
 * NewTimeTableActivity is reached straight from the drawer for a student, or through classSection
 * for staff. The legacy expandable week is reached through legacy; there free periods get filled
 * in, and the stored "timetable" rows are then checked in Store. monday and subject turn a page
 * and a zero-based period index into shown text.
 */
package com.peltavio.schoolwork;

import static com.peltavio.schoolwork.DailySheetTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.fragments.TimeTable_Fragment_For_Teacher;
import com.peltavio.fragments.TimeTable_Section;
import com.peltavio.stub.Store;
import com.peltavio.stub.StubServer;
import com.peltavio.timetable.NewTimeTableActivity;
import com.peltavio.timetable.TimeTableVersionSelectionActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TimetableTest extends SchoolworkTest {

    @Test
    public void aStudentSeesTheWeekOfTheClass() {
        tapDrawerItem(signIn("student"), "Time Table");
        // monday only returns Monday's page once it holds more than two period rows, so subject
        // can read periods 0 to 2.
        View monday = monday(follow(NewTimeTableActivity.class));
        assertEquals("Mathematics", subject(monday, 0, R.id.tvSubjectName));
        assertEquals("Tara Singh", subject(monday, 1, R.id.tvTeacherName));
    }

    @Test
    public void theWeekOpensOnToday() {
        tapDrawerItem(signIn("student"), "Time Table");
        android.support.v4.view.ViewPager pager = follow(NewTimeTableActivity.class).findViewById(R.id.viewpagerTimeTable);
        // The pager's adapter is set only after the week has loaded, so the current item is read
        // only once an adapter exists.
        waitFor("the week", () -> pager.getAdapter() != null);
        // The school's week runs from Monday to Saturday; on a Sunday it opens on its last day.
        List<String> days = Arrays.asList("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday");
        // Locale.US keeps the day name in English, so it can match the list whatever the device
        // locale is. For example, on a Wednesday this gives "Wednesday" and the expected page is
        // index 2.
        String today = new SimpleDateFormat("EEEE", Locale.US).format(new Date());
        // A day missing from the list, which is only Sunday, falls back to size() - 1, which is 5,
        // the Saturday page.
        assertEquals(days.contains(today) ? days.indexOf(today) : days.size() - 1, pager.getCurrentItem());
    }

    @Test
    public void aTeacherSeesOwnWeekAcrossClasses() {
        View monday = monday(classSection(signIn("teacher"), "Class 5 A"));
        // For a teacher, each subject name carries its class section in parentheses, and period 1
        // shows an empty subject for this teacher.
        assertEquals("Mathematics (Class 5 A)", subject(monday, 0, R.id.tvSubjectName));
        assertEquals("Science (Class 5 A)", subject(monday, 2, R.id.tvSubjectName));
        assertEquals("", subject(monday, 1, R.id.tvSubjectName));
    }

    @Test
    public void anAdminSeesTheWeekOfAClassSection() {
        View monday = monday(classSection(signIn("admin"), "Class 5 B"));
        assertEquals("English", subject(monday, 1, R.id.tvSubjectName));
        assertEquals("Tara Singh", subject(monday, 1, R.id.tvTeacherName));
    }

    @Test
    public void aTeacherGivesOwnSubjectToAFreePeriod() {
        MainActivity main = signIn("teacher");
        ExpandableListView week = legacy(main);
        // Group 0 is Monday, which legacy asserts, and child 3 is the fourth period, so it matches
        // "period" "4" in the Store filter below.
        View free = week.getExpandableListAdapter().getChildView(0, 3, false, null, week);
        TextView subject = free.findViewById(R.id.periodSubjectTV);
        assertEquals("Add Subject", subject.getText().toString());
        subject.performClick();
        Dialog choose = dialog(R.id.subjectList);
        ListView subjects = rows(choose.findViewById(R.id.subjectList).getRootView(), R.id.subjectList, 2);
        tapRow(subjects, 1);
        // The child view is built again on each check, so the condition sees the updated period
        // rather than the view that was clicked.
        waitFor("the subject", () -> text(week.getExpandableListAdapter().getChildView(0, 3, false, null, week),
                R.id.periodSubjectTV).startsWith("Science"));
        // Store keeps every value as a string, so ids, day and period are compared with string
        // literals. get(0) fails the test if no slot matches.
        Map<String, Object> slot = Store.filter("timetable", t -> "1".equals(t.get("class_section_id"))
                && "Monday".equals(t.get("day")) && "4".equals(t.get("period"))).get(0);
        assertEquals("3", slot.get("subject_id"));
        assertEquals("2", slot.get("teacher_id"));
    }

    @Test
    public void anAdminGivesAFreePeriodToATeachersSubject() {
        ExpandableListView week = legacy(signIn("admin"));
        week.getExpandableListAdapter().getChildView(0, 3, false, null, week).findViewById(R.id.periodSubjectTV).performClick();
        View choose = dialog(R.id.teacherSpinner).findViewById(R.id.teacherSpinner).getRootView();
        // Choosing teacher index 1 reloads the subject spinner for that teacher. The wait checks
        // both the new adapter and its selected subject before Add is tapped.
        pick(choose, R.id.teacherSpinner, 1);
        waitFor("Tara's subjects", () -> {
            Spinner subjects = choose.findViewById(R.id.subjectSpinner);
            return subjects.getAdapter() != null && "English".equals(((com.peltavio.bean.Subject) subjects.getSelectedItem()).getSubjectName());
        });
        choose.findViewById(R.id.addBtn).performClick();
        // The period cell holds the subject and the teacher's name on two lines, separated by
        // "\n".
        waitFor("the subject", () -> text(week.getExpandableListAdapter().getChildView(0, 3, false, null, week),
                R.id.periodSubjectTV).equals("English\nTara Singh"));
        assertEquals("3", Store.filter("timetable", t -> "1".equals(t.get("class_section_id"))
                && "Monday".equals(t.get("day")) && "4".equals(t.get("period"))).get(0).get("teacher_id"));
    }

    @Test
    public void theClassTimeTableAsksForASection() {
        MainActivity main = signIn("teacher");
        tapDrawerItem(main, "Class Time Table");
        View filter = screen(main, TimeTable_Section.class).getView();
        // Only the class is picked and the section spinner stays at index 0, which is the case
        // that must raise the "Select Section" toast.
        pick(filter, R.id.classSpinner, 1);
        filter.findViewById(R.id.filterBtn).performClick();
        toast("Select Section");
    }

    /** The legacy week of Class 5 A, from the drawer, with Monday open. */
    static ExpandableListView legacy(MainActivity main) {
        tapDrawerItem(main, "Class Time Table");
        View filter = screen(main, TimeTable_Section.class).getView();
        pick(filter, R.id.classSpinner, 1);
        // Index 1 in both spinners skips the first entry, since a filter left at section index 0
        // is refused with "Select Section".
        pick(filter, R.id.sectionSpinner, 1);
        filter.findViewById(R.id.filterBtn).performClick();
        View table = screen(main, TimeTable_Fragment_For_Teacher.class).getView();
        // The fragment's view can exist before its list has an adapter, so the wait is on the
        // adapter, not on the view.
        waitFor("the week", () -> ((ExpandableListView) table.findViewById(R.id.timeTableList)).getExpandableListAdapter() != null);
        ExpandableListView week = table.findViewById(R.id.timeTableList);
        // Checking that group 0 reads "Monday" lets callers use group index 0 as Monday.
        assertEquals("Monday", text(week.getExpandableListAdapter().getGroupView(0, false, null, week), R.id.weekDayTV));
        return week;
    }

    /** Picks the class section by name on the staff's timetable screen and submits it. */
    static NewTimeTableActivity classSection(MainActivity main, String name) {
        // Element 1 of each StubServer log entry is matched against the endpoint path. The wait
        // ends once the teacher's class sections have been requested.
        waitFor("the teacher's classes", () -> StubServer.log().stream().anyMatch(
                l -> l[1].endsWith("GetTeacherClassSectionSubjectDetailsForOfflineAttendance")));
        int[] settle = {0};
        // The counter makes the condition true only on its sixth check, which gives the app five
        // more waitFor rounds to store the answer before the drawer is tapped.
        waitFor("the classes to be kept", () -> ++settle[0] > 5);
        tapDrawerItem(main, "Time Table");
        TimeTableVersionSelectionActivity select = follow(TimeTableVersionSelectionActivity.class);
        select.findViewById(R.id.tvClassSection).performClick();
        Dialog dialog = dialog(R.id.group_list);
        ListView list = rows(dialog.findViewById(R.id.group_list).getRootView(), R.id.group_list, 1);
        // Every row is checked with no early exit, so every row whose name matches gets tapped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((com.peltavio.timetable.CustomObject) list.getAdapter().getItem(i)).getName())) {
                tapRow(list, i);
            }
        }
        dialog.findViewById(R.id.ok).performClick();
        select.findViewById(R.id.btnSubmit).performClick();
        return follow(NewTimeTableActivity.class);
    }

    /** Swipes the week to Monday and returns its page. */
    static View monday(NewTimeTableActivity week) {
        android.support.v4.view.ViewPager pager = week.findViewById(R.id.viewpagerTimeTable);
        waitFor("the week", () -> pager.getAdapter() != null);
        // Passing false switches off the smooth scroll, so the page change is not animated.
        pager.setCurrentItem(0, false);
        View[] page = new View[1];
        waitFor("Monday", () -> {
            // The pager keeps neighbouring pages as children in no fixed order, so the Monday page
            // is found by its day label, not by its child index.
            for (int i = 0; i < pager.getChildCount(); i++) {
                View p = pager.getChildAt(i);
                if ("Monday".equals(text(p, R.id.tvDayOfWeek)) && ((RecyclerView) p.findViewById(R.id.rvSubject)).getChildCount() > 2) {
                    page[0] = p;
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    static String subject(View day, int period, int id) {
        // getChildAt indexes the rows that are currently laid out in the RecyclerView, so period
        // counts from the first row on screen.
        return text(((ViewGroup) day.findViewById(R.id.rvSubject)).getChildAt(period), id);
    }
}
