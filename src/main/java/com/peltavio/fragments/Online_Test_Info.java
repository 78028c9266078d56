/*
 * Shows a test's settings before it starts, then loads its questions. onCreateView resolves the
 * student id from the user type and reads the test id from the "id" argument. onActivityCreated
 * fetches the settings on a worker thread into mOnlineTestSetting, then enables the start button
 * and fills the views on the main thread. The start button checks the attempt rules and fetches
 * the questions on another worker thread. On the main thread it then hands the settings, with the
 * test id set, and the question list to the main activity's test screen. mOnlineTestSetting and
 * mTestQuestions are written on worker threads and read on the main thread.
 */
package com.peltavio.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.OnlineTestSetting;
import com.peltavio.bean.Question;
import com.peltavio.bean.QuestionAnswerOption;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

public class Online_Test_Info extends AppBaseFragment {

    @SuppressWarnings("unused")
    private static final String TAG = Online_Test_Info.class.getName();

    private View mRootView;
    private TextView mNoOfQuestionTV;
    private TextView mTimeAllotedTV;
    private TextView mInfoTV;
    @Nullable
    private ArrayList<Question> mTestQuestions;
    private Button mStartTestBtn;
    private String studentId = "";
    @Nullable
    private String mTestInfoID = "";
    @Nullable
    private OnlineTestSetting mOnlineTestSetting = null;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With a null parent, the root layout's layout_* attributes are not applied to a
        // container.
        mRootView = inflater.inflate(R.layout.peltavio_online_exam_info_screen, null, false);

        // Same rule as the test list: type "5" uses getUserId_2(), and type "6" uses a non-empty
        // profile student ID; otherwise the id stays empty.
        if (MainActivity.mAct.getUserType().equals("5")) {
            studentId = MainActivity.getUserId_2();
        } else if (MainActivity.mAct.getUserType().equals("6")) {
            if (MainActivity.mAct.getProfileDetails() != null) {
                if (AppUtils.stringNotEmpty(MainActivity.mAct.getProfileDetails().getStudentID())) {
                    studentId = MainActivity.mAct.getProfileDetails().getStudentID();
                }
            }
        }

        // Precondition: the fragment must have arguments holding a String under "id", or this line
        // throws.
        mTestInfoID = (String) getArguments().getSerializable("id");

        initViews();
        return mRootView;
    }

    @Override
    protected void initViews() {
        if (mRootView != null) {
            mNoOfQuestionTV = (TextView) mRootView.findViewById(R.id.noQuestTV);
            mTimeAllotedTV = (TextView) mRootView.findViewById(R.id.timeAllotedTV);
            mInfoTV = (TextView) mRootView.findViewById(R.id.infoTV);
            mStartTestBtn = (Button) mRootView.findViewById(R.id.startTestBtn);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A missing or empty test id skips loading, so the views keep their layout defaults and
        // the start button gets no listener.
        if (AppUtils.stringNotEmpty(mTestInfoID)) {
            loadTestInstructionFromApi(studentId, mTestInfoID);
        }
    }

    @Override
    protected void populateViews() {
        // Runs on the main thread, posted from the instruction loader after mOnlineTestSetting is
        // parsed.
        super.populateViews();
        if (mRootView != null) {

            if (mOnlineTestSetting != null) {
                mNoOfQuestionTV.setText(mOnlineTestSetting.getQuestionCount());
                if ("yes".equals(mOnlineTestSetting.getTestIsTimeBound())) {
                    // The test time must be an integer string here, since parseInt throws
                    // otherwise; a time of "1" shows "1 min" and "45" shows "45 mins".
                    if (Integer.parseInt(mOnlineTestSetting.getTestTime()) == 1)
                        mTimeAllotedTV.setText(mOnlineTestSetting.getTestTime() + " min");
                    else
                        mTimeAllotedTV.setText(mOnlineTestSetting.getTestTime() + " mins");
                } else
                    mTimeAllotedTV.setText(" No time limit ");


                // Calling equals on the literal keeps null values from throwing. Both flags "yes"
                // show one percentage, for example "25" becomes "Each Question has Negative Marks
                // (Percentage): 25 % ". "yes" then "no" shows varying marks, and any other
                // combination shows no negative marks.
                if ("yes".equals(mOnlineTestSetting.getIsQuesHaveNegMarking()) &&
                        "yes".equals(mOnlineTestSetting.getIsQuesHaveNegMarkingForAll())) {
                    mInfoTV.setText("Each Question has Negative Marks (Percentage): " + mOnlineTestSetting.getNegativeMark() + " % ");
                } else if ("yes".equals(mOnlineTestSetting.getIsQuesHaveNegMarking()) &&
                        "no".equals(mOnlineTestSetting.getIsQuesHaveNegMarkingForAll())) {
                    mInfoTV.setText("Each Question will have different negative marks.");
                } else
                    mInfoTV.setText("No negative marks");

                // Each call replaces the previous listener; the settings fields are read when the
                // button is clicked, not when the listener is set.
                mStartTestBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // checking for single or multi attempt
                        if (mOnlineTestSetting.getIsMutilAttempt().equals("yes")) {
                            loadTestQuestionFromApi(studentId, mTestInfoID);
                        } else if (mOnlineTestSetting.getIsMutilAttempt().equals("no")
                                && mOnlineTestSetting.getTestAttemptCount() == 0) {
                            loadTestQuestionFromApi(studentId, mTestInfoID);
                        } else {
                            mMainActivity.alertDialog(" TEST ATTEMPT ", "You have already attempted this test before.");
                        }

                    }
                });
            }
            // This note appears on every populateViews call that has a root view, even when no
            // settings were parsed.
            mMainActivity.alertDialog(" NOTE ", "Check battery and internet/network status before prcoeeding");

        }
    }

    /**
     * Posts to the main looper so the loader's worker-thread error paths can call it; the null
     * check covers a button that was never bound.
     */
    private void enbleStartTestBtn(final boolean isEnabled) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                if (mStartTestBtn != null) {
                    mStartTestBtn.setEnabled(isEnabled);
                }
            }
        });

    }

    /**
     * Builds three questions, with ids "0" to "2", and gives each five options with ids "0" to
     * "4", replacing mTestQuestions with a fresh list.
     */
    private void generateDummyData() {
        mTestQuestions = new ArrayList<Question>();
        // Creating dummy questions-answers
        for (int i = 0; i < 3; i++) {
            Question question = new Question();
            if (i == 0) {
                question.setQuestionID(i + "");
                question.setQuestionName("Who is the greatest PM of India ?");

                ArrayList<QuestionAnswerOption> options = new ArrayList<QuestionAnswerOption>();
                // Every j from 0 to 4 matches exactly one branch, so every option added gets both
                // an id and a text.
                for (int j = 0; j < 5; j++) {
                    QuestionAnswerOption option = new QuestionAnswerOption();
                    if (j == 0) {
                        option.setOptionID(j + "");
                        option.setOption("Narendra Damodardas Modi");
                    }
                    if (j == 1) {
                        option.setOptionID(j + "");
                        option.setOption("Narshima Rao");
                    }
                    if (j == 2) {
                        option.setOptionID(j + "");
                        option.setOption("Manmohan Singh");
                    }
                    if (j == 3) {
                        option.setOptionID(j + "");
                        option.setOption("Atal Bihari Bajpayee");
                    }
                    if (j == 4) {
                        option.setOptionID(j + "");
                        option.setOption("Jawaharlal Nehru");
                    }
                    options.add(option);
                }
                question.setAnswerOptions(options);
            }
            if (i == 1) {
                question.setQuestionID(i + "");
                question.setQuestionName("Who is the most influential leader of the world ?");

                ArrayList<QuestionAnswerOption> options = new ArrayList<QuestionAnswerOption>();
                for (int j = 0; j < 5; j++) {
                    QuestionAnswerOption option = new QuestionAnswerOption();
                    if (j == 0) {
                        option.setOptionID(j + "");
                        option.setOption("Barack Hussein Obama");
                    }
                    if (j == 1) {
                        option.setOptionID(j + "");
                        option.setOption("Vladimir Vladimirovich Putin");
                    }
                    if (j == 2) {
                        option.setOptionID(j + "");
                        option.setOption("David William Donald Cameron");
                    }
                    if (j == 3) {
                        option.setOptionID(j + "");
                        option.setOption("Narendra Damodardas Modi");
                    }
                    if (j == 4) {
                        option.setOptionID(j + "");
                        option.setOption("Anthony John Tony Abbott");
                    }
                    options.add(option);
                }
                question.setAnswerOptions(options);
            }
            if (i == 2) {
                question.setQuestionID(i + "");
                question.setQuestionName("Which country do you want to migrate to ?");

                ArrayList<QuestionAnswerOption> options = new ArrayList<QuestionAnswerOption>();
                for (int j = 0; j < 5; j++) {
                    QuestionAnswerOption option = new QuestionAnswerOption();
                    if (j == 0) {
                        option.setOptionID(j + "");
                        option.setOption("USA");
                    }
                    if (j == 1) {
                        option.setOptionID(j + "");
                        option.setOption("UK");
                    }
                    if (j == 2) {
                        option.setOptionID(j + "");
                        option.setOption("Australia");
                    }
                    if (j == 3) {
                        option.setOptionID(j + "");
                        option.setOption("Canada");
                    }
                    if (j == 4) {
                        option.setOptionID(j + "");
                        option.setOption("UAE");
                    }
                    options.add(option);
                }
                question.setAnswerOptions(options);
            }
            mTestQuestions.add(question);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void removeCurrentFragment() {
        // Same main-thread post as on the test list, so a worker thread can pop this screen.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                mMainActivity.onBackPressed();
            }
        });
    }

    // fetching test instruction from the server
    private void loadTestInstructionFromApi(final String userID, final String mTestInfoID) {
        // When offline only an alert is shown and the button state is left alone. Online, "404",
        // "500", an empty reply or an exception each close the loader, alert, and disable the
        // start button; any other reply is parsed on the worker thread.
        if (mMainActivity.isNetWorkAvailble()) {
            mMainActivity.showLoader();

            new Thread(new Runnable() {

                @Override
                public void run() {

                    try {
                        String serverReponse = ApiCallLegacy.getTestQuestionInstruction(userID, mTestInfoID);
                        if (AppUtils.stringNotEmpty(serverReponse)) {
                            // Closed before branching so every non-empty reply dismisses the
                            // loader.
                            mMainActivity.cancelLoader();
                            if (serverReponse.equals("404")) {
                                mMainActivity.alertShort("unable to load test instruction");
                                enbleStartTestBtn(false);
                            } else if (serverReponse.equals("500")) {
                                mMainActivity.alertShort("unable to load test instruction");
                                enbleStartTestBtn(false);
                            } else {
                                mOnlineTestSetting = JSONParser.parseExamInfo(serverReponse);

                                new Handler(Looper.getMainLooper()).post(new Runnable() {

                                    @Override
                                    public void run() {
                                        // enbleStartTestBtn posts again, so the button is enabled
                                        // in a later main-loop message, after populateViews in
                                        // this runnable has finished.
                                        enbleStartTestBtn(true); // Enabling the button to start test
                                        populateViews();
                                    }
                                });
                            }
                        } else {
                            mMainActivity.cancelLoader();
                            mMainActivity.alertShort("unable to load test instruction");
                            enbleStartTestBtn(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mMainActivity.cancelLoader();
                        mMainActivity.alertShort("unable to load test instruction");
                        enbleStartTestBtn(false);
                    }
                }
            }).start();
        } else {
            mMainActivity.alertShort(mMainActivity.getString(R.string.no_internet));
        }
    }

    // fetching test questions from the server
    private void loadTestQuestionFromApi(final String studentId, final String mTestInfoID) {
        // Uses the loader variant with text and its matching cancelLoaderWithText. Error strings
        // and failures only alert here, while a parsed list is checked on the main thread before
        // the hand-off.
        if (mMainActivity.isNetWorkAvailble()) {
            mMainActivity.showLoaderWithText("Wait...Loading Question");

            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        String serverReponse = ApiCallLegacy.getTestQuestionList(studentId, mTestInfoID);
                        if (AppUtils.stringNotEmpty(serverReponse)) {
                            mMainActivity.cancelLoaderWithText();
                            if (serverReponse.equals("404")) {
                                mMainActivity.alertShort("unable to load test questions");
                            } else if (serverReponse.equals("500")) {
                                mMainActivity.alertShort("unable to load test questions");
                            } else {
                                mTestQuestions = JSONParser.parseTestQuestions(serverReponse);

                                new Handler(Looper.getMainLooper()).post(new Runnable() {

                                    @Override
                                    public void run() {
                                        // The hand-off needs loaded settings, a non-empty question
                                        // list and a non-empty test id; if any is missing the user
                                        // gets the same alert as for a failed call.
                                        if (mOnlineTestSetting != null && mTestQuestions != null
                                                && mTestQuestions.size() > 0 && AppUtils.stringNotEmpty(mTestInfoID)) {
                                            // The test id is stored into the settings object so
                                            // the test screen receives it together with the
                                            // settings.
                                            mOnlineTestSetting.setTestInfoID(mTestInfoID);
                                            mMainActivity.showPeltavio_OnLine_Test_Screen(mOnlineTestSetting, mTestQuestions);
                                        } else {
                                            mMainActivity.alertShort("unable to load test questions");
                                        }
                                    }
                                });
                            }
                        } else {
                            mMainActivity.cancelLoaderWithText();
                            mMainActivity.alertShort("unable to load test questions");
                        }
                    } catch (Exception e) {
                        // Unlike the instruction loader, failures here leave the start button
                        // state unchanged, so the user can tap again.
                        e.printStackTrace();
                        mMainActivity.cancelLoaderWithText();
                        mMainActivity.alertShort("unable to load test questions");
                    }
                }
            }).start();
        } else {
            mMainActivity.alertShort(mMainActivity.getString(R.string.no_internet));
        }
    }
}
