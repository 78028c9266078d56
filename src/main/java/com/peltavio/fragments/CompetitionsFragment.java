/*
 * Shows a competitions screen that holds only a title: onCreateView inflates the layout, then
 * initViews sets the title text.
 */
package com.peltavio.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltavio.R;

/**
 * The drawer's competitions screen. It fetches nothing and shows only its title.
 */
public class CompetitionsFragment extends AppBaseFragment {

    private View rootView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_competitions, null, false);
        // Must follow the inflate, since initViews looks up the title view in rootView.
        initViews();
        return rootView;
    }

    @Override
    protected void initViews() {
        ((TextView) rootView.findViewById(R.id.competitionsTitleTV)).setText(R.string.view_competitions);
    }
}
