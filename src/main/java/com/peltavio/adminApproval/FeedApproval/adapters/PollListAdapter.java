/*
 * Backs a ListView with one platform one-line row per option of a poll awaiting approval, showing
 * the option text. A null list shows no rows.
 */
package com.peltavio.adminApproval.FeedApproval.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltavio.adminApproval.FeedApproval.models.FeedListResponse;

import java.util.List;

/**
 * Options of a poll awaiting approval, one option a row.
 */
public class PollListAdapter extends BaseAdapter {
    private final List<FeedListResponse.PollPosted> options;
    private final Context context;

    public PollListAdapter(List<FeedListResponse.PollPosted> options, Context context) {
        this.options = options;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives a count of zero, so getItem is never reached for it.
        return options == null ? 0 : options.size();
    }

    @Override
    public FeedListResponse.PollPosted getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; the cast is valid because the root of simple_list_item_1 is a
        // TextView.
        TextView row = (TextView) (convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_1, parent, false));
        // TextView shows a null option as empty text rather than failing.
        row.setText(getItem(position).getOption());
        return row;
    }
}
