/*
 * Receives a fetched FinalMarkSheet to display, or a failure signal without a message.
 */
package com.peltavio.marksheet.viewInterfaces;

import com.peltavio.marksheet.models.response.intermediate.FinalMarkSheet;

public interface FinalMarkSheetView
{
    public void populateFinalMarkSheet(FinalMarkSheet finalMarkSheet);

    public void onFailure();
}
