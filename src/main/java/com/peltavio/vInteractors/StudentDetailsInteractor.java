/*
 * Contract to fetch student details for a school through a listener.
 */
package com.peltavio.vInteractors;

import com.peltavio.vListener.StudentDetailsListener;

public interface StudentDetailsInteractor {
    void getStudentDetails(StudentDetailsListener studentDetailsListener, String schoolId);
}
