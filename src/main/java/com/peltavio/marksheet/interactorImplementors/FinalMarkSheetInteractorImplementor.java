/*
 * Fetches a user's final mark sheet for a school and academic year in the background and reports
 * the result to a listener. The Retrofit call is enqueued, so the method returns before the
 * outcome is known. The callback then picks one listener method: onSuccess, onError for HTTP or
 * server-side failures, or onFailure when no usable reply came back.
 */
package com.peltavio.marksheet.interactorImplementors;

import com.peltavio.marksheet.interactors.FinalMarkSheetInteractor;
import com.peltavio.marksheet.listeners.OnFetchMarkSheetListener;
import com.peltavio.marksheet.models.response.intermediate.FinalMarkSheet;
import com.peltavio.marksheet.models.response.wrapper.MarksResponse;
import com.peltavio.vServer.ErrorHandler;
import com.peltavio.vServer.PeltavioRestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FinalMarkSheetInteractorImplementor implements FinalMarkSheetInteractor {


    @Override
    public void fetchMarkSheet(int userId, int schoolId, int currentAcademicYearId, final OnFetchMarkSheetListener listener) {

        Call<MarksResponse> call = PeltavioRestClient.getInstance().getApiService()
                .fetchMarkSheet(userId, schoolId, currentAcademicYearId);

        call.enqueue(new Callback<MarksResponse>() {
            @Override
            public void onResponse(Call<MarksResponse> call, Response<MarksResponse> response) {
                if (response.isSuccessful()) {

                    MarksResponse marksResponse = response.body();
                    if (marksResponse.isOk()) {

                        // Besides isOk, the status field must equal 1 for success; any other
                        // value, such as 0, is treated as an error and its message is forwarded.
                        if(marksResponse.getStatus() == 1) {

                            FinalMarkSheet finalMarkSheet = marksResponse.getFinalMarkSheet();

                            listener.onSuccess(finalMarkSheet);
                        } else {
                            listener.onError(marksResponse.getMessage());
                        }

                    } else {
                        listener.onError(marksResponse.getMessage());
                    }
                } else {
                    listener.onError("Error in fetching the list of marks.");
                }
            }

            @Override
            public void onFailure(Call<MarksResponse> call, Throwable t) {
                // Transport or parsing failures reach onFailure, a separate callback from the
                // onError used above.
                listener.onFailure(ErrorHandler.getErrorMessage(t));
            }
        });
    }
}
