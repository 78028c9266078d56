package com.peltavio.admissionEnquiry.models.response.core;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The school an enquiry code belongs to, with the form it asks to fill.
 */
public class SchoolData implements Serializable {
    private String id;
    private String name;
    private String logo;
    private String academicYearId;
    private ArrayList<FormElements> elements;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getAcademicYearId() {
        return academicYearId;
    }

    public ArrayList<FormElements> getElements() {
        return elements;
    }
}
