/*
 * Declares an admin upload of payments passed as a Gson JsonObject. Nothing is returned, so the
 * outcome is delivered to the listener.
 */
package com.peltavio.feesModule.interactors;

import com.google.gson.JsonObject;
import com.peltavio.feesModule.listeners.UploadTemplatePaymentsByAdminListener;

public interface UploadTemplatePaymentsByAdminInteractor {
    void uploadTemplatePaymentsByAdmin(JsonObject feesPaid, int userId, int schoolId, int academicYearId, UploadTemplatePaymentsByAdminListener uploadTemplatePaymentsByAdminListener);
}
