/*
 * Callback for the app update check: the parsed response on success, otherwise an error.
 */
package com.peltavio.vListener;

import com.peltavio.vModel.UpdateAppResponse;

public interface OnUpdateAppRequiredFinishedListener {
    void updateAppRequiredSuccess(UpdateAppResponse updateAppResponse);
    void updateAppRequiredError();
}
