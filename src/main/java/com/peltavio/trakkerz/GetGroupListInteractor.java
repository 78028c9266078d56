/*
 * Declares asynchronous requests for a user's groups and for the trip status of given groups.
 */
package com.peltavio.trakkerz;

import java.util.List;

public interface GetGroupListInteractor {

	void getGroupList(String userId, OnGetGroupListFinishedListener listener);
	void getTripStatusByGroupIds(List<String> groupIdList, OnGetTripStatusByGroupIdsFinishedListener listener);
}
