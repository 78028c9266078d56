/*
 * Lets the user pick a subject and then a class section for that subject, both read from the local
 * database, and on submit asks MainActivity to show absentees for the chosen
 * class-section-subject. Subjects load once in onActivityCreated. Each subject selection fetches
 * that subject's class sections, rebuilds the class spinner and resets the chosen class to "-1",
 * so a submitted class always belongs to the current subject. The "-1" IDs mark the "Select ..."
 * placeholder rows the code puts first in each list, and submit refuses to continue while either
 * ID is still null or "-1".
 */
package com.peltavio.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.adapter.AttendenceSubjectSpinnerAdapter;
import com.peltavio.adapter.Peltavio_ClassSpinnerAdapter;
import com.peltavio.bean.Class;
import com.peltavio.database.PeltavioDataBaseAdapter;
import com.peltavio.vModel.Subjects;

import java.util.List;

public class AbsenteeTabFilterFragment extends Fragment {

    private View rootView;

    private Spinner subjectSpinner, sectionSpinner, classSpinner;

    private Button btSubmit;

    @Nullable
    private List<Subjects> subjectList;

    @Nullable
    private AttendenceSubjectSpinnerAdapter attendenceSubjectSpinnerAdapter;

    @Nullable
    private List<Class> classSectionList;

    private PeltavioDataBaseAdapter peltavioDataBaseAdapter;

    private String subjectName;
    private String classSectionName;


    private String subjectID;
    /**
     * Starts at "-1" so submit reports a missing class until a real class row is picked.
     */
    private String classSectionSubjectID = "-1";

    public AbsenteeTabFilterFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_absentee_tab_filter, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        subjectSpinner = (Spinner) rootView.findViewById(R.id.subjectSpinner);
        sectionSpinner = (Spinner) rootView.findViewById(R.id.sectionSpinner);
        classSpinner = (Spinner) rootView.findViewById(R.id.classSpinner);
        // The class spinner stays disabled until a subject selection has loaded a class list for
        // it.
        classSpinner.setEnabled(false);
        btSubmit = (Button) rootView.findViewById(R.id.btSubmit);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses the activity held statically on MainActivity as context; this runs after
        // onCreateView, so the spinners and button already exist.
        peltavioDataBaseAdapter = new PeltavioDataBaseAdapter(MainActivity.mAct);
        subjectList = peltavioDataBaseAdapter.fetchDistinctSubjects();
        populateSubjectSpinner();
        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order, subject first and then class; subjectID stays null until
                // the first selection callback fires.
                if (subjectID == null || subjectID.equalsIgnoreCase("-1")) {
                    MainActivity.mAct.alertShort("Please select a subject");
                } else if (classSectionSubjectID == null || classSectionSubjectID.equalsIgnoreCase("-1")) {
                    MainActivity.mAct.alertShort("Please select a class");
                } else {
                    MainActivity.mAct.showAbsentFragment(classSectionSubjectID, classSectionName, subjectName);
                }
            }
        });
    }

    private void populateClassSpinner() {
        // Appends the section to each class name, e.g. class "5" with section "A" becomes "5 A",
        // which is what the spinner shows and what submit sends as classSectionName.
        for (Class c : classSectionList) {
            c.setClassName(c.getClassName() + " " + c.getSectionName());
        }
        if (classSectionList != null && classSectionList.size() > 0) {
            {

                // The placeholder is inserted at index 0 only when no row already has ID "-1", so
                // the list never holds more than one placeholder.
                boolean temp = false;
                for (Class v_c : classSectionList) {
                    if (v_c.getClassID().equals("-1")) {
                        temp = true;
                    }
                }

                if (!temp) {
                    Class vc = new Class();
                    vc.setClassID("-1");
                    vc.setClassName("Select Class");
                    vc.setSchoolID("-2");

                    classSectionList.add(0, vc);
                }
            }
            Peltavio_ClassSpinnerAdapter classSpinnerAdapter = new Peltavio_ClassSpinnerAdapter(getActivity(), R.layout.screen_search_user_spinner_item, classSectionList);
            classSpinner.setAdapter(classSpinnerAdapter);
            classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (classSectionList != null && classSectionList.size() > 0) {
                        // The position indexes classSectionList directly, so the list order must
                        // match the adapter order, with the placeholder at index 0.
                        classSectionSubjectID = classSectionList.get(position).getClassSectionSubjectId();
                        classSectionName = classSectionList.get(position).getClassName();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    private void populateSubjectSpinner() {
        if (subjectList != null && subjectList.size() > 0) {

            // The placeholder carries "-1" for both IDs; choosing it sets subjectID to "-1", which
            // submit rejects.
            Subjects subject = new Subjects();
            subject.setSubjectId("-1");
            subject.setClassSectionSubjectId("-1");
            subject.setSubjectName("Select Subject");
            subjectList.add(0, subject);
            subjectSpinner.setEnabled(true);
            attendenceSubjectSpinnerAdapter = new AttendenceSubjectSpinnerAdapter(getActivity(), R.layout.screen_search_user_spinner_item, subjectList);
            subjectSpinner.setAdapter(attendenceSubjectSpinnerAdapter);
            subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    subjectID = subjectList.get(position).getSubjectId();
                    // Clears the class choice before reloading so a class picked under the
                    // previous subject cannot be submitted with the new one.
                    classSectionSubjectID = "-1";
                    classSpinner.setEnabled(true);
                    // Every selection, the placeholder included, queries the database and rebuilds
                    // the class adapter from the new list.
                    classSectionList = peltavioDataBaseAdapter.fetchClassSectionSubject(subjectID);
                    subjectName = subjectList.get(position).getSubjectName();
                    populateClassSpinner();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Clearing the subject also disables the class spinner, matching the state
                    // before any subject was picked.
                    subjectID = "-1";
                    classSpinner.setEnabled(false);
                }
            });
        }
    }

}
