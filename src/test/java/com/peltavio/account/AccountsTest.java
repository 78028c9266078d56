/*
 * Drives a signed-in MainActivity through its drawer to add, list, switch to and remove linked
 * accounts. Each helper reads the fragment now in content_frame, and the rows come from that
 * fragment's list adapter. addAccount fills and submits the add form. accounts opens the list and
 * checks its size, and its result feeds row and text, which build and read single rows. Each test
 * signs in first and adds an account before looking at the list, a dialog or the store.
 */
package com.peltavio.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.fragments.Account_List;
import com.peltavio.fragments.Add_Account;
import com.peltavio.fragments.Feed_HomeScreen;

import org.junit.Test;

/** Linked accounts: adding one, listing and switching, removing. */
public class AccountsTest extends AccountTest {

    /**
     * Looked up afresh on every call because each drawer tap puts another fragment in
     * content_frame, so a fragment kept from before a tap would be the old screen.
     */
    private static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static void addAccount(MainActivity main, String userName, String password) {
        tapDrawerItem(main, "Add Account");
        // The wait needs both the fragment type and its view, since the form fields below are
        // found through getView and would be null before the view exists.
        waitFor("the add account screen", () -> screen(main) instanceof Add_Account && screen(main).getView() != null);
        View form = screen(main).getView();
        ((EditText) form.findViewById(R.id.userNameET)).setText(userName);
        ((EditText) form.findViewById(R.id.passwordET)).setText(password);
        // Submitting is left to the caller to judge: success or failure shows only as a toast or a
        // later screen.
        form.findViewById(R.id.addAccButton).performClick();
    }

    private static ListView accounts(MainActivity main, int count) {
        tapDrawerItem(main, "Accounts");
        // An empty account list never gets an adapter and shows "No users found" instead, so
        // either outcome ends the wait; without the second one the zero-account case would wait
        // forever.
        waitFor("the accounts", () -> screen(main) instanceof Account_List && screen(main).getView() != null
                && (((ListView) screen(main).getView().findViewById(R.id.accList)).getAdapter() != null
                || "No users found".equals(text(screen(main).getView(), R.id.errorTV))));
        ListView list = screen(main).getView().findViewById(R.id.accList);
        // A missing adapter counts as zero rows, matching the empty case the wait accepts.
        assertEquals(count, list.getAdapter() == null ? 0 : list.getAdapter().getCount());
        return list;
    }

    private static View row(ListView list, int position) {
        // Asks the adapter for the row with no view to reuse, so the row works without a layout
        // pass, and clicks on it still reach the listeners the adapter sets.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void anAddedAccountIsListedBesideMine() {
        // The signed-in account is row 0 and the added one row 1, so the names and the school line
        // below check both the order and the added account's details.
        MainActivity main = signIn("teacher");
        addAccount(main, "teacher2", "pass123");
        toast("Account successfully added");
        waitFor("the home screen", () -> screen(main) instanceof Feed_HomeScreen);
        ListView list = accounts(main, 2);
        assertEquals("Tom Fisher", text(row(list, 0), R.id.userName));
        assertEquals("Tara Singh", text(row(list, 1), R.id.userName));
        assertEquals("Teacher, Greenfield School", text(row(list, 1), R.id.userType));
    }

    @Test
    public void aWrongPasswordAddsNoAccount() {
        MainActivity main = signIn("teacher");
        // A refused password shows its toast and leaves the list empty, which accounts reads as a
        // count of 0.
        addAccount(main, "teacher2", "wrong");
        toast("Incorrect user name or password.");
        accounts(main, 0);
    }

    @Test
    public void switchingToAnAddedAccountSignsInAsIt() {
        MainActivity main = signIn("teacher");
        addAccount(main, "student", "pass123");
        waitFor("the home screen", () -> screen(main) instanceof Feed_HomeScreen);
        // Row 1 is the added account; the confirmation dialog is found by its message text,
        // because other dialogs may also be shown.
        row(accounts(main, 2), 1).performClick();
        waitFor("the switch question", () -> dialogWith(R.id.messageTV, "Do you want to switch to this account?") != null);
        dialogWith(R.id.messageTV, "Do you want to switch to this account?").findViewById(R.id.confirmButton).performClick();
        // The switch is finished only once the logged-in user id becomes the added account's id,
        // "5"; the user type is then read from the same session.
        waitFor("the student's profile", () -> "5".equals(main.getLoggedInUserId()));
        assertEquals("5", main.getUserType());
        waitFor("the home screen", () -> screen(main) instanceof Feed_HomeScreen);
    }

    @Test
    public void aRemovedAccountLeavesTheList() {
        MainActivity main = signIn("teacher");
        addAccount(main, "staff", "pass123");
        waitFor("the home screen", () -> screen(main) instanceof Feed_HomeScreen);
        ListView list = accounts(main, 2);
        View staff = row(list, 1);
        // Only added accounts can be removed: the signed-in row 0 hides its remove icon while row
        // 1 shows it.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.removeUserIV).getVisibility());
        staff.findViewById(R.id.removeUserIV).performClick();
        waitFor("the remove question", () -> dialogWith(R.id.messageTV, "Do you want to remove this account?") != null);
        dialogWith(R.id.messageTV, "Do you want to remove this account?").findViewById(R.id.confirmButton).performClick();
        // Waits on the list object taken before removal, so this passes only if the same list's
        // adapter drops to one row.
        waitFor("one account left", () -> list.getAdapter().getCount() == 1);
        // Checks that the store also lost the removed account's id, "4", not just the list on
        // screen.
        assertTrue(main.fetchAddedAccountsList("").stream().noneMatch(u -> u.getUserID().equals("4")));
    }
}
