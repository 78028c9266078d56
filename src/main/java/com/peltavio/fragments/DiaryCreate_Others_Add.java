/*
 * Loads the list of other users available to the logged-in user on a background thread, shows them
 * as a tappable list, and sends the chosen user IDs to the server to add them to the group passed
 * in the arguments. onCreateView reads the group and user ID, onActivityCreated installs a back
 * listener and starts the load, and the parsed result is handed to populateListAdapter on the main
 * looper. Selection lives in each User's selected flag plus isAllOthersSelected, shared by the
 * select-all toggle, the row click handlers and updateSelection. The check icon in the custom
 * action bar starts addOthersToGroup, which goes back once the server reports success.
 */
package com.peltavio.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.Group;
import com.peltavio.bean.User;
import com.peltavio.myinterface.OnFragmentBackClickListener;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

public class DiaryCreate_Others_Add extends AppBaseFragment {
	
	private static final String TAG=DiaryCreate_Teacher_Add.class.getCanonicalName();
	private View rootView;
	/**
	 * Read from the "GROUP_ID" argument; when it is null, groupID stays empty and addOthersToGroup
	 * sends no request.
	 */
	@Nullable private Group group=null;
	private String loggedInUserID="";
	private String groupID="";
	
	/*custom actionbar*/
	private LayoutInflater mInflater;
	@Nullable private ActionBar customActionBar;
	private TextView titleTV;
	private ImageView nextIV;
	private ImageView prevIV;
	@Nullable private Menu mMenu;
	
	/**
	 * Starts true and decides the toggle colour; the select-all toggle flips it and row clicks
	 * recompute it from the users' flags.
	 */
	private boolean isAllOthersSelected=true;
	private ListView othersLV;
	private TextView errorTV;
	private TextView othersSelectorTV;
	@Nullable private ArrayList<User> mUsers;
	private Peltavio_DC_Others_Selection_Adapter dc_other_Selection_Adapter;

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.peltavio_dc_add_others_screen, null, false);
		// getArguments() must carry a serialized Group under this key; with no arguments Bundle at
		// all, this call throws.
		group=(Group) getArguments().getSerializable("GROUP_ID");
		loggedInUserID=MainActivity.getUserId_2();
		
		if(group!=null)
			groupID=group.getGroupID();
		
		initViews();
		return rootView;
	}
	
	@Override
	protected void initViews() {
		if(rootView!=null)
		{
			othersLV = (ListView) rootView.findViewById(R.id.othersLV);
			errorTV = (TextView) rootView.findViewById(R.id.errorTV);
			othersSelectorTV=(TextView) rootView.findViewById(R.id.othersSelectorTV);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mMainActivity.setNavigationDrawerMode(false);
		mMainActivity.isBackPressedStatus=false;
		// The listener clears itself before delegating to the activity's back handling, so each
		// registration fires at most once.
		mMainActivity.setFragmentBackClickListener(new OnFragmentBackClickListener() {
			
			@Override
			public void onBackPressed(String fragmentName) {
				AppUtils.debug(TAG + "::" + fragmentName);
				mMainActivity.isBackPressedStatus=true;
				mMainActivity.setFragmentBackClickListener(null);
				mMainActivity.onBackPressed();
			}
		});
		// Started here rather than in onCreateView because the load uses mMainActivity for the
		// network check and loader.
		loadOtherUserList();
	}
	@Override
	protected void populateListAdapter() {
		super.populateListAdapter();
		if(rootView!=null)
		{
			if(mUsers!=null && mUsers.size()>0)
			{
				updateSelection();
				errorTV.setVisibility(View.GONE);
				// A fresh adapter is built on each call, and it reads mUsers directly, so later
				// flag changes show up after notifyDataSetChanged.
				dc_other_Selection_Adapter=new Peltavio_DC_Others_Selection_Adapter();
				othersLV.setAdapter(dc_other_Selection_Adapter);
			}
			else 
			{
				errorTV.setVisibility(View.VISIBLE);
				errorTV.setText("Others not present");
			}
			
			// Attached whether or not users loaded; with mUsers null a tap does nothing.
			othersSelectorTV.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mUsers!=null)
					{
						// Example: with all three users selected, a tap clears all three flags and
						// sets the state to false; the next tap selects all three again.
						if(isAllOthersSelected)
						{
							isAllOthersSelected=false;
							for(int i=0;i<mUsers.size();i++)
							{
								mUsers.get(i).setSelected(false);
							}
						}
						else {
							for(int i=0;i<mUsers.size();i++)
							{
								mUsers.get(i).setSelected(true);
							}
							isAllOthersSelected=true;
						}
						updateSelection();
					}
				}
			});
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// to make sure that -- onCreateOptionsMenu() is called  
		setHasOptionsMenu(true);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onCreateOptionsMenu(@Nullable Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clears items other screens added, so only the custom action bar view is shown.
		if(menu!=null)
			menu.clear();
		mMenu=menu;
		setCustomActionBar();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * Replaces the standard title and home items with a custom view holding back, title and
	 * confirm controls; getSupportActionBar must not return null here.
	 */
	private void setCustomActionBar() {
		customActionBar = mMainActivity.getSupportActionBar();
		customActionBar.setDisplayHomeAsUpEnabled(false);
		customActionBar.setDisplayShowHomeEnabled(false);
		customActionBar.setDisplayShowTitleEnabled(false);
		customActionBar.setDisplayShowCustomEnabled(true);
		customActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		
		mInflater = LayoutInflater.from(mMainActivity);
		View customViewActioBar = mInflater.inflate(R.layout.peltavio_dc_next_prev_action_bar, null, false);
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		customViewActioBar.setLayoutParams(layoutParams);
		customActionBar.setCustomView(customViewActioBar);
		
		nextIV = (ImageView) customViewActioBar.findViewById(R.id.nextIV);
		prevIV = (ImageView) customViewActioBar.findViewById(R.id.prevIV);
		titleTV = (TextView) customViewActioBar.findViewById(R.id.titleTV);
		nextIV.setImageResource(R.drawable.ic_check_24dp);
		titleTV.setText("Add/Edit Others");

		nextIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addOthersToGroup();
			}
		});

		prevIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMainActivity.onBackPressed();
			}
		});
	}
	
	/**
	 * Uses customActionBar and the three views set by setCustomActionBar, so it may only run after
	 * that method. Home-as-up is enabled then disabled below, and the last call leaves it off.
	 */
	private void discardCustomActionBar() {
		customActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
				| ActionBar.DISPLAY_SHOW_TITLE);
		customActionBar.setDisplayShowCustomEnabled(false);
		customActionBar.setDisplayShowTitleEnabled(true);
		customActionBar.setDisplayHomeAsUpEnabled(true);
		customActionBar.setDisplayShowHomeEnabled(true);
		customActionBar.setDisplayHomeAsUpEnabled(false);
		customActionBar.setHomeButtonEnabled(false);
		customActionBar.getCustomView().setVisibility(View.GONE);
		nextIV.setVisibility(View.GONE);
		prevIV.setVisibility(View.GONE);
		titleTV.setVisibility(View.GONE);
		mMainActivity.setNavigationDrawerMode(true);
	}

	
	/**
	 * A reply of "404", "500" or an empty string, a missing user ID, or any exception all end the
	 * same way: the loader is closed and a connection alert is shown.
	 */
	private void loadOtherUserList()
	{
		if(mMainActivity.isNetWorkAvailble())
		{
			mMainActivity.showLoaderWithText("Loading Others...");
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						if(AppUtils.stringNotEmpty(loggedInUserID))
						{
							String serverResponse=ApiCallLegacy.serachOthers(loggedInUserID);
							if(AppUtils.stringNotEmpty(serverResponse))
							{
								if("404".equals(serverResponse))
								{
									mMainActivity.cancelLoaderWithText();
									mMainActivity.alertShort("Unable to connect to server");
								}
								else if("500".equals(serverResponse))
								{
									mMainActivity.cancelLoaderWithText();
									mMainActivity.alertShort("Unable to connect to server");
								}
								else
								{
									// mUsers is assigned on the worker thread, and the views are
									// only touched afterwards through the main-looper post.
									mUsers=JSONParser.parseOthersListInDiaryCreation(serverResponse);
									mMainActivity.cancelLoaderWithText();
									new Handler(Looper.getMainLooper()).post(new Runnable() {
										
										@Override
										public void run() {
											populateListAdapter();
										}
									});
								}
							}
							else
							{
								mMainActivity.cancelLoaderWithText();
								mMainActivity.alertShort("Unable to connect to server");
							}
						}
						else
						{
							mMainActivity.cancelLoaderWithText();
							mMainActivity.alertShort("Unable to connect to server");
						}
					} catch (Exception e) {
						e.printStackTrace();
						mMainActivity.cancelLoaderWithText();
						mMainActivity.alertShort("Unable to connect to server");
					}
				}
			}).start();
		}
		else {
			mMainActivity.alertShort(mMainActivity.getString(R.string.no_internet));
		}
	}
	
	/**
	 * The "later" button abandons the group when groupID is set, then restores the action bar and
	 * returns home; the "now" button only closes the dialog.
	 */
	private void onCancelDiaryCreation() {
		final Dialog dialog = new Dialog(mMainActivity);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_dialog_layout);
		dialog.setCancelable(true);

		TextView messageTV = (TextView) dialog.findViewById(R.id.messageTV);
		messageTV.setText(mMainActivity.getString(R.string.add_members_alert));

		TextView cancelBtn = (TextView) dialog.findViewById(R.id.cancelBtn);
		cancelBtn.setText(mMainActivity.getString(R.string.later));

		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(AppUtils.stringNotEmpty(groupID))
				{
					mMainActivity.cancelGroupCreation(groupID);
				}
				// new Handler() binds to the click's thread, the main thread, so the action bar
				// reset and home screen run after the dialog's click handling ends.
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						discardCustomActionBar();
						mMainActivity.showHomeScreen();
					}
				});
			}
		});

		TextView confirmButton = (TextView) dialog.findViewById(R.id.confirmButton);
		confirmButton.setText(mMainActivity.getString(R.string.now));

		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialog.show();

	}
	
	
	@Override
	protected void removeCurrentFragment() {
		// Posting to the main looper lets callers on any thread trigger the back navigation.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			
			@Override
			public void run() {
				mMainActivity.onBackPressed();
			}
		});
	}
	
	/**
	 * new Handler() uses the caller's looper; every caller here runs on the main thread. Because
	 * the work is posted, the call from populateListAdapter runs after the adapter field is
	 * assigned, so that refresh reaches the new adapter.
	 */
	private void updateSelection()
	{
		new Handler().post(new Runnable() {
			
			@Override
			public void run() {
				if(isAllOthersSelected)
				{
					// Deep green shows that all users are selected; orange shows that at least one
					// is not.
					othersSelectorTV.setBackgroundResource(R.color.deep_green);
				}
				else {
					othersSelectorTV.setBackgroundResource(R.color.orange);
				}
				
				if(dc_other_Selection_Adapter!=null)
					dc_other_Selection_Adapter.notifyDataSetChanged();
			}
		});
	}
	
	
	/**
	 * Returns null when no list loaded and an empty list when nothing is selected. Example: three
	 * users, two selected, one of those with an empty ID, gives a single ID.
	 */
	@Nullable private ArrayList<String> getSelectedUsers()
	{
		ArrayList<String> users=null;
		if(mUsers!=null)
		{
			users=new ArrayList<String>();
			for(User u:mUsers)
			{
				if(u.isSelected() && AppUtils.stringNotEmpty(u.getUserID()))
				{
					users.add(u.getUserID());
				}
			}
		}
		
		return users;
	}
	
	
	private void addOthersToGroup()
	{
		if(mMainActivity.isNetWorkAvailble())
		{
			ArrayList<String> users=getSelectedUsers();
			// A missing user or group ID with a non-empty selection leaves this method without a
			// request or message.
			if(users!=null && users.size()>0)
			{
				if(AppUtils.stringNotEmpty(loggedInUserID) && AppUtils.stringNotEmpty(groupID))
				{
					final Group group=new Group();
					group.setGroupID(groupID);
					group.setGroupCreatedByLoggedInUser(loggedInUserID);
					// Builds a second list from the same flags; the IDs travel in the group's
					// student ID field.
					group.setStudentIDs(getSelectedUsers());
					mMainActivity.showLoaderWithText("Adding Others...");
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							try {
								String serverResponse=ApiCallLegacy.addOthersToGrroup(group);
								if(AppUtils.stringNotEmpty(serverResponse))
								{
									if("404".equals(serverResponse))
									{
										mMainActivity.cancelLoaderWithText();
										mMainActivity.alertShort("Unable to connect to server");
									}
									else if("500".equals(serverResponse))
									{
										mMainActivity.cancelLoaderWithText();
										mMainActivity.alertShort("Unable to connect to server");
									}
									else
									{
										String status=JSONParser.parseSuccessStatus(serverResponse);
										mMainActivity.cancelLoaderWithText();
										// Only a parsed status of "1" counts as success; any other
										// value keeps the screen open with a failure alert.
										if("1".equals(status))
										{
											mMainActivity.alertShort("Others added to diary");
											new Handler(Looper.getMainLooper()).post(new Runnable() {
												
												@Override
												public void run() {
													mMainActivity.onBackPressed();
												}
											});
										}
										else
										{
											mMainActivity.alertShort("Unable to add users to diary");
										}
									}
								}
								else
								{
									mMainActivity.cancelLoaderWithText();
									mMainActivity.alertShort("Unable to connect to server");
								}
							} catch (Exception e) {
								e.printStackTrace();
								mMainActivity.cancelLoaderWithText();
								mMainActivity.alertShort("Unable to connect to server");
							}
						}
					}).start();
				}
			}
			else {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					
					@Override
					public void run() {
						mMainActivity.alertShort("Others added to diary");
						mMainActivity.onBackPressed();
					}
				});
			}
		}
		else {
			mMainActivity.alertShort(mMainActivity.getString(R.string.no_internet));
		}
	}
	
	/**
	 * Pops this screen off the back stack at once, then restores the standard action bar.
	 */
	private void moveToPrevStep() {
		mMainActivity.getMainFragmentManager().popBackStackImmediate();
		discardCustomActionBar();
	}
	
	/**
	 * Inner class so it can read the fragment's mUsers and call updateSelection from row clicks.
	 */
	public  class Peltavio_DC_Others_Selection_Adapter extends BaseAdapter
	{
		private final LayoutInflater mInflater;
		public  Peltavio_DC_Others_Selection_Adapter() {
			mInflater=LayoutInflater.from(mMainActivity);
		}
		@Override
		public int getCount() {
			// An empty list still reports one row; populateListAdapter installs the adapter only
			// when mUsers has entries.
			return mUsers.size()==0?1:mUsers.size();
		}

		@Override
		public Object getItem(int position) {
			return mUsers.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports ID 0, so the list gets no distinct row IDs.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder;
			View view=convertView;
			// New rows are inflated and tagged with a holder; recycled rows reuse the tagged
			// holder.
			if(view==null)
			{
				view=mInflater.inflate(R.layout.peltavio_dc_others_selection_row, null,false);
				viewHolder=new ViewHolder(view);
				view.setTag(viewHolder);
			}
			else 
				viewHolder=(ViewHolder) view.getTag();
			
			User user=(User) getItem(position);
			if(user!=null)
			{
				viewHolder.othersTV.setText(user.getUserName());
				if(mUsers.get(position).isSelected())
				{
					viewHolder.othersTV.setBackgroundResource(R.color.green1);
				}
				else {
					viewHolder.othersTV.setBackgroundResource(R.color.white);
				}
				
				// Rebound on each getView so a recycled row's listener uses its current position.
				viewHolder.othersTV.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(mUsers.get(position).isSelected())
						{
							mUsers.get(position).setSelected(false);
						}
						else 
						{
							mUsers.get(position).setSelected(true);
						}
						// count marks how many selected users have been seen so far. Example:
						// three users all selected gives counts 1, 2, 3, and the third matches the
						// size, so the state becomes true. With [selected, unselected, selected],
						// the second user sets it false and the third reaches only count 2, so it
						// stays false.
						int count=1;
						for(User vs:mUsers)
						{
							if(vs.isSelected())
							{
								if(count==mUsers.size())
								{
									isAllOthersSelected=true;
									updateSelection();
								}
								count++;
								
								continue;
							}
							else
							{
								isAllOthersSelected=false;
								updateSelection();
							}
						}
					}
				});
			}
			return view;

		}
		
	}
	
	/**
	 * Holds the row's TextView so recycled rows skip the lookup.
	 */
	static class ViewHolder
	{
		TextView othersTV;
		
		public ViewHolder(@NonNull View view) {
			othersTV=(TextView) view.findViewById(R.id.othersTV);
		}
	}
}
