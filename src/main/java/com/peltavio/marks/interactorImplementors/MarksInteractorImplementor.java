/*
 * Fetches marks data from the server in the background and reports each outcome through a
 * listener. Both methods build a Retrofit call from the shared PeltavioRestClient API service,
 * enqueue it and return at once, and the result arrives later in a callback. In each callback
 * branch exactly one listener method runs: success with the array from the body, or an error
 * message from one of three sources.
 */
package com.peltavio.marks.interactorImplementors;

import android.support.annotation.NonNull;

import com.peltavio.marks.interactors.MarksInteractor;
import com.peltavio.marks.listeners.OnFetchTestDetailsFinishedListener;
import com.peltavio.marks.listeners.OnFetchTestHeadsFinishedListener;
import com.peltavio.marks.models.response.testDetail.core.TestDetail;
import com.peltavio.marks.models.response.testDetail.wrapper.TestDetailResponse;
import com.peltavio.marks.models.response.testHead.core.TestHead;
import com.peltavio.marks.models.response.testHead.wrapper.TestHeadResponse;
import com.peltavio.vServer.ErrorHandler;
import com.peltavio.vServer.PeltavioRestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MarksInteractorImplementor implements MarksInteractor {


    @Override
    public void fetchTestHeadsBySchoolId(int schoolId, @NonNull final OnFetchTestHeadsFinishedListener listener) {

        Call<TestHeadResponse> call = PeltavioRestClient.getInstance().getApiService()
                .fetchTestHeadsBySchoolId(schoolId);

        // enqueue runs the request off the calling thread, so the listener is invoked after this
        // method has returned, not during it.
        call.enqueue(new Callback<TestHeadResponse>() {
            @Override
            public void onResponse(Call<TestHeadResponse> call, @NonNull Response<TestHeadResponse> response) {
                // isSuccessful is true only for HTTP codes 200 to 299; a 404 or a 500 falls
                // through to the fixed message below.
                if (response.isSuccessful()) {

                    TestHeadResponse testHeadResponse = response.body();
                    // A 2xx reply can still carry a server-side failure, reported by the wrapper's
                    // isOk flag; its message is then passed on unchanged.
                    if (testHeadResponse.isOk()) {

                        TestHead[] testHeads = testHeadResponse.getTestHeads();

                        listener.onFetchTestHeadsSuccess(testHeads);
                    } else {
                        listener.onFetchTestHeadsError(testHeadResponse.getMessage());
                    }
                } else {
                    listener.onFetchTestHeadsError("Error in fetching the list of test heads.");
                }
            }

            @Override
            public void onFailure(Call<TestHeadResponse> call, Throwable t) {
                // onFailure covers cases with no usable HTTP reply, such as a network error or a
                // body that cannot be parsed; ErrorHandler turns the Throwable into text.
                listener.onFetchTestHeadsError(ErrorHandler.getErrorMessage(t));
            }
        });
    }

    @Override
    public void fetchTestDetailsByTestHeadId(int testHeadId, @NonNull final OnFetchTestDetailsFinishedListener listener) {

        Call<TestDetailResponse> call = PeltavioRestClient.getInstance().getApiService()
                .fetchTestDetailsByTestHeadId(testHeadId);

        call.enqueue(new Callback<TestDetailResponse>() {
            @Override
            public void onResponse(Call<TestDetailResponse> call, @NonNull Response<TestDetailResponse> response) {
                // Same three-way split as the test head fetch: HTTP failure, server-flagged
                // failure, then success.
                if (response.isSuccessful()) {

                    TestDetailResponse testDetailResponse = response.body();
                    if (testDetailResponse.isOk()) {

                        TestDetail[] testDetails = testDetailResponse.getTestDetails();

                        listener.onFetchTestDetailsSuccess(testDetails);
                    } else {
                        listener.onFetchTestDetailsError(testDetailResponse.getMessage());
                    }
                } else {
                    listener.onFetchTestDetailsError("Error in fetching the list of test details.");
                }
            }

            @Override
            public void onFailure(Call<TestDetailResponse> call, Throwable t) {
                listener.onFetchTestDetailsError(ErrorHandler.getErrorMessage(t));
            }
        });
    }
}
