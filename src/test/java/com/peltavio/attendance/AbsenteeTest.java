/*
 * Checks the two absentee listings and the message sent from each. With the advanced feature on,
 * the filter by subject and class leads to ShowAbsenteeFragment. With every period removed, the
 * filter by class, section and date leads to AbsentStudentListingFragment. Both tests seed
 * attendance with marked, sign in with caches and submit the filter. composedTo then reads the
 * receivers from the compose screen's draft argument.
 */
package com.peltavio.attendance;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.bean.DraftMessage;
import com.peltavio.fragments.Message_Custom_Compose;
import com.peltavio.fragments.ShowAbsenteeFragment;
import com.peltavio.normalAttendanceAbsentee.fragments.AbsentStudentListingFragment;
import com.peltavio.stub.Store;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The absentees of a subject (advanced mode) or of a class section on a day (normal mode), and a message to them. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AbsenteeTest extends AttendanceTestBase {

    @Test
    public void advancedModeListsTheSubjectsAbsenteesWithTheirPeriods() throws Exception {
        Store.table("features").get(0).put("Advanced Attendance", true);
        // Two absences for one person and a presence for another: one row is expected, with both
        // periods listed.
        marked("7", "1", "1", "1", "absent", "");
        marked("7", "1", "1", "2", "absent", "");
        marked("5", "1", "1", "1", "present", "");
        MainActivity main = signInWithCaches("teacher");
        Fragment filter = openTab(main, "Absentees");
        select(filter.getView().findViewById(R.id.subjectSpinner), "Mathematics");
        select(filter.getView().findViewById(R.id.classSpinner), "Class 5 A");
        filter.getView().findViewById(R.id.btSubmit).performClick();
        ShowAbsenteeFragment absentees = shown(main, ShowAbsenteeFragment.class);
        ListView list = absentees.getView().findViewById(R.id.lvAbsent);
        waitFor("the absentees", () -> list.getAdapter() != null);
        screenshot(main, "absentees_advanced");
        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Sid Kumar", ((TextView) row.findViewById(R.id.tvProfileName)).getText().toString());
        // The row joins the period names with a newline.
        assertEquals("Period 1\nPeriod 2", ((TextView) row.findViewById(R.id.tvPeriodNames)).getText().toString());
        // The send-message button opens compose addressed to the listed absentee.
        absentees.getView().findViewById(R.id.flSendMessage).performClick();
        assertEquals("Sid Kumar", composedTo(main));
    }

    @Test
    public void normalModeListsTheClassSectionsAbsenteesOfTheDay() throws Exception {
        // Every period is removed, so this test runs in normal mode.
        Store.remove("periods", p -> true);
        // Two absences in different class sections; the filter for Class 5 B must leave one.
        marked("9", "2", "", "", "absent", "1");
        marked("5", "1", "", "", "absent", "1");
        MainActivity main = signInWithCaches("teacher");
        Fragment filter = openTab(main, "Absentees");
        select(filter.getView().findViewById(R.id.spnClass), "Class 5");
        select(filter.getView().findViewById(R.id.spnSection), "B");
        filter.getView().findViewById(R.id.tvDate).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        filter.getView().findViewById(R.id.btSubmit).performClick();
        AbsentStudentListingFragment absentees = shown(main, AbsentStudentListingFragment.class);
        RecyclerView list = absentees.getView().findViewById(R.id.recyclerView);
        waitFor("the absentees", () -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        // The row is created and bound through the adapter by hand, without depending on the
        // RecyclerView's layout pass.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("Maya Das", ((TextView) row.itemView.findViewById(R.id.tvName)).getText().toString());
        absentees.getView().findViewById(R.id.flSendMessage).performClick();
        assertEquals("Maya Das", composedTo(main));
    }

    /** The receivers of the message the compose screen was opened with. */
    private static String composedTo(MainActivity main) {
        // Reads the draft_message argument rather than the screen and joins receiver names with a
        // comma and space; for example, two receivers give "A, B".
        Message_Custom_Compose compose = shown(main, Message_Custom_Compose.class);
        StringBuilder names = new StringBuilder();
        for (DraftMessage to : ((DraftMessage) compose.getArguments().getSerializable("draft_message")).getDraftMessagesList()) {
            names.append(names.length() == 0 ? "" : ", ").append(to.getMessageReceiverName());
        }
        return names.toString();
    }
}
