package com.peltavio.stub;

/** Registers every area's routes with the server, and seeds every area's data into the store. */
final class Routes {

    private Routes() {
    }

    static void register() {
        AccountRoutes.register();
    }

    static void seed() {
        School.seed();
    }
}
