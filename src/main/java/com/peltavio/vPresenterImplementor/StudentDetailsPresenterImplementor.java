/*
 * Requests student details for an institute through an interactor and, on success, writes them
 * into the local offline tables. Errors are ignored and no view is told. The interactor is created
 * anew for each request, and each success builds a fresh database adapter from the stored context.
 */
package com.peltavio.vPresenterImplementor;

import android.content.Context;
import android.support.annotation.Nullable;

import com.peltavio.database.PeltavioDataBaseAdapter;
import com.peltavio.vInteractorImplementor.StudentDetailsInteractorImplementor;
import com.peltavio.vInteractors.StudentDetailsInteractor;
import com.peltavio.vListener.StudentDetailsListener;
import com.peltavio.vModel.StudentDetails;
import com.peltavio.vPresenter.StudentDetailsPresenter;

import java.util.List;

public class StudentDetailsPresenterImplementor implements StudentDetailsPresenter, StudentDetailsListener {
    Context mContext;
    private StudentDetailsInteractor studentDetailsInteractor;
    @Nullable
    private PeltavioDataBaseAdapter mDataBaseAdapter = null;

    public StudentDetailsPresenterImplementor(Context context) {
        mContext = context;
    }

    @Override
    public void getStudentDetailsError() {
    }

    @Override
    public void getStudentDetailsSuccess(List<StudentDetails> serverResponse) {
        // The constructor's context must still be valid when the response arrives, because the
        // adapter is created here from it.
        mDataBaseAdapter = new PeltavioDataBaseAdapter(mContext);
        if (mDataBaseAdapter != null) {
                // Student rows are always replaced. The attendance register is rebuilt from the
                // same response only when hasNoPendingAttendance returns true.
                mDataBaseAdapter.clearStudentDetailsOfflineAttendance();
                mDataBaseAdapter.insertStudentDetailsOfflineAttendance(serverResponse);
                // The check runs after the student rows are replaced. Example: with pending
                // attendance present, the student table already holds the new response while the
                // register keeps its earlier rows.
                boolean noPendingAttendance = mDataBaseAdapter.hasNoPendingAttendance();
                if (noPendingAttendance) {
                    mDataBaseAdapter.clearAttendanceRegister();
                    mDataBaseAdapter.insertAttendanceRegister(serverResponse);
                }
        }
    }

    @Override
    public void getStudentDetails(String instituteId) {
        // A fresh interactor is made per call, with this presenter as the listener for its success
        // or error.
        studentDetailsInteractor = new StudentDetailsInteractorImplementor();
        studentDetailsInteractor.getStudentDetails(this, instituteId);
    }
}
