/*
 * Callback that receives either the class-section-subject details list or an error signal carrying
 * no detail.
 */
package com.peltavio.vListener;

import com.peltavio.vModel.ClassSectionSubjectDetails;

import java.util.List;

public interface ClassSectionSubjectDetailsListener {
    void onSuccess(List<ClassSectionSubjectDetails> classSectionSubjectDetailsList);
    void onError();
}
