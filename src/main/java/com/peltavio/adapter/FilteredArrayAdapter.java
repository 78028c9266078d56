/*
 * Shows a list that narrows to the objects matching typed text. The given list stays the source
 * while the adapter displays a copy of it. The Filter that getFilter builds once tests each source
 * object with keepObject, then swaps the displayed items for the kept ones.
 */
package com.peltavio.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Array adapter for suggestion lists: filtering keeps the objects for which
 * {@link #keepObject} accepts the typed text, and an empty text keeps them all.
 */
public abstract class FilteredArrayAdapter<T> extends ArrayAdapter<T> {

    private final List<T> mOriginalObjects;
    private Filter mFilter;

    public FilteredArrayAdapter(@NonNull Context context, int resource, @NonNull List<T> objects) {
        // The copy lets clear() and addAll() in publishResults change only the displayed items, so
        // the source list survives every filtering pass.
        super(context, resource, new ArrayList<>(objects));
        mOriginalObjects = objects;
    }

    /** True when obj matches the typed text mask. */
    protected abstract boolean keepObject(T obj, String mask);

    @NonNull
    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<T> kept = new ArrayList<>();
                    for (T object : mOriginalObjects) {
                        // A null or empty constraint keeps every object without calling
                        // keepObject; with 5 objects and text "", all 5 come back.
                        if (constraint == null || constraint.length() == 0 || keepObject(object, constraint.toString())) {
                            kept.add(object);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = kept;
                    results.count = kept.size();
                    return results;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    clear();
                    addAll((List<T>) results.values);
                    notifyDataSetChanged();
                }
            };
        }
        return mFilter;
    }
}
