/*
 * Exercises the alumni directory, the birthday lists and wishes, feedback opened from a push
 * notification, and the two referral screens. Each test drives the real activities and fragments,
 * then checks what they show, the toasts they raise and the rows written to the Store tables.
 * Alumni and birthdays are reached through the drawer after signing in as an administrator.
 * Feedback is reached by handling a push and tapping its notification, and the Refer Us screen is
 * reached from the login screen without signing in. The static alumni adapter is cleared before
 * every test, so each test loads the list afresh.
 */
package com.peltavio.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.peltavio.R;
import com.peltavio.activities.LoginActivity;
import com.peltavio.activities.MainActivity;
import com.peltavio.activities.ReferUsActivity;
import com.peltavio.alumni.AlumniDetailsActivity1;
import com.peltavio.alumni.AlumniFragment;
import com.peltavio.birthdays.DisplayBirthdaysActivity;
import com.peltavio.feedback.Feedback;
import com.peltavio.gcm.GcmMessageHandler;
import com.peltavio.referschool.ReferYourSchoolActivity;
import com.peltavio.stub.Store;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Method;
import java.util.Map;

/** Alumni, birthdays, feedback and referrals. */
public class CommunityTest extends ModuleTest {

    @Before
    public void forgetTheLastAlumniList() {
        // The list is kept in a static field, which a new process starts without.
        AlumniFragment.alumniAdapter = null;
    }

    /**
     * Signs in as an administrator, opens Alumni and waits until a known name shows before
     * returning the list.
     */
    private static ListView openAlumni() {
        MainActivity main = signIn("admin");
        tapDrawerItem(main, "Alumni");
        waitFor("the alumni", () -> shows(main, "Omar Ali"));
        return main.findViewById(R.id.userList);
    }

    @Test
    public void anAlumnusOfTheDirectoryOpensWithTheirDetails() {
        ListView alumni = openAlumni();
        // Three alumni are seeded, and tapping position 1 opens that alumnus's details activity.
        assertEquals(3, alumni.getAdapter().getCount());
        alumni.performItemClick(alumni.getChildAt(1), 1, 1);
        AlumniDetailsActivity1 details = follow(AlumniDetailsActivity1.class);
        assertTrue(shows(details, "Engineer at Bright Bridges"));
        assertTrue(shows(details, "neha@alumni.example"));
    }

    @Test
    public void theAlumniAreFilteredByBatchOrBySearch() {
        ListView alumni = openAlumni();
        alumni.getRootView().findViewById(R.id.ivAlumniAdvanceFilter).performClick();
        // Runs pending main-thread work so the filter dialog is showing before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView filter = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Item 1 of the batch list is "2010". Choosing it leaves two alumni, and searching "neha"
        // then leaves one.
        assertEquals("2010", filter.getAdapter().getItem(1));
        filter.performItemClick(null, 1, 1);
        assertEquals(2, alumni.getAdapter().getCount());
        ((EditText) alumni.getRootView().findViewById(R.id.inputSearch)).setText("neha");
        assertEquals(1, alumni.getAdapter().getCount());
    }

    /**
     * Opens Birthdays from the drawer, which starts a separate activity, and waits until its data
     * has loaded.
     */
    private static DisplayBirthdaysActivity openBirthdays() {
        tapDrawerItem(signIn("admin"), "Birthdays");
        DisplayBirthdaysActivity birthdays = follow(DisplayBirthdaysActivity.class);
        waitFor("the birthdays", () -> shows(birthdays, "Maya Das"));
        return birthdays;
    }

    @Test
    public void todaysAndUpcomingBirthdaysAreListedApart() {
        DisplayBirthdaysActivity birthdays = openBirthdays();
        // Today's and upcoming birthdays are separate lists, and Sid Kumar must appear only in the
        // upcoming one.
        assertTrue(shows(birthdays.findViewById(R.id.listviewToday), "Stella Fisher"));
        assertTrue(shows(birthdays.findViewById(R.id.listviewUpcoming), "Sid Kumar"));
        assertFalse(shows(birthdays.findViewById(R.id.listviewToday), "Sid Kumar"));
    }

    @Test
    public void aBirthdayWishIsSentOnce() {
        RecyclerView today = openBirthdays().findViewById(R.id.listviewToday);
        ((EditText) today.getChildAt(0).findViewById(R.id.editBirthdayMessage)).setText("Happy birthday, Stella!");
        today.getChildAt(0).findViewById(R.id.btnSendMessage).performClick();
        toast("Birthday wish sent successfully.");
        // The wish is stored against user "5", the person in today's first row.
        assertEquals("Happy birthday, Stella!", Store.where("birthday_wishes", "user_id", "5").get(0).get("message"));
        // A new birthday screen loads the data again and must show the wish as already sent.
        DisplayBirthdaysActivity again = Robolectric.buildActivity(DisplayBirthdaysActivity.class).setup().get();
        waitFor("the wish shown as sent", () -> shows(again, "Birthday wish sent to Stella Fisher"));
    }

    @Test
    public void anEmptyWishIsNotSent() {
        RecyclerView today = openBirthdays().findViewById(R.id.listviewToday);
        ((EditText) today.getChildAt(0).findViewById(R.id.editBirthdayMessage)).setText("  ");
        today.getChildAt(0).findViewById(R.id.btnSendMessage).performClick();
        toast("Please write a birthday message.");
        assertTrue(Store.table("birthday_wishes").isEmpty());
    }

    /** A feedback push arrives, and its notification is tapped. */
    private static Feedback openFeedbackFromPush() throws Exception {
        signIn("teacher");
        Bundle push = new Bundle();
        // The push data is one string: a type, a title and a JSON object with the user, school and
        // feedback details, separated by semicolons.
        push.putString("data", "feedback;Please rate your training;{\"userId\":\"2\",\"username\":\"Tom Fisher\","
                + "\"userTypeId\":\"4\",\"schoolId\":\"1\",\"schoolName\":\"Greenfield School\","
                + "\"feedbackType\":\"Training\",\"trainerName\":\"Asha\"}");
        GcmMessageHandler handler = Robolectric.buildService(GcmMessageHandler.class).create().get();
        // onHandleWork is called through reflection, so the push is handled at once on the test
        // thread instead of being queued as work.
        Method handle = GcmMessageHandler.class.getDeclaredMethod("onHandleWork", Intent.class);
        handle.setAccessible(true);
        handle.invoke(handler, new Intent().putExtras(push));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's content intent is unwrapped to the intent it would start.
        // MainActivity started with that intent must go on to open Feedback.
        Intent tapped = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        Robolectric.buildActivity(MainActivity.class, tapped).setup();
        Feedback feedback = follow(Feedback.class);
        assertTrue(shows(feedback, "Dear Tom Fisher,"));
        return feedback;
    }

    @Test
    public void aFeedbackAskedForByAPushIsGiven() throws Exception {
        Feedback feedback = openFeedbackFromPush();
        ((RatingBar) feedback.findViewById(R.id.ratingFeedback)).setRating(4);
        ((EditText) feedback.findViewById(R.id.editComments)).setText("Clear and patient.");
        feedback.findViewById(R.id.btnSubmitFeedback).performClick();
        toast("Thank you so much for your valuable feedback.");
        Map<String, Object> given = Store.table("feedback").get(0);
        // The rating is stored as a float, and the service comes from feedbackType in the push.
        assertEquals(4.0f, given.get("rating"));
        assertEquals("Clear and patient.", given.get("comment"));
        assertEquals("Training", given.get("service"));
        // A successful submit also finishes the screen.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void feedbackNeedsARating() throws Exception {
        Feedback feedback = openFeedbackFromPush();
        feedback.findViewById(R.id.btnSubmitFeedback).performClick();
        toast("Please add a rating first.");
        assertTrue(Store.table("feedback").isEmpty());
    }

    /**
     * Refer Us is opened from a link on the login screen, so no sign-in is needed.
     */
    private static ReferUsActivity openReferUs() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.referUsTV).performClick();
        return follow(ReferUsActivity.class);
    }

    private static void refer(ReferUsActivity refer, String schoolEmail) {
        ((EditText) refer.findViewById(R.id.userNameET)).setText("Kavya");
        ((EditText) refer.findViewById(R.id.userEmailET)).setText("kavya@mail.example");
        ((EditText) refer.findViewById(R.id.schoolNameET)).setText("Hill View School");
        ((EditText) refer.findViewById(R.id.schoolEmailET)).setText(schoolEmail);
        ((EditText) refer.findViewById(R.id.schoolAddressET)).setText("3 Hill Road");
        refer.findViewById(R.id.submitButton).performClick();
    }

    @Test
    public void theAppIsReferredToASchoolFromTheLoginScreen() {
        ReferUsActivity refer = openReferUs();
        refer(refer, "office@hillview.example");
        toast("Thanks for your vaulable effort.");
        Map<String, Object> referral = Store.table("referrals").get(0);
        assertEquals("Hill View School", referral.get("school_name"));
        assertEquals("office@hillview.example", referral.get("school_email"));
        assertTrue(refer.isFinishing());
    }

    @Test
    public void aReferralNeedsEveryFieldAndValidEmails() {
        ReferUsActivity refer = openReferUs();
        // An empty form is refused first, then a filled form whose school email is malformed.
        refer.findViewById(R.id.submitButton).performClick();
        toast("All fields are manadatory");
        refer(refer, "office at hillview");
        toast("Enter a vaild email");
        assertTrue(Store.table("referrals").isEmpty());
    }

    @Test
    public void backFromReferringLeavesTheAppRunning() {
        ReferUsActivity refer = openReferUs();
        refer.onBackPressed();
        assertTrue(refer.isFinishing());
        // Back only finishes this screen, and the process must not be killed.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void mySchoolIsReferredWithMyCode() {
        tapDrawerItem(signIn("teacher"), "Refer Your School");
        ReferYourSchoolActivity refer = follow(ReferYourSchoolActivity.class);
        // The school's referral code is shown and must appear in the shared text.
        assertTrue(shows(refer, "GREEN2"));
        refer.findViewById(R.id.imgShareButton).performClick();
        // The share button starts a chooser, and the share intent travels inside it as
        // EXTRA_INTENT.
        Intent chooser = nextStarted();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("my referral code: GREEN2 "));
    }
}
