/*
 * Fetches the list of periods for one school and academic year. The response is a bare list with
 * no wrapper or ok flag, so any 2xx response passes response.body() straight to getPeriodSuccess.
 * Non-2xx responses and network failures both call getPeriodError.
 */
package com.peltavio.vInteractorImplementor;

import android.support.annotation.NonNull;

import com.peltavio.vInteractors.PeriodInteractor;
import com.peltavio.vListener.PeriodListener;
import com.peltavio.vModel.Period;
import com.peltavio.vServer.PeltavioRestClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PeriodInteractorImplementor implements PeriodInteractor {
    @Override
    public void getPeriods(@NonNull PeriodListener periodListener,String schoolId,String currentAcademicYearId) {

        // The call is queued and the method returns at once; the listener is called later from a
        // Retrofit callback.
        Call<List<Period>> call = PeltavioRestClient.getInstance().getApiService().getPeriods(schoolId,currentAcademicYearId);
        call.enqueue(new Callback<List<Period>>() {
            @Override
            public void onResponse(Call<List<Period>> call, @NonNull Response<List<Period>> response) {
                if (response.isSuccessful()){
                    List<Period> periodList = response.body();
                    periodListener.getPeriodSuccess(periodList);
                } else {
                    periodListener.getPeriodError();
                }
            }

            @Override
            public void onFailure(Call<List<Period>> call, Throwable t) {
                periodListener.getPeriodError();
            }
        });
    }
}
