/*
 * Reports a due list fetch: success passes the whole response wrapper, failure only a message.
 */
package com.peltavio.feesModule.listeners;

import com.peltavio.feesModule.models.DueFeesDetails.response.wrapper.AdminDueListResponse;

public interface AdminDueListListener {
    void onAdminDueListFetchSuccess(AdminDueListResponse adminDueListResponse);

    void onAdminDueListFetchError(String message);
}
