/*
 * Backs an auto-complete style list of State objects and filters it by state-name prefix. The
 * constructor keeps two lists. One is the live list (items), which the base ArrayAdapter also
 * holds. The other is a shallow clone (itemsAll) that filtering always searches, so both narrowing
 * and widening a query start from the full set. performFiltering builds the matches,
 * publishResults clears the adapter and re-adds them, and getView reads rows by position from the
 * live list. convertResultToString makes a chosen suggestion appear as its state name.
 */
package com.peltavio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.bean.State;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

/**
 * @see StateAdapter : Adapter for showing and filtering state names
 */
@SuppressLint("DefaultLocale")
public class StateAdapter extends ArrayAdapter<State> {
    private final LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<State> items;
    private ArrayList<State> itemsAll;


    @SuppressWarnings("unchecked")
    public StateAdapter(@NonNull Context context, int viewResourceId, @NonNull ArrayList<State> items) {
        super(context, viewResourceId, items);
        this.mContext = context;
        this.items = items;
        // Cloned before any filtering, so it holds the full list; the clone is shallow and shares
        // the same State objects with items.
        this.itemsAll = (ArrayList<State>) items.clone();
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    @NonNull
    public Filter getFilter() {
        // Always hands back the same nameFilter instance, so one filter is reused across queries.
        return nameFilter;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.screen_search_user_spinner_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reads from items, the list that clear() and add() in publishResults rewrite, so a
        // position refers to the current filtered results.
        State viewModel = items.get(position);
        if (viewModel != null) {
            // Displaying State
            holder.tvDisplayName.setText(viewModel.getStateName());
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView tvDisplayName;

        public ViewHolder(@NonNull View convertView) {
            tvDisplayName = (TextView) convertView.findViewById(R.id.screen_search_user_textview);
        }
    }

    @NonNull
    Filter nameFilter = new Filter() {
        @Override
        public String convertResultToString(@NonNull Object resultValue) {
            return ((State) resultValue).getStateName();
        }

        @SuppressLint("DefaultLocale")
        @NonNull
        @Override
        protected FilterResults performFiltering(@Nullable CharSequence constraint) {
            if (constraint != null) {
                ArrayList<State> suggestions = new ArrayList<>();
                for (State state : itemsAll) {
                    // Case-insensitive prefix match using the default locale: with constraint
                    // "ca", "California" matches but "North Carolina" does not. An empty
                    // constraint matches every state.
                    if (state.getStateName().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        suggestions.add(state);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // A null constraint gives results whose values are null, which publishResults
                // ignores.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, @NonNull FilterResults results) {
            ArrayList<State> filteredList = (ArrayList<State>) results.values;
            // With no matches the adapter is left untouched, so the previously shown suggestions
            // stay visible instead of the list emptying.
            if (filteredList != null && filteredList.size() > 0) {
                clear();

                try {
                    for (State State : filteredList) {
                        add(State);
                    }
                } catch (ConcurrentModificationException e) {
                    Log.e("ConcurrentModificationException", "Occures During Filteration");
                }

                notifyDataSetChanged();
            }
        }
    };
}
