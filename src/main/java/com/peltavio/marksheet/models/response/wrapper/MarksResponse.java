/*
 * Gson fills this reply from lower-case keys: isOk and message report the call, status tells
 * whether a sheet came back, and responseObject holds the FinalMarkSheet.
 */
package com.peltavio.marksheet.models.response.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavio.marksheet.models.response.intermediate.FinalMarkSheet;

/**
 * Gson envelope of "Marks/fetchMarkSheet"; the sheet is given only when status is 1.
 */
public class MarksResponse {
    @SerializedName("isOk")
    @Expose
    private boolean isOk;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * An int, so a reply without this key reads as 0, which is not the status that carries a
     * sheet.
     */
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("responseObject")
    @Expose
    private FinalMarkSheet finalMarkSheet;

    public boolean isOk() {
        return isOk;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public FinalMarkSheet getFinalMarkSheet() {
        return finalMarkSheet;
    }
}
