/*
 * Declares the asynchronous exit-group request, whose outcome goes to a listener.
 */
package com.peltavio.trakkerz;

public interface ExitGroupInteractor {

	void exitGroup(String userId, String groupId, int confirm, OnExitGroupFinishedListener listener);
}
