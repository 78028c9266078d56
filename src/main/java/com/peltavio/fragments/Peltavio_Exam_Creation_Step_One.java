/*
 * Shows the first page of an exam creation form and replaces the activity's action bar with a
 * custom bar that holds a title and next/previous arrows. onCreateView inflates the layout and
 * binds the views. onActivityCreated locks the navigation drawer, traps the back key and wires the
 * two checkbox-style toggles. onCreateOptionsMenu installs the custom bar. The next arrow hands
 * control to the activity's second step, while the previous arrow asks for confirmation before
 * going home. The two toggle flags are the only form state changed by clicks, and
 * discardCustomActionBar undoes the bar and drawer changes.
 */
package com.peltavio.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.customview.OnDateSetOnView;
import com.peltavio.util.AppUtils;

public class Peltavio_Exam_Creation_Step_One extends AppBaseFragment {

    private EditText testTitleET, testTypeET, overAllWeightageET, descET;
    private Spinner classSpinner, sectionSpinner, subjectSpinner;
    private TextView chapterSelectorTV, publishDateTV, titleTV, questionConfidTV, mutipleAttemptTV;
    private ImageView nextIV, prevIV;
    private boolean isQuestionConfidencial = false;
    private boolean isMutilAttempt = false;
    private LayoutInflater mInflater;
    private View rootView;

    private static final String TAG = Peltavio_Exam_Creation_Step_One.class.getCanonicalName();

    private String[] chapterID;
    @NonNull
    private String class_id = "";
    @NonNull
    private String class_section_id = "";
    @NonNull
    private String subject_id = "";
    @Nullable
    private ActionBar customActionBar;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters declared on the layout's root element are
        // not applied. initViews reads rootView, so it must run after this assignment.
        rootView = inflater.inflate(R.layout.peltavio_exam_creation_step_one, null, false);
        initViews();
        return rootView;
    }

    @Override
    protected void initViews() {
        if (rootView != null) {
            testTitleET = (EditText) rootView.findViewById(R.id.testTitleET);
            testTypeET = (EditText) rootView.findViewById(R.id.testTypeET);
            overAllWeightageET = (EditText) rootView.findViewById(R.id.overAllWeightageET);
            descET = (EditText) rootView.findViewById(R.id.descET);
            subjectSpinner = (Spinner) rootView.findViewById(R.id.subjectSpinner);
            sectionSpinner = (Spinner) rootView.findViewById(R.id.sectionSpinner);
            classSpinner = (Spinner) rootView.findViewById(R.id.classSpinner);
            chapterSelectorTV = (TextView) rootView.findViewById(R.id.chapterSelectorTV);
            publishDateTV = (TextView) rootView.findViewById(R.id.publishDateTV);
            questionConfidTV = (TextView) rootView.findViewById(R.id.questionConfidTV);
            // The flag and its drawable are reset to the unchecked state together each time the
            // views are bound, so the icon starts in step with the flag; the multiple-attempt
            // toggle below gets the same reset.
            isQuestionConfidencial = false;
            questionConfidTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checkmark_green_off, 0);
            mutipleAttemptTV = (TextView) rootView.findViewById(R.id.mutipleAttemptTV);
            isMutilAttempt = false;
            mutipleAttemptTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checkmark_green_off, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the framework does not invoke onCreateOptionsMenu for this fragment,
        // and setCustomActionBar would never be reached.
        setHasOptionsMenu(true);
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreateOptionsMenu(@Nullable Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing removes every item already in the menu, so the bar shows only the custom view
        // installed next and no menu actions.
        if (menu != null) {
            menu.clear();
        }
        setCustomActionBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        return super.onOptionsItemSelected(item);
    }

    /*This method is show moving to another Step in Exam Creation*/
    private void setCustomActionBar() {
        customActionBar = mMainActivity.getSupportActionBar();
        customActionBar.setDisplayHomeAsUpEnabled(false);
        customActionBar.setDisplayShowHomeEnabled(false);
        customActionBar.setDisplayShowTitleEnabled(false);
        // setDisplayOptions with a single flag replaces all current options, which leaves only the
        // custom view visible. The three calls above switch off the same parts one by one.
        customActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mInflater = (LayoutInflater.from(mMainActivity));
        View customViewActioBar = mInflater.inflate(R.layout.peltavio_dc_next_prev_action_bar, null, false);
        // Full width, content height and centre gravity centre the custom view across the bar.
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        customViewActioBar.setLayoutParams(layoutParams);
        customActionBar.setCustomView(customViewActioBar);
        titleTV = (TextView) customViewActioBar.findViewById(R.id.titleTV);
        titleTV.setText("Create Exam");
        nextIV = (ImageView) customViewActioBar.findViewById(R.id.nextIV);
        prevIV = (ImageView) customViewActioBar.findViewById(R.id.prevIV);
        // Next hides the keyboard and then switches to step two. It does not call
        // discardCustomActionBar, so the custom bar is left in place.
        nextIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard(rootView);
                mMainActivity.show_Peltavio_Exam_Creation_Step_Two();
            }
        });

        // Previous does not navigate directly. It opens the confirmation dialog, and only that
        // dialog's cancel button leaves the form.
        prevIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard(rootView);
                cancelDialogShow();

            }
        });
    }

    /*remove an element from Actionbar*/
    public void discardCustomActionBar() {
        // Acts only after setCustomActionBar has run. Restoring home and title without
        // DISPLAY_SHOW_CUSTOM hides the custom view, and the drawer locked in onActivityCreated is
        // unlocked again.
        if (customActionBar != null) {
            customActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
            mMainActivity.setNavigationDrawerMode(true);
            System.out.println("****Custom Action Bar Step One Removed");
        }
    }

    /*call on cancel button click to show Dialog for redirection of Exam Creation*/
    private void cancelDialogShow() {
        final Dialog dialog = new Dialog(mMainActivity);
        // requestFeature must come before setContentView, because a window rejects feature
        // requests once content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog_layout);
        dialog.setCancelable(true);
        TextView messageTV = (TextView) dialog.findViewById(R.id.messageTV);
        messageTV.setText(mMainActivity.getString(R.string.exam_create_alert));
        TextView cancelBtn = (TextView) dialog.findViewById(R.id.cancelBtn);
        cancelBtn.setText(mMainActivity.getString(R.string.later));
        // The cancel button, labelled from R.string.later, closes the dialog, restores the normal
        // action bar and drawer, and only then shows the home screen.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                discardCustomActionBar();
                mMainActivity.showHomeScreen();
            }
        });
        TextView confirmButton = (TextView) dialog.findViewById(R.id.confirmButton);
        confirmButton.setText(mMainActivity.getString(R.string.now));
        // The confirm button only dismisses the dialog, which leaves the user on the form with all
        // entered values and toggles kept.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Sizing is applied after setContentView so that the window wraps the inflated layout.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    /*Performs operation once the View is created*/
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The drawer stays locked while this step is shown, and discardCustomActionBar re-enables
        // it.
        mMainActivity.setNavigationDrawerMode(false);
        // Key events reach only a focused view, so the root is made focusable and given focus for
        // its OnKeyListener to receive the back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true for every back key event, press and release alike, consumes it,
                // so the hardware back key does not leave the form while the root has focus. Other
                // keys pass through.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        populateViews();
    }

    /*Sets data to the views*/
    @Override
    protected void populateViews() {
        super.populateViews();
        // Listeners are attached only when a root view exists, because the toggles were bound from
        // it in initViews.
        if (rootView != null) {
            new OnDateSetOnView(mMainActivity, publishDateTV);
            // Each tap flips the flag and swaps the drawable. For example, false becomes true and
            // checkmark_green_on is shown, and the next tap returns to false with
            // checkmark_green_off. mutipleAttemptTV below works the same way with isMutilAttempt.
            questionConfidTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isQuestionConfidencial) {
                        isQuestionConfidencial = false;
                        questionConfidTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checkmark_green_off, 0);
                    } else {
                        isQuestionConfidencial = true;
                        questionConfidTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checkmark_green_on, 0);
                    }
                }
            });
            mutipleAttemptTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isMutilAttempt) {
                        isMutilAttempt = false;
                        mutipleAttemptTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checkmark_green_off, 0);
                    } else {
                        isMutilAttempt = true;
                        mutipleAttemptTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checkmark_green_on, 0);
                    }
                }
            });
        }
    }

    /*Validates the exam form inputs*/
    private void createExam() {
        if (mMainActivity.isNetWorkAvailble()) {
            if (!AppUtils.stringNotEmpty(testTitleET.getText().toString().trim())) {
                mMainActivity.alertShort("Enter title");
            } else if (!AppUtils.stringNotEmpty(testTypeET.getText().toString().trim())) {
                mMainActivity.alertShort("Enter type");
            } else if (!AppUtils.stringNotEmpty(overAllWeightageET.getText().toString().trim())) {
                mMainActivity.alertShort("Enter weight");
            } else if (!AppUtils.stringNotEmpty(class_id)) {
                mMainActivity.alertShort("Select class");
            } else if (!AppUtils.stringNotEmpty(class_section_id)) {
                mMainActivity.alertShort("Select section");
            } else if (!AppUtils.stringNotEmpty(subject_id)) {
                mMainActivity.alertShort("Select subject");
            } else if (!AppUtils.stringNotEmpty(publishDateTV.getText().toString().trim())) {
                mMainActivity.alertShort("Select publish date");
            } else {
                mMainActivity.alertShort("Work in progress");
            }
        } else {
            mMainActivity.alertShort(mMainActivity.getString(R.string.no_internet));
        }
    }

    /*Call for removing the Fragment From Activity*/
    @Override
    protected void removeCurrentFragment() {
        // Posting to the main looper lets this be called from any thread. Calling the activity's
        // onBackPressed directly bypasses the root view's key listener, which only sees key
        // events.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                hideKeyBoard(rootView);
                mMainActivity.onBackPressed();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hiding the keyboard here keeps it from staying open once the form is no longer visible.
        hideKeyBoard(rootView);
        System.out.println(TAG + " OnStop ");
    }
}
