/*
 * Feeds an expandable navigation list from a list of headers, each holding its own drawer items as
 * children. Group rows show an icon, an arrow and a title that is bold while expanded; child rows
 * show a title, an icon and an optional count badge capped at 99+. Child taps reach the registered
 * NavigationCallBack through a click listener set on each bound child view, so taps do nothing
 * until setCustomListener has been given a listener. Rows are recycled through convertView and
 * rebound by overwriting their arrow, icon, badge visibility and background.
 */
package com.peltavio.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.bean.NavigationDrawerHeader;
import com.peltavio.bean.NavigationDrawerItem;
import com.peltavio.customview.RobotoTextViewRegular;
import com.peltavio.util.AppUtils;

import java.util.List;

public class NavigationAdapter extends BaseExpandableListAdapter {

    @NonNull
    private final MainActivity mActivity;
    private LayoutInflater mInflater;
    private List<NavigationDrawerHeader> mHeaders;

    //region Callback
    @Nullable
    private NavigationCallBack mNavigationCallBack = null;

    public interface NavigationCallBack {
        void onHeaderItemClick(NavigationDrawerHeader mHeader);

        void onChildItemClick(NavigationDrawerItem mItem);
    }

    /**
     * Only a non-null argument replaces mNavigationCallBack; a null argument leaves the current
     * listener, or the initial null, in place.
     */
    public void setCustomListener(@Nullable NavigationCallBack navigationCallBack) {
        if (navigationCallBack != null) {
            this.mNavigationCallBack = navigationCallBack;
        } else {
            new NullPointerException("Listenener can't be null!! Please provide a listener");
        }
    }

    //endregion

    public NavigationAdapter(Activity activity, List<NavigationDrawerHeader> headers) {
        // The activity must be a MainActivity, since this cast throws ClassCastException for any
        // other Activity.
        this.mActivity = (MainActivity) activity;
        mInflater = LayoutInflater.from(mActivity);
        mHeaders = headers;

    }

    @Override
    public int getGroupCount() {
        // A null or empty header list reports zero groups, so the list asks for no group or child
        // at all; the other methods index mHeaders directly and rely on this.
        return mHeaders != null && mHeaders.size() > 0 ? mHeaders.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mHeaders.get(groupPosition).getNavigationDrawerItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mHeaders.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mHeaders.get(groupPosition).getNavigationDrawerItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child id is 0, which is consistent with hasStableIds returning false, so
        // the list does not use ids to track rows.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final NavigationDrawerHeader mHeader = (NavigationDrawerHeader) getGroup(groupPosition);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.group_item1, null, false);

        }
        ImageView mArrow = (ImageView) convertView.findViewById(R.id.arrow_icon);
        RobotoTextViewRegular mTitle = (RobotoTextViewRegular) convertView.findViewById(R.id.headerTitle);
        ImageView mHeaderIcon = (ImageView) convertView.findViewById(R.id.header_icon);
        // The expanded flag picks both arrow and weight: expanded gives the up arrow and a BOLD
        // span over the whole title, from 0 to its length, and collapsed gives the down arrow and
        // NORMAL. When the title is rejected by stringNotEmpty, the text view keeps whatever text
        // it already had, which on a recycled row is the previous header's title.
        if (isExpanded) {
            mArrow.setImageResource(R.drawable.ic_facebook_arrow_up);
            if (AppUtils.stringNotEmpty(mHeader.getHeaderTitle())) {
                SpannableString nameSpannable = new SpannableString(mHeader.getHeaderTitle());
                nameSpannable.setSpan(new StyleSpan(Typeface.BOLD), 0, mHeader.getHeaderTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTitle.setText(nameSpannable);
            }
        } else {
            mArrow.setImageResource(R.drawable.ic_facebook_arrow_down);
            if (AppUtils.stringNotEmpty(mHeader.getHeaderTitle())) {
                SpannableString nameSpannable = new SpannableString(mHeader.getHeaderTitle());
                nameSpannable.setSpan(new StyleSpan(Typeface.NORMAL), 0, mHeader.getHeaderTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTitle.setText(nameSpannable);
            }
        }
        mHeaderIcon.setImageResource(mHeader.getDrawble());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.child_item, null, false);
        }
        TextView mItemNameTV = (TextView) convertView.findViewById(R.id.itemNameTV);
        ImageView mIcon = (ImageView) convertView.findViewById(R.id.icon);
        TextView mItemCount = (TextView) convertView.findViewById(R.id.countTV);
        final NavigationDrawerItem mItem = (NavigationDrawerItem) getChild(groupPosition, childPosition);
        if (mItem != null) {
            mItemNameTV.setText(mItem.getItemTitle());
            mIcon.setImageResource(mItem.getDrawble());
            // A zero count hides the badge and uses row_selector; otherwise the badge shows the
            // number up to 99, so 5 shows "5" and 150 shows "99+".
            if (mItem.getItemCount() == 0) {
                mItemCount.setVisibility(View.GONE);
                convertView.setBackgroundResource(R.drawable.row_selector);
            } else {
                mItemCount.setVisibility(View.VISIBLE);
                if (mItem.getItemCount() <= 99)
                    mItemCount.setText(mItem.getItemCount() + "");
                else
                    mItemCount.setText("99+");
                // Only counted items get this check, and their item type must be non-null because
                // equals is called on it; "inbox" gets selected_row, anything else row_selector.
                if (mItem.getItemType().equals("inbox")) {
                    convertView.setBackgroundResource(R.drawable.selected_row);
                } else {
                    convertView.setBackgroundResource(R.drawable.row_selector);
                }
            }


            // The listener is reattached on every bind so a recycled view reports the item it now
            // shows; mNavigationCallBack is read at click time, so a listener set after binding
            // still receives the tap.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mNavigationCallBack != null) {
                        mNavigationCallBack.onChildItemClick(mItem);
                    }
                }
            });
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable through the list itself; taps are handled by the click
        // listener set on each child view in getChildView.
        return false;
    }
}
