/*
 * Tests how sign-in links the school to bus tracking, how Track Bus opens, and the group list for
 * an admin and a parent. The checks read the default SharedPreferences, where the app keeps
 * tracking codes, ids and the current group, and the stub Store's tracking tables. Robolectric
 * shadows stand in for location permission and the GPS provider, so the tests can cover the
 * prompts to grant location or switch it on. Other tests cover refusals, for a school without
 * tracking or a user with no mobile number, and logging out.
 */
package com.peltavio.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.peltavio.R;
import com.peltavio.activities.BusTrackActivity;
import com.peltavio.activities.MainActivity;
import com.peltavio.stub.Json;
import com.peltavio.stub.Store;
import com.peltavio.trakkerz.GroupListFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

/** Linking the school at sign-in, opening Track Bus and the list of my bus groups. */
public class BusTrackTest extends TrackingTest {

    private static SharedPreferences prefs() {
        // These are the application's default preferences, the same ones the app code writes its
        // tracking values into.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void signingInLinksTheSchoolToTheTrackingService() {
        // With every institution removed, the row read below can only have come from this sign-in.
        Store.remove("t_institutions", i -> true);
        signIn("teacher");
        // getInt falls back to 0, so a nonzero value means the school's tracking codes have been
        // saved.
        waitFor("the school's tracking codes", () -> prefs().getInt("TINSTITUION_ID", 0) != 0);
        Map<String, Object> institution = Store.where("t_institutions", "school_id", "1").get(0);
        // The id is kept as an int in preferences but as a string in Store, hence String.valueOf.
        assertEquals(Store.s(institution, "id"), String.valueOf(prefs().getInt("TINSTITUION_ID", 0)));
        assertEquals(Store.s(institution, "parent_code"), prefs().getString("TPARENT_CODE", null));
        assertEquals(Store.s(institution, "driver_code"), prefs().getString("TDRIVER_CODE", null));
    }

    @Test
    public void anAdminSeesTheSchoolsRouteGroupsWithTheirRunningTrips() {
        BusTrackActivity bus = openTrackBus("admin");
        assertEquals(Arrays.asList("Route 1 - North", "Route 2 - South*"), rows(bus));
        View list = shown(bus).getView();
        assertEquals("Greenfield School", text(list, R.id.tv_Consolidated));
        assertEquals(View.GONE, list.findViewById(R.id.parent_profile_for_list).getVisibility());
        assertEquals("301", prefs().getString("PP_PERSON_ID", null));
        // logged_in becomes Boolean true here, and the logout test waits for it to become false.
        assertEquals(true, Store.byId("t_persons", "301").get("logged_in"));
        // A drawn row keeps its group.
        assertTrue(Arrays.asList("Route 1 - North", "Route 2 - South").contains(prefs().getString("TGROUP_NAME", null)));
    }

    @Test
    public void aParentSeesTheirChildsBusGroups() {
        BusTrackActivity bus = openTrackBus("parent");
        assertEquals(Arrays.asList("Route 1 - North", "Route 2 - South*"), rows(bus));
        View list = shown(bus).getView();
        assertEquals("Paul Fisher", text(list, R.id.ParentName));
        assertEquals("9000000006", text(list, R.id.ParentMobile));
        assertEquals(View.GONE, list.findViewById(R.id.ad_consolidated).getVisibility());
    }

    @Test
    public void theListFollowsTripsStartingElsewhere() throws Exception {
        BusTrackActivity bus = openTrackBus("parent");
        assertEquals(Arrays.asList("Route 1 - North", "Route 2 - South*"), rows(bus));
        // Route 1's driver starts his trip; the list asks for the trips' status at its interval.
        Store.insert("t_trips", Json.obj("group_id", "701", "institution_id", "501", "route_id", "801", "started_by", "303",
                "ended", "0", "lat", "18.5580", "lng", "73.8075"));
        // The deadline is the list's status interval plus 10 s of slack. For example, a 5000 ms
        // interval gives up after 15000 ms.
        long until = System.currentTimeMillis() + bus.getResources().getInteger(R.integer.get_groups_status_interval_ms) + 10000;
        while (!rows(bus).get(0).equals("Route 1 - North*")) {
            assertTrue("Route 1's trip shown in time", System.currentTimeMillis() < until);
            // Idling the main looper runs work the app has posted, and the sleep gives background
            // requests time to answer before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    @Test
    public void turningTheGpsOffAsksToTurnLocationOn() {
        BusTrackActivity bus = openTrackBus("admin");
        LocationManager manager = (LocationManager) bus.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        waitFor("the location settings", () -> {
            Intent next = nextStarted();
            return next != null && Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(next.getAction());
        });
    }

    @Test
    public void openingAGroupAsksForLocationThenForTheGps() {
        BusTrackActivity bus = openTrackBus("admin");
        // Location is denied before the row is tapped, so the tap has to ask for permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ListView list = groups(bus);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Request code 3 is the one the activity uses for the location request, and the list stays
        // shown while the request is pending.
        assertEquals(3, shadowOf(bus).getLastRequestedPermission().requestCode);
        assertTrue(shown(bus) instanceof GroupListFragment);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) bus.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        tapGroup(bus, "Route 1 - North");
        // The location settings screen is opened for a result, not with a plain start.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(bus).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void aSchoolNotLinkedToTheServiceHasNoBusTracking() {
        // With no clients, the school counts as not registered, so Track Bus shows the alert and
        // closes.
        Store.remove("t_clients", c -> true);
        MainActivity main = signIn("admin");
        tapDrawerItem(main, "Track Bus");
        BusTrackActivity bus = follow(BusTrackActivity.class);
        ok(alert("Looks like your school has not registered for this feature yet. Please contact your admin."));
        waitFor("Track Bus to close", bus::isFinishing);
    }

    @Test
    public void trackingNeedsAMobileNumber() {
        // User 6 is the parent whose number, 9000000006, the parent test shows; an empty number
        // blocks tracking.
        Store.byId("users", "6").put("mobile_no", "");
        MainActivity main = signIn("parent");
        tapDrawerItem(main, "Track Bus");
        BusTrackActivity bus = follow(BusTrackActivity.class);
        assertEquals("Please update your mobile number", ShadowToast.getTextOfLatestToast());
        assertTrue(bus.isFinishing());
        // t_persons still has 4 rows, so no tracking person was added for this user.
        assertEquals(4, Store.table("t_persons").size());
    }

    @Test
    public void loggingOutSignsOutOfTheTrackingService() {
        openTrackBus("admin");
        tapDrawerItem(main, "Logout");
        // Logout sets admin person 301's logged_in back to Boolean false.
        waitFor("the tracking sign-out", () -> Boolean.FALSE.equals(Store.byId("t_persons", "301").get("logged_in")));
    }
}
