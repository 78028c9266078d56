/*
 * Covers sign-in by role, the login screen's messages, the forgotten-password request, and what
 * the splash screen opens after sign-in or logout. The role tests sign in through the shared
 * helper and check the drawer's entries. The error tests build LoginActivity directly, fill its
 * fields and click login. askForPassword reopens the forgotten-password dialog on the same
 * activity for each number.
 */
package com.peltavio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import com.peltavio.AppTest;
import com.peltavio.R;
import com.peltavio.stub.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class LoginTest extends AppTest {

    @Test
    public void anAdminSignsInToTheAdminDrawer() {
        List<String> drawer = drawerItems(signIn("admin"));
        assertTrue(drawer.contains("Attendance"));
        assertTrue(drawer.contains("Pending Feeds"));
        assertTrue(drawer.contains("Create Diary"));
    }

    @Test
    public void aTeacherSignsInToTheTeacherDrawer() {
        // The teaching assistant switch is turned off in the first features row before the teacher
        // signs in.
        Store.table("features").get(0).put("teachingAssistant", false);
        MainActivity main = signIn("teacher");
        // Staff management is kept as the teacher's right gives it, whatever the teaching assistant switch says.
        assertTrue(main.getSharedPreferences("StaffManagement", Context.MODE_PRIVATE).getBoolean("hasStaffManagementFeature", false));
        assertEquals("4", main.getUserType());
        List<String> drawer = drawerItems(main);
        assertTrue(drawer.contains("Attendance"));
        assertTrue(drawer.contains("Create Diary"));
        assertFalse(drawer.contains("Pending Feeds"));
    }

    @Test
    public void aParentSignsInToTheParentDrawer() {
        List<String> drawer = drawerItems(signIn("parent"));
        assertTrue(drawer.contains("Mark Sheet"));
        assertFalse(drawer.contains("Create Diary"));
        assertFalse(drawer.contains("Pending Feeds"));
    }

    @Test
    public void aStudentSignsInToTheStudentDrawer() {
        MainActivity main = signIn("student");
        assertEquals("5", main.getUserType());
        List<String> drawer = drawerItems(main);
        assertTrue(drawer.contains("Mark Sheet"));
        assertFalse(drawer.contains("Create Diary"));
    }

    @Test
    public void aWrongPasswordShowsTheMessage() {
        // The login screen is built alone, without the splash, so no signed-in state is involved.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.userNameET)).setText("teacher");
        ((EditText) login.findViewById(R.id.passwordET)).setText("wrong");
        login.findViewById(R.id.loginButton).performClick();
        toast("Incorrect user name or password.");
        assertFalse(login.isFinishing());
    }

    @Test
    public void anEmptyUserNameOrPasswordShowsItsAlert() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields empty, the user name is asked for first; once it is filled, the
        // password message follows.
        login.findViewById(R.id.loginButton).performClick();
        toast("Please enter your user name.");
        ((EditText) login.findViewById(R.id.userNameET)).setText("teacher");
        login.findViewById(R.id.loginButton).performClick();
        toast("Please enter your password.");
    }

    @Test
    public void aForgottenPasswordIsSentOnlyToARegisteredNumber() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A registered number gets the success toast; for an unknown number only the start of the
        // message is checked.
        askForPassword(login, "9000000002");
        toast("A new password has been sent to your mobile number.");
        askForPassword(login, "9999999999");
        waitFor("the not registered message", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("This mobile number is not registered"));
    }

    private static void askForPassword(LoginActivity login, String mobile) {
        login.findViewById(R.id.forgotPasswordTV).performClick();
        // The latest dialog is the forgotten-password one the click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mobileNumberET)).setText(mobile);
        dialog.findViewById(R.id.changePwdBtn).performClick();
    }

    @Test
    public void startingAgainAfterSigningInGoesStraightToTheMainScreen() {
        signIn("teacher");
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = follow(MainActivity.class);
        // Once signed in, the splash opens MainActivity with an offline_login extra holding its
        // own name.
        assertEquals("offline_login", main.getIntent().getStringExtra("offline_login"));
    }

    @Test
    public void loggingOutReturnsToTheLoginScreen() {
        MainActivity main = signIn("teacher");
        // After logout, both the immediate screen and a fresh start from the splash lead to the
        // login screen.
        tapDrawerItem(main, "Logout");
        follow(LoginActivity.class);
        Robolectric.buildActivity(SplashActivity.class).setup();
        follow(LoginActivity.class);
    }
}
