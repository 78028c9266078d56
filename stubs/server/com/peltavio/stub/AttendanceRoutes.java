package com.peltavio.stub;

/** Attendance: classes, sections, subjects, periods, students, marking, reports, absence reasons. */
final class AttendanceRoutes {

    private AttendanceRoutes() {
    }

    static void register() {
    }

    static void seed() {
    }
}
