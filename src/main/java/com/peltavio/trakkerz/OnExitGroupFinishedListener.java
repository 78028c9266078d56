/*
 * Receives the outcome of an exit-group request: success or an error message.
 */
package com.peltavio.trakkerz;

public interface OnExitGroupFinishedListener {

	void onExitGroupSuccess();

	void onExitGroupError(String message);
}
