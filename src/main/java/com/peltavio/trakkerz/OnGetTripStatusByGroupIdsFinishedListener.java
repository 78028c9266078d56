/*
 * Receives the open trips for the requested groups, or an error message, from a trip-status
 * request.
 */
package com.peltavio.trakkerz;

import com.peltavio.vModel.OpenTrip;

import java.util.List;

public interface OnGetTripStatusByGroupIdsFinishedListener {

	void onGetTripStatusByGroupIdsSuccess(List<OpenTrip> tripList);

	void onGetTripStatusByGroupIdsError(String message);
}
