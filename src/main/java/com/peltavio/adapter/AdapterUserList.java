/*
 * Shows user search results as rows, each with an avatar, a styled name and details that depend on
 * the user type, filtered by a case-insensitive substring of the user name. getView reuses or
 * inflates a row, loads the photo with Picasso, then setUserSpecificFields picks student, parent
 * or admin-style content from the user type code. Tapping a row asks the search fragment to open
 * that user's profile. The filter matches against mUserList, then publishResults swaps
 * filteredList and redraws. refreshAdapter puts both lists back to the new data.
 */
package com.peltavio.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

/**
 * List adapter for user search results. mUserList holds the full set and filteredList holds the
 * rows shown. The filter builds filteredList from mUserList and reports the match count to the
 * fragment tagged "PELTAVIO_SEARCH_USER_FRAGMENT".
 */
public class AdapterUserList extends BaseAdapter implements Filterable {
    private List<User> mUserList;
    private final LayoutInflater mInflater;
    private final String loggedInUserId;
    private MainActivity mActivity;
    private FriendFilter friendFilter;
    private List<User> filteredList;

    /**
     * The activity must be a MainActivity, or the cast throws ClassCastException. Both lists start
     * as the same object, so with no query every user is shown.
     */
    public AdapterUserList(Activity activity, List<User> listUsers) {
        mActivity = (MainActivity) activity;
        this.mUserList = listUsers;
        this.filteredList = listUsers;
        mInflater = LayoutInflater.from(mActivity.getApplicationContext());
        loggedInUserId = MainActivity.getUserId_2();
        // Creates the single filter instance up front. getFilter returns this same object on every
        // later call.
        getFilter();
    }

    @Override
    public int getCount() {
        return filteredList.size() < 0 ? 1 : filteredList.size();
    }

    @Override
    public Object getItem(int i) {
        // Indexes filteredList, not mUserList, so positions match the rows currently on screen
        // after filtering.
        return filteredList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        final ViewHolder viewHolder;

        // The holder is stored in the view's tag, so a recycled row skips the view lookups and
        // only has its content rebound below.
        if (view == null) {

            view = mInflater.inflate(R.layout.peltavio_search_user_pop_up_row,
                    null, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final User user = (User) getItem(position);

        if (user != null) {

            // A photo value containing "cloudinary" or "institution" is loaded as it stands. Any
            // other non-empty value is treated as a file name and appended to the fixed
            // profile-photo base address. For example, "p12.jpg" becomes that base followed by
            // "p12.jpg".
            if (AppUtils.stringNotEmpty(user
                    .getUserProfilePhoto())) {
                if (user
                        .getUserProfilePhoto().contains("cloudinary")
                        || user
                        .getUserProfilePhoto().contains("institution")) {
                    Picasso.with(mActivity.getBaseContext())
                            .load(user
                                    .getUserProfilePhoto())
                            .fit()
                            .centerCrop()
                            .placeholder(R.drawable.profile_place_holder)
                            .error(R.drawable.profile_place_holder)
                            .into(viewHolder.avatar);
                } else {
                    Picasso.with(mActivity.getBaseContext())
                            .load("https://institution.portal.example/profile_photo/"
                                    + user.getUserProfilePhoto())
                            .fit()
                            .centerCrop()
                            .placeholder(R.drawable.profile_place_holder)
                            .error(R.drawable.profile_place_holder)
                            .into(viewHolder.avatar);
                }

            } else {
                // With no photo the placeholder is loaded explicitly, so a recycled avatar does
                // not keep the previous user's picture.
                Picasso.with(mActivity.getBaseContext())
                        .load(R.drawable.profile_place_holder)
                        .into(viewHolder.avatar);
            }

            viewHolder.avatar.setBorderWidth(2);

            setUserSpecificFields(user, viewHolder);

            // The listener is replaced on every bind so it captures this row's position. The
            // fragment is looked up by tag only at click time, and a profile opens only when the
            // user id is non-empty.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Search_Profile searchFrag = (Search_Profile) mActivity.getMainFragmentManager().findFragmentByTag("PELTAVIO_SEARCH_USER_FRAGMENT");
                    String userId = ((User) getItem(position)).getUserID();
                    if (AppUtils.stringNotEmpty(userId)) {
                        searchFrag.showUserProfile(userId);
                    }
                }
            });
        }
        return view;
    }

    /**
     * User type codes: "5" gets the student layout, "6" the parent layout, and "3", "7" and "4"
     * share the admin-style layout. Any other code changes no text or visibility in the row.
     */
    private void setUserSpecificFields(@NonNull User user, @NonNull ViewHolder viewHolder) {
        switch (user.getUserType()) {
            case "5":
                //Student
                setStudentFields(user, viewHolder);
                break;
            case "6":
                //Parent
                setParentFields(user, viewHolder);
                break;
            case "3":
                setAdminNOtherFields(user, viewHolder);
                break;
            case "7":
                setAdminNOtherFields(user, viewHolder);
                break;
            case "4":
                setAdminNOtherFields(user, viewHolder);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the name without an indicator. The class and section block is GONE, so it gives up its
     * space, while the associated-name block is INVISIBLE, so it keeps its space. The footer shows
     * the user indicator instead.
     */
    private void setAdminNOtherFields(@NonNull User user, @NonNull ViewHolder viewHolder) {
        viewHolder.profileNameTV.setText(getStyledName(user.getUserName(), "", user.getUserNameColor()));
        setViewGone(viewHolder.classSectionLayout);

        setViewVisible(viewHolder.ptFooterTv);
        setViewInvisible(viewHolder.associatedNameLayout);
        viewHolder.ptFooterTv.setText(user.getUserIndicator());
    }

    private void setViewVisible(@NonNull View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Takes varargs so several views can be hidden in one call; with no arguments it does nothing.
     */
    private void setViewGone(@NonNull View... views) {
        for (View v : views) {
            v.setVisibility(View.GONE);
        }
    }

    private void setViewInvisible(@NonNull View view) {
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * Undoes the admin-style visibility changes. This is needed because a recycled row may last
     * have shown an admin user.
     */
    private void setViewForStudentParent(@NonNull ViewHolder viewHolder) {
        setViewVisible(viewHolder.classSectionLayout);
        setViewGone(viewHolder.ptFooterTv);
        setViewVisible(viewHolder.associatedNameLayout);
    }

    /**
     * Parent rows show the child's name. The roll number falls back to the not_available string
     * when it is empty, so that line is never just a bare title.
     */
    private void setParentFields(@NonNull User u, @NonNull ViewHolder vh) {
        setViewForStudentParent(vh);
        vh.profileNameTV.setText(getStyledName(u.getUserName(), u.getUserIndicator(), u.getUserNameColor()));
        vh.associatedNameTv.setText(getStyledTitleString("Child Name:", u.getChildName(), Color.parseColor("#5DB00D")));
        vh.classNameTv.setText(getStyledTitleString("Class:", u.getClassName(), u.getUserNameColor()));
        vh.sectionNameTv.setText(getStyledTitleString("Section:", u.getSectionName(), u.getUserNameColor()));
        vh.tvRollNumber.setText(getStyledTitleString("Roll no:", AppUtils.stringNotEmpty(u.getStudentRollNumber()) ? u.getStudentRollNumber() : mActivity.getResources().getString(R.string.not_available), Color.parseColor("#5DB00D")));
    }

    /**
     * Mirrors setParentFields but shows the parent's name, and uses a different accent colour for
     * the name and roll-number values.
     */
    private void setStudentFields(@NonNull User u, @NonNull ViewHolder vh) {
        setViewForStudentParent(vh);
        vh.profileNameTV.setText(getStyledName(u.getUserName(), u.getUserIndicator(), u.getUserNameColor()));
        vh.associatedNameTv.setText(getStyledTitleString("Parent Name:", u.getParentName(), Color.parseColor("#D72654")));
        vh.classNameTv.setText(getStyledTitleString("Class:", u.getClassName(), u.getUserNameColor()));
        vh.sectionNameTv.setText(getStyledTitleString("Section:", u.getSectionName(), u.getUserNameColor()));
        vh.tvRollNumber.setText(getStyledTitleString("Roll no:", AppUtils.stringNotEmpty(u.getStudentRollNumber()) ? u.getStudentRollNumber() : mActivity.getResources().getString(R.string.not_available), Color.parseColor("#D72654")));
    }

    @Override
    public int getViewTypeCount() {
        // All rows share one view type, so any recycled convertView may come back for any
        // position.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @NonNull
    private CharSequence getStyledTitleString(String title, @NonNull String value, int color) {
        int grayColor = Color.parseColor("#717171");
        SpannableStringBuilder sp = new SpannableStringBuilder();
        sp.append(title);
        sp.setSpan(new ForegroundColorSpan(grayColor), 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (AppUtils.stringNotEmpty(value)) {
            sp.append(" " + value);
            sp.setSpan(new ForegroundColorSpan(color), sp.length() - value.length(), sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new StyleSpan(Typeface.BOLD), sp.length() - value.length(), sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    /**
     * Style the name.
     */
    @NonNull
    private CharSequence getStyledName(String name, @NonNull String indicator, int nameColor) {
        int grayColor = Color.parseColor("#717171");
        SpannableStringBuilder sp = new SpannableStringBuilder();
        sp.append(name);
        sp.setSpan(new ForegroundColorSpan(nameColor), 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new StyleSpan(Typeface.BOLD), 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (AppUtils.stringNotEmpty(indicator)) {
            sp.append("  " + indicator);
            sp.setSpan(new ForegroundColorSpan(grayColor), sp.length() - indicator.length(), sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    public void refreshAdapter(List<User> listUsers) {
        // The new list becomes both the source and the rows shown, as in the constructor.
        this.mUserList = listUsers;
        // Any filter text typed earlier is not applied again; every user in the new list is shown
        // until the filter runs again.
        this.filteredList = listUsers;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // Created lazily and then reused, so every caller shares one Filter and its pending
        // requests.
        if (friendFilter == null) {
            friendFilter = new FriendFilter();

        }

        return friendFilter;
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor. They are marked nullable because
     * binding is optional, yet the adapter uses them without null checks, so the row layout must
     * contain every id.
     */
    static class ViewHolder {
        @Nullable
        @BindView(R.id.profile_avatar)
        CircularImageView avatar;
        @Nullable
        @BindView(R.id.profileNameTV)
        TextView profileNameTV;
        @Nullable
        @BindView(R.id.profileTypeFooterTV)
        TextView ptFooterTv;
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
        @BindView(R.id.tvRollNumber)
        TextView tvRollNumber;

        @Nullable
        @BindView(R.id.associatedNameLayout)
        LinearLayout associatedNameLayout;
        @Nullable
        @BindView(R.id.classSectionLayout)
        LinearLayout classSectionLayout;

        public ViewHolder(@NonNull View v) {
            ButterKnife.bind(this, v);
        }
    }

    private class FriendFilter extends Filter {

        @NonNull
        @Override
        protected FilterResults performFiltering(@Nullable CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            if (charSequence != null && charSequence.length() > 0) {
                ArrayList<User> tempList = new ArrayList<>();
                for (User user : mUserList) {
                    if (user.getUserName().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                        tempList.add(user);
                    }
                }
                filterResults.count = tempList.size();
                filterResults.values = tempList;
            } else {
                filterResults.count = mUserList.size();
                filterResults.values = mUserList;
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, @NonNull FilterResults filterResults) {

            // With an empty query, values is mUserList itself, so this cast to ArrayList holds
            // only when the list given to the adapter is an ArrayList.
            filteredList = (ArrayList<User>) filterResults.values;
            notifyDataSetChanged();
            // The match count goes to the search fragment's showHide. If no fragment carries the
            // tag, the count is simply not reported.
            Search_Profile searchFrag = (Search_Profile) mActivity.getMainFragmentManager().findFragmentByTag("PELTAVIO_SEARCH_USER_FRAGMENT");
            if (searchFrag != null) {
                searchFrag.showHide(filterResults.count);
            }
        }
    }
}
