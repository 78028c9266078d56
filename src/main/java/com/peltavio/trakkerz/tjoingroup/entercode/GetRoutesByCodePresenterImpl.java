/*
 * Checks the entered code, then runs the lookup through the interactor with itself as the listener
 * and relays progress, errors and routes to the attached view. A null view, set by onDestroy,
 * turns every call into a no-op.
 */
package com.peltavio.trakkerz.tjoingroup.entercode;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.vModel.Route;

import java.util.List;

public class GetRoutesByCodePresenterImpl
        implements GetRoutesByCodePresenter, OnGetRoutesByCodeFinishedListener {

    /**
     * Null after onDestroy; every method checks it first.
     */
    @Nullable
    private EnterCodeView enterCodeView;
    private GetRoutesByCodeInteractor getRoutesByCodeInteractor;

    public GetRoutesByCodePresenterImpl(EnterCodeView enterCodeView) {
        this.enterCodeView                  = enterCodeView;
        this.getRoutesByCodeInteractor      = new GetRoutesByCodeInteractorImpl();
    }

    @Override
    public void getRoutesByCode(String userId, String code) {
        // Nothing happens, not even validation, once the view is detached.
        if (enterCodeView != null) {
            String error = null;

            // Only emptiness is checked. For example, an empty code sets the enter-code message,
            // while "  " never arrives here because the fragment trims it to empty first.
            if (TextUtils.isEmpty(code)) {
                error = App.getAppContext().getString(R.string.error_enter_code);
            }

            // A non-null error means validation failed, so the message is shown with no progress
            // dialog and no network call.
            if (error != null) {
                enterCodeView.showError(error);
            } else {
                enterCodeView.showProgress();
                getRoutesByCodeInteractor.getRoutesByCode(userId, code, this);
            }
        }
    }

    // MARK: - OnGetRoutesByCodeFinishedListener

    @Override
    public void onError(String message) {
        // Progress shown when the lookup started is hidden first on both result paths.
        if (enterCodeView != null) {
            enterCodeView.hideProgress();
            enterCodeView.showError(message);
        }
    }

    @Override
    public void onSuccess(List<Route> routeList) {
        if (enterCodeView != null) {
            enterCodeView.hideProgress();
            enterCodeView.showRoutes(routeList);
        }
    }

    @Override
    public void onDestroy() {
        // After this, results from a request still in flight are dropped, because both callbacks
        // check for a null view.
        enterCodeView = null;
    }
}
