/*
 * Callback that receives the student details list on success, or an error signal without detail.
 */
package com.peltavio.vListener;

import com.peltavio.vModel.StudentDetails;

import java.util.List;

public interface StudentDetailsListener {
    void getStudentDetailsSuccess(List<StudentDetails> studentDetails);
    void getStudentDetailsError();
}
