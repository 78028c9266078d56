/*
 * Starts an asynchronous driver lookup for one institution id and reports the outcome through the
 * given listener.
 */
package com.peltavio.trakkerz.tcreategroup.entergname.getdriverlist;

public interface GetDriverListIntractor {

    void GetDriversByInstitutionId(String InstitutionId, OnGetAllDriverFinishedListener onGetAllDriverFinishedListener);
}
