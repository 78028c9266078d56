package com.peltavio.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The stand-in server's in-memory data: named tables of rows (ordered maps of column to value).
 * {@link #reset()} seeds one small school again; every route reads and writes here.
 */
public final class Store {

    private static final Map<String, List<Map<String, Object>>> TABLES = new LinkedHashMap<>();
    private static int nextId = 1000;

    private Store() {
    }

    /** Drops everything and seeds the school and each area's data again. */
    public static synchronized void reset() {
        TABLES.clear();
        nextId = 1000;
        Routes.seed();
    }

    public static synchronized List<Map<String, Object>> table(String name) {
        return TABLES.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds a row; one without an "id" gets a new one. Returns the row. */
    public static synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
        if (!row.containsKey("id")) {
            row.put("id", String.valueOf(nextId++));
        }
        table(table).add(row);
        return row;
    }

    public static synchronized Map<String, Object> byId(String table, Object id) {
        for (Map<String, Object> row : table(table)) {
            if (String.valueOf(row.get("id")).equals(String.valueOf(id))) {
                return row;
            }
        }
        return null;
    }

    /** Rows whose column equals the value, compared as text. */
    public static synchronized List<Map<String, Object>> where(String table, String column, Object value) {
        return filter(table, row -> String.valueOf(row.get(column)).equals(String.valueOf(value)));
    }

    public static synchronized List<Map<String, Object>> filter(String table, Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (test.test(row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    public static synchronized boolean remove(String table, Predicate<Map<String, Object>> test) {
        return table(table).removeIf(test);
    }

    /** The text of a column, "" when absent. */
    public static String s(Map<String, Object> row, String column) {
        Object value = row == null ? null : row.get(column);
        return value == null ? "" : String.valueOf(value);
    }
}
