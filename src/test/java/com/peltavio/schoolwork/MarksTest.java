/*
 * Checks the mark sheet screens for parent and student, the share action of the subject-wise
 * detail, and the admin's test head browser, each a separate activity reached from the drawer and
 * picked up with follow. Store records are changed before or during a test to steer what these
 * screens load.
 */
package com.peltavio.schoolwork;

import static com.peltavio.schoolwork.DailySheetTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.activities.MarkDetailActivity;
import com.peltavio.activities.MarksSheetActivity;
import com.peltavio.marks.TestHeadsActivity;
import com.peltavio.stub.Store;

import org.junit.Test;

import java.util.Map;

public class MarksTest extends SchoolworkTest {

    @Test
    public void aParentSeesTheChildsPublishedMarkSheetWithAMarkJustGiven() {
        // Raises student 5's mark on test detail "1" to 91 before sign-in, so the sheet's
        // percentage must be computed from the current store.
        for (Map<String, Object> mark : Store.where("marks", "test_detail_id", "1")) {
            if ("5".equals(mark.get("student_id"))) {
                mark.put("marks_obtained", "91");
            }
        }
        MainActivity main = signIn("parent");
        tapDrawerItem(main, "Mark Sheet");
        ListView sheet = rows(follow(MarksSheetActivity.class).getWindow().getDecorView(), R.id.lvMarksSheet, 1);
        assertEquals(1, sheet.getAdapter().getCount());
        assertEquals("Term 1", text(row(sheet, 0), R.id.txtMarksTestName));
        // The percentage shown includes the mark set above.
        assertEquals("78.4 %", text(row(sheet, 0), R.id.txtPercentageAttained));
    }

    @Test
    public void aStudentSharesASubjectWiseDetailAsAnImage() {
        tapDrawerItem(signIn("student"), "Mark Sheet");
        tapRow(rows(follow(MarksSheetActivity.class).getWindow().getDecorView(), R.id.lvMarksSheet, 1), 0);
        MarkDetailActivity detail = follow(MarkDetailActivity.class);
        // Totals and rank are read from the detail screen of the first sheet row.
        assertEquals("183", text(detail.getWindow().getDecorView(), R.id.tvTotalObtained));
        assertEquals("250", text(detail.getWindow().getDecorView(), R.id.tvTotalMarks));
        assertEquals("Rank: 2", text(detail.getWindow().getDecorView(), R.id.txtRank));
        // Share is pressed only once the sheet has a width, as it sends a PNG image.
        waitFor("the sheet to be laid out", () -> detail.findViewById(R.id.llChildView).getWidth() > 0);
        detail.findViewById(R.id.btnShare).performClick();
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
    }

    @Test
    public void anAdminBrowsesTheTestsOfATestHead() {
        tapDrawerItem(signIn("admin"), "Test Heads");
        View screen = follow(TestHeadsActivity.class).getWindow().getDecorView();
        ListView list = rows(screen, R.id.lvMarksSheet, 2);
        // The adapter's items are plain strings, compared directly.
        assertEquals("Term 1", list.getAdapter().getItem(0));
        tapRow(list, 0);
        // Tapping a head reloads the same list with that head's five tests.
        waitFor("the tests of Term 1", () -> list.getAdapter().getCount() == 5);
        assertEquals("Class section subject 1: 100.0 marks (active)", list.getAdapter().getItem(0));
    }

    @Test
    public void aTestHeadGoneMeanwhileShowsTheError() {
        tapDrawerItem(signIn("admin"), "Test Heads");
        ListView list = rows(follow(TestHeadsActivity.class).getWindow().getDecorView(), R.id.lvMarksSheet, 2);
        // Head "2" is removed after the list has loaded, so tapping its row fetches details that
        // no longer exist.
        Store.remove("test_heads", head -> "2".equals(head.get("id")));
        tapRow(list, 1);
        toast("Error in fetching the list of test details.");
    }
}
