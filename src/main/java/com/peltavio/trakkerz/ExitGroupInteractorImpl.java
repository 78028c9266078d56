/*
 * Sends the exit-group request through the shared REST client's API service and turns each outcome
 * into one listener call. Success is reported only when the HTTP call succeeds and the body
 * reports ok. Otherwise the error message comes from the body, from the HTTP status message, or
 * from the failure's localized message.
 */
package com.peltavio.trakkerz;

import android.support.annotation.NonNull;

import com.peltavio.vModel.ExitGroupRs;
import com.peltavio.vServer.PeltavioTrakkerzRestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExitGroupInteractorImpl implements ExitGroupInteractor {
	@Override
	public void exitGroup(String userId, String groupId, int confirm, @NonNull final OnExitGroupFinishedListener listener) {
		Call<ExitGroupRs> call = PeltavioTrakkerzRestClient.getInstance().getApiService().exitGroup(userId, groupId, confirm);
		// The request runs asynchronously, so exitGroup returns before either listener method is
		// called.
		call.enqueue(new Callback<ExitGroupRs>() {
			@Override
			public void onResponse(Call<ExitGroupRs> call, @NonNull Response<ExitGroupRs> response) {
				if (response.isSuccessful()) {
					ExitGroupRs exitGroupRs = response.body();
					if (exitGroupRs.getIsOk()) {
						listener.onExitGroupSuccess();
					} else {
						listener.onExitGroupError(exitGroupRs.getMessage());
					}
				} else {
					listener.onExitGroupError(response.message());
				}
			}

			@Override
			public void onFailure(Call<ExitGroupRs> call, @NonNull Throwable t) {
				listener.onExitGroupError(t.getLocalizedMessage());
			}
		});
	}
}
