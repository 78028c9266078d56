package com.peltavio.util;

/**
 * Hands the current bus group or trip id from the screen that chose it to the services that poll
 * its locations.
 */
public class TagSingleton {

    private static TagSingleton instance;
    private String string;

    private TagSingleton() {
    }

    public static TagSingleton getInstance() {
        if (instance == null)
            instance = new TagSingleton();

        return instance;
    }

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }
}
