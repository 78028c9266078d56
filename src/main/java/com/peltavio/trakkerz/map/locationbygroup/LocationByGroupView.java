package com.peltavio.trakkerz.map.locationbygroup;

import java.util.List;

/**
 * Callbacks the view implements to toggle progress and receive either an error or a location list.
 */
public interface LocationByGroupView {
    void showProgress();

    void hideProgress();

    void showLocationByGroupIdError(String error);

    void locationByGroupIdReturned(List<GetLocationsByGroupIdModel> locationsByGroupIdModel);
}
