/*
 * Builds a filter screen for online test results with two date fields, a test-type spinner, and a
 * subject or group spinner whose frame is shown depending on the chosen test type. After the
 * activity is created, test types and subjects are fetched on background threads, and groups are
 * read from the profile details. Each spinner listener stores the selected id in a field. The
 * filter button validates those fields and the dates, then sends them in a fixed order to the
 * results call on a worker thread. A non-empty parsed list is handed to the activity's listing
 * screen on the main looper.
 */
package com.peltavio.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.adapter.GroupSpinnerAdapter;
import com.peltavio.adapter.SubjectSpinnerAdapter;
import com.peltavio.adapter.TestTypeSpinnerAdapter;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.Group;
import com.peltavio.bean.OnlineTestResult;
import com.peltavio.bean.Subject;
import com.peltavio.bean.TestType;
import com.peltavio.customview.OnDateSetOnView;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Use the {@link Online_Test_Result_Filter_Student_Parent#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Online_Test_Result_Filter_Student_Parent extends AppBaseFragment {

    private static final String TAG = "Online_Test_Result_Filter_Student_Parent";
    private View mRootView;
    private TextView dateFromSelectorTV, dateToSelectorTV;
    private Spinner mTestSpinner, mSubjectSpinner, mGroupSpinner;
    private FrameLayout flGroupSpinner, flSubjectSpinner;
    private Button mFilterBtn;
    /**
     * Selected ids start empty and are only set by spinner listeners; loadTestResultFromApi treats
     * an empty id as "nothing chosen", and for subjects also treats the placeholder id "-1" that
     * way.
     */
    private String mLoggedInUserID = "", mLoggedInUserType = "", mTestTypeID = "", mSubjectID = "", mGroupID = "";

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param mBundle Bundle.
     * @return A new instance of this fragment.
     */
    @NonNull
    public static Online_Test_Result_Filter_Student_Parent newInstance(Bundle mBundle) {
        Online_Test_Result_Filter_Student_Parent f = new Online_Test_Result_Filter_Student_Parent();
        // The bundle is stored as the fragment's arguments, which the framework keeps when it
        // recreates the fragment.
        f.setArguments(mBundle);
        return f;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.online_test_result_filter_fargment_parent_student, null, true);
        // User id and type are read once here, before initViews; loadSubjectList and
        // loadTestResultFromApi refuse to proceed while either is empty.
        mLoggedInUserID = MainActivity.getUserId_2();
        mLoggedInUserType = mMainActivity.getUserType();

        initViews();
        return mRootView;
    }

    @Override
    protected void initViews() {
        // Binding only happens once the root view has been inflated, so this must run after the
        // inflate call in onCreateView.
        if (mRootView != null) {
            dateFromSelectorTV = (TextView) mRootView.findViewById(R.id.dateFromSelectorTV);
            dateToSelectorTV = (TextView) mRootView.findViewById(R.id.dateToSelectorTV);
            // The from and to text views are passed to OnDateSetOnView; their displayed text is
            // what the filter later reads and compares as dates.
            new OnDateSetOnView(mMainActivity, dateFromSelectorTV);
            new OnDateSetOnView(mMainActivity, dateToSelectorTV);

            mTestSpinner = (Spinner) mRootView.findViewById(R.id.testSpinner);
            mSubjectSpinner = (Spinner) mRootView.findViewById(R.id.subjectSpinner);
            mGroupSpinner = (Spinner) mRootView.findViewById(R.id.groupSpinner);
            // These frames wrap the group and subject spinners; only the test-type listener
            // changes their visibility.
            flGroupSpinner = (FrameLayout) mRootView.findViewById(R.id.flGroupSpinner);
            flSubjectSpinner = (FrameLayout) mRootView.findViewById(R.id.flSubjectSpinner);
            mFilterBtn = (Button) mRootView.findViewById(R.id.filterBtn);

            // Every tap re-runs the full validation chain before any request is started.
            mFilterBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadTestResultFromApi();
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The two network loads run on separate threads in parallel; the group list is built
        // synchronously from local profile data, so the views bound in onCreateView must already
        // exist.
        loadTestType();
        loadSubjectList();
        loadGroupList();
    }

    /**
     * Reassigned by loadGroupList and read by the group listener, so spinner positions index
     * straight into it, including the placeholder at 0.
     */
    private List<Group> groupList;

    private void loadGroupList() {
        // With no profile details the list is empty; only groups whose classSectionSubjectId is 0
        // are kept. Example: groups with ids 0, 5, 0 leave two entries, and the placeholder makes
        // three.
        groupList = mMainActivity.getProfileDetails() != null ? mMainActivity.getProfileDetails().getGroupList() :
                new ArrayList<Group>();
        List<Group> customGroupList = new ArrayList<>();
        for (Group group : groupList) {
            if (group.getClassSectionSubjectId() == 0) {
                customGroupList.add(group);
            }
        }
        groupList = new ArrayList<>(customGroupList);
        // If no group survives the filter, no adapter or listener is set, so mGroupID stays empty
        // and test type "6" is rejected with "Select Group".
        if (groupList.size() > 0) {
            Group group = new Group();
            // The placeholder's empty group id means picking position 0 resets mGroupID to a value
            // validation treats as unselected.
            group.setGroupID("");
            group.setGroupName("Select Group");
            groupList.add(0, group);
            GroupSpinnerAdapter groupSpinnerAdapter = new GroupSpinnerAdapter(mMainActivity, R.layout.screen_search_user_spinner_item, groupList);
            mGroupSpinner.setAdapter(groupSpinnerAdapter);
            mGroupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mGroupID = groupList.get(position).getGroupID();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    private void populateTestTypeSpinner(@NonNull List<TestType> mData) {
        // The placeholder is inserted into the caller's list itself, so spinner positions line up
        // with mData indices used by the listener.
        TestType vs = new TestType("", "Select Test Type");
        mData.add(0, vs);
        TestTypeSpinnerAdapter mTestTypeSpinnerAdapter = new TestTypeSpinnerAdapter(mMainActivity,
                R.layout.screen_search_user_spinner_item, mData);
        mTestSpinner.setAdapter(mTestTypeSpinnerAdapter);

        mTestSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mTestTypeID = mData.get(position).getId();
                // The empty id hides both frames, "6" shows only the group frame, and any other id
                // shows only the subject frame; for example id "3" reveals subjects. A value
                // picked earlier in a now-hidden spinner stays in its field.
                switch (mTestTypeID) {
                    case "":
                        flSubjectSpinner.setVisibility(View.GONE);
                        flGroupSpinner.setVisibility(View.GONE);
                        break;
                    case "6":
                        flGroupSpinner.setVisibility(View.VISIBLE);
                        flSubjectSpinner.setVisibility(View.GONE);
                        break;
                    default:
                        flSubjectSpinner.setVisibility(View.VISIBLE);
                        flGroupSpinner.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void populateSubjectSpinner(@NonNull List<Subject> mData) {
        Subject vs = new Subject();
        // The subject placeholder uses "-1" rather than an empty id, which is why validation
        // rejects both values.
        vs.setSubjectID(("-1"));
        vs.setSubjectName(("Select Subject"));
        mData.add(0, vs);
        SubjectSpinnerAdapter subjectSpinnerAdapter = new SubjectSpinnerAdapter(mMainActivity,
                R.layout.screen_search_user_spinner_item, mData);
        mSubjectSpinner.setAdapter(subjectSpinnerAdapter);

        mSubjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mSubjectID = mData.get(position).getSubjectID();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void removeCurrentFragment() {
        // The back press is posted to the main looper, so this can be called from any thread and
        // still runs on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.onBackPressed();
            }
        });
    }

    private void loadSubjectList() {
        // When either prerequisite is missing, the error is only logged through AppUtils and no
        // request or loader is started.
        if (!AppUtils.stringNotEmpty(mLoggedInUserID)) {
            AppUtils.error("LOGGED IN USER ID  MISSING");
        } else if (!AppUtils.stringNotEmpty(mLoggedInUserType)) {
            AppUtils.error("LOGGED IN ID TYPE MISSING");
        } else {
            // The request list is positional: user id first, then user type.
            final List<String> mData = new ArrayList<>();
            mData.add(mLoggedInUserID);
            mData.add(mLoggedInUserType);
            // The loader appears only when a network is available; otherwise the no-internet alert
            // is shown instead.
            if (mMainActivity.isNetWorkAvailble()) {
                mMainActivity.showLoaderWithText("Loading Subjects ...");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String serverResponse = ApiCallLegacy.getSubjects(mData);
                            if (AppUtils.stringNotEmpty(serverResponse)) {
                                // The call reports failures as the literal strings "404" and
                                // "500"; an empty response is handled the same way in the outer
                                // else.
                                if ("404".equals(serverResponse)) {
                                    mMainActivity.alertShort("unable to load subjects");
                                } else if ("500".equals(serverResponse)) {
                                    mMainActivity.alertShort("unable to load subjects");
                                } else {
                                    final List<Subject> mData = JSONParser.parseSubject(serverResponse);
                                    // A null or empty parsed list leaves the subject spinner
                                    // without an adapter, so mSubjectID stays empty and every
                                    // non-"6" test type fails with "Select Subject".
                                    if (mData != null && mData.size() > 0) {
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                populateSubjectSpinner(mData);
                                            }
                                        });
                                    }
                                }
                            } else {
                                mMainActivity.alertShort("unable to load subjects");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mMainActivity.alertShort("Network error");
                            mMainActivity.cancelLoaderWithText();
                        }
                        // This runs after the try on every path, including after the catch, which
                        // has already cancelled the loader.
                        mMainActivity.cancelLoaderWithText();
                    }
                }).start();
            } else {
                mMainActivity.alertNoInternet();
            }
        }
    }

    private void loadTestType() {
        // Test types are loaded without a loader, unlike subjects.
        if (mMainActivity.isNetWorkAvailble()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String serverResponse = ApiCallLegacy.getTestType();
                        if (AppUtils.stringNotEmpty(serverResponse)) {
                            if ("404".equals(serverResponse)) {
                                mMainActivity.alertShort("unable to load test type");
                            } else if ("500".equals(serverResponse)) {
                                mMainActivity.alertShort("unable to load test type");
                            } else {
                                final List<TestType> mTestTypeData = JSONParser.parseTestType(serverResponse);
                                // The check uses the response length, not the list size, so an
                                // empty parsed list still reaches populateTestTypeSpinner and
                                // leaves only the placeholder.
                                if (mTestTypeData != null && serverResponse.length() > 0) {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            populateTestTypeSpinner(mTestTypeData);
                                        }
                                    });
                                }
                            }
                        } else {
                            mMainActivity.alertShort("unable to load test type");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mMainActivity.alertShort("Network error");
                    }
                }
            }).start();
        } else {
            mMainActivity.alertNoInternet();
        }
    }

    /**
     * Checks run in order and the first failure shows its message and stops, so a user sees only
     * one problem per tap.
     */
    private void loadTestResultFromApi() {
        if (mMainActivity.isNetWorkAvailble()) {
            String fromDatetxt = dateFromSelectorTV.getText().toString().trim();
            String toDatetxt = dateToSelectorTV.getText().toString().trim();
            if (!AppUtils.stringNotEmpty(mLoggedInUserID)) {
                AppUtils.error("MISSING LOGIN ID");
            } else if (!AppUtils.stringNotEmpty(mLoggedInUserType)) {
                AppUtils.error("MISSING LOGIN TYPE ID");
            } else if (!AppUtils.stringNotEmpty(fromDatetxt)) {
                mMainActivity.alertLong("Select From Date");
            } else if (!AppUtils.stringNotEmpty(toDatetxt)) {
                mMainActivity.alertLong("Select To Date");
            } else if (!AppUtils.stringNotEmpty(mTestTypeID)) {
                mMainActivity.alertLong("Select Test Type");
            } else if (mTestTypeID.equals("6") && !AppUtils.stringNotEmpty(mGroupID)) {
                mMainActivity.alertLong("Select Group");
            } else if (!mTestTypeID.equals("6") && (!AppUtils.stringNotEmpty(mSubjectID) || "-1".equals(mSubjectID))) {
                mMainActivity.alertLong("Select Subject");
            } else if (AppUtils.isGreaterThanCurrentDate(fromDatetxt)) {
                mMainActivity.alertShort("From date can't be greater than current date");
            } else if (AppUtils.isGreaterThanCurrentDate(toDatetxt)) {
                mMainActivity.alertShort("To date can't be greater than current date");
            } else if (toDatetxt.equals(fromDatetxt)) {
                mMainActivity.alertShort("From date and To date can't be same");
            } else {
                // A false result from compareDate is reported as the from date being after the to
                // date.
                boolean isValid = AppUtils.compareDate(dateFromSelectorTV.getText().toString(),
                        dateToSelectorTV.getText().toString());
                if (isValid) {
                    long no = AppUtils.getNoOfDay(fromDatetxt, toDatetxt);
                    // Only ranges of 1 to 30 days pass; for example 20 days proceeds, while 45
                    // days or any result of zero or less shows the 30-day dialog and returns.
                    if (no <= 0 || no > 30) {
                        mMainActivity.alertDialog("30 days", "You can view result of 30 days range.");
                        return;
                    }
                    mMainActivity.showLoaderWithText("Processing...Please Wait...");
                    // Seven values go in this fixed order: user id, user type, from, to, subject
                    // id, test type id, group id. Both subject and group ids are sent whatever the
                    // test type.
                    final List<String> mData = new ArrayList<>();
                    mData.add(mLoggedInUserID);
                    mData.add(mLoggedInUserType);
                    mData.add(fromDatetxt);
                    mData.add(toDatetxt);
                    mData.add(mSubjectID);
                    mData.add(mTestTypeID);
                    mData.add(mGroupID);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String serverResponse = ApiCallLegacy.getResults(mData, false);
                                if (AppUtils.stringNotEmpty(serverResponse)) {
                                    // The loader is cancelled before the response is inspected and
                                    // again after the try, so it is closed on every path.
                                    mMainActivity.cancelLoaderWithText();
                                    if ("404".equals(serverResponse)) {
                                        mMainActivity.alertShort("unable to load results");
                                    } else if ("500".equals(serverResponse)) {
                                        mMainActivity.alertShort("unable to load results");
                                    } else {
                                        final List<OnlineTestResult> results = JSONParser.parseResult(serverResponse);
                                        if (results != null && results.size() > 0) {
                                            // showResultScreen does the hand-off on the main
                                            // looper, because this code is still on the worker
                                            // thread.
                                            showResultScreen(results);
                                        } else {
                                            // A successful response that parses to null or an
                                            // empty list ends in this dialog rather than an empty
                                            // listing.
                                            mMainActivity.alertDialog("NO RECORD", "No record found with current filter. try changing filter");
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
                            mMainActivity.cancelLoaderWithText();
                        }
                    }).start();
                } else {
                    mMainActivity.alertShort("From date can't be greater than To date");
                }
            }
        } else {
            mMainActivity.alertNoInternet();
        }
    }

    private void showResultScreen(final List<OnlineTestResult> results) {
        // Posting to the main looper lets the worker thread in loadTestResultFromApi open the
        // listing screen safely from the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.show_Peltavio_Online_Test_Result_Listing(results);
            }
        });
    }
}
