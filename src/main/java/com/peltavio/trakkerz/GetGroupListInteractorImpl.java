/*
 * Runs two asynchronous requests through the shared REST client and reports each one to its own
 * listener. Success is reported only for an HTTP success whose body says ok. The group-list call
 * also records in the preference handler whether the user belongs to any group, and it does so
 * before the listener receives the list. The trip-status call wraps the group ids in a JSON
 * request body instead of passing them as parameters. Transport failures are turned into messages
 * by the error handler for both calls.
 */
package com.peltavio.trakkerz;

import android.support.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.peltavio.handlers.PreferenceHandler;
import com.peltavio.vModel.GetGroupListRs;
import com.peltavio.vModel.GetTripStatusByGroupIdsRs;
import com.peltavio.vModel.Group;
import com.peltavio.vServer.ErrorHandler;
import com.peltavio.vServer.PeltavioTrakkerzRestClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetGroupListInteractorImpl implements GetGroupListInteractor {

	@Override
	public void getGroupList(String userId, @NonNull final OnGetGroupListFinishedListener listener) {
		Call<GetGroupListRs> call = PeltavioTrakkerzRestClient.getInstance().getApiService().getGroupList(userId);
		call.enqueue(new Callback<GetGroupListRs>() {
			@Override
			public void onResponse(Call<GetGroupListRs> call, @NonNull Response<GetGroupListRs> response) {
				if (response.isSuccessful()) {
					GetGroupListRs getGroupListRs = response.body();
					if (getGroupListRs.isOk()) {
						boolean hasJoinedGroups=false;
						List<Group> groupList=getGroupListRs.getGroupList();
						// A null list and an empty list both count as no joined groups. The flag
						// is stored before the listener is called, so it is already set when the
						// list is delivered.
						if(groupList!=null && groupList.size()!=0)
							hasJoinedGroups=true;

						PreferenceHandler.getInstance().setHasJoinedGroups(hasJoinedGroups);
						listener.onGroupListSuccess(groupList);
					} else {
						listener.onGroupListError(getGroupListRs.getMessage());
					}
				} else {
					listener.onGroupListError(response.message());
				}
			}

			@Override
			public void onFailure(Call<GetGroupListRs> call, @NonNull Throwable t) {
				// Unlike the exit-group interactor, failures here are turned into text by the
				// error handler rather than by the throwable's localized message.
				listener.onGroupListError(ErrorHandler.getErrorMessage(t));
			}
		});
	}

	@Override
	public void getTripStatusByGroupIds(@NonNull List<String> groupIdList, @NonNull final OnGetTripStatusByGroupIdsFinishedListener listener) {
		// For the ids g1 and g2 this builds {"GroupIdList":["g1","g2"]}, keeping list order. An
		// empty list yields an empty array.
		JsonObject object=new JsonObject();
		JsonArray arrGroupIds=new JsonArray();
		for (String groupId: groupIdList) {
			arrGroupIds.add(new JsonPrimitive(groupId));
		}
		object.add("GroupIdList", arrGroupIds);
		Call<GetTripStatusByGroupIdsRs> call = PeltavioTrakkerzRestClient.getInstance().getApiService().getTripStatusByGroupIds(object);
		call.enqueue(new Callback<GetTripStatusByGroupIdsRs>() {
			@Override
			public void onResponse(Call<GetTripStatusByGroupIdsRs> call, @NonNull Response<GetTripStatusByGroupIdsRs> response) {
				if (response.isSuccessful()) {
					GetTripStatusByGroupIdsRs tripStatusRs = response.body();
					// The trip list is passed on exactly as the body returns it, and matching
					// trips to groups is left to the listener.
					if (tripStatusRs.getIsOk()) {
						listener.onGetTripStatusByGroupIdsSuccess(tripStatusRs.getTripList());
					} else {
						listener.onGetTripStatusByGroupIdsError(tripStatusRs.getMessage());
					}
				} else {
					listener.onGetTripStatusByGroupIdsError(response.message());
				}
			}
			@Override
			public void onFailure(Call<GetTripStatusByGroupIdsRs> call, @NonNull Throwable t) {
				listener.onGetTripStatusByGroupIdsError(ErrorHandler.getErrorMessage(t));
			}
		});
	}
}
