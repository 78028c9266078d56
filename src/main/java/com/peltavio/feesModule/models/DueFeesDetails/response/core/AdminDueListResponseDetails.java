/*
 * Carries one fee template as Gson reads it: name, amount, due date, month, class sections, the
 * due and paid counts, all as strings, and a paid flag. Only dueNo can be changed after parsing,
 * through its setter. PaidFeeListResponse reuses every field by extending this class.
 */
package com.peltavio.feesModule.models.DueFeesDetails.response.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One fee template of the due or paid list. Numbers come as text and callers parse id, monthId,
 * amount, dueNo and paidNo themselves.
 */
public class AdminDueListResponseDetails implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("dueDate")
    @Expose
    private String dueDate;
    @SerializedName("monthId")
    @Expose
    private String monthId;
    @SerializedName("classSections")
    @Expose
    private String classSections;
    /**
     * The one field with a setter, so a caller can overwrite the parsed due count in place on the
     * same object.
     */
    @SerializedName("dueNo")
    @Expose
    private String dueNo;
    @SerializedName("paidNo")
    @Expose
    private String paidNo;
    /**
     * A primitive, so it reads false when the reply omits the key.
     */
    @SerializedName("paid")
    @Expose
    private boolean paid;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getMonthId() {
        return monthId;
    }

    public String getClassSections() {
        return classSections;
    }

    public String getDueNo() {
        return dueNo;
    }

    public void setDueNo(String dueNo) {
        this.dueNo = dueNo;
    }

    public String getPaidNo() {
        return paidNo;
    }

    public boolean getPaid() {
        return paid;
    }
}
