package com.peltavio.stub;

/** Diaries: creating, editing, members. */
final class DiaryRoutes {

    private DiaryRoutes() {
    }

    static void register() {
    }

    static void seed() {
    }
}
