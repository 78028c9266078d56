/*
 * Shows the step where members are added to a diary group. Three buttons each pass the Group from
 * the arguments to a different follow-up screen in MainActivity. The fragment also replaces the
 * action bar with a custom title bar whose check and back icons both return to the previous
 * screen. onActivityCreated turns off the navigation drawer and installs a back listener on the
 * activity. A back press, or either icon, runs discardCustomActionBar to restore the standard bar
 * and drawer before calling the activity's onBackPressed.
 */
package com.peltavio.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.bean.Group;
import com.peltavio.myinterface.OnFragmentBackClickListener;
import com.peltavio.util.AppUtils;

public class DiaryCreate_Select_Members extends AppBaseFragment {

    private static final String TAG = DiaryCreate_Select_Members.class.getSimpleName();
    private View rootView;

    private Button studentParentButton;
    private Button teacherButton;
    private Button othersButton;

    // ACTION BAR
    private ActionBar customActionBar;
    private LayoutInflater mInflater;
    private TextView titleTV;
    private ImageView nextIV;
    private ImageView prevIV;

    private String loggedInUserID = "";
    private Group group = null;
    /**
     * Empty when the arguments carry no Group; otherwise set to that group's id in onCreateView.
     */
    private String group_id = "";

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.peltavio_dc_select_members, null, false);

        // The whole Group object is stored under the key "GROUP_ID". It can be null, so group_id
        // is filled in only when one was passed, and the buttons forward the same reference
        // unchanged.
        group = (Group) getArguments().getSerializable("GROUP_ID");

        if (group != null) {
            group_id = group.getGroupID();
        }

        loggedInUserID = MainActivity.getUserId_2();

        initViews();
        return rootView;
    }

    @Override
    protected void initViews() {
        if (rootView != null) {

            studentParentButton = (Button) rootView.findViewById(R.id.studentParentBtn);
            teacherButton = (Button) rootView.findViewById(R.id.teacherBtn);
            othersButton = (Button) rootView.findViewById(R.id.othersBtn);
            studentParentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back listener is cleared before the next screen is shown, so the handler
                    // installed in onActivityCreated is no longer registered while that screen is
                    // in front.
                    mMainActivity.setFragmentBackClickListener(null);
                    mMainActivity.showDC_Class_Seaction_Search_Fragment(group);
                }
            });

            teacherButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMainActivity.setFragmentBackClickListener(null);
                    mMainActivity.showDC_Subject_Search_Fragment(group);
                }
            });

            othersButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMainActivity.setFragmentBackClickListener(null);
                    mMainActivity.showDC_Others_Add_Fragment(group);

                }
            });

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is not invoked, and that method is where the
        // custom action bar is installed.
        setHasOptionsMenu(true);

    }

    @SuppressLint("NewApi")
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Drops any items already in the menu, leaving the custom view as the bar's only content.
        if (menu != null)
            menu.clear();

        setCustomActionBar();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void setCustomActionBar() {
        customActionBar = mMainActivity.getSupportActionBar();
        customActionBar.setDisplayHomeAsUpEnabled(false);
        customActionBar.setDisplayShowHomeEnabled(false);
        customActionBar.setDisplayShowTitleEnabled(false);
        // setDisplayOptions with a single flag replaces all other display options, so home, title
        // and up are hidden and only the custom view is drawn.
        customActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mInflater = LayoutInflater.from(mMainActivity);
        View customViewActioBar = mInflater.inflate(R.layout.peltavio_dc_next_prev_action_bar, null, false);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        customViewActioBar.setLayoutParams(layoutParams);

        customActionBar.setCustomView(customViewActioBar);

        titleTV = (TextView) customViewActioBar.findViewById(R.id.titleTV);
        titleTV.setText("Add Members");
        nextIV = (ImageView) customViewActioBar.findViewById(R.id.nextIV);
        nextIV.setImageResource(R.drawable.ic_check_24dp);
        prevIV = (ImageView) customViewActioBar.findViewById(R.id.prevIV);


        // The check icon saves nothing itself; it shows a confirmation toast and then goes back
        // the same way as the back icon.
        nextIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getContext(), "Completed adding members", Toast.LENGTH_SHORT).show();
                moveToPrevStep();
            }
        });

        prevIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveToPrevStep();
            }
        });

    }

    /**
     * Undoes setCustomActionBar: restores home and title display, hides the custom view and its
     * icons, and turns the navigation drawer back on. The null check also covers nextIV, prevIV
     * and titleTV, because setCustomActionBar assigns them together with customActionBar.
     */
    private void discardCustomActionBar() {
        if (customActionBar != null) {
            customActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
            customActionBar.setDisplayShowCustomEnabled(false);
            customActionBar.setDisplayShowTitleEnabled(true);
            customActionBar.setDisplayHomeAsUpEnabled(true);

            // Remove back arrow indicator
            customActionBar.setDisplayShowHomeEnabled(true);
            customActionBar.setDisplayHomeAsUpEnabled(false);
            customActionBar.setHomeButtonEnabled(false);
            customActionBar.getCustomView().setVisibility(View.GONE);

            nextIV.setVisibility(View.GONE);
            prevIV.setVisibility(View.GONE);
            titleTV.setVisibility(View.GONE);
            mMainActivity.setNavigationDrawerMode(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Drawer mode stays off while this screen is shown; discardCustomActionBar switches it
        // back on when leaving.
        mMainActivity.setNavigationDrawerMode(false);
        mMainActivity.isBackPressedStatus = false;
        mMainActivity.setFragmentBackClickListener(new OnFragmentBackClickListener() {
            @Override
            public void onBackPressed(String fragmentName) {
                AppUtils.debug(TAG + "::" + fragmentName);
                // The flag is raised and the listener removed before the activity's onBackPressed
                // runs, so this handler is no longer registered during that call.
                mMainActivity.isBackPressedStatus = true;
                mMainActivity.setFragmentBackClickListener(null);
                discardCustomActionBar();
                mMainActivity.onBackPressed();

            }
        });
    }

    @Override
    protected void removeCurrentFragment() {
        // Posting to the main looper lets this be called from any thread while the back navigation
        // itself runs on the UI thread. Unlike moveToPrevStep, it does not restore the standard
        // action bar.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.onBackPressed();
            }
        });
    }

    /**
     * Shared by both action bar icons. The standard bar is restored first, then the fragment
     * navigates back.
     */
    private void moveToPrevStep() {
        discardCustomActionBar();
        mMainActivity.onBackPressed();

    }
}
