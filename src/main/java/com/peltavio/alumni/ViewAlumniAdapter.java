/*
 * Keeps two lists. mAlumni is the whole list last passed in. mShown holds the alumni that pass the
 * current text filter, and it is what the ListView reads. updateAdapter swaps the whole list and
 * reruns filter with the remembered text; filter rebuilds mShown and notifies the view. Rows use
 * the platform two-line layout.
 */
package com.peltavio.alumni;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Alumni list: the name, and the batch and company below it. filter keeps the alumni whose name,
 * batch, company or designation contains the text, ignoring case; an empty text shows all.
 * Positions and items follow the current filter.
 */
public class ViewAlumniAdapter extends BaseAdapter {
    private final Context mContext;
    @NonNull
    private List<AlumniModel> mAlumni = new ArrayList<>();
    @NonNull
    private List<AlumniModel> mShown = new ArrayList<>();
    /**
     * Kept so that a reload through updateAdapter keeps the user's current search.
     */
    @NonNull
    private String mFilterText = "";

    public ViewAlumniAdapter(Context context, @Nullable List<AlumniModel> alumni) {
        mContext = context;
        // Field initializers have already set mFilterText to "", so this first pass shows every
        // alumnus.
        updateAdapter(alumni);
    }

    /** Shows a newly loaded list, still filtered by the last filter text. */
    public void updateAdapter(@Nullable List<AlumniModel> alumni) {
        mAlumni = alumni == null ? new ArrayList<AlumniModel>() : alumni;
        filter(mFilterText);
    }

    public void filter(@NonNull String text) {
        mFilterText = text;
        // Both the mask and each field are lower-cased with the same default locale, so "INF" and
        // "inf" match alike.
        String mask = text.toLowerCase(Locale.getDefault());
        mShown = new ArrayList<>();
        for (AlumniModel alumnus : mAlumni) {
            // Example: the text "201" matches the batch "2015". A null field never matches, and an
            // empty mask lets everyone through.
            if (mask.isEmpty() || contains(alumnus.getName(), mask) || contains(alumnus.getBatch(), mask)
                    || contains(alumnus.getCompany(), mask) || contains(alumnus.getDesignation(), mask)) {
                mShown.add(alumnus);
            }
        }
        // Without this call the ListView keeps drawing the old mShown.
        notifyDataSetChanged();
    }

    private static boolean contains(@Nullable String value, @NonNull String mask) {
        return value != null && value.toLowerCase(Locale.getDefault()).contains(mask);
    }

    @Override
    public int getCount() {
        return mShown.size();
    }

    @Override
    public AlumniModel getItem(int position) {
        return mShown.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the filtered list, so one alumnus gets a different id when the
        // filter changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        AlumniModel alumnus = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(alumnus.getName());
        // A null batch or company counts as empty so that the join below never prints "null".
        String batch = alumnus.getBatch() == null ? "" : alumnus.getBatch();
        String company = alumnus.getCompany() == null ? "" : alumnus.getCompany();
        ((TextView) row.findViewById(android.R.id.text2)).setText(
                batch.isEmpty() || company.isEmpty() ? batch + company : batch + ", " + company);
        return row;
    }
}
