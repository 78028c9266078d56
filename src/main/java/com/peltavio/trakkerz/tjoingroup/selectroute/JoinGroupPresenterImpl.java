/*
 * Sits between the select-route view and the interactor: it checks the selection, shows progress,
 * forwards the request, and acts as the interactor's listener to turn results into view calls.
 * onDestroy clears the view reference and every method checks it first, so results that arrive
 * after destroy are dropped.
 */
package com.peltavio.trakkerz.tjoingroup.selectroute;

import android.support.annotation.Nullable;

import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.vModel.Route;

import java.util.List;

public class JoinGroupPresenterImpl implements JoinGroupPresenter, OnJoinGroupFinishedListener {

    @Nullable
    private SelectRouteView selectRouteView;
    private JoinGroupInteractor joinGroupInteractor;

    public JoinGroupPresenterImpl(SelectRouteView selectRouteView) {
        this.selectRouteView = selectRouteView;
        joinGroupInteractor = new JoinGroupInteractorImpl();
    }

    @Override
    public void joinGroup(String personId, @Nullable List<Route> selectRouteList) {
        if (selectRouteView != null) {
            String error = null;
            // Only a non-null empty list is rejected; a null list passes this check and reaches
            // the interactor unchanged.
            if ((selectRouteList != null) && (selectRouteList.size() == 0)) {
                error =App.getAppContext().getString(R.string.error_select_route);
            }

            if (error != null) {
                selectRouteView.showError(error);
            } else {
                selectRouteView.showProgress();
                // Passing this as the listener routes the outcome to onError and onSuccess below.
                joinGroupInteractor.joinGroup(personId, selectRouteList, this);
            }
        }
    }

    @Override
    public void onError(String message) {
        if (selectRouteView != null) {
            selectRouteView.hideProgress();
            selectRouteView.showError(message);
        }
    }

    @Override
    public void onSuccess() {
        if (selectRouteView != null) {
            selectRouteView.hideProgress();
            selectRouteView.navigateToMyGroups();
        }
    }

    @Override
    public void onDestroy() {
        selectRouteView = null;
    }
}
