/*
 * updateAppRequired passes this object to the interactor as its listener, so the answer comes back
 * through updateAppRequiredSuccess or updateAppRequiredError. On success a dialog is built on the
 * activity held since construction, and its Update button leads to openStorePage. Each presenter
 * creates its own interactor.
 */
package com.peltavio.vPresenterImplementor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.peltavio.vInteractorImplementor.UpdateRequiredInteractorImplementor;
import com.peltavio.vInteractors.UpdateRequiredInteractor;
import com.peltavio.vListener.OnUpdateAppRequiredFinishedListener;
import com.peltavio.vModel.UpdateAppResponse;
import com.peltavio.vPresenter.UpdateRequiredPresenter;

/**
 * Asks the server whether this version must be updated and, when it says so, prompts the user to
 * open the app's store page. A prompt the server marks as not cancelable has no "Later" button.
 */
public class UpdateRequiredPresenterImplementor implements UpdateRequiredPresenter, OnUpdateAppRequiredFinishedListener {
    private final Activity activity;
    private final UpdateRequiredInteractor updateRequiredInteractor;

    public UpdateRequiredPresenterImplementor(Activity activity) {
        this.activity = activity;
        this.updateRequiredInteractor = new UpdateRequiredInteractorImplementor();
    }

    @Override
    public void updateAppRequired() {
        updateRequiredInteractor.updateAppRequired(this);
    }

    @Override
    public void updateAppRequiredSuccess(UpdateAppResponse updateAppResponse) {
        // Stops when no update is due, and also when the activity is finishing, since showing a
        // dialog on a closing activity can fail for lack of a valid window.
        if (!updateAppResponse.shouldShowUpdate() || activity.isFinishing())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Update available")
                .setMessage("A new version of the app is available. Please update to continue.")
                .setCancelable(updateAppResponse.isCancelable())
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openStorePage();
                    }
                });
        // With a null listener, Later only dismisses the dialog. The button is added only for a
        // cancelable prompt, so a forced prompt offers Update alone and, because of
        // setCancelable(false), ignores the back key.
        if (updateAppResponse.isCancelable())
            builder.setNegativeButton("Later", null);
        builder.show();
    }

    /**
     * A failed check is dropped: no dialog appears and the screen goes on as before.
     */
    @Override
    public void updateAppRequiredError() {
    }

    private void openStorePage() {
        String packageName = activity.getPackageName();
        try {
            // The market: scheme opens the store app. If no activity handles it, the catch opens
            // the same listing by its web address, keyed by this app's package name.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
