package com.peltavio.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.content.SharedPreferences;
import android.view.View;

import com.peltavio.activities.BusTrackActivity;
import com.peltavio.R;
import com.peltavio.stub.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

/** Linking the school at sign-in, opening Track Bus and the list of my bus groups. */
public class BusTrackTest extends TrackingTest {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void signingInLinksTheSchoolToTheTrackingService() {
        Store.remove("t_institutions", i -> true);
        signIn("teacher");
        waitFor("the school's tracking codes", () -> prefs().getInt("TINSTITUION_ID", 0) != 0);
        Map<String, Object> institution = Store.where("t_institutions", "school_id", "1").get(0);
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
        assertEquals(true, Store.byId("t_persons", "301").get("logged_in"));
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
}
