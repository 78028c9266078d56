/*
 * Callbacks a screen implements to show loading state, an error message, or the loaded vehicle
 * list.
 */
package com.peltavio.trakkerz.tcreategroup.entergname;

import com.peltavio.vModel.VehiclesByInstitutionIdModel;

import java.util.List;

public interface BusListView {
    void showProgress();
    void hideProgress();
    void showError(String message);
    void showAllBus(List<VehiclesByInstitutionIdModel> busList);
}
