package com.peltavio.stub;

/** Registers every area's routes with the server, and seeds every area's data into the store. */
final class Routes {

    private Routes() {
    }

    static void register() {
        AccountRoutes.register();
        FeedRoutes.register();
        DiaryRoutes.register();
        MessageRoutes.register();
        AppRoutes.register();
        AttendanceRoutes.register();
        SheetRoutes.register();
        ExamRoutes.register();
        TimetableRoutes.register();
        MarksRoutes.register();
        FeeRoutes.register();
        ApprovalRoutes.register();
        TrackingRoutes.register();
        LibraryRoutes.register();
        ModuleRoutes.register();
    }

    static void seed() {
        School.seed();
        FeedRoutes.seed();
        DiaryRoutes.seed();
        MessageRoutes.seed();
        AppRoutes.seed();
        AttendanceRoutes.seed();
        SheetRoutes.seed();
        ExamRoutes.seed();
        TimetableRoutes.seed();
        MarksRoutes.seed();
        FeeRoutes.seed();
        ApprovalRoutes.seed();
        TrackingRoutes.seed();
        LibraryRoutes.seed();
        ModuleRoutes.seed();
    }
}
