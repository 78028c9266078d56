/*
 * Drives the join screen from Track Bus's menu with parent and driver route codes, then checks the
 * rows written to the stub store. joinScreen opens the screen, and enterCode types and submits a
 * code. pickRoute also waits for the route list, picks its first row and reads the note that names
 * the role. The driver test starts a trip on the driver map and moves the device. It then runs the
 * location service that the trip started by hand, so it can check the trip's place, the passed
 * stops and a parent's distance alert.
 */
package com.peltavio.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.peltavio.R;
import com.peltavio.activities.BusTrackActivity;
import com.peltavio.stub.Json;
import com.peltavio.stub.Store;
import com.peltavio.trakkerz.map.driver.DriverMapFragment;
import com.peltavio.trakkerz.map.driver.UpdateLocationForTripService;
import com.peltavio.trakkerz.tjoingroup.JoinGroupActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Joining route groups with a code, and a driver's phone sending the bus's place during a trip. */
public class JoinAndDriveTest extends TrackingTest {

    /** The teacher's tracking person, made when Track Bus first opened. */
    private static String teacher() {
        // Id of the first person row with the teacher's mobile; the member and trip rows below are
        // checked against it.
        return Store.s(Store.where("t_persons", "mobile", "9000000002").get(0), "id");
    }

    private static JoinGroupActivity joinScreen(BusTrackActivity bus) {
        // The menu tap starts JoinGroupActivity, and follow returns the screen it started.
        tapMenu(bus, R.id.action_join_group);
        return follow(JoinGroupActivity.class);
    }

    private static void enterCode(JoinGroupActivity join, String code) {
        ((EditText) join.findViewById(R.id.edt_enter_code_route_code)).setText(code);
        join.findViewById(R.id.btn_enter_code_get_routes).performClick();
    }

    /** Enters the code and picks the first route offered; returns the note above the routes. */
    private static String pickRoute(JoinGroupActivity join, String code) {
        enterCode(join, code);
        // The route list view is polled for itself, since it is absent until the routes for the
        // code have come.
        waitFor("the routes", () -> join.findViewById(R.id.lv_select_route_route_list) != null);
        ListView routes = join.findViewById(R.id.lv_select_route_route_list);
        // The tap goes to the inner layout of a view that the adapter builds for position 0, not
        // through the list's item click.
        routes.getAdapter().getView(0, null, routes).findViewById(R.id.select_route_layout_ll).performClick();
        return text(join.getWindow().getDecorView(), R.id.tv_select_route_note);
    }

    @Test
    public void aParentJoinsARouteWithItsCode() {
        BusTrackActivity bus = openTrackBus("teacher");
        assertEquals(0, groups(bus).getAdapter().getCount());
        JoinGroupActivity join = joinScreen(bus);
        // The code is typed in lower case and still finds Route 1 as a parent route.
        assertEquals("You are joining as parent of Greenfield School. Select your route.", pickRoute(join, "r1par"));
        join.findViewById(R.id.btn_select_route_done).performClick();
        // After Done a new Track Bus screen starts, and its list holds only the joined route, with
        // no "*", as no trip runs on it.
        assertEquals(Arrays.asList("Route 1 - North"), rows(groupList()));
        Map<String, Object> member = Store.where("t_members", "person_id", teacher()).get(0);
        // The member row links the teacher to group 701 with the role that the code carries.
        assertEquals(Arrays.asList("701", "Parent"), Arrays.asList(member.get("group_id"), member.get("type")));
    }

    @Test
    public void aJoinNeedsAKnownCodeAndAChosenRoute() {
        JoinGroupActivity join = joinScreen(openTrackBus("teacher"));
        // An empty code, an unknown code and a Done with no route picked each stop at their own
        // alert.
        enterCode(join, "");
        alert("Please enter the group code.");
        enterCode(join, "NOPE12");
        alert("No routes found.");
        enterCode(join, "R2PAR");
        waitFor("the routes", () -> join.findViewById(R.id.btn_select_route_done) != null);
        join.findViewById(R.id.btn_select_route_done).performClick();
        alert("Please select a route.");
        // None of the three failed attempts may leave a member row for the teacher.
        assertTrue(Store.where("t_members", "person_id", teacher()).isEmpty());
    }

    @Test
    public void aDriversPhoneSendsTheBusPlaceDuringATrip() {
        // A parent waits at Model Colony and wants to hear when the bus is within 2 km.
        Store.insert("t_preferences", Json.obj("person_id", "302", "group_id", "701", "distance", "2000", "lat", "18.5314",
                "lng", "73.8330", "stop_id", "752"));
        BusTrackActivity bus = openTrackBus("teacher");
        JoinGroupActivity join = joinScreen(bus);
        // The driver code makes the same teacher the driver of Route 1.
        assertEquals("You are joining as driver of Greenfield School. Select your route.", pickRoute(join, "R1DRV"));
        join.findViewById(R.id.btn_select_route_done).performClick();
        bus = groupList();
        tapGroup(bus, "Route 1 - North");
        // For a driver the route opens the driver map rather than the parent map.
        assertTrue(shown(bus) instanceof DriverMapFragment);
        View map = shown(bus).getView();
        ((RadioButton) map.findViewById(R.id.rb_driver_map_drop)).setChecked(true);
        map.findViewById(R.id.btn_driver_map_start_trip).performClick();
        toast("Trip started..");
        Map<String, Object> trip = Store.filter("t_trips", t -> "701".equals(t.get("group_id"))).get(0);
        assertEquals(teacher(), trip.get("started_by"));
        // The driver reaches Shivaji Nagar; the trip's location service sends it.
        be(18.5308, 73.8475);
        // Starting the trip started the location service, but Robolectric only records that
        // intent, so the test runs the service itself with it.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateLocationForTripService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(UpdateLocationForTripService.class, service).create().startCommand(0, 1);
        // The service writes the latest simulated place into the trip row; this polls the row
        // fetched above.
        waitFor("the bus's place sent", () -> "18.5308".equals(trip.get("lat")));
        assertEquals("73.8475", trip.get("lng"));
        List<Map<String, Object>> passed = Store.where("t_stop_passes", "trip_id", trip.get("id"));
        // The first stop pass recorded for the trip is stop 751.
        assertEquals("751", passed.get(0).get("stop_id"));
        // Worked distance: from the driver at 18.5308, 73.8475 to the stop at 18.5314, 73.8330,
        // the 0.0145 degree longitude gap is about 1.53 km at this latitude. The message therefore
        // reads about 1530 m, inside the 2000 m set, and exactly one such log must go to person
        // 302.
        assertTrue(Store.filter("t_logs", l -> "302".equals(l.get("person_id")) && String.valueOf(l.get("message"))
                .matches("The bus is 15\\d\\d m from your stop")).size() == 1);
    }

    @Test
    public void theTripSenderStopsWhenNoTripIsOpen() {
        // The system starts the sticky service again after the driver's trip has ended.
        UpdateLocationForTripService sender = Robolectric.buildService(UpdateLocationForTripService.class).create().startCommand(0, 1).get();
        waitFor("the sender to stop", () -> shadowOf(sender).isStoppedBySelf());
    }
}
