package com.peltavio.admissionEnquiry.models.response.core;

import java.io.Serializable;

/**
 * One choice of a dropdown element; its id is what gets submitted.
 */
public class DropDownItems implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
