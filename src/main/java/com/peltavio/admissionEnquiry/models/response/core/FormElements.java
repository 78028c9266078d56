/*
 * Describes one enquiry form field as parsed from the server: its id, label, kind, hint text,
 * whether an answer is required, and the choices to list.
 */
package com.peltavio.admissionEnquiry.models.response.core;

import java.io.Serializable;
import java.util.List;

/**
 * One field of the enquiry form; type is "text", "number" or "dropdown".
 */
public class FormElements implements Serializable {
    private String id;
    private String title;
    private String type;
    private String placeholder;
    private boolean isMandatory;
    /**
     * May be null for fields sent without choices; check it before building a choice list.
     */
    private List<DropDownItems> listItems;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public boolean isMandatory() {
        return isMandatory;
    }

    public List<DropDownItems> getListItems() {
        return listItems;
    }
}
