package com.peltavio.stub;

/** Bus tracking: groups, trips, locations, stops and logs. */
final class TrackingRoutes {

    private TrackingRoutes() {
    }

    static void register() {
    }

    static void seed() {
    }
}
