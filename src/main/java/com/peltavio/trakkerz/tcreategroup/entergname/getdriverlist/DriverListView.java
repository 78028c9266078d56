/*
 * Callbacks a screen implements so the driver-list presenter can show progress, an error message
 * or the fetched drivers.
 */
package com.peltavio.trakkerz.tcreategroup.entergname.getdriverlist;

import java.util.List;

public interface DriverListView {

    void showProgress();

    void hideProgress();

    void showError(String message);
    void showAllDriver(List<GetDriversByInstitutionIdModel> driverList);

}
