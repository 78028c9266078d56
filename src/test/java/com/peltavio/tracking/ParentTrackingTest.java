/*
 * Follows a parent through the tracking screens: the live bus marker on a route's map, the list of
 * stops with their passes, setting a stop and alert distance, and reading and deleting
 * notifications. Each test opens Track Bus as the parent through TrackingTest and then changes or
 * reads the stub store. bus reads the first marker of the parent map. chooseStop runs the path
 * through the route's stop list into the preferences screen that two tests share. The notification
 * tests confirm each alert in turn, because the list reloads only after both have been answered.
 */
package com.peltavio.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.android.gms.maps.model.Marker;
import com.peltavio.R;
import com.peltavio.activities.BusTrackActivity;
import com.peltavio.locationpreference.LocationPreferencesActivity;
import com.peltavio.stub.Json;
import com.peltavio.stub.Store;
import com.peltavio.stub.StubServer;
import com.peltavio.trakkerz.map.movemarkerservice.ParentMoveMarkerOnMapService;
import com.peltavio.trakkerz.map.parent.ParentMapFragment;
import com.peltavio.trakkerz.notifications.ShowNotificationsActivity;
import com.peltavio.trakkerz.notifications.notificationWithHeader.ViewNotificationActivity;
import com.peltavio.trakkerz.parentbusview.BusStopsListActivity;
import com.peltavio.trakkerz.parentbusview.busstops.BusStopsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** A parent following the bus: its map, the stops, the chosen stop and the bus notifications. */
public class ParentTrackingTest extends TrackingTest {

    /**
     * First marker on the parent map, or null while none is drawn, so the waits below can poll for
     * the bus.
     */
    private static Marker bus(Fragment map) throws Exception {
        List<Marker> markers = markers(map, R.id.parent_map);
        return markers.isEmpty() ? null : markers.get(0);
    }

    @Test
    public void aParentTracksTheRunningBusLive() throws Exception {
        BusTrackActivity bus = openTrackBus("parent");
        tapGroup(bus, "Route 2 - South");
        Fragment map = shown(bus);
        assertTrue(map instanceof ParentMapFragment);
        // markers throws a checked exception, which the wait's lambda cannot, so it is rethrown as
        // an AssertionError.
        waitFor("the bus on the map", () -> {
            try {
                return bus(map) != null && bus(map).getPosition().latitude == 18.5020;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The bus marker's title is the trip id.
        assertEquals("901", bus(map).getTitle());
        // Moves the running trip in the store, then runs the marker service that the map started,
        // which must read the new place and move the marker.
        Store.byId("t_trips", "901").put("lat", "18.4700");
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ParentMoveMarkerOnMapService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(ParentMoveMarkerOnMapService.class, service).create().startCommand(0, 1);
        waitFor("the bus at its new place", () -> {
            try {
                return bus(map) != null && bus(map).getPosition().latitude == 18.4700;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void aRouteWithoutATripHasNoMapToShow() {
        BusTrackActivity bus = openTrackBus("parent");
        ListView list = groups(bus);
        int at = position(list, "Route 1 - North");
        // The row is clicked directly because tapGroup would wait for the list fragment to be
        // replaced, and that does not happen when the alert shows instead.
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        alert("Trip has not been started");
    }

    @Test
    public void onlyParentsAllowedToViewMapsSeeTheBus() {
        // With view_maps off for institution 501, the same click on a running route gives a toast
        // instead of the map.
        Store.byId("t_institutions", "501").put("view_maps", 0);
        BusTrackActivity bus = openTrackBus("parent");
        ListView list = groups(bus);
        int at = position(list, "Route 2 - South");
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        assertEquals("You don't have privilege.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aParentSeesWhichStopsTheBusHasPassed() {
        // A passed stop whose place is too short to split over two lines.
        Store.insert("t_stops", Json.obj("id", "763", "group_id", "702", "place", "Hadapsar Stop", "lat", 18.5089, "lng", 73.9260, "created", "2026-06-01T09:00:00"));
        // This pass makes two of the route's stops passed: the first row and the inserted one.
        Store.insert("t_stop_passes", Json.obj("trip_id", "901", "stop_id", "763", "time", "2026-12-16T07:52:00"));
        BusTrackActivity bus = openTrackBus("parent");
        groupMenu(bus, "Route 2 - South", "View Bus Stops");
        BusStopsActivity stops = follow(BusStopsActivity.class);
        ListView list = stops.findViewById(R.id.bus_stop_name_list);
        // Three rows: the route's two stops and the one inserted above.
        waitFor("the stops", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        View swargate = list.getAdapter().getView(0, null, list);
        // The first row's text runs on past the stop name, unlike the short place of the inserted
        // stop below.
        assertEquals("Swargate Stop Shankarsheth Road Swargate", text(swargate, R.id.bus_stops_name));
        assertEquals(View.VISIBLE, swargate.findViewById(R.id.tick_layout).getVisibility());
        // A passed stop shows the time of its pass with seconds, while the unpassed second row
        // hides its tick.
        assertEquals("07:41:00", text(swargate, R.id.time));
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.tick_layout).getVisibility());
        View hadapsar = list.getAdapter().getView(2, null, list);
        assertEquals("Hadapsar Stop", text(hadapsar, R.id.bus_stops_name));
        assertEquals(View.VISIBLE, hadapsar.findViewById(R.id.tick_layout).getVisibility());
        assertEquals("07:52:00", text(hadapsar, R.id.time));
    }

    @Test
    public void aRouteWithoutATripShowsNoRunningStops() {
        BusTrackActivity bus = openTrackBus("parent");
        groupMenu(bus, "Route 1 - North", "View Bus Stops");
        BusStopsActivity stops = follow(BusStopsActivity.class);
        assertEquals(View.VISIBLE, stops.findViewById(R.id.no_bus_stop).getVisibility());
        // With no running trip the no-stop note shows, and the list never gets an adapter.
        assertEquals(null, ((ListView) stops.findViewById(R.id.bus_stop_name_list)).getAdapter());
    }

    /**
     * Opens Set Bus Stop for Route 1 and clicks each of the 3 rows whose name starts with
     * stopName. A name that matches no row leaves follow with no preferences screen to find.
     */
    private static LocationPreferencesActivity chooseStop(String stopName) {
        BusTrackActivity bus = openTrackBus("parent");
        groupMenu(bus, "Route 1 - North", "Set Bus Stop");
        BusStopsListActivity stops = follow(BusStopsListActivity.class);
        ListView list = stops.findViewById(R.id.bus_stops_list);
        waitFor("the stops", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // The bound of 3 matches the row count waited for above.
        for (int i = 0; i < 3; i++) {
            if (text(list.getAdapter().getView(i, null, list), R.id.bus_stops_name).startsWith(stopName)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        return follow(LocationPreferencesActivity.class);
    }

    @Test
    public void aParentSetsTheirStopAndAlertDistance() {
        LocationPreferencesActivity preferences = chooseStop("Model Colony Stop");
        // The preferences screen names the route that the chosen stop belongs to.
        assertEquals("Route 1 - North", text(preferences.getWindow().getDecorView(), R.id.parentGroupName));
        ((EditText) preferences.findViewById(R.id.edt_location_preferences_proximity_distance)).setText("500");
        preferences.findViewById(R.id.saveLocxationPreference).performClick();
        alert("Your location preference has been saved.");
        Map<String, Object> saved = Store.where("t_preferences", "person_id", "302").get(0);
        // The saved row takes the group, the typed distance and the chosen stop's id and place;
        // the longitude is expected as 73.833, with no trailing zero.
        assertEquals(Arrays.asList("701", "500", "18.5314", "73.833", "752"), Arrays.asList(saved.get("group_id"),
                saved.get("distance"), saved.get("lat"), saved.get("lng"), saved.get("stop_id")));
    }

    @Test
    public void anAlertDistanceOfNothingIsNotSaved() {
        LocationPreferencesActivity preferences = chooseStop("Aundh Stop");
        ((EditText) preferences.findViewById(R.id.edt_location_preferences_proximity_distance)).setText("0");
        preferences.findViewById(R.id.saveLocxationPreference).performClick();
        alert("Please enter the proximity distance.");
        assertTrue(Store.table("t_preferences").isEmpty());
    }

    @Test
    public void aParentReadsAndDeletesBusNotifications() {
        BusTrackActivity bus = openTrackBus("parent");
        tapMenu(bus, R.id.action_show_notification);
        ShowNotificationsActivity notifications = follow(ShowNotificationsActivity.class);
        ListView list = notifications.findViewById(R.id.notification_list);
        // Person 302 starts with three notifications, with the newest first.
        waitFor("the notifications", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("Bus reached Swargate Stop", text(newest, R.id.tv_notification_message));
        assertEquals("2026-12-16 07:41:00", text(newest, R.id.dateTime));
        // Tapping a row asks to delete it, and both alerts must be confirmed before the list
        // reloads with two rows.
        newest.performClick();
        ok(alert("Are you sure want to delete the notification?"));
        ok(alert("Notification deleted."));
        waitFor("two notifications left", () -> list.getAdapter().getCount() == 2);
        assertEquals("Trip started on Route 2 - South", text(list.getAdapter().getView(0, null, list), R.id.tv_notification_message));
        // Delete all empties the list, shows the no-notification note and must remove every log of
        // person 302.
        tapMenu(notifications, R.id.deleteAll);
        ok(alert("Are you sure want to delete all notifications?"));
        ok(alert("All notifications deleted."));
        waitFor("no notifications", () -> notifications.findViewById(R.id.noNotification).getVisibility() == View.VISIBLE);
        assertTrue(Store.where("t_logs", "person_id", "302").isEmpty());
    }

    @Test
    public void notificationsThatComeAfterTheParentLeftReachNoScreen() {
        BusTrackActivity bus = openTrackBus("parent");
        tapMenu(bus, R.id.action_show_notification);
        // Opened and left before the main thread hands on the server's answer.
        ShowNotificationsActivity notifications = Robolectric.buildActivity(ShowNotificationsActivity.class, nextStarted())
                .create().start().resume().pause().stop().destroy().get();
        // Waits until StubServer.quietFor(300) holds so the late answer has been handled; the list
        // must still have no adapter.
        waitFor("the answer", () -> StubServer.quietFor(300));
        assertNull(((ListView) notifications.findViewById(R.id.notification_list)).getAdapter());
    }

    @Test
    public void aRoutesNotificationsAreReadAndClearedFromItsMap() {
        BusTrackActivity bus = openTrackBus("parent");
        tapGroup(bus, "Route 2 - South");
        // The route's own notification menu item opens its notifications grouped by day.
        tapMenu(bus, R.id.action_notification);
        ViewNotificationActivity notifications = follow(ViewNotificationActivity.class);
        ExpandableListView list = notifications.findViewById(R.id.lvExp);
        waitFor("the notifications", () -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter days = list.getExpandableListAdapter();
        // One day group whose two children each join the message and a formatted date and time
        // with "|".
        assertEquals(1, days.getGroupCount());
        assertEquals(Arrays.asList("Bus reached Swargate Stop|16-Dec-2026  07:41:00", "Trip started on Route 2 - South|16-Dec-2026  07:30:00"),
                Arrays.asList(days.getChild(0, 0), days.getChild(0, 1)));
        tapMenu(notifications, R.id.deleteAll);
        ok(alert("Are you sure want to delete all the notifications?"));
        ok(alert("All notifications deleted."));
        toast("No notifications received for bus tracking!");
        // Deleting all from this route's screen clears only this route's logs, so the one for
        // group 701 stays.
        assertEquals(Arrays.asList("701"), Store.where("t_logs", "person_id", "302").stream().map(l -> l.get("group_id")).collect(
                java.util.stream.Collectors.toList()));
    }
}
