package com.peltavio.api;

import android.support.annotation.NonNull;

import com.peltavio.vServer.ApiConstant;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Blocking HTTP calls shared by the handlers: a GET and a form-urlencoded POST that return the
 * response body, or "" when the server answers with an error status. Call them off the main
 * thread.
 */
public final class ApiCalls {

    /**
     * One client for every legacy call, so connections are pooled.
     */
    static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(ApiConstant.CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
            .readTimeout(ApiConstant.READ_TIMEOUT, TimeUnit.MILLISECONDS)
            .build();

    private ApiCalls() {
    }

    public static String getJsonFromUrl(String mUrl) throws IOException {
        return bodyOf(new Request.Builder().url(mUrl).get().build());
    }

    public static String getFeedUploadResponse(String mUrl, Map<String, String> mPostItems) throws IOException {
        return bodyOf(new Request.Builder().url(mUrl).post(formBody(mPostItems)).build());
    }

    /**
     * Joins the map as key=value pairs separated by "&", both sides url-encoded, for example
     * {jsonData={"a":1}} gives jsonData=%7B%22a%22%3A1%7D.
     */
    @NonNull
    public static String getPostDataString(@NonNull Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (result.length() > 0)
                result.append("&");
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }

    /**
     * Null values are left out of the form.
     */
    @NonNull
    static FormBody formBody(Map<String, String> mPostItems) {
        FormBody.Builder builder = new FormBody.Builder();
        if (mPostItems != null) {
            for (Map.Entry<String, String> entry : mPostItems.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null)
                    builder.add(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    private static String bodyOf(Request request) throws IOException {
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null)
                return "";
            return response.body().string();
        }
    }
}
