/*
 * Groups drawer entries under a header with a title, a type string and an int icon reference, and
 * holds the list of NavigationDrawerItem objects shown beneath it.
 */
package com.peltavio.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group of the navigation drawer: title, icon and its items.
 */
public class NavigationDrawerHeader implements Serializable {
    private String headerTitle;
    private String type;
    private int drawble;
    private List<NavigationDrawerItem> navigationDrawerItems;

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getDrawble() {
        return drawble;
    }

    public void setDrawble(int drawble) {
        this.drawble = drawble;
    }

    public List<NavigationDrawerItem> getNavigationDrawerItems() {
        return navigationDrawerItems;
    }

    /**
     * Stores the caller's list reference itself, so items the caller later adds or removes show up
     * through getNavigationDrawerItems; before any call the getter returns null.
     */
    public void setNavigationDrawerItems(List<NavigationDrawerItem> navigationDrawerItems) {
        this.navigationDrawerItems = navigationDrawerItems;
    }
}
