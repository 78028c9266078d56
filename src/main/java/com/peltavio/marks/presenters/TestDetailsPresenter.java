/*
 * Entry point the view uses to request the test details for one test head.
 */
package com.peltavio.marks.presenters;

public interface TestDetailsPresenter {

    void fetchTestDetailsByTestHeadId(int testHeadId);

}
