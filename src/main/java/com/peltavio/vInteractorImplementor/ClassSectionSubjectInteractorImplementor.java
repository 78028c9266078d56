/*
 * Fetches the class, section and subject details used for offline attendance, for one school, user
 * and academic year, and passes the list from the response wrapper to the listener. Any 2xx
 * response is treated as success, with no ok-flag check like the one the absentee request makes.
 * HTTP error codes and network failures both call onError.
 */
package com.peltavio.vInteractorImplementor;

import android.support.annotation.NonNull;

import com.peltavio.vInteractors.ClassSectionSubjectDetailsInteractor;
import com.peltavio.vListener.ClassSectionSubjectDetailsListener;
import com.peltavio.vModel.ClassSectionSubjectDetails;
import com.peltavio.vModel.ClassSectionSubjectDetailsWrapper;
import com.peltavio.vServer.PeltavioRestClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassSectionSubjectInteractorImplementor implements ClassSectionSubjectDetailsInteractor {

    @Override
    public void getClassSectionSubjectDeatils(@NonNull ClassSectionSubjectDetailsListener classSectionSubjectDetailsListener, String schoolId, String userId,String currentAcademicYearId) {

        // The call is queued and the method returns at once; the listener is invoked later from a
        // Retrofit callback.
        Call<ClassSectionSubjectDetailsWrapper> call = PeltavioRestClient.getInstance().getApiService().getClassSectionSubjectDetailsForOfflineAttendance(schoolId,userId,currentAcademicYearId);
        call.enqueue(new Callback<ClassSectionSubjectDetailsWrapper>() {
            @Override
            public void onResponse(Call<ClassSectionSubjectDetailsWrapper> call, @NonNull Response<ClassSectionSubjectDetailsWrapper> response) {
                if (response.isSuccessful()){
                    ClassSectionSubjectDetailsWrapper classSectionSubjectDetailsWrapper =response.body();
                    // The list is forwarded exactly as the wrapper holds it, so an empty list
                    // still goes to onSuccess.
                    List<ClassSectionSubjectDetails> classSectionSubjectDetailsList=classSectionSubjectDetailsWrapper.getClassSectionSubjectDetailsList();
                    classSectionSubjectDetailsListener.onSuccess(classSectionSubjectDetailsList);
                } else {
                    classSectionSubjectDetailsListener.onError();
                }
            }

            @Override
            public void onFailure(Call<ClassSectionSubjectDetailsWrapper> call, Throwable t) {
                classSectionSubjectDetailsListener.onError();
            }
        });

    }
}
