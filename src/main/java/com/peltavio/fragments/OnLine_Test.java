/*
 * Runs a timed or untimed online test. It takes the test settings and the question list from the
 * fragment arguments and shows one question per page in a pager whose swiping is turned off, so
 * only the Prev, Next and Finish buttons change the page; they keep mCurrentQuestion and
 * mSerialNumber in step. Option answers are kept as checked flags on the QuestionAnswerOption
 * objects, and text answers stay in EditText views stored in mEdiTexts by question ID. For a
 * time-bound test, a CountDownTimer in a custom action bar submits the test by itself when it runs
 * out. Submitting turns every question into a JSON array and uploads it on a background thread.
 * The app then shows a score dialog, which can load detailed results, or it returns to the home
 * screen; a failed upload discards the exam.
 */
package com.peltavio.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.OnlineTestResult;
import com.peltavio.bean.OnlineTestSetting;
import com.peltavio.bean.Question;
import com.peltavio.bean.QuestionAnswerOption;
import com.peltavio.bean.UploadTestAnswer;
import com.peltavio.customview.CustomViewPager;
import com.peltavio.myinterface.OnFragmentBackClickListener;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Online Test Screen
 */

public class OnLine_Test extends AppBaseFragment {

    private static final String TAG = "OnLine_Test";
    private View mRootView;

    /**
     * Bundle key for the remaining countdown in milliseconds. onSaveInstanceState writes it and
     * onResume reads it back to restart the timer.
     */
    private static final String COUNTER_VALUE = "COUNTER_VALUE";
    /**
     * onCreate sets paging off in populateViews, so the page changes only through setCurrentItem
     * calls made by the button handlers.
     */
    private CustomViewPager mQuestionsPager;

    private Button mPrevBtn;
    private Button mNextBtn;
    private Button mFinishBtn;

    /**
     * Shown and clickable only when the test settings allow hints; otherwise it is hidden.
     */
    private ImageView mHintIV;
    private LayoutInflater mInflater;
    /**
     * This and the next two TextViews belong to the custom action bar, so they stay null until
     * setCustomActionBar runs in onActivityCreated. This one shows the position as "serial/total",
     * for example "3/10".
     */
    private TextView mInfoTV;
    private TextView mTestTitleTV;
    /**
     * initTimer does nothing while this is null, so no countdown can start before the custom
     * action bar exists.
     */
    private TextView mTimerTV;
    @Nullable
    private ActionBar mCustomActionBar;
    @Nullable
    private CountDownTimer mCountDownTimer;

    /**
     * Full test length in milliseconds. It stays 0 for a test without a time limit or with a time
     * that can't be parsed, and onResume restarts the timer only when this is above 0.
     */
    private long mSetCounterTime = 0;
    /**
     * Milliseconds left on the countdown, updated on every tick. It is saved into the state bundle
     * and later passed to initTimer to resume.
     */
    private long mOnPauseAtTime = 0;
    /**
     * Zero-based index into mTestQuestions and the pager page. Every button handler changes it
     * together with mSerialNumber, so mSerialNumber stays equal to mCurrentQuestion + 1.
     */
    private int mCurrentQuestion = 0;
    private int mSerialNumber = 1;

    /**
     * Holds the last state bundle given to onSaveInstanceState. onResume reads the saved countdown
     * from it, and while it is non-null populateViews does not shuffle the questions again.
     */
    @Nullable
    private Bundle mBundle = null;
    /**
     * Set when the countdown finishes. The submit listener then ignores taps, because onFinish has
     * already started the upload.
     */
    private boolean mIsTestTimeOver = false;
    @Nullable
    private OnlineTestSetting mOnlineTestSetting = null;
    @Nullable
    private ArrayList<Question> mTestQuestions;

    /**
     * This and the logged-in user ID must both be non-empty, or the upload thread discards the
     * exam without calling the server.
     */
    private String mTestInfoID = "";
    private String mLoggedInUserID = "";

    /**
     * Question IDs collected by formatDataBeforeUploading in upload order. It is set back to null
     * when formatting throws, which makes the upload thread discard the exam.
     */
    @Nullable
    private List<String> mTestQuestionIDs;
    /**
     * JSON array string of all answers, built by formatDataBeforeUploading. It is set to "" on a
     * formatting error.
     */
    private String mFormattedAnswer;

    /**
     * This and the next two fields hold the hour, minute and second parts of the last tick, used
     * to build the timer text.
     */
    private int mDisplayHours;
    private int mDisplayMinutes;
    private int mDisplaySeconds;
    /**
     * Height given to WebView question views. It starts at 320, and onCreateView replaces it with
     * the value from AppUtils.getDeviceHeightCustom before any page is built.
     */
    int mDynamicHeight = 320;

    /**
     * Reads the test settings from the "serialize_object" argument and the questions from
     * "OBJ_QUESTION". getTestInfoID is called on the settings right away, so the arguments must
     * contain a non-null settings object.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The returned view is attached by the fragment framework.
        mRootView = inflater.inflate(R.layout.peltavio_online_test_screen, null, false);
        mOnlineTestSetting = (OnlineTestSetting) getArguments().getSerializable("serialize_object");
        mTestQuestions = (ArrayList<Question>) getArguments().getSerializable("OBJ_QUESTION");
        mLoggedInUserID = MainActivity.getUserId_2();
        mTestInfoID = mOnlineTestSetting.getTestInfoID();

        initViews();
        // Measured here, before onActivityCreated builds the pager, so the adapter pages already
        // see the device-based height.
        mDynamicHeight = AppUtils.getDeviceHeightCustom(mMainActivity);
        AppUtils.debug("Dynamic Height:-" + mDynamicHeight);

        return mRootView;
    }

    /**
     * Looks up only the views in the fragment layout. The title, counter and timer views live in
     * the action bar and are found in setCustomActionBar.
     */
    @Override
    protected void initViews() {

        if (mRootView != null) {

            mQuestionsPager = (CustomViewPager) mRootView.findViewById(R.id.questionsPager);
            mNextBtn = (Button) mRootView.findViewById(R.id.nextBtn);
            mPrevBtn = (Button) mRootView.findViewById(R.id.prevBtn);
            mFinishBtn = (Button) mRootView.findViewById(R.id.finishBtn);
            mHintIV = (ImageView) mRootView.findViewById(R.id.hintIV);

        }
    }

    /**
     * Stops the countdown when the screen leaves the foreground. mOnPauseAtTime keeps the value of
     * the last tick, so it can be saved and resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        disCardTimer();
        AppUtils.warning("OnLine_Test onPause");
    }

    /**
     * Keeps a reference to outState as well as writing into it. Because onCreate retains the
     * instance, mBundle survives a configuration change and onResume can read the remaining time
     * from it.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(COUNTER_VALUE, mOnPauseAtTime);
        mBundle = outState;
        AppUtils.debug("Pause At :: mOnPauseAtTime");
    }

    /**
     * Restarts the countdown only if state was saved and the test has a time limit. For example, a
     * pause with 95000 ms left resumes a new timer from 95000 ms, shown as 00:01:35.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppUtils.warning("OnLine_Test onResume");
        if (mBundle != null && mSetCounterTime > 0) {
            mOnPauseAtTime = (Long) mBundle.getSerializable(COUNTER_VALUE);
            AppUtils.debug("Resume At :: mOnPauseAtTime");
            // Creates a new countdown from the saved remaining time. Any earlier one is cancelled
            // before the new one starts.
            initTimer(mOnPauseAtTime);
        }
    }

    /**
     * Also cancels the timer here, which covers the case where onPause already ran; the second
     * call does nothing because the field is then null.
     */
    @Override
    public void onStop() {
        super.onStop();
        disCardTimer();
        AppUtils.warning("OnLine_Test onStop");
    }

    /**
     * Resets the timer text to the placeholder and cancels the countdown. The field is set to
     * null, so repeated calls do nothing. A timer exists only if mTimerTV was non-null when it was
     * made, so the setText call has a view.
     */
    private void disCardTimer() {
        if (mCountDownTimer != null) {
            mTimerTV.setText("--:--:--");
            mCountDownTimer.cancel();
            mCountDownTimer = null;
            AppUtils.debug("OnLine_Test Timer Discarded");
        }
    }

    /**
     * Starts a countdown from the given milliseconds that ticks once per second. Any running
     * countdown is cancelled first, so only one timer ever updates the text.
     */
    private void initTimer(long mCounterTime) {

        if (mTimerTV != null) {

            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            mCountDownTimer = null;
            mCountDownTimer = new CountDownTimer(mCounterTime, 1000) {


                @Override
                public void onTick(long millisUntilFinished) {
                    // Stores the remaining time on every tick, so pausing or saving state can
                    // resume from it.
                    mOnPauseAtTime = millisUntilFinished;
                    // Splits the milliseconds into parts. For example, 5,430,000 ms gives 1 hour,
                    // 30 minutes and 30 seconds, shown as "01:30:30". Hours are taken modulo 24,
                    // so 25 hours remaining shows as 01.
                    mDisplayHours = (int) ((millisUntilFinished / 3600000L) % 24);
                    mDisplayMinutes = (int) ((millisUntilFinished / 60000L) % 60);
                    // The cast applies before % 60, but the quotient is a whole number of seconds,
                    // so the result matches the minute and hour lines.
                    mDisplaySeconds = (int) (millisUntilFinished / 1000) % 60;

                    String hh = mDisplayHours + "";
                    String mm = mDisplayMinutes + "";
                    String ss = mDisplaySeconds + "";
                    // Pads each part with a leading zero when it is 9 or less, so the text always
                    // has two digits per field.
                    if (mDisplayHours <= 9)
                        hh = "0" + hh;
                    if (mDisplayMinutes <= 9)
                        mm = "0" + mm;
                    if (mDisplaySeconds <= 9)
                        ss = "0" + ss;

                    // Change TextView color To Red When Less Than Ten Seconds Left
                    if (mDisplayHours == 0 && mDisplayMinutes == 0 && mDisplaySeconds <= 9) {
                        mTimerTV.setTextColor(Color.parseColor("#FF0000"));
                    }
                    mTimerTV.setText(hh + ":" + mm + ":" + ss);

                }

                @Override
                public void onFinish() {
                    mTimerTV.setText("Time Over");
                    mIsTestTimeOver = true;
                    answerUploadToServer();
                }
            };
            mCountDownTimer.start();
        }
    }

    /**
     * Retaining the instance keeps the answers, the counters and the saved bundle in fields across
     * configuration changes. Options menu callbacks are turned on so the menu can be cleared.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setRetainInstance(true);

    }

    /**
     * Clears every menu item, so the test screen shows no options menu.
     */
    @Override
    @SuppressLint("NewApi")
    public void onCreateOptionsMenu(@Nullable Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        if (menu != null)
            menu.clear();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the action bar content with a custom view holding the test title, the question
     * counter and the timer. It also creates mInflater, which every pager and list adapter uses,
     * so it must run before populateViews.
     */
    private void setCustomActionBar() {

        mCustomActionBar = mMainActivity.getSupportActionBar();
        mCustomActionBar.setDisplayHomeAsUpEnabled(false);
        mCustomActionBar.setDisplayShowHomeEnabled(false);
        mCustomActionBar.setDisplayShowTitleEnabled(false);
        mCustomActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mInflater = LayoutInflater.from(mMainActivity);
        View customViewActioBar = mInflater.inflate(R.layout.peltavio_custom_ab_for_online_test_screen, null, false);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        customViewActioBar.setLayoutParams(layoutParams);
        mCustomActionBar.setCustomView(customViewActioBar);
        mTestTitleTV = (TextView) customViewActioBar.findViewById(R.id.testTitleTV);
        mTestTitleTV.setText("");
        mInfoTV = (TextView) customViewActioBar.findViewById(R.id.infoTV);
        mTimerTV = (TextView) customViewActioBar.findViewById(R.id.timerTV);

    }

    /**
     * Puts back the home and title display options, which drops the custom view flag. It does
     * nothing if the custom action bar was never set up.
     */
    public void discardCustomActionBar() {

        if (mCustomActionBar != null) {
            mCustomActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
            AppUtils.debug("****Custom Action Bar Step One Removed");
        }

    }

    /**
     * Turns off the navigation drawer and sends the back key to the cancel-exam dialog. The custom
     * action bar is set up before populateViews because populateViews writes into its TextViews
     * and starts the timer.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mMainActivity.setNavigationDrawerMode(false);
        mMainActivity.isBackPressedStatus = false;
        mMainActivity.setFragmentBackClickListener(new OnFragmentBackClickListener() {
            @Override
            public void onBackPressed(String fragmentName) {
                AppUtils.debug(TAG + "::" + fragmentName);
                onCancelExam();
            }
        });

        setCustomActionBar();
        populateViews();
    }

    /**
     * Asks for confirmation before leaving. "No" only closes the dialog. "Yes" stops the timer,
     * restores the action bar and goes home without uploading any answers.
     */
    private void onCancelExam() {

        final Dialog dialog = new Dialog(mMainActivity);
        // requestFeature has to be called before setContentView adds content to the window.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog_layout);
        dialog.setCancelable(true);
        ((TextView) dialog.findViewById(R.id.messageTV)).setText("Cancel Exam?");

        TextView cancelBtn = (TextView) dialog.findViewById(R.id.cancelBtn);
        cancelBtn.setText(mMainActivity.getString(R.string.no));
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView confirmButton = (TextView) dialog.findViewById(R.id.confirmButton);
        confirmButton.setText(mMainActivity.getString(R.string.yes));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                discardCustomActionBar();
                disCardTimer();
                mMainActivity.showHomeScreen();
            }
        });

        dialog.getWindow().setLayout(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    /**
     * Fills the screen only when the root view, the settings and a non-empty question list are all
     * present; otherwise nothing is set up.
     */
    @Override
    protected void populateViews() {
        super.populateViews();

        if (mRootView != null && mOnlineTestSetting != null && mTestQuestions != null && mTestQuestions.size() > 0) {

            // Status of Time Bound
            if ("yes".equals(mOnlineTestSetting.getTestIsTimeBound())) {
                long miliSeconds = 0;
                try {
                    // The test time is read as minutes, so "30" becomes 1,800,000 ms. A value that
                    // can't be parsed, or a zero, leaves the count at 0, and no timer starts.
                    miliSeconds = Long.parseLong(mOnlineTestSetting.getTestTime()) * 60000L;
                } catch (NumberFormatException ignored) {
                }
                if (miliSeconds > 0) {
                    mSetCounterTime = miliSeconds;
                    initTimer(mSetCounterTime);
                }

            } else {
                mTimerTV.setText("--:--:--");
            }

            // Set The Exam Title
            if (mOnlineTestSetting.getTestName().length() > 12) {
                mTestTitleTV.setText(mOnlineTestSetting.getTestName().substring(0, 9) + "..");
            } else {
                mTestTitleTV.setText(mOnlineTestSetting.getTestName());
            }

            // Setting Shuffle Question
            if (mBundle == null && mOnlineTestSetting.getShuffleTestQuestions().equals("yes")) {
                Collections.shuffle(mTestQuestions);
            }

            // Setting viewPagerAdapter
            mQuestionsPager.setAdapter(new TestQuestionViewPagerAdapter2());
            mQuestionsPager.setPagingEnabled(false);
            mQuestionsPager.setCurrentItem(mCurrentQuestion, true);
            mInfoTV.setText(mSerialNumber + "/" + mTestQuestions.size());

            debugLog();

            // Question Hint On Off
            if (mOnlineTestSetting.getCanSeeHintsOfQuestions().equals("yes")) {
                mHintIV.setVisibility(View.VISIBLE);
                mHintIV.setOnClickListener(mOnHintClickListener);
            } else {
                mHintIV.setVisibility(View.GONE);
            }

            // Back Button On Off
            if (mOnlineTestSetting.getCanGoBackToPrevQuestions().equals("yes")) {
                mPrevBtn.setEnabled(true);
                mPrevBtn.setBackgroundResource(R.drawable.customized_green_button);
                mPrevBtn.setOnClickListener(mOnPrevClickListener);
            } else {
                mPrevBtn.setEnabled(false);
                mPrevBtn.setBackgroundResource(R.drawable.grey_bg);
            }

            // Click Listeners for Next Prev and Submit Button
            mNextBtn.setOnClickListener(mOnNextClickListener);
            // Finish is active only on the last question, and there Next is greyed out. For a
            // one-question test, serial 1 equals size 1, so Finish is active at once.
            if (mSerialNumber == mTestQuestions.size()) {
                mFinishBtn.setEnabled(true);
                mFinishBtn.setBackgroundResource(R.drawable.customized_green_button);

                mNextBtn.setEnabled(false);
                mNextBtn.setBackgroundResource(R.drawable.grey_bg);

            } else {
                mFinishBtn.setEnabled(false);
                mFinishBtn.setBackgroundResource(R.drawable.grey_bg);

                mNextBtn.setEnabled(true);
                mNextBtn.setBackgroundResource(R.drawable.customized_green_button);
            }

            mFinishBtn.setOnClickListener(mSubmitClickListener);

        }

    }

    /**
     * Posts the back press to the main looper, so it runs after the current callback has returned.
     */
    @Override
    protected void removeCurrentFragment() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.onBackPressed();
            }
        });
    }

    /**
     * Shows the hint of the question at mCurrentQuestion, which is always the page the pager
     * shows.
     */
    final View.OnClickListener mOnHintClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mMainActivity.alertDialog("Hint", mTestQuestions.get(mCurrentQuestion).getQuestionHints());
        }
    };

    /**
     * Moves back one question when the index is between 1 and size - 1; at the first question it
     * only shows a message. No answer check is made when going back.
     */
    final View.OnClickListener mOnPrevClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideKeyBoard(mRootView);
            if ((mCurrentQuestion <= mTestQuestions.size() - 1) && (mCurrentQuestion > 0)) {
                mCurrentQuestion--;
                mQuestionsPager.setCurrentItem(mCurrentQuestion, true);
                mSerialNumber--;
                mInfoTV.setText(mSerialNumber + "/" + mTestQuestions.size());
                debugLog();
            } else {
                mMainActivity.alertShort("There's no prev question");
            }

            // Works out the button states again after moving. Stepping back from the last question
            // turns Next on and Finish off.
            if (mTestQuestions.size() == mSerialNumber) {
                mNextBtn.setEnabled(false);
                mNextBtn.setBackgroundResource(R.drawable.grey_bg);

                mFinishBtn.setEnabled(true);
                mFinishBtn.setBackgroundResource(R.drawable.customized_green_button);
            } else {
                mNextBtn.setEnabled(true);
                mNextBtn.setBackgroundResource(R.drawable.customized_green_button);

                mFinishBtn.setEnabled(false);
                mFinishBtn.setBackgroundResource(R.drawable.grey_bg);
            }

        }
    };

    /**
     * When every question is compulsory, only the current question is checked: a text question
     * needs all of its blanks filled, and an option question needs at least one option checked.
     * The page moves only if that check passes and the question is not the last.
     */
    final View.OnClickListener mOnNextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideKeyBoard(mRootView);
            // Only logs the test settings; it has no effect on navigation.
            showPermissions();
            // All Question Are Compulsory
            if (mOnlineTestSetting.getAllQuestionAreCompulsoryToAnswer().equals("yes")) {
                if (mTestQuestions.get(mCurrentQuestion).getQuestionOptionType().equals("text")) {

                    // Besides checking, this stores the trimmed non-empty text of the current
                    // question into mVaulesInEditText.
                    if (saveTextTypeAnswers()) {
                        if ((mCurrentQuestion < mTestQuestions.size() - 1)) {
                            mCurrentQuestion++;
                            mQuestionsPager.setCurrentItem(mCurrentQuestion, true);
                            mSerialNumber++;
                            mInfoTV.setText(mSerialNumber + "/" + mTestQuestions.size());
                            debugLog();
                        } else {
                            mMainActivity.alertShort("There's no next question");
                        }
                    } else {
                        mMainActivity.alertShort("Fill in all the blanks");
                    }
                } else {
                    if (checkCompulsoryForOptions()) {
                        if ((mCurrentQuestion < mTestQuestions.size() - 1)) {
                            mCurrentQuestion++;
                            mQuestionsPager.setCurrentItem(mCurrentQuestion, true);
                            mSerialNumber++;
                            mInfoTV.setText(mSerialNumber + "/" + mTestQuestions.size());
                            debugLog();
                        } else {
                            mMainActivity.alertShort("There's no next question");
                        }
                    } else {
                        mMainActivity.alertShort("All questions are compulsory");
                    }
                }

            } else {
                if ((mCurrentQuestion < mTestQuestions.size() - 1)) {
                    mCurrentQuestion++;
                    mQuestionsPager.setCurrentItem(mCurrentQuestion, true);
                    mSerialNumber++;
                    mInfoTV.setText(mSerialNumber + "/" + mTestQuestions.size());
                    debugLog();
                } else {
                    mMainActivity.alertShort("There's no next question");
                }
            }

            // This handler only switches to the last-question state; the Prev handler switches
            // back.
            if (mTestQuestions.size() == mSerialNumber) {
                mNextBtn.setEnabled(false);
                mNextBtn.setBackgroundResource(R.drawable.grey_bg);

                mFinishBtn.setEnabled(true);
                mFinishBtn.setBackgroundResource(R.drawable.customized_green_button);
            }

        }
    };

    /**
     * Returns true as soon as one option of the current question is checked. It returns false for
     * a missing or empty question list, a question with no options, or no checked option, so a
     * question without options can never pass.
     */
    private boolean checkCompulsoryForOptions() {

        if (mTestQuestions != null && mTestQuestions.size() > 0) {
            ArrayList<QuestionAnswerOption> options = mTestQuestions.get(mCurrentQuestion).getAnswerOptions();
            if (options != null && options.size() > 0) {
                for (QuestionAnswerOption op : options) {
                    if (op.isChecked()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public void debugLog() {
        super.debugLog();
        if (mTestQuestions != null) {
            AppUtils.debug("No Of Question " + mTestQuestions.size());
            AppUtils.debug("Current Question " + mCurrentQuestion);
            AppUtils.debug("Serial Number " + mSerialNumber);
        }
    }


    /**
     * Does nothing once time is over, because the timer's onFinish has already submitted.
     * Otherwise the compulsory rule is checked only for the question on screen, since Next checked
     * the earlier ones when leaving them.
     */
    final View.OnClickListener mSubmitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (!mIsTestTimeOver) {

                if (mOnlineTestSetting.getAllQuestionAreCompulsoryToAnswer().equals("yes")) {
                    if (mTestQuestions.get(mCurrentQuestion).getQuestionOptionType().equals("text")) {

                        if (saveTextTypeAnswers()) {
                            answerUploadToServer();
                        } else {
                            mMainActivity.alertShort("Fill in all the blanks");
                        }
                    } else {
                        if (checkCompulsoryForOptions()) {
                            answerUploadToServer();
                        } else {
                            mMainActivity.alertShort("All questions are compulsory");
                        }
                    }
                } else {
                    answerUploadToServer();
                }
            }
        }
    };


    /**
     * Builds one page per question. Non-option questions get as many EditText rows as
     * getAnswerOptionCount, and that list is stored in mEdiTexts by question ID, replacing any
     * earlier list for the same question.
     */
    class TestQuestionViewPagerAdapter extends PagerAdapter {

        TextView mQuestionTV;
        ListView mOptionsLV;
        LinearLayout mTextContainer;

        @Override
        public int getCount() {
            return mTestQuestions.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(@NonNull View container, int position) {

            View viewPagerView = mInflater.inflate(R.layout.peltavio_online_exam_questions_view, null, false);
            mQuestionTV = (TextView) viewPagerView.findViewById(R.id.questionTV);
            mOptionsLV = (ListView) viewPagerView.findViewById(R.id.optionsLV);
            mTextContainer = (LinearLayout) viewPagerView.findViewById(R.id.textContainer);
            Question mViewPagerquestion = mTestQuestions.get(position);


            if (!mViewPagerquestion.getQuestionOptionType().equals("checkbox") && !mViewPagerquestion.getQuestionOptionType().equals("radio")) {

                mQuestionTV.setText(mViewPagerquestion.getQuestionName());
                mOptionsLV.setVisibility(View.GONE);
                mTextContainer.setVisibility(View.VISIBLE);

                ArrayList<EditText> mAnswerETList = new ArrayList<>();

                for (int i = 0; i < mViewPagerquestion.getAnswerOptionCount(); i++) {
                    View rowView = mInflater.inflate(R.layout.peltavio_online_answer_option_row, null);
                    EditText editText = (EditText) rowView.findViewById(R.id.editText);
                    editText.setHint("write answer");
                    mAnswerETList.add(editText);
                    mTextContainer.addView(rowView, mTextContainer.getChildCount());
                }

                mEdiTexts.put(mViewPagerquestion.getQuestionID(), mAnswerETList);

            } else {
                mQuestionTV.setText(mViewPagerquestion.getQuestionName());
                mOptionsLV.setAdapter(new TestQuestionOptionListAdapter(mViewPagerquestion.getAnswerOptions(), mViewPagerquestion));
                mTextContainer.setVisibility(View.GONE);
            }

            ((ViewPager) container).addView(viewPagerView);
            return viewPagerView;

        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }
    }

    /**
     * Builds one page per question. For a text-type question the question view goes at index 0 of
     * the scroll container and the answer rows at indexes 1 to n. Option questions put the
     * question into mQuestionLayout and the options into a list.
     */
    class TestQuestionViewPagerAdapter2 extends PagerAdapter {

        LinearLayout mQuestionLayout;
        ListView mOptionsLV;
        ScrollView mContainerScroll;

        @Override
        public int getCount() {
            return mTestQuestions.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(@NonNull View container, int position) {

            View viewPagerView = mInflater.inflate(R.layout.peltavio_online_exam_questions_view2, null, false);
            mQuestionLayout = (LinearLayout) viewPagerView.findViewById(R.id.questionLayout);
            mOptionsLV = (ListView) viewPagerView.findViewById(R.id.optionsLV);
            mContainerScroll = (ScrollView) viewPagerView.findViewById(R.id.viewForEditText);
            Question mViewPagerquestion = mTestQuestions.get(position);


            if (!mViewPagerquestion.getQuestionOptionType().equals("checkbox") && !mViewPagerquestion.getQuestionOptionType().equals("radio")) {

                mOptionsLV.setVisibility(View.GONE);
                mQuestionLayout.setVisibility(View.GONE);
                mContainerScroll.setVisibility(View.VISIBLE);

                LinearLayout mScrollViewLL = (LinearLayout) mContainerScroll.findViewById(R.id.textContainer);

                // Questions marked "image_type" are shown as HTML in a WebView whose height is
                // mDynamicHeight. Any other question is shown in a TextView through Html.fromHtml.
                if (mViewPagerquestion.getHtmlType().equals("image_type")) {
                    WebView mQuestionWV = new WebView(mMainActivity);
                    mQuestionWV.loadDataWithBaseURL(null, mViewPagerquestion.getQuestionName(), "text/html", "utf-8", null);
                    mQuestionWV.setInitialScale(80);
                    mQuestionWV.getSettings().setLoadWithOverviewMode(true);
                    mQuestionWV.getSettings().setUseWideViewPort(true);
                    mQuestionWV.getSettings().setBuiltInZoomControls(false);
                    mQuestionWV.getSettings().setDefaultFontSize(30);
                    mQuestionWV.setBackgroundResource(R.drawable.card_frame_normal);
                    mQuestionWV.setLayoutParams(new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, mDynamicHeight));
                    mScrollViewLL.addView(mQuestionWV, 0);
                } else {
                    TextView mQuestionTV = new TextView(mMainActivity);
                    mQuestionTV.setLayoutParams(new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
                    mQuestionTV.setPadding(8, 0, 0, 0);
                    mQuestionTV.setBackgroundResource(R.drawable.card_frame_normal);
                    mQuestionTV.setGravity(Gravity.CENTER_VERTICAL);
                    mQuestionTV.setMinHeight((int) mMainActivity.getResources().getDimension(R.dimen.dp48));
                    mQuestionTV.setTextSize(14.0f);
                    mQuestionTV.setText(Html.fromHtml(mViewPagerquestion.getQuestionName()));
                    mScrollViewLL.addView(mQuestionTV, 0);
                }


                ArrayList<EditText> mAnswerETList = new ArrayList<>();

                // The previous EditTexts for this question are read before the put below replaces
                // them. This carries typed text over when the pager rebuilds a page it had
                // destroyed.
                ArrayList<EditText> mOldETList = mEdiTexts.get(mViewPagerquestion.getQuestionID());

                for (int i = 1; i <= mViewPagerquestion.getAnswerOptionCount(); i++) {
                    View rowView = mInflater.inflate(R.layout.peltavio_online_answer_option_row, null);
                    EditText editText = (EditText) rowView.findViewById(R.id.editText);
                    editText.setHint("write answer");
                    // Copies text only for rows the old list has. For example, with 3 blanks and
                    // an old list of 3, each new field gets the matching old text; a missing map
                    // entry leaves all fields empty.
                    if (mOldETList != null && i <= mOldETList.size()) {
                        editText.setText(mOldETList.get(i - 1).getText());
                    }
                    mAnswerETList.add(editText);
                    // Adds each row at index i, after the question view at index 0, so the rows
                    // keep their order.
                    mScrollViewLL.addView(rowView, i);
                }

                mEdiTexts.put(mViewPagerquestion.getQuestionID(), mAnswerETList);

            } else {

                mQuestionLayout.setVisibility(View.VISIBLE);
                mOptionsLV.setVisibility(View.VISIBLE);
                mContainerScroll.setVisibility(View.GONE);

                if (mViewPagerquestion.getHtmlType().equals("image_type")) {
                    WebView mQuestionWV = new WebView(mMainActivity);
                    mQuestionWV.loadDataWithBaseURL(null, mViewPagerquestion.getQuestionName(), "text/html", "utf-8", null);
                    mQuestionWV.setInitialScale(80);
                    mQuestionWV.getSettings().setLoadWithOverviewMode(true);
                    mQuestionWV.getSettings().setUseWideViewPort(true);
                    mQuestionWV.getSettings().setBuiltInZoomControls(false);
                    mQuestionWV.getSettings().setDefaultFontSize(50);
                    mQuestionWV.setBackgroundResource(R.drawable.card_frame_normal);
                    mQuestionWV.setLayoutParams(new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, mDynamicHeight));
                    mQuestionLayout.addView(mQuestionWV);
                } else {
                    TextView mQuestionTV = new TextView(mMainActivity);
                    mQuestionTV.setLayoutParams(new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
                    mQuestionTV.setPadding(8, 0, 0, 0);
                    mQuestionTV.setBackgroundResource(R.drawable.card_frame_normal);
                    mQuestionTV.setGravity(Gravity.CENTER_VERTICAL);
                    mQuestionTV.setMinHeight((int) mMainActivity.getResources().getDimension(R.dimen.dp48));
                    mQuestionTV.setTextSize(14.0f);
                    mQuestionTV.setText(Html.fromHtml(mViewPagerquestion.getQuestionName()));
                    mQuestionLayout.addView(mQuestionTV);
                }

                // The option adapter changes the checked flags on this question's option objects,
                // and the answer checks and the upload later read those flags.
                mOptionsLV.setAdapter(new TestQuestionOptionListAdapter(mViewPagerquestion.getAnswerOptions(), mViewPagerquestion));
            }

            ((ViewPager) container).addView(viewPagerView);
            return viewPagerView;

        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }
    }

    /**
     * Builds one page per question, with the question HTML in the layout's WebView at height
     * mDynamicHeight and zoom controls on. Text-type questions get blank answer rows registered in
     * mEdiTexts; option questions get an option list.
     */
    class TestQuestionViewPagerAdapter1 extends PagerAdapter {

        WebView mQuestionWV;
        ListView mOptionsLV;
        LinearLayout mTextContainer;

        @Override
        public int getCount() {
            return mTestQuestions.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(@NonNull View container, int position) {

            View viewPagerView = mInflater.inflate(R.layout.peltavio_online_exam_questions_view1, null, false);
            mQuestionWV = (WebView) viewPagerView.findViewById(R.id.questionWV);
            mOptionsLV = (ListView) viewPagerView.findViewById(R.id.optionsLV);
            mTextContainer = (LinearLayout) viewPagerView.findViewById(R.id.textContainer);
            Question mViewPagerquestion = mTestQuestions.get(position);

            if (!mViewPagerquestion.getQuestionOptionType().equals("checkbox") && !mViewPagerquestion.getQuestionOptionType().equals("radio")) {

                mQuestionWV.loadData(mViewPagerquestion.getQuestionName(), "text/html", "utf-8");
                mQuestionWV.setInitialScale(80);
                mQuestionWV.getSettings().setLoadWithOverviewMode(true);
                mQuestionWV.getSettings().setUseWideViewPort(true);
                mQuestionWV.getSettings().setBuiltInZoomControls(true);
                mQuestionWV.getSettings().setDefaultFontSize(50);
                mQuestionWV.setLayoutParams(new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, mDynamicHeight));
                mOptionsLV.setVisibility(View.GONE);
                mTextContainer.setVisibility(View.VISIBLE);

                ArrayList<EditText> mAnswerETList = new ArrayList<>();

                for (int i = 0; i < mViewPagerquestion.getAnswerOptionCount(); i++) {
                    View rowView = mInflater.inflate(R.layout.peltavio_online_answer_option_row, null);
                    EditText editText = (EditText) rowView.findViewById(R.id.editText);
                    editText.setHint("write answer");
                    mAnswerETList.add(editText);
                    mTextContainer.addView(rowView, mTextContainer.getChildCount());
                }

                mEdiTexts.put(mViewPagerquestion.getQuestionID(), mAnswerETList);

            } else {
                mQuestionWV.loadData(mViewPagerquestion.getQuestionName(), "text/html", "utf-8");
                mQuestionWV.setInitialScale(80);
                mQuestionWV.getSettings().setLoadWithOverviewMode(true);
                mQuestionWV.getSettings().setUseWideViewPort(true);
                mQuestionWV.getSettings().setBuiltInZoomControls(true);
                mQuestionWV.getSettings().setDefaultFontSize(50);
                mQuestionWV.setLayoutParams(new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, mDynamicHeight));
                mOptionsLV.setAdapter(new TestQuestionOptionListAdapter(mViewPagerquestion.getAnswerOptions(), mViewPagerquestion));
                mTextContainer.setVisibility(View.GONE);
            }

            ((ViewPager) container).addView(viewPagerView);
            return viewPagerView;

        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }
    }

    /**
     * Lists the options of one question and flips their checked flags on tap. The flags live on
     * the shared QuestionAnswerOption objects, so they stay set when the page is rebuilt and are
     * read when answers are checked or uploaded.
     */
    class TestQuestionOptionListAdapter extends BaseAdapter {

        ArrayList<QuestionAnswerOption> mOptions;
        Question mQuestion;

        public TestQuestionOptionListAdapter(ArrayList<QuestionAnswerOption> options, Question question) {
            super();
            this.mOptions = options;
            this.mQuestion = question;
        }

        @Override
        public int getCount() {
            return mOptions.size();
        }

        @Override
        public Object getItem(int position) {
            return mOptions.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports item ID 0.
            return 0;
        }

        /**
         * Reuses a recycled row through its ViewHolder tag. Radio questions get tick icons, and
         * every other type gets square checkbox icons, each showing on or off from isChecked.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {

            ViewHolder viewHolder;
            View rootView = null;

            if (view == null) {

                rootView = mInflater.inflate(R.layout.peltavio_online_exam_question_option_row, null, false);
                viewHolder = new ViewHolder(rootView);
                rootView.setTag(viewHolder);

            } else {

                viewHolder = (ViewHolder) view.getTag();
                rootView = view;

            }

            if (mQuestion.getQuestionOptionType().equals("radio")) {
                if (mOptions.get(position).isChecked()) {
                    viewHolder.optionsTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkmark_green_on, 0, 0, 0);
                } else {
                    viewHolder.optionsTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkmark_green_off, 0, 0, 0);
                }
            } else {
                if (mOptions.get(position).isChecked()) {
                    viewHolder.optionsTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cb_squre_on, 0, 0, 0);
                } else {
                    viewHolder.optionsTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cb_squre_off, 0, 0, 0);
                }
            }

            viewHolder.optionsTV.setText(mOptions.get(position).getOption());
            // The row position is stored in the tag so that the one shared click listener knows
            // which option was tapped.
            viewHolder.optionsTV.setTag(position);
            viewHolder.optionsTV.setOnClickListener(onClickListener);
            return rootView;
        }

        /**
         * For a checkbox question the tapped option flips on its own. For a radio question the
         * tapped option flips and every other option is cleared, so at most one stays checked.
         * Tapping the checked radio option leaves none checked. For example, with A checked,
         * tapping B clears A, checks B and clears C.
         */
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                int position = (int) v.getTag();
                if (position <= mOptions.size()) {
                    if (mQuestion.getQuestionOptionType().equals("checkbox")) {

                        if (mOptions.get(position).isChecked()) {
                            mOptions.get(position).setChecked(false);
                        } else {
                            mOptions.get(position).setChecked(true);
                        }

                    } else if (mQuestion.getQuestionOptionType().equals("radio")) {

                        for (QuestionAnswerOption op : mOptions) {
                            if (mOptions.get(position).getOptionID().equals(op.getOptionID())) {
                                if (mOptions.get(position).isChecked()) {
                                    mOptions.get(position).setChecked(false);
                                } else {
                                    mOptions.get(position).setChecked(true);
                                }
                            } else {
                                op.setChecked(false);
                            }
                        }
                    }
                    // Redraws the rows so the icons show the new flags.
                    notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Caches the option TextView of a row so recycled rows skip the lookup.
     */
    static class ViewHolder {
        TextView optionsTV;

        public ViewHolder(@NonNull View view) {
            this.optionsTV = (TextView) view.findViewById(R.id.optionsTV);
        }
    }

    /**
     * Maps a question ID to the EditTexts of the last page built for that question. It holds views
     * rather than strings, so the text is read only when answers are checked or uploaded.
     */
    @NonNull
    private Map<String, ArrayList<EditText>> mEdiTexts = new HashMap<>();
    /**
     * Maps a question ID to its trimmed non-empty text answers, written each time
     * saveTextTypeAnswers runs.
     */
    @NonNull
    private Map<String, ArrayList<String>> mVaulesInEditText = new HashMap<>();

    /**
     * Returns true only when the number of non-empty trimmed fields equals the question's answer
     * count. For example, with a count of 3 and fields "a", " " and "c", i ends at 2, so the
     * result is false. It returns false for non-text questions or an empty map, and it expects the
     * current question's page to have been built, because building the page registers its list.
     */
    private boolean saveTextTypeAnswers() {
        if (mTestQuestions != null) {

            // Save The Questions EdiTexts Values
            Question question = mTestQuestions.get(mCurrentQuestion);
            if (question != null && question.getQuestionOptionType().equals("text")) {
                int count = question.getAnswerOptionCount();
                if (mEdiTexts != null && mEdiTexts.size() > 0) {

                    ArrayList<EditText> mAnswerETList = mEdiTexts.get(question.getQuestionID());
                    ArrayList<String> mAnswers = new ArrayList<>();
                    int i = 0;
                    for (EditText et : mAnswerETList) {
                        if (AppUtils.stringNotEmpty(et.getText().toString().trim())) {
                            mAnswers.add(et.getText().toString().trim());
                            i++;
                        }

                    }

                    mVaulesInEditText.put(question.getQuestionID(), mAnswers);

                    if (i == count) {
                        return true;
                    }

                }
            }

        }
        return false;
    }


    /**
     * Produces one JSON object per question, such as {"question_id":…,
     * "question_options":[{"question_option_id":…}], "question_type":…}. Option questions list the
     * IDs of checked options, and text questions put each field's trimmed text under the same key.
     */
    private void formatDataBeforeUploading() {

        if (mTestQuestions != null && mTestQuestions.size() > 0) {

            mTestQuestionIDs = new ArrayList<>();

            try {
                JSONObject jObj;
                JSONArray jMainArray = new JSONArray();

                for (Question q : mTestQuestions) {

                    jObj = new JSONObject();

                    // The order of the answers follows mTestQuestions, which is the shuffled order
                    // when shuffling is on.
                    if (q.getQuestionOptionType().equals("checkbox") || q.getQuestionOptionType().equals("radio")) {

                        List<QuestionAnswerOption> options = q.getAnswerOptions();
                        JSONArray jOptionArray = new JSONArray();

                        for (QuestionAnswerOption op : options) {
                            if (op.isChecked()) {
                                JSONObject jOption = new JSONObject();
                                jOption.put("question_option_id", op.getOptionID());
                                jOptionArray.put(jOption);
                            }
                        }

                        jObj.put("question_id", q.getQuestionID());
                        jObj.put("question_options", jOptionArray);
                        jObj.put("question_type", q.getQuestionOptionType());

                        mTestQuestionIDs.add(q.getQuestionID());

                    } else {

                        // When no text fields were ever registered, a text question adds an empty
                        // object and leaves its ID out of mTestQuestionIDs.
                        if (mEdiTexts != null && mEdiTexts.size() > 0) {

                            ArrayList<EditText> mAnswerETList = mEdiTexts.get(q.getQuestionID());
                            // A text question whose page was never built still gets an entry, with
                            // an empty options array.
                            if (mAnswerETList == null) {
                                mAnswerETList = new ArrayList<>();
                            }
                            JSONArray jOptionArray = new JSONArray();

                            for (EditText et : mAnswerETList) {
                                JSONObject jOption = new JSONObject();
                                jOption.put("question_option_id", et.getText().toString().trim());
                                jOptionArray.put(jOption);
                            }

                            jObj.put("question_id", q.getQuestionID());
                            jObj.put("question_options", jOptionArray);
                            jObj.put("question_type", q.getQuestionOptionType());

                            mTestQuestionIDs.add(q.getQuestionID());
                        }


                    }

                    jMainArray.put(jObj);
                }

                mFormattedAnswer = jMainArray.toString();

            } catch (Exception e) {
                mTestQuestionIDs = null;
                mFormattedAnswer = "";
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the keyboard and stops the timer, then formats the answers and uploads them on a new
     * thread. The reply "404" or "500", an empty reply, or a result that can't be parsed discards
     * the exam. A parsed result shows the score dialog when grades are given at the end, and
     * otherwise reports success and goes home. Without a network connection the exam is discarded
     * at once.
     */
    private void answerUploadToServer() {
        hideKeyBoard(mRootView);
        disCardTimer();
        if (mMainActivity.isNetWorkAvailble()) {

            formatDataBeforeUploading();
            mMainActivity.showLoaderWithText("Uploading Answer...");

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        // All of these must be present. An empty formatted answer or null ID list
                        // means formatting failed, and the exam is then discarded.
                        if (AppUtils.stringNotEmpty(mLoggedInUserID) && AppUtils.stringNotEmpty(mTestInfoID) &&
                                AppUtils.stringNotEmpty(mFormattedAnswer) && mTestQuestions != null &&
                                mTestQuestionIDs != null) {


                            UploadTestAnswer uploadTestAnswer = new UploadTestAnswer();
                            uploadTestAnswer.setStudentID(mLoggedInUserID);
                            uploadTestAnswer.setNoOfQuestion(mTestQuestions.size() + "");
                            uploadTestAnswer.setTestInformationID(mTestInfoID);
                            uploadTestAnswer.setAnswersToBeUploaded(mFormattedAnswer);
                            uploadTestAnswer.setTestQuestionIDs(mTestQuestionIDs);

                            String serverResponse = ApiCallLegacy.uploadAnswerToServer(uploadTestAnswer);

                            if (AppUtils.stringNotEmpty(serverResponse)) {

                                mMainActivity.cancelLoaderWithText();

                                // The upload call can return an HTTP status code as text, and both
                                // codes checked here discard the exam.
                                if ("404".equals(serverResponse)) {
                                    disCardExam("Unable to upload answer. Exam discarded!!!");

                                } else if ("500".equals(serverResponse)) {
                                    disCardExam("Unable to upload answer. Exam discarded!!!");

                                } else {
                                    final OnlineTestResult mScoreDetails = JSONParser.parseInstantResult(serverResponse);
                                    if (mScoreDetails != null) {

                                        if (mOnlineTestSetting.getGradesAreGivenAtTheEndOftheTest().equals("yes")) {

                                            // The dialog is built on the main thread, because this
                                            // code runs on the upload thread.
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showTestResultDialog(mScoreDetails);
                                                }
                                            });

                                        } else {
                                            disCardExam("Answer uploaded to server successfully");
                                        }


                                    } else {
                                        disCardExam("Unable to upload answer. Exam discarded!!!");
                                    }
                                }


                            } else {
                                mMainActivity.cancelLoaderWithText();
                                disCardExam("Unable to upload answer. Exam discarded!!!");
                            }


                        } else {
                            mMainActivity.cancelLoaderWithText();
                            disCardExam("Unable to upload answer. Exam discarded!!!");
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        disCardExam("Unable to upload answer. Exam discarded!!!");
                    }
                }
            }).start();

        } else {
            disCardExam("Internet not availble. Exam discarded!!!");
        }
    }


    /**
     * Posts to the main looper because the upload thread calls it. It shows the message, stops the
     * timer, restores the action bar and goes to the home screen.
     */
    private void disCardExam(final String message) {

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.alertShort(message);
                disCardTimer();
                discardCustomActionBar();
                mMainActivity.showHomeScreen();
            }
        });
    }


    /**
     * Shows the score summary in a dialog that can't be cancelled, so the user has to choose
     * Close, which goes home, or Details.
     */
    private void showTestResultDialog(@NonNull final OnlineTestResult mResults) {

        final Dialog dialog = new Dialog(mMainActivity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.peltavio_online_test_result_dialog);
        // Without this, the back key could close the dialog while the custom action bar and the
        // result state stay as they are.
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.noOFQuestionTV)).setText("No Of question :" + mResults.getTotalQuestion());
        ((TextView) dialog.findViewById(R.id.answeredTV)).setText("Answered :" + mResults.getAnsweredQuestion());
        ((TextView) dialog.findViewById(R.id.unAnsweredTV)).setText("Unanswered :" + mResults.getUnAnsweredQuestion());
        ((TextView) dialog.findViewById(R.id.rightAnsweredTV)).setText("Right Answer :" + mResults.getRightAnswered());
        ((TextView) dialog.findViewById(R.id.wrongAnsweredTV)).setText("Wrong Answer :" + mResults.getWrongAnswered());
        ((TextView) dialog.findViewById(R.id.totalMarksTV)).setText("Total Mark :" + mResults.getTotalMarks());
        ((TextView) dialog.findViewById(R.id.marksObtainedTV)).setText("Score :" + mResults.getMarksObtained());


        Button cancelButton = (Button) dialog.findViewById(R.id.cancelBtn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                disCardTimer();
                discardCustomActionBar();
                mMainActivity.showHomeScreen();

            }
        });

        Button detailsBtn = (Button) dialog.findViewById(R.id.detailsBtn);
        detailsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                disCardTimer();
                discardCustomActionBar();


                // Posted, so the back stack is popped after the click callback returns. The pops
                // leave one entry: with a count of 4, the loop pops 3 times.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {

                        int count = mMainActivity.getMainFragmentManager().getBackStackEntryCount();
                        if (count > 0) {
                            AppUtils.debug("" + count);
                            for (int i = 0; i < count - 1; i++) {
                                mMainActivity.getMainFragmentManager().popBackStackImmediate();
                            }
                        }

                        // Details are loaded only when the result carries a test ID, and the test
                        // name is copied into the result first so the detail screen can show it.
                        if (AppUtils.stringNotEmpty(mResults.getTestID())) {
                            mResults.setTestInformationTitle(mOnlineTestSetting.getTestName());
                            loadDetailedResultFromApi(mResults.getTestID(), mResults);
                        }
                    }
                });


            }
        });

        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        // Shows the dialog only if it is not already on screen.
        if (!dialog.isShowing())
            dialog.show();
    }


    /**
     * Logs each test setting for debugging and changes nothing.
     */
    private void showPermissions() {

        if (mOnlineTestSetting != null) {
            AppUtils.debug("Compulsory " + mOnlineTestSetting.getAllQuestionAreCompulsoryToAnswer());
            AppUtils.debug("Prev Question " + mOnlineTestSetting.getCanGoBackToPrevQuestions());
            AppUtils.debug("Hints " + mOnlineTestSetting.getCanSeeHintsOfQuestions());
            AppUtils.debug("Grades " + mOnlineTestSetting.getGradesAreGivenAtTheEndOftheTest());
            AppUtils.debug("Shuffle " + mOnlineTestSetting.getShuffleTestQuestions());
            AppUtils.debug("Time Bound " + mOnlineTestSetting.getTestIsTimeBound());
        }

    }

    /**
     * Loads the detailed result on a new thread. It parses the questions and the options the user
     * selected, marks each option checked whose question ID and option ID both match a selected
     * entry, and then opens the detail screen on the main thread.
     */
    private void loadDetailedResultFromApi(final String teacherTestID, final OnlineTestResult mResult) {
        if (mMainActivity.isNetWorkAvailble()) {
            mMainActivity.showLoaderWithText("Loading details...");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String serverResponse = ApiCallLegacy.getDetailedResult(teacherTestID);
                        if (AppUtils.stringNotEmpty(serverResponse)) {
                            mMainActivity.cancelLoaderWithText();
                            if ("404".equals(serverResponse)) {
                                mMainActivity.alertShort("unable to load results");
                            } else if ("500".equals(serverResponse)) {
                                mMainActivity.alertShort("unable to load results");
                            } else {
                                final List<Question> mDetailedResult = JSONParser.parseDetailedResult(serverResponse);
                                List<QuestionAnswerOption> mUserSelectedOptions = JSONParser.parseAnswerOptions(serverResponse);
                                // Options are marked only when both parsed lists are non-empty,
                                // using a nested loop over questions, their options and every
                                // selected option.
                                if (mDetailedResult != null && mDetailedResult.size() > 0 && mUserSelectedOptions != null && mUserSelectedOptions.size() > 0) {
                                    for (Question question : mDetailedResult) {
                                        List<QuestionAnswerOption> options = question.getAnswerOptions();
                                        for (QuestionAnswerOption q : options) {
                                            for (QuestionAnswerOption o : mUserSelectedOptions) {
                                                if (q.getQuestionID().equals(o.getQuestionID()) && q.getOptionID().equals(o.getOptionID())) {
                                                    q.setChecked(true);
                                                }

                                            }
                                        }
                                    }
                                }
                                // The detail screen opens whenever questions were parsed, even if
                                // no selected options came back, in which case no option is
                                // checked.
                                if (mDetailedResult != null && mDetailedResult.size() > 0) {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Removes this screen's back-press handler and allows
                                            // back presses again before the detail screen is
                                            // shown.
                                            mMainActivity.setFragmentBackClickListener(null);
                                            mMainActivity.isBackPressedStatus = true;
                                            mMainActivity.show_Peltavio_Online_Detailed_Result_Fragment(mDetailedResult, mResult);
                                        }
                                    });
                                }
                            }
                        } else {
                            mMainActivity.cancelLoaderWithText();
                            mMainActivity.alertShort("unable to load results");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mMainActivity.cancelLoaderWithText();
                        mMainActivity.alertShort("unable to load results");
                    }

                }
            }).start();

        } else {
            // Without a network connection the details are skipped, the action bar is restored and
            // the app returns to the home screen.
            mMainActivity.alertShort(mMainActivity.getString(R.string.no_internet));
            discardCustomActionBar();
            mMainActivity.showHomeScreen();
        }
    }
}
