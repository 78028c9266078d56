/*
 * Fetches class, section and subject details through an interactor and stores them in the local
 * database for offline attendance. No view is involved: success replaces the stored rows, and
 * errors are ignored. The interactor is created fresh on each request with this object as the
 * listener. A new database adapter is built from the saved context on each success.
 */
package com.peltavio.vPresenterImplementor;

import android.content.Context;

import com.peltavio.database.PeltavioDataBaseAdapter;
import com.peltavio.vInteractorImplementor.ClassSectionSubjectInteractorImplementor;
import com.peltavio.vInteractors.ClassSectionSubjectDetailsInteractor;
import com.peltavio.vListener.ClassSectionSubjectDetailsListener;
import com.peltavio.vModel.ClassSectionSubjectDetails;
import com.peltavio.vPresenter.ClassSectionSubjectDetailsPresenter;

import java.util.List;

public class ClassSectionSubjectDetailsPresenterImplementor implements ClassSectionSubjectDetailsPresenter, ClassSectionSubjectDetailsListener {
    private ClassSectionSubjectDetailsInteractor classSectionSubjectDetailsInteractor;
    private PeltavioDataBaseAdapter mDataBaseAdapter;
    private Context mContext;

    public ClassSectionSubjectDetailsPresenterImplementor(android.content.Context context) {
        this.mContext = context;
    }

    @Override
    public void onSuccess(List<ClassSectionSubjectDetails> classSectionSubjectDetailsList) {
        // The adapter is built per callback from the constructor's context, so that context must
        // still be usable when the response arrives.
        mDataBaseAdapter = new PeltavioDataBaseAdapter(mContext);
        if (mDataBaseAdapter != null) {
            // Replace the offline copy of class/section/subject details
            mDataBaseAdapter.clearClassSubjectSectionAttendance();
            mDataBaseAdapter.insertSubjectClassSectionDetailsOfflineAttendance(classSectionSubjectDetailsList);
        }
    }

    @Override
    public void onError() {

    }

    @Override
    public void getClassSectionSubjectDetails(String instituteId, String userId, String currentAcademicYearId) {
        // A new interactor replaces the previous one on every call, and this presenter is the
        // listener that receives its result.
        classSectionSubjectDetailsInteractor = new ClassSectionSubjectInteractorImplementor();
        classSectionSubjectDetailsInteractor.getClassSectionSubjectDeatils(this, instituteId, userId, currentAcademicYearId);
    }

}
