/*
 * Declares the group screen's actions, plus onDestroy, which detaches the view.
 */
package com.peltavio.trakkerz;

import java.util.List;

public interface GetGroupListPresenter {

	void getGroupList(String userId);

	void getTripStatusByGroupIds(List<String> groupIdList);

	void exitGroup(String userId, String groupId, int confirm);

	void onDestroy();
}
