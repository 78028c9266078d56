/*
 * Exercises the online exam screens: taking a test and reading its score dialog, the result
 * filters for teachers and for students, and the student's own result list, checking shown strings
 * and the "test_attempts" records in the stub Store. startTest signs in, opens a test from the
 * list and presses start once the instructions are ready. option and blank search the view tree
 * for an option by its text or for the first text field, as question pages are built inside nested
 * views. dates fills a result filter with the last seven days and presses filter.
 */
package com.peltavio.schoolwork;

import static com.peltavio.schoolwork.DailySheetTest.day;
import static com.peltavio.schoolwork.DailySheetTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.bean.QuestionAnswerOption;
import com.peltavio.fragments.OnLine_Test;
import com.peltavio.fragments.Online_Detailed_Result;
import com.peltavio.fragments.Online_Question_Type;
import com.peltavio.fragments.Online_Test_Info;
import com.peltavio.fragments.Online_Test_Result_Filter;
import com.peltavio.fragments.Online_Test_Result_Filter_Student_Parent;
import com.peltavio.fragments.Online_Test_Result_Listing_ParentOrStudent;
import com.peltavio.fragments.Online_Test_Result_Listing_Teacher;
import com.peltavio.stub.Store;
import com.peltavio.stub.StubServer;

import org.junit.Test;

import java.util.List;
import java.util.Map;

public class ExamTest extends SchoolworkTest {

    @Test
    public void aStudentTakesATestAndReadsTheDetailedResult() {
        // Starts the test at row 0; "student2" is refused this same test further down as already
        // attempted.
        MainActivity main = startTest("student", 0);
        View test = screen(main, OnLine_Test.class).getView();
        // The first two pages are choice questions, answered by option text.
        option(test, "3/4");
        test.findViewById(R.id.nextBtn).performClick();
        option(test, "2/4");
        test.findViewById(R.id.nextBtn).performClick();
        // The text question's page is built only after next, so its field is polled for.
        waitFor("the blank", () -> blank(test) != null);
        blank(test).setText("1/2");
        test.findViewById(R.id.finishBtn).performClick();
        Dialog result = dialog(R.id.marksObtainedTV);
        // Two right answers but a score of 3, so the score is not simply the count of right
        // answers.
        assertEquals("Right Answer :2", text(result.getWindow().getDecorView(), R.id.rightAnsweredTV));
        assertEquals("Score :3", text(result.getWindow().getDecorView(), R.id.marksObtainedTV));
        Map<String, Object> attempt = Store.where("test_attempts", "student_id", "5").get(0);
        // The attempt's answers map each question id to a list of chosen option ids; question "2"
        // was answered with option "21".
        assertEquals(List.of("21"), ((Map<?, ?>) attempt.get("answers")).get("2"));
        result.findViewById(R.id.detailsBtn).performClick();
        screen(main, Online_Detailed_Result.class);
    }

    @Test
    public void aParentSeesTheChildsTestsButCannotOpenThem() {
        MainActivity main = signIn("parent");
        tapDrawerItem(main, "Online Exams");
        Online_Question_Type list = screen(main, Online_Question_Type.class);
        ListView tests = rows(list.getView(), R.id.questionTypeLV, 2);
        assertEquals("Fractions", text(row(tests, 0), R.id.questionTitleTV));
        // The second test has one question and a time of 0.
        assertEquals("No of questions : 1 | Time : 0", text(row(tests, 1), R.id.infoTV));
        row(tests, 0).performClick();
        // The condition is met at once; it only gives the tap a chance to act before the check.
        waitFor("a moment", () -> true);
        // The very same list fragment must still be shown, so tapping the test navigated nowhere.
        assertSame(list, screen(main, Online_Question_Type.class));
    }

    @Test
    public void aTeacherReadsTheResultsOfAClassSubjectAndTestType() {
        MainActivity main = signIn("teacher");
        tapDrawerItem(main, "Exam Results");
        View filter = screen(main, Online_Test_Result_Filter.class).getView();
        pick(filter, R.id.testSpinner, 1);
        pick(filter, R.id.classSpinner, 1);
        pick(filter, R.id.sectionSpinner, 1);
        pick(filter, R.id.subjectSpinner, 1);
        // dates presses the filter, which must open the teacher's result list.
        dates(filter);
        View results = screen(main, Online_Test_Result_Listing_Teacher.class).getView();
        ListView list = rows(results, R.id.resultLV, 1);
        assertEquals(1, list.getAdapter().getCount());
        // Only one student's result matches the picked class, subject and test type.
        assertEquals("Sid Kumar", text(row(list, 0), R.id.studentNameTV));
        assertEquals("Total Marks :3", text(row(list, 0), R.id.markObtainedTV));
        row(list, 0).performClick();
        screen(main, Online_Detailed_Result.class);
    }

    @Test
    public void aStudentReadsOwnResults() {
        // Students get a filter with test type and subject only, and their results open in the
        // teacher's listing screen.
        MainActivity main = signIn("student2");
        tapDrawerItem(main, "Exam Results");
        View filter = screen(main, Online_Test_Result_Filter_Student_Parent.class).getView();
        pick(filter, R.id.testSpinner, 1);
        pick(filter, R.id.subjectSpinner, 1);
        dates(filter);
        ListView list = rows(screen(main, Online_Test_Result_Listing_Teacher.class).getView(), R.id.resultLV, 1);
        // Two right and one wrong answer make up this student's recorded attempt.
        assertEquals("Right Answered :2", text(row(list, 0), R.id.rightAnsweredTV));
        assertEquals("Wrong Answered :1", text(row(list, 0), R.id.wrongAnsweredTV));
    }

    @Test
    public void ownResultsNeedTheDates() {
        MainActivity main = signIn("student");
        tapDrawerItem(main, "Exam Results");
        // With nothing filled in, the from date is the first check.
        screen(main, Online_Test_Result_Filter_Student_Parent.class).getView().findViewById(R.id.filterBtn).performClick();
        toast("Select From Date");
    }

    @Test
    public void aSingleAttemptTestCannotBeTakenAgain() {
        startTest("student2", 0);
        // The refusal shows as an error dialog, not a toast.
        assertEquals("You have already attempted this test before.", text(dialog(R.id.errorMessageTV).getWindow().getDecorView(), R.id.errorMessageTV));
    }

    @Test
    public void aTestOfCompulsoryQuestionsIsNotSubmittedUnanswered() {
        // The test at row 1 has compulsory questions; finishing it unanswered must be refused.
        View test = screen(startTest("student", 1), OnLine_Test.class).getView();
        test.findViewById(R.id.finishBtn).performClick();
        toast("All questions are compulsory");
        // Only the attempt already in the store remains, so nothing was submitted.
        assertEquals(1, Store.table("test_attempts").size());
    }

    @Test
    public void anUntimedTestGoesOnAfterTheAppWasAway() {
        MainActivity main = startTest("student", 1);
        screen(main, OnLine_Test.class);
        // Leaving and returning must not end or submit an untimed test.
        goAwayAndBack(main);
        int[] ticks = {0};
        // Passes only after more than ten polls and with the stub server idle for 500 ms, so any
        // submission the return might cause has had time to arrive.
        waitFor("a second with the server quiet", () -> ++ticks[0] > 10 && StubServer.quietFor(500));
        assertEquals(1, Store.table("test_attempts").size());
        screen(main, OnLine_Test.class);
    }

    @Test
    public void resultsNeedATestTypeAndAtMostThirtyDays() {
        MainActivity main = signIn("teacher");
        tapDrawerItem(main, "Exam Results");
        View filter = screen(main, Online_Test_Result_Filter.class).getView();
        filter.findViewById(R.id.filterBtn).performClick();
        // The test type is checked before any other field.
        toast("Select Test Type");
        pick(filter, R.id.testSpinner, 1);
        pick(filter, R.id.classSpinner, 1);
        pick(filter, R.id.sectionSpinner, 1);
        pick(filter, R.id.subjectSpinner, 1);
        ((TextView) filter.findViewById(R.id.dateFromSelectorTV)).setText(day(-40));
        ((TextView) filter.findViewById(R.id.dateToSelectorTV)).setText(day(0));
        filter.findViewById(R.id.filterBtn).performClick();
        // A 40-day span exceeds the 30-day limit, reported in an error dialog.
        assertEquals("You can view result of 30 days range.", text(dialog(R.id.errorMessageTV).getWindow().getDecorView(), R.id.errorMessageTV));
    }

    @Test
    public void aStudentListsOwnResultsAndOpensOne() {
        MainActivity main = signIn("student2");
        tapDrawerItem(main, "My Results");
        // My Results lists the student's results without any filter.
        ListView list = rows(screen(main, Online_Test_Result_Listing_ParentOrStudent.class).getView(), R.id.resultLV, 1);
        assertEquals("Fractions", text(row(list, 0), R.id.titleTV));
        assertEquals("Total Marks :3", text(row(list, 0), R.id.markObtainedTV));
        row(list, 0).performClick();
        screen(main, Online_Detailed_Result.class);
    }

    /** Signs in, opens the test list from the drawer, the test at that row, and starts it. */
    static MainActivity startTest(String user, int position) {
        MainActivity main = signIn(user);
        tapDrawerItem(main, "Take Online Exam");
        // Waits for at least two tests so that row 1 exists, then opens the chosen one.
        row(rows(screen(main, Online_Question_Type.class).getView(), R.id.questionTypeLV, 2), position).performClick();
        View info = screen(main, Online_Test_Info.class).getView();
        // Start gets its listener only once the instructions have loaded, so the wait is on that.
        waitFor("the instructions", () -> info.findViewById(R.id.startTestBtn).hasOnClickListeners());
        info.findViewById(R.id.startTestBtn).performClick();
        return main;
    }

    /** The last week as the result filter's dates, and the filter button. */
    static void dates(View filter) {
        ((TextView) filter.findViewById(R.id.dateFromSelectorTV)).setText(day(-7));
        ((TextView) filter.findViewById(R.id.dateToSelectorTV)).setText(day(0));
        // Pressing filter after the dates leaves the caller to wait for the next screen.
        filter.findViewById(R.id.filterBtn).performClick();
    }

    /** Taps the option with this text, in whichever question page shows it. */
    static void option(View root, String text) {
        // An AdapterView is searched through its adapter's items, not its child views, so rows not
        // yet drawn are still found.
        if (root instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) root;
            // Skips lists that have no adapter yet.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                // Only QuestionAnswerOption items are compared, by their option text.
                if (item instanceof QuestionAnswerOption && text.equals(((QuestionAnswerOption) item).getOption())) {
                    row(list, i).findViewById(R.id.optionsTV).performClick();
                    // Returning ends the scan of this list only; sibling views are still searched
                    // by the caller's loop.
                    return;
                }
            }
        } else if (root instanceof ViewGroup) {
            // Other containers are walked depth first through all their children.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                option(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /** The blank of the text question, once its page is built. */
    static EditText blank(View root) {
        // Depth-first search in child order, returning the first EditText met.
        if (root instanceof EditText) {
            return (EditText) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            EditText found = blank(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        // Null when the tree holds no text field yet, which keeps the caller's wait going.
        return null;
    }
}
