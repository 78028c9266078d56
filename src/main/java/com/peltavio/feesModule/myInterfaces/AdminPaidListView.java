package com.peltavio.feesModule.myInterfaces;

import com.peltavio.feesModule.models.PaidFeeDetails.response.core.PaidFeeListResponse;

import java.util.List;

/**
 * Screen side of the paid fee list; each result comes after hideProgress.
 */
public interface AdminPaidListView {
    void showProgress();

    void hideProgress();

    void onFetchAdminPaidListError(String message);

    void onFetchAdminPaidListSuccess(List<PaidFeeListResponse> paidFeeList);
}
