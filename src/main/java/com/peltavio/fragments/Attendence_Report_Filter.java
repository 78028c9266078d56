/*
 * Collects the filters for an attendance report: class, section, a subject when advanced
 * attendance is on, and a from and to date. The spinners load as a cascade: onActivityCreated
 * loads classes, choosing a class loads its sections, and choosing a section loads its subjects;
 * each fetch runs on a worker thread. Each populate method fills its spinner with a placeholder
 * entry at index 0. The current choice lives in the id string fields, and each higher-level choice
 * clears the ids below it so stale ids are never submitted. The button checks the fields and
 * dates, then passes an AttendanceInfo to the activity's showClassSectionStudentList.
 */
package com.peltavio.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.adapter.AttendenceSubjectSpinnerAdapter;
import com.peltavio.adapter.Peltavio_ClassSpinnerAdapter;
import com.peltavio.adapter.Peltavio_SectionSpinnerAdapter;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.AttendanceInfo;
import com.peltavio.bean.Section;
import com.peltavio.customview.OnDateSetOnView;
import com.peltavio.util.AppUtils;
import com.peltavio.vInteractorImplementor.SubjectsInteractorImplementor;
import com.peltavio.vInteractors.SubjectInteractor;
import com.peltavio.vListener.SubjectsListener;
import com.peltavio.vModel.Subjects;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Attendence_Report_Filter extends AppBaseFragment {


    private static final String TAG = Attendence_Report_Filter.class.getCanonicalName();

    private View rootView;

    private Spinner classSpinner;
    private Spinner sectionSpinner;
    private Spinner subjectSpinner;

    private TextView dateFromSelectorTV;
    private TextView dateToSelectorTV;

    private Button individualReportBtn;

    @Nullable
    private ArrayList<com.peltavio.bean.Class> peltavioClasses;
    @Nullable
    private Peltavio_ClassSpinnerAdapter classSpinnerAdapter;

    @Nullable
    private ArrayList<Section> peltavioSections;
    @Nullable
    private Peltavio_SectionSpinnerAdapter sectionSpinnerAdapter;
    /**
     * Rebuilt on each successful subject load.
     */
    private AttendenceSubjectSpinnerAdapter attendenceSubjectSpinnerAdapter;

    /**
     * Set together with classSectionSubjectID from the same getter, and used only for logging
     * here.
     */
    private String subjectID = "";
    /**
     * "" before any class is chosen, "-1" when the class placeholder is selected.
     */
    private String classID = "";
    private String sectionID = "";
    /**
     * "" before a section is chosen, when the section placeholder is selected, or after a class
     * change resets it.
     */
    private String classSectionID = "";
    /**
     * "" until a subject is selected or after a section change, "-1" when the subject placeholder
     * is selected.
     */
    private String classSectionSubjectID = "";

    /*subject list*/
    private ArrayList<Subjects> peltavioSubjects;
    /**
     * Replaced by a new instance on each subject load.
     */
    private SubjectInteractor subjectInteractor;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.peltavio_attendance_report_user_filter, null, true);
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so classSpinner has already been found by initViews when
        // loadClassList disables it.
        loadClassList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initViews() {

        if (rootView != null) {
            classSpinner = (Spinner) rootView.findViewById(R.id.classSpinner);

            sectionSpinner = (Spinner) rootView.findViewById(R.id.sectionSpinner);
            sectionSpinner.setEnabled(true);

            subjectSpinner = (Spinner) rootView.findViewById(R.id.subjectSpinner);

            FrameLayout subjectSpinnerFL = (FrameLayout) rootView.findViewById(R.id.subjectSpinnerFL);

            dateFromSelectorTV = (TextView) rootView.findViewById(R.id.dateFromSelectorTV);
            dateToSelectorTV = (TextView) rootView.findViewById(R.id.dateToSelectorTV);

            // validDates later parses the text of these two views with the pattern dd-MM-yyyy, so
            // text in another form raises a ParseException and the click ends without navigating.
            new OnDateSetOnView(mMainActivity, dateFromSelectorTV);
            new OnDateSetOnView(mMainActivity, dateToSelectorTV);

            // The subject row is shown only under advanced attendance, and only in that mode does
            // the button require a subject.
            if (!MainActivity.hasAdvancedAttendance)
                subjectSpinnerFL.setVisibility(View.GONE);
            else
                subjectSpinnerFL.setVisibility(View.VISIBLE);

            individualReportBtn = (Button) rootView.findViewById(R.id.individualReportBtn);
            individualReportBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Checks run in order: from date, to date, class, section, then subject under
                    // advanced attendance. Only the first missing field is reported.
                    if (!AppUtils.stringNotEmpty(dateFromSelectorTV.getText().toString())) {
                        mMainActivity.alertShort("select from date");
                    } else if (!AppUtils.stringNotEmpty(dateToSelectorTV.getText().toString())) {
                        mMainActivity.alertShort("select to date");
                    } else if (!AppUtils.stringNotEmpty(classID) || "-1".equals(classID)) {
                        mMainActivity.alertShort("select class");
                    } else if (!AppUtils.stringNotEmpty(classSectionID)) {
                        mMainActivity.alertShort("select section");
                    } else if (MainActivity.hasAdvancedAttendance && "-1".equals(classSectionSubjectID)) {
                        mMainActivity.alertShort("select subject");
                    } else {
                        try {
                            // validDates shows its own toast and returns false on a bad range, so
                            // no alert is needed in this branch.
                            if (validDates(dateFromSelectorTV.getText().toString(), dateToSelectorTV.getText().toString())) {
                                AttendanceInfo attendance = new AttendanceInfo();
                                attendance.setClassID(classID);
                                attendance.setSectionID(sectionID);
                                attendance.setClassSectionID(classSectionID);
                                // classSectionSubjectID holds the subject chosen for the selected
                                // section, or "" if none was loaded.
                                if (MainActivity.hasAdvancedAttendance)
                                    attendance.setClassSectionSubjectId(classSectionSubjectID);
                                attendance.setFromDate(dateFromSelectorTV.getText().toString());
                                attendance.setToDate(dateToSelectorTV.getText().toString());
                                mMainActivity.showClassSectionStudentList(attendance);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                }
            });


            // Returning false leaves touches unconsumed, so they still reach the child views.
            rootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });


        }

    }

    /**
     * Checks the range against today in three steps: from after today, to after today, then from
     * after to. Only the first failing check shows a toast, and true is returned only when none
     * fail.
     */
    private boolean validDates(String fromDate, String toDate) throws ParseException {
        boolean isValid = false;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

        Calendar calendar = Calendar.getInstance();
        // Day and month are not zero-padded, and the dd and MM patterns accept single digits. The
        // string carries no time, so the parsed date is midnight today, and a date equal to today
        // is not later than it.
        String currentDateString = "" + calendar.get(Calendar.DATE) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR);
        Date currentDate = simpleDateFormat.parse(currentDateString);

        // A result of 1 from AppUtils.compareDates is the case treated as the first date being
        // later than the second.
        if (AppUtils.compareDates(simpleDateFormat.parse(fromDate), currentDate) == 1)
            Toast.makeText(getContext(), "From date can not be greater than current date", Toast.LENGTH_SHORT).show();
        else if (AppUtils.compareDates(simpleDateFormat.parse(toDate), currentDate) == 1)
            Toast.makeText(getContext(), "To date can not be greater than current date", Toast.LENGTH_SHORT).show();
        else if (AppUtils.compareDates(simpleDateFormat.parse(fromDate), simpleDateFormat.parse(toDate)) == 1)
            Toast.makeText(getContext(), "From date can not be greater than To date", Toast.LENGTH_SHORT).show();
        else
            isValid = true;

        return isValid;
    }

    private void populateClassSpinner() {

        // An empty or null class list leaves the spinner disabled, as set in loadClassList, and
        // attaches no listener.
        if (peltavioClasses != null && peltavioClasses.size() > 0) {
            boolean temp = false;
            // Scans for an existing "-1" entry so that repeated calls on the same list do not
            // insert a second placeholder.
            for (com.peltavio.bean.Class v_c : peltavioClasses) {
                if (v_c.getClassID().equals("-1"))
                    temp = true;
            }

            if (!temp) {
                com.peltavio.bean.Class vc = new com.peltavio.bean.Class();
                vc.setClassID("-1");
                vc.setClassName("Select Class");
                vc.setSchoolID("-2");
                peltavioClasses.add(0, vc);
            }


            // Re-enables the spinner that loadClassList disabled before fetching.
            classSpinner.setEnabled(true);
            classSpinnerAdapter = new Peltavio_ClassSpinnerAdapter(mMainActivity, R.layout.screen_search_user_spinner_item, peltavioClasses);
            classSpinner.setAdapter(classSpinnerAdapter);

            classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (peltavioClasses != null && peltavioClasses.size() > 0) {
                        // position indexes peltavioClasses directly because the adapter holds that
                        // same list, with the placeholder at index 0.
                        classID = peltavioClasses.get(position).getClassID();
                        // Clearing the section ids on each class pick stops a section of the old
                        // class from being submitted; the button then asks for a section.
                        sectionID = "";
                        classSectionID = "";
                        // Selecting the placeholder (id "-1") clears the ids but fetches nothing,
                        // and the section spinner keeps its previous entries.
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

    private void populateSectionSpinner() {
        if (peltavioSections != null && peltavioSections.size() > 0) {

            // The placeholder gets empty ids, so selecting it clears classSectionID and makes the
            // button ask for a section.
            Section vs = new Section();
            vs.setSectionID("");
            vs.setClassSectionID("");
            vs.setSectionName("Select Section");

            // No duplicate check is done, because peltavioSections is replaced with a freshly
            // parsed list before each call.
            peltavioSections.add(0, vs);

            sectionSpinner.setEnabled(true);
            sectionSpinnerAdapter = new Peltavio_SectionSpinnerAdapter(mMainActivity, R.layout.screen_search_user_spinner_item, peltavioSections);
            sectionSpinner.setAdapter(sectionSpinnerAdapter);

            sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Selecting the placeholder sets classSectionID to "", and loadSubjectList
                    // then only disables the subject spinner without fetching.
                    sectionID = peltavioSections.get(position).getSectionID();
                    classSectionID = peltavioSections.get(position).getClassSectionID();
                    // Clears the subject from the previous section before the new subject list
                    // arrives.
                    classSectionSubjectID = "";
                    loadSubjectList(classSectionID);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

        }

    }

    private void populateSubjectSpinner() {
        if (peltavioSubjects != null && peltavioSubjects.size() >= 0) {

            // Subject placeholder with id "-1" at index 0. peltavioSubjects is a new copy of the
            // server list on each success, so there is one placeholder per load.
            Subjects subject = new Subjects();
            subject.setSubjectId("-1");
            subject.setClassSectionSubjectId("-1");
            subject.setSubjectName("Select Subject");

            peltavioSubjects.add(0, subject);

            subjectSpinner.setEnabled(true);
            attendenceSubjectSpinnerAdapter = new AttendenceSubjectSpinnerAdapter(mMainActivity, R.layout.screen_search_user_spinner_item, peltavioSubjects);
            subjectSpinner.setAdapter(attendenceSubjectSpinnerAdapter);

            subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Both fields take the class-section-subject id, so the placeholder gives "-1"
                    // for each.
                    subjectID = peltavioSubjects.get(position).getClassSectionSubjectId();
                    classSectionSubjectID = peltavioSubjects.get(position).getClassSectionSubjectId();
                    System.out.println("Subject ID:- " + subjectID);
                    System.out.println("Subject Name:- " + peltavioSubjects.get(position).getSubjectName());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }

    }

    private void loadClassList() {
        if (AppUtils.isNetworkAvailable(mMainActivity.getApplicationContext())) {
            // Stays disabled until populateClassSpinner re-enables it after a non-empty parse.
            classSpinner.setEnabled(false);
            mMainActivity.showLoaderWithText("Loading Classes...");
            new Thread(new Runnable() {

                @Override
                public void run() {
                    String userID = MainActivity.getUserId_2();
                    // With an empty user id no request is made, and the loader is cancelled at the
                    // end of run.
                    if (AppUtils.stringNotEmpty(userID)) {

                        try {
                            String serverResponse = ApiCallLegacy.getClasses(userID);

                            // ApiCallLegacy returns the status codes "404" and "500" as plain
                            // strings; these only alert, and the fragment stays open.
                            if ("404".equals(serverResponse)) {
                                mMainActivity.alertShort("unable to load classes");
                            } else if ("500".equals(serverResponse)) {
                                mMainActivity.alertShort("unable to load classes");
                            } else if (AppUtils.stringNotEmpty(serverResponse)) {
                                peltavioClasses = null;
                                peltavioClasses = JSONParser.parseClasses(serverResponse);
                                // populateClassSpinner sets adapters and listeners on a view, so
                                // it is run on the UI thread.
                                mMainActivity.runOnUiThread(new Runnable() {


                                    @Override
                                    public void run() {
                                        populateClassSpinner();
                                    }
                                });
                            } else {
                                // An empty response closes the filter screen as well as alerting.
                                mMainActivity.alertShort("unable to load classes");
                                removeCurrentFragment();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // After this catch, the loader is cancelled a second time by the call
                            // below the if.
                            mMainActivity.cancelLoaderWithText();
                            mMainActivity.alertShort("Network error");
                            removeCurrentFragment();

                        }

                    }
                    // Reached after every branch, including the catch, so the loader is always
                    // cancelled at the end of run.
                    mMainActivity.cancelLoaderWithText();

                }
            }).start();
        } else {
            mMainActivity.alertNoInternet();
        }

    }

    private void loadSectionList(final String class_id) {

        // Disabled first, so an empty class_id or a missing network leaves it disabled until a
        // later load succeeds.
        sectionSpinner.setEnabled(false);

        if (AppUtils.stringNotEmpty(class_id)) {
            if (AppUtils.isNetworkAvailable(mMainActivity.getApplicationContext())) {
                mMainActivity.showLoaderWithText("Loading Sections");
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            String serverResponse = ApiCallLegacy.getSections(class_id, MainActivity.getUserId_2());

                            if (AppUtils.stringNotEmpty(serverResponse)) {
                                if ("404".equals(serverResponse)) {
                                    mMainActivity.alertShort("unable to to load sectionsn");
                                } else if ("500".equals(serverResponse)) {
                                    mMainActivity.alertShort("unable to to load sectionsn");
                                } else {
                                    // Parsing runs on the worker thread; only the field assignment
                                    // and spinner setup are posted to the UI thread.
                                    final ArrayList<Section> sections = JSONParser.parseSections(serverResponse);
                                    mMainActivity.runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            peltavioSections = null;
                                            peltavioSections = sections;
                                            populateSectionSpinner();
                                        }
                                    });
                                }

                            } else {
                                mMainActivity.alertShort("unable to to load sections");
                                // An empty response closes the screen, unlike "404" and "500",
                                // which only alert.
                                removeCurrentFragment();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mMainActivity.alertShort("Network error");
                            removeCurrentFragment();
                            mMainActivity.cancelLoaderWithText();
                        }
                        // Runs after the catch too, so the loader is cancelled once or twice but
                        // always at least once.
                        mMainActivity.cancelLoaderWithText();

                    }
                }).start();

            } else {
                mMainActivity.alertShort(mMainActivity.getString(R.string.no_internet));
            }
        }
    }

    private void loadSubjectList(final String class_section_id) {

        // Disabled first; it is re-enabled only in populateSubjectSpinner after a successful load.
        subjectSpinner.setEnabled(false);

        if (AppUtils.stringNotEmpty(class_section_id)) {

            // Unlike the class and section loads, this uses the activity's own network check.
            if (mMainActivity.isNetWorkAvailble()) {

                mMainActivity.showLoaderWithText("Loading Subjects...");
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            subjectInteractor = new SubjectsInteractorImplementor();
                            subjectInteractor.getSubjects(new SubjectsListener() {
                                @Override
                                public void getSubjectsError() {
                                }

                                @Override
                                public void getSubjectsSuccess(@NonNull ArrayList<Subjects> serverResponse) {
                                    peltavioSubjects = new ArrayList<>(serverResponse);
                                    populateSubjectSpinner();
                                }
                            }, class_section_id);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mMainActivity.alertShort("Network error");
                            mMainActivity.cancelLoaderWithText();
                        }
                        // Cancelled once getSubjects returns, whether or not the success callback
                        // has already run.
                        mMainActivity.cancelLoaderWithText();
                    }
                }).start();

            } else {
                mMainActivity.alertShort("Internet not availble");
            }
        }

    }

    @Override
    protected void removeCurrentFragment() {
        // removeCurrentFragment is called from the worker threads of the loads, so onBackPressed
        // is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.onBackPressed();
            }
        });
    }

}
