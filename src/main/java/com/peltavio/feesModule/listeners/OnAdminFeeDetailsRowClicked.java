package com.peltavio.feesModule.listeners;

/**
 * Implemented by the activity that hosts AdminFeeDetails; told which student row was tapped.
 */
public interface OnAdminFeeDetailsRowClicked {
    void onRowClicked(int groupPosition, int childPosition);
}
