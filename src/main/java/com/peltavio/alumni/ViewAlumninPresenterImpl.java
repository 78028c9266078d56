/*
 * Mediator between ViewAlumniView and ViewAlumniInteractorImpl. appViewAlumnin shows progress and
 * starts a fetch with this presenter as the listener, and both outcomes hide progress before
 * passing the result to the view.
 */
package com.peltavio.alumni;

import android.support.annotation.Nullable;

import java.util.List;

public class ViewAlumninPresenterImpl implements ViewAlumninPresenter, OnAppViewAlumninListListener {
    @Nullable
    private ViewAlumniView viewAlumniView;
    private ViewAlumniInteractor viewAlumniInteractor;

    public ViewAlumninPresenterImpl(ViewAlumniView viewAlumniView) {
        this.viewAlumniView = viewAlumniView;
        viewAlumniInteractor = new ViewAlumniInteractorImpl();
    }

    @Override
    public void appViewAlumninListError(String msg) {
        // A result that arrives after onDestroy is dropped, because the view reference was already
        // cleared.
        if (viewAlumniView != null) {
            viewAlumniView.hideProgress();
            viewAlumniView.appViewAlumniListError(msg);
        }
    }

    @Override
    public void appViewAlumninSuccess(List<AlumniModel> alumni) {
        if (viewAlumniView != null) {
            viewAlumniView.hideProgress();
            viewAlumniView.appViewAlumni(alumni);
        }
    }

    @Override
    public void appViewAlumnin(String schoolId) {

        // Once detached, the presenter neither shows progress nor starts a request.
        if (viewAlumniView != null) {
            viewAlumniView.showProgress();
            viewAlumniInteractor.appViewAlumnin(schoolId, this);
        }
    }

    @Override
    public void onDestroy() {
        viewAlumniView = null;
    }

}
