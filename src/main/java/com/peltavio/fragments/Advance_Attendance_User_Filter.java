/*
 * Builds a filter screen for taking attendance across several classes and periods at once.
 * initViews wires click handlers on the inflated layout. onActivityCreated then loads subjects,
 * periods and classes through PeltavioDataBaseAdapter: when MainActivity.hasPeriods is set, the
 * subject spinner is hidden and classes load at once, otherwise they load for the chosen subject.
 * Two dialogs toggle selection flags stored on the Period and Class objects themselves, and
 * refreshAdapter and refreshClassAdapter redraw the summary text and the select-all icon from
 * those flags. The filter button checks the choices, packs them into an AdvanceAttendanceInfo with
 * the date as yyyy-MM-dd, and passes it to MainActivity.
 */
package com.peltavio.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.peltavio.R;
import com.peltavio.activities.Attendance_Status;
import com.peltavio.activities.MainActivity;
import com.peltavio.adapter.AttendenceSubjectSpinnerAdapter;
import com.peltavio.adapter.DialogClassSelectorAdapter;
import com.peltavio.adapter.DialogPeriodSelectorAdapter;
import com.peltavio.adapter.Peltavio_ClassSpinnerAdapter;
import com.peltavio.bean.AdvanceAttendanceInfo;
import com.peltavio.customview.OnDateSetOnView;
import com.peltavio.database.PeltavioDataBaseAdapter;
import com.peltavio.util.AppUtils;
import com.peltavio.vModel.Period;
import com.peltavio.vModel.Subjects;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * mMainActivity and the initViews and removeCurrentFragment hooks come from AppBaseFragment; view
 * must be assigned in onCreateView before initViews reads it.
 */
public class Advance_Attendance_User_Filter extends AppBaseFragment {
    private static final String TAG = Attendence_User_Filter.class.getCanonicalName();
    private View view;
    private Peltavio_ClassSpinnerAdapter classSpinnerAdapter;
    private Spinner subjectSpinner;
    private TextView classTV, periodSelectorTV, dateSelectorTV;
    private Button filterBtn;
    private PeltavioDataBaseAdapter dataBaseAdapter;
    @Nullable
    private AttendenceSubjectSpinnerAdapter attendenceSubjectSpinnerAdapter;
    @NonNull
    private String classID = "";
    @NonNull
    private String classSectionID = "";
    /**
     * Holds "-1" while the spinner's placeholder row is chosen, which the filter button rejects;
     * in period mode the spinner is never populated, so it stays empty and passes that check.
     */
    private String subjectID = "";
    @NonNull
    private String classSectionSubjectID = "";
    /**
     * Snapshot of the flagged classes, taken only when the class dialog's OK is pressed and
     * emptied when a real subject is picked; the filter button reads this, not the live flags.
     */
    @Nullable
    private List<com.peltavio.bean.Class> selectedClasses;
    private ListView mClassListView;
    @Nullable
    private DialogClassSelectorAdapter dialogClassSelectorAdapter;
    private ImageView mPeriodSelectionAll, mClassSelectionAll;
    /**
     * Both flags mirror the select-all icons and are recomputed by the refresh methods after every
     * toggle, so they stay true only while every item is flagged.
     */
    private boolean isSelectedAllPeriod = false;
    private boolean isSelectedAllClass = false;
    private ListView mPeriodListView;
    @Nullable
    private DialogPeriodSelectorAdapter dialogPeriodSelectorAdapter;
    /**
     * Loaded once in onActivityCreated; each Period carries its own selected flag, so choices
     * survive closing and reopening the period dialog.
     */
    @Nullable
    private List<Period> mPeriods = null;
    /**
     * The list shown in the class dialog: replaced on each real subject choice in subject mode,
     * loaded once in period mode.
     */
    @Nullable
    private List<com.peltavio.bean.Class> peltavioClasses;
    @Nullable
    private List<Subjects> peltavioSubjects;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent the attach flag has no effect, and the layout's root view is returned as
        // is.
        view = inflater.inflate(R.layout.peltavio_advance_user_filter, null, true);
        // initViews does nothing when view is null, so it must run after the assignment above.
        initViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected void initViews() {
        if (view != null) {
            classTV = (TextView) view.findViewById(R.id.classTV);
            classTV.setHint("Select Class");
            // Stays disabled until a class list exists: enabled by a real subject choice, or
            // directly in onActivityCreated in period mode.
            classTV.setEnabled(false);
            classTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelectClassDialog();
                }
            });
            subjectSpinner = (Spinner) view.findViewById(R.id.subjectSpinner);
            FrameLayout subjectSpinnerFL = (FrameLayout) view.findViewById(R.id.subjectSpinnerFL);
            // In period mode the subject dropdown is hidden and subjectID keeps its empty value.
            if(MainActivity.hasPeriods){
                subjectSpinnerFL.setVisibility(View.GONE);
            }
            periodSelectorTV = (TextView) view.findViewById(R.id.periodSelectorTV);
            FrameLayout layout = (FrameLayout) view.findViewById(R.id.periodSelectorFL);
            periodSelectorTV.setHint("Select Period");
            periodSelectorTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelectPeriodDialog();
                }
            });
            dateSelectorTV = (TextView) view.findViewById(R.id.dateSelectorTV);
            OnDateSetOnView onDateSetOnView = new OnDateSetOnView(mMainActivity, dateSelectorTV);
            // Pre-fills today in dd-MM-yyyy, the same pattern the filter button parses back.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            String date = simpleDateFormat.format(new Date());
            dateSelectorTV.setText(date);
            filterBtn = (Button) view.findViewById(R.id.filterBtn);
            filterBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  // Checks run in this order and stop at the first failure, each showing a short
                  // alert: placeholder subject, no classes confirmed with OK, no period flagged,
                  // empty date text, then a date the AppUtils check reports as after today.
                  if (subjectID.equalsIgnoreCase("-1")) {
                        mMainActivity.alertShort("Select Subject");
                    } else if (selectedClasses.size() == 0) {
                        mMainActivity.alertShort("Select Classes");
                    } else if (getSelectedPeriod().isEmpty()) {
                        mMainActivity.alertShort("Select Periods");
                    } else if (!AppUtils.stringNotEmpty(dateSelectorTV.getText().toString().trim())) {
                        mMainActivity.alertShort("Select Date");
                    } else if (AppUtils.isGreaterThanCurrentDate(dateSelectorTV.getText().toString().trim())) {
                        mMainActivity.alertShort("Future date not allowed");
                    } else {
                        AdvanceAttendanceInfo sAttendance = new AdvanceAttendanceInfo();
                        sAttendance.setClassList(selectedClasses);
                        // Class-section-subject ids are looked up from the confirmed classes, not
                        // from the dialog's current flags.
                        sAttendance.setClassSectionSubjectIdList(dataBaseAdapter.fetchAllClassSectionSubjectId(selectedClasses));
                        sAttendance.setSubjectId(subjectID);
                        // Credits come from the first confirmed class only; the size check above
                        // guarantees it exists.
                        sAttendance.setCredits(selectedClasses.get(0).getCredits());

                        String selectedDateStr = dateSelectorTV.getText().toString().trim();
                        // Reparses the dd-MM-yyyy text so it can be written as yyyy-MM-dd; text
                        // for day 07, month 11 ends as year-11-07. If parsing fails, the stack
                        // trace is printed and selectedDateDMY keeps its initial value, the
                        // current moment.
                        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                        Date selectedDateDMY = new Date();
                        try {
                            selectedDateDMY = dateFormat.parse(selectedDateStr);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Locale.US keeps the formatted digits ASCII whatever the device locale
                        // is.
                        DateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        selectedDateStr = dateFormat1.format(selectedDateDMY);
                        sAttendance.setDate(selectedDateStr);
                        sAttendance.setPeriodList(getSelectedPeriod());
                        mMainActivity.showAdvanceAttedanceFragment(sAttendance);

                    }

                }
            });
            Button btnCheckStatus = (Button) view.findViewById(R.id.btnCheckStatus);
            btnCheckStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the status activity directly, without reading any filter state.
                    Intent intent = new Intent(mMainActivity, Attendance_Status.class);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so the views found in initViews exist when classTV is touched
        // below.
        super.onActivityCreated(savedInstanceState);
        dataBaseAdapter = new PeltavioDataBaseAdapter(MainActivity.mAct);
        // Subjects are fetched in both modes but only shown in subject mode.
        peltavioSubjects = dataBaseAdapter.fetchDistinctSubjects();
        // A fresh empty list, so the filter button's size check works before any class dialog has
        // been confirmed.
        selectedClasses = new ArrayList<>();
        mPeriods = dataBaseAdapter.fetchPeriods();
        // Subject mode defers loading classes to the spinner listener; period mode copies
        // fetchClassSection into a new list and enables classTV straight away.
        if(!MainActivity.hasPeriods){
            populateSubjectSpinner();
        } else {
            classTV.setEnabled(true);
            classTV.setText("Select Class");
            isSelectedAllClass = false;
            selectedClasses.clear();
            peltavioClasses = new ArrayList<>();
            peltavioClasses.addAll(dataBaseAdapter.fetchClassSection());
            // This school names its classes with Roman numerals, so order them numerically
            if(MainActivity.mAct.getProfileDetails().getSchoolID().equals("191767")) {
                peltavioClasses = sortByClassName(peltavioClasses);
            }
        }
    }

    /**
     * Sorts the given list in place by the Roman numeral in the first word of each class name and
     * returns that same list; null is returned unchanged. Names IX, IV, X map to 9, 4, 10 and end
     * in the order IV, IX, X.
     */
    private List<com.peltavio.bean.Class> sortByClassName(List<com.peltavio.bean.Class> peltavioClasses) {
        if(peltavioClasses != null) {
            Comparator<com.peltavio.bean.Class> nameComparator = new Comparator<com.peltavio.bean.Class>() {
                @Override
                public int compare(@NonNull com.peltavio.bean.Class c1, @NonNull com.peltavio.bean.Class c2) {
                    // Ascending by numeric value; Collections.sort is stable, so names with equal
                    // values keep their fetched order.
                    return romanConvert(c1.getClassName().split(" ")) - romanConvert(c2.getClassName().split(" "));
                }
            };
            Collections.sort(peltavioClasses, nameComparator);
        }
        return peltavioClasses;
    }

    /**
     * Converts the first word of the given parts from a Roman numeral to its decimal value.
     */
    public static int romanConvert(String[] roman) {
        // Adds every letter's value, then for each subtractive pair found takes back twice the
        // smaller letter, which was added instead of subtracted. XIV: 10+1+5 = 16, contains IV, so
        // 16-2 = 14. Only roman[0] is read, uppercased first; letters outside MDCLXVI add nothing,
        // so a word without numerals gives 0. Each pair is corrected at most once, since contains
        // is tested once per pair.
        int decimal = 0;
        String romanNumeral = roman[0].toUpperCase();
        for (int x = 0; x < romanNumeral.length(); x++) {
            char convertToDecimal = romanNumeral.charAt(x);

            switch (convertToDecimal) {
                case 'M':
                    decimal += 1000;
                    break;

                case 'D':
                    decimal += 500;
                    break;

                case 'C':
                    decimal += 100;
                    break;

                case 'L':
                    decimal += 50;
                    break;

                case 'X':
                    decimal += 10;
                    break;

                case 'V':
                    decimal += 5;
                    break;

                case 'I':
                    decimal += 1;
                    break;
            }
        }
        // Correct for subtractive pairs that were added in full above
        if (romanNumeral.contains("IV")){
            decimal -= 2;
        }
        if (romanNumeral.contains("IX")){
            decimal -= 2;
        }
        if (romanNumeral.contains("XL")){
            decimal -= 20;
        }
        if (romanNumeral.contains("XC")){
            decimal -= 20;
        }
        if (romanNumeral.contains("CD")){
            decimal -= 200;
        }
        if (romanNumeral.contains("CM")){
            decimal -= 200;
        }
        return decimal;
    }

    /**
     * Builds a new dialog on each call; the flags on mPeriods bring earlier choices back. OK only
     * dismisses, because the filter button reads periods straight from their flags.
     */
    private void showSelectPeriodDialog() {
        final Dialog dialog = new Dialog(mMainActivity);
        // requestFeature has to be called before setContentView, or Android throws when the
        // feature is requested after content is added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_group_select_pop_up);
        TextView group_name_tv = (TextView) dialog.findViewById(R.id.group_name_tv);
        group_name_tv.setText("Select Periods");
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(true);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mPeriodSelectionAll = (ImageView) dialog.findViewById(R.id.cbGroupSelectionAll);
        // The icon starts from the stored flag last recomputed by refreshAdapter.
        if (isSelectedAllPeriod) {
            mPeriodSelectionAll.setImageResource(R.drawable.ic_cb_squre_on);
        } else {
            mPeriodSelectionAll.setImageResource(R.drawable.ic_cb_squre_off);
        }
        mPeriodListView = (ListView) dialog.findViewById(R.id.group_list);
        // Relies on mPeriodSelectionAll and mPeriodListView, which the lines above have just
        // assigned.
        populatePeriodAdapter();
    }

    private void populatePeriodAdapter() {
        // Select-all decides on isSelectedAllPeriod, not on the icon, setting every flag on or
        // every flag off; nothing happens if periods never loaded.
        mPeriodSelectionAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPeriods != null) {
                    if (!isSelectedAllPeriod) {
                        for (Period period : mPeriods) {
                            period.setSelected(true);
                        }
                        isSelectedAllPeriod = true;
                        mPeriodSelectionAll.setImageResource(R.drawable.ic_cb_squre_on);
                    } else {
                        for (Period period : mPeriods) {
                            period.setSelected(false);
                        }
                        isSelectedAllPeriod = false;
                        mPeriodSelectionAll.setImageResource(R.drawable.ic_cb_squre_off);
                    }
                    refreshAdapter();
                }
            }
        });
        // The adapter wraps the same mPeriods list, so flag changes appear once refreshAdapter
        // calls notifyDataSetChanged.
        dialogPeriodSelectorAdapter = new DialogPeriodSelectorAdapter(getContext(), mPeriods);
        mPeriodListView.setAdapter(dialogPeriodSelectorAdapter);
        mPeriodListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap flips the flag of the period at that position; positions index mPeriods
                // directly, matching the adapter rows.
                if (mPeriods.get(position) != null) {
                    if (mPeriods.get(position).getSelected()) {
                        mPeriods.get(position).setSelected(false);
                    } else {
                        mPeriods.get(position).setSelected(true);
                    }
                    refreshAdapter();
                }
            }
        });
    }


    /**
     * Uses the same layout as the period dialog. OK copies the flagged classes into
     * selectedClasses; dismissing by back or an outside tap skips that copy, although the flags
     * and classTV text already show the toggles.
     */
    private void showSelectClassDialog() {
        final Dialog dialog = new Dialog(mMainActivity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_group_select_pop_up);
        TextView group_name_tv = (TextView) dialog.findViewById(R.id.group_name_tv);
        group_name_tv.setText("Select Class ");
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(true);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedClasses = getSelectedClass();
                dialog.dismiss();
            }
        });
        mClassSelectionAll = (ImageView) dialog.findViewById(R.id.cbGroupSelectionAll);
        // Class flags persist on peltavioClasses between dialogs. They are reset only when that list
        // is reloaded.
        if (isSelectedAllClass) {
            mClassSelectionAll.setImageResource(R.drawable.ic_cb_squre_on);
        } else {
            mClassSelectionAll.setImageResource(R.drawable.ic_cb_squre_off);
        }
        mClassListView = (ListView) dialog.findViewById(R.id.group_list);
        populateClassAdapter();
    }

    private void populateClassAdapter() {
        // Same toggle pattern as the period dialog, applied to peltavioClasses and
        // isSelectedAllClass.
        mClassSelectionAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (peltavioClasses != null) {
                    if (!isSelectedAllClass) {
                        for (com.peltavio.bean.Class mclass : peltavioClasses) {
                            mclass.setSelected(true);
                        }
                        isSelectedAllClass = true;
                        mClassSelectionAll.setImageResource(R.drawable.ic_cb_squre_on);
                    } else {
                        for (com.peltavio.bean.Class mClass : peltavioClasses) {
                            mClass.setSelected(false);
                        }
                        isSelectedAllClass = false;
                        mClassSelectionAll.setImageResource(R.drawable.ic_cb_squre_off);
                    }
                    refreshClassAdapter();
                }
            }
        });
        // peltavioClasses is filled only after a subject is chosen, or in period mode. classTV stays
        // disabled until then, so this dialog cannot open earlier. An empty list gets a toast and
        // no adapter.
        if(peltavioClasses.size() > 0) {
            dialogClassSelectorAdapter = new DialogClassSelectorAdapter(getContext(), peltavioClasses);
            mClassListView.setAdapter(dialogClassSelectorAdapter);
        } else {
            Toast.makeText(mMainActivity, "You're not assigned to any class.", Toast.LENGTH_SHORT).show();
        }
        // The listener is set even when the list is empty; there are just no rows to tap then.
        mClassListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the flag of the tapped class; the position indexes peltavioClasses, the
                // adapter's own list.
                if (peltavioClasses.get(position) != null) {
                    if (peltavioClasses.get(position).isSelected()) {
                        peltavioClasses.get(position).setSelected(false);
                    } else {
                        peltavioClasses.get(position).setSelected(true);
                    }
                    refreshClassAdapter();
                }
            }
        });
    }


    private void populateSubjectSpinner() {
        // Inserts a placeholder with id "-1" at position 0 of the fetched list itself, so spinner
        // positions map one to one onto peltavioSubjects.
        if ((peltavioSubjects != null) && (peltavioSubjects.size() >= 0)) {
            Subjects subject = new Subjects();
            subject.setSubjectId("-1");
            subject.setSubjectName("Select Subject");
            peltavioSubjects.add(0, subject);
            subjectSpinner.setEnabled(true);
            attendenceSubjectSpinnerAdapter = new AttendenceSubjectSpinnerAdapter(mMainActivity, R.layout.screen_search_user_spinner_item, peltavioSubjects);
            subjectSpinner.setAdapter(attendenceSubjectSpinnerAdapter);
            // The spinner also reports its initial selection, the placeholder, which disables
            // classTV.
            subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    subjectID = peltavioSubjects.get(position).getSubjectId();
                    // A real subject resets class state: classTV enabled, the select-all flag
                    // cleared, confirmed classes emptied, and the class list replaced by that
                    // subject's classes.
                    if (!subjectID.equalsIgnoreCase("-1")) {
                        classTV.setEnabled(true);
                        classTV.setText("Select Class");
                        isSelectedAllClass = false;
                        selectedClasses.clear();
                        peltavioClasses = dataBaseAdapter.fetchClassSectionSubject(subjectID);
                        System.out.println("Subject ID:- " + subjectID);
                        System.out.println("Subject Name:- " + peltavioSubjects.get(position).getSubjectName());

                    } else {
                        // Choosing the placeholder only disables classTV; the previous class list
                        // and selectedClasses are left as they were.
                        classTV.setEnabled(false);
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    @Override
    protected void removeCurrentFragment() {
        // Posting to the main looper runs the back press after the current call returns, on the UI
        // thread, whichever thread calls this.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.onBackPressed();
            }
        });
    }

    /**
     * Posted to the main thread so it runs after the current click handler ends; notifies the
     * period adapter, recomputes the select-all state and rewrites periodSelectorTV.
     */
    private void refreshAdapter() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dialogPeriodSelectorAdapter.notifyDataSetChanged();
                // i counts flagged periods seen so far, starting at 1, and turns the icon on only
                // when it reaches mPeriods.size(); any unflagged period turns it off. With 3
                // periods all flagged, i is 3 at the third and the icon goes on; with one
                // unflagged, at most 2 are flagged, i never equals 3, and the icon stays off.
                int i = 1;
                for (Period period : mPeriods) {
                    if (period.getSelected()) {
                        if (i < mPeriods.size()) {

                        }
                        if (i == mPeriods.size()) {
                            isSelectedAllPeriod = true;
                            mPeriodSelectionAll.setImageResource(R.drawable.ic_cb_squre_on);
                        }
                        i++;
                    } else {
                        isSelectedAllPeriod = false;
                        mPeriodSelectionAll.setImageResource(R.drawable.ic_cb_squre_off);
                    }
                }
                // One flagged period shows its name in black1. Several show the first name plus "
                // + n More", with three flagged giving " + 2 More"; the spans start right after
                // the first name, so only that suffix is blue2 and bold. None clears the text and
                // restores the hint.
                if ((getSelectedPeriod() != null) && (getSelectedPeriod().size() > 0)) {
                    if (getSelectedPeriod().size() == 1) {
                        periodSelectorTV.setText(getSelectedPeriod().get(0).getPeriodName());
                        periodSelectorTV.setTextColor(mMainActivity.getResources().getColor(R.color.black1));
                    } else {
                        SpannableString descripction = new SpannableString(getSelectedPeriod().get(0).getPeriodName() + " + " + (getSelectedPeriod().size() - 1) + " More");
                        descripction.setSpan(new ForegroundColorSpan(mMainActivity.getResources().getColor(R.color.blue2)), getSelectedPeriod().get(0).getPeriodName().length(), descripction.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        descripction.setSpan(new StyleSpan(Typeface.BOLD), getSelectedPeriod().get(0).getPeriodName().length(), descripction.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        periodSelectorTV.setText(descripction);
                    }
                } else {
                    periodSelectorTV.setText("");
                    periodSelectorTV.setHint("Select Periods");
                }
            }
        });
    }

    /**
     * Class counterpart of refreshAdapter; the adapter is null-checked because an empty class list
     * never creates one.
     */
    private void refreshClassAdapter() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (dialogClassSelectorAdapter != null) {
                    dialogClassSelectorAdapter.notifyDataSetChanged();
                }
                // Same rule as the period list: the all-icon is on only when every class in
                // peltavioClasses is selected.
                int i = 1;
                for (com.peltavio.bean.Class mClass : peltavioClasses) {
                    if (mClass.isSelected()) {
                        if (i < peltavioClasses.size()) {

                        }
                        if (i == peltavioClasses.size()) {
                            isSelectedAllClass = true;
                            mClassSelectionAll.setImageResource(R.drawable.ic_cb_squre_on);
                        }
                        i++;
                    } else {
                        isSelectedAllClass = false;
                        mClassSelectionAll.setImageResource(R.drawable.ic_cb_squre_off);
                    }
                }
                // One class shows "class section" in black1. Several show "class section + n
                // More", and because the spans start after the class name, the section name is
                // styled blue2 and bold along with the suffix: for VII B + 2 More, " B + 2 More"
                // is styled.
                if ((getSelectedClass() != null) && (getSelectedClass().size() > 0)) {
                    if (getSelectedClass().size() == 1) {
                        classTV.setText(getSelectedClass().get(0).getClassName() + " " + getSelectedClass().get(0).getSectionName());
                        classTV.setTextColor(mMainActivity.getResources().getColor(R.color.black1));
                    } else {
                        SpannableString descripction = new SpannableString(getSelectedClass().get(0).getClassName() + " " + getSelectedClass().get(0).getSectionName() + " + " + (getSelectedClass().size() - 1) + " More");
                        descripction.setSpan(new ForegroundColorSpan(mMainActivity.getResources().getColor(R.color.blue2)), getSelectedClass().get(0).getClassName().length(), descripction.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        descripction.setSpan(new StyleSpan(Typeface.BOLD), getSelectedClass().get(0).getClassName().length(), descripction.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        classTV.setText(descripction);
                    }
                } else {
                    classTV.setText("");
                    classTV.setHint("Select Classes");
                }
            }
        });
    }

    /**
     * Builds a new list of flagged periods in mPeriods order on each call; null when periods never
     * loaded, empty when none are flagged.
     */
    @Nullable
    private ArrayList<Period> getSelectedPeriod() {
        ArrayList<Period> selectedPeriod = null;
        if (mPeriods != null) {
            selectedPeriod = new ArrayList<>();
            for (Period period : mPeriods) {
                if (period.getSelected()) {
                    selectedPeriod.add(period);
                }
            }
        }
        return selectedPeriod;
    }

    /**
     * Builds a new list of flagged classes in peltavioClasses order on each call; this is what the
     * class dialog's OK stores in selectedClasses.
     */
    @Nullable
    private ArrayList<com.peltavio.bean.Class> getSelectedClass() {
        ArrayList<com.peltavio.bean.Class> selectedClass = null;
        if (mPeriods != null) {
            selectedClass = new ArrayList<>();
            for (com.peltavio.bean.Class mClass : peltavioClasses) {
                if (mClass.isSelected()) {
                    selectedClass.add(mClass);
                }
            }
        }
        return selectedClass;
    }
}
