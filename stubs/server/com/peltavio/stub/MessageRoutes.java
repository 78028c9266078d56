package com.peltavio.stub;

/** Messages: inbox, sent, drafts, favourites, trash, compose. */
final class MessageRoutes {

    private MessageRoutes() {
    }

    static void register() {
    }

    static void seed() {
    }
}
