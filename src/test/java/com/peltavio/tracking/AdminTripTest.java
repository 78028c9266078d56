/*
 * Tests the admin side of bus tracking: starting and ending a route's trip, refused starts, and
 * bus markers on the single-route and consolidated maps. Each test opens Track Bus through
 * TrackingTest helpers, acts on the shown fragment, and checks Store's "t_trips" table, where a
 * trip is running while its "ended" field is "0". To move a bus, a test edits a trip's lat and lng
 * in Store. It then runs the marker service from the Intent the app queued, using Robolectric's
 * service controller, and waits for the marker to follow. markerAt and positions read marker
 * coordinates off a fragment's map.
 */
package com.peltavio.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;

import com.google.android.gms.maps.model.Marker;
import com.peltavio.R;
import com.peltavio.activities.BusTrackActivity;
import com.peltavio.handlers.LocationService;
import com.peltavio.stub.Json;
import com.peltavio.stub.Store;
import com.peltavio.stub.StubServer;
import com.peltavio.trakkerz.map.admin.adminconsolidated.AdminConsolidatedMapFragment;
import com.peltavio.trakkerz.map.admin.adminconsolidated.ConsolidateMoveMarkerOnMapService;
import com.peltavio.trakkerz.map.driver.AdminTripFragment;
import com.peltavio.trakkerz.map.movemarkerservice.MoveMarkerOnMapService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** An admin opening a route: starting and ending its trip, and watching its bus on the map. */
public class AdminTripTest extends TrackingTest {

    /**
     * Matches on both group_id and an "ended" value of "0"; a route with no running trip gives an
     * empty list.
     */
    private static List<Map<String, Object>> runningTrips(String groupId) {
        return Store.filter("t_trips", t -> groupId.equals(t.get("group_id")) && "0".equals(t.get("ended")));
    }

    @Test
    public void anAdminStartsAPickupTripOnARoute() {
        BusTrackActivity bus = openTrackBus("admin");
        tapGroup(bus, "Route 1 - North");
        View trip = shown(bus).getView();
        // The end button stays hidden until the route has a running trip.
        assertEquals(View.GONE, trip.findViewById(R.id.btn_driver_map_end_trip).getVisibility());
        ((RadioButton) trip.findViewById(R.id.rb_driver_map_pickup)).setChecked(true);
        trip.findViewById(R.id.btn_driver_map_start_trip).performClick();
        BusTrackActivity again = groupList();
        assertEquals("Trip started..", ShadowToast.getTextOfLatestToast());
        // If the start stored no trip, get(0) fails the test with an IndexOutOfBoundsException.
        Map<String, Object> started = runningTrips("701").get(0);
        // 301 is the admin's tracking person id, the same value BusTrackTest finds in
        // PP_PERSON_ID.
        assertEquals("301", started.get("started_by"));
        assertEquals("0", started.get("source_id"));
        // A trailing "*" marks a group with a running trip; Route 2 already had one and now Route
        // 1 does too.
        assertEquals(Arrays.asList("Route 1 - North*", "Route 2 - South*"), rows(again));
    }

    @Test
    public void aTripStartsOnlyWithPickupOrDropChosen() {
        BusTrackActivity bus = openTrackBus("admin");
        tapGroup(bus, "Route 1 - North");
        // No trip type radio button is checked before Start is tapped.
        shown(bus).getView().findViewById(R.id.btn_driver_map_start_trip).performClick();
        alert("Please select a trip type.");
        // The alert stops the start, so group 701 still has no running trip.
        assertTrue(runningTrips("701").isEmpty());
    }

    @Test
    public void aSecondTripOnARouteIsRefused() {
        BusTrackActivity bus = openTrackBus("admin");
        tapGroup(bus, "Route 1 - North");
        // Meanwhile the route's driver starts its trip from his own phone.
        Store.insert("t_trips", Store.where("t_trips", "id", "901").get(0).entrySet().stream().collect(java.util.stream.Collectors.toMap(
                Map.Entry::getKey, e -> e.getKey().equals("group_id") ? "701" : e.getKey().equals("id") ? "902" : e.getValue())));
        View trip = shown(bus).getView();
        ((RadioButton) trip.findViewById(R.id.rb_driver_map_drop)).setChecked(true);
        trip.findViewById(R.id.btn_driver_map_start_trip).performClick();
        alert("A trip is already running on Route 1 - North.");
        // Only the inserted trip runs; the refused start added none.
        assertEquals(1, runningTrips("701").size());
    }

    @Test
    public void anAdminEndsTheRunningTrip() {
        BusTrackActivity bus = openTrackBus("admin");
        // The first visit learns the trip's id; the screen holds it from the next visit on.
        tapGroup(bus, "Route 2 - South");
        // The preference key is the group id "702" and its value is the running trip's id "901".
        waitFor("the trip's id", () -> "901".equals(android.preference.PreferenceManager
                .getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("702", null)));
        // Going back and opening the group again makes the screen read the stored trip id, which
        // shows End in place of Start.
        bus.onBackPressed();
        tapGroup(bus, "Route 2 - South");
        View trip = shown(bus).getView();
        assertEquals(View.GONE, trip.findViewById(R.id.btn_driver_map_start_trip).getVisibility());
        trip.findViewById(R.id.btn_driver_map_end_trip).performClick();
        BusTrackActivity again = groupList();
        assertEquals("Trip ended..", ShadowToast.getTextOfLatestToast());
        assertEquals("1", Store.byId("t_trips", "901").get("ended"));
        assertEquals("301", Store.byId("t_trips", "901").get("ended_by"));
        // No row carries "*" now, because no trip is running.
        assertEquals(Arrays.asList("Route 1 - North", "Route 2 - South"), rows(again));
    }

    @Test
    public void anAdminWatchesTheBusMoveOnTheMap() throws Exception {
        BusTrackActivity bus = openTrackBus("admin");
        tapGroup(bus, "Route 2 - South");
        // The first visit learns the running trip's id; the map shows the bus from the next one.
        waitFor("the trip's id", () -> PreferenceManager.getDefaultSharedPreferences(bus).getString("702", null) != null);
        bus.onBackPressed();
        tapGroup(bus, "Route 2 - South");
        Fragment trip = shown(bus);
        assertTrue(trip instanceof AdminTripFragment);
        // These coordinates are Route 2's bus as stored for trip 901.
        waitFor("the bus on the map", () -> markerAt(trip, 18.5020, 73.8634));
        assertEquals("Vikram Joshi", markers(trip, R.id.driver_map).get(0).getTitle());
        // The bus moves on; the screen's marker service follows it.
        Store.byId("t_trips", "901").put("lat", "18.4800");
        Store.byId("t_trips", "901").put("lng", "73.8650");
        // Robolectric records services that are started rather than running them, so the test
        // takes the queued Intent and runs the service itself.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MoveMarkerOnMapService.class.getName(), service.getComponent().getClassName());
        // startCommand is given flags 0 and start id 1.
        Robolectric.buildService(MoveMarkerOnMapService.class, service).create().startCommand(0, 1);
        waitFor("the bus at its new place", () -> markerAt(trip, 18.4800, 73.8650));
    }

    static boolean markerAt(Fragment holder, double lat, double lng) {
        try {
            for (Marker m : markers(holder, R.id.driver_map)) {
                // The 1e-6 degree tolerance absorbs rounding between the stored string and the
                // marker's double.
                if (Math.abs(m.getPosition().latitude - lat) < 1e-6 && Math.abs(m.getPosition().longitude - lng) < 1e-6) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            // Checked exceptions from markers are rethrown unchecked, so this helper can be called
            // inside waitFor conditions.
            throw new AssertionError(e);
        }
    }

    @Test
    public void anAdminSeesEveryRunningBusOnOneMap() throws Exception {
        // A second running trip, on Route 1, with its own position and no id given.
        Store.insert("t_trips", Json.obj("group_id", "701", "institution_id", "501", "route_id", "801", "started_by", "303",
                "ended", "0", "lat", "18.5580", "lng", "73.8075"));
        BusTrackActivity bus = openTrackBus("admin");
        shown(bus).getView().findViewById(R.id.ad_consolidated).performClick();
        Fragment all = shown(bus);
        assertTrue(all instanceof AdminConsolidatedMapFragment);
        // The screen asks for the trips more than once as it starts; all must have answered before the bus moves.
        waitFor("both buses on the map", () -> positions(all).equals(Arrays.asList("18.502,73.8634", "18.558,73.8075"))
                && StubServer.quietFor(300));
        // Only the latitude changes, so Route 2's expected entry becomes "18.49,73.8634" while
        // Route 1's stays put.
        Store.byId("t_trips", "901").put("lat", "18.4900");
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ConsolidateMoveMarkerOnMapService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(ConsolidateMoveMarkerOnMapService.class, service).create().startCommand(0, 1);
        waitFor("Route 2's bus moved", () -> positions(all).equals(Arrays.asList("18.49,73.8634", "18.558,73.8075")));
        // The titles follow the same marker order as positions.
        assertEquals(Arrays.asList("Vikram Joshi", "Ramesh Patil"), markers(all, R.id.admin_map).stream().map(Marker::getTitle)
                .collect(java.util.stream.Collectors.toList()));
        // Leaving the map ends the location updates that it started; the app-wide ones stay.
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // While the map is open, at least one location listener is not a LocationService.
        assertTrue(shadowOf(manager).getLocationUpdateListeners().stream().anyMatch(l -> !(l instanceof LocationService)));
        bus.onBackPressed();
        // The wait ends when the shown fragment is no longer the consolidated map.
        waitFor("the group list", () -> !(shown(bus) instanceof AdminConsolidatedMapFragment));
        assertTrue(shadowOf(manager).getLocationUpdateListeners().stream().allMatch(l -> l instanceof LocationService));
    }

    private static List<String> positions(Fragment map) {
        try {
            // Concatenating a double drops trailing zeros, so a latitude of 18.4900 gives "18.49".
            return markers(map, R.id.admin_map).stream().map(m -> m.getPosition().latitude + "," + m.getPosition().longitude)
                    .collect(java.util.stream.Collectors.toList());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
