package com.peltavio.handlers;

import java.util.HashMap;
import java.util.Map;

/**
 * Carries an object from the code that received it to the screen that shows it, under a key both
 * sides name. A stored object stays until another is stored under the same key.
 */
public class ObjectMoverHelper {

    private static final Map<String, Object> objects = new HashMap<>();

    public static synchronized void addObjectForKey(Object object, String key) {
        objects.put(key, object);
    }

    public static synchronized Object getObjectForKey(String key) {
        return objects.get(key);
    }
}
