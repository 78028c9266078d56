package com.peltavio.activities;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.adminApproval.FeedApproval.activities.UnapprovedFeedList;
import com.peltavio.bean.Feed;
import com.peltavio.bean.Privilege;
import com.peltavio.bean.ProfileDetails;
import com.peltavio.customview.CircularImageView;
import com.peltavio.customview.TokenCompleteTextView;
import com.peltavio.util.AppUtils;
import com.peltavio.util.Utils;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;

public class MainActivity extends AppBaseActivity implements
		TokenCompleteTextView.TokenListener {

	public boolean callFromNotif = false;
	@NonNull
	private AppBaseActivity mMainActivity = MainActivity.this;

	
	/*View Variables*/
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	private ExpandableListView mDrawerList;
	private LayoutInflater mInflater;
	private View mUserView;
	private LinearLayout mUserLayout ;
	private CircularImageView mDisplayPic;
	private TextView mDisplayName;
	private TextView mEmailTV;
	@Nullable
	private ActionBar mActionBar;
	private Intent in;
	private boolean drawerShown = false;
	@Nullable
	private  Bundle mBundle=null;

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	private void processDataShareFromOtherApps() {
		Intent intent = getIntent();
		if(intent!=null) {
			String action = intent.getAction();
			String type = intent.getType();
			if (Intent.ACTION_SEND.equals(action) && type != null) {
				if (type.equals("text/plain") && intent.getParcelableExtra(Intent
						.EXTRA_STREAM)==null) {
					String text = intent.getStringExtra(Intent.EXTRA_TEXT);
					String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
					if(text!=null) {
						if(!AppUtils.stringNotEmpty(subject)){
							subject = "";
						}
						shareTextFromOtherApps(text,subject);
					}
				} else if((type.equals("text/plain") && intent.getParcelableExtra(Intent
						.EXTRA_STREAM)!=null) || type.equals("application/*") || type.equals("application/pdf")
						|| type.equals("application/msword") || type.equals
						("application/vnd.openxmlformats-officedocument.wordprocessingml.document") ||
						type.equals("application/vnd.ms-excel")|| type.equals
						("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet") || type
						.equals("application/vnd.ms-powerpoint") || type.equals
						("application/vnd.openxmlformats-officedocument.presentationml.presentation")){

					Uri fileUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
					String filePath = fileUri.getPath();
					try {
						filePath = URLDecoder.decode(filePath, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					if(filePath.startsWith("/document/file:///storage/")){
						filePath = filePath.replace("/document/file:///storage/"
								, "/storage/");
					}else if(filePath.startsWith("/file/storage/")){
						filePath = filePath.replace("/file/storage/",
								"/storage/");
					}

					if(!AppUtils.isDocument(fileUri.toString())){
						String name = null;
						try {
							if (fileUri.getScheme().equals("content")) {
								Cursor cursor = getContentResolver().query(fileUri, null, null, null, null);
								try {
									if (cursor != null && cursor.moveToFirst()) {
										name = cursor.getString(cursor.getColumnIndex( OpenableColumns.DISPLAY_NAME));
									}
								} finally {
									if(cursor!=null){
										cursor.close();
									}
								}
							}
							if (name == null) {
								name = fileUri.getPath();
								int cut = name.lastIndexOf('/');
								if (cut != -1) {
									name = name.substring(cut + 1);
								}
							}
							int separator = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
							if (separator != -1) {
								name = name.substring(separator + 1);
							}
							if(!(name.contains("."))){
								String extfromMime = AppUtils.getFileExtensionFromMIME(type);
								name = name+extfromMime;
							}
							filePath = AppUtils.saveInputStreamAsFile(name,mMainActivity
									.getContentResolver().openInputStream(fileUri));


					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					}
					ArrayList<String> files = new ArrayList<>();
					files.add(filePath);
					shareFilesFromOtherApps(files);


				}else if (type.startsWith("video/")){
					final Uri fileUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
					try {
						mMainActivity.showLoaderWithText(getString(R.string.process_txt));
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									String path = AppUtils.saveInputStreamAsFile("VID-"+Calendar.getInstance().getTimeInMillis()+".mp4",mMainActivity
											.getContentResolver().openInputStream(fileUri));
									if(AppUtils.stringNotEmpty(path) && AppUtils.isFileExist(path)){
										ArrayList<String> videos = new ArrayList<>();
										videos.add(path);
										mMainActivity.cancelLoaderWithText();
										shareVideoFromOtherApps(videos);
									}else {
										mMainActivity.alertShort(getString(R.string.err_txt));
										mMainActivity.cancelLoaderWithText();
									}
								} catch (FileNotFoundException e) {
									e.printStackTrace();
									mMainActivity.alertShort(getString(R.string.err_txt));
									mMainActivity.cancelLoaderWithText();
								}
							}
						}).start();
					} catch (Exception e) {
						e.printStackTrace();
						mMainActivity.cancelLoaderWithText();
						mMainActivity.alertShort(getString(R.string.err_txt));
					}

				}else if (type.startsWith("image/")) {
					final Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
					if (imageUri != null) {
						try {
							mMainActivity.showLoaderWithText(getString(R.string.process_txt));
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										String path = AppUtils.saveInputStreamAsFile("temp_photo.jpg",mMainActivity
												.getContentResolver().openInputStream(imageUri));
										if(AppUtils.stringNotEmpty(path) && AppUtils.isFileExist(path)){
											ArrayList<String> imageList = new ArrayList<>();
											imageList.add(path);
											mMainActivity.cancelLoaderWithText();
											shareImagesFromOtherApps(imageList);
										}else {
											mMainActivity.alertShort(getString(R.string.err_txt));
											mMainActivity.cancelLoaderWithText();
										}
									} catch (FileNotFoundException e) {
										e.printStackTrace();
										mMainActivity.alertShort(getString(R.string.err_txt));
										mMainActivity.cancelLoaderWithText();
									}
								}
							}).start();
						} catch (Exception e) {
							e.printStackTrace();
							mMainActivity.cancelLoaderWithText();
							mMainActivity.alertShort(getString(R.string.err_txt));
						}

					}
				}
			} else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
				if (type.startsWith("image/")) {
					mMainActivity.showLoaderWithText(getString(R.string.process_txt));

					new Thread(new Runnable() {
						@Override
						public void run() {
							for (int i = 0; i < intent.getClipData().getItemCount(); i++) {
								Uri imageUri = intent.getClipData().getItemAt(i).getUri();
								String path = null;
								try {
									path = AppUtils.saveInputStreamAsFile("temp_photo.jpg",mMainActivity
									.getContentResolver().openInputStream(imageUri));
								} catch (FileNotFoundException e) {
									mMainActivity.cancelLoaderWithText();
									mMainActivity.alertShort(getString(R.string.err_txt));
									e.printStackTrace();
								}
								if (path!=null && checkForImage(path)) {
									Utils.mImageFilePathList.add(path);
								} else {
									mMainActivity.cancelLoaderWithText();
									// Toasts must be shown from the main thread
									new Handler(Looper.getMainLooper()).post(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(MainActivity.this, "Only Images allowed for multiple posting", Toast.LENGTH_SHORT).show();
										}
									});
									return;
								}
							}
							Utils.isSharedFromGallery = true;
							Handler mainHandler = new Handler(Looper.getMainLooper()); /*Any number of Handlers can be attached to a single Looper,
			               and a Handler always belongs to a single Looper.*/
							mainHandler.post(new Runnable() {
								@Override
								public void run() {
									mMainActivity.cancelLoaderWithText();
									Intent in = new Intent(mMainActivity, FeedPostActivity.class);
									startActivity(in);
									mMainActivity.finish();
								}
							});

						}
					}).start();

				}

			}
		}
	}

	private void initialize() {
		in=getIntent();

		if(in!=null)
		if(in.getBooleanExtra("GCM",false)&&!in.getBooleanExtra("AdminFeedApproval",false)
				&&!in.getBooleanExtra("isAdminMessageApproval",false)) {
			callFromNotif =true;
			selectFragmentScreen(1);
			setIntent(null);

		}else if(getIntent()!=null && getIntent().getBooleanExtra("GCM",false) && getIntent()
				.getBooleanExtra("AdminFeedApproval",false)){

			showHomeScreen();

			Intent i = new Intent(getApplicationContext(), UnapprovedFeedList.class);
			callFromNotif =false;
			startActivity(i);
			setIntent(null);

		}

		else if(in!=null)
		{
			String userID = getIntentUserId(in);
			if(AppUtils.stringNotEmpty(userID)){
				mBundle = new Bundle();
				mBundle.putString("com.peltavio.notification.user.id",userID);
				NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mMainActivity);
				notificationManager.cancelAll();
			}
			showHomeScreen();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Nullable
	private String getIntentUserId(@Nullable Intent in) {
		if(in==null){
			return null;
		}
		String userId = in.getStringExtra("com.peltavio.notification.user.id");
		return userId;
	}



	private void shareTextFromOtherApps(@NonNull final String text, final String subject) {

		if(AppUtils.stringNotEmpty(text)) {
			Runnable r = new Runnable() {
				@Override
				public void run() {
					Feed vf = new Feed();
					if(text.contains("youtu.be")){

						vf.setFeedEditType(202);

						String isAddForVideos;


						if(getUserType().equalsIgnoreCase("3")){
							isAddForVideos="Y";
						}else
							isAddForVideos="N";

						if(getProfileDetails().getUserPrivileges() != null)
						{
							for(int i=0; i<getProfileDetails().getUserPrivileges().size();i++) {

								if(((Privilege) getProfileDetails().getUserPrivileges().get(i)).getFeatureID()
										.equalsIgnoreCase("40")) {
									isAddForVideos = ((Privilege) getProfileDetails().getUserPrivileges().get(i)).getIsAdd();
								}
							}
						}

						if(isAddForVideos.equalsIgnoreCase("N")) {
							Toast.makeText(mMainActivity, "User not allowed to publish videos", Toast.LENGTH_SHORT).show();
							selectFragmentScreen(0);
							return;
						}

					}else if(text.contains("http")){
						vf.setFeedEditType(203);
					}else {
						vf.setFeedEditType(200);
					}
					vf.setPostedMessage(text);
					vf.setMessage(subject);
					Intent intent = new Intent(mMainActivity,
							FeedPostActivity.class);
					intent.putExtra("feed",vf);
					startActivityForResult(intent,-1);
					mMainActivity.finish();
				}
			};
			new Handler().post(r);

		}else {
			mMainActivity.alertLong(getString(R.string.err_txt));
			mMainActivity.finish();
		}
	}

	private void shareVideoFromOtherApps(@Nullable final ArrayList<String> filePath) {
		new Handler(Looper.getMainLooper()). //To set the Handler to MainThread.
				post(new Runnable() {
					@Override
					public void run() {
						if (filePath != null && filePath.size() > 0) {

							Feed vf = new Feed();
							vf.setFeedEditType(214);
							vf.setSharedFiles(filePath);

							Intent intent = new Intent(mMainActivity,
									FeedPostActivity.class);
							intent.putExtra("feed", vf);
							startActivity(intent);
							mMainActivity.finish();
						} else {
							mMainActivity.alertLong(getString(R.string.err_txt));
							mMainActivity.finish();
						}

					}
				});



	}

	private void shareFilesFromOtherApps(@Nullable final ArrayList<String> filePath) {

				if (filePath != null && filePath.size() > 0) {

					Feed vf = new Feed();
					vf.setFeedEditType(211);
					vf.setSharedFiles(filePath);

					Intent intent = new Intent(mMainActivity,
							FeedPostActivity.class);
					intent.putExtra("feed", vf);
					startActivityForResult(intent,4);
					mMainActivity.finish();
				} else {
					mMainActivity.alertLong(getString(R.string.err_txt));
					mMainActivity.finish();
				}

	}

	private void shareImagesFromOtherApps(@Nullable final ArrayList<String> imagePath) {

		if(imagePath!=null && imagePath.size()>0) {


			Runnable r = new Runnable() {
				@Override
				public void run() {
					Feed vf = new Feed();
					vf.setFeedEditType(209);
					vf.setSharedImages(imagePath);

					Intent intent = new Intent(mMainActivity,
							FeedPostActivity.class);
					intent.putExtra("feed", vf);
					startActivity(intent);
					mMainActivity.finish();
				}
			};
			new Handler(Looper.getMainLooper()).post(r);
		}else {
			mMainActivity.alertLong(getString(R.string.err_txt));
			mMainActivity.finish();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		if (mDrawerToggle != null){
			mDrawerToggle.syncState();
		}
	}

	protected void setupActionBar(){
		if(mActionBar == null)
			mActionBar = getSupportActionBar();
		mActionBar.setDisplayShowTitleEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(false);
		mActionBar.setHomeButtonEnabled(false);
		Drawable d=getResources().getDrawable(R.drawable.ab_solid_example);

		mActionBar.setBackgroundDrawable(d);
	}

	private void initNavigationDrawer() {
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mInflater = LayoutInflater.from(mMainActivity);

		/*Inflate the custom Drawer view */
		mUserView = mInflater.inflate(R.layout.layout_user_view_header, null);
		mUserLayout = (LinearLayout) mUserView.findViewById(R.id.user_container);
		mDisplayPic = (CircularImageView) mUserView.findViewById(R.id.profilePictureIV);
		mDisplayPic.setBorderWidth(2);
		mDisplayName = (TextView) mUserView.findViewById(R.id.user_name_tv);
		mEmailTV = (TextView) mUserView.findViewById(R.id.email_tv);

		mDrawerList = (ExpandableListView) findViewById(R.id.left_drawer);

		// ActionBarDrawerToggle ties together the the proper
		// interactions between the sliding drawer and the action bar app icon
		mDrawerToggle = new ActionBarDrawerToggle(mMainActivity,                    /* Host Activity		*/
				mDrawerLayout,                    /* DrawerLayout object		*/
				R.drawable.back,      /* Nav drawer image to replace 'Up' caret  */
				R.string.drawer_open,  		/* "Open Navigation Drawer"		*/
				R.string.drawer_close) {    /* "Close Navigation Drawer"	*/

			@Override
			public void onDrawerClosed(View view) {
				drawerShown = false;
				supportInvalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				hidekeyBoard(drawerView);
				drawerShown = true;
				supportInvalidateOptionsMenu();
				updateMessageCountFromApi();
				onInteraction();
			}
		};
		// Setup drawer toggle
		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}

	public void populateUserView(@Nullable final ProfileDetails mUser) {
		Runnable runnable= new Runnable() {
			@Override
			public void run() {
				if(mUser != null) {

					final String name = mUser.getProfileName();
					mDisplayName.setText(name);

					if(!mUser.getProfileType().equals("3")){
						mEmailTV.setText(mUser.getSchoolName());
					}else {

						if(AppUtils.stringNotEmpty(mUser.getWebsite())){
							mEmailTV.setText(mUser.getWebsite());
						}else {
							mEmailTV.setText(mUser.getEmailID());
						}

					}
			/*
			 Load User Image
			 */

					if (AppUtils.stringNotEmpty(mUser.getUserProfilePhoto())) {


						if (mUser.getUserProfilePhoto().contains("cloudinary")
								|| mUser.getUserProfilePhoto().contains("institution")) {
							Picasso.with(mMainActivity)
									.load(mUser.getUserProfilePhoto())
									.placeholder(R.drawable.profile_place_holder)
									.error(R.drawable.profile_place_holder)
									.into(mDisplayPic);
						} else {
							Picasso.with(mMainActivity)
									.load("https://institution.school.example/profile_photo/" + mUser.getUserProfilePhoto())
									.placeholder(R.drawable.profile_place_holder)
									.error(R.drawable.profile_place_holder)
									.into(mDisplayPic);

						}
					} else {
						Picasso.with(mMainActivity.getBaseContext()).
								load(R.drawable.user480).into(mDisplayPic);
					}

					mUserLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							closeNavigationDrawer();
							if (AppUtils.stringNotEmpty(mUser.getProfileID())) {
								showUserProfile(mUser.getProfileID());
							}
						}
					});
				}
			}
		};


		new Handler(mMainActivity.getMainLooper()).post(runnable);

	}

}
