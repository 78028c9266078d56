/*
 * Reports a paid list fetch: success passes the whole response wrapper, failure only a message.
 */
package com.peltavio.feesModule.listeners;

import com.peltavio.feesModule.models.PaidFeeDetails.response.wrapper.AdminPaidListResponse;

public interface AdminPaidListListener {
    void onAdminPaidListFetchSuccess(AdminPaidListResponse adminPaidListResponse);

    void onAdminPaidListFetchError(String message);
}
