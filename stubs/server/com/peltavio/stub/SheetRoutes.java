package com.peltavio.stub;

/** Daily sheets: categories, questions, entries and reports. */
final class SheetRoutes {

    private SheetRoutes() {
    }

    static void register() {
    }

    static void seed() {
    }
}
