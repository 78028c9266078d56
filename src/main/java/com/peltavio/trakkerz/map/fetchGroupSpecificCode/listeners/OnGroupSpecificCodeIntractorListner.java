/*
 * Callback pair reporting a failure with a message, or a success that carries no data.
 */
package com.peltavio.trakkerz.map.fetchGroupSpecificCode.listeners;

public interface OnGroupSpecificCodeIntractorListner {
    void onError(String error);

    void onSuccess();
}
