package com.peltavio.stub;

/** Mark sheets and tests by test head. */
final class MarksRoutes {

    private MarksRoutes() {
    }

    static void register() {
    }

    static void seed() {
    }
}
