/*
 * Binds a list of User objects to rows with an avatar, a coloured name and a type indicator, and
 * puts the poll option each user chose in the status text. Recycling and photo URL rules match the
 * event attendance adapter, but rows here never get a click listener.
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

public class Peltavio_Poll_Option_Selected_Users_Adapter extends BaseAdapter {

	private MainActivity mActivity;
	private List<User> mUsers;
	private final LayoutInflater mInflater;

	public Peltavio_Poll_Option_Selected_Users_Adapter(Activity activity, List<User> users) {
		mActivity = (MainActivity) activity;
		mUsers = users;
		mInflater = LayoutInflater.from(mActivity.getApplicationContext());
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list asks for no rows and getItem and getView are
		// never reached with a position.
		return mUsers == null ? 0: mUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return mUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder viewHolder;
		if (view == null) {
			view = mInflater.inflate(R.layout.peltavio_poll_option_selected_users_row, null, false);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// A null entry skips all binding below.
		User user = mUsers.get(position);
		if (user != null) {
			if (AppUtils.stringNotEmpty(user.getUserProfilePhoto())) {
				// Values containing either marker substring are loaded as full URLs; any other
				// value is appended to the profile photo base path.
				if ((user.getUserProfilePhoto().contains("cloudinary") || user.getUserProfilePhoto().contains("institution"))) {
					Picasso.with(mActivity.getBaseContext()).load(user.getUserProfilePhoto()).placeholder(R.drawable.profile_place_holder).error(R.drawable.profile_place_holder).into(viewHolder.profile_avtar);
				} else {
					Picasso.with(mActivity.getBaseContext()).load("https://cdn.example/profile_photo/" + user.getUserProfilePhoto()).placeholder(R.drawable.profile_place_holder).error(R.drawable.profile_place_holder).into(viewHolder.profile_avtar);
				}

			} else {
				Picasso.with(mActivity.getBaseContext()).load(R.drawable.profile_place_holder).into(viewHolder.profile_avtar);
			}
			// The border width is set on every bind, whichever branch loaded the image.
			viewHolder.profile_avtar.setBorderWidth(2);

			viewHolder.profileNameTV.setText(user.getUserName());
			viewHolder.profileNameTV.setTextColor(user.getUserNameColor());
			viewHolder.profileType.setText(user.getUserIndicator());
			// The row layout's status view holds the chosen poll option text.
			viewHolder.eventAttendingStatus.setText(user.getPollOption());
		}
		return view;
	}

	/**
	 * Holds the looked-up row views in the view's tag so recycled rows can skip findViewById.
	 */
	static class ViewHolder {
		TextView profileNameTV;
		TextView profileType;
		TextView eventAttendingStatus;
		CircularImageView profile_avtar;

		public ViewHolder(@NonNull View view) {
			profileNameTV = (TextView) view.findViewById(R.id.profileNameTV);
			profileType = (TextView) view.findViewById(R.id.profileType);
			eventAttendingStatus = (TextView) view.findViewById(R.id.eventAttendingStatus);
			profile_avtar = (CircularImageView) view.findViewById(R.id.profile_avtar);
		}
	}
}
