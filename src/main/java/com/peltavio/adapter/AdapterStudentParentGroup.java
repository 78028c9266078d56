/*
 * Lists groups for student and parent users by name, with a members icon in each row. Tapping a
 * row first pops an open group-feed screen, then tells the optional ListItemClickListener, then
 * opens the feed of the tapped group; tapping the icon opens the group's member list. The
 * three-argument constructor can turn on sorting mode, which hides the icon. Click listeners are
 * attached in getView with the row position and look the group up again in groupList when clicked.
 */
package com.peltavio.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.bean.Group;
import com.peltavio.fragments.Diary_Listing;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

public class AdapterStudentParentGroup extends BaseAdapter {
    private final LayoutInflater mInflater;
    /**
     * When true the members icon is hidden and gets no listener, while row taps still work; only
     * the three-argument constructor sets it, and it stays false otherwise.
     */
    private boolean sortingEnabled;
    private ListItemClickListener listener;
    private MainActivity mActivity;
    ArrayList<Group> groupList;

    public AdapterStudentParentGroup(Activity activity, ArrayList<Group> sList) {
        // The activity must be a MainActivity; the cast fails otherwise, and the click handlers
        // rely on its navigation methods.
        mActivity = (MainActivity) activity;
        this.groupList = sList;
        mInflater = LayoutInflater.from(mActivity.getApplicationContext());
    }

    public AdapterStudentParentGroup(Activity activity, ArrayList<Group> sList, boolean disableClickForSorting) {
        mActivity = (MainActivity) activity;
        this.groupList = sList;
        this.sortingEnabled = disableClickForSorting;
        mInflater = LayoutInflater.from(mActivity.getApplicationContext());
    }

    @Override
    public int getCount() {
        return groupList.size() < 0 ? 1 : groupList.size();
    }

    @Override
    public Object getItem(int position) {
        return groupList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Swaps the list without notifyDataSetChanged, so the caller must refresh the list view;
     * filterDiarylist does both.
     */
    public void setData(ArrayList<Group> groupList) {
        this.groupList = groupList;
    }

    /**
     * Pops the top back-stack entry when it is the group-feed screen, so a newly opened group feed
     * replaces the open one instead of stacking on it. It reads the entry at count - 1, and does
     * nothing when the back stack is empty.
     */
    private void removeFeedByGroupFrag() {
        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        if (count == 0) {
            return;
        }
        String name = fragmentManager.getBackStackEntryAt(count - 1).getName();
        if ("VIEW_FEED_BY_GROUP_FRAGMENT".equals(name)) {
            mActivity.removeFragment();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;
        if (view == null) {
            view = mInflater.inflate(R.layout.group_listing_row_for_student_and_parent, null, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The position must be within groupList, and unlike the click handlers this line has no
        // null check, so a null entry throws here.
        final Group currentGroup = groupList.get(position);
        viewHolder.groupNameTV.setText(currentGroup.getGroupName());
        if (sortingEnabled) {
            viewHolder.viewMembersIV.setVisibility(View.GONE);
        } else {
            // In normal mode each bind sets a new listener, replacing the one left from the row's
            // earlier position.
            viewHolder.viewMembersIV.setOnClickListener(new OnViewMemberClickListener(position));
        }


        // The row listener is set in both modes, so sorting mode only removes the members icon.
        view.setOnClickListener(new OnGroupDetailsClickListener(position));


        return view;
    }

    public void setListItemClickListener(ListItemClickListener listener) {
        this.listener = listener;
    }

    public void filterDiarylist(@NonNull ArrayList<Group> groups) {
        // The given groups are copied into a new list before being shown, so later changes to the
        // caller's list do not reach the rows until it is passed in again.
        ArrayList<Group> filterList = new ArrayList<>();
        filterList.addAll(groups);
        this.groupList = filterList;
        notifyDataSetChanged();
    }

    public interface ListItemClickListener extends com.peltavio.bean.ListItemClickListener {}


    static class ViewHolder {

        ImageView groupImage, viewMembersIV;
        TextView groupNameTV;

        public ViewHolder(@NonNull View itemView) {
            groupImage = (ImageView) itemView.findViewById(R.id.groupImage);
            groupNameTV = (TextView) itemView.findViewById(R.id.groupNameTV);
            viewMembersIV = (ImageView) itemView.findViewById(R.id.viewMembersIV);
        }
    }

    /**
     * Keeps the bound position and reads groupList at click time, so if the list was replaced in
     * between, the group now at that position is used.
     */
    class OnViewMemberClickListener implements View.OnClickListener {

        int mPosition;

        public OnViewMemberClickListener(int position) {
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {

            Group currentGroup = groupList.get(mPosition);
            if (currentGroup != null) {
                System.out.println("Selected Group ID:- " + currentGroup.getGroupID());
                // A group without an id opens nothing.
                if (AppUtils.stringNotEmpty(currentGroup.getGroupID())) {
                    mActivity.viewMembersFromGroup(currentGroup, currentGroup.getGroupName());
                }
            }
        }
    }

    class OnGroupDetailsClickListener implements View.OnClickListener {

        int mPosition;

        public OnGroupDetailsClickListener(int position) {
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {
            // The old group feed is popped before the new one opens, so tapping another group
            // replaces the feed instead of stacking it; a tap on a group without an id still pops
            // the feed and notifies the listener.
            removeFeedByGroupFrag();
            if (listener != null) {
                listener.onItemClick();
            }
            Group currentGroup = groupList.get(mPosition);
            if (currentGroup != null) {
                System.out.println("Selected Group ID:- " + currentGroup.getGroupID());
                if (AppUtils.stringNotEmpty(currentGroup.getGroupID())) {
                    // Hides the keyboard tied to the diary listing's search field before moving to
                    // the feed.
                    AppUtils.hideKeyBoard(mActivity, Diary_Listing.searchView);
                    mActivity.viewFeedByGroup(currentGroup);
                }
            }


        }
    }
}
