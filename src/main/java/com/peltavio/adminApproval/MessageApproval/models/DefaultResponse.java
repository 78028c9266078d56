package com.peltavio.adminApproval.MessageApproval.models;

/**
 * Plain server answer: whether the request went through and a message to show.
 */
public class DefaultResponse {

    private boolean isOk;
    private String message;

    public boolean isOk() {
        return isOk;
    }

    public String getMessage() {
        return message;
    }
}
