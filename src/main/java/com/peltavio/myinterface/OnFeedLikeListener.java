/*
 * Reports a successful feed like with a string-to-string response map.
 */
package com.peltavio.myinterface;

import java.util.Map;

public interface OnFeedLikeListener {
    public void onFeedLikeSuccess(Map<String, String> stringStringMap );

}
