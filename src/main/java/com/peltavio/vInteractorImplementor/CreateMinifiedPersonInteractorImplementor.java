/*
 * Creates a minified person profile through the Trakkerz REST client and, on success, makes the
 * result available to the rest of the app. The returned model is stored in ObjectMoverHelper under
 * a fixed key. Its id, person type and seven integer feature settings are written to the default
 * SharedPreferences before listener.onSuccess runs, so code that reacts to success can read them.
 * A result the server declines sends its message to onError, an HTTP error sends the status
 * message, and a network failure sends the exception's localized message.
 */
package com.peltavio.vInteractorImplementor;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.peltavio.handlers.ObjectMoverHelper;
import com.peltavio.vInteractors.CreateMinifiedPersonInteractor;
import com.peltavio.vListener.OnCreateMinifiedPersonListner;
import com.peltavio.vModel.CreateMinifiedPersonModel;
import com.peltavio.vModel.CreateMinifiedPersonResponse;
import com.peltavio.vServer.PeltavioTrakkerzRestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateMinifiedPersonInteractorImplementor implements CreateMinifiedPersonInteractor {
    /**
     * Needed inside the response callback to reach the default SharedPreferences, so it must still
     * be usable when the response arrives.
     */
    private Context context;

    public CreateMinifiedPersonInteractorImplementor(Context context){
        this.context=context;
    }
    @Override
    public void CreateMinifiedPersonProfile(String Username, String Password, String FirstName,
                                            String LastName, String FCMToken, String PersonType,
                                            String MobileNumber,int InstitutionId,
                                            @NonNull OnCreateMinifiedPersonListner listener) {

        // The arguments are passed in order, with a fixed string literal inserted between
        // PersonType and MobileNumber.
        Call<CreateMinifiedPersonResponse> call = PeltavioTrakkerzRestClient.getInstance().
                getApiService().CreateMinifiedPersonProfile(Username,Password,
                FirstName,LastName,FCMToken,PersonType,"Peltavio",MobileNumber,InstitutionId);
        call.enqueue(new Callback<CreateMinifiedPersonResponse>() {
            @Override
            public void onResponse(Call<CreateMinifiedPersonResponse> call, @NonNull Response<CreateMinifiedPersonResponse> response) {

                if (response.isSuccessful()) {
                    CreateMinifiedPersonResponse personResponse = response.body();
                    if (personResponse.isOk()) {
                        CreateMinifiedPersonModel createMinifiedPersonModel = personResponse.getResponseObject();
                        // put the object to objectmover helper
                        ObjectMoverHelper.addObjectForKey(createMinifiedPersonModel,"CREATE_MINIFY_PARENT_RESPONSE");
                        String Ids           = createMinifiedPersonModel.getId();
                        String tPersonType      = createMinifiedPersonModel.getPersonType();
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                        SharedPreferences.Editor editor1 = sharedPreferences.edit();
                        // Stored as strings under IDS and TPERSON_TYPE; readers must use the same
                        // keys and types.
                        editor1.putString("IDS",Ids);
                        editor1.putString("TPERSON_TYPE",tPersonType);
                        // Each feature setting is stored as an int under its own key;
                        // ProximityDistance comes from getSetProximityDistance.
                        editor1.putInt("SubscribeBusStops",response.body().getResponseObject().getSubscribeBusStops());
                        editor1.putInt("ProximityDistance",response.body().getResponseObject().getSetProximityDistance());
                        editor1.putInt("ViewMaps",response.body().getResponseObject().getViewMaps());
                        editor1.putInt("CallDriver",response.body().getResponseObject().getCallDriver());
                        editor1.putInt("MessageDriver",response.body().getResponseObject().getMessageDriver());
                        editor1.putInt("CallAdmin",response.body().getResponseObject().getCallAdmin());
                        editor1.putInt("ViewMembers",response.body().getResponseObject().getViewMembers());
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background, so onSuccess listeners already see the new values.
                        editor1.apply();
                        listener.onSuccess();
                    } else {
                        // The body was successful at the HTTP level, but the server's ok flag was
                        // false, so the server's own message is passed on.
                        listener.onError(personResponse.getMessage());
                    }
                } else {
                    // For non-2xx responses, response.message() is the HTTP status text.
                    listener.onError(response.message());
                }
            }

            @Override
            public void onFailure(Call<CreateMinifiedPersonResponse> call, @NonNull Throwable t) {
                listener.onError(t.getLocalizedMessage());
            }
        });
    }
}
