/*
 * Entry point the view uses to request a school's test heads.
 */
package com.peltavio.marks.presenters;

public interface TestHeadsPresenter {

    void fetchTestHeadsBySchoolId(int schoolId);
}
