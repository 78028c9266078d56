/*
 * Checks the admission enquiry screen, built on its own with Robolectric and with no one signed
 * in. A school code and a mobile number are checked first, and a matching code opens a four-field
 * form for the school. Submitting the form creates a parent and a child and leads through the
 * login screen to the main screen. Other tests cover the code and number checks, the form's
 * mandatory fields, and a user leaving while the check is running.
 */
package com.peltavio.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.peltavio.R;
import com.peltavio.activities.LoginActivity;
import com.peltavio.activities.MainActivity;
import com.peltavio.admissionEnquiry.activities.AdmissionEnquiryActivity;
import com.peltavio.stub.Store;
import com.peltavio.stub.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/** The enquiry screen is started as the manifest lets any app start it. */
public class AdmissionEnquiryTest extends ModuleTest {

    /**
     * Builds a fresh screen on each call, so every attempt starts from an empty form.
     */
    private static AdmissionEnquiryActivity enterCode(String code, String mobile) {
        return enterCode(Robolectric.buildActivity(AdmissionEnquiryActivity.class).setup(), code, mobile);
    }

    private static AdmissionEnquiryActivity enterCode(ActivityController<AdmissionEnquiryActivity> screen, String code, String mobile) {
        AdmissionEnquiryActivity enquiry = screen.get();
        ((EditText) enquiry.findViewById(R.id.editRegistrationCode)).setText(code);
        ((EditText) enquiry.findViewById(R.id.editRegistrationMobileNumber)).setText(mobile);
        enquiry.findViewById(R.id.btnCodeRegistered).performClick();
        return enquiry;
    }

    /** A valid code and number open the school's form. */
    private static ListView openForm() {
        // This code and number are accepted by the seeded data. The form is ready once its list
        // shows four rows.
        AdmissionEnquiryActivity enquiry = enterCode("Green2024", "9876543210");
        waitFor("the form", () -> enquiry.findViewById(R.id.listviewAdmissionEnterDetails) != null
                && ((ListView) enquiry.findViewById(R.id.listviewAdmissionEnterDetails)).getChildCount() == 4);
        assertTrue(shows(enquiry, "Greenfield School"));
        return enquiry.findViewById(R.id.listviewAdmissionEnterDetails);
    }

    private static void type(ListView form, int row, String text) {
        ((EditText) form.getChildAt(row).findViewById(R.id.editTextView)).setText(text);
    }

    @Test
    public void anEnquiryIsSubmittedAndItsParentSignsIn() {
        ListView form = openForm();
        type(form, 0, "Ravi Menon");
        type(form, 1, "Lata Menon");
        // The third row is a spinner, and choosing its item 2 is expected to store
        // class_section_id "3" on the child.
        pick(form.getChildAt(2).findViewById(R.id.spinnerView), 2);
        form.getRootView().findViewById(R.id.btnCreateUser).performClick();
        LoginActivity login = follow(LoginActivity.class);
        MainActivity main = follow(MainActivity.class);
        // The parent signs in as user type "6". The password handed to the login screen in its
        // PASSWORD extra must match the stored one.
        assertEquals("6", main.getUserType());
        Map<String, Object> parent = Store.where("users", "mobile_no", "9876543210").get(0);
        assertEquals("Lata Menon", parent.get("name"));
        assertEquals(login.getIntent().getStringExtra("PASSWORD"), parent.get("password"));
        Map<String, Object> child = Store.where("users", "name", "Ravi Menon").get(0);
        assertEquals("3", child.get("class_section_id"));
    }

    @Test
    public void theFormWaitsForTheUserWhoLeftDuringTheCheck() {
        ActivityController<AdmissionEnquiryActivity> screen = Robolectric.buildActivity(AdmissionEnquiryActivity.class).setup();
        AdmissionEnquiryActivity enquiry = enterCode(screen, "Green2024", "9876543210");
        // The user leaves before the reply is handled.
        screen.pause().saveInstanceState(new Bundle()).stop();
        // Waits until a request has been logged and the server has been quiet for 300 ms, so the
        // reply arrives while the screen is stopped.
        waitFor("the check", () -> !StubServer.log().isEmpty() && StubServer.quietFor(300));
        screen.start().resume();
        // The form must still appear once the screen is back in front.
        waitFor("the form", () -> enquiry.findViewById(R.id.listviewAdmissionEnterDetails) != null);
    }

    @Test
    public void theCodeAndNumberAreChecked() {
        enterCode("", "9876543210");
        toast("Please enter your code first.");
        // A new screen is built for each attempt. Here the number is too short.
        enterCode("green2024", "98765");
        toast("Please enter a valid mobile number.");
        // An unknown code is rejected with this toast.
        enterCode("blue1999", "9876543210");
        toast("Houston, we have a problem!");
        // None of the refused attempts stores an enquiry.
        assertTrue(Store.table("enquiries").isEmpty());
    }

    @Test
    public void theFormNeedsItsMandatoryFields() {
        ListView form = openForm();
        type(form, 0, "Ravi Menon");
        form.getRootView().findViewById(R.id.btnCreateUser).performClick();
        toast("Mandatory fields cannot be left empty.");
        // The one stored enquiry stays "open" because the submission was refused.
        assertEquals("open", Store.table("enquiries").get(0).get("status"));
    }
}
