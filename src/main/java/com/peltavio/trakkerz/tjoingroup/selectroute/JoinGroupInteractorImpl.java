/*
 * Builds a JSON request from the person id and the selected routes, sends it through the shared
 * REST client's joinGroup call, and turns the asynchronous reply into one listener call. An HTTP
 * failure, a reply flagged not OK, or a transport error each end in onError with a message. A good
 * reply calls onSuccess and stores the first returned join group model in ObjectMoverHelper under
 * a fixed key.
 */
package com.peltavio.trakkerz.tjoingroup.selectroute;

import android.support.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.peltavio.handlers.ObjectMoverHelper;
import com.peltavio.vModel.JoinGroupRs;
import com.peltavio.vModel.Route;
import com.peltavio.vServer.PeltavioTrakkerzRestClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JoinGroupInteractorImpl implements JoinGroupInteractor {

    @Override
    public void joinGroup(String personId, @NonNull List<Route> selectedRoutesList, @NonNull final OnJoinGroupFinishedListener listener) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("PersonId", personId);
        // PersonType comes from the first route only, so the list must be non-empty or get(0)
        // throws IndexOutOfBoundsException.
        jsonObject.addProperty("PersonType", selectedRoutesList.get(0).getPersonType());
        jsonObject.addProperty("Role", "0");

        JsonArray arrRoutes = new JsonArray();

        // Each route becomes one object with InstitutionId and RouteId, so two selected routes
        // give an array of two objects.
        for(int i=0; i<selectedRoutesList.size(); i++) {
            Route route = selectedRoutesList.get(i);

            JsonObject objRoute = new JsonObject();
            objRoute.addProperty("InstitutionId", route.getInstitutionId());
            objRoute.addProperty("RouteId", route.getRouteId());
            arrRoutes.add(objRoute);
        }

        jsonObject.add("listOfInstitutionRouteParams", arrRoutes);

        Call<JoinGroupRs> call = PeltavioTrakkerzRestClient.getInstance().getApiService().joinGroup(jsonObject);

        // enqueue sends the request off the calling thread, and Retrofit on Android runs these
        // callbacks on the main thread.
        call.enqueue(new Callback<JoinGroupRs>() {
            @Override
            public void onResponse(Call<JoinGroupRs> call,
                                   @NonNull Response<JoinGroupRs> response) {
                // A non-2xx status reports the HTTP reason phrase, and a 2xx reply whose isOk is
                // false reports the server's own message.
                if (response.isSuccessful()) {
                    JoinGroupRs joinGroupRs = response.body();
                    if (joinGroupRs.isOk()) {
                        listener.onSuccess();
                        // The model is stored after the listener has already been told of success,
                        // and only element 0 of the returned array is kept.
                        ObjectMoverHelper.addObjectForKey(joinGroupRs.getJoinGroupModel()[0], "JOIN_GROUP_MODEL");
                    } else {
                        listener.onError(joinGroupRs.getMessage());
                    }
                } else {
                    listener.onError(response.message());
                }
            }

            @Override
            public void onFailure(Call<JoinGroupRs> call, @NonNull Throwable t) {
                // Network and conversion errors arrive here, and the localized message can be
                // null.
                listener.onError(t.getLocalizedMessage());
            }
        });
    }
}
