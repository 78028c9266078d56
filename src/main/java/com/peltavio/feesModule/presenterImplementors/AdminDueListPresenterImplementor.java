/*
 * Presenter for the admin due list. fetchAdminDueList creates a new interactor on each call and
 * passes itself as the listener, and the two callbacks forward the outcome to the view given at
 * construction. No progress indicator is shown or hidden here.
 */
package com.peltavio.feesModule.presenterImplementors;

import com.peltavio.feesModule.interactorImplementors.AdminDueListInteractorImplementor;
import com.peltavio.feesModule.interactors.AdminDueListInteractor;
import com.peltavio.feesModule.listeners.AdminDueListListener;
import com.peltavio.feesModule.models.DueFeesDetails.response.wrapper.AdminDueListResponse;
import com.peltavio.feesModule.myInterfaces.AdminDueListView;
import com.peltavio.feesModule.presenters.AdminDueListPresenter;

public class AdminDueListPresenterImplementor implements AdminDueListPresenter, AdminDueListListener {
    private AdminDueListView adminDueListView;
    /**
     * Replaced by a fresh instance on every fetch.
     */
    private AdminDueListInteractor adminDueListInteractor;

    public AdminDueListPresenterImplementor(AdminDueListView adminDueListView) {
        this.adminDueListView = adminDueListView;
    }

    @Override
    public void fetchAdminDueList(int schoolId, int academicYearId, int userId, int userTypeId) {
        adminDueListInteractor = new AdminDueListInteractorImplementor();
        adminDueListInteractor.fetchAdminDueList(schoolId, academicYearId, userId, userTypeId, this);
    }

    @Override
    public void onAdminDueListFetchSuccess(AdminDueListResponse adminDueListResponse) {
        // Only the Response list is forwarded and IsOk is not checked, so a reply without Response
        // passes null to the view.
        adminDueListView.onFetchAdminDueListSuccess(adminDueListResponse.getResponse());
    }

    @Override
    public void onAdminDueListFetchError(String message) {
        // The error message is passed to the view unchanged.
        adminDueListView.onFetchAdminDueListError(message);
    }
}
