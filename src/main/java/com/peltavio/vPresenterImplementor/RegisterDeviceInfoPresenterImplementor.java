/*
 * Builds a JSON object from six positional device strings and wraps its text under the form key
 * jsonData. It then posts it with Retrofit through the shared REST client. The call is
 * asynchronous and both callbacks are empty, so the caller learns nothing about the outcome.
 */
package com.peltavio.vPresenterImplementor;

import android.support.annotation.NonNull;

import com.peltavio.api.ApiCalls;
import com.peltavio.util.AppUtils;
import com.peltavio.vPresenter.RegisterDeviceInfoPresenter;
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

public class RegisterDeviceInfoPresenterImplementor implements RegisterDeviceInfoPresenter {
    @Override
    public void registerDeviceInfo(@NonNull List<String> stringListDeviceData) {
        JSONObject json = new JSONObject();
        try {
            // Index order is fixed: 0 device id, 1 gcm id, 2 device type, 3 user id, 4 user type
            // id, 5 school id. A list shorter than six throws IndexOutOfBoundsException, which the
            // JSONException catch does not handle.
            json.put("deviceId", stringListDeviceData.get(0));
            json.put("gcmId", stringListDeviceData.get(1));
            json.put("deviceType", stringListDeviceData.get(2));
            json.put("userId", stringListDeviceData.get(3));
            json.put("userTypeId", stringListDeviceData.get(4));
            json.put("schoolId", stringListDeviceData.get(5));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = json.toString();
        Map<String, String> postItems = new HashMap<>();
        // A JSONObject's text is at least "{}", so this check passes and jsonData is always added.
        if (AppUtils.stringNotEmpty(jsonData)) {
            postItems.put("jsonData", jsonData);
        }
        try {
            // Errors while building or enqueuing the call are printed and swallowed; enqueue runs
            // the request off the calling thread.
            Call<ResponseBody> deviceRegisterInfoResponse = PeltavioRestClient.getInstance().getApiService().registerDeviceInfo(ApiCalls.getPostDataString(postItems));
            deviceRegisterInfoResponse.enqueue(new Callback<ResponseBody>() {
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
