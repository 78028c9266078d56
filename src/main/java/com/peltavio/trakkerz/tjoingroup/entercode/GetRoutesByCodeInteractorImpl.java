/*
 * Asks the REST client for the routes matching a code for a user, then maps the reply onto
 * onSuccess or onError. The reply passes two checks before it counts as a success: a 2xx status,
 * then the body's own IsOk flag.
 */
package com.peltavio.trakkerz.tjoingroup.entercode;

import android.support.annotation.NonNull;

import com.peltavio.vModel.GetRoutesByCodeRs;
import com.peltavio.vModel.Route;
import com.peltavio.vServer.PeltavioTrakkerzRestClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetRoutesByCodeInteractorImpl implements GetRoutesByCodeInteractor {

    @Override
    public void getRoutesByCode(String userId, String code, @NonNull final OnGetRoutesByCodeFinishedListener listener) {

        Call<GetRoutesByCodeRs> getRoutesByCodeRsCall = PeltavioTrakkerzRestClient.getInstance()
                .getApiService().getRoutesByCode(userId, code);

        // The callback runs after the request completes, so the result reaches the listener after
        // this method has returned.
        getRoutesByCodeRsCall.enqueue(new Callback<GetRoutesByCodeRs>() {


            @Override
            public void onResponse(Call<GetRoutesByCodeRs> call, @NonNull Response<GetRoutesByCodeRs> response) {

                if (response.isSuccessful()) {
                    GetRoutesByCodeRs getRoutesByCodeRs = response.body();

                    // A 2xx reply can still report failure through IsOk; in that case the server's
                    // message is passed on.
                    if (getRoutesByCodeRs.getIsOk()) {
                        List<Route> routeList = getRoutesByCodeRs.getRouteList();

                        // A missing or empty list counts as an error with an empty message, which
                        // the screen replaces with its own not-found text, so onSuccess only ever
                        // receives a non-empty list.
                        if ((routeList == null) || routeList.size() == 0) {
                            listener.onError("");
                        } else {
                            listener.onSuccess(routeList);
                        }
                    } else {
                        listener.onError(getRoutesByCodeRs.getMessage());
                    }
                } else {
                    // A non-2xx status passes the HTTP reason phrase on as the message.
                    listener.onError(response.message());
                }
            }

            @Override
            public void onFailure(Call<GetRoutesByCodeRs> call, @NonNull Throwable t) {
                // A network or parsing failure lands here; if the localized message is null, the
                // screen's default text is shown.
                listener.onError(t.getLocalizedMessage());
            }
        });
    }
}
