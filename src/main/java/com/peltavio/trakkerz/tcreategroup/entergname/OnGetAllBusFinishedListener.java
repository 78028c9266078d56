/*
 * Outcome callbacks for one vehicle-list request: an error message, or the vehicles the server
 * returned.
 */
package com.peltavio.trakkerz.tcreategroup.entergname;

import com.peltavio.vModel.VehiclesByInstitutionIdModel;

import java.util.List;

public interface OnGetAllBusFinishedListener {
    void onGetAllBusError(String message);
    void onGetAllBusSuccess( List<VehiclesByInstitutionIdModel> busList);
}
