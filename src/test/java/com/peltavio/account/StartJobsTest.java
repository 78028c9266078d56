/*
 * Checks what the app does at start for a signed-in user. This covers logout after a password
 * change, the academic year refresh, the update and rating prompts, push registration and
 * unregistration, the device information upload, unread counts, the people kept for search, and
 * the prompt for a missing mobile number. Most tests change a Store row or a preference first,
 * then sign in or start again. They then wait for the app's reaction in dialogs, toasts, activity
 * getters or Store tables. startAgain relaunches through SplashActivity so the start jobs run
 * again without a new login.
 */
package com.peltavio.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.peltavio.R;
import com.peltavio.activities.LoginActivity;
import com.peltavio.activities.MainActivity;
import com.peltavio.activities.SplashActivity;
import com.peltavio.stub.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** What every start of the app does: checks, registrations, counts and prompts. */
public class StartJobsTest extends AccountTest {

    /**
     * Message text of the update prompt; both update tests find the dialog by it.
     */
    private static final String UPDATE = "A new version of the app is available. Please update to continue.";

    private static Map<String, Object> user(String id) {
        return Store.byId("users", id);
    }

    /**
     * Building SplashActivity again and following it to MainActivity reruns the start path for the
     * user already signed in.
     */
    private static MainActivity startAgain() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return follow(MainActivity.class);
    }

    @Test
    public void aPasswordChangedElsewhereLogsOutAtTheNextStart() {
        signIn("teacher");
        // After sign-in the stored password no longer matches the one the app signed in with.
        user("2").put("password", "changed1");
        startAgain();
        String alert = "Your account password has been changed or deactivated. Please login again.";
        // The alert is found by its message text; its positive button must lead to the login
        // screen.
        waitFor("the alert", () -> dialogWith(android.R.id.message, alert) != null);
        ((AlertDialog) dialogWith(android.R.id.message, alert)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        follow(LoginActivity.class);
    }

    @Test
    public void aPromotionAtTheSchoolRefreshesTheProfileAtStart() {
        signIn("student");
        // The student's row moves to another academic year id, which the next start must pick up.
        user("5").put("current_academic_year_id", "2");
        MainActivity main = startAgain();
        waitFor("the new academic year", () -> "2".equals(main.getAcademicYearId()));
        assertEquals("Your profile has moved to the new academic year.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewerVersionPromptsToUpdateFromTheStore() {
        // Only the latest version in the first app_versions row is raised before sign-in.
        Store.table("app_versions").get(0).put("latest", "20013");
        signIn("teacher");
        waitFor("the update prompt", () -> dialogWith(android.R.id.message, UPDATE) != null);
        AlertDialog prompt = (AlertDialog) dialogWith(android.R.id.message, UPDATE);
        // With no minimum raised, the negative button is visible, so the update can be put off.
        assertEquals(View.VISIBLE, prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button opens the store page for the app's package.
        assertEquals("market://details?id=com.peltavio", nextViewed());
    }

    @Test
    public void anUpdateBelowTheMinimumCannotBePutOff() {
        Map<String, Object> version = Store.table("app_versions").get(0);
        // Raising the minimum as well makes the prompt mandatory: no negative button and not
        // cancelable.
        version.put("latest", "20015");
        version.put("minimum", "20013");
        signIn("teacher");
        waitFor("the update prompt", () -> dialogWith(android.R.id.message, UPDATE) != null);
        AlertDialog prompt = (AlertDialog) dialogWith(android.R.id.message, UPDATE);
        assertEquals(View.GONE, prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(prompt).isCancelable());
    }

    @Test
    public void theDeviceIsRegisteredForPushAtStartAndUnregisteredAtLogout() {
        MainActivity main = signIn("teacher");
        // Registration shows up as a devices row for user 2.
        waitFor("the registration", () -> !Store.where("devices", "user_id", "2").isEmpty());
        Map<String, Object> device = Store.where("devices", "user_id", "2").get(0);
        assertEquals("a1b2c3d4e5f60011", device.get("device_id"));
        assertFalse(String.valueOf(device.get("gcm_reg_id")).isEmpty());
        tapDrawerItem(main, "Logout");
        // Logging out must remove every devices row for this user.
        waitFor("the unregistration", () -> Store.where("devices", "user_id", "2").isEmpty());
    }

    @Test
    public void theDeviceInformationIsUploadedAtStart() {
        signIn("staff");
        // The upload shows up as a device_info row keyed by userId 4, the staff sign-in.
        waitFor("the device information", () -> !Store.where("device_info", "userId", "4").isEmpty());
        Map<String, Object> info = Store.where("device_info", "userId", "4").get(0);
        assertEquals("a1b2c3d4e5f60011", info.get("deviceId"));
        assertEquals("2.0012", info.get("appVersion"));
        // Robolectric reports robolectric as the device model.
        assertEquals("robolectric", info.get("model"));
    }

    @Test
    public void theBellAndTheDrawerShowTheUnreadCounts() {
        MainActivity main = signIn("student");
        // The bell's badge reads 1, and the Announcements drawer item shows the same count at
        // once.
        waitFor("the bell's count", () -> "1".equals(bellCount(main)));
        assertEquals(1, drawerItem(main, "Announcements").getItemCount());
        // The message routes' seed: "Homework for Monday", unread by the student.
        waitFor("the inbox's count", () -> drawerItem(main, "Inbox").getItemCount() == 1);
    }

    @Test
    public void thePeopleOfTheSchoolAreKeptForTheSearchAtStart() {
        // User 10 is removed before sign-in; the wait then expects exactly 8 kept people.
        Store.remove("users", u -> "10".equals(u.get("id")));
        MainActivity main = signIn("teacher");
        waitFor("the people", () -> main.getSearchUserfromDB() != null && main.getSearchUserfromDB().size() == 8);
        // Each kept person carries a section name as well as a name.
        assertTrue(main.getSearchUserfromDB().stream().anyMatch(u -> "Stella Fisher".equals(u.getUserName()) && "A".equals(u.getSectionName())));
    }

    @Test
    public void aMissingMobileNumberIsAskedForAndSaved() {
        // An empty mobile number on the staff row makes the prompt appear after sign-in.
        user("4").put("mobile_no", "");
        signIn("staff");
        waitFor("the prompt", () -> dialogWith(R.id.etMobile, null) != null);
        AlertDialog prompt = (AlertDialog) dialogWith(R.id.etMobile, null);
        ((EditText) prompt.findViewById(R.id.etMobile)).setText("9123456780");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the saved number", () -> "9123456780".equals(user("4").get("mobile_no")));
    }

    @Test
    public void aShortMobileNumberIsRefusedInThePrompt() {
        user("4").put("mobile_no", "");
        signIn("staff");
        waitFor("the prompt", () -> dialogWith(R.id.etMobile, null) != null);
        AlertDialog prompt = (AlertDialog) dialogWith(R.id.etMobile, null);
        EditText mobile = prompt.findViewById(R.id.etMobile);
        // Five digits are refused: the field shows an error, the prompt stays open and the stored
        // number stays empty.
        mobile.setText("91234");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Invalid number", String.valueOf(mobile.getError()));
        assertTrue(prompt.isShowing());
        assertEquals("", user("4").get("mobile_no"));
    }

    @Test
    public void theTenthStartAsksToRateTheAppOnTheStore() {
        SharedPreferences rate = context().getSharedPreferences("RateApp", Context.MODE_PRIVATE);
        // commit writes synchronously, so the counter at 9 is in place before sign-in makes this
        // the tenth start.
        rate.edit().putInt("rateAppCounter", 9).commit();
        signIn("teacher");
        waitFor("the rate prompt", () -> dialogWith(R.id.tvRateNow, null) != null);
        Dialog prompt = dialogWith(R.id.tvRateNow, null);
        prompt.findViewById(R.id.tvRateNow).performClick();
        assertEquals("market://details?id=com.peltavio", nextViewed());
        // Rate now opens the store page and records isAppRated in the same preferences.
        assertTrue(rate.getBoolean("isAppRated", false));
    }
}
