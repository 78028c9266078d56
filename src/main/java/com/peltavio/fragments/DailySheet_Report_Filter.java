/*
 * Lets a user pick a class, a section and a from/to date range, checks the choice, and hands it to
 * the main activity as an AttendanceInfo for the daily report student list. Once the activity
 * exists, the class list is fetched on a worker thread. Filling the class spinner on the main
 * thread wires its listener, and each class choice fetches that class's sections the same way. The
 * spinner listeners write classID, sectionID and classSectionID, which the report button reads, so
 * the button refuses while either spinner sits on its placeholder. A separate button opens the
 * all-records report with no filter.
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
import android.widget.Spinner;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.adapter.Peltavio_ClassSpinnerAdapter;
import com.peltavio.adapter.Peltavio_SectionSpinnerAdapter;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.AttendanceInfo;
import com.peltavio.bean.Section;
import com.peltavio.customview.OnDateSetOnView;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

public class DailySheet_Report_Filter extends AppBaseFragment {
    private static final String TAG = DailySheet_Report_Filter.class.getCanonicalName();

    private View mRootView;

    private Spinner classSpinner;
    private Spinner sectionSpinner;

    @Nullable
    private ArrayList<com.peltavio.bean.Class> peltavioClasses;
    @Nullable
    private ArrayList<Section> peltavioSections;

    @Nullable
    private Peltavio_ClassSpinnerAdapter classSpinnerAdapter;
    @Nullable
    private Peltavio_SectionSpinnerAdapter sectionSpinnerAdapter;

    /**
     * Selection state written by the spinner listeners and read by the report button; an empty
     * string means nothing usable is chosen. The section check tests classSectionID, while
     * sectionID is passed along without a check of its own.
     */
    private String classID = "";
    private String sectionID = "";
    private String classSectionID = "";

    private TextView fromDateSelectorTV;
    private TextView toDateSelectorTV;
    private Button reportBtn;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent the attach flag has no effect; the returned view is added to the
        // container by the fragment machinery.
        mRootView = inflater.inflate(R.layout.peltavio_dailyroutine_report_user_filter, null, true);
        initViews();
        return mRootView;
    }

    @Override
    protected void initViews() {
        // Guards the lookups against a layout that has not been inflated.
        if (mRootView != null) {

            classSpinner = (Spinner) mRootView.findViewById(R.id.classSpinner);
            sectionSpinner = (Spinner) mRootView.findViewById(R.id.sectionSpinner);



            fromDateSelectorTV = (TextView) mRootView.findViewById(R.id.fromDateSelectorTV);
            OnDateSetOnView mOnDateSetOnView = new OnDateSetOnView(mMainActivity, fromDateSelectorTV);

            toDateSelectorTV = (TextView) mRootView.findViewById(R.id.toDateSelectorTV);
            OnDateSetOnView mOnDateSetOnView2 = new OnDateSetOnView(mMainActivity, toDateSelectorTV);

            mRootView.findViewById(R.id.allReportBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMainActivity.showDailyRoutineAllReport();
                }
            });
            reportBtn = (Button) mRootView.findViewById(R.id.reportBtn);
            reportBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in this order and stop at the first failure, so each tap shows a
                    // single message: class, section, a non-empty to date, neither date in the
                    // future, the two dates differing, then their order through compareDate.
                    if (!AppUtils.stringNotEmpty(classID)) {
                        mMainActivity.alertShort("Select Class");
                    } else if (!AppUtils.stringNotEmpty(classSectionID)) {
                        mMainActivity.alertShort("Select Section");
                    } else if (!AppUtils.stringNotEmpty(toDateSelectorTV.getText().toString().trim())) {
                        mMainActivity.alertShort("Select Date");
                    } else if(AppUtils.isGreaterThanCurrentDate(fromDateSelectorTV.getText().toString())){
                        mMainActivity.alertShort("From date can't be greater than current date");
                    } else if(AppUtils.isGreaterThanCurrentDate(toDateSelectorTV.getText().toString())){
                        mMainActivity.alertShort("To date can't be greater than current date");
                    } else if(fromDateSelectorTV.getText().toString().equals(toDateSelectorTV.getText().toString())){
                        mMainActivity.alertShort("From date , to date can't be same");
                    }else if(!AppUtils.compareDate(fromDateSelectorTV.getText().toString(),toDateSelectorTV.getText().toString())) {
                        mMainActivity.alertShort("From date should be smaller than to date");
                    } else {

                        // Only a span of 1 to 30 days, as counted by getNoOfDay, reaches the
                        // report; a count of 0 or less and one of 31 or more both get the same
                        // alert. For example, a count of 30 passes and 31 does not.
                        long no_of_days = AppUtils.getNoOfDay(fromDateSelectorTV.getText().toString().trim(),toDateSelectorTV.getText().toString().trim());
                        if(no_of_days <= 0 || no_of_days > 30){
                            mMainActivity.alertLong("You can view upto 30 days!!!!");
                        }else{
                            // The from date fills both selectedDate and fromDate, so whichever of
                            // the two the consumer reads, it gets the start of the range.
                            AttendanceInfo student_Attendance = new AttendanceInfo();
                            student_Attendance.setClassID(classID);
                            student_Attendance.setSectionID(sectionID);
                            student_Attendance.setClassSectionID(classSectionID);
                            student_Attendance.setSelectedDate(fromDateSelectorTV.getText().toString().trim());
                            student_Attendance.setFromDate(fromDateSelectorTV.getText().toString().trim());
                            student_Attendance.setToDate(toDateSelectorTV.getText().toString().trim());
                            mMainActivity.showDailyReportStudentList(student_Attendance);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so classSpinner already exists when loadClassList disables it.
        loadClassList();
    }
    /*----------------------------------------------
                    Populate Spinners
     ---------------------------------------------- */

    private void populateClassSpinner() {
        // Does nothing for a null or empty list, so a server answer with no classes leaves the
        // spinner disabled, as loadClassList left it.
        if (peltavioClasses != null && peltavioClasses.size() > 0) {
            com.peltavio.bean.Class vc = new com.peltavio.bean.Class();
            vc.setClassID("");
            vc.setClassName("Select Class");
            vc.setSchoolID("");

            // The placeholder goes in at index 0 so spinner positions index straight into
            // peltavioClasses. Its empty class ID keeps the report button refusing until a real
            // class is chosen.
            peltavioClasses.add(0,vc);
            classSpinner.setEnabled(true);
            classSpinnerAdapter = new Peltavio_ClassSpinnerAdapter(mMainActivity, R.layout.screen_search_user_spinner_item, peltavioClasses);
            classSpinner.setAdapter(classSpinnerAdapter);
            // When the placeholder is selected, its empty ID reaches loadSectionList, which clears
            // the section IDs and disables the section spinner without sending a request.
            classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    if (peltavioClasses != null && peltavioClasses.size() > 0) {
                        classID = peltavioClasses.get(position).getClassID();
                        // An ID of "-1" skips the section request and leaves the previous section
                        // list and the selection as they were.
                        if(!classID.equals("-1")){
                            loadSectionList(classID);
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
        if (peltavioSections != null && peltavioSections.size() > 0) {

            // Same placeholder scheme as the class spinner: index 0 keeps positions aligned with
            // peltavioSections, and its empty classSectionID makes the report button ask for a
            // section.
            Section vs = new Section();
            vs.setSectionID("");
            vs.setClassSectionID("");
            vs.setSectionName("Select Section");
            peltavioSections.add(0,vs);

            sectionSpinner.setEnabled(true);
            sectionSpinnerAdapter = new Peltavio_SectionSpinnerAdapter(mMainActivity, R.layout.screen_search_user_spinner_item, peltavioSections);
            sectionSpinner.setAdapter(sectionSpinnerAdapter);
            sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Both IDs come from the same entry, so they change together on every
                    // selection.
                    sectionID = peltavioSections.get(position).getSectionID();
                    classSectionID = peltavioSections.get(position).getClassSectionID();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }


    /*----------------------------------------------
                        Calling Api
     ---------------------------------------------- */

    private void loadClassList() {
        // When offline, only a no-internet alert shows; the class spinner keeps its state and
        // nothing retries later.
        if (mMainActivity.isNetWorkAvailble()) {
            classSpinner.setEnabled(false);
            mMainActivity.showLoaderWithText("Loading Classes...");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Read on the worker thread; when the ID is empty, no request is made and the
                    // loader is just cancelled below.
                    final String userID = MainActivity.getUserId_2();
                    if (AppUtils.stringNotEmpty(userID)) {
                        try {
                            final String serverResponse = ApiCallLegacy.getClass(userID);
                            // A response that is exactly "404" or "500", or that is empty, counts
                            // as a failure: it only alerts, and the class list and spinner are not
                            // touched.
                            if ("404".equals(serverResponse)) {
                                mMainActivity.alertShort("unable to find class");
                            } else if ("500".equals(serverResponse)) {
                                mMainActivity.alertShort("unable to find class");
                            } else if (AppUtils.stringNotEmpty(serverResponse)) {
                                // Parsing happens here on the worker thread, and only the spinner
                                // update is posted to the UI thread, which view changes require.
                                peltavioClasses = null;
                                peltavioClasses = JSONParser.parseClasses(serverResponse);
                                mMainActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        populateClassSpinner();
                                    }
                                });
                            } else {
                                mMainActivity.alertShort("unable to find class");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mMainActivity.cancelLoaderWithText();
                            mMainActivity.alertShort("Network error");
                        }
                    }
                    // Reached after each branch above, including the exception path and an empty
                    // user ID, so the loader is taken down in every one of those outcomes.
                    mMainActivity.cancelLoaderWithText();
                }
            }).start();
        } else {
            mMainActivity.alertNoInternet();
        }
    }

    private void loadSectionList(final String class_id) {
        // The spinner is disabled and both section IDs cleared before the empty-ID check, so
        // choosing the class placeholder also forces a fresh section choice.
        sectionSpinner.setEnabled(false);
        sectionID = "";
        classSectionID = "";
        if (AppUtils.stringNotEmpty(class_id)) {
            if (mMainActivity.isNetWorkAvailble()) {
                mMainActivity.showLoaderWithText("Loading Sections...");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final String serverResponse = ApiCallLegacy.getSection(class_id);
                            if (AppUtils.stringNotEmpty(serverResponse)) {
                                if ("404".equals(serverResponse)) {
                                    mMainActivity.alertShort("unable to load sectionsn");
                                } else if ("500".equals(serverResponse)) {
                                    mMainActivity.alertShort("unable to load sectionsn");
                                } else {
                                    final ArrayList<Section> sections = JSONParser.parseSections(serverResponse);
                                    // Posted to the main looper because the section spinner is
                                    // rebuilt there.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Drops the answer if the user picked another class
                                            // while this request ran, so a slow response cannot
                                            // replace the sections of the current class.
                                            if (class_id.equals(classID)) {
                                                peltavioSections = null;
                                                peltavioSections = sections;
                                                populateSectionSpinner();
                                            }
                                        }
                                    });
                                }
                            } else {
                                // On this and the other failure paths, the section spinner stays
                                // disabled and the IDs stay empty, so the report button keeps
                                // asking for a section.
                                mMainActivity.alertShort("unable to load sections");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mMainActivity.alertShort("Network error");
                            mMainActivity.cancelLoaderWithText();
                        }
                        // Cancelled after each outcome of the request, matching the loader shown
                        // before the thread started.
                        mMainActivity.cancelLoaderWithText();
                    }
                }).start();
            } else {
                mMainActivity.alertNoInternet();
            }
        }
    }


    @Override
    protected void removeCurrentFragment() {
        // Posts the back press to the main looper so that callers on any thread can use it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.onBackPressed();
            }
        });
    }
}
