/*
 * Contract for fetching a school's alumni and reporting the result to a listener.
 */
package com.peltavio.alumni;

public interface ViewAlumniInteractor {
    void appViewAlumnin(String schoolId, OnAppViewAlumninListListener appRequestListListener);

}
