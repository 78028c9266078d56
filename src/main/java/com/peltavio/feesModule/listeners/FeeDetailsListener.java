/*
 * Reports a fee details fetch: success passes the whole wrapper, failure only a message string.
 */
package com.peltavio.feesModule.listeners;

import com.peltavio.feesModule.models.FeePaymentDetails.response.wrapper.FeeDetailsResponse;

public interface FeeDetailsListener {
    void onFeeDetailsFetchSuccess(FeeDetailsResponse feeDetailsResponse);

    void onFeeDetailsFetchError(String message);
}
