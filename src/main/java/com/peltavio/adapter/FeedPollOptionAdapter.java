/*
 * Shows the poll options of a feed post as list rows, each with the option text, a check box image
 * and the selection count. The box is on when the logged-in user is among the option's voters with
 * this option's id. Tapping a row passes the option to the listener set through
 * setPollOptionListener, which must be set before any tap.
 */
package com.peltavio.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.bean.FeedPoll;
import com.peltavio.bean.User;
import com.peltavio.util.AppUtils;

import java.util.List;

public class FeedPollOptionAdapter extends BaseAdapter {
    private List<FeedPoll> mPollList;
    private final LayoutInflater mInflater;
    private MainActivity mActivity;
    private OnPollOptionSelectedListener mListener;


    /**
     * The activity must be a MainActivity for the cast; the inflater uses the activity as its
     * context.
     */
    public FeedPollOptionAdapter(Activity activity, List<FeedPoll> polls) {
        mActivity = (MainActivity) activity;
        mPollList = polls;
        this.mInflater = LayoutInflater.from(mActivity);
    }

    @Override
    public int getCount() {
        return mPollList.size() < 0 ? 1 : mPollList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPollList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view = convertView;

        if (view == null) {
            view = mInflater.inflate(R.layout.peltavio_poll_option_row_in_main_adapter, null, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // A null option leaves the reused row's text, check image and click listener as they were.
        final FeedPoll mPoll = mPollList.get(position);
        if (mPoll != null) {
            if (AppUtils.stringNotEmpty(mPoll.getOption())) {
                // An empty option text leaves whatever text the reused row already had.
                viewHolder.pollOptionTV.setText(mPoll.getOption());
            }
            List<User> mUsers = mPoll.getPollUsers();
            if (mUsers != null && mUsers.size() > 0) {
                boolean isOptionPresent = false;
                for (User mUser : mUsers) {
                    // Both the user id and that user's chosen option must match, so the same user
                    // voting for another option leaves the box off; a null id or option on any
                    // voter throws.
                    if (mUser.getUserID().equals(MainActivity.getUserId_2()) && mUser.getPollOption().equals(mPoll.getFeedPollOptionID())) {
                        viewHolder.pollOptionSelectionButton.setImageResource(R.drawable.ic_cb_squre_on);
                        isOptionPresent = true;
                    }
                }
                // The loop does not break, so the image is set once here from the flag; voters
                // [someone else, me on this option] give on.
                if (isOptionPresent) {
                    viewHolder.pollOptionSelectionButton.setImageResource(R.drawable.ic_cb_squre_on);
                } else {
                    viewHolder.pollOptionSelectionButton.setImageResource(R.drawable.ic_cb_squre_off);
                }
            } else {
                // With no voters the box is set off, which clears a checked state left by a reused
                // row.
                viewHolder.pollOptionSelectionButton.setImageResource(R.drawable.ic_cb_squre_off);
            }
            if (AppUtils.stringNotEmpty(mPoll.getPollOptionSelectedCount())) {
                viewHolder.userWhoSelectedCount.setText(mPoll.getPollOptionSelectedCount());
            } else {
                // Cleared explicitly so a reused row does not show another option's count.
                viewHolder.userWhoSelectedCount.setText("");
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at tap time; if none was ever set this throws
                    // NullPointerException.
                    mListener.onSelect(mPoll);
                }
            });
        }
        return view;
    }

    static class ViewHolder {
        ImageView pollOptionSelectionButton;
        TextView pollOptionTV;
        TextView userWhoSelectedCount;

        public ViewHolder(@NonNull View view) {
            pollOptionSelectionButton = (ImageView) view.findViewById(R.id.pollOptionSelectionButton);
            pollOptionTV = (TextView) view.findViewById(R.id.pollOptionTV);
            userWhoSelectedCount = (TextView) view.findViewById(R.id.userWhoSelectedCount);
        }
    }

    /**
     * Replaces any earlier listener; rows bound before this call use it too, because each click
     * reads the field.
     */
    public void setPollOptionListener(OnPollOptionSelectedListener listener) {
        mListener = listener;
    }

    public interface OnPollOptionSelectedListener {
        void onSelect(FeedPoll poll);
    }
}
