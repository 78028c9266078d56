package com.peltavio.stub;

/** The app's own background calls: update check, device, counts, notifications, profile, people search, accounts. */
final class AppRoutes {

    private AppRoutes() {
    }

    static void register() {
    }

    static void seed() {
    }
}
