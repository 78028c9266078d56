/*
 * Result callbacks for the driver lookup: either an error message or the list of drivers for the
 * institution.
 */
package com.peltavio.trakkerz.tcreategroup.entergname.getdriverlist;

import java.util.List;

public interface OnGetAllDriverFinishedListener {

    void onGetDriversByInstitutionIdError(String message);

    void onGetDriversByInstitutionIdSuccess(List<GetDriversByInstitutionIdModel> driverList);
}
