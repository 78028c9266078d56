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

/**
 * Suggestion adapter for drivers. Each row shows a driver name, and the filter matches the start
 * of that name without regard to case.
 */
public class DriverListAdapter extends ArrayAdapter<GetDriversByInstitutionIdModel> {

    @Nullable
    List<GetDriversByInstitutionIdModel> tempCustomer;
    @Nullable
    List<GetDriversByInstitutionIdModel> customers;
    int resg;

    public DriverListAdapter(@NonNull Context context, @NonNull List<GetDriversByInstitutionIdModel> objects) {
        super(context, android.R.layout.simple_list_item_1, objects);
        customers = objects;
        // Filtering always searches this copy of the starting list. The clear() and add() calls
        // made when results are published therefore never shrink the pool that later searches use.
        tempCustomer = new ArrayList<>(objects);
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, ViewGroup parent) {
        GetDriversByInstitutionIdModel customer = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.bus_list_item, parent, false);
        }
        TextView busNumber = (TextView) convertView.findViewById(R.id.bus_number);
        busNumber.setText(customer.getDriverName());
        return convertView;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return myFilter;
    }

    @NonNull
    Filter myFilter = new Filter() {

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            GetDriversByInstitutionIdModel customer = (GetDriversByInstitutionIdModel) resultValue;
            return customer.getDriverName();
        }

        @Override
        @NonNull
        protected FilterResults performFiltering(@Nullable CharSequence constraint) {
            FilterResults results;
            // A null constraint yields empty results with count 0. publishResults skips those, so
            // the current rows stay in place.
            if (constraint != null) {
                List<GetDriversByInstitutionIdModel> suggestions = new ArrayList<>();
                for (GetDriversByInstitutionIdModel people : tempCustomer) {
                    // Both sides are lowercased, so "sm" matches names starting "Sm", "SM" or
                    // "sm". A match in the middle of a name does not count.
                    if (people.getDriverName().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        suggestions.add(people);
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

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, @NonNull FilterResults results) {
            ArrayList<GetDriversByInstitutionIdModel> c = (ArrayList<GetDriversByInstitutionIdModel>) results.values;
                // Rows are replaced only when there is at least one match. A constraint with no
                // matches keeps the previous rows showing.
                if (results != null && results.count > 0) {
                    clear();
                    for (GetDriversByInstitutionIdModel cust : c) {
                        add(cust);
                        notifyDataSetChanged();
                    }
                }
        }
    };

    public void updateAdapter(@Nullable List<GetDriversByInstitutionIdModel> groupList) {
        this.customers = groupList;
        if (groupList != null) {
            notifyDataSetChanged();
        } else {
            notifyDataSetInvalidated();
        }
    }

}
