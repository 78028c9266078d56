/*
 * Shows the admin's queue of unapproved feed posts in a RecyclerView and lets the admin approve,
 * reject or edit each one, open its photos, video or diary list. Each row is bound from one list
 * entry: onBindViewHolder fills the common header, showAppropriateLayoutOnFeed picks which section
 * to show from the feed type, and click listeners start the server calls. Approve, reject and edit
 * share one lazily created progress dialog and run as asynchronous Retrofit calls. On success they
 * change the in-memory list, save the whole list to shared preferences and refresh the
 * RecyclerView. When the list becomes empty, the hosting context is told through
 * UnapprovedFeedsListener.
 */
package com.peltavio.adminApproval.FeedApproval.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.activities.VideoFullScreen;
import com.peltavio.adminApproval.FeedApproval.activities.ImageFullScreenView;
import com.peltavio.adminApproval.FeedApproval.activities.ImagesListingScreen;
import com.peltavio.adminApproval.FeedApproval.models.FeedListResponse;
import com.peltavio.adminApproval.FeedApproval.models.RetrofitDefaultResponse;
import com.peltavio.adminApproval.FeedApproval.server.AdminApprovalClient;
import com.peltavio.adminApproval.MessageApproval.models.DefaultResponse;
import com.peltavio.handlers.DialogHandler;
import com.peltavio.handlers.ObjectMoverHelper;
import com.peltavio.util.AppUtils;
import com.peltavio.util.Preview;
import com.peltavio.vServer.PeltavioRestClient;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UnapprovedFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Preview.PreviewListener {

	/**
	 * The caller's list is stored, not copied, so approve, reject and edit change that same list
	 * in place.
	 */
	private List<FeedListResponse.FeedArrayList> feedList;
	private Context context;
	/**
	 * Set by casting the context in the constructor, so the context must implement
	 * UnapprovedFeedsListener or construction throws ClassCastException.
	 */
	private UnapprovedFeedsListener listener;

	/**
	 * Created on the first showProgress call and reused for every later request.
	 */
	private Dialog pdProgress;

	/**
	 * Each poll or file bind replaces these, so they only refer to the adapter of the row bound
	 * last.
	 */
	private PollListAdapter pollListAdapter;
	private FileListAdapter fileListAdapter;

	/**
	 * Overwritten on every bind; click handlers use the local copy taken at bind time instead.
	 */
	private MyViewHolder myViewHolder;

	public UnapprovedFeedAdapter(List<FeedListResponse.FeedArrayList> feedList, Context context) {
		this.feedList = feedList;
		this.context = context;
		// The cast is the only way the listener is set, so a plain Context that lacks the
		// interface fails here rather than later.
		this.listener = (UnapprovedFeedsListener) context;
	}

	public interface UnapprovedFeedsListener {
		/**
		 * Called after an approve or reject leaves the list with no entries.
		 */
		void noFeed();
	}

	@Override
	public void onDataReady(Preview preview) {
		preview.setMessage(preview.getLink());
	}

	/**
	 * Caches every view of the feed_item layout once per holder; not every row type uses all of
	 * them.
	 */
	private class MyViewHolder extends RecyclerView.ViewHolder {

		private TextView txtImageCount, tvApprove, tvReject, tvDiaryCount, tvName, tvData, tvStartDate,
				tvContent, tvStartTime, tvEndDate, tvEndTime, tvTime, tvUserType;
		private ImageView ivProfile;
		private LinearLayout linearLayoutFeedEvent;
		private RelativeLayout linearLayoutQuizPoll;
		private CardView cardViewPreview;
		private ListView listviewQuizOptions, listViewFile;
		private Preview linkPreview;
		private RelativeLayout rlShowAllImages;
		private LinearLayout linearLayoutSingleImage;
		private LinearLayout linearLayoutDoubleImage;
		private LinearLayout linearLayoutFeedTypeFile;
		private ImageView imgFirstImage;
		private ImageView imgSecondImage;
		private ImageView imgThirdImage;
		private TextView tvEditPost;
		private RelativeLayout rlVideoViewLayout;
		private ImageView ivVideoThumb;

		MyViewHolder(View view) {
			super(view);
			txtImageCount = (TextView) view.findViewById(R.id.txtImageCount);
			tvApprove = (TextView) view.findViewById(R.id.tvApprove);
			tvReject = (TextView) view.findViewById(R.id.tvReject);
			tvDiaryCount = (TextView) view.findViewById(R.id.tvDiaryCount);
			tvName = (TextView) view.findViewById(R.id.tvName);
			tvData = (TextView) view.findViewById(R.id.tvPostData);
			tvStartDate = (TextView) view.findViewById(R.id.tvStartDate);
			tvContent = (TextView) view.findViewById(R.id.tvContent);
			tvStartTime = (TextView) view.findViewById(R.id.tvStartTime);
			tvEndDate = (TextView) view.findViewById(R.id.tvEndDate);
			tvEndTime = (TextView) view.findViewById(R.id.tvEndTime);
			tvTime = (TextView) view.findViewById(R.id.tvPostTime);
			tvUserType = (TextView) view.findViewById(R.id.tvUserType);
			ivProfile = (ImageView) view.findViewById(R.id.ivProfilePic);

			linearLayoutFeedEvent = (LinearLayout) view.findViewById(R.id.linearLayoutFeedEvent);
			linearLayoutQuizPoll = (RelativeLayout) view.findViewById(R.id.linearLayoutQuizPoll);
			cardViewPreview = (CardView) view.findViewById(R.id.cardViewPreview);
			listviewQuizOptions = (ListView) view.findViewById(R.id.listviewQuizOptions);
			listViewFile = (ListView) view.findViewById(R.id.listViewFile);
			linkPreview = (Preview) view.findViewById(R.id.linkPreview);
			rlShowAllImages = (RelativeLayout) view.findViewById(R.id.rlShowAllImages);
			linearLayoutSingleImage = (LinearLayout) view.findViewById(R.id.linearLayoutSingleImage);
			linearLayoutDoubleImage = (LinearLayout) view.findViewById(R.id.linearLayoutDoubleImage);
			linearLayoutFeedTypeFile = (LinearLayout) view.findViewById(R.id.linearLayoutFeedTypeFile);
			imgFirstImage = (ImageView) view.findViewById(R.id.imgFirstImage);
			imgSecondImage = (ImageView) view.findViewById(R.id.imgSecondImage);
			imgThirdImage = (ImageView) view.findViewById(R.id.imgThirdImage);
			tvEditPost = (TextView) view.findViewById(R.id.tvEditPost);
			rlVideoViewLayout = (RelativeLayout) view.findViewById(R.id.rlVideoViewLayout);
			ivVideoThumb = (ImageView) view.findViewById(R.id.ivVideoThumb);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Every row uses the same layout, and showAppropriateLayoutOnFeed switches sections on or
		// off per row.
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.feed_item, parent, false);
		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		if (holder instanceof MyViewHolder) {
			// The feed is captured as final for the click listeners created below.
			final FeedListResponse.FeedArrayList feed = feedList.get(position);
			// The shared field is kept up to date with the row bound last.
			myViewHolder = (MyViewHolder) holder;
			// Captured so the edit dialog refreshes the link preview of this row, not of whichever
			// row is bound later.
			final MyViewHolder boundHolder = myViewHolder;
			// Cleared first because the feed message below is only written when it is non-empty,
			// and an event row writes its title here during the layout step.
			myViewHolder.tvData.setText("");


			// Must run before the feed message is set, so a non-empty message replaces the event
			// title that setEventData puts in tvData.
			showAppropriateLayoutOnFeed(myViewHolder, feed);

			// A missing user record or a blank designation shows "Not Available" in bold black.
			if (feed.getUserDetails() != null && AppUtils.stringNotEmpty(feed.getUserDetails().getDesignation())) {
				myViewHolder.tvUserType.setText("(" + feed.getUserDetails().getDesignation() + ")");
			} else {
				myViewHolder.tvUserType.setTextColor(Color.parseColor("#000000"));
				myViewHolder.tvUserType.setTypeface(null, Typeface.BOLD);
				myViewHolder.tvUserType.setText("Not Available");
			}


			// With one diary its name is shown; with three, for example, the text is "Diaries(3)";
			// a null or empty list shows "Not Available".
			if (feed.getFeedDetails().getDiaryList() != null && feed.getFeedDetails().getDiaryList().size() > 0) {
				if (feed.getFeedDetails().getDiaryList().size() == 1) {
					myViewHolder.tvDiaryCount.setText(feed.getFeedDetails().getDiaryList().get(0).getDiaryName());
				} else {
					myViewHolder.tvDiaryCount.setText("Diaries(" + feed.getFeedDetails().getDiaryList().size() + ")");
				}
			} else {
				myViewHolder.tvDiaryCount.setTextColor(Color.parseColor("#000000"));
				myViewHolder.tvDiaryCount.setTypeface(null, Typeface.BOLD);
				myViewHolder.tvDiaryCount.setText("Not Available");
			}

			if (AppUtils.stringNotEmpty(feed.getFeedDetails().getFeedMessage())) {
				myViewHolder.tvData.setText(feed.getFeedDetails().getFeedMessage());
			}


			if (AppUtils.stringNotEmpty(feed.getFeedDetails().getUploadedTime())) {
				myViewHolder.tvTime.setText(feed.getFeedDetails().getUploadedTime());
			}

			if (feed.getUserDetails() != null && AppUtils.stringNotEmpty(feed.getUserDetails().getName())) {
				myViewHolder.tvName.setText(feed.getUserDetails().getName());
			} else {
				myViewHolder.tvName.setTextColor(Color.parseColor("#000000"));
				myViewHolder.tvName.setTypeface(null, Typeface.BOLD);
				myViewHolder.tvName.setText("User (Inactive)");
			}

			// With no photo URL the placeholder drawable is loaded directly, so a reused ImageView
			// does not keep another user's photo.
			if (feed.getUserDetails() != null && AppUtils.stringNotEmpty(feed.getUserDetails().getProfile_photo())) {
				Picasso.with(context)
						.load(feed.getUserDetails().getProfile_photo())
						.placeholder(R.drawable.profile_place_holder)
						.into(myViewHolder.ivProfile);
			} else {
				Picasso.with(context)
						.load(R.drawable.profile_place_holder)
						.into(myViewHolder.ivProfile);
			}

			myViewHolder.rlShowAllImages.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// One photo opens the full-screen viewer with its URL; any other count hands
					// the whole list to ImagesListingScreen through ObjectMoverHelper under the
					// key "imagePathList" before starting it. A null list does nothing.
					if (feed.getFeedDetails().getPhotos() != null) {
						if (feed.getFeedDetails().getPhotos().size() == 1) {
							Intent intent = new Intent(context, ImageFullScreenView.class);
							intent.putExtra("imageUrl", feed.getFeedDetails().getPhotos().get(0).getPhotoUrl());
							context.startActivity(intent);
						} else {
							Intent intent = new Intent(context, ImagesListingScreen.class);
							ObjectMoverHelper.addObjectForKey(feed.getFeedDetails().getPhotos(), "imagePathList");
							context.startActivity(intent);
						}
					}

				}
			});

			myViewHolder.tvApprove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The entry is read again from the list at click time, using the position
					// captured when the row was bound.
					approveCurrentFeed(feedList.get(position));
				}
			});

			myViewHolder.tvReject.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					rejectCurrentFeed(feedList.get(position));
				}
			});

			myViewHolder.tvDiaryCount.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A null diary list makes showDiariesListDialog return without showing
					// anything.
					showDiariesListDialog(feed.getFeedDetails().getDiaryList());
				}
			});


			myViewHolder.tvEditPost.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialogForEditingFeed(feedList.get(position),position,boundHolder);
				}
			});
		}
	}

	/**
	 * Shows a dialog with the current feed message preloaded and the cursor at its end. The
	 * message is sent to editFeed only after it passes validation.
	 */
	private void showDialogForEditingFeed(final FeedListResponse.FeedArrayList feed, final int feedPosition, final MyViewHolder myViewHolder) {
		LinearLayout layout = new LinearLayout(context);
		LayoutInflater.from(context).inflate(R.layout.edit_unapproved_feed_item_custom_dialog, layout);
		final EditText etPostDescription = (EditText) layout.findViewById(R.id.etPostDescription);
		final AlertDialog dialog = new AlertDialog.Builder(context)
				.setPositiveButton(context.getString(R.string.submit), null) //disable from closing dialog immediately

				.setNegativeButton(context.getString(R.string.cancel), null)
				.setView(layout)
				.create();
		if (AppUtils.stringNotEmpty(feed.getFeedDetails().getFeedMessage())) {
			etPostDescription.setText(feed.getFeedDetails().getFeedMessage());
			etPostDescription.setSelection(feed.getFeedDetails().getFeedMessage().length());
		}
		dialog.show();
		// getButton returns the button only after show() has run, so this must come after the call
		// above.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Text that is blank after trimming is refused with a toast and the dialog stays
				// open.
				if (etPostDescription.getText().toString().trim().length() == 0) {
					Toast.makeText(context, R.string.alert_post_txt, Toast.LENGTH_SHORT).show();
				} else {
					// Only a feed whose type is exactly lowercase "link" must hold a URL that
					// passes isValidUrl; other types accept any non-blank text.
					if(feed.getFeedDetails().getFeedType().equals("link")){
						if(!isValidUrl(etPostDescription.getText().toString().trim())){
							Toast.makeText(context, "Please enter a valid url", Toast.LENGTH_SHORT).show();
						}else{
							editFeed(feed,feedPosition,etPostDescription.getText().toString().trim(),dialog,myViewHolder);
						}
					}else{
						editFeed(feed,feedPosition,etPostDescription.getText().toString().trim(),dialog,myViewHolder);
					}
				}
			}
		});
	}

	/**
	 * Sends the edit to the server with the feed id, the current user id, the new text, the old
	 * message and the author's id. The dialog stays open if the edit fails.
	 */
	private void editFeed(final FeedListResponse.FeedArrayList feed, final int feedPosition, final String newContent, final AlertDialog dialog, final MyViewHolder myViewHolder) {

		showProgress();
		Call<DefaultResponse> call = PeltavioRestClient
				.getInstance()
				.getApiService()
				.editUnapprovedFeed(feed.getFeedDetails().getFeedId(), MainActivity.getUserId_2(),
						newContent,feed.getFeedDetails().getFeedMessage(),feed.getUserDetails().getId());
		call.enqueue(new Callback<DefaultResponse>() {
			@Override
			public void onResponse(Call<DefaultResponse> call, Response<DefaultResponse> response) {
				// Success needs a 2xx status, a body and isOk() on it; anything else shows the
				// error toast and leaves the model unchanged.
				if (response.isSuccessful() && response.body() != null && response.body().isOk()) {
					dialog.dismiss();
					if (AppUtils.stringNotEmpty(response.body().getMessage())) {
						Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, "Feed edited successfully", Toast.LENGTH_SHORT).show();
					}
					// The model is changed only after the server accepts the edit, then written
					// back at the same index.
					feed.getFeedDetails().setFeedMessage(newContent);
					feedList.set(feedPosition,feed);
					if(feed.getFeedDetails().getFeedType().equals("link")){
						// The link preview is reloaded directly on the holder captured when the
						// row was bound, because the new text is the URL it shows.
						myViewHolder.linkPreview.setData(newContent);
					}
					notifyItemChanged(feedPosition);
					// Saves the whole list so the stored copy matches what is on screen.
					AppUtils.putUnapprovedFeedListToSharedPreference(feedList, context);
				} else {
					Toast.makeText(context, "There was an error while editing the feed", Toast.LENGTH_SHORT).show();
				}
				// Runs on both branches, so the progress dialog closes whether the edit succeeded
				// or not.
				hideProgress();

			}

			@Override
			public void onFailure(Call<DefaultResponse> call, Throwable t) {
				Toast.makeText(context, "There was an error while editing the feed", Toast.LENGTH_SHORT).show();
				hideProgress();

			}
		});
	}

	/**
	 * Lists the diary names as plain rows; the null click listener means choosing a row only
	 * closes the dialog.
	 */
	private void showDiariesListDialog(List<FeedListResponse.DiaryList> diaryList) {
		if (diaryList == null)
			return;

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.appicon48);
		builder.setTitle("Diaries");
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
		for (int i = 0; i < diaryList.size(); i++)
			arrayAdapter.add(diaryList.get(i).getDiaryName());
		builder.setAdapter(arrayAdapter, null);
		builder.show();
	}

	/**
	 * Rejects the feed with the fixed reason "Other" on behalf of the logged-in user.
	 */
	private void rejectCurrentFeed(final FeedListResponse.FeedArrayList feed) {
		showProgress();
		Call<RetrofitDefaultResponse> call = AdminApprovalClient.getInstance().getApiService().rejectFeed(
				Long.parseLong(MainActivity.mAct.getLoggedInUserId()), feed.getFeedDetails().getFeedId(), "Other");
		call.enqueue(new Callback<RetrofitDefaultResponse>() {
			@Override
			public void onResponse(Call<RetrofitDefaultResponse> call, Response<RetrofitDefaultResponse> response) {
				if (response.isSuccessful() && response.body() != null && response.body().isOk()) {
					Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
					// Removal uses the list's equals lookup on the entry captured at click time,
					// then the remaining list is saved and every row rebinds.
					feedList.remove(feed);
					AppUtils.putUnapprovedFeedListToSharedPreference(feedList, context);
					notifyDataSetChanged();
					// Tells the host the queue is empty so it can change its screen.
					if (feedList.size() == 0) {
						listener.noFeed();
					}
				} else {
					Toast.makeText(context, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
				}
				hideProgress();
			}

			@Override
			public void onFailure(Call<RetrofitDefaultResponse> call, Throwable t) {
				hideProgress();
				Toast.makeText(context, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Approves the feed, sending the author's user id and the feed id.
	 */
	private void approveCurrentFeed(final FeedListResponse.FeedArrayList feed) {
		showProgress();
		Call<RetrofitDefaultResponse> call = AdminApprovalClient
				.getInstance()
				.getApiService()
				.approvedFeed(feed.getUserDetails().getId(), feed.getFeedDetails().getFeedId());
		call.enqueue(new Callback<RetrofitDefaultResponse>() {
			@Override
			public void onResponse(Call<RetrofitDefaultResponse> call, Response<RetrofitDefaultResponse> response) {
				if (response.isSuccessful() && response.body() != null && response.body().isOk()) {
					Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
					// Same steps as a reject: remove, save, rebind all rows and report an empty
					// queue.
					feedList.remove(feed);
					AppUtils.putUnapprovedFeedListToSharedPreference(feedList, context);
					notifyDataSetChanged();
					if(feedList.size() == 0){
						listener.noFeed();
					}
				} else {
					Toast.makeText(context, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
				}
				hideProgress();
			}

			@Override
			public void onFailure(Call<RetrofitDefaultResponse> call, Throwable t) {
				hideProgress();
				Toast.makeText(context, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows rather than throwing.
		return (feedList == null) ? 0 : feedList.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Keeps the default, which gives every row the same view type, matching the single layout
		// inflated in onCreateViewHolder.
		return super.getItemViewType(position);
	}

	/**
	 * Chooses the section to show by comparing the feed type without regard to case; each branch
	 * hides the sections of the other types because holders are reused. A type that matches no
	 * branch changes no visibility.
	 */
	private void showAppropriateLayoutOnFeed(MyViewHolder viewHolder, FeedListResponse.FeedArrayList feed) {

		if (feed.getFeedDetails().getFeedType().equalsIgnoreCase("post") ||
				feed.getFeedDetails().getFeedType().equalsIgnoreCase("announcement")) {
			viewHolder.rlVideoViewLayout.setVisibility(View.GONE);
			viewHolder.linearLayoutFeedEvent.setVisibility(View.GONE);
			viewHolder.linearLayoutQuizPoll.setVisibility(View.GONE);
			viewHolder.cardViewPreview.setVisibility(View.GONE);
			viewHolder.rlShowAllImages.setVisibility(View.GONE);
			viewHolder.linearLayoutFeedTypeFile.setVisibility(View.GONE);
		} else if (feed.getFeedDetails().getFeedType().equalsIgnoreCase("file")) {
			viewHolder.rlVideoViewLayout.setVisibility(View.GONE);
			viewHolder.linearLayoutFeedEvent.setVisibility(View.GONE);
			viewHolder.linearLayoutFeedTypeFile.setVisibility(View.VISIBLE);
			viewHolder.linearLayoutQuizPoll.setVisibility(View.GONE);
			viewHolder.cardViewPreview.setVisibility(View.GONE);
			viewHolder.rlShowAllImages.setVisibility(View.GONE);
			// Restores full opacity and interactivity on the reused list.
			viewHolder.listViewFile.setAlpha(1);
			viewHolder.listViewFile.setEnabled(true);
			viewHolder.listViewFile.setClickable(true);

			// A new FileListAdapter is built on every bind of a file row.
			fileListAdapter = new FileListAdapter(feed.getFeedDetails().getFiles(), context);
			viewHolder.listViewFile.setAdapter(fileListAdapter);

		} else if (feed.getFeedDetails().getFeedType().equalsIgnoreCase("event")) {
			viewHolder.linearLayoutFeedEvent.setVisibility(View.VISIBLE);
			viewHolder.rlVideoViewLayout.setVisibility(View.GONE);
			viewHolder.linearLayoutFeedTypeFile.setVisibility(View.GONE);
			viewHolder.linearLayoutQuizPoll.setVisibility(View.GONE);
			viewHolder.cardViewPreview.setVisibility(View.GONE);
			viewHolder.rlShowAllImages.setVisibility(View.GONE);
			setEventData(viewHolder, feed.getFeedDetails().getEvent());
		} else if (feed.getFeedDetails().getFeedType().equalsIgnoreCase("photo")) {
			viewHolder.rlVideoViewLayout.setVisibility(View.GONE);
			viewHolder.linearLayoutFeedEvent.setVisibility(View.GONE);
			viewHolder.linearLayoutFeedTypeFile.setVisibility(View.GONE);
			viewHolder.linearLayoutQuizPoll.setVisibility(View.GONE);
			viewHolder.cardViewPreview.setVisibility(View.GONE);

			// With zero photos the image area is hidden; otherwise showImages chooses the grid for
			// the count.
			if (feed.getFeedDetails().getPhotos().size() > 0) {
				viewHolder.rlShowAllImages.setVisibility(View.VISIBLE);
				showImages(feed.getFeedDetails().getPhotos(), viewHolder);
			} else {
				viewHolder.rlShowAllImages.setVisibility(View.GONE);
			}
		} else if (feed.getFeedDetails().getFeedType().equalsIgnoreCase("poll")) {
			viewHolder.rlVideoViewLayout.setVisibility(View.GONE);
			viewHolder.linearLayoutFeedEvent.setVisibility(View.GONE);
			viewHolder.linearLayoutFeedTypeFile.setVisibility(View.GONE);
			viewHolder.linearLayoutQuizPoll.setVisibility(View.VISIBLE);
			viewHolder.cardViewPreview.setVisibility(View.GONE);
			viewHolder.rlShowAllImages.setVisibility(View.GONE);
			viewHolder.listviewQuizOptions.setAlpha(1);
			viewHolder.listviewQuizOptions.setEnabled(true);
			viewHolder.listviewQuizOptions.setClickable(true);
			// A new PollListAdapter is built on every bind of a poll row, with the same reset of
			// the option list as the file branch.
			pollListAdapter = new PollListAdapter(feed.getFeedDetails().getPoll(), context);
			viewHolder.listviewQuizOptions.setAdapter(pollListAdapter);
		} else if (feed.getFeedDetails().getFeedType().equalsIgnoreCase("link")) {
			viewHolder.rlVideoViewLayout.setVisibility(View.GONE);
			viewHolder.linearLayoutFeedEvent.setVisibility(View.GONE);
			viewHolder.linearLayoutFeedTypeFile.setVisibility(View.GONE);
			viewHolder.linearLayoutQuizPoll.setVisibility(View.GONE);
			viewHolder.cardViewPreview.setVisibility(View.VISIBLE);
			viewHolder.rlShowAllImages.setVisibility(View.GONE);
			// Registers this adapter so onDataReady runs when the preview has loaded.
			viewHolder.linkPreview.setListener(this);

			// For a link feed the URL is taken from the feed message, not from the link object;
			// that object is only checked for null.
			if (feed.getFeedDetails().getLink() != null && AppUtils.stringNotEmpty(feed.getFeedDetails().getFeedMessage())) {
				viewHolder.linkPreview.setData(feed.getFeedDetails().getFeedMessage());
			}
		} else if (feed.getFeedDetails().getFeedType().equalsIgnoreCase("video")) {
			viewHolder.linearLayoutFeedEvent.setVisibility(View.GONE);
			viewHolder.linearLayoutFeedTypeFile.setVisibility(View.GONE);
			viewHolder.linearLayoutQuizPoll.setVisibility(View.GONE);
			viewHolder.rlShowAllImages.setVisibility(View.GONE);
			viewHolder.linkPreview.setListener(this);
			if (feed.getFeedDetails().getVideo() != null && AppUtils.stringNotEmpty(feed.getFeedDetails().getVideo().getVideo_url())) {
				// Video URLs containing "cloudinary" get a thumbnail and tap-to-play; any other
				// video URL is shown through the link preview card.
				if (feed.getFeedDetails().getVideo().getVideo_url().contains("cloudinary")) {
					viewHolder.rlVideoViewLayout.setVisibility(View.VISIBLE);
					viewHolder.cardViewPreview.setVisibility(View.GONE);
					Picasso.with(context)
							.load(feed.getFeedDetails().getVideo().getVideo_url().replace("mp4", "png"))
							.placeholder(R.drawable.peltavio_placeholder)
							.into(viewHolder.ivVideoThumb);
					viewHolder.rlVideoViewLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent fullScreenVideoIntent = new Intent(context, VideoFullScreen.class);
							fullScreenVideoIntent.putExtra("videoUrl", feed.getFeedDetails().getVideo().getVideo_url());
							context.startActivity(fullScreenVideoIntent);

						}
					});
				} else {
					viewHolder.cardViewPreview.setVisibility(View.VISIBLE);
					viewHolder.rlVideoViewLayout.setVisibility(View.GONE);
					viewHolder.linkPreview.setData(feed.getFeedDetails().getVideo().getVideo_url());
				}

			}

		}
	}

	/**
	 * Writes the event title to both the post text and the content view, and the start and end
	 * dates and times as they come.
	 */
	private void setEventData(MyViewHolder viewHolder, FeedListResponse.EventPosting event) {

		viewHolder.tvData.setText(event.getEvent_title());
		viewHolder.tvContent.setText(event.getEvent_title());
		viewHolder.tvStartDate.setText(event.getEvent_start_date());
		viewHolder.tvStartTime.setText(event.getEvent_start_time());
		viewHolder.tvEndDate.setText(event.getEvent_end_date());
		viewHolder.tvEndTime.setText(event.getEvent_end_time());
	}


	/**
	 * Lays out up to three thumbnails by count; the caller makes sure the list is not empty.
	 */
	private void showImages(List<FeedListResponse.PhotosPosted> imagePath, MyViewHolder viewHolder) {

		switch (imagePath.size()) {
			case 1:
				viewHolder.linearLayoutSingleImage.setVisibility(View.VISIBLE);
				viewHolder.linearLayoutDoubleImage.setVisibility(View.GONE);
				viewHolder.txtImageCount.setVisibility(View.GONE);
				// Only the single-photo case resizes the single-image layout to fill its parent.
				viewHolder.linearLayoutSingleImage.setLayoutParams(new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				Picasso.with(context)
						.load(imagePath.get(0).getPhotoUrl())
						.placeholder(R.drawable.peltavio_placeholder)
						.into(viewHolder.imgFirstImage);
				break;
			case 2:
				viewHolder.linearLayoutSingleImage.setVisibility(View.GONE);
				viewHolder.linearLayoutDoubleImage.setVisibility(View.VISIBLE);
				viewHolder.txtImageCount.setVisibility(View.GONE);
				// With two photos only the double layout is used: the first photo goes to the
				// second image view, the second photo to the third.
				Picasso.with(context)
						.load(imagePath.get(0).getPhotoUrl())
						.placeholder(R.drawable.peltavio_placeholder)
						.into(viewHolder.imgSecondImage);
				Picasso.with(context)
						.load(imagePath.get(1).getPhotoUrl())
						.placeholder(R.drawable.peltavio_placeholder)
						.into(viewHolder.imgThirdImage);
				break;
			case 3:
				viewHolder.linearLayoutSingleImage.setVisibility(View.VISIBLE);
				viewHolder.linearLayoutDoubleImage.setVisibility(View.VISIBLE);
				viewHolder.txtImageCount.setVisibility(View.GONE);
				// With three photos the first is shown large and the third and second fill the
				// double layout, in that order.
				Picasso.with(context)
						.load(imagePath.get(2).getPhotoUrl())
						.placeholder(R.drawable.peltavio_placeholder)
						.into(viewHolder.imgSecondImage);
				Picasso.with(context)
						.load(imagePath.get(1).getPhotoUrl())
						.placeholder(R.drawable.peltavio_placeholder)
						.into(viewHolder.imgThirdImage);
				Picasso.with(context)
						.load(imagePath.get(0).getPhotoUrl())
						.placeholder(R.drawable.peltavio_placeholder)
						.into(viewHolder.imgFirstImage);
				break;
			default:
				viewHolder.linearLayoutSingleImage.setVisibility(View.VISIBLE);
				viewHolder.linearLayoutDoubleImage.setVisibility(View.VISIBLE);
				Picasso.with(context)
						.load(imagePath.get(2).getPhotoUrl())
						.placeholder(R.drawable.peltavio_placeholder)
						.into(viewHolder.imgSecondImage);
				Picasso.with(context)
						.load(imagePath.get(1).getPhotoUrl())
						.placeholder(R.drawable.peltavio_placeholder)
						.into(viewHolder.imgThirdImage);
				Picasso.with(context)
						.load(imagePath.get(0).getPhotoUrl())
						.placeholder(R.drawable.peltavio_placeholder)
						.into(viewHolder.imgFirstImage);
				viewHolder.txtImageCount.setVisibility(View.VISIBLE);
				// With more than three photos the first three are shown and the rest are counted,
				// so five photos show "+2".
				viewHolder.txtImageCount.setText("+" + (imagePath.size() - 3));
				break;
		}
	}

	/**
	 * Creates the dialog on first use and shows the same one for every request.
	 */
	public void showProgress() {
		if (pdProgress == null)
			pdProgress = DialogHandler.getInstance().createProgress(context);

		pdProgress.show();
	}

	public void hideProgress() {
		// Dismisses only when showing, so calling it twice or before showProgress does nothing.
		if (pdProgress != null && pdProgress.isShowing()) {
			pdProgress.dismiss();
		}
	}

	/**
	 * A string is valid only if all three checks pass: java.net.URL accepts it, URLUtil calls it
	 * valid, and it fully matches Patterns.WEB_URL.
	 */
	private boolean isValidUrl(String urlString) {
		boolean isValid = false;
		try{
			// This constructor throws MalformedURLException when there is no known protocol, so
			// "example.com/page" fails here even if the later checks would pass.
			new URL(urlString);
			if(URLUtil.isValidUrl(urlString) && Patterns.WEB_URL.matcher(urlString).matches()){
				isValid = true;
			}
		}
		catch (MalformedURLException e){
			// not a well-formed URL, so it stays invalid
		}
		return isValid;
	}
}
