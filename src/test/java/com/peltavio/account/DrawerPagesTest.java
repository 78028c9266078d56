/*
 * Opens pages from a signed-in MainActivity's drawer and checks where each one leads. The header
 * leads to the profile fragment, the link items start view intents read through nextViewed, the
 * help items load web pages, and the permissions item lists the role's features. Each wait looks
 * at the fragment now in content_frame.
 */
package com.peltavio.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.ListView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.fragments.UserProfileFragment;
import com.peltavio.fragments.View_App_Permission;

import org.junit.Test;

/** The drawer from the action bar's menu, and its own pages: like us, the static pages, my app permissions. */
public class DrawerPagesTest extends AccountTest {

    /**
     * Looked up afresh each time because every drawer tap swaps the fragment in content_frame.
     */
    private static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void theMenuItemOpensTheDrawerWhoseHeaderLeadsToMyProfile() {
        MainActivity main = signIn("teacher2");
        // The header's user area is clicked in the open drawer, then the drawer is slid shut
        // before the profile fragment is awaited.
        openDrawer(main).findViewById(R.id.user_container).performClick();
        slideDrawer(main, false);
        waitFor("my profile", () -> screen(main) instanceof UserProfileFragment);
    }

    @Test
    public void likeUsOpensTheFacebookPageAndTheStoreListing() {
        // The device has a browser.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        // Registers an activity for the page's view intent so it resolves on the device; without
        // it the app would find nothing to open the page with.
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example/")), browser);
        MainActivity main = signIn("parent");
        tapDrawerItem(main, "Facebook");
        assertEquals("https://www.facebook.com/example/", nextViewed());
        tapDrawerItem(main, "Play Store");
        // The store listing is opened through the market scheme with the app's package, as a
        // separate view intent read after the first one.
        assertEquals("market://details?id=com.peltavio", nextViewed());
    }

    @Test
    public void theHelpPagesLoadTheSchoolsPages() {
        MainActivity main = signIn("student");
        // Each pair is a drawer title and the part of the page address; the expected address is
        // the base, then the part, then "View", so "faq" expects a page ending in "faqView".
        String[][] pages = {{"About Us", "about"}, {"Contact Us", "contact"}, {"FAQ", "faq"}, {"Privacy Policy", "privacy"}};
        for (String[] page : pages) {
            tapDrawerItem(main, page[0]);
            String url = "https://www.school-portal.example/mobiles/" + page[1] + "View";
            // The wait matches the web view's last loaded address, so each page is checked only
            // after its own tap, not by a view left from the previous one.
            waitFor(page[0], () -> screen(main) != null && screen(main).getView() != null && screen(main).getView().findViewById(R.id.webView) != null
                    && url.equals(shadowOf((WebView) screen(main).getView().findViewById(R.id.webView)).getLastLoadedUrl()));
        }
    }

    @Test
    public void myAppPermissionsListEveryFeatureOfMyRole() {
        MainActivity main = signIn("parent");
        tapDrawerItem(main, "App Permissions");
        waitFor("the permissions", () -> screen(main) instanceof View_App_Permission && screen(main).getView() != null
                && ((ListView) screen(main).getView().findViewById(R.id.appPermissionList)).getAdapter() != null);
        ListView list = screen(main).getView().findViewById(R.id.appPermissionList);
        // A parent's role has 30 features, one row each.
        assertEquals(30, list.getAdapter().getCount());
    }
}
