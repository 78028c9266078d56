/*
 * Backs the list of users who liked a feed entry, one row per user with their profile photo and
 * coloured name. Tapping the row, the name or the photo opens that user's profile in MainActivity.
 * getView reuses rows through a ViewHolder stored in the view tag. A photo value without a host
 * marker is treated as a file name and gets the profile-photo base URL put in front before Picasso
 * loads it.
 */
package com.peltavio.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.bean.User;
import com.peltavio.customview.CircularImageView;
import com.peltavio.util.AppUtils;

import java.util.List;

public class FeedLikeAdapter extends BaseAdapter {
    private List<User> mUsers;
    private final LayoutInflater mInflater;
    private MainActivity mActivity;
    private final String loggedInUserID;


    /**
     * The activity must be a MainActivity or the cast throws ClassCastException; the user list is
     * kept by reference.
     */
    public FeedLikeAdapter(Activity activity, List<User> users) {
        mActivity = (MainActivity) activity;
        mUsers = users;
        this.mInflater = LayoutInflater.from(mActivity.getApplicationContext());
        // The logged-in id is read once, at construction.
        loggedInUserID = MainActivity.getUserId_2();
    }

    @Override
    public int getCount() {
        return mUsers.size() < 0 ? 1 : mUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return mUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view = convertView;
        // A null entry still returns a row, but a reused row then keeps its old photo and name,
        // and only the row click is reset.
        final User mUser = mUsers.get(position);
        if (view == null) {
            // Inflated with a null parent, so the root layout params from the row XML are not
            // applied.
            view = mInflater.inflate(R.layout.peltavio_like_screen_row, null, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (mUser != null) {
            if (AppUtils.stringNotEmpty(mUser.getUserProfilePhoto())) {
                // Only a value containing neither marker gets the prefix; anything else is loaded
                // as a full URL.
                if (!mUser.getUserProfilePhoto().contains("cloudinary")
                        && !mUser.getUserProfilePhoto().contains("institution")) {

                    Picasso.with(mActivity).load("https://institution.example/profile_photo/" + mUser.getUserProfilePhoto()).placeholder(R.drawable.profile_place_holder)
                            .error(R.drawable.profile_place_holder)
                            .into(viewHolder.profilePicIV);
                } else {
                    Picasso.with(mActivity).load(mUser.getUserProfilePhoto()).placeholder(R.drawable.profile_place_holder)
                            .error(R.drawable.profile_place_holder)
                            .into(viewHolder.profilePicIV);
                }
            } else {
                // An empty photo value still goes through Picasso, so any pending request for the
                // reused ImageView is replaced by the placeholder.
                Picasso.with(mActivity).load(R.drawable.profile_place_holder).into(viewHolder.profilePicIV);
            }
            viewHolder.profilePicIV.setBorderWidth(2);
            viewHolder.profileNameTV.setText(mUser.getName());
            viewHolder.profileNameTV.setTextColor(mUser.getUserNameColor());
            // Listeners are created again on every bind so a reused row always carries its current
            // position.
            viewHolder.profileNameTV.setOnClickListener(new OnProfileClickListener(position));
            viewHolder.profilePicIV.setOnClickListener(new OnProfileClickListener(position));
        }
        view.setOnClickListener(new OnProfileClickListener(position));
        return view;
    }

    class OnProfileClickListener implements View.OnClickListener {

        /**
         * The position is captured at bind time; onClick reads the user from the live list at that
         * index when tapped.
         */
        final int mPosition;

        public OnProfileClickListener(int position) {
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {
            String userID = mUsers.get(mPosition).getUserID();
            // Tapping a user with an empty id does nothing.
            if (AppUtils.stringNotEmpty(userID)) {
                mActivity.showUserProfile(userID);
            }
        }
    }


    static class ViewHolder {
        TextView profileNameTV;
        CircularImageView profilePicIV;

        public ViewHolder(@NonNull View view) {
            profileNameTV = (TextView) view.findViewById(R.id.profileNameTV);
            profilePicIV = (CircularImageView) view.findViewById(R.id.profile_avatar);
        }
    }
}
