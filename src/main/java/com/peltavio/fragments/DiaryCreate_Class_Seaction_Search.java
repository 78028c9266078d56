/*
 * Lets the user pick the classes and sections whose students and parents should be added to a
 * group, then loads those people from the server and hands them on. The group comes in through the
 * "GROUP_ID" argument, and the user ID is read when the view is created. After the activity is
 * ready, the class-section list is fetched on a worker thread and flattened into rows on the main
 * thread. The custom action bar's next icon then gathers the selected section rows, runs a second
 * fetch and opens the next screen. The formatted row list is built on the main thread and read by
 * the next-step worker, and the static select-all checkbox is shared with any code that reads it.
 */
package com.peltavio.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.adapter.Peltavio_DC_Class_Section_Search_Adapter;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.Class_Section;
import com.peltavio.bean.Group;
import com.peltavio.bean.Section;
import com.peltavio.bean.Student;
import com.peltavio.myinterface.OnFragmentBackClickListener;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

public class DiaryCreate_Class_Seaction_Search extends AppBaseFragment {

    /**
     * Prefix for the debug line written when the back listener fires.
     */
    private static final String TAG = "DiaryCreate_Class_Seaction_Search";

    /*Inflated view*/
    private View rootView;
    /*ListView for class list*/
    private ListView classSectionList;
    /*TextView for empty message*/
    private TextView errorTV;
    /*Peltavio Class Section list adapter*/
    private Peltavio_DC_Class_Section_Search_Adapter class_Section_Search_Adapter;
    /*LayoutInflater*/
    private LayoutInflater mInflater;
    /*Logged in user ID*/
    private String loggedInUserID = "";
    /*ArrayList holding classes*/
    @Nullable
    private ArrayList<com.peltavio.bean.Class> mClassSections;
    /*ArrayList holding formatted data*/
    private ArrayList<Class_Section> mFormattedClassSection;
    /*Select All Class checkbox*/
    public static CheckBox selectAllClass;
    /*Action Bar*/
    @Nullable
    private ActionBar customActionBar;
    /*ImageView for action bar*/
    private ImageView nextIV, prevIV;
    /*TitleTV for action bar*/
    private TextView titleTV;
    /*Object for group*/
    @Nullable
    private Group group = null;
    /*Group ID*/
    private String group_id = "";
    /*Array list of students*/
    @Nullable
    private ArrayList<Student> mPeltavioStudents;

    /**
     * Needs an arguments bundle, because getArguments() is dereferenced with no check. The view is
     * inflated without a parent, so the root's own layout parameters from XML are not applied.
     */
    @Override
    @SuppressLint("NewApi")
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /*Get Inflated view*/
        this.rootView = inflater.inflate(R.layout.peltavio_dc_class_section_search_screen, null, false);
        /*Getting data from previous screen*/
        group = (Group) getArguments().getSerializable("GROUP_ID");
        // With no group argument, group_id stays "", so group cancellation is skipped on cancel,
        // and nextScreen does nothing.
        if (group != null) {
            /*Getting Group ID*/
            group_id = group.getGroupID();
        }
        /*getting loggedInUserID*/
        loggedInUserID = MainActivity.getUserId_2();
        /*Initialize views*/
        initViews();
        return rootView;
    }

    @Override
    protected void initViews() {
        // Only called after inflation; without a root view the fields stay null and later UI code
        // would fail.
        if (rootView != null) {
            /*Getting reference to views*/
            this.classSectionList = (ListView) rootView.findViewById(R.id.classSectionList);
            this.errorTV = (TextView) rootView.findViewById(R.id.errorTV);
            // The field is static, so each new instance overwrites the checkbox reference that
            // every other holder sees.
            this.selectAllClass = (CheckBox) rootView.findViewById(R.id.checkAll);
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the static only if it still points at this fragment's own checkbox, so a newer
        // instance that already replaced it keeps its reference.
        if (rootView != null && selectAllClass == rootView.findViewById(R.id.checkAll)) {
            selectAllClass = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called, and the custom action bar with the
        // next and previous icons would not be installed.
        setHasOptionsMenu(true);
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreateOptionsMenu(@Nullable Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        /**
         * clearing menu for action bar
         */
        if (menu != null) {
            // Removes menu items added by the activity or other fragments so only the custom bar
            // shows.
            menu.clear();
        }
        /**
         * set custom action bar
         */
        setCustomActionBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Adds nothing; item handling is left to the base class.
        return super.onOptionsItemSelected(item);
    }

    /**
     * set custom Action bar
     */
    private void setCustomActionBar() {
        /*Setting custom ActionBar*/
        this.customActionBar = mMainActivity.getSupportActionBar();
        // Assumes the activity has a support action bar; a null here would throw before any icon
        // is wired.
        customActionBar.setDisplayHomeAsUpEnabled(false);
        customActionBar.setDisplayShowHomeEnabled(false);
        customActionBar.setDisplayShowTitleEnabled(false);
        // Passing only DISPLAY_SHOW_CUSTOM replaces every display flag, so home and title are both
        // off and only the custom view is drawn.
        customActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mInflater = LayoutInflater.from(mMainActivity);
        // The layout is inflated without a parent and given match-parent, centered params just
        // below, so it fills the bar.
        View customViewActioBar = mInflater.inflate(R.layout.peltavio_dc_next_prev_action_bar, null, false);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        customViewActioBar.setLayoutParams(layoutParams);
        customActionBar.setCustomView(customViewActioBar);
        this.titleTV = (TextView) customViewActioBar.findViewById(R.id.titleTV);
        this.titleTV.setText("Add Students/Parents");
        this.nextIV = (ImageView) customViewActioBar.findViewById(R.id.nextIV);
        this.prevIV = (ImageView) customViewActioBar.findViewById(R.id.prevIV);
        // The next icon starts the selection check and the student/parent fetch.
        this.nextIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextScreen();
            }
        });
        // The previous icon goes through the activity's back handling, which reaches the back
        // listener set in onActivityCreated.
        this.prevIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               mMainActivity.onBackPressed();
            }
        });
    }

    /**
     * discarding custom action bar
     */
    private void discardCustomActionBar() {
        // nextIV, prevIV and titleTV are set in the same method that sets customActionBar, so a
        // non-null bar means they can be hidden safely here.
        if (customActionBar != null) {
            /*Restoring default ActionBar*/
            customActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
            customActionBar.setDisplayShowCustomEnabled(false);
            customActionBar.setDisplayShowTitleEnabled(true);
            customActionBar.setDisplayHomeAsUpEnabled(true);
            customActionBar.setDisplayShowHomeEnabled(true);
            // This later call is what decides the final state, so up navigation ends up off.
            customActionBar.setDisplayHomeAsUpEnabled(false);
            customActionBar.setHomeButtonEnabled(false);
            customActionBar.getCustomView().setVisibility(View.GONE);
            nextIV.setVisibility(View.GONE);
            prevIV.setVisibility(View.GONE);
            titleTV.setVisibility(View.GONE);
            // Unlocks the drawer that onActivityCreated locked.
            mMainActivity.setNavigationDrawerMode(true);
        }
    }

    /**
     * generating formatted list from actual data
     */
    private void generateFormattedData() {
        // Each run builds a fresh list, so every selection flag resets to "no"; with no data the
        // previous list (null at first) is left as it was.
        if (mClassSections != null && mClassSections.size() > 0) {
            mFormattedClassSection = new ArrayList<>();
            for (com.peltavio.bean.Class vc : mClassSections) {
                // Example: class A with sections x,y, class B with none, class C with z gives rows
                // A(1,count 2), x(2), y(2), C(1,count 1), z(2); B is dropped.
                Class_Section vClass = new Class_Section();
                ArrayList<Section> vsList = vc.getPeltavioSections();
                if (vsList != null && vsList.size() > 0) {
                    vClass.setClassID(vc.getClassID());
                    vClass.setClassName(vc.getClassName());
                    vClass.setSectionCount(vsList.size());
                    // Option type 1 marks a class header row; nextScreen reads only type 2 rows.
                    vClass.setOptionType(1);
                    vClass.setClassSelected("no");
                    mFormattedClassSection.add(vClass);
                    for (Section vs : vsList) {
                        Class_Section vSection = new Class_Section();
                        vSection.setClassID(vClass.getClassID());
                        vSection.setSectionID(vs.getSectionID());
                        // Each section row carries its sibling count too, copied from its class.
                        vSection.setSectionCount(vsList.size());
                        // This ID is what nextScreen sends to the server for each selected row.
                        vSection.setClassSectionID(vs.getClassSectionID());
                        vSection.setOptionType(2);
                        vSection.setSectionName(vs.getSectionName());
                        vSection.setSectionSelected("no");
                        mFormattedClassSection.add(vSection);
                    }
                }
            }
        }
    }

    @Override
    protected void populateListAdapter() {
        super.populateListAdapter();
        // Runs on the main thread because the fetch posts it to the main looper; it touches views.
        if (rootView != null) {
            /*Geneate formatted data for list*/
            generateFormattedData();
            /*Bind list to adapter*/
            if (mFormattedClassSection != null && mFormattedClassSection.size() > 0) {
                /*Hide empty screen*/
                errorTV.setVisibility(View.GONE);
                /*Setting up Adapter*/
                class_Section_Search_Adapter = new Peltavio_DC_Class_Section_Search_Adapter(mMainActivity, mFormattedClassSection);
                classSectionList.setAdapter(class_Section_Search_Adapter);
            } else {
                // Reached when the server returned classes but none had sections, since the fetch
                // only posts here for a non-empty class list.
                errorTV.setVisibility(View.VISIBLE);
                errorTV.setText("Empty");
            }
        }
    }

    /**
     * Alert for confirmation while cancel diary creation
     */
    private void onCancelDiaryCreation() {
        // Confirmation dialog: "later" abandons the group and returns home, while "now" just
        // closes the dialog and keeps this screen.
        final Dialog dialog = new Dialog(mMainActivity);
        // The no-title feature has to be requested before setContentView, or the window throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog_layout);
        dialog.setCancelable(true);
        TextView messageTV = (TextView) dialog.findViewById(R.id.messageTV);
        messageTV.setText(mMainActivity.getString(R.string.add_members_alert));
        final TextView cancelBtn = (TextView) dialog.findViewById(R.id.cancelBtn);
        cancelBtn.setText(mMainActivity.getString(R.string.later));
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar is restored before leaving, so the home screen does not keep the next
                // and previous icons.
                dialog.dismiss();
                /*Close Search Class fragment*/
                discardCustomActionBar();
                // Group cancellation needs an ID; when no group was passed, the code only goes to
                // the home screen.
                if (AppUtils.stringNotEmpty(group_id)) {
                    mMainActivity.cancelGroupCreation(group_id);
                }
                mMainActivity.showHomeScreen();
            }
        });
        final TextView confirmButton = (TextView) dialog.findViewById(R.id.confirmButton);
        confirmButton.setText(mMainActivity.getString(R.string.now));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Set after the content view so the dialog wraps its layout instead of taking the default
        // width.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        /*Setting Drawer locking mode*/
        mMainActivity.setNavigationDrawerMode(false);
        mMainActivity.isBackPressedStatus = false;
        // The listener marks back as pressed and unregisters itself before calling onBackPressed,
        // so it runs once per registration.
        mMainActivity.setFragmentBackClickListener(new OnFragmentBackClickListener() {
            @Override
            public void onBackPressed(String fragmentName) {
                AppUtils.debug(TAG + "::" + fragmentName);
                mMainActivity.isBackPressedStatus = true;
                mMainActivity.setFragmentBackClickListener(null);
                mMainActivity.onBackPressed();
            }
        });
        /*Getting class section list from server*/
        getClassSectionFromServer();
    }

    /**
     * To get the class Section list from server
     */
    private void getClassSectionFromServer() {
        // With no network only a message is shown; the list keeps whatever empty state the layout
        // has.
        if (mMainActivity.isNetWorkAvailble()) {
            mMainActivity.showLoader();
            // The blocking server call runs off the main thread; loader and alert calls are made
            // from this worker.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An empty user ID closes the loader with no message and no request.
                        if (AppUtils.stringNotEmpty(loggedInUserID)) {
                            /*Getting JSON Response from server*/
                            String serverReponse = ApiCallLegacy.getClassSection(loggedInUserID);
                            if (AppUtils.stringNotEmpty(serverReponse)) {
                                // The API helper reports HTTP failures as the strings "404" and
                                // "500", so these are checked before parsing.
                                if ("404".equals(serverReponse)) {
                                    mMainActivity.cancelLoader();
                                    mMainActivity.alertShort("Unable to connect to server");
                                } else if ("500".equals(serverReponse)) {
                                    mMainActivity.cancelLoader();
                                    mMainActivity.alertShort("Unable to connect to server");
                                } else {
                                    mMainActivity.cancelLoader();
                                    /*Parsing JSON Response*/
                                    mClassSections = JSONParser.parsePeltavioClassSection(serverReponse);
                                    /*Populate list adapter*/
                                    if (mClassSections != null && mClassSections.size() > 0) {
                                        // mClassSections is set on this worker, but row building
                                        // and adapter binding are posted to the main looper. An
                                        // empty parse posts nothing.
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                populateListAdapter();
                                            }
                                        });

                                    }
                                }
                            } else {
                                mMainActivity.cancelLoader();
                                mMainActivity.alertShort("Unable to connect to server");
                            }
                        } else {
                            mMainActivity.cancelLoader();
                        }
                    } catch (Exception e) {
                        // Any failure, parsing included, closes the loader and shows the same
                        // connection message.
                        e.printStackTrace();
                        mMainActivity.cancelLoader();
                        mMainActivity.alertShort("Unable to connect to server");
                    }
                }
            }).start();
        } else {
            mMainActivity.alertShort(mMainActivity.getString(R.string.no_internet));
        }
    }

    @Override
    protected void removeCurrentFragment() {
        // Posted to the main looper so it works when called from a worker thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                /*Removing current fragment*/
                mMainActivity.onBackPressed();
            }
        });

    }

    /*Next Screen navigation*/
    private void nextScreen() {
        // Does nothing when there is no group or the user ID is empty; only a missing network
        // shows a message.
        if (group != null) {
            if (mMainActivity.isNetWorkAvailble()) {
                if (AppUtils.stringNotEmpty(loggedInUserID)) {
                    // This worker reads mFormattedClassSection, which was built on the main thread
                    // before the user could press next.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Class_Section peltavio_Class_Section = new Class_Section();
                            peltavio_Class_Section.setUserID(loggedInUserID);
                            if (mFormattedClassSection != null && mFormattedClassSection.size() > 0) {
                                ArrayList<String> ids = new ArrayList<String>();
                                for (Class_Section vcs : mFormattedClassSection) {
                                    // Only section rows count, so ticking a class header alone
                                    // adds no ID. Example: rows A, x "yes", y "no" give ids [x's
                                    // classSectionID].
                                    if (vcs.getOptionType() == 2) {
                                        if ("yes".equals(vcs.getSectionSelected())) {
                                            ids.add(vcs.getClassSectionID());
                                            AppUtils.debug("Selected Class Section ID :" + vcs.getClassSectionID());
                                        }
                                    }
                                }
                                /*Setting selected IDs*/
                                peltavio_Class_Section.setClassSectionIDs(ids);
                                try {
                                    if (peltavio_Class_Section.getClassSectionIDs() != null && peltavio_Class_Section.getClassSectionIDs().size() > 0) {
                                        // The loader appears only once at least one ID is present,
                                        // so the no-selection path never has a loader to close.
                                        mMainActivity.showLoaderWithText("Searching...");
                                        /*Sending request to server*/
                                        final String serverReponse = ApiCallLegacy.getStudentParentList(peltavio_Class_Section);
                                        if (AppUtils.stringNotEmpty(serverReponse)) {
                                            if ("404".equals(serverReponse)) {
                                                mMainActivity.cancelLoaderWithText();
                                                mMainActivity.alertShort("Unable to connect to server");
                                            } else if ("500".equals(serverReponse)) {
                                                mMainActivity.cancelLoaderWithText();
                                                mMainActivity.alertShort("Unable to connect to server");
                                            } else {
                                                mMainActivity.cancelLoaderWithText();
                                                // The response is parsed and checked on the main
                                                // thread, where moveToNextStep must run.
                                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        /*Parsing JSON*/
                                                        mPeltavioStudents = JSONParser.parseStudentParentList(serverReponse);
                                                        if (mPeltavioStudents != null && mPeltavioStudents.size() > 0) {
                                                            /*Moving to next step*/
                                                            moveToNextStep();

                                                        } else {
                                                            // A valid response with no people keeps the user
                                                            // here to change the selection.
                                                            mMainActivity.alertShort("No Student/parent assigned to selected class");
                                                        }
                                                    }
                                                });
                                            }
                                        } else {
                                            mMainActivity.cancelLoaderWithText();
                                            mMainActivity.alertShort("Unable to connect to server");
                                        }
                                    } else {
                                        // Sections exist but none is marked "yes".
                                        mMainActivity.alertShort("Select at least one class or section");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    mMainActivity.cancelLoaderWithText();
                                    mMainActivity.alertShort("Unable to connect to server");
                                }
                            } else {
                                // No rows were built at all, for example because the class fetch
                                // failed or returned no sections.
                                mMainActivity.alertShort("Select atleast one class or section");
                            }
                        }
                    }).start();
                }
            } else {
                mMainActivity.alertShort(mMainActivity.getString(R.string.no_internet));
            }
        }

    }

    /**
     * move to next step
     */
    private void moveToNextStep() {
        // Handler() binds to the calling thread's looper, which is the main one here, so the
        // screen change waits for the current message to finish.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.showDC_DC_Student_Parent_Selection_Fragment(mPeltavioStudents, group);
            }
        });
    }


    /**
     * move to prev step
     */
    private void moveToPrevStep() {
        // Pops synchronously first, then restores the default action bar and unlocks the drawer.
        mMainActivity.getMainFragmentManager().popBackStackImmediate();
        discardCustomActionBar();
    }

}
