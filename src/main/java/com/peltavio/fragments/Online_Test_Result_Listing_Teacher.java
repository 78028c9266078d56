/*
 * Shows a list of online test results supplied by the caller, with no summary request of its own.
 * onCreateView reads the list from the fragment arguments and finds the views, then
 * onActivityCreated binds the adapter. Tapping a row fetches that result's per-question detail on
 * a worker thread, marks the options the user chose, and opens the activity's detail screen on the
 * main thread. mResults is set once from the arguments and read by the adapter.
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
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.OnlineTestResult;
import com.peltavio.bean.Question;
import com.peltavio.bean.QuestionAnswerOption;
import com.peltavio.util.AppUtils;

import java.util.List;

public class Online_Test_Result_Listing_Teacher extends AppBaseFragment {

    private LayoutInflater mInflater;
    private View mRootView;
    private ListView mResultLV;
    @Nullable
    private List<OnlineTestResult> mResults;
    private TextView mErrorTV;


    public Online_Test_Result_Listing_Teacher() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires arguments holding a serializable list under "serialize_object". The cast is
        // unchecked, so an element of the wrong type only fails when a row is bound.
        mResults = (List<OnlineTestResult>) getArguments().getSerializable("serialize_object");
        // Because the root is null, the attach flag is ignored and the inflated layout is returned
        // unattached.
        mRootView = inflater.inflate(R.layout.peltavio_online_test_result_listing, null, true);
        mInflater = LayoutInflater.from(mMainActivity);

        initViews();

        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is already in memory, so it is bound as soon as the activity exists, with no
        // loader or request.
        populateListAdapter();
    }

    @Override
    protected void initViews() {
        if (mRootView != null) {
            mResultLV = (ListView) mRootView.findViewById(R.id.resultLV);
            mErrorTV = (TextView) mRootView.findViewById(R.id.errorTV);
        }
    }

    @Override
    protected void populateListAdapter() {
        super.populateListAdapter();
        if (mRootView != null) {
            // With no results the "No test assigned" text is shown instead of an adapter.
            if (mResults != null && mResults.size() > 0) {
                mErrorTV.setVisibility(View.GONE);
                // The adapter reads mResults through the outer instance, so it reflects that field
                // rather than a snapshot.
                mResultLV.setAdapter(new ResultAdapter());
            } else {
                mErrorTV.setVisibility(View.VISIBLE);
                mErrorTV.setText("No test assigned");
            }
        }
    }

    /**
     * The back press is posted to the main looper, so this can be called from any thread.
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

    class ResultAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mResults.size();
        }

        @Override
        public Object getItem(int position) {
            return mResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            final OnlineTestResult mResult = mResults.get(position);
            ViewHolder viewHolder;
            // A row is inflated and its ViewHolder tagged only the first time; recycled rows reuse
            // the cached views.
            if (view == null) {
                view = mInflater.inflate(R.layout.peltavio_online_test_result_listing_row, null, false);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.titleTV.setText(mResult.getTestInformationTitle());
            viewHolder.studentNameTV.setText(mResult.getStudentName());
            viewHolder.dateTV.setText(mResult.getTestAttemptedDate());
            // Fixed labels precede each value, e.g. 5 wrong answers show "Wrong Answered :5".
            viewHolder.rollNoTV.setText("Roll Number :" + mResult.getRollNumber());
            viewHolder.totalQuestionTV.setText("Total Questions :" + mResult.getTotalQuestion());
            viewHolder.answeredQuestion.setText("Answered :" + mResult.getAnsweredQuestion());
            viewHolder.rightAnsweredTV.setText("Right Answered :" + mResult.getRightAnswered());
            viewHolder.wrongAnsweredTV.setText("Wrong Answered :" + mResult.getWrongAnswered());
            viewHolder.unAnsweredTV.setText("Unanswered :" + mResult.getUnAnsweredQuestion());
            viewHolder.markObtainedTV.setText("Total Marks :" + mResult.getTotalMarks());

            // Rebinding replaces the listener, so a tap always uses the result bound last.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.stringNotEmpty(mResult.getID())) {
                        loadDetailedResultFromApi(mResult.getID(), mResult);
                    }
                }
            });

            return view;
        }
    }

    /**
     * Holds the row's text views, looked up once per inflated row.
     */
    static class ViewHolder {
        TextView titleTV, studentNameTV, dateTV, rollNoTV, totalQuestionTV, answeredQuestion, rightAnsweredTV, wrongAnsweredTV, unAnsweredTV, markObtainedTV;

        public ViewHolder(@NonNull View view) {
            titleTV = (TextView) view.findViewById(R.id.titleTV);
            studentNameTV = (TextView) view.findViewById(R.id.studentNameTV);
            dateTV = (TextView) view.findViewById(R.id.dateTV);
            rollNoTV = (TextView) view.findViewById(R.id.rollNoTV);
            totalQuestionTV = (TextView) view.findViewById(R.id.totalQuestionTV);
            answeredQuestion = (TextView) view.findViewById(R.id.answeredQuestion);
            rightAnsweredTV = (TextView) view.findViewById(R.id.rightAnsweredTV);
            wrongAnsweredTV = (TextView) view.findViewById(R.id.wrongAnsweredTV);
            unAnsweredTV = (TextView) view.findViewById(R.id.unAnsweredTV);
            markObtainedTV = (TextView) view.findViewById(R.id.markObtainedTV);

        }
    }

    /**
     * Loads the per-question detail for one result ID off the main thread. The questions and the
     * user's selections are parsed from one response, and matching options are set checked before
     * the activity shows the detail screen.
     */
    private void loadDetailedResultFromApi(final String teacherTestID, final OnlineTestResult result) {
        if (mMainActivity.isNetWorkAvailble()) {
            mMainActivity.showLoaderWithText("Loading results...");

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String serverResponse = ApiCallLegacy.getDetailedResult(teacherTestID);
                        // An empty response, or any exception, dismisses the loader and shows the
                        // generic alert. "404" and "500" dismiss it and alert without parsing.
                        if (AppUtils.stringNotEmpty(serverResponse)) {
                            mMainActivity.cancelLoaderWithText();
                            if ("404".equals(serverResponse)) {
                                mMainActivity.alertShort("unable to load results");
                            } else if ("500".equals(serverResponse)) {
                                mMainActivity.alertShort("unable to load results");
                            } else {
                                final List<Question> mDetailedResult = JSONParser.parseDetailedResult(serverResponse);
                                final List<QuestionAnswerOption> mUserSelectedOptions = JSONParser.parseAnswerOptions(serverResponse);
                                // Marking needs both lists non-empty. An option is checked when
                                // its question ID and option ID both equal those of some
                                // selection, for example question "2" option "4" matched by a
                                // selection for question "2" option "4".
                                if (mDetailedResult!=null && mDetailedResult.size() > 0 && mUserSelectedOptions != null && mUserSelectedOptions.size() > 0) {
                                    for (Question question : mDetailedResult) {
                                        List<QuestionAnswerOption> options = question.getAnswerOptions();
                                        for (QuestionAnswerOption q : options) {
                                            for (QuestionAnswerOption o : mUserSelectedOptions) {
                                                if (q.getQuestionID().equals(o.getQuestionID())) {
                                                    if (q.getOptionID().equals(o.getOptionID())) {
                                                        q.setChecked(true);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // With questions but no selections, the screen still opens with
                                // nothing checked; with no questions nothing happens after the
                                // loader closes.
                                if(mDetailedResult!=null && mDetailedResult.size() > 0) {

                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mMainActivity.show_Peltavio_Online_Detailed_Result_Fragment(mDetailedResult,result);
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
            mMainActivity.alertShort(mMainActivity.getString(R.string.no_internet));
        }
    }

}
