/*
 * Hosts the attendance screens as tabs in a FragmentTabHost whose child fragments live in the
 * child fragment manager. Which tabs appear depends on the static MainActivity flags
 * hasAdvancedAttendance and hasPeriods, read when the view is built. The report tab is added last
 * in every case. The action bar title is set again on each resume.
 */
package com.peltavio.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.normalAttendanceAbsentee.fragments.AbsenteeFragment;

public class AttendanceSection extends AppBaseFragment {

    private View rootView;
    @Nullable
    private FragmentTabHost mTabHost;
    private TextView txtTabHostTitle;
    /**
     * Limits the second setup call in onActivityCreated to the first time it runs for this
     * fragment instance.
     */
    private boolean createdTab;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.attendance_section, null, false);
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        mMainActivity.setActionBarTitle(getString(R.string.attn), true, true);
    }

    @Override
    protected void initViews() {

        if (rootView != null) {

            mTabHost = (FragmentTabHost) rootView.findViewById(android.R.id.tabhost);
            // setup has to run before addTab; it binds the host to the child fragment manager and
            // the realtabcontent container.
            mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);

            // With neither flag there are three tabs: basic filter, absentee and report. With only
            // advanced attendance there are also three: advanced filter, absentee tab filter and
            // report. With periods there are two: advanced filter and report.
            if (!(MainActivity.hasAdvancedAttendance || MainActivity.hasPeriods)) {

                mTabHost.addTab(mTabHost.newTabSpec("PELTAVIO_ATTENDENCE_USER_FILTER_FRAGMENT").setIndicator(mMainActivity.getString(R.string.attn)), Attendence_User_Filter.class, null);
                txtTabHostTitle = (TextView) mTabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
                // Tab titles are set to size 12, in scaled pixels, because the float overload is
                // used.
                txtTabHostTitle.setTextSize(12);

                mTabHost.addTab(mTabHost.newTabSpec("PELTAVIO_ABSENT_USER_FILTER_FRAGMENT").setIndicator(mMainActivity.getString(R.string.absentTab)), AbsenteeFragment.class, null);
                txtTabHostTitle = (TextView) mTabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title);
                txtTabHostTitle.setTextSize(12);

            } else {

                mTabHost.addTab(mTabHost.newTabSpec("PELTAVIO_ATTENDENCE_USER_FILTER_FRAGMENT").setIndicator(mMainActivity.getString(R.string.attn)), Advance_Attendance_User_Filter.class, null);
                txtTabHostTitle = (TextView) mTabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
                txtTabHostTitle.setTextSize(12);

                if (!MainActivity.hasPeriods) {

                    mTabHost.addTab(mTabHost.newTabSpec("PELTAVIO_ABSENT_USER_FILTER_FRAGMENT").setIndicator(mMainActivity.getString(R.string.absentTab)), AbsenteeTabFilterFragment.class, null);
                    txtTabHostTitle = (TextView) mTabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title);
                    txtTabHostTitle.setTextSize(12);
                }
            }

            mTabHost.addTab(mTabHost.newTabSpec("PELTAVIO_ATTENDENCE_REPORT_FILTER_FRAGMENT").setIndicator(mMainActivity.getString(R.string.attedance_report)), Attendence_Report_Filter.class, null);

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        if (!createdTab) {
            createdTab = true;
            mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The host is dropped with the view, and the next onCreateView finds and sets up a new
        // one.
        mTabHost = null;
    }


    @Override
    protected void removeCurrentFragment() {

    }
}
