package com.peltavio.stub;

/** Admin approval of posts and messages. */
final class ApprovalRoutes {

    private ApprovalRoutes() {
    }

    static void register() {
    }

    static void seed() {
    }
}
