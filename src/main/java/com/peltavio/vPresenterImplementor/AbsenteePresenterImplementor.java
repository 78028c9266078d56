/*
 * Connects an AbsenteeView to an absentee interactor. getAbsentee forwards the query with this
 * object as the listener, and the interactor's callbacks come back here to become view calls. A
 * null or empty result reaches the view as an error, the same as a failed request.
 */
package com.peltavio.vPresenterImplementor;

import android.support.annotation.Nullable;

import com.peltavio.myinterface.AbsenteeView;
import com.peltavio.vInteractorImplementor.AbsenteeInteractorImplementor;
import com.peltavio.vInteractors.AbsenteeInteractor;
import com.peltavio.vListener.AbsenteeListener;
import com.peltavio.vModel.AbsenteeCore;
import com.peltavio.vPresenter.AbsenteePresenter;

import java.util.List;

public class AbsenteePresenterImplementor implements AbsenteePresenter,AbsenteeListener {
    private AbsenteeView absenteeView;
    private AbsenteeInteractor absenteeInteractor;
    public AbsenteePresenterImplementor(AbsenteeView absenteeView) {
        this.absenteeView = absenteeView;
        // Each presenter builds its own interactor in the constructor, and the view reference is
        // never cleared afterwards.
        absenteeInteractor = new AbsenteeInteractorImplementor();
    }

    @Override
    public void onSuccess(@Nullable List<AbsenteeCore> absenteeCoreList) {
        // Example: an empty list has size 0 and takes the else branch, so the view never gets
        // onSuccess with zero rows.
        if (absenteeCoreList!= null && absenteeCoreList.size() > 0){
            absenteeView.onSuccess(absenteeCoreList);
        }else {
            absenteeView.onError();
        }
    }

    @Override
    public void onError() {
        absenteeView.onError();
    }

    @Override
    public void getAbsentee(String classSectionSubjectId,String instituteId,String date, String academicYearId) {
        absenteeInteractor.getAbsenteeList(this,classSectionSubjectId,instituteId,date, academicYearId);
    }
}
