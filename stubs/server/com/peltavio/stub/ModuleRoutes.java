package com.peltavio.stub;

/** Teaching assistant, admission enquiry, alumni, birthdays, feedback, referrals and school pages. */
final class ModuleRoutes {

    private ModuleRoutes() {
    }

    static void register() {
    }

    static void seed() {
    }
}
