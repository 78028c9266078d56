/*
 * Backs a user search pop-up: each row shows a user's avatar, name, class, section, a linked child
 * or parent name and a bracketed designation, and a name filter narrows the rows as the user
 * types. The constructor keeps one shallow copy of the starting list. The filter always matches
 * against that copy, then clears and refills the adapter's live list, which getView reads by
 * position. A run with no matches or a null constraint leaves the current rows unchanged.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.bean.User;
import com.peltavio.customview.CircularImageView;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

@SuppressLint("DefaultLocale")
public class PersonAdapter extends ArrayAdapter<User> {

    private final LayoutInflater mInflater;
    private Context mContext;
    /**
     * Same list object the ArrayAdapter superclass was given, so clear() and add() in
     * publishResults change what getView reads here.
     */
    private List<User> items;
    /**
     * Full set of users captured at construction and never refilled, so users added to the adapter
     * later are not searched.
     */
    private List<User> itemsAll;

    public PersonAdapter(@NonNull Context context, int viewResourceId, @NonNull ArrayList<User> items) {
        super(context, viewResourceId, items);
        this.mContext = context;
        this.items = items;
        // The copy is taken before any filtering, so later clear() calls on the live list leave
        // the search source intact.
        this.itemsAll = (ArrayList<User>) items.clone();

        mInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public Filter getFilter() {
        // The same Filter instance is returned on every call, while each filter run builds its own
        // suggestions list.
        return nameFilter;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            // Passing the parent with attachToRoot false lets the row root's XML layout params
            // apply without attaching it twice.
            convertView = mInflater.inflate(R.layout.peltavio_search_user_pop_up_row, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        User person = items.get(position);
        if (person != null) {

            // The avatar size is given in pixels, 200 by 200, not density-independent units. It is
            // reapplied on every bind together with the zero padding and zero border.
            LinearLayout.LayoutParams profilePicParams = new LinearLayout.LayoutParams(200, 200);
            holder.profileAvatarIV.setLayoutParams(profilePicParams);
            holder.parentLayout.setPadding(0, 0, 0, 0);
            holder.profileAvatarIV.setBorderWidth(0);

            // A photo value containing either of two marker substrings is loaded as a complete
            // address. Any other non-empty value is treated as a file name and appended to a fixed
            // base path. An empty value loads only the placeholder.
            if (AppUtils.stringNotEmpty(person.getUserProfilePhoto())) {
                if (person.getUserProfilePhoto().contains("cloudinary") || person.getUserProfilePhoto().contains("institution")) {
                    Picasso.with(getContext()).load(person.getUserProfilePhoto()).placeholder(R.drawable.profile_place_holder).error(R.drawable.profile_place_holder).into(holder.profileAvatarIV);

                } else {
                    Picasso.with(getContext()).load("https://institution.example/profile_photo/" + person.getUserProfilePhoto()).placeholder(R.drawable.profile_place_holder).error(R.drawable.profile_place_holder).into(holder.profileAvatarIV);
                }

            } else {
                Picasso.with(getContext()).load(R.drawable.profile_place_holder).error(R.drawable.profile_place_holder).into(holder.profileAvatarIV);
            }
            holder.profileNameTV.setText(person.getUserName());

            if (AppUtils.stringNotEmpty(person.getClassName())) {
                holder.classNameTV.setText("Class: "+person.getClassName());
            } else {
                holder.classNameTV.setText("Class: N/A");
            }

            // Made visible first because a recycled row may still be GONE from a user who had
            // neither a child nor a parent name.
            holder.associatedNameTV.setVisibility(View.VISIBLE);
            if (AppUtils.stringNotEmpty(person.getSectionName())) {
                holder.sectionNameTv.setText("Section: "+person.getSectionName());
            } else {
                holder.sectionNameTv.setText("Section: N/A");
            }

            // A child name wins over a parent name, and the line is hidden only when both are
            // empty.
            if (AppUtils.stringNotEmpty(person.getChildName())) {
                holder.associatedNameTV.setText("Child Name: " + person.getChildName());
            } else if (AppUtils.stringNotEmpty(person.getParentName())) {
                holder.associatedNameTV.setText("Parent Name: " + person.getParentName());
            } else {
                holder.associatedNameTV.setVisibility(View.GONE);
            }
            // The text is set even when the designation is empty; the check below then hides the
            // view so the bracketed text is not seen.
            holder.profileTypeFooterTV.setText("(" + person.getDesignation() + ")");

            if (AppUtils.stringNotEmpty(person.getDesignation())) {
                holder.profileTypeFooterTV.setVisibility(View.VISIBLE);
            } else {
                holder.profileTypeFooterTV.setVisibility(View.GONE);
            }

        }
        return convertView;

    }

    @Nullable
    Filter nameFilter = new Filter() {
        @Override
        public String convertResultToString(@NonNull Object resultValue) {
            String str = ((User) (resultValue)).getName();
            return str;
        }

        @SuppressLint("DefaultLocale")
        @NonNull
        @Override
        protected FilterResults performFiltering(@Nullable CharSequence constraint) {
            FilterResults filterResults;

            if (constraint != null) {
                List<User> suggestions = new ArrayList<>();
                for (User person : itemsAll) {
                    if (person.getUserName().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        suggestions.add(person);
                    }
                }
                filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
            } else {
                filterResults = new FilterResults();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, @NonNull FilterResults results) {
            ArrayList<User> filteredList = (ArrayList<User>) results.values;

            if (filteredList != null && filteredList.size() > 0) {
                clear();

                try {
                    for (User person : filteredList) {
                        Log.v("Filtered Person Name", person.getUserName());
                        add(person);
                    }
                } catch (ConcurrentModificationException e) {
                    Log.e("ConcurrentModification", "Occures During Filteration");
                }
                notifyDataSetChanged();
            }
        }
    };

    /**
     * Caches a row's child views once per inflated row; it is stored as that view's tag.
     */
    private static class ViewHolder {
        TextView profileNameTV;
        TextView classNameTV;
        TextView associatedNameTV;
        TextView sectionNameTv;
        TextView profileTypeFooterTV;
        CircularImageView profileAvatarIV;
        LinearLayout parentLayout;

        public ViewHolder(@NonNull View convertView) {
            profileNameTV = (TextView) convertView.findViewById(R.id.profileNameTV);
            classNameTV = (TextView) convertView.findViewById(R.id.className);
            associatedNameTV = (TextView) convertView.findViewById(R.id.associatedName);
            sectionNameTv = (TextView) convertView.findViewById(R.id.sectionName);
            profileTypeFooterTV = (TextView) convertView.findViewById(R.id.profileTypeFooterTV);
            profileAvatarIV = (CircularImageView) convertView.findViewById(R.id.profile_avatar);
            parentLayout = (LinearLayout) convertView.findViewById(R.id.parent_layout);

        }

    }

}
