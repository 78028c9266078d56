/*
 * Connects the group list view to the two interactors, acting as the listener for all three
 * requests and forwarding each result to the view. Group-list and exit requests show progress when
 * they start and hide it on either outcome. Trip-status requests never touch progress. Every
 * method checks the view first, so once onDestroy clears it, new requests are not sent and late
 * results are dropped.
 */
package com.peltavio.trakkerz;

import android.support.annotation.Nullable;

import com.peltavio.vModel.Group;
import com.peltavio.vModel.OpenTrip;

import java.util.List;

public class GetGroupListPresenterImpl implements GetGroupListPresenter, OnGetGroupListFinishedListener, OnGetTripStatusByGroupIdsFinishedListener, OnExitGroupFinishedListener {

	/**
	 * Null after onDestroy, and every method tests it before use.
	 */
	@Nullable
	private GroupListView groupListView;
	private GetGroupListInteractor getGroupListInteractor;
	private ExitGroupInteractor exitGroupInteractor ;

	public GetGroupListPresenterImpl(GroupListView groupListView) {
		this.groupListView = groupListView;
		getGroupListInteractor = new GetGroupListInteractorImpl();
		exitGroupInteractor = new ExitGroupInteractorImpl();
	}

	@Override
	public void getGroupList(String userId) {
		if (groupListView != null) {
			groupListView.showProgress();
			getGroupListInteractor.getGroupList(userId, this);
		}
	}
	@Override
	public void getTripStatusByGroupIds(List<String> groupIdList) {
		if (groupListView != null) {
			getGroupListInteractor.getTripStatusByGroupIds(groupIdList, this);
		}
	}
	@Override
	public void exitGroup(String userId, String groupId, int confirm) {
		if (groupListView != null) {
			groupListView.showProgress();
			exitGroupInteractor.exitGroup(userId, groupId, confirm, this);
		}
	}

	@Override
	public void onGroupListError(String message) {
		if (groupListView != null) {
			groupListView.hideProgress();
			groupListView.showGroupListError(message);
		}
	}

	@Override
	public void onGroupListSuccess(List<Group> groups) {
		if (groupListView != null) {
			groupListView.hideProgress();
			groupListView.showGroups(groups);
		}
	}
	@Override
	public void onGetTripStatusByGroupIdsError(String message) {
		if (groupListView != null) {
			groupListView.updateGroupsByTripStatusError(message);
		}
	}
	@Override
	public void onGetTripStatusByGroupIdsSuccess(List<OpenTrip> tripList) {
		if (groupListView != null) {
			groupListView.updateGroupsByTripStatus(tripList);
		}
	}

	@Override
	public void onExitGroupError(String message) {
		if (groupListView != null) {
			groupListView.hideProgress();
			groupListView.showExitGroupError(message);
		}
	}

	@Override
	public void onExitGroupSuccess() {
		if (groupListView != null) {
			groupListView.hideProgress();
			groupListView.groupExited();
		}
	}

	@Override
	public void onDestroy() {
		// Requests already queued still complete. Their results reach this presenter and stop at
		// the null check.
		this.groupListView = null;
	}
}
