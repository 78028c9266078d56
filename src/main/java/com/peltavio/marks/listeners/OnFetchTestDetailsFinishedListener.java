/*
 * Receives the outcome of a test detail fetch: the array on success, text on error.
 */
package com.peltavio.marks.listeners;

import com.peltavio.marks.models.response.testDetail.core.TestDetail;

public interface OnFetchTestDetailsFinishedListener {

    void onFetchTestDetailsSuccess(TestDetail[] testDetails);

    void onFetchTestDetailsError(String message);
}
