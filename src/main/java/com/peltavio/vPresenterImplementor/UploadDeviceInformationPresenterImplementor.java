/*
 * Packs eight positional device strings into a JSON object and sends its text as the form field
 * jsonData through the shared Retrofit client. The asynchronous outcome is ignored. It follows the
 * same steps as device registration but uses a different key set and endpoint. The constructor
 * stores the context, which this method never reads.
 */
package com.peltavio.vPresenterImplementor;

import android.content.Context;
import android.support.annotation.NonNull;

import com.peltavio.api.ApiCalls;
import com.peltavio.util.AppUtils;
import com.peltavio.vPresenter.UploadDeviceInformationPresenter;
import com.peltavio.vServer.PeltavioRestClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadDeviceInformationPresenterImplementor implements UploadDeviceInformationPresenter {
Context context;

    public UploadDeviceInformationPresenterImplementor(Context context){
      this.context = context;
    }

    @Override
    public void uploadDeviceInformation(@NonNull List<String> stringListDeviceData) {
        JSONObject json = new JSONObject();
        try {
            // Indexes map in order: 0 device id, 1 device type, 2 OS version, 3 model, 4 user id,
            // 5 user type id, 6 school id, 7 app version. Fewer than eight items throws
            // IndexOutOfBoundsException out of this method.
            json.put("deviceId", stringListDeviceData.get(0));
            json.put("deviceType", stringListDeviceData.get(1));
            json.put("osVersion", stringListDeviceData.get(2));
            json.put("model", stringListDeviceData.get(3));
            json.put("userId", stringListDeviceData.get(4));
            json.put("userTypeId", stringListDeviceData.get(5));
            json.put("schoolId", stringListDeviceData.get(6));
            json.put("appVersion", stringListDeviceData.get(7));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = json.toString();
        Map<String, String> postItems = new HashMap<>();
        // A JSONObject's text is never empty, so the jsonData field is always added.
        if (AppUtils.stringNotEmpty(jsonData)) {
            postItems.put("jsonData", jsonData);
        }
        try {
            // Exceptions while building or enqueuing the call are printed and swallowed, and
            // enqueue runs the request asynchronously.
            Call<ResponseBody> uploadDeviceInformationResponse = PeltavioRestClient.getInstance().getApiService().uploadDeviceInformation(ApiCalls.getPostDataString(postItems));
            uploadDeviceInformationResponse.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
