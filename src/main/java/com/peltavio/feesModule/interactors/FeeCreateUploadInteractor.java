/*
 * Declares one call that sends a fee description, class, section, whole-number amount and date
 * string. Its outcome reaches the given listener.
 */
package com.peltavio.feesModule.interactors;

import com.peltavio.feesModule.listeners.FeeCreateUploadListener;

public interface FeeCreateUploadInteractor {

    void fetchFeeCreateUploadStatus(int userId, int schoolId, int currentAcademicYearId, String feeDescription, int classId, int classSectionId, int amount, String date, FeeCreateUploadListener feeCreateUploadListener);
}
