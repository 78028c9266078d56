/*
 * Receives a mark sheet fetch's result: the FinalMarkSheet, or an error or failure message.
 */
package com.peltavio.marksheet.listeners;

import com.peltavio.marksheet.models.response.intermediate.FinalMarkSheet;

public interface OnFetchMarkSheetListener
{
    public void onSuccess(FinalMarkSheet finalMarkSheet);
    public void onError(String message);
    public void onFailure(String message);
}
