/*
 * Fetches due fee details for a school, month, template and academic year and hands the whole
 * response to a StudentFeeDetailsListener. The call is enqueued, so fetchStudentFeeDetails returns
 * before the answer comes back. The callback then calls either the success or the error method
 * once.
 */
package com.peltavio.feesModule.interactorImplementors;

import com.peltavio.feesModule.interactors.StudentFeeDetailsInteractor;
import com.peltavio.feesModule.listeners.StudentFeeDetailsListener;
import com.peltavio.feesModule.models.StudentDueFeeDetails.response.wrapper.StudentDueFeeDetailsResponse;
import com.peltavio.feesModule.server.PayFeesClient;
import com.peltavio.vServer.ErrorHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentFeeDetailsInteractorImplementor implements StudentFeeDetailsInteractor {

    @Override
    public void fetchStudentFeeDetails(long userId, long schoolId, int monthId, long templateId, long academicYearId, final StudentFeeDetailsListener listener) {
        // monthId comes before templateId here, whereas the call in
        // FeeDetailsInteractorImplementor takes templateId first; each follows its own method's
        // parameter order, so swapping them silently sends wrong ids.
        Call<StudentDueFeeDetailsResponse> call = PayFeesClient.getInstance().getPayFeesService().fetchStudentFeeDetails(userId, schoolId, monthId,templateId,academicYearId);
        call.enqueue(new Callback<StudentDueFeeDetailsResponse>() {
            @Override
            public void onResponse(Call<StudentDueFeeDetailsResponse> call, Response<StudentDueFeeDetailsResponse> response) {
                // Success is judged by the HTTP status only; the body is passed on unchecked, and
                // a non-2xx reply gets a fixed retry message.
                if(response.isSuccessful()){
                    listener.onStudentFeeDetailsFetchSuccess(response.body());
                }
                else {
                    listener.onStudentFeeDetailsFetchError("Error fetching details. Please try after sometime.");
                }
            }

            @Override
            public void onFailure(Call<StudentDueFeeDetailsResponse> call, Throwable t) {
                listener.onStudentFeeDetailsFetchError(ErrorHandler.getErrorMessage(t));
            }
        });
    }
}
