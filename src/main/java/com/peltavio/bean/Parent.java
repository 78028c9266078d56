/*
 * Pairs a parent's id and name with a selection flag that callers toggle through
 * setParentSelected; the flag holds false until set.
 */
package com.peltavio.bean;

import java.io.Serializable;

/**
 * A parent listed under a student when a diary is created.
 */
public class Parent implements Serializable {
    private String parentID;
    private String parentName;
    /**
     * Selection is kept per object, so one parent held as two separate Parent objects carries two
     * independent flags.
     */
    private boolean parentSelected;

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public boolean isParentSelected() {
        return parentSelected;
    }

    public void setParentSelected(boolean parentSelected) {
        this.parentSelected = parentSelected;
    }
}
