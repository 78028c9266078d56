/*
 * Uploads an admin's template payments as JSON, with user, school and year ids.
 */
package com.peltavio.feesModule.presenters;

import com.google.gson.JsonObject;

public interface UploadTemplatePaymentsByAdminPresenter {
    void uploadTemplatePaymentsByAdmin(JsonObject jsonObject, int userId, int schoolId, int academicYearId);
}
