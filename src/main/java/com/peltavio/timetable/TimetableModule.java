/*
 * Chooses a class and section for the timetable. For user types "3" and "4", it fetches the class
 * list from the server on a background thread and then shows a dialog with class and section
 * spinners. Choosing a class fetches that class's sections on another thread and refills the
 * section spinner, while the spinner listeners keep classId and sectionId current. Other users
 * take classId and sectionId from a new AttendanceInfo. Server work runs off the main thread and
 * posts dialog and spinner changes to the main looper, with the inherited loader shown and
 * cancelled around each request.
 */
package com.peltavio.timetable;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.peltavio.R;
import com.peltavio.activities.AppBaseActivity;
import com.peltavio.activities.MainActivity;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.AttendanceInfo;
import com.peltavio.bean.Section;
import com.peltavio.handlers.DialogHandler;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class TimetableModule extends AppBaseActivity {
    private GridView gridViewTimeTable;
    private List<TimeTableModel> timeTableModelList;
    private TimeTableAdapter timeTableAdapter;
    private ArrayList<com.peltavio.bean.Class> classList;
    /**
     * Starts empty so the section listener's size check holds before any sections arrive.
     */
    private ArrayList<Section> sectionList = new ArrayList<>();
    private Spinner sectionSpinner;
    private ArrayList<String> classNameList;
    private ArrayList<String> sectionNameList;
    private ArrayAdapter<String> classSpinnerAdapter;
    private ArrayAdapter<String> sectionSpinnerAdapter;
    /**
     * Also used by loadSectionList to drop section replies for a class that is no longer selected.
     */
    private String classId ="";
    private String sectionId ="";
    private List<TimeTableResponse.ResponseObject> timeTableList;
    private Dialog pdProgress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_table_module);
        gridViewTimeTable = findViewById(R.id.gridViewTimeTable);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Time Table");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The user type is compared case-insensitively; only "3" and "4" go through server-side
        // class selection.
        if (MainActivity.mAct.getUserType().equalsIgnoreCase("3") || MainActivity.mAct.getUserType().equalsIgnoreCase("4")) {
            loadClassList();
        } else {
            // The ids are read from a freshly constructed AttendanceInfo.
            AttendanceInfo attendanceInfo = new AttendanceInfo();
            classId = attendanceInfo.getClassID();
            sectionId = attendanceInfo.getSectionID();
        }
    }

    /**
     * Reads classList, so it is only called after loadClassList has parsed the classes. The class
     * spinner is filled in classList order, so spinner position i maps to classList.get(i).
     */
    private void openPopupToSelectClassSection() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.class_section_popup, null);
        builder.setView(view);
        final Spinner classSpinner = view.findViewById(R.id.classSpinner);
        // Kept in a field so populateSectionSpinner can attach a new adapter after the section
        // request returns.
        sectionSpinner = view.findViewById(R.id.sectionSpinner);
        classNameList = new ArrayList<>();
        for (com.peltavio.bean.Class cls : classList) {
            classNameList.add(cls.getClassName());
        }
        classSpinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, classNameList);
        classSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        classSpinner.setAdapter(classSpinnerAdapter);

        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ((TextView) adapterView.getChildAt(0)).setTextColor(Color.BLACK);
                // Position i is used as an index into classList, which matches the spinner order
                // built above.
                if (classList != null && classList.size() > 0) {
                    classId = classList.get(i).getClassID();
                    String user_id = MainActivity.getUserId_2();
                    // A class id of "-1" sends no section request.
                    if (!classId.equals("-1"))
                        loadSectionList(classId, user_id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ((TextView) adapterView.getChildAt(0)).setTextColor(Color.BLACK);

                // sectionNameList is built in sectionList order, so position i is the matching
                // section.
                if (sectionList.size() > 0) {
                    sectionId = sectionList.get(i).getSectionID();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The OK handler only warns when offline; the positive button of an AlertDialog closes the
        // dialog either way.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (!AppUtils.isNetworkAvailable(TimetableModule.this)) {
                    Toast.makeText(TimetableModule.this, "Please check your internet connectivity", Toast.LENGTH_SHORT).show();
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Server replies "404" and "500" are treated as errors. A reply of "[]" opens an alert whose
     * OK finishes the screen. Any other non-empty reply is parsed into classList and opens the
     * selection dialog on the main thread. An empty user id skips the request, but the loader is
     * still cancelled at the end.
     */
    private void loadClassList() {
        if (MainActivity.mAct.isNetWorkAvailble()) {
            showLoaderWithText("Loading Classes...");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String userID = MainActivity.getUserId_2();
                    if (AppUtils.stringNotEmpty(userID)) {
                        try {
                            String serverResponse = ApiCallLegacy.getClasses(userID);
                            if ("404".equals(serverResponse)) {
                                alertShort("unable to find class");
                            } else if ("500".equals(serverResponse)) {
                                alertShort("unable to find class");
                            } else {
                                if (serverResponse.equals("[]")) {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            new AlertDialog.Builder(TimetableModule.this)
                                                    .setTitle("Alert!")
                                                    .setMessage("You are not mapped to any class.\nPress OK to go back.")
                                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            finish();
                                                        }
                                                    })
                                                    .setIcon(R.drawable.appicon48)
                                                    .setCancelable(false)
                                                    .show();

                                        }
                                    });
                                } else {
                                    if (AppUtils.stringNotEmpty(serverResponse)) {
                                        classList = null;
                                        classList = JSONParser.parseClasses(serverResponse);
                                        // The selection dialog builds views, so it is posted to
                                        // the main looper.
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                openPopupToSelectClassSection();
                                            }
                                        });
                                    } else {
                                        alertShort("unable to find class");
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            cancelLoaderWithText();
                        }
                    }
                    // Reached on every path, including after the catch block, so the loader is
                    // cancelled even when no request was made.
                    cancelLoaderWithText();
                }
            }).start();
        } else {
            alertNoInternet();
        }
    }

    /**
     * Does nothing for an empty class id and shows a toast when offline. Otherwise it fetches and
     * parses the sections on a new thread and applies them on the main thread.
     */
    private void loadSectionList(final String class_id, final String userId) {
        if (AppUtils.stringNotEmpty(class_id)) {
            if (MainActivity.mAct.isNetWorkAvailble()) {
                showLoaderWithText("Loading Sections...");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String serverResponse = ApiCallLegacy.getSections(class_id, userId);
                            if (AppUtils.stringNotEmpty(serverResponse)) {
                                if ("404".equals(serverResponse)) {
                                    alertShort("unable to find sections");
                                } else if ("500".equals(serverResponse)) {
                                    alertShort("unable to find sections");
                                } else {
                                    final ArrayList<Section> sections = JSONParser.parseSections(serverResponse);
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Drops replies for a class the user has moved away
                                            // from, e.g. a reply for class "5" arriving after
                                            // classId became "7".
                                            if (class_id.equals(classId)) {
                                                sectionList = null;
                                                sectionList = sections;
                                                // Rebuilds the section spinner from the new list;
                                                // its listener then maps positions into this list.
                                                populateSectionSpinner();
                                            }
                                        }
                                    });
                                }
                            } else {
                                alertShort("unable to find sections");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception from the request or parsing is reported as a network
                            // error.
                            alertShort("Network error");
                            cancelLoaderWithText();
                        }
                        cancelLoaderWithText();
                    }
                }).start();
            } else {
                Toast.makeText(this, "Internet not availble", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds section names in sectionList order and attaches a fresh adapter to the spinner kept
     * from the dialog.
     */
    private void populateSectionSpinner() {
        sectionNameList = new ArrayList<>();
        for (Section section : sectionList) {
            sectionNameList.add(section.getSectionName());
        }
        sectionSpinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, sectionNameList);
        sectionSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sectionSpinner.setAdapter(sectionSpinnerAdapter);
    }

    /**
     * Produces cells for a grid whose column count is the first entry's period count plus one, so
     * the list must not be empty. Seven header cells come first (a label and Monday to Saturday,
     * type 0). Each entry then adds a "Period n" label with its time (type 1) and one type-2 cell
     * per period with subject and teacher. The header fills exactly one row only when there are
     * six periods. Two entries of six periods give 7 columns and 21 cells, i.e. 3 rows.
     */
    private List<TimeTableModel> getTimeTable(List<TimeTableResponse.ResponseObject> timetable) {

        gridViewTimeTable.setNumColumns(timetable.get(0).getPeriods().size() + 1);
        timeTableModelList = new ArrayList<>();
        // Reset here but not filled by this method.
        timeTableList = new ArrayList<>();
        //add first row
        timeTableModelList.add(new TimeTableModel("Period/Days", "", "", "", "", "", 0));
        timeTableModelList.add(new TimeTableModel("Monday", "", "", "", "", "", 0));
        timeTableModelList.add(new TimeTableModel("Tuesday", "", "", "", "", "", 0));
        timeTableModelList.add(new TimeTableModel("Wednesday", "", "", "", "", "", 0));
        timeTableModelList.add(new TimeTableModel("Thursday", "", "", "", "", "", 0));
        timeTableModelList.add(new TimeTableModel("Friday", "", "", "", "", "", 0));
        timeTableModelList.add(new TimeTableModel("Saturday", "", "", "", "", "", 0));
        for (int i = 0; i < timetable.size(); i++) {
            timeTableModelList.add(new TimeTableModel("Period " + (i + 1), "Period " + (i + 1), timetable.get(i).getStartTime() + " - " + timetable.get(i).getEndTime(), "", "", "", 1));
            for (int j = 0; j < timetable.get(i).getPeriods().size(); j++) {
                timeTableModelList.add(new TimeTableModel("", "", timetable.get(i).getStartTime() + " - " + timetable.get(i).getEndTime(), timetable.get(i).getPeriods().get(j).getSubject(), timetable.get(i).getPeriods().get(j).getTeacherName(), timetable.get(i).getPeriods().get(j).getSubject(), 2));
            }
        }
        return timeTableModelList;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation returns true after finishing; other items go to the superclass.
        boolean result = true;

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    public void showProgress() {
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(this);
            // Cancelable, so the back key can dismiss the progress dialog.
            pdProgress.setCancelable(true);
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

    private void getTimeTableDetails() {
        showProgress();
    }

    private TimetableInputClass sendData() {
        return null;
    }
}
