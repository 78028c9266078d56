/*
 * Declares one call that fetches student details for an institute id.
 */
package com.peltavio.vPresenter;

public interface StudentDetailsPresenter {
    void getStudentDetails(String instituteId);
}
