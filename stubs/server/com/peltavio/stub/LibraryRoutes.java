package com.peltavio.stub;

/** The library: books, shelves, tags and Google Books lookups. */
final class LibraryRoutes {

    private LibraryRoutes() {
    }

    static void register() {
    }

    static void seed() {
    }
}
