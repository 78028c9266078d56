/*
 * Delivers notification counts keyed by string, or an error string.
 */
package com.peltavio.myinterface;

import java.util.Map;

public interface OnNotificationLoad {
    void onSuccess(Map<String, Integer> notificationCount);
    void onFailure(String error);

}
