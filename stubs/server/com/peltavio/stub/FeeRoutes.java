package com.peltavio.stub;

/** Fees: due and paid lists, reminders, receipts, offline payments. */
final class FeeRoutes {

    private FeeRoutes() {
    }

    static void register() {
    }

    static void seed() {
    }
}
