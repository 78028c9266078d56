/*
 * Callbacks the presenter drives: progress toggling, showing groups, updating them with trip
 * status, and exit results, each paired with an error variant.
 */
package com.peltavio.trakkerz;

import com.peltavio.vModel.Group;
import com.peltavio.vModel.OpenTrip;

import java.util.List;

public interface GroupListView {

	void showProgress();

	void hideProgress();

	void showGroups(List<Group> groups);

	void showGroupListError(String error);

	void updateGroupsByTripStatus(List<OpenTrip> tripList);

	void updateGroupsByTripStatusError(String error);

	void groupExited();

	void showExitGroupError(String error);
}
