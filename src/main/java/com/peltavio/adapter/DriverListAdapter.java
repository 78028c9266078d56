/*
 * Adapts a list of driver models for a list or auto-complete view, showing each driver's name in
 * one text row, and supplies a case-insensitive prefix filter. The constructor and updateAdapter
 * both refresh a private copy, allDrivers, which the filter searches on its background pass. The
 * shown items held by the ArrayAdapter are replaced only in publishResults or updateAdapter.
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
import com.peltavio.trakkerz.tcreategroup.entergname.getdriverlist.GetDriversByInstitutionIdModel;

import java.util.ArrayList;
import java.util.List;

public class DriverListAdapter extends ArrayAdapter<GetDriversByInstitutionIdModel> {

    /**
     * Snapshot of every driver last given to the constructor or updateAdapter; performFiltering
     * searches only this, so narrowing the shown items never loses drivers for the next search.
     */
    @Nullable
    List<GetDriversByInstitutionIdModel> allDrivers;
    /**
     * The list last passed in; updateAdapter reassigns this field, but the ArrayAdapter keeps the
     * list given to the constructor as its backing list.
     */
    @Nullable
    List<GetDriversByInstitutionIdModel> drivers;
    int resg;

    public DriverListAdapter(@NonNull Context context, @NonNull List<GetDriversByInstitutionIdModel> objects) {
        super(context, android.R.layout.simple_list_item_1, objects);
        drivers = objects;
        // A copy is taken because clear() and add() in publishResults change objects, the
        // adapter's backing list; sharing it would shrink the filter source with each filter.
        allDrivers = new ArrayList<>(objects);
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, ViewGroup parent) {
        // Rows come from bus_list_item, reusing convertView when the list offers one, and only the
        // driver's name is written into the bus_number view.
        GetDriversByInstitutionIdModel driver = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.bus_list_item, parent, false);
        }
        TextView busNumber = (TextView) convertView.findViewById(R.id.bus_number);
        busNumber.setText(driver.getDriverName());
        return convertView;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        // The same Filter instance is returned on every call.
        return myFilter;
    }

    @NonNull
    Filter myFilter = new Filter() {

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Makes an auto-complete field put the driver's name, not the object's toString(),
            // into the text box when a suggestion is picked.
            GetDriversByInstitutionIdModel driver = (GetDriversByInstitutionIdModel) resultValue;
            return driver.getDriverName();
        }

        @Override
        @NonNull
        protected FilterResults performFiltering(@Nullable CharSequence constraint) {
            FilterResults results;
            if (constraint != null) {
                List<GetDriversByInstitutionIdModel> suggestions = new ArrayList<>();
                for (GetDriversByInstitutionIdModel driver : allDrivers) {
                    // Both sides are lower-cased before a prefix test; with constraint "jo",
                    // "John" and "JOSE" match but "Ajo" does not.
                    if (driver.getDriverName().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        suggestions.add(driver);
                    }
                }

                results = new FilterResults();
                results.values = suggestions;
                results.count = suggestions.size();
            } else {
                // A null constraint gives results with count 0 and no values, which publishResults
                // treats as nothing to change.
                results = new FilterResults();
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, @NonNull FilterResults results) {
            ArrayList<GetDriversByInstitutionIdModel> c = (ArrayList<GetDriversByInstitutionIdModel>) results.values;
                // When nothing matched, the shown items are left as they were rather than cleared.
                if (results != null && results.count > 0) {
                    clear();
                    for (GetDriversByInstitutionIdModel driver : c) {
                        add(driver);
                        notifyDataSetChanged();
                    }
                }
        }
    };

    public void updateAdapter(@Nullable List<GetDriversByInstitutionIdModel> drivers) {
        // The new drivers replace the shown items and the filter source allDrivers.
        this.drivers = drivers;
        if (drivers != null) {
            // Copied for the same reason as in the constructor, so later clear() and addAll()
            // calls do not alter the filter source.
            allDrivers = new ArrayList<>(drivers);
            clear();
            addAll(allDrivers);
            notifyDataSetChanged();
        } else {
            // With null input the shown items stay unchanged and observers are told the data is no
            // longer valid.
            notifyDataSetInvalidated();
        }
    }

}
