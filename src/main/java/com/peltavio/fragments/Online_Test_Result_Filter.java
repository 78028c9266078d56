/*
 * Collects filter choices and fetches online test results from the server, then hands a non-empty
 * result list to the main activity to display. When the activity is created it starts loading test
 * types and classes on background threads and reads groups from the profile details. Picking a
 * class loads its sections, and picking a section loads its subjects; each selection is stored in
 * a string field that the Filter button validates and sends. Every network call runs on a new
 * Thread, and spinner updates are posted back to the main looper through a Handler. The chosen
 * test type decides the form's shape: ID "6" shows only the group spinner, and any other non-empty
 * ID shows the class, section and subject row.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.adapter.GroupSpinnerAdapter;
import com.peltavio.adapter.SubjectSpinnerAdapter;
import com.peltavio.adapter.TestTypeSpinnerAdapter;
import com.peltavio.adapter.Peltavio_ClassSpinnerAdapter;
import com.peltavio.adapter.Peltavio_SectionSpinnerAdapter;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.Class;
import com.peltavio.bean.Group;
import com.peltavio.bean.OnlineTestResult;
import com.peltavio.bean.Section;
import com.peltavio.bean.Subject;
import com.peltavio.bean.TestType;
import com.peltavio.customview.OnDateSetOnView;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on the inherited mMainActivity for the network check, loaders, alerts, profile details
 * and moving to the result listing.
 */
public class Online_Test_Result_Filter extends AppBaseFragment {

     private static final String TAG = Online_Test_Result_Filter.class
			.getCanonicalName();
    private View mRootView;
    /**
     * The test spinner's selection decides which of the group frame or the class, section and
     * subject row is visible.
     */
    private Spinner mClassSpinner, mSectionSpinner, mTestSpinner,mSubjectSpinner,mGroupSpinner;
    private FrameLayout flGroupSpinner;
    private LinearLayout llClassSectionSubjectSpinner;
    private TextView dateFromSelectorTV;
    private TextView dateToSelectorTV;
    private Button mFilterBtn;

    @Nullable
    private Peltavio_ClassSpinnerAdapter mClassSpinnerAdapter;

    @Nullable
    private Peltavio_SectionSpinnerAdapter mSectionSpinnerAdapter;

    /**
     * Replaced as a whole by each class load, then read by the class listener; spinner positions
     * match list indexes because the placeholder is inserted before the adapter is built.
     */
    @Nullable
    private ArrayList<Class> mPeltavioClasses;


    /**
     * Assigned only on the main thread, and only after confirming that the response still belongs
     * to the class in mClassID.
     */
    @Nullable
    private ArrayList<Section> mPeltavioSections;


    /**
     * All start empty so that the AppUtils.stringNotEmpty checks in loadTestResultFromApi treat an
     * unset choice as missing; mSchoolID is set on each class pick but is not sent with the filter
     * request.
     */
    private String mClassID = "", mClassSectionID = "", mSchoolID = "", mLoggedInUserID = "", mLoggedInUserType = "";

    /**
     * After loadGroupList this holds only groups whose classSectionSubjectId is 0, with a
     * placeholder at index 0; the group listener indexes it by spinner position.
     */
    private List<Group> groupList;

    /**
     * Empty until a real test type is picked; the placeholder also has an empty ID, so picking it
     * fails the first selection check.
     */
    private String mTestTypeID = "";
    /**
     * May hold "-1" from the subject placeholder, which the filter check rejects the same way as
     * an empty value.
     */
    private String mSubjectID = "";
    /**
     * Stays empty when the placeholder is picked or when no group survives filtering, so test type
     * "6" then stops at "Select Group".
     */
    private String mGroupID = "";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root the attach flag has no effect, so the view is returned unattached and
        // the fragment framework adds it to the container.
        mRootView = inflater.inflate(R.layout.online_test_result_filter_fargment, null, true);
        // Both values must be non-empty, or the class load, the subject load and the result fetch
        // do nothing.
        mLoggedInUserID = MainActivity.getUserId_2();
        mLoggedInUserType = mMainActivity.getUserType();
        // Runs after mRootView is assigned, because initViews finds every view through it and does
        // nothing while it is null.
        initViews();
        return mRootView;
    }


    @Override
    protected void initViews() {
        if (mRootView != null) {
            mClassSpinner = (Spinner) mRootView.findViewById(R.id.classSpinner);
            mSectionSpinner = (Spinner) mRootView.findViewById(R.id.sectionSpinner);
            mTestSpinner = (Spinner) mRootView.findViewById(R.id.testSpinner);
            mSubjectSpinner = (Spinner) mRootView.findViewById(R.id.subjectSpinner);
            mGroupSpinner = (Spinner) mRootView.findViewById(R.id.groupSpinner);
            flGroupSpinner = (FrameLayout) mRootView.findViewById(R.id.flGroupSpinner);
            llClassSectionSubjectSpinner = (LinearLayout) mRootView.findViewById(R.id.llClassSectionSubjectSpinner);
            dateFromSelectorTV = (TextView) mRootView.findViewById(R.id.dateFromSelectorTV);
            dateToSelectorTV = (TextView) mRootView.findViewById(R.id.dateToSelectorTV);
            // The two text views are later read as plain strings in loadTestResultFromApi, so
            // their text is the only record of the chosen dates.
            new OnDateSetOnView(mMainActivity, dateFromSelectorTV);
            new OnDateSetOnView(mMainActivity, dateToSelectorTV);
            mFilterBtn = (Button) mRootView.findViewById(R.id.filterBtn);

            // Spinner changes only update fields; a request for results is made only from this
            // click.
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
        // Runs here rather than in onCreateView because the loaders need mMainActivity and the
        // spinners found by initViews; the three loads do not depend on each other.
        super.onActivityCreated(savedInstanceState);
        loadTestType();
        loadClassList();
        loadGroupList();
    }

    private void loadGroupList() {
        // If the profile details are null this falls back to an empty list, so no adapter is set
        // and the group spinner stays empty.
        groupList = mMainActivity.getProfileDetails() != null ? mMainActivity.getProfileDetails().getGroupList(): new ArrayList<Group>();
        List<Group> customGroupList = new ArrayList<>();
        // Keeps only groups whose classSectionSubjectId is 0; for example, groups with IDs 0, 5
        // and 0 leave two entries.
        for(Group group: groupList){
            if(group.getClassSectionSubjectId()==0)
                customGroupList.add(group);
        }
        groupList  = new ArrayList<>(customGroupList);
        // The placeholder and adapter are added only when at least one group survived; with none,
        // mGroupID keeps its empty default.
        if (groupList.size() > 0) {
            Group group = new Group();
            // An empty ID means that picking the placeholder resets mGroupID to "" and fails the
            // group check.
            group.setGroupID("");
            group.setGroupName("Select Group");
            groupList.add(0, group);
            GroupSpinnerAdapter groupSpinnerAdapter = new GroupSpinnerAdapter(mMainActivity, R.layout.screen_search_user_spinner_item, groupList);
            mGroupSpinner.setAdapter(groupSpinnerAdapter);
            mGroupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes groupList directly because the adapter was built from
                    // the same list, with the placeholder at index 0.
                    mGroupID = groupList.get(position).getGroupID();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }


    private void populateTestTypeSpinner(@NonNull final List<TestType> mData) {
        // Inserts the placeholder into the caller's list at index 0, so the adapter's positions
        // line up with mData.get(position) in the listener.
        TestType vs = new TestType("", "Select Test Type");
        mData.add(0, vs);

        final TestTypeSpinnerAdapter mTestTypeSpinnerAdapter = new TestTypeSpinnerAdapter(mMainActivity, R.layout.screen_search_user_spinner_item, mData);
        mTestSpinner.setAdapter(mTestTypeSpinnerAdapter);


        mTestSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mTestTypeID = mData.get(position).getId();
                // An empty ID hides both areas, "6" shows only the group frame, and any other ID
                // shows only the class row; for example, picking ID "3" shows the class, section
                // and subject spinners. Hidden choices are not cleared, so they are still sent
                // with the request.
                switch (mTestTypeID){
                    case "": llClassSectionSubjectSpinner.setVisibility(View.GONE);
                             flGroupSpinner.setVisibility(View.GONE);
                        break;
                    case "6": flGroupSpinner.setVisibility(View.VISIBLE);
                              llClassSectionSubjectSpinner.setVisibility(View.GONE);
                        break;
                    default: flGroupSpinner.setVisibility(View.GONE);
                             llClassSectionSubjectSpinner.setVisibility(View.VISIBLE);
                        break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    private void populateSubjectSpinner(@NonNull final List<Subject> mData) {
        // Each subject load passes a fresh list from the parser, so this placeholder is inserted
        // once per list.
        Subject vs = new Subject();
        vs.setSubjectID("-1");
        vs.setSubjectName("Select Subject");
        mData.add(0, vs);

        final SubjectSpinnerAdapter subjectSpinnerAdapter = new SubjectSpinnerAdapter(mMainActivity, R.layout.screen_search_user_spinner_item, mData);
        mSubjectSpinner.setAdapter(subjectSpinnerAdapter);


        mSubjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Indexes mData directly, which holds because the placeholder went in before the
                // adapter was built.
                mSubjectID = mData.get(position).getSubjectID();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void populateClassSpinner() {
        // With a null or empty list nothing is set, so the spinner stays disabled as loadClassList
        // left it.
        if (mPeltavioClasses != null && mPeltavioClasses.size() > 0) {
            boolean temp = false;
            // Scans for an existing "-1" entry so that populating the same list again does not
            // insert a second placeholder.
            for (Class v_c : mPeltavioClasses) {
                if (v_c.getClassID().equals("-1")) temp = true;
            }

            if (!temp) {
                Class vc = new Class();
                vc.setClassID("-1");
                vc.setClassName("Select Class");
                // Picking the placeholder copies this school ID into mSchoolID along with class ID
                // "-1".
                vc.setSchoolID("-2");
                mPeltavioClasses.add(0, vc);
            }


            // Re-enables the spinner that loadClassList disabled before its request.
            mClassSpinner.setEnabled(true);
            mClassSpinnerAdapter = new Peltavio_ClassSpinnerAdapter(mMainActivity, R.layout.screen_search_user_spinner_item, mPeltavioClasses);
            mClassSpinner.setAdapter(mClassSpinnerAdapter);

            mClassSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (mPeltavioClasses != null && mPeltavioClasses.size() > 0) {
                        mClassID = mPeltavioClasses.get(position).getClassID();
                        // Clears the section choice on every class pick, so a section of the
                        // previous class cannot pass the "Select Section" check.
                        mClassSectionID = "";
                        mSchoolID = mPeltavioClasses.get(position).getSchoolID();
                        AppUtils.info("Class ID:- " + mClassID);
                        AppUtils.info("School ID:- " + mSchoolID);
                        AppUtils.info("Class Name:- " + mPeltavioClasses.get(position).getClassName());

                        // The placeholder's "-1" and an empty user ID both skip the section load;
                        // in that case the section spinner keeps whatever adapter it had.
                        if (AppUtils.stringNotEmpty(mClassID) &&
                                AppUtils.stringNotEmpty(mLoggedInUserID) &&
                                !mClassID.equals("-1")){
                            loadSectionList(mClassID, mLoggedInUserID);
                        }

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


        }
    }

    private void populateSectionSpinner() {
        // An empty result leaves the section spinner disabled, as loadSectionList left it.
        if (mPeltavioSections != null && mPeltavioSections.size() > 0) {

            // The placeholder's empty classSectionID makes picking it leave mClassSectionID empty
            // and skip the subject load.
            Section vs = new Section();

            vs.setSectionID("");
            vs.setClassSectionID("");
            vs.setSectionName("Select Section");

            mPeltavioSections.add(0, vs);

            // Undoes the disabling done in loadSectionList before the request.
            mSectionSpinner.setEnabled(true);
            mSectionSpinnerAdapter = new Peltavio_SectionSpinnerAdapter(mMainActivity, R.layout.screen_search_user_spinner_item, mPeltavioSections);
            mSectionSpinner.setAdapter(mSectionSpinnerAdapter);


            mSectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes mPeltavioSections directly, which holds only because the
                    // placeholder was inserted before the adapter was built.
                    mClassSectionID = mPeltavioSections.get(position).getClassSectionID();
                    // Clears the subject so that one chosen under another section is not sent; the
                    // subject spinner keeps its old list until new subjects arrive.
                    mSubjectID = "";

                    // Only a real section triggers a subject load, and that load reads
                    // mClassSectionID, which is set just above.
                    if (AppUtils.stringNotEmpty(mClassSectionID)) {
                        loadSubjectList();
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }


    private void loadClassList() {
        if (mMainActivity.isNetWorkAvailble()) {

            // Stays disabled unless populateClassSpinner later receives a non-empty list.
            mClassSpinner.setEnabled(false);

            // The loader is cancelled at the end of the worker's run, which every path reaches;
            // after an exception it is cancelled twice.
            mMainActivity.showLoaderWithText("Loading Classes ...");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Without a user ID or user type no request is made, and the worker only
                    // cancels the loader.
                    if (AppUtils.stringNotEmpty(mLoggedInUserID) &&
                            AppUtils.stringNotEmpty(mLoggedInUserType)) {
                        try {

                            String serverResponse = ApiCallLegacy.getClass(mLoggedInUserID);

                            if (AppUtils.stringNotEmpty(serverResponse)) {
                                // The API call returns the status text "404" or "500" as its
                                // response, and both are shown as a failure instead of being
                                // parsed.
                                if ("404".equals(serverResponse)) {
                                    mMainActivity.alertShort("unable to find class");
                                } else if ("500".equals(serverResponse)) {
                                    mMainActivity.alertShort("unable to find class");
                                } else {
                                    // Parsed on the worker thread, but populateClassSpinner is
                                    // posted to the main looper because Android views may be
                                    // touched only on the UI thread.
                                    mPeltavioClasses = null;
                                    mPeltavioClasses = JSONParser.parseClasses(serverResponse);
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            populateClassSpinner();
                                        }
                                    });
                                }
                            } else {
                                mMainActivity.alertShort("unable to load class");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mMainActivity.alertShort("Network error");
                            mMainActivity.cancelLoaderWithText();

                        }
                    }
                    mMainActivity.cancelLoaderWithText();
                }
            }).start();

        } else {
            mMainActivity.alertShort(mMainActivity.getString(R.string.no_internet));
        }
    }


    //LOAD SECTION
    private void loadSectionList(final String class_id, final String user_id) {
        // Disabled before the request and re-enabled only by populateSectionSpinner when a
        // non-empty list arrives, so a failed load leaves the spinner unusable.
        mSectionSpinner.setEnabled(false);
        if (AppUtils.stringNotEmpty(class_id)) {
            if (mMainActivity.isNetWorkAvailble()) {
                mMainActivity.showLoaderWithText("Loading Sections ...");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            String serverResponse = ApiCallLegacy.getSection(class_id);

                            if (AppUtils.stringNotEmpty(serverResponse)) {
                                if ("404".equals(serverResponse)) {
                                    mMainActivity.alertShort("unable to load sections");
                                } else if ("500".equals(serverResponse)) {
                                    mMainActivity.alertShort("unable to load sections");
                                } else {
                                    final ArrayList<Section> sections = JSONParser.parseSections(serverResponse);
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Drops stale responses: if class A is picked and then
                                            // class B before A's sections arrive, class_id "A" no
                                            // longer equals mClassID "B" and the result is
                                            // ignored.
                                            if (class_id.equals(mClassID)) {
                                                mPeltavioSections = null;
                                                mPeltavioSections = sections;
                                                populateSectionSpinner();
                                            }
                                        }
                                    });
                                }
                            } else {
                                mMainActivity.alertShort("unable to load section");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mMainActivity.alertShort("Network error");
                            mMainActivity.cancelLoaderWithText();

                        }
                        // Reached on every path, including after the catch, so the loader always
                        // closes.
                        mMainActivity.cancelLoaderWithText();
                    }
                }).start();

            } else {
                mMainActivity.alertShort(mMainActivity.getString(R.string.no_internet));
            }
        }
    }


    //LOAD SUBJECT
    private void loadSubjectList() {

        if (!AppUtils.stringNotEmpty(mLoggedInUserID)) {
            AppUtils.error("LOGGED IN USER ID  MISSING");
        } else if (!AppUtils.stringNotEmpty(mLoggedInUserType)) {
            AppUtils.error("LOGGED IN ID TYPE MISSING");
        } else {
            // The list is passed as it is, so this order of user ID, user type and class section
            // ID is what getSubjects receives.
            final List<String> mData = new ArrayList<>();
            mData.add(mLoggedInUserID);
            mData.add(mLoggedInUserType);
            mData.add(mClassSectionID);


            if (mMainActivity.isNetWorkAvailble()) {
                mMainActivity.showLoaderWithText("Loading Subjects ...");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            String serverResponse = ApiCallLegacy.getSubjects(mData);

                            if (AppUtils.stringNotEmpty(serverResponse)) {
                                if ("404".equals(serverResponse)) {
                                    mMainActivity.alertShort("unable to load subjects");
                                } else if ("500".equals(serverResponse)) {
                                    mMainActivity.alertShort("unable to load subjects");
                                } else {
                                    // This list shadows the request list above; a null or empty
                                    // result posts nothing, leaving the previous subject adapter
                                    // in place.
                                    final List<Subject> mData = JSONParser.parseSubject(serverResponse);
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
                        mMainActivity.cancelLoaderWithText();
                    }
                }).start();

            } else {
                mMainActivity.alertShort(mMainActivity.getString(R.string.no_internet));
            }
        }
    }


    //TEST_TYPE
    private void loadTestType() {
        // Unlike the other loaders, no loader text is shown and none is cancelled here.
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
                                // The check is on the response length, not the list size, so an
                                // empty parsed list still reaches populateTestTypeSpinner and
                                // shows only the placeholder.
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
            mMainActivity.alertShort(mMainActivity.getString(R.string.no_internet));
        }
    }

    /**
     * Left empty, so nothing happens here when the base fragment asks for this fragment to be
     * removed.
     */
    @Override
    protected void removeCurrentFragment() {

    }


    @SuppressWarnings("Convert2Lambda")
    private void loadTestResultFromApi() {

        if (mMainActivity.isNetWorkAvailble()) {

            // Trimmed text is used for the empty and equality checks, while compareDate below
            // receives the untrimmed text.
            final String fromDatetxt = dateFromSelectorTV.getText().toString().trim();
                    final String toDatetxt = dateToSelectorTV.getText().toString().trim();
                    // The checks run in order and only the first failure is reported; the user ID
                    // and type failures are only logged, with no alert.
                    if (!AppUtils.stringNotEmpty(mLoggedInUserID)) {
                        AppUtils.error("MISSING LOGIN ID");
                    }
                    else if (!AppUtils.stringNotEmpty(mLoggedInUserType)){
                        AppUtils.error("MISSING LOGIN TYPE ID");
                    } else if (!AppUtils.stringNotEmpty(mTestTypeID)) {
                        mMainActivity.alertLong("Select Test Type");
                    } else if (!mTestTypeID.equals("6") && (!AppUtils.stringNotEmpty(mClassID) || mClassID.equals("-1"))) {
                        mMainActivity.alertLong("Select Class");
                    } else if (!mTestTypeID.equals("6") && !AppUtils.stringNotEmpty(mClassSectionID)) {
                        mMainActivity.alertLong("Select Section");
                    } else if (!mTestTypeID.equals("6") && (!AppUtils.stringNotEmpty(mSubjectID) || mSubjectID.equals("-1"))) {
                        mMainActivity.alertLong("Select Subject");
                    }
                    else if (mTestTypeID.equals("6") && !AppUtils.stringNotEmpty(mGroupID)) {
                        mMainActivity.alertLong("Select Group");
                    } else if (!AppUtils.stringNotEmpty(fromDatetxt)) {
                        mMainActivity.alertLong("Select From Date");
                    } else if (!AppUtils.stringNotEmpty(toDatetxt)) {
                        mMainActivity.alertLong("Select To Date");
                    } else if (AppUtils.isGreaterThanCurrentDate(fromDatetxt)) {
                        mMainActivity.alertShort("From date can't be greater than current date");
                    } else if (AppUtils.isGreaterThanCurrentDate(toDatetxt)) {
                        mMainActivity.alertShort("To date can't be greater than current date");
                    } else if (toDatetxt.equals(fromDatetxt)) {
                        mMainActivity.alertShort("From date and To date can't be same");
                    } else if (AppUtils.compareDate(dateFromSelectorTV.getText().toString(), dateToSelectorTV.getText().toString())) {
                        long no = AppUtils.getNoOfDay(fromDatetxt, toDatetxt);
                        // Only ranges of 1 to 30 days are fetched; for example, a count of 31
                        // shows the 30-day dialog, and so does a count of 0 or less.
                        if (no > 0 && no <= 30) {
                            mMainActivity.showLoaderWithText("Processing...Please Wait...");
                            // Nine values in a fixed order: user ID, user type, from date, to
                            // date, subject, test type, group, class and section. All of them are
                            // sent whatever the test type, including choices from the hidden
                            // spinners.
                            final List<String> mData = new ArrayList<>();
                            mData.add(mLoggedInUserID);
                            mData.add(mLoggedInUserType);
                            mData.add(fromDatetxt);
                            mData.add(toDatetxt);
                            mData.add(mSubjectID);
                            mData.add(mTestTypeID);
                            mData.add(mGroupID);
                            mData.add(mClassID);
                            mData.add(mClassSectionID);


                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        final String serverResponse = ApiCallLegacy.getResults(mData,true);

                                        if (AppUtils.stringNotEmpty(serverResponse)) {
                                            // The loader is cancelled as soon as any response
                                            // arrives, and again at the end of the run for every
                                            // path.
                                            mMainActivity.cancelLoaderWithText();
                                            if ("404".equals(serverResponse)) {
                                                mMainActivity.alertShort( "unable to load results");
                                            } else if ("500".equals(serverResponse)) {
                                                mMainActivity.alertShort( "unable to load results");
                                            } else {
                                                final List<OnlineTestResult> results = JSONParser.parseResult(serverResponse);
                                                if (results != null && results.size() > 0) {
                                                   // Called from the worker thread; showResultScreen
                                                   // moves the navigation onto the main looper.
                                                   showResultScreen(results);
                                                } else {
                                                    // A response that parses to null or to an empty list
                                                    // is reported as having no records, not as an error.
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
                            mMainActivity.alertDialog("30 days", "You can view result of 30 days range.");
                        }
                    } else {
                        mMainActivity.alertShort("From date can't be greater than To date");
                    }
        }
    }

    /**
     * Posts the hand-off to the main looper so that the activity opens the result listing on the
     * UI thread with the parsed list.
     */
    private void showResultScreen(final List<OnlineTestResult> results) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.show_Peltavio_Online_Test_Result_Listing(results);
            }
        });
    }
}
