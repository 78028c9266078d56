/*
 * Presenter contract: start an alumni fetch for a school id, and detach from the view.
 */
package com.peltavio.alumni;

public interface ViewAlumninPresenter {
    void appViewAlumnin(String schoolId);
    void onDestroy();
}
