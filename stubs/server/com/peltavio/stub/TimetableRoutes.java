package com.peltavio.stub;

/** Timetables. */
final class TimetableRoutes {

    private TimetableRoutes() {
    }

    static void register() {
    }

    static void seed() {
    }
}
