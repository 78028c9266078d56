/*
 * Lists the users who liked one feed. Once the activity is created it reads the feed id from the
 * fragment arguments and asks ApiHandler for those users. The result is bound to the list through
 * a FeedLikeAdapter on the main looper. After either success or failure the progress bar is hidden
 * half a second later.
 */
package com.peltavio.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.peltavio.R;
import com.peltavio.adapter.FeedLikeAdapter;
import com.peltavio.api.ApiHandler;
import com.peltavio.bean.User;
import com.peltavio.myinterface.OnSearchUserListener;
import com.peltavio.util.AppUtils;

import java.util.List;

public class Feed_Like extends AppBaseFragment{

	private View view;
	private ListView mListView;
	private ProgressBar mProgressBar;
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.peltavio_like_screen, null, false);
		initViews();
		return view;
	}

	@Override
	protected void initViews() {
		
		if(view!=null){
			mProgressBar = (ProgressBar)view.findViewById(R.id.progressBar);
			mListView = (ListView) view.findViewById(R.id.likeLV);
			
		}
		
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		// Arguments must be set when the fragment is created, since getArguments() is used
		// directly. A missing or empty id skips the request and leaves the progress bar as the
		// layout shows it.
		final String feed_id = getArguments().getString("FEED_ID");

		
		if(AppUtils.stringNotEmpty(feed_id))
		{
			loadFeedUserLikeList(feed_id);
		}
	}
	private void loadFeedUserLikeList(String feed_id) {
		final ApiHandler mApiHandler = ApiHandler.getInstance(mMainActivity);
		mApiHandler.onLoadUsersWhoLikedFeed(feed_id,
				new OnSearchUserListener() {

					@Override
					public void onLoadSearchUserResult(final List<User> mUserList) {
						// Binding is posted to the main looper so the list view is touched only on
						// the UI thread.
						final Runnable r = new Runnable() {
							public void run() {
								populateAdapter(mUserList);
							}
						};
						new Handler(mMainActivity.getMainLooper()).post(r);
					}

					@Override
					public void onFailure() {
						progressBarStatus(false);
					}
				});
	}

	
	void populateAdapter(List<User> mData)
	{
		// A new adapter replaces any earlier one, and the progress bar is hidden afterwards.
		FeedLikeAdapter mAdapter = new FeedLikeAdapter(mMainActivity, mData);
		mListView.setAdapter(mAdapter);
		progressBarStatus(false);
	}
	private void progressBarStatus(final boolean isTrue) {
		final Runnable r = new Runnable() {
			public void run() {
				if (isTrue) {
					mProgressBar.setVisibility(View.VISIBLE);
				} else {
					mProgressBar.setVisibility(View.GONE);
				}
			}
		};
		// The visibility change runs 500 ms later on the main looper, so this method can be called
		// from any thread.
		new Handler(mMainActivity.getMainLooper()).postDelayed(r, 500);

	}

	@Override
	protected void removeCurrentFragment() {
		
		
	}

}
