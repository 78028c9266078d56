/*
 * Opens screens from a signed-in user's drawer, or starts one directly with the extra its callers
 * pass, and checks that each shows its title or the section it is handed.
 */
package com.peltavio.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.expense.ExpenseModuleActivity;
import com.peltavio.fragments.CompetitionsFragment;
import com.peltavio.fragments.SmsBalanceTopupFragment;
import com.peltavio.staffManagement.StaffManagementActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The screens whose content the code does not tell: each shows its title and what it is handed. */
public class PlainScreensTest extends ModuleTest {

    /**
     * The fragment the main activity currently shows in its content frame.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void eachSmsItemOpensItsScreen() {
        MainActivity main = signIn("admin");
        // All five SMS items use SmsBalanceTopupFragment, and only the title on it tells them
        // apart, so the wait checks both.
        for (String title : new String[]{"Request Top-up", "Check Balance", "Outstanding Payment",
                "Recharge History", "Transaction Details"}) {
            tapDrawerItem(main, title);
            waitFor(title, () -> shown(main) instanceof SmsBalanceTopupFragment && shows(shown(main).getView(), title));
        }
    }

    @Test
    public void competitionsOpenForAStudent() {
        MainActivity main = signIn("student");
        tapDrawerItem(main, "View Competitions");
        // A student's drawer offers the competitions list.
        waitFor("the competitions", () -> shown(main) instanceof CompetitionsFragment
                && shows(shown(main).getView(), "View Competitions"));
    }

    @Test
    public void theExpenseModuleOpensForTheAdmin() {
        tapDrawerItem(signIn("admin"), "Expenses");
        assertTrue(shows(follow(ExpenseModuleActivity.class), "Expenses"));
    }

    /** Its drawer items belong to another flavor, so it is started as they start it. */
    @Test
    public void staffManagementShowsTheSectionItIsHanded() {
        // The section name goes in the staffManagementOption extra and must come back as text on
        // the screen.
        StaffManagementActivity staff = Robolectric.buildActivity(StaffManagementActivity.class,
                new Intent().putExtra("staffManagementOption", "Log Book")).setup().get();
        assertTrue(shows(staff, "Log Book"));
    }
}
