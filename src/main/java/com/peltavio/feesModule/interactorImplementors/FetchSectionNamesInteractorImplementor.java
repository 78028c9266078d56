/*
 * Loads the section names of one class for a school and academic year and gives the list to a
 * FetchSectionNamesListener. It takes the same ids as the class-name fetch plus a classId.
 * fetchSectionNames enqueues the request and returns. Success needs both a 2xx status and the
 * body's ok flag, and only the section details list is passed on.
 */
package com.peltavio.feesModule.interactorImplementors;

import com.peltavio.feesModule.interactors.FetchSectionNamesInteractor;
import com.peltavio.feesModule.listeners.FetchSectionNamesListener;
import com.peltavio.feesModule.models.SectionName.response.wrapper.FetchSectionNamesResponse;
import com.peltavio.feesModule.server.PayFeesClient;
import com.peltavio.vServer.ErrorHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FetchSectionNamesInteractorImplementor implements FetchSectionNamesInteractor {
    @Override
    public void fetchSectionNames(int userId, int schoolId, int currentAcademicYearId, int classId, final FetchSectionNamesListener fetchSectionNamesListener) {
        // classId goes last, after the user, school and academic year ids, in the order
        // fetchSectionNames receives them.
        Call<FetchSectionNamesResponse> call = PayFeesClient.getInstance().getPayFeesService().fetchSectionNames(userId, schoolId, currentAcademicYearId, classId);
        call.enqueue(new Callback<FetchSectionNamesResponse>() {
            @Override
            public void onResponse(Call<FetchSectionNamesResponse> call, Response<FetchSectionNamesResponse> response) {
                if(response.isSuccessful()) {
                    // A false ok flag on a 2xx reply and a non-2xx status both end in the same
                    // fixed text.
                    if(response.body().isOk()) {
                        fetchSectionNamesListener.onSectionNamesFetchSuccess(response.body().getSectionNamesResponseDetails());
                    } else {
                        fetchSectionNamesListener.onSectionNamesFetchError("Error fetching Sections");
                    }
                } else {
                    fetchSectionNamesListener.onSectionNamesFetchError("Error fetching Sections");
                }
            }

            @Override
            public void onFailure(Call<FetchSectionNamesResponse> call, Throwable t) {
                // Transport and parsing failures report ErrorHandler's message for the throwable.
                fetchSectionNamesListener.onSectionNamesFetchError(ErrorHandler.getErrorMessage(t));
            }
        });
    }
}
