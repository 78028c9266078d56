/*
 * Lists the online test results for the logged-in parent or student and opens a per-question
 * breakdown when a row is tapped. onCreateView reads the user ID and type and finds the views,
 * then onActivityCreated starts the fetch. The summary list is fetched and parsed on a worker
 * thread, stored in mResults, and bound to the list by populateListAdapter posted to the main
 * looper. A row tap runs a second fetch that parses the questions and the user's chosen options
 * from one response, marks the matching options, and passes both to the activity's detail screen.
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
import com.peltavio.activities.MainActivity;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.OnlineTestResult;
import com.peltavio.bean.Question;
import com.peltavio.bean.QuestionAnswerOption;
import com.peltavio.util.AppUtils;

import java.util.List;

public class Online_Test_Result_Listing_ParentOrStudent extends AppBaseFragment {

    /**
     * Built from the activity in onCreateView and used by ResultAdapter to inflate each row.
     */
    private LayoutInflater mInflater;
    private View mRootView;
    private ListView mResultLV;
    /**
     * Null until the first successful load; the worker thread assigns it before posting
     * populateListAdapter, so the main-thread code reads the parsed list.
     */
    @Nullable
    private List<OnlineTestResult> mResults;
    private TextView mErrorTV;


    /**
     * Read once in onCreateView; the summary request is only sent when both are non-empty.
     */
    private String mLoggedInUserID, mLoggedInTypeID;


    public Online_Test_Result_Listing_ParentOrStudent() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root the attach flag has no effect, and the inflated layout itself is
        // returned as the fragment view.
        mRootView = inflater.inflate(R.layout.peltavio_online_test_result_listing, null, true);
        mInflater = LayoutInflater.from(mMainActivity);
        // The user ID comes from a static accessor on MainActivity, while the type comes from the
        // attached activity instance.
        mLoggedInUserID = MainActivity.getUserId_2();
        mLoggedInTypeID = mMainActivity.getUserType();

        // Must run after mRootView is assigned, because initViews does nothing while it is null.
        initViews();

        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fetch starts once the activity is created, after the views are looked up in
        // onCreateView.
        loadTestResultFromApi();
    }

    /**
     * Fetches the result summaries for the stored user ID and type. It shows a loader and does the
     * blocking call on a new thread, then hands the parsed list to the main thread for binding.
     */
    private void loadTestResultFromApi() {
        if (mMainActivity.isNetWorkAvailble()) {
            // If either ID is empty, nothing is requested and no message is shown.
            if (AppUtils.stringNotEmpty(mLoggedInUserID) && AppUtils.stringNotEmpty(mLoggedInTypeID)) {
                mMainActivity.showLoaderWithText("Loding results...");

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String serverResponse = ApiCallLegacy.getResultsStudentOrParent(mLoggedInUserID, mLoggedInTypeID);
                            // An empty response counts as a failure. Any other response first
                            // dismisses the loader, then the literal strings "404" and "500" are
                            // treated as error codes instead of JSON.
                            if (AppUtils.stringNotEmpty(serverResponse)) {
                                mMainActivity.cancelLoaderWithText();
                                if ("404".equals(serverResponse)) {
                                    mMainActivity.alertShort("unable to load results");
                                } else if ("500".equals(serverResponse)) {
                                    mMainActivity.alertShort("unable to load results");
                                } else {
                                    // The list is parsed and stored on the worker thread before
                                    // the post, so the runnable sees the new value.
                                    mResults = JSONParser.parseResult(serverResponse);
                                    // The adapter is set on the list view, so binding is posted to
                                    // the main looper instead of run on the worker thread.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            populateListAdapter();
                                        }
                                    });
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
            }
        } else {
            // With no network the loader is never shown; only the no-internet alert appears.
            mMainActivity.alertShort(mMainActivity.getString(R.string.no_internet));
        }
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
            // A null or empty list shows the "No test assigned" text and leaves the list's adapter
            // unchanged.
            if (mResults != null && mResults.size() > 0) {
                mErrorTV.setVisibility(View.GONE);
                // Each call creates a fresh adapter that reads mResults directly, not a copy.
                mResultLV.setAdapter(new ResultAdapter());
            } else {
                mErrorTV.setVisibility(View.VISIBLE);
                mErrorTV.setText("No test assigned");
            }
        }
    }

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
     * Built only when mResults is non-null and non-empty, so the list accesses here see a
     * populated list.
     */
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
            // Every row reports ID 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            final OnlineTestResult mResult = mResults.get(position);
            ViewHolder viewHolder;
            // Recycles rows: a new row is inflated only when none is offered, and its ViewHolder
            // is kept in the tag so later binds skip the view lookups.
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
            // Each count is shown after a fixed label; a roll number of 12 gives "Roll Number
            // :12".
            viewHolder.rollNoTV.setText("Roll Number :" + mResult.getRollNumber());
            viewHolder.totalQuestionTV.setText("Total Questions :" + mResult.getTotalQuestion());
            viewHolder.answeredQuestion.setText("Answered :" + mResult.getAnsweredQuestion());
            viewHolder.rightAnsweredTV.setText("Right Answered :" + mResult.getRightAnswered());
            viewHolder.wrongAnsweredTV.setText("Wrong Answered :" + mResult.getWrongAnswered());
            viewHolder.unAnsweredTV.setText("Unanswered :" + mResult.getUnAnsweredQuestion());
            viewHolder.markObtainedTV.setText("Total Marks :" + mResult.getTotalMarks());

            // The listener is replaced on every bind, so a recycled row opens the result it now
            // shows, through the captured mResult.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A result with an empty ID ignores the tap.
                    if (AppUtils.stringNotEmpty(mResult.getID())) {
                        loadDetailedResultFromApi(mResult.getID(), mResult);
                    }
                }
            });

            return view;
        }
    }

    /**
     * Caches the ten text views of one row so getView does not look them up on every bind.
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
     * Fetches the per-question detail for the tapped result ID on a worker thread. It parses the
     * questions and the user's selected options from the same response, sets checked on each
     * option that matches a selection, and opens the detail screen with the questions and the
     * tapped summary.
     */
    private void loadDetailedResultFromApi(final String teacherTestID, final OnlineTestResult result) {
        if (mMainActivity.isNetWorkAvailble()) {
            mMainActivity.showLoaderWithText("Loding results...");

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
                                // Both lists are parsed from the same response string.
                                final List<Question> mDetailedResult = JSONParser.parseDetailedResult(serverResponse);
                                final List<QuestionAnswerOption> mUserSelectedOptions = JSONParser.parseAnswerOptions(serverResponse);
                                
                                // Options are marked only when both lists have entries.
                                if (mDetailedResult!=null&&mDetailedResult.size() > 0 && mUserSelectedOptions != null && mUserSelectedOptions.size() > 0) {
                                    // Checks each option of each question against every selection.
                                    // An option with question ID "7" and option ID "3" is checked
                                    // only if some selection has both the same question ID and the
                                    // same option ID. The cost is questions × options ×
                                    // selections.
                                    for (Question question : mDetailedResult) {
                                        List<QuestionAnswerOption> options = question.getAnswerOptions();
                                        for (QuestionAnswerOption q : options) {
                                            for (QuestionAnswerOption o : mUserSelectedOptions) {
                                                // equals is called on the option's own IDs, so a
                                                // null question or option ID there throws and lands
                                                // in the catch below.
                                                if (q.getQuestionID().equals(o.getQuestionID())) {
                                                    if (q.getOptionID().equals(o.getOptionID())) {
                                                        q.setChecked(true);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // The detail screen opens whenever there are questions, even if no
                                // option was marked. With no questions the loader is already
                                // dismissed and no message is shown.
                                if(mDetailedResult!=null && mDetailedResult.size() > 0) {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Navigation runs on the main thread, and the tapped
                                            // summary is passed along with the marked questions.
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
