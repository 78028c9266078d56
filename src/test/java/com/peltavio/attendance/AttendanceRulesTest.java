/*
 * Drives the attendance screens through Robolectric to check each validation toast and branch: a
 * missing class, period, subject or date, an empty upload, the warning about unmarked students,
 * marks read back from the server, and what a student or parent may see. Most tests start from
 * signInWithCaches, so the local database already holds classes, students and periods. Removing
 * every periods row first puts the attendance tab in the normal, period-less mode that sheetOf5A
 * uses. Server marks are seeded with marked before sign-in and read back with marksToday, whose
 * sorted "student:period:status" strings make the expected lists independent of insert order.
 */
package com.peltavio.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.Attendance_Status;
import com.peltavio.activities.MainActivity;
import com.peltavio.bean.AdvanceAttendanceInfo;
import com.peltavio.fragments.AttendanceForStudentParent;
import com.peltavio.fragments.ShowAbsenteeFragment;
import com.peltavio.fragments.StudentAttendanceReportPieChart;
import com.peltavio.fragments.TakeAdvanceAttendance;
import com.peltavio.fragments.TakeAttendance;
import com.peltavio.stub.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

/** The checks and branches the attendance jobs rest on. */
public class AttendanceRulesTest extends AttendanceTestBase {

    @Test
    public void normalModeAsksForAClassFirst() {
        // The predicate accepts every row, so the periods table ends empty and signInWithCaches
        // waits for zero cached periods.
        Store.remove("periods", p -> true);
        MainActivity main = signInWithCaches("teacher");
        Fragment filter = openTab(main, "Attendance");
        Spinner classes = filter.getView().findViewById(R.id.classSpinner);
        // Filter is tapped only once the spinner has an adapter, so the tap meets loaded classes
        // with none chosen rather than a screen still loading.
        waitFor("the classes", () -> classes.getAdapter() != null);
        filter.getView().findViewById(R.id.filterBtn).performClick();
        toast("Select class");
    }

    @Test
    public void byPeriodAsksForTheClasses() {
        MainActivity main = signInWithCaches("teacher");
        Fragment filter = openTab(main, "Attendance");
        filter.getView().findViewById(R.id.periodSelectorTV).performClick();
        // Ticks the first period row and confirms the pick list, but chooses no class before
        // Filter.
        choose(0);
        filter.getView().findViewById(R.id.filterBtn).performClick();
        toast("Select Classes");
    }

    @Test
    public void nothingMarkedIsNotUploaded() {
        Store.remove("periods", p -> true);
        TakeAttendance take = sheetOf5A(signInWithCaches("teacher"));
        ListView students = take.getView().findViewById(R.id.attendenceUserList);
        // Waiting for the student adapter makes sure Upload is pressed on a filled sheet on which
        // nobody has been marked.
        waitFor("the students", () -> students.getAdapter() != null);
        take.getView().findViewById(R.id.uploadButton).performClick();
        toast("Please take attendance before uploading");
        // An empty list means no mark for today reached the server.
        assertEquals(Collections.emptyList(), marksToday());
    }

    @Test
    public void studentsLeftUnmarkedAreSentOnlyAfterAWarning() throws Exception {
        MainActivity main = signInWithCaches("teacher");
        TakeAdvanceAttendance take = TakeAttendanceTest.takeByPeriod(main, "Attendance");
        ExpandableListView students = take.getView().findViewById(R.id.advanceAttendanceUserList);
        // Builds the first student's group row from the adapter and taps its present mark, leaving
        // the second student unmarked in both chosen periods.
        students.getExpandableListAdapter().getGroupView(0, false, null, students).findViewById(R.id.presentTV).performClick();
        take.getView().findViewById(R.id.saveButton).performClick();
        waitFor("the warning", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton) != null);
        // While the warning is open, nothing has been sent yet.
        assertEquals(Collections.emptyList(), marksToday());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();
        waitFor("the upload", () -> !marksToday().isEmpty());
        // After confirming, only the marked student's two period rows arrive; student 7, left
        // unmarked, adds no rows.
        assertEquals(Arrays.asList("5:1:present", "5:2:present"), marksToday());
    }

    @Test
    public void attendanceTakenElsewhereIsLoadedFromTheServer() {
        // The server holds student 7 absent in class section 1, period 1, with -1 as subject link,
        // the value by-period uploads store; period 2 has no mark.
        marked("7", "1", "-1", "1", "absent", "");
        MainActivity main = signInWithCaches("teacher");
        TakeAdvanceAttendance take = TakeAttendanceTest.takeByPeriod(main, "Attendance");
        ExpandableListView students = take.getView().findViewById(R.id.advanceAttendanceUserList);
        // Group 1 is the second student row of class 5 A.
        AdvanceAttendanceInfo sid = (AdvanceAttendanceInfo) students.getExpandableListAdapter().getGroup(1);
        assertEquals("Sid Kumar", sid.getStudentName());
        // One status per chosen period, in order: A for the stored period 1 absence, U for period
        // 2, where the server has no mark.
        assertEquals(Arrays.asList("A", "U"), sid.getAttedenceStatus());
    }

    @Test
    public void theAbsenteesTabAsksForASubject() {
        // Setting Advanced Attendance on the first features row before sign-in gives the Absentees
        // tab its subject spinner.
        Store.table("features").get(0).put("Advanced Attendance", true);
        MainActivity main = signInWithCaches("teacher");
        openTab(main, "Absentees").getView().findViewById(R.id.btSubmit).performClick();
        toast("Please select a subject");
    }

    @Test
    public void aSubjectWithNobodyAbsentSaysSo() {
        Store.table("features").get(0).put("Advanced Attendance", true);
        // A single present mark for student 7 under subject link 1 and period 1 leaves the
        // filtered absentee list with no rows.
        marked("7", "1", "1", "1", "present", "");
        MainActivity main = signInWithCaches("teacher");
        Fragment filter = openTab(main, "Absentees");
        select(filter.getView().findViewById(R.id.subjectSpinner), "Mathematics");
        select(filter.getView().findViewById(R.id.classSpinner), "Class 5 A");
        filter.getView().findViewById(R.id.btSubmit).performClick();
        ShowAbsenteeFragment absentees = shown(main, ShowAbsenteeFragment.class);
        // Both conditions are awaited so the list check runs after loading ends, not while the
        // progress bar still hides the result.
        waitFor("the empty list", () -> absentees.getView().findViewById(R.id.errorTV).getVisibility() == View.VISIBLE
                && absentees.getView().findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(View.GONE, absentees.getView().findViewById(R.id.lvAbsent).getVisibility());
    }

    @Test
    public void theDayAbsenteesAskForAClass() {
        // Same empty periods table as the normal-mode tests, so Submit is pressed with no class
        // chosen.
        Store.remove("periods", p -> true);
        MainActivity main = signInWithCaches("teacher");
        Fragment filter = openTab(main, "Absentees");
        filter.getView().findViewById(R.id.btSubmit).performClick();
        toast("Please select class");
    }

    @Test
    public void theClassReportAsksForTheDates() {
        MainActivity main = signInWithCaches("teacher");
        // The class report button is pressed with no from date picked.
        openTab(main, "Attendance Report").getView().findViewById(R.id.individualReportBtn).performClick();
        toast("select from date");
    }

    @Test
    public void aChartIsNotRedrawnForOneDay() {
        // Student 5 late today with empty subject link and period, the shape a normal-mode mark
        // has, so the today-to-today list has one day.
        marked("5", "1", "", "", "late", "");
        MainActivity main = signIn("parent");
        AttendanceForStudentParent view = parentView(main);
        ListView days = view.getView().findViewById(R.id.attendenceUserList);
        days.getAdapter().getView(0, null, days).performClick();
        StudentAttendanceReportPieChart chart = shown(main, StudentAttendanceReportPieChart.class);
        // Waiting for "Late Days:1" confirms the chart counted the single late mark before its
        // Filter is tapped.
        waitFor("the chart", () -> "Late Days:1".equals(text(chart.getView().findViewById(R.id.lateDaysTV))));
        chart.getView().findViewById(R.id.filterBtn).performClick();
        toast("From date , to date can't be same");
    }

    @Test
    public void theParentViewAsksForTheDates() {
        MainActivity main = signIn("parent");
        // Opens the parent view without pickToday, so no date is set when Filter is tapped.
        tapDrawerItem(main, main.getString(R.string.attn));
        shown(main, AttendanceForStudentParent.class).getView().findViewById(R.id.filterBtn).performClick();
        toast("select From date");
    }

    @Test
    public void aStudentSeesTheAbsenceButCannotGiveItsReason() {
        // Student 5 absent with reason id 1, which the day row shows as the text Sick.
        marked("5", "1", "", "", "absent", "1");
        MainActivity main = signIn("student");
        AttendanceForStudentParent view = parentView(main);
        ListView days = view.getView().findViewById(R.id.attendenceUserList);
        TextView reason = days.getAdapter().getView(0, null, days).findViewById(R.id.absentReasonTV);
        assertEquals("Sick", text(reason));
        reason.performClick();
        // The condition is already true; the call only gives the tap's work a turn before checking
        // that no reason list opened.
        waitFor("a moment", () -> true);
        assertNull(dialogList(R.id.absentResonList));
    }

    @Test
    public void anEmptyPendingListSaysNothingWasTaken() {
        MainActivity main = signInWithCaches("teacher");
        openTab(main, "Attendance").getView().findViewById(R.id.btnCheckStatus).performClick();
        // Check Status opens the Attendance_Status activity while nothing has been saved offline.
        Attendance_Status status = follow(Attendance_Status.class);
        toast("No attendance has been taken for the day.");
        assertNull(((ListView) status.findViewById(R.id.lvMainList)).getAdapter());
        // Both the list without an adapter and the empty offline table are checked, so the toast
        // matches the stored state.
        assertTrue(new com.peltavio.database.PeltavioDataBaseAdapter(main).fetchOfflineAttendance().isEmpty());
    }

}
