/*
 * Asks the server for the absentee list of one class-section-subject, school, date and academic
 * year, then reports back to a listener without blocking. Retrofit's enqueue runs exactly one of
 * onResponse or onFailure. Only an HTTP success whose body is non-null and marked ok reaches
 * onSuccess with the list. Every other response, and any network failure, calls onError.
 */
package com.peltavio.vInteractorImplementor;

import android.support.annotation.NonNull;

import com.peltavio.vInteractors.AbsenteeInteractor;
import com.peltavio.vListener.AbsenteeListener;
import com.peltavio.vModel.AbsentWrapper;
import com.peltavio.vServer.PeltavioRestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AbsenteeInteractorImplementor implements AbsenteeInteractor {
    private AbsenteeListener absenteeListener;

    @Override
    public void getAbsenteeList(@NonNull AbsenteeListener absenteeListener,String classSectionSubjectId,String schoolId,String date, String academicYearId) {
        // The field is replaced on each call, but the callbacks below resolve absenteeListener to
        // the method parameter, so each request answers the listener that was passed with it.
        this.absenteeListener = absenteeListener;
        Call<AbsentWrapper> call = PeltavioRestClient.getInstance().getApiService().getAbsenteeList(classSectionSubjectId, schoolId, date, academicYearId);
        call.enqueue(new Callback<AbsentWrapper>() {
            @Override
            public void onResponse(Call<AbsentWrapper> call, @NonNull Response<AbsentWrapper> response) {
                if (response.isSuccessful()){
                    AbsentWrapper absentWrapper = response.body();
                    // The null check comes before isOk, so an empty success body goes to onError
                    // rather than throwing.
                    if (absentWrapper!=null && absentWrapper.isOk()){
                        absenteeListener.onSuccess(absentWrapper.getAbsenteeList());
                    } else {
                        absenteeListener.onError();
                    }
                } else {
                    absenteeListener.onError();
                }
            }

            @Override
            public void onFailure(Call<AbsentWrapper> call, Throwable t) {
                absenteeListener.onError();
            }
        });
    }
}
