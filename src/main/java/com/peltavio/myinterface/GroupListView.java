/*
 * View contract for a group list screen: progress toggles, showing groups, exiting a group, and
 * updating groups from OpenTrip statuses, each with its own error callback.
 */
package com.peltavio.myinterface;

import com.peltavio.vModel.Group;
import com.peltavio.vModel.OpenTrip;

import java.util.List;

public interface GroupListView {
    void showProgress();

    void hideProgress();

    void showGroupListError(String errorMessage);

    void groupExited();

    void showExitGroupError(String errorMessage);

    void updateGroupsByTripStatusError(String errorMessage);

    void showGroups(List<Group> groupList);

    void updateGroupsByTripStatus(List<OpenTrip> tripStatusDetailsList);
}
