/*
 * Reports success as a string-to-string response map, or a failure string.
 */
package com.peltavio.myinterface;

import java.util.Map;

public interface StatusListener {
    void onSuccess(Map<String, String> response);
    void onFailure(String error);
}
