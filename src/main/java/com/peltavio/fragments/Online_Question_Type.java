/*
 * Lists the online tests assigned to the current student. onCreateView picks a student id from the
 * main activity based on the user type. onActivityCreated then fetches the test list on a
 * background thread and parses it into mQuestions. It posts populateListAdapter to the main
 * thread, which either binds the inner adapter or shows an error text. The adapter reads the
 * shared mQuestions list for each row, and tapping a row opens the test info screen only for user
 * type "5".
 */
package com.peltavio.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.Question;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

public class Online_Question_Type extends AppBaseFragment {

    @SuppressWarnings("unused")
    private static final String TAG = Online_Question_Type.class.getSimpleName();

    private View mRootView;
    private ListView mQuestionTypeLV;
    @Nullable
    private ArrayList<Question> mQuestions;
    private TextView mErrorTV;
    private LayoutInflater mInflater;
    /**
     * Stays empty unless the user type is "5", or is "6" with a profile whose student ID is
     * non-empty; the empty value is then sent to the API as is.
     */
    private String studentId = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        AppUtils.debug("Online_Question_Type onAttach");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        AppUtils.debug("Online_Question_Type onDetach");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppUtils.debug("Online_Question_Type onDestroyView");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        AppUtils.debug("Online_Question_Type onCreateView");

        mRootView = inflater.inflate(R.layout.peltavio_online_test_question_type_screen, container, false);

        // Type "5" takes the id from getUserId_2(); type "6" copies the profile's student ID only
        // when the profile exists and the ID is non-empty, so any other case keeps the empty
        // default.
        if (MainActivity.mAct.getUserType().equals("5")) {
            studentId = MainActivity.getUserId_2();
        } else if (MainActivity.mAct.getUserType().equals("6")) {
            if (MainActivity.mAct.getProfileDetails() != null) {
                if (AppUtils.stringNotEmpty(MainActivity.mAct.getProfileDetails().getStudentID())) {
                    studentId = MainActivity.mAct.getProfileDetails().getStudentID();
                }
            }
        }

        // The adapter inflates rows with this inflater, so it must be set before the list is
        // populated.
        mInflater = LayoutInflater.from(mMainActivity);

        // initViews looks up child views in mRootView, so it must run after the layout is inflated
        // above.
        initViews();
        return mRootView;
    }

    @Override
    protected void initViews() {
        if (mRootView != null) {
            mQuestionTypeLV = (ListView) mRootView.findViewById(R.id.questionTypeLV);
            mErrorTV = (TextView) mRootView.findViewById(R.id.errorTV);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loading starts here, after onCreateView, so the views bound by initViews exist by the
        // time populateListAdapter runs.
        loadOnlineQuestionTypeFromApi(studentId);
    }

    @Override
    protected void populateListAdapter() {
        // A null or empty list shows the message instead of an adapter; the check on mRootView
        // skips all binding when no view was created.
        if (mRootView != null) {
            if ((mQuestions != null) && (mQuestions.size() > 0)) {
                mErrorTV.setVisibility(View.GONE);
                mQuestionTypeLV.setAdapter(new QuestionTypeAdpter());
            } else {
                mErrorTV.setVisibility(View.VISIBLE);
                mErrorTV.setText("No test assigned");
            }
        }
    }

    @Override
    protected void removeCurrentFragment() {
        // Posting to the main looper lets this be called from a worker thread; the back press pops
        // this screen.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                mMainActivity.onBackPressed();
            }
        });
    }


    class QuestionTypeAdpter extends BaseAdapter {

        public QuestionTypeAdpter() {
            super();
        }

        @Override
        public int getCount() {
            // Returning 0 for a null list lets the ListView render no rows before data arrives.
            return mQuestions == null ? 0 : mQuestions.size();
        }

        @Override
        public Object getItem(int position) {
            return mQuestions.get(position);

        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Nullable
        @Override
        public View getView(int position, @Nullable View convertView, ViewGroup parent) {

            final Question mQuestion = mQuestions.get(position);

            ViewHolder viewHolder;

            // Only a fresh row is inflated and given a holder in its tag; a recycled row reuses
            // the holder from getTag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.peltavio_online_test_question_type_screen_row, null, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (mQuestion != null) {
                viewHolder.questionTitleTV.setText(mQuestion.getTestName());
                // For example 20 questions and a duration of "30" show "No of questions : 20 |
                // Time : 30".
                viewHolder.infoTV.setText("No of questions : " + mQuestion.getTestNoOfQuestions() + " | Time : " + mQuestion.getTestTimeDuration());
            }

            // The listener is replaced on every bind, so a recycled row opens the test at its
            // current position; for any user type other than "5" a tap does nothing.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (mMainActivity.getUserType().equals("5")) {
                        mMainActivity.showPeltavio_Online_Test_Info_Fragment(mQuestion.getTestInformationID());
                    }

                }
            });

            return convertView;
        }
    }

    /**
     * Caches the two TextViews of a row so each bind avoids findViewById.
     */
    static class ViewHolder {
        TextView questionTitleTV, infoTV;

        public ViewHolder(@NonNull View view) {
            questionTitleTV = (TextView) view.findViewById(R.id.questionTitleTV);
            infoTV = (TextView) view.findViewById(R.id.infoTV);
        }
    }

    /**
     * When offline only an alert is shown and no loader appears. Online, the blocking API call
     * runs on a new thread; the strings "404" and "500" count as errors, and any other non-empty
     * reply is parsed. mQuestions is assigned on the worker thread before populateListAdapter is
     * posted to the main thread to read it.
     */
    private void loadOnlineQuestionTypeFromApi(final String studentId) {
        if (mMainActivity.isNetWorkAvailble()) {

            mMainActivity.showLoader();

            new Thread(new Runnable() {

                @Override
                public void run() {

                    try {
                        String serverResponse = ApiCallLegacy.getTestQuestionList(studentId);

                        // A null or empty response closes the loader and shows the same alert as
                        // an error.
                        if (AppUtils.stringNotEmpty(serverResponse)) {
                            // The loader is closed before branching, so every non-empty reply,
                            // error or not, dismisses it.
                            mMainActivity.cancelLoader();

                            if (serverResponse.equals("404")) {
                                mMainActivity.alertShort("unable to retrieve questions");
                            } else if (serverResponse.equals("500")) {
                                mMainActivity.alertShort("unable to retrieve questions");
                            } else {
                                mQuestions = JSONParser.parseTestQuestionTypeList(serverResponse);
                                new Handler(Looper.getMainLooper()).post(new Runnable() {

                                    @Override
                                    public void run() {
                                        populateListAdapter();
                                    }
                                });
                            }
                        } else {
                            mMainActivity.cancelLoader();
                            mMainActivity.alertShort("unable to retrieve questions");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Exceptions from the call or from parsing close the loader and show the
                        // same alert; the list is not populated.
                        mMainActivity.cancelLoader();
                        mMainActivity.alertShort("unable to retrieve questions");
                    }
                }
            }).start();
        } else {
            mMainActivity.alertShort(mMainActivity.getString(R.string.no_internet));
        }
    }

}
