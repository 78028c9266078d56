/*
 * Pairs an id and a name given once to the constructor; no setter exists, so changing either needs
 * a new object.
 */
package com.peltavio.bean;

import java.io.Serializable;

/**
 * A type of online test.
 */
public class TestType implements Serializable {
    private String id;
    private String name;

    public TestType(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
