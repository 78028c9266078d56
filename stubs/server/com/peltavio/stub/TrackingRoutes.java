package com.peltavio.stub;

import static com.peltavio.stub.Json.list;
import static com.peltavio.stub.Json.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Bus tracking: the tracking service's clients and institutions, persons, vehicles, route groups with
 * their codes and members, bus stops, trips with their locations, stop preferences and logs. Every
 * answer has the service's envelope: "IsOk", "Message" and "ResponseObject".
 */
final class TrackingRoutes {

    /** How near (metres) the bus must come to a stop for the stop to count as passed. */
    private static final double STOP_RADIUS_M = 100;

    private TrackingRoutes() {
    }

    static void register() {
        StubServer.route("/Clients/TrakkerzLogin", TrackingRoutes::login);
        StubServer.route("/Persons/CreateMinifiedPersonProfile", TrackingRoutes::person);
        StubServer.route("/Persons/Logout", r -> {
            List<Map<String, Object>> persons = Store.where("t_persons", "mobile", r.get("Mobile"));
            persons.forEach(p -> p.put("logged_in", false));
            return persons.isEmpty() ? fail("No person with this mobile number") : ok("Logged out", null);
        });
        StubServer.route("/PersonsToGroups/GetAllGroupDetailsByPersonId", r -> {
            List<Object> groups = list();
            for (Map<String, Object> m : Store.where("t_members", "person_id", r.get("PersonId"))) {
                Map<String, Object> g = Store.byId("t_groups", m.get("group_id"));
                groups.add(obj("InstitutionId", g.get("institution_id"), "GroupId", g.get("id"), "PersonId", m.get("person_id"),
                        "RouteId", g.get("route_id"), "GroupName", g.get("name"), "PersonType", m.get("type"),
                        "TripStatus", running(Store.s(g, "id")) != null));
            }
            return ok("", groups);
        });
        StubServer.route("/Trips/GetTripStatusByGroupIds", r -> {
            List<Object> trips = list();
            for (JsonElement id : JsonParser.parseString(r.body).getAsJsonObject().getAsJsonArray("GroupIdList")) {
                Map<String, Object> trip = running(id.getAsString());
                trips.add(trip == null ? obj("TripId", "0", "GroupId", id.getAsString(), "Latitude", "0", "Longitude", "0", "Ended", "1")
                        : openTrip(trip));
            }
            return ok("", trips);
        });
        StubServer.route("/Trips/GetTripIdByGroupId", r -> {
            Map<String, Object> trip = running(r.get("GroupId"));
            return trip == null ? fail("No trip is running for this group") : ok("", obj("GroupId", trip.get("group_id"), "TripId", trip.get("id")));
        });
        StubServer.route("/Trips/StartTrip", TrackingRoutes::startTrip);
        StubServer.route("/Trips/EndTrip", r -> {
            Map<String, Object> trip = Store.byId("t_trips", r.get("TripId"));
            if (trip == null || !"0".equals(trip.get("ended"))) {
                return fail("This trip is not running");
            }
            trip.put("ended", "1");
            trip.put("ended_by", r.get("EndedBy"));
            trip.put("end_time", now());
            logToMembers(trip, r.get("EndedBy"), "Trip ended on " + Store.s(Store.byId("t_groups", trip.get("group_id")), "name"), "2");
            return ok("Trip ended", null);
        });
        StubServer.route("/Trips/GetLocationByTripId", r -> {
            Map<String, Object> trip = Store.byId("t_trips", r.get("TripId"));
            return trip == null ? fail("No such trip") : ok("", tripDetails(trip));
        });
        StubServer.route("/Trips/GetLatLngByTripId", r -> {
            Map<String, Object> trip = Store.byId("t_trips", r.get("TripId"));
            return trip == null ? fail("No such trip") : ok("", openTrip(trip));
        });
        StubServer.route("/Trips/GetLatLngByGroupId", r -> {
            Map<String, Object> trip = running(r.get("GroupId"));
            return trip == null ? obj("IsOk", false, "IsTripStarted", false, "Message", "Trip has not been started yet.", "ResponseObject", null)
                    : obj("IsOk", true, "IsTripStarted", true, "Message", "", "ResponseObject", openTrip(trip));
        });
        StubServer.route("/Trips/UpdateLatLngForTrip", TrackingRoutes::updateLocation);
        StubServer.route("/Trips/GetAllRunningTripsByInstitutionId", r -> {
            List<Object> trips = list();
            for (Map<String, Object> trip : Store.filter("t_trips", t -> "0".equals(t.get("ended"))
                    && Store.s(t, "institution_id").equals(r.get("InstitutionId")))) {
                Map<String, Object> g = Store.byId("t_groups", trip.get("group_id"));
                Map<String, Object> bus = Store.byId("t_vehicles", g.get("vehicle_id"));
                trips.add(obj("TripId", trip.get("id"), "GroupName", g.get("name"), "TripUser", name(trip.get("started_by")),
                        "GpsLat", trip.get("lat"), "GpsLng", trip.get("lng"), "GpsTime", trip.get("location_time"),
                        "number", Store.s(bus, "number"), "DeviceId", Store.s(bus, "id"), "State", "Running"));
            }
            return ok("", trips);
        });
        StubServer.route("/Routes/GetGroupCodesByGroupId", r -> {
            Map<String, Object> g = Store.byId("t_groups", r.get("GroupId"));
            return g == null ? fail("No such group") : ok("", obj("ParentCode", g.get("parent_code"), "DriverCode", g.get("driver_code"), "GroupId", g.get("id")));
        });
        StubServer.route("/Trips/GetBusesByInstitutionId", r -> {
            List<Object> buses = list();
            Store.where("t_vehicles", "institution_id", r.get("InstitutionId")).forEach(v -> buses.add(obj("VehicleId", v.get("id"), "Number", v.get("number"))));
            return ok("", buses);
        });
        StubServer.route("/Trips/GetDriversByInstitutionId", r -> {
            List<Object> drivers = list();
            Store.filter("t_persons", p -> "Driver".equals(p.get("type")) && Store.s(p, "institution_id").equals(r.get("InstitutionId")))
                    .forEach(p -> drivers.add(obj("DriverId", p.get("id"), "DriverName", name(p.get("id")))));
            return ok("", drivers);
        });
        StubServer.route("/Routes/CreateRouteForSpecificGroup", TrackingRoutes::createGroup);
        StubServer.route("/Routes/GetRoutesAndInstitutionByGroupCode", r -> {
            String code = r.get("Code", "").toUpperCase();
            List<Object> routes = list();
            for (Map<String, Object> g : Store.table("t_groups")) {
                Map<String, Object> inst = Store.byId("t_institutions", g.get("institution_id"));
                String type = code.equals(g.get("parent_code")) || code.equals(inst.get("parent_code")) ? "Parent"
                        : code.equals(g.get("driver_code")) || code.equals(inst.get("driver_code")) ? "Driver" : null;
                if (type != null) {
                    routes.add(obj("RouteId", g.get("route_id"), "PersonType", type, "InstitutionId", g.get("institution_id"),
                            "RouteNumber", g.get("route_number"), "InstitutionName", inst.get("name"), "RouteName", g.get("name")));
                }
            }
            return ok("", routes);
        });
        StubServer.route("/PersonsToGroups/JoinGroups", TrackingRoutes::joinGroups);
        StubServer.route("/PersonsToGroups/ExitGroup", r -> {
            List<Map<String, Object>> member = Store.filter("t_members", m -> Store.s(m, "group_id").equals(r.get("GroupId"))
                    && Store.s(m, "person_id").equals(r.get("PersonId")));
            if (member.isEmpty()) {
                return fail("You are not a member of this group.");
            }
            if ("Admin".equals(member.get(0).get("type")) && !"1".equals(r.get("confirm"))) {
                return fail("You are an admin of this group. Do you still want to leave it?");
            }
            Store.remove("t_members", member::contains);
            return ok("Group exited", null);
        });
        StubServer.route("/Trips/Report", r -> {
            Map<String, Object> person = Store.byId("t_persons", r.get("PersonId"));
            List<Map<String, Object>> groups = Store.where("t_groups", "route_id", r.get("RouteId"));
            if (person == null || groups.isEmpty()) {
                return fail("Person or route not found");
            }
            Store.insert("t_reports", obj("person_id", person.get("id"), "group_id", groups.get(0).get("id"), "date", now()));
            logToMembers(obj("group_id", groups.get(0).get("id")), null, name(person.get("id")) + " reported a problem on "
                    + groups.get(0).get("name"), "2");
            return ok("Reported", null);
        });
        StubServer.route("/Trips/GetBusStops", r -> ok("", stops(r.get("GroupId"), null)));
        StubServer.route("/Trips/GetBusRunningStatus", r -> {
            Map<String, Object> trip = running(r.get("GroupId"));
            return trip == null ? fail("Trip has not been started yet.") : ok("", stops(r.get("GroupId"), trip));
        });
        StubServer.route("/Groups/GetMembersByGroupId", r -> {
            List<Object> members = list();
            Map<String, Object> trip = running(r.get("GroupId"));
            for (Map<String, Object> m : Store.where("t_members", "group_id", r.get("GroupId"))) {
                Map<String, Object> p = Store.byId("t_persons", m.get("person_id"));
                boolean drives = trip != null && Store.s(trip, "started_by").equals(Store.s(p, "id"));
                members.add(obj("PersonId", p.get("id"), "FirstName", p.get("first_name"), "LastName", p.get("last_name"),
                        "Mobile", p.get("mobile"), "PersonType", m.get("type"), "TripId", drives ? trip.get("id") : "0"));
            }
            return ok("", members);
        });
        StubServer.route("/Groups/RemoveMemberById", r -> {
            boolean admin = !Store.filter("t_members", m -> Store.s(m, "group_id").equals(r.get("GroupId"))
                    && Store.s(m, "person_id").equals(r.get("PersonId")) && "Admin".equals(m.get("type"))).isEmpty();
            if (!admin || r.get("PersonId").equals(r.get("deleteId"))) {
                return fail("Only an admin can remove another member");
            }
            boolean removed = Store.remove("t_members", m -> Store.s(m, "group_id").equals(r.get("GroupId"))
                    && Store.s(m, "person_id").equals(r.get("deleteId")));
            return removed ? ok(name(r.get("deleteId")) + " removed from the group", null) : fail("Not a member");
        });
        StubServer.route("/Persons/GetUserLogsByGroupId", r -> {
            List<Object> logs = list();
            List<Map<String, Object>> rows = logsOf(r.get("PersonId"), r.get("GroupId"));
            rows.sort((a, b) -> Store.s(b, "date").compareTo(Store.s(a, "date")));
            rows.forEach(l -> logs.add(obj("LogId", l.get("id"), "Message", l.get("message"), "Type", l.get("type"), "Date", l.get("date"))));
            return ok("", logs);
        });
        StubServer.route("/Persons/DeleteLogByLogId", r ->
                Store.remove("t_logs", l -> Store.s(l, "id").equals(r.get("logId"))) ? ok("Notification deleted.", null) : fail("No such notification"));
        StubServer.route("/Persons/DeleteLogsByGroupId", r -> {
            List<Map<String, Object>> rows = logsOf(r.get("PersonId"), r.get("GroupId"));
            return Store.remove("t_logs", rows::contains) ? ok("All notifications deleted.", null) : fail("There are no notifications to delete.");
        });
        StubServer.route("/Persons/CreatePersonPreferences", r -> {
            if (Store.byId("t_persons", r.get("PersonId")) == null || Store.byId("t_groups", r.get("GroupId")) == null) {
                return fail("Person or group not found");
            }
            Store.remove("t_preferences", p -> Store.s(p, "person_id").equals(r.get("PersonId")) && Store.s(p, "group_id").equals(r.get("GroupId")));
            Store.insert("t_preferences", obj("person_id", r.get("PersonId"), "group_id", r.get("GroupId"), "distance", r.get("ProximityDistance"),
                    "lat", r.get("Latitude"), "lng", r.get("Longitude"), "stop_id", r.get("BusStopId")));
            return ok("Preferences saved", null);
        });
    }

    static void seed() {
        Store.insert("t_clients", obj("id", "7", "name", "peltavio"));
        // The school's institution; parents get these rights on the tracking service.
        Store.insert("t_institutions", obj("id", "501", "client_id", "7", "school_id", School.SCHOOL_ID, "name", School.SCHOOL_NAME,
                "parent_code", "GRNPAR", "driver_code", "GRNDRV", "view_maps", 1, "view_members", 1, "proximity", 1, "bus_stops", 1,
                "call_driver", 1, "message_driver", 1, "call_admin", 1));
        person("301", "Anita", "Rao", "9000000001", "Admin");
        person("302", "Paul", "Fisher", "9000000006", "Parent");
        person("303", "Ramesh", "Patil", "9100000001", "Driver");
        person("304", "Vikram", "Joshi", "9100000002", "Driver");
        Store.insert("t_vehicles", obj("id", "601", "institution_id", "501", "number", "MH12 AB 1234"));
        Store.insert("t_vehicles", obj("id", "602", "institution_id", "501", "number", "MH12 CD 5678"));
        group("701", "801", "1", "Route 1 - North", "601", "R1PAR", "R1DRV");
        group("702", "802", "2", "Route 2 - South", "602", "R2PAR", "R2DRV");
        member("701", "301", "Admin");
        member("702", "301", "Admin");
        member("701", "302", "Parent");
        member("702", "302", "Parent");
        member("701", "303", "Driver");
        member("702", "304", "Driver");
        stop("751", "701", "Shivaji Nagar Stop, FC Road, Shivaji Nagar, Pune, Maharashtra, 411005", 18.5308, 73.8475);
        stop("752", "701", "Model Colony Stop, Senapati Bapat Road, Model Colony, Pune, Maharashtra, 411016", 18.5314, 73.8330);
        stop("753", "701", "Aundh Stop, ITI Road, Aundh, Pune, Maharashtra, 411007", 18.5580, 73.8075);
        stop("761", "702", "Swargate Stop, Shankarsheth Road, Swargate, Pune, Maharashtra, 411042", 18.5018, 73.8636);
        stop("762", "702", "Katraj Stop, Satara Road, Katraj, Pune, Maharashtra, 411046", 18.4575, 73.8677);
        // Route 2's bus is on its way: started by its driver, last seen near Swargate.
        Store.insert("t_trips", obj("id", "901", "group_id", "702", "institution_id", "501", "route_id", "802", "source_id", "0",
                "destination_id", "1", "started_by", "304", "ended", "0", "lat", "18.5020", "lng", "73.8634",
                "start_time", "2026-12-16T07:30:00", "location_time", "2026-12-16T07:41:00", "agent", "peltavio"));
        Store.insert("t_locations", obj("trip_id", "901", "lat", "18.5020", "lng", "73.8634", "time", "2026-12-16T07:41:00"));
        Store.insert("t_stop_passes", obj("trip_id", "901", "stop_id", "761", "time", "2026-12-16T07:41:00"));
        Store.insert("t_logs", obj("person_id", "302", "group_id", "702", "message", "Trip started on Route 2 - South", "type", "1",
                "date", "2026-12-16T07:30:00"));
        Store.insert("t_logs", obj("person_id", "302", "group_id", "702", "message", "Bus reached Swargate Stop", "type", "2",
                "date", "2026-12-16T07:41:00"));
        Store.insert("t_logs", obj("person_id", "302", "group_id", "701", "message", "Trip ended on Route 1 - North", "type", "2",
                "date", "2026-12-15T15:10:00"));
    }

    private static void person(String id, String first, String last, String mobile, String type) {
        Store.insert("t_persons", obj("id", id, "institution_id", "501", "first_name", first, "last_name", last, "mobile", mobile,
                "type", type, "user_name", "", "fcm_token", "", "logged_in", false));
    }

    private static void group(String id, String routeId, String number, String name, String vehicleId, String parentCode, String driverCode) {
        Store.insert("t_groups", obj("id", id, "institution_id", "501", "route_id", routeId, "route_number", number, "name", name,
                "vehicle_id", vehicleId, "parent_code", parentCode, "driver_code", driverCode));
    }

    private static void member(String groupId, String personId, String type) {
        Store.insert("t_members", obj("group_id", groupId, "person_id", personId, "type", type));
    }

    private static void stop(String id, String groupId, String place, double lat, double lng) {
        Store.insert("t_stops", obj("id", id, "group_id", groupId, "place", place, "lat", lat, "lng", lng, "created", "2026-06-01T09:00:00"));
    }

    /** Links a school to the service at the app's sign-in: its institution, made on the first sign-in. */
    private static Object login(StubServer.Request r) {
        List<Map<String, Object>> clients = Store.where("t_clients", "name", r.get("ClientName"));
        if (clients.isEmpty() || r.get("SchoolId", "").isEmpty()) {
            return fail("This client is not registered for tracking");
        }
        String clientId = Store.s(clients.get(0), "id");
        List<Map<String, Object>> found = Store.filter("t_institutions", i -> Store.s(i, "client_id").equals(clientId)
                && Store.s(i, "school_id").equals(r.get("SchoolId")));
        Map<String, Object> inst = found.isEmpty() ? Store.insert("t_institutions", obj("client_id", clientId, "school_id", r.get("SchoolId"),
                "name", r.get("InstitutionName"), "view_maps", 1, "view_members", 0, "proximity", 1, "bus_stops", 1, "call_driver", 0,
                "message_driver", 0, "call_admin", 1)) : found.get(0);
        if (found.isEmpty()) {
            inst.put("parent_code", "P" + inst.get("id"));
            inst.put("driver_code", "D" + inst.get("id"));
        }
        int id = Integer.parseInt(Store.s(inst, "id"));
        return ok("", obj("ClientId", Integer.parseInt(clientId), "InstitutionId", id, "TrakkerzId", id,
                "ParentCode", inst.get("parent_code"), "DriverCode", inst.get("driver_code")));
    }

    /** Registers (or finds, by mobile number) a person of an institution, with the rights of their type. */
    private static Object person(StubServer.Request r) {
        Map<String, Object> inst = Store.byId("t_institutions", r.get("InstitutionId"));
        if (inst == null) {
            return fail("Institution not found");
        }
        List<Map<String, Object>> found = Store.filter("t_persons", p -> Store.s(p, "mobile").equals(r.get("ActualMobileNumber"))
                && Store.s(p, "institution_id").equals(Store.s(inst, "id")));
        Map<String, Object> p = found.isEmpty() ? Store.insert("t_persons", obj("institution_id", inst.get("id"),
                "first_name", r.get("FirstName"), "last_name", r.get("LastName"), "mobile", r.get("ActualMobileNumber"),
                "type", r.get("PersonType"))) : found.get(0);
        p.put("user_name", r.get("Username"));
        p.put("fcm_token", r.get("FCMToken", ""));
        p.put("logged_in", true);
        boolean admin = "Admin".equals(r.get("PersonType"));
        List<Object> groups = list();
        for (Map<String, Object> m : Store.where("t_members", "person_id", p.get("id"))) {
            Map<String, Object> g = Store.byId("t_groups", m.get("group_id"));
            groups.add(obj("InstitutionId", g.get("institution_id"), "GroupId", g.get("id"), "PersonId", p.get("id"),
                    "RouteId", g.get("route_id"), "GroupName", g.get("name"), "PersonType", m.get("type")));
        }
        Map<String, Object> person = obj("Id", p.get("id"), "PersonType", r.get("PersonType"), "FirstName", p.get("first_name"),
                "MiddleName", "", "LastName", p.get("last_name"), "Mobile", p.get("mobile"), "Email", "", "Gender", "", "DOB", "",
                "Initials", Store.s(p, "first_name").substring(0, 1), "PersonPrefix", "", "RequirePasswordChange", "0",
                "OpenTrip", "", "driverCode", inst.get("driver_code"), "parentCode", inst.get("parent_code"), "GroupList", groups);
        String[][] rights = {{"ViewMaps", "view_maps"}, {"ViewMembers", "view_members"}, {"SetProximityDistance", "proximity"},
                {"SubscribeBusStops", "bus_stops"}, {"CallDriver", "call_driver"}, {"MessageDriver", "message_driver"}, {"CallAdmin", "call_admin"}};
        for (String[] right : rights) {
            person.put(right[0], admin ? 1 : inst.get(right[1]));
        }
        return ok("", person);
    }

    private static Object startTrip(StubServer.Request r) {
        Map<String, Object> g = Store.byId("t_groups", r.get("GroupId"));
        if (g == null || Store.byId("t_persons", r.get("StartedBy")) == null) {
            return fail("Group or person not found");
        }
        if (running(Store.s(g, "id")) != null) {
            return fail("A trip is already running on " + g.get("name") + ".");
        }
        Map<String, Object> trip = Store.insert("t_trips", obj("group_id", g.get("id"), "institution_id", g.get("institution_id"),
                "route_id", g.get("route_id"), "source_id", r.get("SourceId"), "destination_id", r.get("DestinationId"),
                "started_by", r.get("StartedBy"), "ended", "0", "lat", "0.000000", "lng", "0.000000", "start_time", now(),
                "location_time", "", "agent", r.get("agent")));
        logToMembers(trip, r.get("StartedBy"), "Trip started on " + g.get("name"), "1");
        return ok("Trip started", openTrip(trip));
    }

    /**
     * A new position of a running trip's bus: kept with the trip and its trail; the stops it reaches are
     * passed, and each member whose chosen place it comes within their distance of hears of it once a trip.
     */
    private static Object updateLocation(StubServer.Request r) {
        Map<String, Object> trip = Store.byId("t_trips", r.get("TripId"));
        if (trip == null || !"0".equals(trip.get("ended"))) {
            return fail("This trip is not running");
        }
        double lat = Double.parseDouble(r.get("Latitude"));
        double lng = Double.parseDouble(r.get("Longitude"));
        String time = now();
        trip.put("lat", r.get("Latitude"));
        trip.put("lng", r.get("Longitude"));
        trip.put("location_time", time);
        Store.insert("t_locations", obj("trip_id", trip.get("id"), "lat", r.get("Latitude"), "lng", r.get("Longitude"), "time", time));
        String tripId = Store.s(trip, "id");
        for (Map<String, Object> stop : Store.where("t_stops", "group_id", trip.get("group_id"))) {
            if (metres(lat, lng, (Double) stop.get("lat"), (Double) stop.get("lng")) <= STOP_RADIUS_M && passed(tripId, Store.s(stop, "id")) == null) {
                Store.insert("t_stop_passes", obj("trip_id", tripId, "stop_id", stop.get("id"), "time", time));
            }
        }
        for (Map<String, Object> pref : Store.where("t_preferences", "group_id", trip.get("group_id"))) {
            double distance = metres(lat, lng, Double.parseDouble(Store.s(pref, "lat")), Double.parseDouble(Store.s(pref, "lng")));
            if (distance <= Double.parseDouble(Store.s(pref, "distance"))
                    && Store.filter("t_alerts", a -> a.get("trip_id").equals(tripId) && a.get("person_id").equals(pref.get("person_id"))).isEmpty()) {
                Store.insert("t_alerts", obj("trip_id", tripId, "person_id", pref.get("person_id")));
                Store.insert("t_logs", obj("person_id", pref.get("person_id"), "group_id", trip.get("group_id"), "message",
                        "The bus is " + Math.round(distance) + " m from your stop", "type", "2", "date", time));
            }
        }
        return ok("", null);
    }

    private static Object createGroup(StubServer.Request r) {
        Map<String, Object> inst = Store.byId("t_institutions", r.get("InstitutionId"));
        if (inst == null || Store.byId("t_persons", r.get("PersonId")) == null) {
            return fail("Institution or person not found");
        }
        String name = r.get("RouteName", "").trim();
        if (!Store.filter("t_groups", g -> Store.s(g, "institution_id").equals(r.get("InstitutionId"))
                && Store.s(g, "name").equalsIgnoreCase(name)).isEmpty()) {
            // The app shows its own "name exists" text for an empty message.
            return fail("");
        }
        String vehicle = r.get("VehicleId", "0");
        if (!"0".equals(vehicle) && Store.byId("t_vehicles", vehicle) == null) {
            return fail("No such vehicle");
        }
        Map<String, Object> g = Store.insert("t_groups", obj("institution_id", inst.get("id"), "route_number", r.get("RouteNumber"),
                "name", name, "vehicle_id", vehicle, "type", r.get("GroupType")));
        g.put("route_id", "R" + g.get("id"));
        g.put("parent_code", "P" + g.get("id"));
        g.put("driver_code", "D" + g.get("id"));
        member(Store.s(g, "id"), r.get("PersonId"), r.get("PersonType"));
        return ok("Group created", null);
    }

    private static Object joinGroups(StubServer.Request r) {
        JsonObject body = JsonParser.parseString(r.body).getAsJsonObject();
        String personId = body.get("PersonId").isJsonNull() ? "" : body.get("PersonId").getAsString();
        if (Store.byId("t_persons", personId) == null) {
            return fail("Person not found");
        }
        String type = body.get("PersonType").getAsString();
        List<Object> joined = list();
        for (JsonElement e : body.getAsJsonArray("listOfInstitutionRouteParams")) {
            String routeId = e.getAsJsonObject().get("RouteId").getAsString();
            for (Map<String, Object> g : Store.where("t_groups", "route_id", routeId)) {
                String groupId = Store.s(g, "id");
                if (Store.filter("t_members", m -> Store.s(m, "group_id").equals(groupId) && Store.s(m, "person_id").equals(personId)).isEmpty()) {
                    member(groupId, personId, type);
                    joined.add(obj("GroupId", groupId, "GroupName", g.get("name"), "PersonType", type));
                }
            }
        }
        return joined.isEmpty() ? fail("You are already a member of the selected routes.") : ok("Joined", joined);
    }

    /** The stops of a group in order; with a trip, "Status" 1 and the time for each stop its bus has passed. */
    private static List<Object> stops(String groupId, Map<String, Object> trip) {
        List<Object> stops = list();
        for (Map<String, Object> s : Store.where("t_stops", "group_id", groupId)) {
            Map<String, Object> pass = trip == null ? null : passed(Store.s(trip, "id"), Store.s(s, "id"));
            stops.add(obj("BusStopId", s.get("id"), "GroupId", s.get("group_id"), "Place", s.get("place"), "Lat", s.get("lat"),
                    "Lng", s.get("lng"), "Created", pass == null ? s.get("created") : pass.get("time"), "Status", pass == null ? "0" : "1"));
        }
        return stops;
    }

    private static Map<String, Object> passed(String tripId, String stopId) {
        List<Map<String, Object>> passes = Store.filter("t_stop_passes", p -> p.get("trip_id").equals(tripId) && p.get("stop_id").equals(stopId));
        return passes.isEmpty() ? null : passes.get(0);
    }

    private static Map<String, Object> running(String groupId) {
        List<Map<String, Object>> trips = Store.filter("t_trips", t -> Store.s(t, "group_id").equals(groupId) && "0".equals(t.get("ended")));
        return trips.isEmpty() ? null : trips.get(0);
    }

    private static Map<String, Object> openTrip(Map<String, Object> trip) {
        return obj("TripId", trip.get("id"), "GroupId", trip.get("group_id"), "GroupName", Store.s(Store.byId("t_groups", trip.get("group_id")), "name"),
                "Latitude", trip.get("lat"), "Longitude", trip.get("lng"), "Ended", trip.get("ended"), "TripUser", name(trip.get("started_by")));
    }

    private static Map<String, Object> tripDetails(Map<String, Object> trip) {
        return obj("TripId", trip.get("id"), "GroupId", trip.get("group_id"), "Sid", trip.get("id"), "SourceId", trip.get("source_id"),
                "DestinationId", trip.get("destination_id"), "Ended", trip.get("ended"), "StartedBy", trip.get("started_by"),
                "EndedBy", Store.s(trip, "ended_by"), "InstitutionId", trip.get("institution_id"), "RouteId", trip.get("route_id"),
                "Latitude", trip.get("lat"), "Longitude", trip.get("lng"), "StartTime", trip.get("start_time"),
                "EndTime", Store.s(trip, "end_time"), "Agent", trip.get("agent"), "TripUser", name(trip.get("started_by")));
    }

    /** A log for each member of the trip's group but the one who caused it. */
    private static void logToMembers(Map<String, Object> trip, String byPersonId, String message, String type) {
        String time = now();
        for (Map<String, Object> m : Store.where("t_members", "group_id", trip.get("group_id"))) {
            if (!Store.s(m, "person_id").equals(byPersonId)) {
                Store.insert("t_logs", obj("person_id", m.get("person_id"), "group_id", trip.get("group_id"), "message", message,
                        "type", type, "date", time));
            }
        }
    }

    /** A person's logs, of one group or (with no group) of all. */
    private static List<Map<String, Object>> logsOf(String personId, String groupId) {
        return new ArrayList<>(Store.filter("t_logs", l -> Store.s(l, "person_id").equals(personId)
                && (groupId == null || Store.s(l, "group_id").equals(groupId))));
    }

    private static String name(Object personId) {
        Map<String, Object> p = Store.byId("t_persons", personId);
        return p == null ? "" : Store.s(p, "first_name") + " " + Store.s(p, "last_name");
    }

    /** Great-circle distance in metres. */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    private static Map<String, Object> ok(String message, Object response) {
        return obj("IsOk", true, "Message", message, "ResponseObject", response);
    }

    private static Map<String, Object> fail(String message) {
        return obj("IsOk", false, "Message", message, "ResponseObject", null);
    }
}
