/*
 * Holds a single public title that the constructor sets and callers may reassign.
 */
package com.peltavio.bean;

public class MenuCategory {

    public String mTitle;

    public MenuCategory(String title) {

        mTitle = title;

    }
}
