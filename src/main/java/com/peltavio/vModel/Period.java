/*
 * Gson fills periodId and periodName from their keys, while selected carries no annotation and
 * starts false until setSelected changes it. Because a Period is Serializable, Java serialization
 * copies selected along with the other fields.
 */
package com.peltavio.vModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An attendance period of the school, as "abin/getPeriods" lists it; selected marks it in the
 * period picker.
 */
public class Period implements Serializable {
    @SerializedName("periodId")
    @Expose
    private String periodId;
    @SerializedName("periodName")
    @Expose
    private String periodName;
    private boolean selected;

    /**
     * Gson uses this no-argument constructor when it builds a Period from JSON.
     */
    public Period() {
    }

    /**
     * Takes the name first and the id second; both are strings, so swapped arguments still
     * compile.
     */
    public Period(String periodName, String periodId) {
        this.periodName = periodName;
        this.periodId = periodId;
    }

    public String getPeriodId() {
        return periodId;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public String getPeriodName() {
        return periodName;
    }

    public void setPeriodName(String periodName) {
        this.periodName = periodName;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
