/*
 * Hosts two tabs in a FragmentTabHost, one for the daily sheet filter and one for the attendance
 * report filter, using the child fragment manager so the tab fragments belong to this fragment.
 * The view is inflated and the tabs are added in onCreateView, and the host reference is dropped
 * when the view is destroyed.
 */
package com.peltavio.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltavio.R;

public class DailySheet_Tab_Section extends AppBaseFragment {

    @Nullable
    private FragmentTabHost mTabHost;
    private boolean createdTab;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.attendance_section, null, false);
        initViews();
        return rootView;
    }

    @Override
    protected void initViews() {
        if (rootView != null) {
            mTabHost = (FragmentTabHost) rootView.findViewById(android.R.id.tabhost);
            mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);
            mTabHost.addTab(mTabHost.newTabSpec("fragmentb").setIndicator(mMainActivity.getString(R.string.daily_sheet)), DailySheet_Filter.class, null);
            mTabHost.addTab(mTabHost.newTabSpec("fragmentd").setIndicator(mMainActivity.getString(R.string.attedance_report)), DailySheet_Report_Filter.class, null);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // createdTab is an instance field, so this extra setup call happens only the first time
        // this fragment instance reaches onActivityCreated.
        if (!createdTab) {
            createdTab = true;
            mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference to the tab host view so the destroyed view hierarchy is not kept
        // alive; initViews assigns a fresh one on the next onCreateView.
        mTabHost = null;

    }

    @Override
    protected void removeCurrentFragment() {
        // onBackPressed is posted to the main looper rather than called directly, so it runs after
        // the current message finishes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.onBackPressed();
            }
        });
    }
}
