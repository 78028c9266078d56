/*
 * Binds a list of User objects to rows showing an avatar, a coloured name, a type indicator and an
 * event attendance status. getView reuses recycled rows through a ViewHolder kept in each view's
 * tag. A row becomes clickable only when the adapter's userId equals the logged-in user id and
 * that row's status is "yes" or "may be". A click asks a ResponseFileInteractor for that user's
 * file on feedId, then either opens the returned URL with an ACTION_VIEW intent or shows a short
 * alert.
 */
package com.peltavio.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.bean.LoginData;
import com.peltavio.bean.User;
import com.peltavio.customview.CircularImageView;
import com.peltavio.customview.ResponseFile.interactor.ResponseFileInteractor;
import com.peltavio.customview.ResponseFile.interactorImplementor.ResponseFileInteractorImplementor;
import com.peltavio.customview.ResponseFile.listener.ResponseFileListener;
import com.peltavio.util.AppInfoInPreference;
import com.peltavio.util.AppUtils;

import java.net.URL;
import java.util.List;

public class Peltavio_Event_Attending_Users_Adapter extends BaseAdapter {
	private MainActivity mActivity;
	private List<User> mUsers;
	private final LayoutInflater mInflater;
	/**
	 * Parsed with Integer.parseInt when a row is clicked, so it must hold a decimal integer
	 * string.
	 */
	private final String feedId;
	/**
	 * Compared with the logged-in user id on every bind, and row clicks are enabled only when the
	 * two are equal.
	 */
	private final String userId;

	public Peltavio_Event_Attending_Users_Adapter(Activity activity, List<User> users, String feedId, String userId) {
		// The cast throws ClassCastException unless the activity is a MainActivity; alertShort in
		// the click callbacks depends on that type.
		this.mActivity = (MainActivity) activity;
		this.mUsers = users;
		mInflater = LayoutInflater.from(activity.getApplicationContext());
		this.feedId = feedId;
		this.userId = userId;
	}

	@Override
	public int getCount() {
		// The list must be non-null, because no null check is made here.
		return mUsers.size();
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
			// Inflates with no parent, so the list supplies layout params when it adds the row.
			view = mInflater.inflate(R.layout.peltavio_event_attending_users_row, null, false);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Declared final so the anonymous click listener below can capture this row's user.
		final User user = mUsers.get(position);
		if (user != null) {
			if (AppUtils.stringNotEmpty(user.getUserProfilePhoto())) {
				// A photo value containing either marker substring is loaded as a full URL; any
				// other value is treated as a file name and appended to the profile photo base
				// path, so "a.jpg" becomes that base followed by "a.jpg".
				if ((user.getUserProfilePhoto().contains("cloudinary") || user.getUserProfilePhoto().contains("institution"))) {
					Picasso.with(mActivity.getBaseContext()).load(user.getUserProfilePhoto()).placeholder(R.drawable.profile_place_holder).error(R.drawable.profile_place_holder).into(viewHolder.profile_avtar);
				} else {
					Picasso.with(mActivity.getBaseContext()).load("https://cdn.example/profile_photo/" + user.getUserProfilePhoto()).placeholder(R.drawable.profile_place_holder).error(R.drawable.profile_place_holder).into(viewHolder.profile_avtar);
				}

			} else {
				// Loading the placeholder through Picasso also replaces any request still pending
				// from this view's previous row.
				Picasso.with(mActivity.getBaseContext()).load(R.drawable.profile_place_holder).into(viewHolder.profile_avtar);
			}
			viewHolder.profile_avtar.setBorderWidth(2);

			viewHolder.profileNameTV.setText(user.getUserName());
			viewHolder.profileNameTV.setTextColor(user.getUserNameColor());
			viewHolder.profileType.setText(user.getUserIndicator());
			// Status text, listener and clickability are reset first, because a recycled view may
			// still carry the click behaviour of an earlier row.
			viewHolder.eventAttendingStatus.setText("");
			view.setOnClickListener(null);
			view.setClickable(false);
			if (AppUtils.stringNotEmpty(user.getEventAttendingStatus())) {
				viewHolder.eventAttendingStatus.setText(user.getEventAttendingStatus());

				if(AppUtils.stringNotEmpty(userId) && AppUtils.stringNotEmpty(getLoggedInUserID()) && AppUtils.stringNotEmpty(user.getEventAttendingStatus())){
					// The status match ignores case, so "Yes" and "MAY BE" enable clicks, while
					// "No" or "maybe" do not.
					if(userId.equals(getLoggedInUserID()) && (user.getEventAttendingStatus().equalsIgnoreCase("yes") || user.getEventAttendingStatus().equalsIgnoreCase("may be"))){
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ResponseFileInteractor fileInteractor = new ResponseFileInteractorImplementor();
								// Both the row user's id and feedId are parsed to int here, when
								// the click happens rather than when the row is bound.
								fileInteractor.fetchFile(Integer.parseInt(user.getUserID()),Integer.parseInt(feedId),new ResponseFileListener() {
									@Override
									public void onFetchFileSucces(URL fileUrl, String fileName) {
										Uri path = Uri.parse(fileUrl.toString());
										Intent webIntent = new Intent(Intent.ACTION_VIEW);
										// FLAG_ACTIVITY_CLEAR_TOP is added to the intent that
										// views the fetched file URL.
										webIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										webIntent.setData(path);
										// If no installed app can open the URL, the exception is
										// only printed and the user sees nothing.
										try {
											mActivity.startActivity(webIntent);
										} catch (ActivityNotFoundException e) {
											e.printStackTrace();
										}
									}

									// The failure and error callbacks both show the same alert and
									// ignore the message they receive.
									@Override
									public void onFetchFileFailure(String message) {
										mActivity.alertShort("No files uploaded by user");
									}

									@Override
									public void onFetchFileError(String message) {
										mActivity.alertShort("No files uploaded by user");
									}
								});
							}
						});
					}
				}
			}
		}
		return view;
	}

	/**
	 * Caches the four child views so that rebinding a recycled row skips findViewById.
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

	/**
	 * Returns "" unless stored login data exists and its message equals "1"; in that case it
	 * returns the stored user id. getView can call it twice per bind, and each call reads
	 * preferences again.
	 */
	private String getLoggedInUserID() {
		String loggedInID = "";
		LoginData loginData = AppInfoInPreference.getFromPrefLoginDetailsObject(mActivity.getBaseContext());
		if (loginData != null && loginData.getMessage().equals("1"))
			loggedInID = loginData.getUserID();
		return loggedInID;
	}
}
