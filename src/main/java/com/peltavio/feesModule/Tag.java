/*
 * Chip label for a chip view, returned by getText, with an integer type that stays 0 when only a
 * name is given.
 */
package com.peltavio.feesModule;

import com.plumillonforge.android.chipview.Chip;

public class Tag implements Chip {
    private int mType = 0;
    private String mName;
    private boolean box;


    public Tag(String name) {
        mName = name;
    }

    public Tag(String stdDetails, int status, boolean isSelected) {
        this(stdDetails);
        mType = status;
        box = isSelected;
    }

    @Override
    public String getText() {
        return mName;
    }

    public int getType() {
        return mType;
    }

}
