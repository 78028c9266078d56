/*
 * Builds the exam-settings screen, where each option row is a TextView that toggles a boolean
 * field and swaps its checkmark between the on and off drawables. Some rows also show or hide a
 * related input: an EditText, or the table row holding the start and end dates. onCreateView
 * inflates the layout and initViews sets each row's starting look. onActivityCreated disables the
 * drawer, swallows the back key and calls populateViews to attach the toggle listeners. The
 * options-menu callback installs a custom action bar whose next and previous images open confirm
 * and cancel dialogs. onStop removes that bar and onStart puts it back on a later start.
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.customview.OnDateSetOnView;

/**
 * {@link Peltavio_Exam_Creation_Step_Two} Class
 * {@link Peltavio_Exam_Creation_Step_Two} is the second step for the user
 * in exam creation
 */


public class Peltavio_Exam_Creation_Step_Two extends AppBaseFragment {
    /**
     * Used only as a prefix for the console message printed in onStop.
     */
    private static final String TAG = Peltavio_Exam_Creation_Step_Two.class
            .getCanonicalName();
    /**
     * Root of the inflated layout. Set in onCreateView and read by initViews, populateViews, the
     * key listener and every hideKeyBoard call.
     */
    private View rootView;


    /**
     * Option rows whose right-hand compound drawable shows the on/off state, plus titleTV, which
     * belongs to the custom action bar rather than to rootView.
     */
    private TextView editScoreTV, negativeMarkingTV, negativeMarkingForAllTV,
            correctAnswetAfterTestTV, correctAnswetAfterQuestionTV,
            testAttemptTV, timeTestBoundTV,
            shuffleQuestionTV, oldQuestionTV, gradesTV, questionHintTV,
            questionCompulsoryTV, titleTV;
    /**
     * Start and end date fields, both inside timeSelectorTR. They are only visible while the test
     * cannot be attempted at any time.
     */
    private TextView startDateTV, endDateTV;
    /**
     * Inputs hidden in initViews and revealed by updateViews when their owning option is switched
     * on.
     */
    private EditText editScoreET, percentDeductionET, timeDurationET;
    /**
     * Row holding the date fields. Its visibility is the inverse of testCanBeAttemptedAnyTime.
     */
    private TableRow timeSelectorTR;
    /**
     * Created in setCustomActionBar to inflate the action bar layout from the activity context.
     */
    private LayoutInflater mInflater;
    /**
     * Next and previous buttons inside the custom action bar, bound each time setCustomActionBar
     * runs.
     */
    private ImageView nextIV, prevIV;
    /**
     * One flag per option row, flipped by that row's click listener. Each default must match the
     * drawable set in initViews: all start false with the off checkmark, except
     * testCanBeAttemptedAnyTime, which starts true with the on checkmark and the date row hidden.
     */
    private boolean isQuesHaveSameScore = false,
            isQuesHaveNegMarking = false, isQuesHaveNegMarkingForAll = false,
            isCorrectAnswerDisplayAtEndOfTest = false,
            isCorrectAnswerDisplayAtEndOfQuestion = false,
            testCanBeAttemptedAnyTime = true, testIsTimeBound = false,
            shuffleTestQuestions = false, canGoBackToPrevQuestions = false,
            gradesAreGivenAtTheEndOftheTest = false,
            canSeeHintsOfQuestions = false,
            allQuestionAreCompulsoryToAnswer = false;

    /**
     * Stays null until setCustomActionBar first runs from onCreateOptionsMenu. onStart and
     * discardCustomActionBar use that null to skip their work before the bar exists.
     */
    @Nullable
    private ActionBar customActionBar;

    /**
     * Inflates without attaching to the container. initViews runs here so every view field is
     * bound before onActivityCreated calls populateViews.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.peltavio_exam_creation_step_two,
                null, false);
        initViews();
        return rootView;
    }

    /**
     * Binds every option view and sets the starting checkmark and visibility to match the boolean
     * defaults. The null check guards a call before onCreateView has inflated the layout.
     */
    @Override
    protected void initViews() {
        if (rootView != null) {
            editScoreTV = (TextView) rootView.findViewById(R.id.editScoreTV);
            // Only the right-hand drawable is set; the zeros clear the left, top and bottom slots.
            editScoreTV.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.checkmark_green_off, 0);

            editScoreET = (EditText) rootView.findViewById(R.id.editScoreET);
            // Stays hidden until "same score" is switched on.
            editScoreET.setVisibility(View.GONE);
            negativeMarkingTV = (TextView) rootView
                    .findViewById(R.id.negativeMarkingTV);
            negativeMarkingTV.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.checkmark_green_off, 0);
            negativeMarkingForAllTV = (TextView) rootView
                    .findViewById(R.id.negativeMarkingForAllTV);
            negativeMarkingForAllTV.setCompoundDrawablesWithIntrinsicBounds(0,
                    0, R.drawable.checkmark_green_off, 0);
            percentDeductionET = (EditText) rootView
                    .findViewById(R.id.percentDeductionET);
            // Shown only when negativeMarkingForAllTV is switched on. The plain negative-marking
            // row has no input.
            percentDeductionET.setVisibility(View.GONE);
            correctAnswetAfterTestTV = (TextView) rootView
                    .findViewById(R.id.correctAnswetAfterTestTV);
            correctAnswetAfterTestTV.setCompoundDrawablesWithIntrinsicBounds(0,
                    0, R.drawable.checkmark_green_off, 0);
            correctAnswetAfterQuestionTV = (TextView) rootView
                    .findViewById(R.id.correctAnswetAfterQuestionTV);
            correctAnswetAfterQuestionTV
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.checkmark_green_off, 0);
            testAttemptTV = (TextView) rootView
                    .findViewById(R.id.testAttemptTV);
            // The only row that starts on, matching testCanBeAttemptedAnyTime = true.
            testAttemptTV.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.checkmark_green_on, 0);
            timeSelectorTR = (TableRow) rootView
                    .findViewById(R.id.timeSelectorTR);
            startDateTV = (TextView) rootView
                    .findViewById(R.id.startDateTV);
            // Each date TextView is passed to OnDateSetOnView together with the activity. The
            // created object is not kept in a field.
            new OnDateSetOnView(mMainActivity, startDateTV);
            endDateTV = (TextView) rootView
                    .findViewById(R.id.endDateTV);
            new OnDateSetOnView(mMainActivity, endDateTV);
            // Hidden at start because the test starts as attemptable at any time, so no date range
            // applies.
            timeSelectorTR.setVisibility(View.GONE);

            timeTestBoundTV = (TextView) rootView
                    .findViewById(R.id.timeTestBoundTV);
            timeTestBoundTV.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.checkmark_green_off, 0);
            timeDurationET = (EditText) rootView
                    .findViewById(R.id.timeDurationET);
            // Duration input stays hidden until the time-bound option is switched on.
            timeDurationET.setVisibility(View.GONE);
            shuffleQuestionTV = (TextView) rootView
                    .findViewById(R.id.shuffleQuestionTV);
            shuffleQuestionTV.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.checkmark_green_off, 0);
            oldQuestionTV = (TextView) rootView
                    .findViewById(R.id.oldQuestionTV);
            oldQuestionTV.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.checkmark_green_off, 0);
            gradesTV = (TextView) rootView
                    .findViewById(R.id.gradesTV);
            gradesTV.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.checkmark_green_off, 0);
            questionHintTV = (TextView) rootView
                    .findViewById(R.id.questionHintTV);
            questionHintTV.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.checkmark_green_off, 0);
            questionCompulsoryTV = (TextView) rootView
                    .findViewById(R.id.questionCompulsoryTV);
            questionCompulsoryTV.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.checkmark_green_off, 0);
        }
    }

    /**
     * Without setHasOptionsMenu(true), onCreateOptionsMenu would not be called for this fragment,
     * and the custom action bar would never be installed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Clears whatever items are already in the menu so only the custom bar is visible. It then
     * reinstalls that bar on every menu creation.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreateOptionsMenu(@Nullable Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (menu != null) {
            menu.clear();
        }
        setCustomActionBar();
    }

    /**
     * Adds no handling of its own and defers to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Custom Action Bar for {@link Peltavio_Exam_Creation_Step_Two} Class
     */
    private void setCustomActionBar() {
        // Fetched fresh from the activity each time, so the field always points at the current
        // support action bar.
        customActionBar = mMainActivity.getSupportActionBar();
        customActionBar.setDisplayHomeAsUpEnabled(false);
        customActionBar.setDisplayShowHomeEnabled(false);
        customActionBar.setDisplayShowTitleEnabled(false);
        // setDisplayOptions replaces all option bits, so after this call only the custom view is
        // shown.
        customActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mInflater = LayoutInflater.from(mMainActivity);
        // Inflated with a null parent, so the layout's root layout_* attributes are dropped. That
        // is why explicit match-width, wrap-height, centred params are set below.
        View customViewActioBar = mInflater.inflate(
                R.layout.peltavio_dc_next_prev_action_bar, null, false);

        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.FILL_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        customViewActioBar.setLayoutParams(layoutParams);
        customActionBar.setCustomView(customViewActioBar);

        titleTV = (TextView) customViewActioBar.findViewById(R.id.titleTV);
        // The title is a fixed literal rather than a string resource.
        titleTV.setText("Exam Settings");
        nextIV = (ImageView) customViewActioBar.findViewById(R.id.nextIV);
        prevIV = (ImageView) customViewActioBar.findViewById(R.id.prevIV);

        // Next hides the keyboard first, so the confirmation dialog is not covered by it.
        nextIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyBoard(rootView);
                onCreateExamConfirmationDialog();
            }
        });

        // Previous asks for confirmation through onExamCancel instead of leaving straight away.
        prevIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyBoard(rootView);
                onExamCancel();
            }
        });
    }

    /**
     * Custom Action Bar Discard
     */
    private void discardCustomActionBar() {
        // Skipped if the bar was never installed. Setting HOME and TITLE replaces the custom-view
        // bit, so the custom view disappears. The drawer is then re-enabled, since
        // onActivityCreated disabled it.
        if (customActionBar != null) {
            customActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
                    | ActionBar.DISPLAY_SHOW_TITLE);
            mMainActivity.setNavigationDrawerMode(true);
            System.out.println("****Custom Action Bar Step Two Removed");
        }
    }

    /**
     * Action to be performed if the user presses the previous button
     */
    private void onExamCancel() {

        // requestFeature must come before setContentView, because a window feature cannot be
        // requested after content is added.
        final Dialog dialog = new Dialog(mMainActivity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog_layout);
        dialog.setCancelable(true);
        TextView messageTV = (TextView) dialog.findViewById(R.id.messageTV);
        messageTV.setText(mMainActivity.getString(R.string.exam_create_alert));
        TextView cancelBtn = (TextView) dialog.findViewById(R.id.cancelBtn);
        cancelBtn.setText(mMainActivity.getString(R.string.later));
        // The "later" button leaves the step: it dismisses the dialog, restores the normal action
        // bar and drawer, then asks the activity for the home screen. The bar is restored before
        // navigating so the next screen does not inherit this step's custom bar.
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                discardCustomActionBar();
                mMainActivity.showHomeScreen();
            }
        });
        TextView confirmButton = (TextView) dialog
                .findViewById(R.id.confirmButton);
        confirmButton.setText(mMainActivity.getString(R.string.now));
        // The "now" button only closes the dialog and keeps the user on this step. Since
        // setCancelable(true), the back key also dismisses the dialog with the same result.
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The animation style is assigned to the window attributes before show(), so it applies to
        // both the enter and exit transitions.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    /**
     * Runs after onCreateView, so rootView is non-null here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Turns the drawer off while this step is shown.
        mMainActivity.setNavigationDrawerMode(false);
        // The root view must be focusable and hold focus to receive key events itself. While it
        // does, the listener returns true for KEYCODE_BACK on both down and up, so the hardware
        // back key does nothing. Once focus moves into an EditText, keys go to that child instead.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        // Listeners are attached only after the views were bound in onCreateView.
        populateViews();
    }

    /**
     * Each listener flips its flag and hands the new value to updateViews or
     * updateTestAttemptView. For example, a first tap on editScoreTV sets isQuesHaveSameScore from
     * false to true, posts the on checkmark and shows and focuses editScoreET. A second tap sets
     * it back to false, hides the keyboard and hides the field. Every branch passes the field
     * after it has been changed, so the view always reflects the stored value.
     */
    @Override
    protected void populateViews() {
        super.populateViews();
        if (rootView != null) {
            editScoreTV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isQuesHaveSameScore) {
                        isQuesHaveSameScore = false;
                        updateViews(editScoreTV, editScoreET,
                                isQuesHaveSameScore);
                    } else {
                        isQuesHaveSameScore = true;
                        updateViews(editScoreTV, editScoreET,
                                isQuesHaveSameScore);
                    }
                }
            });
            negativeMarkingTV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isQuesHaveNegMarking) {
                        isQuesHaveNegMarking = false;
                        // No input belongs to this option, so null is passed and only the
                        // checkmark changes.
                        updateViews(negativeMarkingTV, null,
                                isQuesHaveNegMarking);
                    } else {
                        isQuesHaveNegMarking = true;
                        updateViews(negativeMarkingTV, null,
                                isQuesHaveNegMarking);
                    }
                }
            });
            negativeMarkingForAllTV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isQuesHaveNegMarkingForAll) {
                        isQuesHaveNegMarkingForAll = false;
                        // Switching this on reveals percentDeductionET; switching it off hides it.
                        updateViews(negativeMarkingForAllTV, percentDeductionET,
                                isQuesHaveNegMarkingForAll);
                    } else {
                        isQuesHaveNegMarkingForAll = true;
                        updateViews(negativeMarkingForAllTV, percentDeductionET,
                                isQuesHaveNegMarkingForAll);
                    }
                }
            });
            correctAnswetAfterTestTV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isCorrectAnswerDisplayAtEndOfTest) {
                        isCorrectAnswerDisplayAtEndOfTest = false;
                        updateViews(correctAnswetAfterTestTV,
                                null, isCorrectAnswerDisplayAtEndOfTest);
                    } else {
                        isCorrectAnswerDisplayAtEndOfTest = true;
                        updateViews(correctAnswetAfterTestTV,
                                null, isCorrectAnswerDisplayAtEndOfTest);
                    }
                }
            });
            correctAnswetAfterQuestionTV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isCorrectAnswerDisplayAtEndOfQuestion) {
                        isCorrectAnswerDisplayAtEndOfQuestion = false;
                        updateViews(correctAnswetAfterQuestionTV,
                                null, isCorrectAnswerDisplayAtEndOfQuestion);
                    } else {
                        isCorrectAnswerDisplayAtEndOfQuestion = true;
                        updateViews(correctAnswetAfterQuestionTV,
                                null, isCorrectAnswerDisplayAtEndOfQuestion);
                    }
                }
            });
            // Uses updateTestAttemptView, whose visibility rule is inverted. The first tap sets
            // testCanBeAttemptedAnyTime to false, shows the off checkmark and makes the date row
            // visible; the next tap hides the row again.
            testAttemptTV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (testCanBeAttemptedAnyTime) {
                        testCanBeAttemptedAnyTime = false;
                        updateTestAttemptView(testAttemptTV, timeSelectorTR,
                                testCanBeAttemptedAnyTime);
                    } else {
                        testCanBeAttemptedAnyTime = true;
                        updateTestAttemptView(testAttemptTV, timeSelectorTR,
                                testCanBeAttemptedAnyTime);
                    }
                }
            });
            timeTestBoundTV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (testIsTimeBound) {
                        testIsTimeBound = false;
                        // Switching the time limit on reveals timeDurationET and focuses it.
                        updateViews(timeTestBoundTV, timeDurationET,
                                testIsTimeBound);
                    } else {
                        testIsTimeBound = true;
                        updateViews(timeTestBoundTV, timeDurationET,
                                testIsTimeBound);
                    }
                }
            });
            shuffleQuestionTV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (shuffleTestQuestions) {
                        shuffleTestQuestions = false;
                        updateViews(shuffleQuestionTV, null,
                                shuffleTestQuestions);
                    } else {
                        shuffleTestQuestions = true;
                        updateViews(shuffleQuestionTV, null,
                                shuffleTestQuestions);
                    }
                }
            });
            oldQuestionTV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (canGoBackToPrevQuestions) {
                        canGoBackToPrevQuestions = false;
                        updateViews(oldQuestionTV, null,
                                canGoBackToPrevQuestions);
                    } else {
                        canGoBackToPrevQuestions = true;
                        updateViews(oldQuestionTV, null,
                                canGoBackToPrevQuestions);
                    }
                }
            });
            gradesTV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (gradesAreGivenAtTheEndOftheTest) {
                        gradesAreGivenAtTheEndOftheTest = false;
                        updateViews(gradesTV, null,
                                gradesAreGivenAtTheEndOftheTest);
                    } else {
                        gradesAreGivenAtTheEndOftheTest = true;
                        updateViews(gradesTV, null,
                                gradesAreGivenAtTheEndOftheTest);
                    }
                }
            });
            questionHintTV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (canSeeHintsOfQuestions) {
                        canSeeHintsOfQuestions = false;
                        updateViews(questionHintTV, null,
                                canSeeHintsOfQuestions);
                    } else {
                        canSeeHintsOfQuestions = true;
                        updateViews(questionHintTV, null,
                                canSeeHintsOfQuestions);
                    }
                }
            });
            questionCompulsoryTV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (allQuestionAreCompulsoryToAnswer) {
                        allQuestionAreCompulsoryToAnswer = false;
                        updateViews(questionCompulsoryTV, null,
                                allQuestionAreCompulsoryToAnswer);
                    } else {
                        allQuestionAreCompulsoryToAnswer = true;
                        updateViews(questionCompulsoryTV, null,
                                allQuestionAreCompulsoryToAnswer);
                    }
                }
            });

        }
    }

    /**
     * Update the checkmark of an option and show or hide its EditText
     *
     * @param tv       {@link TextView}
     * @param editText {@link EditText}
     * @param value    whether the option is enabled
     */
    private void updateViews(@Nullable final TextView tv,
                             @Nullable final EditText editText, final boolean value) {
        // new Handler() binds to the calling thread's looper. The click callbacks run on the main
        // thread, so the update is queued there and runs after the current click handler returns.
        // A null tv makes the runnable do nothing.
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                if (tv != null) {
                    if (value) {
                        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.checkmark_green_on, 0);
                        // Focus is requested only for an input that has just become visible.
                        if (editText != null) {
                            editText.setVisibility(View.VISIBLE);
                            editText.requestFocus();
                        }

                    } else {
                        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.checkmark_green_off, 0);
                        if (editText != null) {
                            // The keyboard is hidden only when an input is being removed. Rows
                            // without an input leave the keyboard alone.
                            hideKeyBoard(rootView);
                            editText.setVisibility(View.GONE);
                        }

                    }
                }
            }
        });
    }

    /**
     * Test Attempt Views
     *
     * @param tv    {@link TextView}
     * @param view  {@link View}
     * @param value whether the test can be attempted any time
     */
    private void updateTestAttemptView(@Nullable final TextView tv,
                                       @Nullable final View view, final boolean value) {
        // Same posting scheme as updateViews, with the rule reversed: true means the extra view is
        // hidden, false means it is shown. The keyboard is hidden before the date row is shown.
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                if (tv != null) {
                    if (value) {
                        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.checkmark_green_on, 0);
                        if (view != null) {
                            view.setVisibility(View.GONE);
                        }

                    } else {
                        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.checkmark_green_off, 0);
                        if (view != null) {
                            hideKeyBoard(rootView);
                            view.setVisibility(View.VISIBLE);
                        }

                    }
                }
            }
        });
    }

    /**
     * Alert dialog shows on creation of exam
     */
    private void onCreateExamConfirmationDialog() {

        // Same dialog layout as onExamCancel, with different text. Both buttons here only dismiss
        // the dialog and hide the keyboard; neither one navigates or stores the settings.
        final Dialog dialog = new Dialog(mMainActivity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog_layout);
        dialog.setCancelable(true);
        TextView messageTV = (TextView) dialog.findViewById(R.id.messageTV);
        messageTV.setText(mMainActivity.getString(R.string.exam_setting_alert));
        TextView cancelBtn = (TextView) dialog.findViewById(R.id.cancelBtn);
        cancelBtn.setText(mMainActivity.getString(R.string.no));
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                hideKeyBoard(rootView);
            }
        });
        TextView confirmButton = (TextView) dialog
                .findViewById(R.id.confirmButton);
        confirmButton.setText(mMainActivity.getString(R.string.yes));
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                hideKeyBoard(rootView);
            }
        });
        dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    /**
     * Shows a no-internet alert when the network is unavailable
     */
    private void createExam() {
        // Shows a short alert when the activity reports no network; when the network is available,
        // it does nothing.
        if (!mMainActivity.isNetWorkAvailble()) {
            mMainActivity.alertShort(mMainActivity.getString(R.string.no_internet));

        }
    }

    /**
     * The Handler is bound to the main looper explicitly, so this may be called from any thread.
     * The keyboard is hidden before the activity's onBackPressed runs. That call goes to the
     * activity directly, so the root view's back-key listener does not block it.
     */
    @Override
    protected void removeCurrentFragment() {
        Handler mhandler = new Handler(Looper.getMainLooper());
        mhandler.post(new Runnable() {
            @Override
            public void run() {
                hideKeyBoard(rootView);
                mMainActivity.onBackPressed();
            }
        });
    }

    /**
     * customActionBar is non-null only after the options menu has been created once. On the first
     * start this block is skipped and onCreateOptionsMenu installs the bar instead.
     */
    @Override
    public void onStart() {
        super.onStart();
        // On return to this step, the custom bar and the disabled drawer are put back.
        if (customActionBar != null) {
            setCustomActionBar();
            mMainActivity.setNavigationDrawerMode(false);
        }
    }

    /**
     * Undoes this step's changes to the shared action bar and drawer, then hides the keyboard, so
     * the activity is left in its normal state while this fragment is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        discardCustomActionBar();
        hideKeyBoard(rootView);
        System.out.println(TAG + " OnStop ");
    }

}
