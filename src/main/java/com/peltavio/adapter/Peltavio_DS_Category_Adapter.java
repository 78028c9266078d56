/*
 * Binds a list of Category beans to rows that each show one category name in a TextView.
 */
package com.peltavio.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.bean.Category;

import java.util.List;

/**
 * Daily sheet categories, one name a row, in the row layout the daily sheet form uses.
 */
public class Peltavio_DS_Category_Adapter extends ArrayAdapter<Category> {

    public Peltavio_DS_Category_Adapter(@NonNull Context context, @NonNull List<Category> categories) {
        super(context, R.layout.peltavio_ds_category_row, categories);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled row is reused as is; otherwise the row layout is inflated with parent for
        // layout params but not attached, since the list view adds it itself. The text always
        // comes from getItem(position), so a reused row never keeps an old name.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.peltavio_ds_category_row, parent, false);
        ((TextView) row.findViewById(R.id.categoryTV)).setText(getItem(position).getCategory());
        return row;
    }
}
