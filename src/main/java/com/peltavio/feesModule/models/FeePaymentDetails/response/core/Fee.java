/*
 * One named charge on a receipt, with its amount read by Gson as a float; unlike the other receipt
 * fields, both values also have setters.
 */
package com.peltavio.feesModule.models.FeePaymentDetails.response.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One line of a fee receipt.
 */
public class Fee implements Serializable {
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Parsed as a float, so it reads 0 when the key is absent.
     */
    @SerializedName("amount")
    @Expose
    private float amount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }
}
