/*
 * Reports a forgot-password request's success message or its error string.
 */
package com.peltavio.myinterface;

public interface onForgotPassword {
    void onSuccess(String message);
    void onFailure(String error);
}
