/*
 * Requests the subject list for a class section through the shared REST client's API service and
 * sends the queued response to a SubjectsListener. A successful HTTP status delivers the response
 * body as the list. Any other status, and any transport failure, calls the parameterless error
 * callback, so no error detail reaches the listener.
 */
package com.peltavio.vInteractorImplementor;

import android.support.annotation.NonNull;

import com.peltavio.vInteractors.SubjectInteractor;
import com.peltavio.vListener.SubjectsListener;
import com.peltavio.vModel.Subjects;
import com.peltavio.vServer.PeltavioRestClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the subjects for one class section id and hands the list to the listener
 * unchanged.
 */
public class SubjectsInteractorImplementor implements SubjectInteractor {
    @Override
    public void getSubjects(@NonNull final SubjectsListener subjectsListener, String classSectionId) {
        Call<ArrayList<Subjects>> call = PeltavioRestClient.getInstance().getApiService().getSubjects(classSectionId);
        // The call is asynchronous, so getSubjects returns before either listener method fires.
        call.enqueue(new Callback<ArrayList<Subjects>>() {
            @Override
            public void onResponse(Call<ArrayList<Subjects>> call, @NonNull Response<ArrayList<Subjects>> response) {
                if (response.isSuccessful()) {
                    ArrayList<Subjects> subjectList = response.body();
                    subjectsListener.getSubjectsSuccess(subjectList);
                } else {
                    subjectsListener.getSubjectsError();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Subjects>> call, Throwable t) {
                subjectsListener.getSubjectsError();
            }
        });
    }
}
