/*
 * Screen contract for test heads; unlike the details view, its error method receives the message.
 */
package com.peltavio.marks.viewInterfaces;

import com.peltavio.marks.models.response.testHead.core.TestHead;

public interface TestHeadsView {

    void showTestHeadsProgress();

    void hideTestHeadsProgress();

    void populateTestHeads(TestHead[] testHeads);

    void showTestHeadsError(String message);

}
