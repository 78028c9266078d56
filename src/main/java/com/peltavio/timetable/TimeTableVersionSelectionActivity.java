/*
 * Lets the user pick a single class section and then opens NewTimeTableActivity for it. onCreate
 * starts a background read of class sections from the local database while a progress dialog
 * shows. Tapping the class-section label opens a dialog whose rows are built from that list on the
 * first open; the adapter is kept afterwards, so later opens show the earlier choice. A tap on a
 * row records the section id and name, OK copies the name to the label, and Submit forwards the
 * id. The dialog expects the background load to have finished before it is first opened.
 */
package com.peltavio.timetable;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.customview.CustomDialogMultipleItemSelect;
import com.peltavio.database.PeltavioDataBaseAdapter;
import com.peltavio.handlers.DialogHandler;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class TimeTableVersionSelectionActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tvVersion, tvClassSection;
    private AppCompatButton btnSubmit;
    /**
     * Row objects behind the dialog list; their selected flags persist between dialog openings
     * because the adapter built on them is reused.
     */
    private List<CustomObject> classSectionNames = new ArrayList<>();
    private PeltavioDataBaseAdapter dataBaseAdapter;
    /**
     * Written on the loader thread in loadClassSectionList and read on the main thread when the
     * dialog first builds its rows.
     */
    private List<com.peltavio.bean.Class> classSectionList;
    /**
     * Created once on the first dialog open; the null check in showClassSectionDialog reuses it,
     * along with its rows, on every later open.
     */
    private CustomDialogMultipleItemSelect classSectionAdapter;
    private Dialog pdProgress;
    /**
     * Filled by setTextForClassSection with the selected ids in List.toString form, e.g. "[4, 9]";
     * reset to "" when nothing is selected.
     */
    private String selectedClassSectionSubjectId = "";
    /**
     * 0 means no section is chosen; showTimeTable will not continue while it stays 0.
     */
    private int selectedClassSectionId;
    /**
     * Set by a row tap and copied to the label only when OK is pressed.
     */
    private String selectedClassSectionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_table_version_selection);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Time Table");
        }

        // The loader thread only sets data fields and posts the progress dismissal, so it does not
        // depend on the views bound below.
        loadClassSectionList();

        tvVersion = findViewById(R.id.tvVersion);
        tvClassSection = findViewById(R.id.tvClassSection);
        btnSubmit = findViewById(R.id.btnSubmit);

        tvVersion.setOnClickListener(this);
        tvClassSection.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        selectedClassSectionId = 0;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the version label is consumed with no action.
            case R.id.tvVersion:
                break;

            case R.id.tvClassSection:
                showClassSectionDialog();
                break;

            case R.id.btnSubmit:
                showTimeTable();
                break;

        }

    }

    /**
     * With a chosen section, e.g. id 12, passes 12 under "CLASS_SECTION_ID"; with id 0 it shows a
     * toast instead.
     */
    private void showTimeTable() {

        if (selectedClassSectionId != 0) {
            Intent it = new Intent(TimeTableVersionSelectionActivity.this, NewTimeTableActivity.class);
            it.putExtra("CLASS_SECTION_ID", selectedClassSectionId);
            startActivity(it);
        } else {
            Toast.makeText(this, "Please Select Class section.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Reads the database on a new thread to keep the query off the main thread; the adapter is
     * built with MainActivity.mAct as its context.
     */
    private void loadClassSectionList() {
        showProgress();

        new Thread(new Runnable() {
            @Override
            public void run() {
                dataBaseAdapter = new PeltavioDataBaseAdapter(MainActivity.mAct);

                classSectionList = dataBaseAdapter.fetchClassSection();
                // The progress dialog is a UI object, so it is dismissed through the main looper
                // rather than from the loader thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                    }
                });
            }
        }).start();

    }

    /**
     * A new Dialog is built on every tap, but the list adapter is reused, so the previously tapped
     * row stays marked.
     */
    private void showClassSectionDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_group_select_pop_up);
        TextView tvDialogTitle = (TextView) dialog.findViewById(R.id.group_name_tv);
        tvDialogTitle.setText(getString(R.string.select_class_section));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // Not cancelable, so the back key does not close it; the OK button is the only way out.
        dialog.setCancelable(false);

        if (!dialog.isShowing()) {
            dialog.show();
        }
        dialog.findViewById(R.id.ok).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View arg0) {
                        // The label changes only once a name has been picked; before that it keeps
                        // its current text.
                        if (AppUtils.stringNotEmpty(selectedClassSectionName)) {
                            tvClassSection.setText(selectedClassSectionName);
                        }
                        dialog.dismiss();
                    }
                });

        ListView listView = dialog.findViewById(R.id.group_list);

        final ImageView cbClassSelectionAll = dialog.findViewById(R.id.cbGroupSelectionAll);
        // The select-all control is hidden because only one section can be picked.
        cbClassSelectionAll.setVisibility(View.GONE);

        if (classSectionAdapter == null) {
            classSectionNames = fetchClassSectionNames(classSectionList);
            classSectionAdapter = new CustomDialogMultipleItemSelect(this, classSectionNames);
        }
        listView.setAdapter(classSectionAdapter);

        // True when every row is selected, and also for an empty list; with single selection this
        // can otherwise hold only for a one-row list.
        boolean isAllSelected = true;
        for (CustomObject classSectionObj : classSectionNames) {
            if (!classSectionObj.isSelected()) {
                isAllSelected = false;
            }
        }

        if (isAllSelected) {
            cbClassSelectionAll.setSelected(true);
        } else {
            cbClassSelectionAll.setSelected(false);
        }

        // Single selection: clear all, then mark the tapped class section
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                for (CustomObject classSectionObj : classSectionNames) {
                    classSectionObj.setSelected(false);
                }
                classSectionNames.get(i).setSelected(true);
                // Position i indexes classSectionNames directly because the adapter was built from
                // that same list in the same order.
                selectedClassSectionId = classSectionNames.get(i).getId();
                selectedClassSectionName = classSectionNames.get(i).getName();
                classSectionAdapter.refreshAdapter(classSectionNames);
            }
        });

    }

    /**
     * Gathers the selected rows; one selection shows its name, several show the first name plus a
     * blue count, e.g. three selected gives "6 A (+2)". Nothing selected restores the prompt text
     * and clears the id string.
     */
    private void setTextForClassSection() {
        if (classSectionNames != null) {
            List<String> selectedClassSectionIdsList = new ArrayList<>();
            List<String> selectedClassSectionNamesList = new ArrayList<>();
            for (CustomObject cs : classSectionNames) {
                if (cs.isSelected()) {
                    selectedClassSectionIdsList.add(cs.getId() + "");
                    selectedClassSectionNamesList.add(cs.getName());
                }
            }
            if (selectedClassSectionIdsList.size() > 0) {
                selectedClassSectionSubjectId = selectedClassSectionIdsList.toString();
                if (selectedClassSectionNamesList.size() == 1) {
                    tvClassSection.setText(selectedClassSectionNamesList.get(0));
                } else {
                    tvClassSection.setText(Html.fromHtml(selectedClassSectionNamesList.get(0) + "<font color='#0000ff'> (+" + (selectedClassSectionNamesList.size() - 1) + ")</font>"));
                }
            } else {
                tvClassSection.setText(getString(R.string.select_class_section));
                selectedClassSectionSubjectId = "";
            }
        }
    }

    /**
     * Sets every row's flag to b but does not redraw the adapter.
     */
    private void checkAllClassSection(boolean b) {
        for (CustomObject classSectionWiseSubObj : classSectionNames) {
            classSectionWiseSubObj.setSelected(b);
        }
    }

    /**
     * Each database class becomes one row. Its id is read with Integer.parseInt, so a non-numeric
     * class-section id throws NumberFormatException. Its name is the class and section names
     * joined by a space, e.g. "6" and "A" give "6 A".
     */
    private List<CustomObject> fetchClassSectionNames(List<com.peltavio.bean.Class> response) {
        List<CustomObject> classSectionList = new ArrayList<>();
        for (com.peltavio.bean.Class classSection : response) {
            CustomObject cs = new CustomObject();
            cs.setId(Integer.parseInt(classSection.getClassSectionId()));
            cs.setName(classSection.getClassName() + " " + classSection.getSectionName());
            classSectionList.add(cs);
        }
        return classSectionList;
    }


    /**
     * The dialog is created on the first call and reused after that.
     */
    public void showProgress() {
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(this);
        }
        pdProgress.show();
    }

    /**
     * Dismisses only a dialog that is showing, so repeated calls do nothing.
     */
    public void hideProgress() {
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up navigation closes the screen; the result still comes from the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
