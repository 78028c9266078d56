package com.peltavio.stub;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Builds the JSON answers: ordered maps and lists, written with Gson. */
public final class Json {

    private Json() {
    }

    /** An ordered object from key, value pairs. */
    public static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    public static List<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /** A String is taken as JSON text already. */
    static String write(Object answer) {
        if (answer instanceof String) {
            return (String) answer;
        }
        return new GsonBuilder().serializeNulls().create().toJson(answer);
    }
}
