/*
 * Presenter contract: start a driver fetch for an institution id, and detach the view when the
 * screen goes away.
 */
package com.peltavio.trakkerz.tcreategroup.entergname.getdriverlist;

public interface GetDriverListPresentor {

    void GetDriversByInstitutionId(String InstitutionId);

    void onDestroy();
}
