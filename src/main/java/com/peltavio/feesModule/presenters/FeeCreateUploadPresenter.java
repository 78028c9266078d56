/*
 * Submits a named fee for a class section with an amount and a due value.
 */
package com.peltavio.feesModule.presenters;

public interface FeeCreateUploadPresenter {
    void getFeeCreateUploadStatus(int userId, int schoolId, int currentAcademicYearId, String name, int classId, int classSectionId, int amount, String due);
}
