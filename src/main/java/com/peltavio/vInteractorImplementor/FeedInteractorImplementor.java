/*
 * Fires the illusion feed request through the shared REST client and returns at once, since
 * enqueue runs it in the background; a reply body is closed unread and failures are dropped, so
 * the caller gets no result either way.
 */
package com.peltavio.vInteractorImplementor;

import com.peltavio.vInteractors.FeedInteractor;
import com.peltavio.vServer.PeltavioRestClient;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server to run its illusion feed job after a post; the reply is not used.
 */
public class FeedInteractorImplementor implements FeedInteractor {
    @Override
    public void executeIllusionFeed() {
        Call<ResponseBody> call = PeltavioRestClient.getInstance().getApiService().executeIllusionFeed();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Closing the body releases the connection even though nothing is read.
                if (response.body() != null)
                    response.body().close();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }
}
