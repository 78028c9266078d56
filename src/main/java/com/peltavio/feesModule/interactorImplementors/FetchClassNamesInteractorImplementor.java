/*
 * Loads the class names for a school and academic year and passes the list of details, not the
 * whole response, to a FetchClassNamesListener. fetchClassNames enqueues the call and returns. The
 * callback reports success only when the HTTP status is 2xx and the body's ok flag is set.
 */
package com.peltavio.feesModule.interactorImplementors;

import com.peltavio.feesModule.interactors.FetchClassNamesInteractor;
import com.peltavio.feesModule.listeners.FetchClassNamesListener;
import com.peltavio.feesModule.models.ClassName.response.wrapper.FetchClassNamesResponse;
import com.peltavio.feesModule.server.PayFeesClient;
import com.peltavio.vServer.ErrorHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FetchClassNamesInteractorImplementor implements FetchClassNamesInteractor {
    @Override
    public void fetchClassNames(int userId, int schoolId, int currentAcademicYearId, final FetchClassNamesListener fetchClassNamesListener) {
        // The service receives the user, school and current academic year ids in that order.
        Call<FetchClassNamesResponse> call = PayFeesClient.getInstance().getPayFeesService().fetchClassNames(userId, schoolId, currentAcademicYearId);
        call.enqueue(new Callback<FetchClassNamesResponse>() {
            @Override
            public void onResponse(Call<FetchClassNamesResponse> call, Response<FetchClassNamesResponse> response) {
                if(response.isSuccessful()) {
                    // A 2xx reply whose flag is false gets the same text as a non-2xx reply, so
                    // the listener sees one message for both cases.
                    if(response.body().isOk()) {
                        // Only the list from getClassNamesResponseDetails is handed on; the other
                        // fields of the response stay here.
                        fetchClassNamesListener.onClassNamesFetchSuccess(response.body().getClassNamesResponseDetails());
                    } else {
                        fetchClassNamesListener.onClassNamesFetchError("Error fetching Classes");
                    }
                } else {
                    fetchClassNamesListener.onClassNamesFetchError("Error fetching Classes");
                }
            }

            @Override
            public void onFailure(Call<FetchClassNamesResponse> call, Throwable t) {
                // Network and parsing failures get their text from ErrorHandler.
                fetchClassNamesListener.onClassNamesFetchError(ErrorHandler.getErrorMessage(t));
            }
        });
    }
}
