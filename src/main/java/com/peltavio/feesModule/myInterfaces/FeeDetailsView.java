package com.peltavio.feesModule.myInterfaces;

import com.peltavio.feesModule.models.FeePaymentDetails.response.wrapper.FeeDetailsResponse;

/**
 * Screen side of one fee receipt; the whole wrapper is passed on.
 */
public interface FeeDetailsView {
    void showProgress();

    void hideProgress();

    void onFetchFeeDetailsSuccess(FeeDetailsResponse feeDetailsResponse);

    void onFetchFeeDetailsError(String message);
}
