/*
 * Screen contract for test details: a progress toggle, showing the array, and an error state
 * without text.
 */
package com.peltavio.marks.viewInterfaces;

import com.peltavio.marks.models.response.testDetail.core.TestDetail;

public interface TestDetailsView {

    void showTestDetailsProgress();

    void hideTestDetailsProgress();

    void populateTestDetails(TestDetail[] testDetails);

    void showTestDetailsError();
}
