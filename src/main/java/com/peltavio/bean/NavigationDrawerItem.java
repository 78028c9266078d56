/*
 * Describes one drawer entry by title, type string, an int icon reference and an int count, all
 * plain values stored without checks.
 */
package com.peltavio.bean;

import java.io.Serializable;

/**
 * An entry of the navigation drawer, with its icon and a badge count (0 hides the badge).
 */
public class NavigationDrawerItem implements Serializable {
    private String itemTitle;
    private String itemType;
    private int drawble;
    /**
     * Starts at 0 until set; any int is accepted, negatives included, so limits on the count
     * belong to the code that sets it.
     */
    private int itemCount;

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public int getDrawble() {
        return drawble;
    }

    public void setDrawble(int drawble) {
        this.drawble = drawble;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }
}
