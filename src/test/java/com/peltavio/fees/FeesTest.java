/*
 * Robolectric tests of the fee screens for both admins and parents. Each test opens Pay Fees from
 * the drawer into TabHostActivity and works from there: the due and paid tabs, search, reminders,
 * fee creation, recording payments per student, and a parent's receipt and online payment. Results
 * are checked both on screen and in the fee_templates, fee_payments and fee_reminders tables of
 * the Store. The payment tests keep the receipt's controller, so that they can pause and resume it
 * after the payment page closes and see whether it reloads.
 */
package com.peltavio.fees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.feesModule.FeeReceipt;
import com.peltavio.feesModule.activities.FeeCreateActivity;
import com.peltavio.feesModule.activities.StudentFeeDetailsActivity;
import com.peltavio.feesModule.activities.TabHostActivity;
import com.peltavio.feesModule.payment.FeePaymentActivity;
import com.peltavio.stub.Json;
import com.peltavio.stub.Store;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.LocalDate;
import java.util.Map;

public class FeesTest extends Screens {

    private static TabHostActivity openFees(String user) {
        tapDrawerItem(signIn(user), "Pay Fees");
        return follow(TabHostActivity.class);
    }

    private static RecyclerView list(TabHostActivity fees) {
        // This is the due list that shows first on the fees screen.
        return fees.findViewById(R.id.rvDueList);
    }

    /** Does what tapping the tab does (Robolectric's tab host draws no tab views) and gives its list. */
    private static RecyclerView openTab(TabHostActivity fees, String tab) {
        ((TabHost) fees.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tab);
        // A one-element array lets the wait lambda keep the fragment it found.
        Fragment[] shown = new Fragment[1];
        // The tab's fragment has the same tag as the tab, and the wait holds until its view
        // exists, so findViewById below never runs on a null view.
        waitFor("the " + tab + " tab", () -> (shown[0] = fees.getSupportFragmentManager().findFragmentByTag(tab)) != null
                && shown[0].getView() != null);
        return shown[0].getView().findViewById(R.id.rvDueList);
    }

    private static String template(String name) {
        // Gives the template id for a fee name; get(0) throws if no template has that name.
        return Store.s(Store.where("fee_templates", "name", name).get(0), "id");
    }

    /**
     * Returns the first payment that matches both ids, or null;
     * aParentPaysOnlineButTheBillingServiceLeavesTheFeeDue relies on the null.
     */
    private static Map<String, Object> payment(String template, String student) {
        return Store.filter("fee_payments", p -> Store.s(p, "template_id").equals(template)
                && Store.s(p, "student_id").equals(student)).stream().findFirst().orElse(null);
    }

    @Test
    public void anAdminFindsADueFeeBySearch() {
        TabHostActivity fees = openFees("admin");
        RecyclerView list = list(fees);
        View tuition = row(list, R.id.tvFeeName, "Tuition Fee");
        // "2 of 3 due" means two of the fee's three students still owe the tuition fee.
        assertEquals("2 of 3 due", ((TextView) tuition.findViewById(R.id.tvDue)).getText().toString());
        row(list, R.id.tvFeeName, "Sports Fee");
        assertEquals(2, count(list));

        // The lowercase query still matches Sports Fee, so this search ignores case.
        search(fees, "sports");
        waitFor("the search result", () -> count(list) == 1);
        row(list, R.id.tvFeeName, "Sports Fee");
    }

    @Test
    public void anAdminRemindsTheParentsOfTheChosenDues() {
        TabHostActivity fees = openFees("admin");
        // A long click selects the row and brings up the remind button.
        row(list(fees), R.id.tvFeeName, "Tuition Fee").findViewById(R.id.llRowContainer).performLongClick();
        View remind = fees.findViewById(R.id.btnRemind);
        assertEquals(View.VISIBLE, remind.getVisibility());
        remind.performClick();
        toast("Reminder sent successfully");
        String tuition = template("Tuition Fee");
        // One reminder is stored for each student who still owes the fee, which gives two for
        // tuition, and student 7 gets none.
        assertEquals(2, Store.where("fee_reminders", "template_id", tuition).size());
        assertTrue(Store.where("fee_reminders", "student_id", "7").isEmpty());
    }

    @Test
    public void undoingTheChoiceTakesTheRemindButtonAway() {
        TabHostActivity fees = openFees("admin");
        View tuition = row(list(fees), R.id.tvFeeName, "Tuition Fee").findViewById(R.id.llRowContainer);
        tuition.performLongClick();
        assertEquals(View.VISIBLE, fees.findViewById(R.id.btnRemind).getVisibility());
        // A plain click on the selected row clears the choice: the remind button goes and the
        // create button comes back.
        tuition.performClick();
        assertEquals(View.GONE, fees.findViewById(R.id.btnRemind).getVisibility());
        assertEquals(View.VISIBLE, fees.findViewById(R.id.fabCreateFee).getVisibility());
    }

    @Test
    public void anAdminSeesTheFeesAllHavePaidOnThePaidTab() {
        TabHostActivity fees = openFees("admin");
        // Waiting for a due row first makes sure the screen has loaded before the tab is switched.
        row(list(fees), R.id.tvFeeName, "Tuition Fee");
        RecyclerView paid = openTab(fees, "paid");
        row(paid, R.id.tvFeeName, "Library Fee");
        // Only Library Fee has been paid by everyone, so it is the only row on the paid tab.
        assertEquals(1, count(paid));
    }

    @Test
    public void anAdminCreatesAFeeForASection() {
        TabHostActivity fees = openFees("admin");
        row(list(fees), R.id.tvFeeName, "Tuition Fee");
        fees.findViewById(R.id.fabCreateFee).performClick();
        FeeCreateActivity create = follow(FeeCreateActivity.class);
        ((EditText) create.findViewById(R.id.etFeeDescription)).setText("Exam Fee");
        ((EditText) create.findViewById(R.id.etAmount)).setText("300");
        Spinner classes = create.findViewById(R.id.spnClassName);
        Spinner sections = create.findViewById(R.id.spnSectionName);
        // Each spinner is filled asynchronously, so the test waits for its count before choosing;
        // class index 1 loads three sections, and index 2 of those is B.
        waitFor("the classes", () -> classes.getCount() == 3);
        // Passing false to setSelection selects without animation.
        classes.setSelection(1, false);
        waitFor("the sections of class 5", () -> sections.getCount() == 3);
        sections.setSelection(2, false);
        waitFor("section B chosen", () -> sections.getSelectedView() != null
                && "B".contentEquals(((TextView) sections.getSelectedView()).getText()));
        create.findViewById(R.id.tvDueDate).performClick();
        // DatePickerDialog counts months from zero, so getMonthValue is lowered by one: a due date
        // in March is passed as 2.
        LocalDate due = LocalDate.now().plusDays(7);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(due.getYear(), due.getMonthValue() - 1, due.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView label = create.findViewById(R.id.tvDueDate);
        waitFor("the due date", () -> label.getText().length() > 0);
        create.findViewById(R.id.btnFeeCreateSubmit).performClick();

        // Submitting returns to a new fees screen, where the new fee is listed.
        TabHostActivity again = follow(TabHostActivity.class);
        assertEquals("Fees created successfully", ShadowToast.getTextOfLatestToast());
        Map<String, Object> exam = Store.where("fee_templates", "name", "Exam Fee").get(0);
        assertEquals("2", exam.get("class_section_ids"));
        // The due date is stored in LocalDate's yyyy-MM-dd form.
        assertEquals(due.toString(), exam.get("due_date"));
        View row = row(list(again), R.id.tvFeeName, "Exam Fee");
        assertEquals("300", ((TextView) row.findViewById(R.id.tvAmount)).getText().toString());
        // "1 of 1 due" means the chosen section has one student, who has not paid yet.
        assertEquals("1 of 1 due", ((TextView) row.findViewById(R.id.tvDue)).getText().toString());
    }

    @Test
    public void aFeeNeedsADescription() {
        TabHostActivity fees = openFees("admin");
        row(list(fees), R.id.tvFeeName, "Tuition Fee");
        fees.findViewById(R.id.fabCreateFee).performClick();
        FeeCreateActivity create = follow(FeeCreateActivity.class);
        ((EditText) create.findViewById(R.id.etAmount)).setText("300");
        create.findViewById(R.id.btnFeeCreateSubmit).performClick();
        assertEquals("Please enter fee description", ShadowToast.getTextOfLatestToast());
        // The seed has three templates, and the rejected form adds none.
        assertEquals(3, Store.table("fee_templates").size());
    }

    private static StudentFeeDetailsActivity openStudents(String fee) {
        TabHostActivity fees = openFees("admin");
        // A plain click on a row, with nothing selected, opens the students of that fee.
        row(list(fees), R.id.tvFeeName, fee).findViewById(R.id.llRowContainer).performClick();
        StudentFeeDetailsActivity students = follow(StudentFeeDetailsActivity.class);
        ExpandableListView groups = students.findViewById(R.id.elvStudentDetails);
        // The wait holds until more than one row is drawn, because callers read the row at child
        // position 1.
        waitFor("the students", () -> groups.getExpandableListAdapter() != null && groups.getChildCount() > 1);
        return students;
    }

    @Test
    public void anAdminRecordsAnOfflinePayment() {
        StudentFeeDetailsActivity students = openStudents("Sports Fee");
        ExpandableListView groups = students.findViewById(R.id.elvStudentDetails);
        // Child position 1 of the drawn rows is Maya's row.
        View maya = groups.getChildAt(1);
        assertEquals("Maya Das", ((TextView) maya.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Unpaid", ((TextView) maya.findViewById(R.id.tvPaidUnpaidStatus)).getText().toString());
        // The round button marks the student as paid, and the upload then sends that change.
        maya.findViewById(R.id.tvPaidRoundButton).performClick();
        students.findViewById(R.id.btnUpload).performClick();

        waitFor("the answer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog answer = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog reports what was saved: one payment recorded and no reminders sent.
        assertEquals("Payments recorded: 1. Reminders sent: 0.",
                ((TextView) answer.findViewById(android.R.id.message)).getText().toString());
        // A payment recorded here is stored with mode Cash for student 9.
        assertEquals("Cash", payment(template("Sports Fee"), "9").get("mode"));
        answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog closes the students screen.
        waitFor("the screen to close", students::isFinishing);
    }

    @Test
    public void anUploadNeedsAChange() {
        StudentFeeDetailsActivity students = openStudents("Sports Fee");
        students.findViewById(R.id.btnUpload).performClick();
        // Uploading with no change only shows a toast and leaves the screen open.
        assertEquals("Please update some details first", ShadowToast.getTextOfLatestToast());
        assertFalse(students.isFinishing());
    }

    @Test
    public void aParentSharesAPaidReceiptAsAnImage() {
        TabHostActivity fees = openFees("parent");
        row(list(fees), R.id.tvFeeName, "Tuition Fee");
        row(openTab(fees, "paid"), R.id.tvFeeName, "Library Fee").findViewById(R.id.llRowContainer).performClick();
        FeeReceipt receipt = follow(FeeReceipt.class);
        TextView status = receipt.findViewById(R.id.tvPaidUnpaidStatus);
        waitFor("the receipt", () -> status.getText().length() > 0);
        assertEquals("Paid (Online)", status.getText().toString());
        assertEquals("Txn id: TXN20451", ((TextView) receipt.findViewById(R.id.txnId)).getText().toString());

        receipt.findViewById(R.id.btnShare).performClick();
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        // Sharing writes the receipt as a non-empty PNG into the cache directory, and the intent
        // started has the type image/png.
        assertTrue(new File(receipt.getCacheDir(), "tempfeereceipt.png").length() > 0);
    }

    /** A parent opens the child's due fee and taps PAY; the receipt is kept with its controller. */
    private static ActivityController<FeeReceipt> payTuition() {
        TabHostActivity fees = openFees("parent");
        row(list(fees), R.id.tvFeeName, "Tuition Fee").findViewById(R.id.llRowContainer).performClick();
        // The parent's due list holds only this one fee.
        assertEquals(1, count(list(fees)));
        // The controller is kept, so tests can pause and resume the receipt after the payment page
        // closes.
        ActivityController<FeeReceipt> receipt = followKept(FeeReceipt.class);
        TextView status = receipt.get().findViewById(R.id.tvPaidUnpaidStatus);
        waitFor("the receipt", () -> status.getText().length() > 0);
        assertEquals("Unpaid", status.getText().toString());
        // On an unpaid receipt the same button starts a payment, as the callers then follow
        // FeePaymentActivity.
        receipt.get().findViewById(R.id.btnShare).performClick();
        return receipt;
    }

    @Test
    public void aParentPaysOnlineButTheBillingServiceLeavesTheFeeDue() {
        ActivityController<FeeReceipt> receipt = payTuition();
        FeePaymentActivity page = follow(FeePaymentActivity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        // The last path segment of the loaded URL is Base64 text whose fields are separated by
        // bars.
        String details = new String(Base64.decode(url.substring(url.lastIndexOf('/') + 1), Base64.DEFAULT));
        // The month field is that of the date ten days ahead, so near the end of a month it is the
        // next month's number; details is the failure message, so a mismatch shows the whole
        // string.
        assertTrue(details, details.startsWith("1|1500|0.0|" + template("Tuition Fee") + "|" + LocalDate.now().plusDays(10).getMonthValue() + "|5|"));

        page.finish();
        // Pausing and resuming makes the receipt reload, but nothing was paid, so it still reads
        // Unpaid and no payment row exists.
        receipt.pause().resume();
        assertEquals("Unpaid", ((TextView) receipt.get().findViewById(R.id.tvPaidUnpaidStatus)).getText().toString());
        assertEquals(null, payment(template("Tuition Fee"), "5"));
    }

    @Test
    public void aPaymentTheTestConfirmsRefreshesTheReceipt() {
        ActivityController<FeeReceipt> receipt = payTuition();
        FeePaymentActivity page = follow(FeePaymentActivity.class);
        WebView web = page.findViewById(R.id.webView);
        // Only this test plays the billing service: it records the payment and its page loads whole.
        Store.insert("fee_payments", Json.obj("template_id", template("Tuition Fee"), "student_id", "5", "amount", "1500",
                "fine", "0", "mode", "Online", "transaction_id", "TXN1", "paid_on", "", "receipt_number", "R-1"));
        // WebView hands its calls to the object in mProvider; the proxy reports 100 from
        // getProgress and passes every other call on to the real provider.
        Object provider = ReflectionHelpers.getField(web, "mProvider");
        Class<?> type = provider.getClass().getInterfaces()[0];
        ReflectionHelpers.setField(web, "mProvider", Proxy.newProxyInstance(type.getClassLoader(),
                new Class<?>[]{type}, (p, m, a) -> m.getName().equals("getProgress") ? 100 : m.invoke(provider, a)));
        // Calling the client's onPageFinished with the response address makes the page act as if
        // the payment had returned, and it closes.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://portal.example/Account/rpResponse");
        assertTrue(page.isFinishing());

        receipt.pause().resume();
        TextView status = receipt.get().findViewById(R.id.tvPaidUnpaidStatus);
        // The reload after resume runs asynchronously, so the test waits for the Paid text before
        // it checks the full label.
        waitFor("the paid receipt", () -> status.getText().toString().startsWith("Paid"));
        assertEquals("Paid (Online)", status.getText().toString());
    }
}
