/*
 * Callbacks for a report request: success with no data, or an error message.
 */
package com.peltavio.trakkerz.map.parent;

public interface OnReportFinishedListener {
    void onReportSuccess();
    void onReportError(String message);
}
