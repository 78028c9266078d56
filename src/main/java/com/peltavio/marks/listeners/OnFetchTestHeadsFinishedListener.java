/*
 * Callback pair for a test head fetch: an array or an error message.
 */
package com.peltavio.marks.listeners;

import com.peltavio.marks.models.response.testHead.core.TestHead;

public interface OnFetchTestHeadsFinishedListener {

    void onFetchTestHeadsSuccess(TestHead[] testHeads);

    void onFetchTestHeadsError(String message);

}
