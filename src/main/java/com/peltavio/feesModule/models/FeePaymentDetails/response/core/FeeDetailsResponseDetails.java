/*
 * Holds one student's receipt as Gson reads it from the "Response" key of FeeDetailsResponse. It
 * carries the student and class details, the list of Fee lines, the money totals as floats, the
 * payment record as strings, the school's header details and whether the fee can still be paid. No
 * field has a setter, so nothing changes after parsing.
 */
package com.peltavio.feesModule.models.FeePaymentDetails.response.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One student's receipt for a fee template and month. A receiptNumber of "NA" means unpaid.
 */
public class FeeDetailsResponseDetails implements Serializable {
    @SerializedName("studentName")
    @Expose
    private String studentName;
    @SerializedName("classSection")
    @Expose
    private String classSection;
    @SerializedName("roll")
    @Expose
    private String roll;
    @SerializedName("dueDate")
    @Expose
    private String dueDate;
    /**
     * Starts as an empty list, so getFee returns a list rather than null when the reply has no
     * "fee" key; when the key is present Gson replaces this list.
     */
    @SerializedName("fee")
    @Expose
    private List<Fee> fee = new ArrayList<>();
    /**
     * The money fields are primitives, so each reads 0 rather than null when its key is missing.
     */
    @SerializedName("fine")
    @Expose
    private float fine;
    /**
     * Taken as sent by the server; nothing here adds up the fee lines and the fine to check or
     * rebuild it.
     */
    @SerializedName("total")
    @Expose
    private float total;
    @SerializedName("paidAmount")
    @Expose
    private float paidAmount;
    @SerializedName("onlinePaymentCharges")
    @Expose
    private float onlinePaymentCharges;
    @SerializedName("paidOn")
    @Expose
    private String paidOn;
    @SerializedName("modeOfPayment")
    @Expose
    private String modeOfPayment;
    @SerializedName("transactionId")
    @Expose
    private String transactionId;
    @SerializedName("receiptNumber")
    @Expose
    private String receiptNumber;
    @SerializedName("schoolName")
    @Expose
    private String schoolName;
    @SerializedName("schoolAddress")
    @Expose
    private String schoolAddress;
    @SerializedName("schoolPic")
    @Expose
    private String schoolPic;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * False when the key is absent, so a reply without it counts as not payable.
     */
    @SerializedName("canPay")
    @Expose
    private boolean canPay;

    public String getStudentName() {
        return studentName;
    }

    public String getClassSection() {
        return classSection;
    }

    public String getRoll() {
        return roll;
    }

    public String getDueDate() {
        return dueDate;
    }

    public List<Fee> getFee() {
        return fee;
    }

    public float getFine() {
        return fine;
    }

    public float getTotal() {
        return total;
    }

    public float getPaidAmount() {
        return paidAmount;
    }

    public float getOnlinePaymentCharges() {
        return onlinePaymentCharges;
    }

    public String getPaidOn() {
        return paidOn;
    }

    public String getModeOfPayment() {
        return modeOfPayment;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getReceiptNumber() {
        return receiptNumber;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getSchoolAddress() {
        return schoolAddress;
    }

    public String getSchoolPic() {
        return schoolPic;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Named like a question rather than a getter; Gson reads fields, not methods, so renaming this
     * method does not change parsing.
     */
    public boolean canPay() {
        return canPay;
    }
}
