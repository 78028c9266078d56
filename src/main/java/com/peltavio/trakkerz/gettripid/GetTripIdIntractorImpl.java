/*
 * Looks up a group's trip id on the server and writes it into the app's default shared
 * preferences. The call runs asynchronously and has no listener, so callers read the stored value
 * from preferences afterward. Only an HTTP success whose body says ok writes anything.
 */
package com.peltavio.trakkerz.gettripid;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.peltavio.vModel.GetTripIdByGroupIdModel;
import com.peltavio.vModel.GetTripIdByGroupIdResponse;
import com.peltavio.vServer.PeltavioTrakkerzRestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetTripIdIntractorImpl implements GetTripIdIntractor {

	private Context context;

	/**
	 * Kept so the default shared preferences can be opened when the response arrives.
	 */
	public GetTripIdIntractorImpl(Context context) {
		this.context = context;
	}

	@Override
	public void GetTripIdByGroupId(String groupId) {
		Call<GetTripIdByGroupIdResponse> call = PeltavioTrakkerzRestClient.getInstance().getApiService().GetTripIdByGroupId(groupId);
		call.enqueue(new Callback<GetTripIdByGroupIdResponse>() {
			@Override
			public void onResponse(Call<GetTripIdByGroupIdResponse> call, @NonNull Response<GetTripIdByGroupIdResponse> response) {
				if (response.isSuccessful()) {
					GetTripIdByGroupIdResponse getTripIdByGroupIdResponse = response.body();
					if (getTripIdByGroupIdResponse.isOk()) {
						GetTripIdByGroupIdModel getTripIdByGroupIdModel= getTripIdByGroupIdResponse.getResponseObject();
						String tripId = getTripIdByGroupIdModel.getTripId();
						// This groupId comes from the response, shadows the method argument, and
						// is the one used as the key.
						String groupId = getTripIdByGroupIdModel.getGroupId();

						// Remember the trip id of the group, keyed by group id
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
						SharedPreferences.Editor editor = prefs.edit();
						// A later lookup for the same group overwrites the earlier entry; for
						// example, g1 to t7 followed by g1 to t9 leaves t9. apply writes to disk
						// asynchronously.
						editor.putString(groupId, tripId);
						editor.apply();
					}
				}
			}

			@Override
			public void onFailure(Call<GetTripIdByGroupIdResponse> call, Throwable t) {

			}
		});
	}
}
