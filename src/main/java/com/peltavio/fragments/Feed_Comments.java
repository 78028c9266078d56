/*
 * Shows the comments on one feed item and lets the user post, like and delete them. onCreateView
 * reads the Feed from the arguments, initViews finds the views and applies the permission checks,
 * and onActivityCreated restores the feed id and like count, calls populateViews and starts the
 * comment load. Network callbacks post their list and view changes to the main looper, where
 * populateListAdapter creates or refreshes the one adapter around mFeedComments. Posting or
 * deleting also edits the Feed's comment list and count text and passes the Feed back to the
 * activity through changeFeed.
 */
package com.peltavio.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.adapter.FeedCommentsAdapter;
import com.peltavio.api.ApiHandler;
import com.peltavio.bean.Feed;
import com.peltavio.bean.FeedComment;
import com.peltavio.bean.ProfileDetails;
import com.peltavio.myinterface.CommonStatusListener;
import com.peltavio.myinterface.CustomDilaogListener;
import com.peltavio.myinterface.FeedCommentListener;
import com.peltavio.myinterface.OnFragmentBackClickListener;
import com.peltavio.myinterface.StatusListener;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Feed_Comments extends AppBaseFragment
{

	/**
	 * Both start as "" and are set from the Feed in onCreateView. They are written to the bundle
	 * in onSaveInstanceState and read back in onActivityCreated when a saved state exists.
	 */
	@Nullable
	private String				mLikeCount					= "", mFeedID = "";
	private View				mRootView;
	private ImageButton			mPostCommentBtn;
	private EditText			mCommentET;
	private ListView			mCommentLV;
	private FeedCommentsAdapter	mCommentAdapter;
	private TextView			mNoCommentsTag;
	/**
	 * Backing list handed to the adapter when it is built. It stays null until the first load or
	 * post; after that a load refills this same list in place so the adapter keeps showing it.
	 */
	private ArrayList<FeedComment>	mFeedComments;
	@Nullable
	private ProfileDetails			mProfileDetails				= null;
	private TextView				mShowLikeDetailsTV;
	private Dialog					pdProgress;
	private ProgressBar				mProgressBar;
	/**
	 * Keys for the feed id and like count in the saved-state bundle.
	 */
	private final String			FEED_ID						= "feed_id", FEED_LIKE_COUNT = "feed_like_count";
	/**
	 * Feed passed in the arguments; its comment list and count text are changed in place after a
	 * post or delete.
	 */
	@Nullable
	private Feed					mPeltavioFeed					= null;
	LinearLayout commentRow;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Keeps the fragment instance and its fields, including mFeedComments and mCommentAdapter,
		// when the activity is recreated. Only the view is rebuilt, which is why
		// populateListAdapter reattaches the existing adapter.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The arguments must hold a Feed under "serialize_object"; if it is null, mFeedID stays ""
		// and no comments are requested.
		mPeltavioFeed = (Feed) getArguments().getSerializable("serialize_object");
		mRootView = inflater.inflate(R.layout.peltavio_comment_screen, null, false);
		if (mPeltavioFeed != null)
		{
			mLikeCount = mPeltavioFeed.getLikeCount();
			mFeedID = mPeltavioFeed.getFeedID();
		}
		mProfileDetails = mMainActivity.getProfileDetails();
		initViews();
		return mRootView;
	}

	@Override
	protected void initViews()
	{
		if (mRootView != null)
		{
			mProgressBar = (ProgressBar) mRootView.findViewById(R.id.progressbar);
			mCommentLV = (ListView) mRootView.findViewById(R.id.commentsList);
			mCommentET = (EditText) mRootView.findViewById(R.id.commentET);
			mPostCommentBtn = (ImageButton) mRootView.findViewById(R.id.commentPostButton);
			// The button starts disabled; the TextWatcher added in populateViews enables it once
			// the field has text.
			mPostCommentBtn.setEnabled(false);
			mPostCommentBtn.setOnClickListener(new OnCommentPostListener());
			mNoCommentsTag = (TextView) mRootView.findViewById(R.id.noCommentsTag);
			// Without view permission the list is hidden and the tag shows a message.
			// populateListAdapter checks the same permission before hiding the tag, so the message
			// stays after comments load.
			if(!MainActivity.mAct.canViewComments())
			{
				mCommentLV.setVisibility(View.GONE);
				mNoCommentsTag.setVisibility(View.VISIBLE);
				mNoCommentsTag.setText("You dont have permission to view Comments");
				mNoCommentsTag.setGravity(Gravity.CENTER);
			}
			mShowLikeDetailsTV = (TextView) mRootView.findViewById(R.id.showLikeDetailsTV);
			commentRow = (LinearLayout) mRootView.findViewById(R.id.bottomRow);
			// Without add/edit permission the whole input row is hidden, so nothing can be posted.
			if(!MainActivity.mAct.canAddEditComments()){
				commentRow.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onSaveInstanceState(@NonNull Bundle outState)
	{
		outState.putString(FEED_ID, mFeedID);
		outState.putString(FEED_LIKE_COUNT, mLikeCount);
		AppUtils.debug("Save Instance FEED_ID :-" + mFeedID);
		AppUtils.debug("Save Instance FEED_LIKE_COUNT :-" + mLikeCount);
		super.onSaveInstanceState(outState);
	}

	// Shows or hides the progress bar on the main thread after a short delay
	private void progressBarStatus(final boolean isTrue)
	{
		Runnable r = new Runnable()
		{
			@Override
			public void run()
			{
				if (isTrue)
				{
					mProgressBar.setVisibility(View.VISIBLE);
				} else
				{
					mProgressBar.setVisibility(View.GONE);
				}
			}
		};
		// Each show or hide waits 500 ms on the main looper. Runnables with equal delays run in
		// the order posted, so a show followed by a hide ends hidden.
		new Handler(mMainActivity.getMainLooper()).postDelayed(r, 500);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// A saved state replaces the values taken from the arguments in onCreateView.
		if (savedInstanceState != null)
		{
			mFeedID = savedInstanceState.getString(FEED_ID);
			
			mLikeCount = savedInstanceState.getString(FEED_LIKE_COUNT);
		}
		populateViews();
		if (AppUtils.stringNotEmpty(mFeedID))
		{
			loadCommentsFromApi(mFeedID);
		}
	}

	@Override
	protected void populateViews()
	{
		super.populateViews();
		// Runs after the current main-thread work; the handler is made on the thread calling
		// populateViews.
		new Handler().post(new Runnable()
		{
			@Override
			@SuppressLint("NewApi")
			public void run()
			{
				mMainActivity.fullScreenMode(false);
				mMainActivity.setNavigationDrawerMode(true);
				mMainActivity.getSupportActionBar().setShowHideAnimationEnabled(false);
				mMainActivity.getSupportActionBar().show();
			}
		});
		mCommentET.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(@NonNull Editable s)
			{
				// Any non-empty text, including only spaces, enables the button and switches it to
				// the green icon.
				if (s.toString().length() > 0)
				{
					mPostCommentBtn.setEnabled(true);
					mPostCommentBtn.setImageResource(R.drawable.send_arrow_green);
				} else
				{
					mPostCommentBtn.setEnabled(false);
					mPostCommentBtn.setImageResource(R.drawable.send_arrow_grey);
				}
			}
		});
		// Back press hides the keyboard and asks the activity to remove this fragment.
		mMainActivity.setFragmentBackClickListener(new OnFragmentBackClickListener()
		{

			@Override
			public void onBackPressed(String fragmentName)
			{
				hideKeyBoard(mRootView);
				mMainActivity.removeFragment();
			}
		});
		// With a like count the text shows it and a tap opens the likers list; otherwise a fixed
		// label is shown and taps are off.
		if (AppUtils.stringNotEmpty(mLikeCount))
		{
			mShowLikeDetailsTV.setText(mLikeCount);
			mShowLikeDetailsTV.setOnClickListener(new OnShowLikeDetailsClickListener());
			mShowLikeDetailsTV.setClickable(true);
		} else
		{
			mShowLikeDetailsTV.setText("Peltavio");
			mShowLikeDetailsTV.setClickable(false);
		}
	}

	/**
	 * Hides the keyboard, then asks the activity to show who liked this feed, only when a feed id
	 * is set.
	 */
	class OnShowLikeDetailsClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			if (mCommentET != null)
			{
				AppUtils.hideKeyBoard(mMainActivity, mCommentET);
				if (AppUtils.stringNotEmpty(mFeedID))
				{
					mMainActivity.onShowUserWhoLikedCurrentFeed(mFeedID);
				}
			}
		}
	}

	@Override
	protected void populateListAdapter()
	{
		super.populateListAdapter();
		// The adapter is built once around the list held at that moment. Later calls only refresh
		// it and attach it to a recreated list view.
		if (mCommentAdapter == null)
		{
			mCommentAdapter = new FeedCommentsAdapter(mMainActivity, mFeedComments);
			mCommentLV.setAdapter(mCommentAdapter);
			mCommentAdapter.setAdapterListener(new FeedCommentsAdapter.CommentAdapterListener()
			{
				@Override
				public void onProfileView(FeedComment feedComment)
				{

				}

				@Override
				public void onCommentLike(@NonNull FeedComment feedComment)
				{
					// Optimistic toggle: a liked comment with 5 likes becomes unliked with 4 and
					// the list redraws at once. likeComment then sends the request, and its
					// failure path applies the same toggle again to undo it.
					if (feedComment.isLiked())
					{
						feedComment.setLiked(false);
						feedComment.setCommentLikeCount(feedComment.getCommentLikeCount() - 1);
					} else
					{
						feedComment.setLiked(true);
						feedComment.setCommentLikeCount(feedComment.getCommentLikeCount() + 1);
					}
					mCommentAdapter.notifyDataSetChanged();
					likeComment(feedComment);
				}

				@Override
				public void onCommentDelete(@NonNull final FeedComment feedComment)
				{
					// Deletion starts only after the user taps "Yes"; "No" leaves the comment as
					// it is.
					mMainActivity.alertDialog("Confirm Delete!", "Are you sure you want to delete the comment?", "Yes", "No", new CustomDilaogListener()
					{

						@Override
						public void onClickOk()
						{
							progressBarStatus(true);
							deleteComment(feedComment);
						}

						@Override
						public void onClickCancel()
						{

						}
					});
				}

			});
		} else
		{
			// After the view is rebuilt, the retained adapter is not yet set on the new list view,
			// so it is set here before the refresh.
			if (mCommentLV.getAdapter() != mCommentAdapter)
			{
				mCommentLV.setAdapter(mCommentAdapter);
			}
			mCommentAdapter.notifyDataSetChanged();
		}
		// The tag is hidden only when comments exist and the user may view them; with zero
		// comments it keeps the layout's state.
		if (mFeedComments != null && mFeedComments.size() > 0)
		{
			if(MainActivity.mAct.canViewComments())
			{
				mNoCommentsTag.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The parameter shadows the field of the same name. Success merges the returned list on the
	 * main looper; failure only hides the progress bar.
	 */
	private void loadCommentsFromApi(String mFeedID)
	{
		ApiHandler mApiHandler = ApiHandler.getInstance(mMainActivity);
		if (mApiHandler != null)
		{
			mApiHandler.onCommentsLoadFromApi(mFeedID, new FeedCommentListener()
			{
				@Override
				public void onCommentsLoad(@NonNull final ArrayList<FeedComment> mCommentData)
				{
					Runnable r = new Runnable()
					{

						@Override
						public void run()
						{
							// Keep comments already held locally, appended after the loaded ones
							if (mFeedComments != null)
							{
								// Held comments missing from mCommentData end up after the loaded
								// ones, and the held list is refilled so the adapter keeps it.
								for (FeedComment held : mFeedComments)
								{
									if (!containsComment(mCommentData, held))
									{
										mCommentData.add(held);
									}
								}
								// Clearing and refilling instead of reassigning keeps the adapter
								// bound to the same list object.
								mFeedComments.clear();
								mFeedComments.addAll(mCommentData);
							} else
							{
								// On the first load the returned list itself becomes the backing
								// list.
								mFeedComments = mCommentData;
							}
							populateListAdapter();
							progressBarStatus(false);
						}
					};
					new Handler(mMainActivity.getMainLooper()).post(r);
				}

				@Override
				public void onFailure(String status)
				{
					progressBarStatus(false);
				}
			});
		}
	}

	/**
	 * Matches by identity or by equal non-null comment id, so a comment with a null id matches
	 * only itself. Example: a held comment with id "42" and a loaded list holding "42" gives true,
	 * so the comment is not added twice.
	 */
	private boolean containsComment(ArrayList<FeedComment> list, FeedComment c)
	{
		for (FeedComment item : list)
		{
			if (item == c || (item.getCommentID() != null && item.getCommentID().equals(c.getCommentID())))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Hides the keyboard, shows the progress bar and sends the text, then clears the field. The
	 * text is read before clearing, so the failure path can put it back.
	 */
	class OnCommentPostListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			hideKeyBoard(mRootView);
			progressBarStatus(true);
			uploadComment(mCommentET.getText().toString());
			mCommentET.setText("");
		}
	}

	private void uploadComment(final String comment)
	{
		Map<String, String> mPostItems = new HashMap<String, String>();
		// Request fields are the user's profile id, the feed id and the comment text.
		mPostItems.put("user_id", mProfileDetails.getProfileID());
		mPostItems.put("feed_id", mFeedID);
		mPostItems.put("feed_comment", comment);
		ApiHandler mApiHandler = ApiHandler.getInstance(mMainActivity);
		mApiHandler.onPostComment(mPostItems, new StatusListener()
		{
			@Override
			public void onSuccess(@NonNull Map<String, String> mData)
			{
				// Builds the local comment from the posted text and the profile, with zero likes
				// and "0 sec" as its time.
				final FeedComment mComment = new FeedComment();
				mComment.setFeedID(mFeedID);
				mComment.setCommentLikeCount(0);
				mComment.setComment(comment);
				mComment.setFormattedCommentTime("0 sec");
				// Id returned by the server under "comment_id"; later like and delete requests
				// send this id.
				mComment.setCommentID(mData.get("comment_id"));
				if (mProfileDetails != null)
				{
					mComment.setCommentedUserID(mProfileDetails.getProfileID());
					mComment.setCommentedUserProfileName(mProfileDetails.getProfileName());
					mComment.setCommentedUserProfilePic(mProfileDetails.getUserProfilePhoto());
					mComment.setCommentUserTypeID(mProfileDetails.getProfileType());
				}
				// This runs in the request callback, so the list change and adapter refresh are
				// posted to the main thread.
				assert mPeltavioFeed != null;
				// The count is read as the number before the first space: "3 comments" gives 3 + 1
				// = 4, which showCountInFromat formats with "comment". An empty count becomes "1
				// comment".
				if (AppUtils.stringNotEmpty(mPeltavioFeed.getCommentCount()))
				{
					mPeltavioFeed.setCommentCount(AppUtils.showCountInFromat(
							String.valueOf(Integer.parseInt(mPeltavioFeed.getCommentCount().split(" ")[0]) + 1), "comment"));
				} else
				{
					mPeltavioFeed.setCommentCount("1 comment");
				}
				new Handler(Looper.getMainLooper()).post(new Runnable()
				{
					@Override
					public void run()
					{
						if (mFeedComments == null)
						{
							mFeedComments = new ArrayList<FeedComment>();
						}
						mFeedComments.add(mComment);
						populateListAdapter();
						// The Feed gets the updated list and is handed to the activity after the
						// adapter refresh.
						mPeltavioFeed.setFeedCommentList(mFeedComments);
						mMainActivity.changeFeed(mPeltavioFeed);
					}
				});
				progressBarStatus(false);
			}

			@Override
			public void onFailure(String status)
			{
				progressBarStatus(false);
				new Handler(Looper.getMainLooper()).post(new Runnable()
				{
					@Override
					public void run()
					{
						// On failure the posted text goes back into the field so the user can send
						// it again.
						mCommentET.setText(comment);
						Toast.makeText(mMainActivity, "An error occurred while uploading comment...please try again later", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	private void deleteComment(@NonNull final FeedComment f)
	{
		// A comment whose id is "-1" is not sent to the server, and the list is not changed.
		if (!f.getCommentID().equals("-1"))
		{
			Map<String, String> mPostItems = new HashMap<String, String>();
			mPostItems.put("comment_id", f.getCommentID());
			ApiHandler mApiHandler = ApiHandler.getInstance(mMainActivity);
			mApiHandler.onDeleteComment(mPostItems, new CommonStatusListener()
			{
				@Override
				public void onSuccess(String response)
				{
					progressBarStatus(false);
					new Handler(Looper.getMainLooper()).post(new Runnable()
					{
						@Override
						public void run()
						{
							// The comment is removed from the backing list and the adapter
							// redraws. The count drops by one, e.g. "4 comments" becomes 3,
							// formatted with "comment".
							mFeedComments.remove(f);
							Toast.makeText(mMainActivity, "Comment deleted", Toast.LENGTH_SHORT).show();
							mCommentAdapter.notifyDataSetChanged();
							mPeltavioFeed.setFeedCommentList(mFeedComments);
							mPeltavioFeed.setCommentCount(AppUtils.showCountInFromat(
									String.valueOf(Integer.parseInt(mPeltavioFeed.getCommentCount().split(" ")[0]) - 1), "comment"));
							mMainActivity.changeFeed(mPeltavioFeed);
						}
					});
				}

				@Override
				public void onFailure(String status)
				{
					progressBarStatus(false);
					new Handler(Looper.getMainLooper()).post(new Runnable()
					{
						@Override
						public void run()
						{
							Toast.makeText(mMainActivity, "An error occurred while deleting comment...please try again later", Toast.LENGTH_SHORT).show();
						}
					});
				}
			});
		}
	}

	private void likeComment(@NonNull final FeedComment f)
	{
		// As with delete, an id of "-1" makes no request, so the local toggle stays.
		if (!f.getCommentID().equals("-1"))
		{
			Map<String, String> mPostItems = new HashMap<String, String>();
			mPostItems.put("user_id", mProfileDetails.getProfileID());
			mPostItems.put("feed_id", mFeedID);
			mPostItems.put("comment_id", f.getCommentID());
			ApiHandler mApiHandler = ApiHandler.getInstance(mMainActivity);
			if (mApiHandler != null)
			{
				mApiHandler.onLikeComment(mPostItems, new StatusListener()
				{
					// Success keeps the toggle already shown.
					@Override
					public void onSuccess(Map<String, String> stringStringMap)
					{
					}

					// Revert the optimistic like toggle when the request fails
					@Override
					public void onFailure(String status)
					{
						new Handler(Looper.getMainLooper()).post(new Runnable()
						{
							@Override
							public void run()
							{
								if (f.isLiked())
								{
									f.setLiked(false);
									f.setCommentLikeCount(f.getCommentLikeCount() - 1);
								} else
								{
									f.setLiked(true);
									f.setCommentLikeCount(f.getCommentLikeCount() + 1);
								}
								mCommentAdapter.notifyDataSetChanged();
							}
						});
					}
				});
			}
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Hides the keyboard whenever the fragment pauses.
		AppUtils.hideKeyBoard(getActivity(), mCommentET);
	}
	

}
