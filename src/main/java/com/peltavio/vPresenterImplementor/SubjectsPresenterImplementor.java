package com.peltavio.vPresenterImplementor;

import com.peltavio.vInteractorImplementor.SubjectsInteractorImplementor;
import com.peltavio.vInteractors.SubjectInteractor;
import com.peltavio.vListener.SubjectsListener;
import com.peltavio.vModel.Subjects;
import com.peltavio.vPresenter.SubjectsPresenter;

import java.util.ArrayList;

/**
 * Requests subjects for a class section. Both the success list and errors are dropped, and nothing is
 * stored or shown.
 */
public class SubjectsPresenterImplementor implements SubjectsPresenter, SubjectsListener {
    private SubjectInteractor subjectInteractor;
    @Override
    public void getSubjects(String classSectionId) {
        subjectInteractor = new SubjectsInteractorImplementor();
        subjectInteractor.getSubjects(this,classSectionId);
    }

    @Override
    public void getSubjectsError() {

    }

    @Override
    public void getSubjectsSuccess(ArrayList<Subjects> serverResponse) {
    }
}
