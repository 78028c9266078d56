/*
 * Supplies vehicle items to a list or drop-down, showing each vehicle's number, and filters them
 * by a number prefix as the user types. The full set is kept in allVehicles. The filter searches
 * that set off the main thread and then, on the main thread, replaces the adapter's items with the
 * matches. updateAdapter swaps in a new set and resets both the shown items and the search source.
 */
package com.peltavio.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.vModel.VehiclesByInstitutionIdModel;

import java.util.ArrayList;
import java.util.List;

public class BusListAdapter extends ArrayAdapter<VehiclesByInstitutionIdModel> {

    @Nullable
    List<VehiclesByInstitutionIdModel> vehicles;

    @Nullable
    List<VehiclesByInstitutionIdModel> allVehicles;

    int resg;

    public BusListAdapter(@NonNull Context context, @NonNull List<VehiclesByInstitutionIdModel> objects) {
        super(context, android.R.layout.simple_list_item_1, objects);
        vehicles = objects;
        // allVehicles is a fixed copy that filtering always searches, so items dropped from the
        // shown list can come back on a later query. Each query builds its own result list.
        allVehicles = new ArrayList<VehiclesByInstitutionIdModel>(objects);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, ViewGroup parent) {
        // getItem reads the adapter's current items, which the filter may have narrowed, so a
        // position counts among the shown matches and not in allVehicles.
        VehiclesByInstitutionIdModel vehicle = getItem(position);

        if (convertView == null) {
            // The view is inflated against the parent without being attached, so the item layout's
            // params apply and the list adds the view itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.bus_list_item, parent, false);
        }

        TextView busNumber = (TextView) convertView.findViewById(R.id.bus_number);
        busNumber.setText(vehicle.getNumber());
        return convertView;
    }

    @Override
    @NonNull
    public Filter getFilter() {
        // Always returns the one shared filter, so every query goes through myFilter instead of
        // ArrayAdapter's own filter.
        return myFilter;
    }

    @NonNull
    Filter myFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            VehiclesByInstitutionIdModel vehicle = (VehiclesByInstitutionIdModel) resultValue;
            return vehicle.getNumber();
        }

        @Override
        @NonNull
        protected FilterResults performFiltering(@Nullable CharSequence constraint) {
            FilterResults results;
            if (constraint != null) {
                List<VehiclesByInstitutionIdModel> suggestions = new ArrayList<>();

                for (VehiclesByInstitutionIdModel vehicle : allVehicles) {
                    if (vehicle.getNumber().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        suggestions.add(vehicle);
                    }
                }

                results = new FilterResults();
                results.values = suggestions;
                results.count = suggestions.size();
            } else {
                results = new FilterResults();
            }
            return results;

        }

        @Override
        protected void publishResults(CharSequence constraint, @NonNull FilterResults results) {
            ArrayList<VehiclesByInstitutionIdModel> c = (ArrayList<VehiclesByInstitutionIdModel>) results.values;
            // Items are replaced only when there is at least one match. A query with no matches,
            // or a null query, leaves the previously shown items in place.
            if (results != null && results.count > 0) {
                clear();
                for (VehiclesByInstitutionIdModel vehicle : c) {
                    add(vehicle);
                    notifyDataSetChanged();
                }
            }
        }
    };

    public void updateAdapter(@Nullable List<VehiclesByInstitutionIdModel> vehicles) {
        // The new vehicles replace the shown items and the filter source allVehicles. A null list
        // invalidates the view instead of refreshing it.
        this.vehicles = vehicles;
        if (vehicles != null) {
            allVehicles = new ArrayList<VehiclesByInstitutionIdModel>(vehicles);
            clear();
            addAll(allVehicles);
            notifyDataSetChanged();
        } else {
            notifyDataSetInvalidated();
        }
    }
}
