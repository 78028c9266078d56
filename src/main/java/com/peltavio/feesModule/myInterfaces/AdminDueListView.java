package com.peltavio.feesModule.myInterfaces;

import com.peltavio.feesModule.models.DueFeesDetails.response.core.AdminDueListResponseDetails;

import java.util.List;

/**
 * Screen side of the fee template list; the list passed on may be null.
 */
public interface AdminDueListView {
    void onFetchAdminDueListError(String message);

    void onFetchAdminDueListSuccess(List<AdminDueListResponseDetails> feeListResponse);
}
