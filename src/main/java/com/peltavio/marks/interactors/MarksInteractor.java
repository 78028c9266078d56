/*
 * Contract for the two asynchronous marks fetches; implementations report results through the
 * given listener instead of returning them.
 */
package com.peltavio.marks.interactors;

import com.peltavio.marks.listeners.OnFetchTestDetailsFinishedListener;
import com.peltavio.marks.listeners.OnFetchTestHeadsFinishedListener;

public interface MarksInteractor {

    void fetchTestHeadsBySchoolId(int schoolId , OnFetchTestHeadsFinishedListener listener);

    void fetchTestDetailsByTestHeadId(int testHeadId, OnFetchTestDetailsFinishedListener listener);
}
