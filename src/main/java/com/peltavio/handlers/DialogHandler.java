package com.peltavio.handlers;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * Builds the progress and message dialogs the screens show.
 */
public class DialogHandler {
    private static DialogHandler instance;

    private DialogHandler() {
    }

    public static DialogHandler getInstance() {
        if (instance == null)
            instance = new DialogHandler();

        return instance;
    }

    /**
     * An indeterminate progress dialog, not shown yet.
     */
    public Dialog createProgress(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please wait...");
        return progressDialog;
    }

    /**
     * Shows the message under the title with an OK button that closes it.
     */
    public void show(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
