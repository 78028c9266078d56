/*
 * Takes attendance through the app's screens and checks what reaches the server's attendance table
 * and what stays in the local offline store. One test checks the caches a teacher's sign-in fills;
 * the rest cover normal mode (all periods deleted), by-period mode (periods 1 and 2 of class 5 A,
 * picked through takeByPeriod), advanced mode (the Advanced Attendance feature with one subject
 * and period 3), and saving offline. Offline runs call connection(false) before Save, then either
 * connectionReturns, whose broadcast sends the saved work, or connection(true) alone, which leaves
 * it waiting on the pending list that pendingList opens. Expected marks are sorted
 * "student:period:status" strings from marksToday.
 */
package com.peltavio.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.Attendance_Status;
import com.peltavio.activities.MainActivity;
import com.peltavio.database.PeltavioDataBaseAdapter;
import com.peltavio.fragments.AttendanceSection;
import com.peltavio.fragments.TakeAdvanceAttendance;
import com.peltavio.stub.Store;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Collections;

/** Taking attendance: normal, by period and advanced, online and offline, and the pending list. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TakeAttendanceTest extends AttendanceTestBase {

    @Test
    public void theStartKeepsTheTeachersClassesStudentsAndPeriods() {
        MainActivity main = signInWithCaches("teacher");
        PeltavioDataBaseAdapter db = new PeltavioDataBaseAdapter(main);
        // Sign-in cached the distinct subjects in this order.
        assertEquals(Arrays.asList("Mathematics", "Science"), names(db.fetchDistinctSubjects()));
        assertEquals(2, db.fetchClassSectionSubject("1").size());
        assertEquals(2, db.fetchStudentDetailsOfflineAttendance("3", "1", "1", TODAY, "3").size());
        // Index 3 is the fourth cached period, so at least four periods were stored.
        assertEquals("Period 4", db.fetchPeriods().get(3).getPeriodName());
        // Periods exist in this run, and the static flag reports it after sign-in.
        assertTrue(MainActivity.hasPeriods);
    }

    @Test
    public void normalModeSendsEachStudentsMarkAndReason() throws Exception {
        // With no periods the filter leads to the normal TakeAttendance sheet.
        Store.remove("periods", p -> true);
        MainActivity main = signInWithCaches("teacher");
        takeNormally(main);
        // Normal mode stores an empty period, hence the double colon in each mark.
        assertEquals(Arrays.asList("5::present", "7::absent"), marksToday());
        // Student 7's row carries the id of the reason in row 0 of the list, the one takeNormally
        // tapped.
        assertEquals("1", Store.s(Store.where("attendance", "student_id", "7").get(0), "reason"));
    }

    @Test
    public void byPeriodTheMarksOfEachPeriodReachTheServer() throws Exception {
        MainActivity main = signInWithCaches("teacher");
        TakeAdvanceAttendance take = takeByPeriod(main, "Attendance");
        // Present All marks both students in both chosen periods, which gives 2 × 2 = 4 rows once
        // saved.
        take.getView().findViewById(R.id.presentAll).performClick();
        take.getView().findViewById(R.id.saveButton).performClick();
        waitFor("the upload", () -> marksToday().size() == 4);
        assertEquals(Arrays.asList("5:1:present", "5:2:present", "7:1:present", "7:2:present"), marksToday());
        // The first stored row carries -1 as subject link, as by-period marks have no subject.
        assertEquals("-1", Store.s(Store.table("attendance").get(0), "class_section_subject_id"));
    }

    @Test
    public void marksTakenBackAreNotSavedAsTaken() throws Exception {
        MainActivity main = signInWithCaches("teacher");
        TakeAdvanceAttendance take = takeByPeriod(main, "Attendance");
        take.getView().findViewById(R.id.presentAll).performClick();
        // A second Present All tap clears what the first set, so Save finds nothing marked.
        take.getView().findViewById(R.id.presentAll).performClick();
        take.getView().findViewById(R.id.saveButton).performClick();
        toast("Please take attendance before uploading");
        assertEquals(Collections.emptyList(), marksToday());
    }

    @Test
    public void advancedModeMarksOneSubject() throws Exception {
        Store.table("features").get(0).put("Advanced Attendance", true);
        MainActivity main = signInWithCaches("teacher");
        Fragment filter = openTab(main, "Attendance");
        // Advanced mode picks a subject, then class row 0 and period row 2; each pick list is its
        // own dialog confirmed by choose.
        select(filter.getView().findViewById(R.id.subjectSpinner), "Science");
        filter.getView().findViewById(R.id.classTV).performClick();
        choose(0);
        filter.getView().findViewById(R.id.periodSelectorTV).performClick();
        choose(2);
        filter.getView().findViewById(R.id.filterBtn).performClick();
        TakeAdvanceAttendance take = studentsShown(main);
        ExpandableListView students = take.getView().findViewById(R.id.advanceAttendanceUserList);
        take.getView().findViewById(R.id.presentAll).performClick();
        // Overrides the second student's present with late after Present All.
        students.getExpandableListAdapter().getGroupView(1, false, null, students).findViewById(R.id.lateTV).performClick();
        take.getView().findViewById(R.id.saveButton).performClick();
        waitFor("the upload", () -> marksToday().size() == 2);
        // Period row 2 became period id 3, and each student has one row because only one period
        // was chosen.
        assertEquals(Arrays.asList("5:3:present", "7:3:late"), marksToday());
        // The advanced upload carries subject link 3 rather than the -1 of by-period marks.
        assertEquals("3", Store.s(Store.where("attendance", "date", TODAY).get(0), "class_section_subject_id"));
    }

    @Test
    public void offlineAttendanceIsKeptAndUploadedWhenTheConnectionReturns() throws Exception {
        MainActivity main = signInWithCaches("teacher");
        TakeAdvanceAttendance take = takeByPeriod(main, "Attendance");
        take.getView().findViewById(R.id.absentAll).performClick();
        // The connection drops without a broadcast, so the app only learns of it when Save checks.
        connection(false);
        take.getView().findViewById(R.id.saveButton).performClick();
        shown(main, AttendanceSection.class);
        PeltavioDataBaseAdapter db = new PeltavioDataBaseAdapter(main);
        // Two offline entries are kept locally, and nothing has reached the server.
        assertEquals(2, db.fetchOfflineAttendance().size());
        assertEquals(Collections.emptyList(), marksToday());
        // The broadcast is what makes the app send the saved entries; they leave the offline table
        // once sent.
        connectionReturns();
        waitFor("the upload", () -> marksToday().size() == 4 && db.fetchOfflineAttendance().isEmpty());
        assertEquals(Arrays.asList("5:1:absent", "5:2:absent", "7:1:absent", "7:2:absent"), marksToday());
    }

    @Test
    public void pendingAttendanceUploadsOnePeriodFromItsRow() throws Exception {
        MainActivity main = signInWithCaches("teacher");
        Attendance_Status status = pendingList(main);
        ListView rows = status.findViewById(R.id.lvMainList);
        // The pending list shows two rows.
        assertEquals(2, rows.getAdapter().getCount());
        android.view.View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Class 5 A", ((TextView) row.findViewById(R.id.tvClassSectionName)).getText().toString());
        // Row 0 is period 2 of class 5 A.
        assertEquals("Period 2", ((TextView) row.findViewById(R.id.tvPeriod)).getText().toString());
        // Uploads only this row; its status text is read back from the same row view.
        row.findViewById(R.id.btUpload).performClick();
        waitFor("the row to show the upload", () -> "Uploaded".equals(((TextView) row.findViewById(R.id.tvUploadStatus)).getText().toString()));
        // Only the period 2 marks arrive, one for each student.
        assertEquals(Arrays.asList("5:2:present", "7:2:present"), marksToday());
        // One offline entry remains, with a single period left in its list.
        assertEquals(1, new PeltavioDataBaseAdapter(main).fetchOfflineAttendance().get(0).getPeriodList().size());
    }

    @Test
    public void pendingAttendanceUploadsAllAtOnce() throws Exception {
        MainActivity main = signInWithCaches("teacher");
        Attendance_Status status = pendingList(main);
        // The upload-all button sends every pending period and then finishes the activity.
        status.findViewById(R.id.btnUpload).performClick();
        waitFor("the upload", () -> marksToday().size() == 4 && status.isFinishing());
        assertEquals(Arrays.asList("5:1:present", "5:2:present", "7:1:present", "7:2:present"), marksToday());
    }

    /**
     * Keeps the subjects' order so the assertion compares an ordered list of names.
     */
    private static java.util.List<String> names(java.util.List<com.peltavio.vModel.Subjects> subjects) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (com.peltavio.vModel.Subjects s : subjects) {
            names.add(s.getSubjectName());
        }
        return names;
    }

    /** Marks 5 A present for two periods offline, then opens the pending list once back online. */
    private static Attendance_Status pendingList(MainActivity main) throws Exception {
        TakeAdvanceAttendance take = takeByPeriod(main, "Attendance");
        take.getView().findViewById(R.id.presentAll).performClick();
        connection(false);
        take.getView().findViewById(R.id.saveButton).performClick();
        shown(main, AttendanceSection.class);
        // connection(true) sends no broadcast, so the saved attendance stays pending instead of
        // uploading before the list opens.
        connection(true);
        // tab rather than openTab, since Save already left the attendance section on screen.
        tab(main, "Attendance").getView().findViewById(R.id.btnCheckStatus).performClick();
        Attendance_Status status = follow(Attendance_Status.class);
        screenshot(status, "attendance_pending");
        return status;
    }

    /** On the attendance tab: periods 1 and 2, class 5 A, take attendance; waits for the students. */
    static TakeAdvanceAttendance takeByPeriod(MainActivity main, String tab) {
        // Periods are chosen before the class: choose(0, 1) ticks the first two period rows in one
        // dialog, then class row 0 is picked.
        Fragment filter = openTab(main, tab);
        filter.getView().findViewById(R.id.periodSelectorTV).performClick();
        choose(0, 1);
        filter.getView().findViewById(R.id.classTV).performClick();
        choose(0);
        filter.getView().findViewById(R.id.filterBtn).performClick();
        return studentsShown(main);
    }

    /**
     * Used by takeByPeriod and the advanced test: waits until the expandable list has one group
     * per student of 5 A, two in all.
     */
    static TakeAdvanceAttendance studentsShown(MainActivity main) {
        TakeAdvanceAttendance take = shown(main, TakeAdvanceAttendance.class);
        ExpandableListView students = take.getView().findViewById(R.id.advanceAttendanceUserList);
        waitFor("the students of 5 A", () -> students.getExpandableListAdapter() != null
                && students.getExpandableListAdapter().getGroupCount() == 2);
        return take;
    }
}
