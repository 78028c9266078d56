/*
 * Callbacks the presenter drives: progress shown, then hidden, followed by an error or trips to
 * draw.
 */
package com.peltavio.trakkerz.map.admin;

import com.peltavio.vModel.ConsolidatedOpenTrip;

import java.util.List;

 public interface AdminMapView {

        void showProgress();

        void hideProgress();

        void showError(String message);

        void showAllTrips(List<ConsolidatedOpenTrip> tripList);
}
