/*
 * Lets the user pick a class, a section and a date, then passes them in an AttendanceInfo to the
 * activity's daily routine user list screen. When the activity is created, loadClassList fetches
 * classes on a worker thread and parses them. It then posts populateClassSpinner to the UI thread,
 * which puts a placeholder with an empty ID at the top of the list. Choosing a class calls
 * loadSectionList, which clears sectionID and fetches sections that fill the section spinner the
 * same way. The filter button reads the shared classID, sectionID and date text, and submits only
 * when all three pass its checks.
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

public class DailySheet_Filter extends AppBaseFragment {

    private static final String TAG = DailySheet_Filter.class.getCanonicalName();

    private View mRootView;
    private Spinner classSpinner, sectionSpinner;
    /**
     * Both IDs start empty and are set only by the spinner listeners; an empty value blocks the
     * filter button, which is why each placeholder row carries an empty ID.
     */
    private String classID = "", sectionID = "";
    private TextView dateSelectorTV;
    private Button filterBtn;

    @Nullable
    private ArrayList<com.peltavio.bean.Class> peltavioClasses;

    @Nullable
    private ArrayList<Section> peltavioSections;


    /**
     * <li> [ADAPTER] declaration for Class Spinner
     */
    @Nullable
    private Peltavio_ClassSpinnerAdapter classSpinnerAdapter;


    /**
     * <li> [ADAPTER] declaration for the Section Spinner
     */
    @Nullable
    private Peltavio_SectionSpinnerAdapter sectionSpinnerAdapter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the inflater returns the new view tree unattached, so the attach flag
        // has no effect here.
        mRootView = inflater.inflate(R.layout.peltavio_user_filter, null, true);
        initViews();
        return mRootView;
    }

    @Override
    protected void initViews() {
        if (mRootView != null) {

            classSpinner = (Spinner) mRootView.findViewById(R.id.classSpinner);
            sectionSpinner = (Spinner) mRootView.findViewById(R.id.sectionSpinner);
            dateSelectorTV = (TextView) mRootView.findViewById(R.id.dateSelectorTV);

            new OnDateSetOnView(mMainActivity, dateSelectorTV);
            // The date starts as today's date, so the date checks pass unless the user picks
            // another date.
            dateSelectorTV.setText(AppUtils.getCurrentDate());
            filterBtn = (Button) mRootView.findViewById(R.id.filterBtn);

            filterBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order and only the first failure is shown; with neither class
                    // nor section chosen, only "Select class" appears.
                    if (!AppUtils.stringNotEmpty(classID)) {
                        mMainActivity.alertShort("Select class");
                    } else if (!AppUtils.stringNotEmpty(sectionID)) {
                        mMainActivity.alertShort("Select Section");
                    } else if (!AppUtils.stringNotEmpty(dateSelectorTV.getText().toString().trim())) {
                        mMainActivity.alertShort("Select Date");
                    } else if (AppUtils.isGreaterThanCurrentDate(dateSelectorTV.getText().toString().trim())) {
                        mMainActivity.alertShort("Future date not allowed");
                    }
                    else {
                        // The next screen receives only these three values, bundled in one
                        // AttendanceInfo.
                        AttendanceInfo sAttendance = new AttendanceInfo();
                        sAttendance.setClassID(classID);
                        sAttendance.setSectionID(sectionID);
                        sAttendance.setSelectedDate(dateSelectorTV.getText().toString().trim());
                        mMainActivity.showDailyRoutineUserListFragment(sAttendance);
                    }
                }
            });


        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Class loading starts only once the views from onCreateView exist, because loadClassList
        // disables classSpinner straight away.
        loadClassList();

    }

    /**
     * Runs on the UI thread after parsing. On a null or empty list it does nothing, so the spinner
     * stays disabled as loadClassList left it. Otherwise it inserts a placeholder at index 0, so
     * the server's class at index i sits at spinner position i+1, and enables the spinner.
     */
    private void populateClassSpinner() {
        if (peltavioClasses != null && peltavioClasses.size() > 0) {
            com.peltavio.bean.Class vc = new com.peltavio.bean.Class();
            vc.setClassID("");
            vc.setClassName("Select Class");
            vc.setSchoolID("");
            peltavioClasses.add(0, vc);
            classSpinner.setEnabled(true);
            classSpinnerAdapter = new Peltavio_ClassSpinnerAdapter(mMainActivity
                    , R.layout.screen_search_user_spinner_item, peltavioClasses);
            classSpinner.setAdapter(classSpinnerAdapter);


            classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (peltavioClasses != null && peltavioClasses.size() > 0) {
                        // Position indexes peltavioClasses directly because the adapter was built
                        // from this same list, placeholder included.
                        classID = peltavioClasses.get(position).getClassID();
                        System.out.println("Class ID:- " + classID);
                        System.out.println("Class Name:- " + peltavioClasses.get(position).getClassName());
                        // Only the ID "-1" skips the fetch. The placeholder's "" does reach
                        // loadSectionList, which then just disables the section spinner and clears
                        // sectionID.
                        if (!classID.equals("-1")) {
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

    /**
     * Follows populateClassSpinner's pattern: the empty-ID placeholder at index 0 means that
     * leaving it selected keeps sectionID empty, and the filter button then asks for a section.
     */
    private void populateSectionSpinner() {
        if (peltavioSections != null && peltavioSections.size() > 0) {
            Section vs = new Section();
            vs.setSectionID("");
            vs.setClassSectionID("");
            vs.setSectionName("Select Section");
            peltavioSections.add(0, vs);
            sectionSpinner.setEnabled(true);
            sectionSpinnerAdapter = new Peltavio_SectionSpinnerAdapter(mMainActivity
                    , R.layout.screen_search_user_spinner_item, peltavioSections);
            sectionSpinner.setAdapter(sectionSpinnerAdapter);
            sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The field is read when the selection happens; each repopulation replaces
                    // both the list and this listener, so positions match the current adapter.
                    sectionID = peltavioSections.get(position).getSectionID();
                    System.out.println("Section ID:- " + sectionID);
                    System.out.println("Section Name:- " + peltavioSections.get(position).getSectionName());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }
    }


    /**
     * Disables the class spinner and shows a loader, then requests classes for the current user on
     * a new thread. The responses "404", "500" and an empty string each show an alert. Any other
     * response is parsed on the worker thread and applied on the UI thread. Without a network only
     * the no-internet alert is shown, and the spinner is left as it was.
     */
    private void loadClassList() {

        if (AppUtils.isNetworkAvailable(mMainActivity.getApplicationContext())) {
            classSpinner.setEnabled(false);
            mMainActivity.showLoaderWithText("Loading Classes...");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // With an empty user id no request is made and the thread only cancels the
                    // loader.
                    String userID = MainActivity.getUserId_2();
                    if (AppUtils.stringNotEmpty(userID)) {
                        try {
                            String serverResponse = ApiCallLegacy.getClass(userID);
                            if ("404".equals(serverResponse)) {
                                mMainActivity.alertShort("unable to find class");
                            } else if ("500".equals(serverResponse)) {
                                mMainActivity.alertShort("unable to find class");
                            } else if (AppUtils.stringNotEmpty(serverResponse)) {
                                peltavioClasses = null;
                                // The field is written on the worker thread before the post, so
                                // populateClassSpinner sees the parsed list when it runs.
                                peltavioClasses = JSONParser.parseClasses(serverResponse);
                                // Spinner and adapter changes must happen on the UI thread, so
                                // population is posted there.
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
                            mMainActivity.alertShort("Network error");
                            mMainActivity.cancelLoaderWithText();
                        }
                    }

                    // Reached after every branch, the catch path included, so the loader is closed
                    // even when nothing was loaded.
                    mMainActivity.cancelLoaderWithText();
                }
            }).start();
        } else {
            mMainActivity.alertNoInternet();
        }


    }


    /**
     * Disables the section spinner and clears sectionID first. Example: with class A and section X
     * chosen, switching to class B leaves sectionID "" until a section of B is picked, so A's
     * section cannot be submitted with B. An empty class_id stops here.
     */
    private void loadSectionList(final String class_id) {
        sectionSpinner.setEnabled(false);
        sectionID = "";
        if (AppUtils.stringNotEmpty(class_id)) {
            if (mMainActivity.isNetWorkAvailble()) {
                mMainActivity.showLoaderWithText("Loading Sections...");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String serverResponse = ApiCallLegacy.getSection(class_id);
                            if (AppUtils.stringNotEmpty(serverResponse)) {
                                if ("404".equals(serverResponse)) {
                                    mMainActivity.alertShort("unable to find section");
                                } else if ("500".equals(serverResponse)) {
                                    mMainActivity.alertShort("unable to find section");
                                } else {
                                    // Held in a final local so the posted Runnable can capture it;
                                    // the field is only replaced if the class is still current.
                                    final ArrayList<Section> sections = JSONParser.parseSections(serverResponse);
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Drops replies that arrive out of order. If the user
                                            // moves from class A to class B before A's sections
                                            // return, classID is B by then, so A's list is not
                                            // shown.
                                            if (class_id.equals(classID)) {
                                                peltavioSections = null;
                                                peltavioSections = sections;
                                                populateSectionSpinner();
                                            }
                                        }
                                    });

                                }
                            } else {
                                mMainActivity.alertShort("unable to find sectio");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            mMainActivity.alertShort("Network error");
                            mMainActivity.cancelLoaderWithText();
                        }
                        // Runs after every path, the catch path included, so the section loader
                        // always closes.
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
        // Posting to the main looper runs onBackPressed on the UI thread whichever thread calls
        // this.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.onBackPressed();
            }
        });
    }
}
