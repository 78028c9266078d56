/*
 * Drives profile creation for a CreateMinifiedPersonView. It shows progress and hands the fields
 * to an interactor built from the context. When the interactor calls back, it hides progress and
 * reports either success or a fixed error message. The view reference is nullable and every method
 * here checks it. After onDestroy clears it, late callbacks are dropped and new requests return at
 * once.
 */
package com.peltavio.vPresenterImplementor;

import android.content.Context;
import android.support.annotation.Nullable;

import com.peltavio.myinterface.CreateMinifiedPersonView;
import com.peltavio.vInteractorImplementor.CreateMinifiedPersonInteractorImplementor;
import com.peltavio.vInteractors.CreateMinifiedPersonInteractor;
import com.peltavio.vListener.OnCreateMinifiedPersonListner;
import com.peltavio.vPresenter.CreateMinifiedPersonPresenter;

public class CreateMinifiedPersonPresenterImplementor implements CreateMinifiedPersonPresenter, OnCreateMinifiedPersonListner {
    @Nullable
    CreateMinifiedPersonView createMinifiedPersonView;
    Context context;
    CreateMinifiedPersonInteractor createMinifiedPersonInteractor;

    public CreateMinifiedPersonPresenterImplementor(Context context, CreateMinifiedPersonView createMinifiedPersonView) {
        this.createMinifiedPersonView = createMinifiedPersonView;
        this.context = context;
        createMinifiedPersonInteractor = new CreateMinifiedPersonInteractorImplementor(context);

    }

    /**
     * The error argument is never shown; the view always receives the fixed message below,
     * whatever the interactor reported.
     */
    @Override
    public void onError(String error) {
        if (null != createMinifiedPersonView) {
            createMinifiedPersonView.hideProgress();
            createMinifiedPersonView.showError("Looks like your school has not registered for this feature yet. Please contact your admin.");
        }
    }

    @Override
    public void onSuccess() {
        if (null != createMinifiedPersonView) {
            createMinifiedPersonView.hideProgress();
            createMinifiedPersonView.getCreateMinifiedPersonSuccess();
        }
    }

    @Override
    public void CreateMinifiedPersonProfile(String Username, String Password, String FirstName, String LastName, String FCMToken, String PersonType, String MobileNumber, int InstitutionId) {
        // With no view attached nothing is sent, so a presenter that has been destroyed starts no
        // new request.
        if (null == createMinifiedPersonView) {
            return;
        }
        String error = null;

        //we compute the error if not null throw the error to view
        if (null != error) {
            createMinifiedPersonView.showError(error);
        } else {
            //we deligate the call to our interactor
            createMinifiedPersonView.showProgress();
            // Passing this as the listener means onSuccess or onError above will hide the progress
            // shown just before.
            createMinifiedPersonInteractor.CreateMinifiedPersonProfile(Username, Password, FirstName, LastName, FCMToken, PersonType, MobileNumber, InstitutionId, this);
        }

    }

    //when the presenter is no longer needed we must nullify view to void activity leak
    @Override
    public void onDestroy() {
        createMinifiedPersonView = null;
    }
}
