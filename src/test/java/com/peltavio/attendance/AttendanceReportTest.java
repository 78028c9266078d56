/*
 * Checks the class attendance report for one day, its chart for one student, and the parent's view
 * where a reason for an absence is chosen. The report test removes every period, takes attendance
 * with takeNormally and picks today at both ends of the range. It then picks the class and section
 * and opens the individual report. The parent test seeds an absence, picks the second reason in
 * the dialog, and checks the stored reason and the refreshed label.
 */
package com.peltavio.attendance;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.fragments.Attendance_Report_Student_List;
import com.peltavio.fragments.StudentAttendanceReportPieChart;
import com.peltavio.stub.Store;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The class report with one student's chart, and a parent's view of the child's attendance. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AttendanceReportTest extends AttendanceTestBase {

    @Test
    public void theClassReportCountsTheDaysTakenAndChartsOneStudent() throws Exception {
        Store.remove("periods", p -> true);
        MainActivity main = signInWithCaches("teacher");
        // Attendance is taken first, so the report has exactly one day to count.
        takeNormally(main);
        Fragment filter = tab(main, "Attendance Report");
        // Today at both ends makes a one-day range, hence Total Days:1 on the chart.
        pickToday(main, filter.getView().findViewById(R.id.dateFromSelectorTV));
        pickToday(main, filter.getView().findViewById(R.id.dateToSelectorTV));
        select(filter.getView().findViewById(R.id.classSpinner), "Class 5");
        select(filter.getView().findViewById(R.id.sectionSpinner), "A");
        filter.getView().findViewById(R.id.individualReportBtn).performClick();
        Attendance_Report_Student_List report = shown(main, Attendance_Report_Student_List.class);
        ListView students = report.getView().findViewById(R.id.studentList);
        waitFor("the class report", () -> students.getAdapter() != null);
        // Row 1 is Sid Kumar with one absence; row 0 has one presence.
        View sid = students.getAdapter().getView(1, null, students);
        assertEquals("Sid Kumar", text(sid.findViewById(R.id.profileNameTV)));
        assertEquals("Absent  : 1", text(sid.findViewById(R.id.absentTV)));
        assertEquals("Present : 1", text(students.getAdapter().getView(0, null, students).findViewById(R.id.presentTV)));
        // Clicking row 1 opens that student's chart.
        students.performItemClick(sid, 1, 1);
        StudentAttendanceReportPieChart chart = shown(main, StudentAttendanceReportPieChart.class);
        waitFor("Sid's chart", () -> chart.getView().findViewById(R.id.chart).getVisibility() == View.VISIBLE);
        screenshot(main, "attendance_chart");
        assertEquals("Total Days:1", text(chart.getView().findViewById(R.id.totalDaysTV)));
        assertEquals("Absent Days:1", text(chart.getView().findViewById(R.id.absentDaysTV)));
    }

    @Test
    public void aParentSeesTheChildsAbsenceAndGivesItsReason() throws Exception {
        marked("5", "1", "", "", "absent", "");
        MainActivity main = signIn("parent");
        View view = parentView(main).getView();
        ListView days = view.findViewById(R.id.attendenceUserList);
        // Before any reason is given, the row's reason label shows the uns_txt string.
        assertEquals(main.getString(R.string.uns_txt), text(days.getAdapter().getView(0, null, days).findViewById(R.id.absentReasonTV)));
        days.getAdapter().getView(0, null, days).findViewById(R.id.absentReasonTV).performClick();
        waitFor("the absence reasons", () -> dialogList(R.id.absentResonList) != null);
        // Tapping the second reason must store reason 2 on today's attendance row.
        tapRow(R.id.absentResonList, 1);
        waitFor("the reason to be kept", () -> "2".equals(Store.s(Store.where("attendance", "date", TODAY).get(0), "reason")));
        // The filter button reloads the days, so the label then shows the chosen reason's text.
        view.findViewById(R.id.filterBtn).performClick();
        waitFor("the reason shown", () -> "Family function".equals(text(days.getAdapter().getView(0, null, days).findViewById(R.id.absentReasonTV))));
        screenshot(main, "attendance_parent");
    }
}
