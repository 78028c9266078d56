/*
 * Binds a list of Message objects to rows of a favourites list. Each row shows either a top-level
 * message (parent ID "0", with a subject line) or a reply, with an avatar, a favourite star, an
 * optional delete icon and an attachment icon. getView fills a cached ViewHolder and attaches
 * click listeners that keep the row position. The trash and favourite listeners call the server on
 * a new thread, then change messageList and call notifyDataSetChanged on the UI thread through
 * MainActivity.runOnUiThread.
 */
package com.peltavio.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.activities.OpenAttachment;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.Message;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

public class MessageFavouriteDetailsAdapter extends BaseAdapter {

	/**
	 * Shared with the caller's list, not copied. The trash listener removes items from it and the
	 * favourite listener sets flags on its messages.
	 */
	private ArrayList<Message> messageList;
	/**
	 * The constructor casts the given Activity to this type, so passing any other Activity throws
	 * ClassCastException.
	 */
	private MainActivity mActivity;
	private final LayoutInflater mInflater;
	/**
	 * Read once at construction. It is compared with each row's author ID to decide whether the
	 * delete icon shows, and it is sent with every server request. If it is empty, the click
	 * handlers send nothing.
	 */
	private String userID = "";
	/**
	 * Written by each favourite click (101 for a message ID, 102 for a reply ID) and read once
	 * when that click's request is set up.
	 */
	private int make_fav_type = 0;

	public MessageFavouriteDetailsAdapter(Activity _activity, ArrayList<Message> messageDetails) {
		mActivity = (MainActivity) _activity;
		this.messageList = messageDetails;
		mInflater = LayoutInflater.from(mActivity.getApplicationContext());

		userID = MainActivity.getUserId_2();
	}

	@Override
	public int getCount() {
		// A list size is never negative, so this always returns messageList.size(). An empty list
		// gives 0 rows.
		return messageList.size() < 0 ? 1 : messageList.size();
	}

	@Override
	public Object getItem(int position) {
		return messageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// Inflates and caches the row's views only for a new row. Recycled rows reuse the
		// ViewHolder stored in the tag, so every field below must be set on both branches to clear
		// values left from an earlier position.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.peltavio_favorite_message_details_row, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final Message message = messageList.get(position);
		// A parent ID of "0" marks a top-level message, shown with its subject and the parent-side
		// fields. Any other value is shown as a reply from the reply-side fields, and the subject
		// is hidden.
		if ("0".equals(message.getMessageParentID())) {
			viewHolder.subjectTV.setVisibility(View.VISIBLE);
			viewHolder.profileNameTV.setText(message.getMessageParentUserName());
			viewHolder.profileNameTV.setTextColor(message.getProfileNameColorCode());
			viewHolder.profileIndicator.setText(message.getProfileIndicator());
			SpannableString str = new SpannableString("Sub : " + message.getMessageSubject());
			// "Sub : " is six characters, so the bold span from 0 to 5 covers "Sub :". The normal
			// span starts at offset 5, just before the subject text.
			str.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, 0);
			str.setSpan(new StyleSpan(Typeface.NORMAL), 5, message.getMessageSubject().length() + 5, 0);
			viewHolder.subjectTV.setText(str);
			viewHolder.messageBodyTV.setText(message.getMessageBody());
			if (AppUtils.stringNotEmpty(message.getMessageParentUserProfilePicture())) {
				Picasso.with(mActivity.getBaseContext()).load(message.getMessageParentUserProfilePicture())
						.placeholder(R.drawable.user480).error(R.drawable.user480).into(viewHolder.iAvtar);
			} else {
				Picasso.with(mActivity.getBaseContext()).load(R.drawable.user480).into(viewHolder.iAvtar);
			}
			
			// The star uses star_hover only when the flag is exactly "yes". Any other value shows
			// the plain star.
			if(message.getParentFavourite().equals("yes")){
				System.out.println("value in adapter "+message.getParentFavourite());
				viewHolder.makeFavIV.setImageResource(R.drawable.star_hover);
			}else{
				viewHolder.makeFavIV.setImageResource(R.drawable.star);
			}

			// Listeners are set again on every bind because a recycled view still holds the
			// listener of the position it showed before.
			viewHolder.makeFavIV.setOnClickListener(new OnMakeMessageFavorite(position));
			// Only the author of the shown message gets a visible delete icon. For other users the
			// icon is hidden, and its old listener cannot be reached.
			if (userID.equals(message.getMessageParentUserID())) {
				viewHolder.deleteIV.setVisibility(View.VISIBLE);
				viewHolder.deleteIV.setOnClickListener(new OnMoveToTrashListener(position));
			} else {
				viewHolder.deleteIV.setVisibility(View.GONE);
			}
		} else {
			viewHolder.subjectTV.setVisibility(View.GONE);
			viewHolder.profileNameTV.setText(message.getReplyMessageUserName());
			viewHolder.profileNameTV.setTextColor(message.getProfileNameColorCode());
			viewHolder.profileIndicator.setText(message.getProfileIndicator());
			viewHolder.messageBodyTV.setText(message.getReplyMessgaeBody());
			if (AppUtils.stringNotEmpty(message.getReplyMessageUserProfilePicture())) {
				Picasso.with(mActivity.getBaseContext()).load(message.getReplyMessageUserProfilePicture())
						.placeholder(R.drawable.user480).error(R.drawable.user480).into(viewHolder.iAvtar);
			} else {
				Picasso.with(mActivity.getBaseContext()).load(R.drawable.user480).into(viewHolder.iAvtar);
			}
			
			if(message.getMessageReplyFavourite().equals("yes")){
				System.out.println("value in adapter "+message.getMessageReplyFavourite());
				viewHolder.makeFavIV.setImageResource(R.drawable.star_hover);
			}else{
				viewHolder.makeFavIV.setImageResource(R.drawable.star);
			}
			viewHolder.makeFavIV.setOnClickListener(new OnMakeMessageFavorite(position));
			if (userID.equals(message.getReplyMessageUserID())) {
				viewHolder.deleteIV.setVisibility(View.VISIBLE);
				viewHolder.deleteIV.setOnClickListener(new OnMoveToTrashListener(position));
			} else {
				viewHolder.deleteIV.setVisibility(View.GONE);
			}

		}

		// The attachment icon is chosen from the file path by AppUtils.getSmallDrawableId. A tap
		// opens OpenAttachment with the URI string under the extra "attachImage".
		if (hasAttachment(message.getFileUri())) {
			viewHolder.ivAttachment.setImageDrawable(ContextCompat.getDrawable(mActivity,
					AppUtils.getSmallDrawableId(message.getFileUri().getPath())));
			viewHolder.ivAttachment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent imageIntent = new Intent(mActivity, OpenAttachment.class);
					imageIntent.putExtra("attachImage", message.getFileUri().toString());
					imageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mActivity.startActivity(imageIntent);
				}
			});
		} else {
			// Clears both the icon and the listener so a recycled row does not keep the attachment
			// of its previous message.
			viewHolder.ivAttachment.setImageDrawable(null);
			viewHolder.ivAttachment.setOnClickListener(null);
		}

		return convertView;

	}

	static class ViewHolder {
		ImageView iAvtar;
		TextView profileNameTV;
		TextView subjectTV;
		TextView dateTV;
		TextView messageBodyTV;
		TextView profileIndicator;
		ImageView ivAttachment;
		ImageView makeFavIV;
		ImageView deleteIV;

		public ViewHolder(@NonNull View view) {
			iAvtar = (ImageView) view.findViewById(R.id.profilePicIV);
			profileNameTV = (TextView) view.findViewById(R.id.profileNameTV);
			subjectTV = (TextView) view.findViewById(R.id.subjectTV);
			dateTV = (TextView) view.findViewById(R.id.dateTV);
			messageBodyTV = (TextView) view.findViewById(R.id.messageBodyTV);
			profileIndicator = (TextView) view.findViewById(R.id.profileIndicator);
			ivAttachment = (ImageView) view.findViewById(R.id.ivAttachment);
			makeFavIV = (ImageView) view.findViewById(R.id.makeFavIV);
			deleteIV = (ImageView) view.findViewById(R.id.deleteIV);
		}
	}

	class OnProfileClickListener implements View.OnClickListener {

		int mPosition;

		public OnProfileClickListener(int position) {
			mPosition = position;
		}

		@Override
		public void onClick(View v) {
		}
	}

	/** A URI counts as an attachment unless its last path segment is the literal "null". */
	private boolean hasAttachment(Uri fileUri) {
		boolean result = false;
		if (fileUri != null) {
			String path = fileUri.getPath();
			// Takes the text after the last '/', for example "/files/null" gives "null", so the
			// method returns false, while "/files/a.pdf" gives "a.pdf", so it returns true.
			String name = path.substring(path.lastIndexOf('/') + 1, path.length());

			String nil = "null";
			if (!nil.equals(name)) {
				result = true;
			}
		}
		return result;
	}

	class OnMoveToTrashListener implements View.OnClickListener {
		final int mPosition;

		public OnMoveToTrashListener(int position) {
			this.mPosition = position;
		}

		@Override
		public void onClick(View v) {

			Message message = messageList.get(mPosition);
			// The message ID is tried first. The reply ID is used only when the message ID is
			// empty, and if both are empty nothing is sent.
			if (AppUtils.stringNotEmpty(message.getMessageID())) {
				moveToTrash(message.getMessageID());
			} else if (AppUtils.stringNotEmpty(message.getReplyMessageID())) {
				moveToTrash(message.getReplyMessageID());
			}

		}

		private void moveToTrash(final String messageID) {
			// With no network the click does nothing and shows no message. The request runs on a
			// new thread, so the UI thread is not blocked.
			if (AppUtils.isNetworkAvailable(mActivity.getApplicationContext())) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						if (AppUtils.stringNotEmpty(userID)) {

							try {
								String serverResponse = ApiCallLegacy.moveMessageToTrash(userID, messageID);
								// The responses "404" and "500" end the attempt with no alert. Any
								// other response is parsed for a success status, and only "1"
								// changes the list.
								if (!"404".equals(serverResponse) && !"500".equals(serverResponse)) {
									String status = JSONParser.parseSuccessStatus(serverResponse);
									if ("1".equals(status)) {
										mActivity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												// The removal runs on the UI thread. The bounds
												// check skips the removal if the list has shrunk
												// below the position stored at bind time, while
												// notifyDataSetChanged still runs.
												if (mPosition < messageList.size()) {
													messageList.remove(mPosition);
													mActivity.alertShort("Moved to trash");
												}
												notifyDataSetChanged();
											}
										});
									} else {
										mActivity.alertShort("Failed To move to tarsh");
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								mActivity.alertShort("Failed To move to tarsh");
							}

						}
					}
				}).start();
			}

		}
	}

	class OnMakeMessageFavorite implements View.OnClickListener {
		final int mPosition;

		public OnMakeMessageFavorite(int position) {
			this.mPosition = position;
		}

		@Override
		public void onClick(View v) {
			Message message = messageList.get(mPosition);
			// Chooses type 101 when the message ID is set and 102 when only the reply ID is set.
			// The type later decides which favourite flag gets updated.
			if (AppUtils.stringNotEmpty(message.getMessageID())) {
				make_fav_type = 101;
				makeFavorite(message.getMessageID());
			} else if (AppUtils.stringNotEmpty(message.getReplyMessageID())) {
				make_fav_type = 102;
				makeFavorite(message.getReplyMessageID());
			}

		}

		private void makeFavorite(final String messageID) {
			if (AppUtils.isNetworkAvailable(mActivity.getApplicationContext())) {
				// Each request uses the value read here, so a later click that rewrites
				// make_fav_type does not change this request.
				final int favType = make_fav_type;
				new Thread(new Runnable() {

					@Override
					public void run() {
						if (AppUtils.stringNotEmpty(userID)) {

							try {
								// Both IDs are parsed as integers. A non-numeric or empty ID
								// throws NumberFormatException, which the catch below reports as
								// "Failed to make Fav".
								String serverResponse = ApiCallLegacy.changeMessageStatus(Integer.parseInt(userID),
										Integer.parseInt(messageID));
								if ("404".equals(serverResponse)) {
									mActivity.alertShort("Server Error 404");
								} else if ("500".equals(serverResponse)) {
									mActivity.alertShort("Server Error 500");
								} else {

									// The parsed status gives the favourite state after the call.
									// "yes" and "no" are stored on the message so the next getView
									// shows the matching star, and any other value only shows an
									// alert.
									String status = JSONParser.parseMakeMessageFav(serverResponse);
									if ("yes".equals(status)) {
										// The type is copied from make_fav_type when the request
										// starts, and chooses which flag to update.
										switch (favType) {
											case 101:
												System.out.println(
														"Parent ID" + messageList.get(mPosition).getMessageParentID());
												messageList.get(mPosition).setParentFavourite("yes");
												break;
											case 102:
												messageList.get(mPosition).setMessageReplyFavourite("yes");
												break;
											default:
												break;
										}
										// The message is changed on this background thread, and
										// the redraw is then posted to the UI thread.
										refreshAdapter();
									} else if ("no".equals(status)) {

										switch (favType) {
											case 101:
												System.out.println(
														"Parent ID" + messageList.get(mPosition).getMessageParentID());
												messageList.get(mPosition).setParentFavourite("no");
												break;
											case 102:
												messageList.get(mPosition).setMessageReplyFavourite("no");
												break;
											default:
												break;
										}
										refreshAdapter();
									} else {
										mActivity.alertShort("can't make favorite");
									}

								}
							} catch (Exception e) {
								e.printStackTrace();
								mActivity.alertShort("Failed to make Fav");
							}

						}
					}
				}).start();
			}

		}
	}

	/**
	 * Posts notifyDataSetChanged to the UI thread so the background request threads can trigger a
	 * redraw.
	 */
	private void refreshAdapter() {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				notifyDataSetChanged();
			}
		});
	}
}
