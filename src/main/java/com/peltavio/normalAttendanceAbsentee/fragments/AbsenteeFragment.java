/*
 * Collects the class, section and date filters for the absentee list and passes them to the main
 * activity. onViewCreated asks for class names. Choosing a class then asks for that class's
 * sections. The presenters answer through the view callbacks, which fill the spinners and keep the
 * response lists used to turn a spinner position back into an ID. The date picker refuses days
 * after today. Submit checks all three filters, then passes both IDs and the date formatted as
 * yyyy-MM-dd.
 */
package com.peltavio.normalAttendanceAbsentee.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.feesModule.models.ClassName.response.core.ClassNamesResponseDetails;
import com.peltavio.feesModule.models.SectionName.response.core.SectionNamesResponseDetails;
import com.peltavio.feesModule.myInterfaces.FetchClassNamesView;
import com.peltavio.feesModule.myInterfaces.FetchSectionNamesView;
import com.peltavio.feesModule.presenterImplementors.FetchClassNamesPresenterImplementor;
import com.peltavio.feesModule.presenterImplementors.FetchSectionNamesPresenterImplementor;
import com.peltavio.feesModule.presenters.FetchClassNamesPresenter;
import com.peltavio.feesModule.presenters.FetchSectionNamesPresenter;
import com.peltavio.fragments.AppBaseFragment;
import com.peltavio.handlers.DialogHandler;
import com.peltavio.util.AppUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AbsenteeFragment extends AppBaseFragment implements FetchClassNamesView, FetchSectionNamesView {

    private View rootView;
    private Spinner spnClass, spnSection;
    private List<ClassNamesResponseDetails> classNamesResponseList;
    private List<SectionNamesResponseDetails> sectionNamesResponseList;
    /**
     * The two selection IDs use -1 to mean nothing chosen; submit refuses to continue while either
     * is -1.
     */
    private int schoolId, academicYearId, loggedInUserId, selectedClassId = -1, selectedClassSectionId = -1;
    private TextView tvDate;
    private Dialog pdProgress;
    private Calendar myCalendar;
    /**
     * Created in initControls and reused by every date picker the label opens.
     */
    private DatePickerDialog.OnDateSetListener date;
    private Button btSubmit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView must be set before initViews, which looks up every view through it.
        rootView = inflater.inflate(R.layout.fragment_absentee_filter, container, false);

        initViews();
        initControls();
        return rootView;
    }

    private void initControls() {
        spnClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 holds the "Select Class" prompt, so a spinner position n maps to
                // response index n - 1. For example, position 2 reads classNamesResponseList index
                // 1.
                if (position > 0) {
                    selectedClassId = Integer.parseInt(classNamesResponseList.get(position - 1).getId());

                    FetchSectionNamesPresenter fetchSectionNamesPresenter = new FetchSectionNamesPresenterImplementor(AbsenteeFragment.this);
                    // The answer arrives in onFetchSectionNamesSuccess, which swaps in a new
                    // section spinner adapter for the chosen class.
                    fetchSectionNamesPresenter.getSectionNames(Integer.parseInt(MainActivity.mAct.getLoggedInUserId()), schoolId, academicYearId, selectedClassId);
                } else {
                    selectedClassId = -1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spnSection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    // The same offset applies here: the "Select Section" prompt sits at position
                    // 0, so a position n reads sectionNamesResponseList index n - 1.
                    selectedClassSectionId = Integer.parseInt(sectionNamesResponseList.get(position - 1).getId());
                } else {
                    selectedClassSectionId = -1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Holds the last accepted date, starting at the current moment; it is also where each
        // picker opens.
        myCalendar = Calendar.getInstance();

        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Work on a copy so a rejected future date does not replace the chosen one
                Calendar pickedCalendar = (Calendar) myCalendar.clone();
                pickedCalendar.set(Calendar.YEAR, year);
                pickedCalendar.set(Calendar.MONTH, monthOfYear);
                pickedCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // Today and the picked day are formatted and parsed back with a day-only pattern,
                // which drops the time of day. The comparison is then by calendar day only, so
                // today is accepted whatever hour myCalendar carries.
                DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
                Calendar tempCal = Calendar.getInstance();
                String simpleDate = dateFormat.format(tempCal.getTime());
                String selectedDate = dateFormat.format(pickedCalendar.getTime());

                Date initDate = new Date();
                Date selectedDate1 = new Date();

                try {
                    initDate = dateFormat.parse(simpleDate);
                    selectedDate1 = dateFormat.parse(selectedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // compareTo is positive only when the picked day is strictly after today; today
                // and earlier days pass.
                if (selectedDate1.compareTo(initDate) > 0) {
                    Toast.makeText(getActivity(), "Future dates cannot be selected", Toast.LENGTH_SHORT).show();
                } else {
                    // Only an accepted date replaces myCalendar, so the submitted date and the
                    // picker's next starting day stay at the last valid choice.
                    myCalendar = pickedCalendar;
                    updateLabel();
                }
            }

        };

        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedClassId == -1) {
                    Toast.makeText(getActivity(), "Please select class", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (selectedClassSectionId == -1) {
                    Toast.makeText(getActivity(), "Please select section", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The check reads the label rather than myCalendar, because myCalendar holds a
                // date from initControls onward.
                if (!AppUtils.stringNotEmpty(tvDate.getText().toString())) {
                    Toast.makeText(getActivity(), "Please select date", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The label shows dd/MM/yyyy, but the request needs yyyy-MM-dd; Locale.US keeps
                // the digits ASCII.
                mMainActivity.showAbsenteeFragmentForNormalAttendance(selectedClassId,selectedClassSectionId,new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(myCalendar.getTime()));
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A null ID falls back to "0". Class names are requested only when all three IDs are
        // nonzero; otherwise the class spinner gets no adapter.
        if (MainActivity.mAct != null) {
            schoolId = Integer.parseInt(MainActivity.mAct.getSchoolID() != null ? MainActivity.mAct.getSchoolID() : "0");
            academicYearId = Integer.parseInt(MainActivity.mAct.getAcademicYearId() != null ? MainActivity.mAct.getAcademicYearId() : "0");
            loggedInUserId = Integer.parseInt(MainActivity.mAct.getLoggedInUserId() != null ? MainActivity.mAct.getLoggedInUserId() : "0");

            if (loggedInUserId != 0 && schoolId != 0 && academicYearId != 0) {
                FetchClassNamesPresenter fetchClassNamesPresenter = new FetchClassNamesPresenterImplementor(this);
                fetchClassNamesPresenter.getClassNames(loggedInUserId, schoolId, academicYearId);
            }
        }
    }

    @Override
    protected void initViews() {
        spnClass = (Spinner) rootView.findViewById(R.id.spnClass);
        spnSection = (Spinner) rootView.findViewById(R.id.spnSection);
        tvDate = (TextView) rootView.findViewById(R.id.tvDate);
        btSubmit = (Button) rootView.findViewById(R.id.btSubmit);
    }

    @Override
    public void showProgress() {
        // The dialog is created on first use and reused by later calls.
        if (pdProgress == null)
            pdProgress = DialogHandler.getInstance().createProgress(getActivity());
        pdProgress.show();
    }

    @Override
    public void hideProgress() {
        // Guarded so that hiding a dialog that was never shown, or is already dismissed, does
        // nothing.
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
    }

    @Override
    public void onFetchSectionNamesError(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFetchSectionNamesSuccess(List<SectionNamesResponseDetails> sectionNamesList) {
        // A null list leaves both the stored list and the spinner unchanged. The stored list and
        // the spinner entries come from the same list, which keeps the position - 1 mapping
        // aligned.
        if (sectionNamesList != null) {
            sectionNamesResponseList = sectionNamesList;
            List<String> sectionNames = new ArrayList<>(fetchSectionNames(sectionNamesList));
            // Inserting the prompt at index 0 shifts every name down one place, and the section
            // listener undoes that shift with position - 1.
            sectionNames.add(0, "Select Section");

            ArrayAdapter<String> sectionAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, sectionNames);
            sectionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnSection.setAdapter(sectionAdapter);
        }
    }

    @Override
    public void onFetchClassNamesError(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFetchClassNamesSuccess(List<ClassNamesResponseDetails> classNamesList) {
        // Same as the section case: the stored list and the spinner names come from one list, and
        // a null list changes neither.
        if (classNamesList != null) {
            classNamesResponseList = classNamesList;
            List<String> classNames = new ArrayList<>(fetchClassNames(classNamesList));
            classNames.add(0, "Select Class");

            ArrayAdapter<String> classAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, classNames);
            classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnClass.setAdapter(classAdapter);
        }
    }

    /**
     * Names are kept in response order, which the position-to-index mapping in the class listener
     * relies on.
     */
    private List<String> fetchClassNames(List<ClassNamesResponseDetails> response) {
        List<String> classNamesList = new ArrayList<>();
        for (int i = 0; i < response.size(); i++) {
            classNamesList.add(response.get(i).getName());
        }
        return classNamesList;
    }

    /**
     * Names are kept in response order, which the position-to-index mapping in the section
     * listener relies on.
     */
    private List<String> fetchSectionNames(List<SectionNamesResponseDetails> response) {
        List<String> sectionNamesList = new ArrayList<>();
        for (int i = 0; i < response.size(); i++) {
            sectionNamesList.add(response.get(i).getName());
        }
        return sectionNamesList;
    }

    /**
     * Writes the accepted date as day/month/year. The label only displays the date; submit formats
     * the date again from myCalendar.
     */
    private void updateLabel() {
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        tvDate.setText(sdf.format(myCalendar.getTime()));
    }
}
