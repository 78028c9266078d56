/*
 * Presenter for the admin paid list. It shows progress and starts a newly created interactor with
 * itself as the listener. On either callback it hides progress before handing the list or error
 * message to the view.
 */
package com.peltavio.feesModule.presenterImplementors;

import com.peltavio.feesModule.interactorImplementors.AdminPaidListInteractorImplementor;
import com.peltavio.feesModule.interactors.AdminPaidListInteractor;
import com.peltavio.feesModule.listeners.AdminPaidListListener;
import com.peltavio.feesModule.models.PaidFeeDetails.response.wrapper.AdminPaidListResponse;
import com.peltavio.feesModule.myInterfaces.AdminPaidListView;
import com.peltavio.feesModule.presenters.AdminPaidListPresenter;

public class AdminPaidListPresenterImplementor implements AdminPaidListPresenter, AdminPaidListListener {
    private AdminPaidListView adminPaidListView;
    private AdminPaidListInteractor adminPaidListInteractor;

    public AdminPaidListPresenterImplementor(AdminPaidListView adminPaidListView) {
        this.adminPaidListView = adminPaidListView;
    }

    @Override
    public void fetchAdminPaidList(int schoolId, int academicYearId, int userId, int userTypeId) {
        // Progress is shown before the request starts, so each callback has a dialog to hide.
        adminPaidListView.showProgress();
        adminPaidListInteractor = new AdminPaidListInteractorImplementor();
        adminPaidListInteractor.fetchAdminPaidList(schoolId, academicYearId, userId, userTypeId, this);
    }

    @Override
    public void onAdminPaidListFetchSuccess(AdminPaidListResponse adminPaidListResponse) {
        adminPaidListView.hideProgress();
        // Only the Response list reaches the view; the reply's Message and IsOk are not used here,
        // and a missing Response arrives as null.
        adminPaidListView.onFetchAdminPaidListSuccess(adminPaidListResponse.getResponse());
    }

    @Override
    public void onAdminPaidListFetchError(String message) {
        adminPaidListView.hideProgress();
        adminPaidListView.onFetchAdminPaidListError(message);
    }
}
