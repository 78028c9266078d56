/*
 * Completion callback for the location lookup: either one error message or the list of locations.
 */
package com.peltavio.trakkerz.map.locationbygroup;

import java.util.List;

public interface OnGetLocationByGroupIdFinishedListener {

    void OnGetLocationByGroupIdError(String error);

    void OnGetLocationByGroupIdSuccess(List<GetLocationsByGroupIdModel> getLocationsByGroupIdModels);

}
