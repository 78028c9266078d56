/*
 * Serializable pair of a category id and its display name, both plain strings read and written
 * through accessors that do no checks.
 */
package com.peltavio.bean;

import java.io.Serializable;

/**
 * A daily-sheet category, as the category list gives it.
 */
public class Category implements Serializable {
    /**
     * Both fields stay null until their setters run.
     */
    private String categoryID;
    private String category;

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
