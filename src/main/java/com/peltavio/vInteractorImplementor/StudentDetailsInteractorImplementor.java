/*
 * Fetches the student details of one school for offline attendance, using the shared REST client,
 * and reports the outcome to a StudentDetailsListener. A successful HTTP status passes the list
 * held inside the response wrapper to the success callback. A non-success status and a transport
 * failure both go to the same parameterless error callback, so the listener cannot tell the two
 * apart.
 */
package com.peltavio.vInteractorImplementor;

import android.support.annotation.NonNull;

import com.peltavio.vInteractors.StudentDetailsInteractor;
import com.peltavio.vListener.StudentDetailsListener;
import com.peltavio.vModel.StudentDetails;
import com.peltavio.vModel.StudentDetailsWrapper;
import com.peltavio.vServer.PeltavioRestClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentDetailsInteractorImplementor implements StudentDetailsInteractor {
    @Override
    public void getStudentDetails(@NonNull final StudentDetailsListener studentDetailsListener, String schoolId) {
        Call<StudentDetailsWrapper> call = PeltavioRestClient.getInstance().getApiService().getStudentDetailsForOfflineAttendance(schoolId);
        // enqueue returns at once; only one of the two callbacks below runs later with the
        // outcome.
        call.enqueue(new Callback<StudentDetailsWrapper>() {
            @Override
            public void onResponse(Call<StudentDetailsWrapper> call, @NonNull Response<StudentDetailsWrapper> response) {
                if (response.isSuccessful()) {
                    StudentDetailsWrapper studentDetails = response.body();
                    List<StudentDetails> studentDetailsList = studentDetails.getStudentDetailsArrayList();
                    studentDetailsListener.getStudentDetailsSuccess(studentDetailsList);
                } else {
                    studentDetailsListener.getStudentDetailsError();
                }
            }

            @Override
            public void onFailure(Call<StudentDetailsWrapper> call, Throwable t) {
                studentDetailsListener.getStudentDetailsError();
            }
        });
    }
}
