/*
 * Looks up Trakkerz client data for a client name, institution name, school id and AppLogin flag.
 * On an ok response it saves the client id, institution id, parent code and driver code to the
 * default SharedPreferences. onGetTrakkerzIdSuccess runs only after those values are applied, so
 * the listener can read them right away. For a non-2xx response, a response not marked ok, or a
 * network failure, the listener is not called at all.
 */
package com.peltavio.vInteractorImplementor;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.peltavio.vInteractors.GetTrakkerzIdInteractor;
import com.peltavio.vListener.OnGetTrakkerzIdFinishedListner;
import com.peltavio.vModel.GetTrakkerzIdRespone;
import com.peltavio.vModel.TrakkerzIdResponseDateModel;
import com.peltavio.vServer.PeltavioTrakkerzRestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetTrakkerzIdInteractorImplementor implements GetTrakkerzIdInteractor {
    /**
     * Used inside the response callback to reach the default SharedPreferences, so it must still
     * be valid when the response arrives.
     */
    private Context context;

     public GetTrakkerzIdInteractorImplementor(Context context){
         this.context=context;
     }
    @Override
    public void getTrakkerzId(String clientName, String institutionName, String schoolId,
                              int AppLogin,
                              OnGetTrakkerzIdFinishedListner listener) {
        Call<GetTrakkerzIdRespone> call = PeltavioTrakkerzRestClient.getInstance().getApiService().getTrakkerzId(clientName,institutionName,schoolId,AppLogin);
        call.enqueue(new Callback<GetTrakkerzIdRespone>() {
            @Override
            public void onResponse(Call<GetTrakkerzIdRespone> call, @NonNull Response<GetTrakkerzIdRespone> response) {
                if (response.isSuccessful()) {
                    GetTrakkerzIdRespone trakkerzIdRespone = response.body();
                    if (trakkerzIdRespone.isOk()) {
                        TrakkerzIdResponseDateModel trakkerzIdResponseDateModel = trakkerzIdRespone.getResponseObject();
                        int clientId = trakkerzIdResponseDateModel.getClientId();
                        int institutionTId  = trakkerzIdResponseDateModel.getInstitutionId();
                        String parentCode  = trakkerzIdResponseDateModel.getParentCode();
                        String driverCode  = trakkerzIdResponseDateModel.getDriverCode();
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                        SharedPreferences.Editor editor1 = sharedPreferences.edit();
                        // Readers must use these key strings exactly as written, including
                        // TINSTITUION_ID, and the same types: ints for the ids, strings for the
                        // codes.
                        editor1.putInt("TCLIENT_ID",clientId);
                        editor1.putInt("TINSTITUION_ID",institutionTId);
                        editor1.putString("TPARENT_CODE",parentCode);
                        editor1.putString("TDRIVER_CODE",driverCode);
                        // apply updates the in-memory preferences at once, so the success callback
                        // on the next line already sees the stored values.
                        editor1.apply();

                        listener.onGetTrakkerzIdSuccess();

                    }
                }
            }

            @Override
            public void onFailure(Call<GetTrakkerzIdRespone> call, Throwable t) {

            }
        });

    }
}
