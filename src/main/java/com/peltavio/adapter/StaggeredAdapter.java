/*
 * Shows a list of image URLs, one ImageView per row, loading each URL into its row through Picasso
 * with no placeholder or error image. Row views are reused through a tagged ViewHolder, and each
 * bind logs the URL being loaded.
 */
package com.peltavio.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.peltavio.R;

import java.util.ArrayList;

public class StaggeredAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<String> URLS;

    private Activity mActivity;

    public StaggeredAdapter(Activity aty, ArrayList<String> URLS) {
        super();
        this.URLS = URLS;
        this.mActivity = aty;
        // The inflater comes from the activity's system service, so rows inflate with the
        // activity's context.
        inflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return URLS.size()>=0 &&URLS!=null?URLS.size():1;
    }

    @Override
    public Object getItem(int i) {
        return URLS.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        ViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.row_staggered_demo, null, false);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) view.findViewById(R.id.imageView1);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The URL at this position is loaded on every bind, so a new Picasso request replaces the
        // image of a recycled row.
        String url = URLS.get(i);
        Log.v("URL", url);
        Picasso.with(mActivity)
                .load(url)
                .into(viewHolder.imageView);
        return view;
    }

    static class ViewHolder {
        ImageView imageView;
    }
}
