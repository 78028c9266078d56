/*
 * Backs the user search list: each row shows a user's avatar and a styled name, plus either a role
 * footer or a child or parent name with class and section, depending on the user type. Rows are
 * drawn from filteredList, which starts as the full list mUserList; FriendFilter matches typed
 * text against the full list, and publishResults swaps filteredList, refreshes the rows and
 * reports the match count to the search fragment. getView loads the avatar first and then hands
 * the row to setUserSpecificFields, which picks one of three layouts for the holder's views. The
 * activity passed in must be a MainActivity, since it is cast to one and later used to find that
 * fragment.
 */
package com.peltavio.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.bean.User;
import com.peltavio.customview.CircularImageView;
import com.peltavio.fragments.Search_Profile;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AdapterComposeMessage extends BaseAdapter implements Filterable {

    private final LayoutInflater mInflater;
    /**
     * Created once by getFilter and reused, so every filter request goes through the same
     * instance.
     */
    private Filter friendFilter;
    private MainActivity mActivity;

    /**
     * Full, unfiltered list; filtering always starts from it and never from filteredList, so
     * widening the search text brings back users dropped by an earlier, narrower search.
     */
    private List<User> mUserList;
    /**
     * Rows shown now; getCount, getItem and getView all read this list.
     */
    private List<User> filteredList;

    public AdapterComposeMessage(Activity activity, List<User> list) {
        mActivity = (MainActivity) activity;
        mUserList = list;
        filteredList = mUserList;
        mInflater = LayoutInflater.from(mActivity.getApplicationContext());
        // Called for its side effect: it creates the FriendFilter up front.
        getFilter();
    }

    @Override
    public int getCount() {
        return filteredList.size() < 0 ? 1 : filteredList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions index filteredList, so after a filter they refer to the matched users, not to
        // entries of mUserList.
        return filteredList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;
        if (view == null) {
            view = mInflater.inflate(R.layout.peltavio_search_user_pop_up_row, null, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        User currentUser = (User) getItem(position);

        if (currentUser != null) {
            if (AppUtils.stringNotEmpty(currentUser.getUserProfilePhoto())) {
                // A photo value containing either marker word is taken as a full address and
                // loaded as it is.
                if (currentUser.getUserProfilePhoto().contains("cloudinary") || currentUser.getUserProfilePhoto().contains("institution")) {
                    Picasso.with(mActivity.getBaseContext())
                            .load(currentUser.getUserProfilePhoto())
                            .placeholder(R.drawable.profile_place_holder)
                            .error(R.drawable.profile_place_holder)
                            .into(viewHolder.avatar);
                } else {
                    // Bare file names are resolved against the profile photo server
                    Picasso.with(mActivity.getBaseContext())
                            .load("https://institution.example/profile_photo/" + currentUser.getUserProfilePhoto())
                            .placeholder(R.drawable.profile_place_holder)
                            .error(R.drawable.profile_place_holder)
                            .into(viewHolder.avatar);
                }
            } else {
                // Loading the placeholder through Picasso, rather than setting it on the view,
                // also replaces any request still pending on this recycled avatar view.
                Picasso.with(mActivity.getBaseContext())
                        .load(R.drawable.profile_place_holder)
                        .into(viewHolder.avatar);
            }

            viewHolder.avatar.setBorderWidth(2);
            setUserSpecificFields(currentUser,viewHolder);
        }
        return view;
    }

    private void setUserSpecificFields(@NonNull User currentUser, @NonNull ViewHolder viewHolder) {
        // Types "3", "4" and "7" share the admin layout, "5" is a student and "6" a parent; any
        // other value changes no text or visibility. The type must not be null, since a switch on
        // a null String throws.
        switch(currentUser.getUserType()){
            case "3":
            case "7":
            case "4":
                setAdminNOtherFields(currentUser,viewHolder);
                break;
            case "5":
                setStudentFields(currentUser,viewHolder);
                break;
            case "6":
                setParentFields(currentUser,viewHolder);
                break;
        }
    }

    /**
     * Shows the name with no suffix, hides class and section, shows the footer and hides the
     * associated-name row while keeping its space. For type "3" the footer is the designation in
     * brackets, so a designation X gives "(X)", or "(School)" when there is none; the other admin
     * types show the user indicator.
     */
    private void setAdminNOtherFields(@NonNull User currentUser, @NonNull ViewHolder viewHolder) {
        viewHolder.profileNameTV.setText(getStyledName(currentUser.getUserName(),"",currentUser.getUserNameColor()));
        setViewGone(viewHolder.classSectionLayout);
        setViewVisible(viewHolder.ptFooterTv);
        setViewInvisible(viewHolder.associatedNameLayout);
        if(currentUser.getUserType().equals("3")){
            viewHolder.ptFooterTv.setText(AppUtils.stringNotEmpty(currentUser.getDesignation())?"("+currentUser.getDesignation()+")":"(School)");
        }
        else {
            viewHolder.ptFooterTv.setText(currentUser.getUserIndicator());
        }
    }

    private void setViewVisible(@NonNull View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Takes any number of views so several can be hidden in one call.
     */
    private void setViewGone(@NonNull View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Undoes the admin layout's visibility changes, which a recycled row may still carry from an
     * earlier admin user.
     */
    private void setViewForStudentParent(@NonNull ViewHolder viewHolder) {
        setViewVisible(viewHolder.classSectionLayout);
        setViewGone(viewHolder.ptFooterTv);
        setViewVisible(viewHolder.associatedNameLayout);
    }
    /**
     * INVISIBLE keeps the view's space in the layout, unlike GONE.
     */
    private void setViewInvisible(@NonNull View view) {
        view.setVisibility(View.INVISIBLE);
    }



    /**
     * Parent rows show the child's name as the associated name, with class and section values in
     * the user's name color.
     */
    private void setParentFields(@NonNull User currentUser, @NonNull ViewHolder vh) {
        setViewForStudentParent(vh);
        vh.profileNameTV.setText(getStyledName(currentUser.getUserName(),currentUser.getUserIndicator(),currentUser.getUserNameColor()));
        vh.associatedNameTv.setText(getStyledTitleString("Child Name:",currentUser.getChildName(),Color.parseColor("#5DB00D")));
        vh.classNameTv.setText(getStyledTitleString("Class:",currentUser.getClassName(),currentUser.getUserNameColor()));
        vh.sectionNameTv.setText(getStyledTitleString("Section:",currentUser.getSectionName(),currentUser.getUserNameColor()));
    }

    /**
     * Student rows mirror parent rows but show the parent's name, with its own value color.
     */
    private void setStudentFields(@NonNull User currentUser, @NonNull ViewHolder vh) {
        setViewForStudentParent(vh);
        vh.profileNameTV.setText(getStyledName(currentUser.getUserName(),currentUser.getUserIndicator(),currentUser.getUserNameColor()));
        vh.associatedNameTv.setText(getStyledTitleString("Parent Name:",currentUser.getParentName(),Color.parseColor("#D72654")));
        vh.classNameTv.setText(getStyledTitleString("Class:",currentUser.getClassName(),currentUser.getUserNameColor()));
        vh.sectionNameTv.setText(getStyledTitleString("Section:",currentUser.getSectionName(),currentUser.getUserNameColor()));
    }

    @Override
    public int getViewTypeCount() {
        // A single row layout means the list may hand any recycled row to getView, and its tag is
        // always a ViewHolder.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Builds "title value" with the title in grey and the value bold in valueColor. For example,
     * "Class:" with "7B" gives "Class: 7B", where only the last 2 characters take the value styles
     * and the separating space stays unstyled. An empty value leaves just the grey title.
     */
    @NonNull
    private CharSequence getStyledTitleString(@NonNull String title, @NonNull String value, int valueColor) {

        int titleColor = Color.parseColor("#717171");
        final SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(title);
        sb.setSpan(new ForegroundColorSpan(titleColor), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (AppUtils.stringNotEmpty(value)) {
            sb.append(" " + value);
            sb.setSpan(new ForegroundColorSpan(valueColor), sb.length() - value.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new StyleSpan(Typeface.BOLD), sb.length() - value.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return sb;
    }

    /**
     * Builds the name bold in userColor and, when userType is not empty, appends two spaces and
     * the type in grey, not bold. With a four-letter name and userType "Parent" the text has 12
     * characters: bold and userColor cover 0 to 4, grey covers 6 to 12, and the two spaces stay
     * unstyled.
     */
    @NonNull
    private CharSequence getStyledName(@NonNull String userName, @NonNull String userType, int userColor) {
        int userTypeColor = Color.parseColor("#717171");

        SpannableStringBuilder builder = new SpannableStringBuilder();

        builder.append(userName);
        // These spans end at the name's length when set, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text
        // appended later out of them.
        builder.setSpan(new ForegroundColorSpan(userColor), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (AppUtils.stringNotEmpty(userType)) {
            builder.append("  " + userType);
            builder.setSpan(new ForegroundColorSpan(userTypeColor), builder.length() - userType.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    @Override
    public Filter getFilter() {
        if (friendFilter == null)
            friendFilter = new FriendFilter();

        return friendFilter;
    }

    /**
     * Holds the row's views; ButterKnife.bind fills the fields by their ids, and each may be null
     * when its id is missing from the layout.
     */
    static class ViewHolder {
        @Nullable
        @BindView(R.id.profileNameTV)
        TextView profileNameTV;
        @Nullable
        @BindView(R.id.associatedName)
        TextView associatedNameTv;
        @Nullable
        @BindView(R.id.className)
        TextView classNameTv;
        @Nullable
        @BindView(R.id.sectionName)
        TextView sectionNameTv;
        @Nullable
        @BindView(R.id.profile_avatar)
        CircularImageView avatar;
        @Nullable
        @BindView(R.id.associatedNameLayout)
        LinearLayout associatedNameLayout;
        @Nullable
        @BindView(R.id.classSectionLayout)
        LinearLayout classSectionLayout;
        @Nullable
        @BindView(R.id.profileTypeFooterTV)
        TextView ptFooterTv;

        public ViewHolder(@NonNull View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Filters users by user name, child name or parent name.
     */
    private class FriendFilter extends Filter {

        @NonNull
        @Override
        protected FilterResults performFiltering(@Nullable CharSequence constraint) {

            // performFiltering runs off the main thread and only builds a result; the adapter's
            // own list changes later, in publishResults on the main thread.
            FilterResults filterResults = new FilterResults();

            // An empty or null constraint returns the whole mUserList, so clearing the search
            // shows everyone again.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<User> matchedUsers = new ArrayList<>();

                for (User user : mUserList) {
                    // Matching is a case-insensitive substring test: the text "an" matches a user
                    // name, child name or parent name containing "An" anywhere. The user name is
                    // read without a check, so it must not be null; child and parent names are
                    // tested only when not empty.
                    if (user.getUserName().toLowerCase().contains(constraint.toString().toLowerCase())
                            ||(AppUtils.stringNotEmpty(user.getChildName()) && user.getChildName().toLowerCase().contains(constraint.toString().toLowerCase()))
                            ||(AppUtils.stringNotEmpty(user.getParentName()) && user.getParentName().toLowerCase().contains(constraint.toString().toLowerCase()))) {
                        matchedUsers.add(user);
                    }
                }
                // count is the number of matches, which publishResults passes on to the search
                // fragment.
                filterResults.count = matchedUsers.size();
                filterResults.values = matchedUsers;

            } else {
                filterResults.count = mUserList.size();
                filterResults.values = mUserList;
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, @NonNull FilterResults results) {
            if (results != null) {
                // Replacing the reference rather than the contents leaves mUserList whole for
                // later filters.
                filteredList = (ArrayList<User>) results.values;

                if (filteredList != null) {

                    notifyDataSetChanged();

                    // The search fragment is looked up by its tag on each result; showHide gets
                    // the match count, 0 when nothing matched, and nothing is reported when that
                    // fragment is not found.
                    Search_Profile search_profile = (Search_Profile) mActivity.getMainFragmentManager().findFragmentByTag("PELTAVIO_SEARCH_USER_FRAGMENT");
                    if(search_profile!=null){
                        search_profile.showHide(results.count);
                    }
                }
            }

        }
    }

}
