/*
 * View callbacks the presenter drives: progress on and off, then either the alumni list or an
 * error.
 */
package com.peltavio.alumni;

import java.util.List;

public interface ViewAlumniView {
    void showProgress();

    void hideProgress();

    void appViewAlumniListError(String msg);

    void appViewAlumni(List<AlumniModel> alumni);
}
