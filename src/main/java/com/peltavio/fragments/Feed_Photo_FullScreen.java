/*
 * Shows the photos of one feed item full screen in a swipeable pager, with like, comment, share
 * and download actions over it. onCreateView reads the Feed and the starting page from the
 * arguments, initViews finds the views, and onActivityCreated restores any saved page before
 * populateViews fills in the counts and wires the listeners. mImagePosition is shared by the
 * pager, share and download handlers, so each acts on the page currently shown. Attaching hides
 * the action bar and drawer and detaching restores them, while a listener registered on
 * MainActivity keeps mPeltavioFeed in step with edits and deletes made elsewhere.
 */
package com.peltavio.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.adapter.Viewpager_Image_FullScreen_Adapter;
import com.peltavio.api.ApiHandler;
import com.peltavio.bean.Feed;
import com.peltavio.bean.FeedPhotoGallery;
import com.peltavio.myinterface.OnFeedLikeListener;
import com.peltavio.myinterface.OnPeltavioFeedChangeListener;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * To show the full screen of peltavio Feed Image
 * */
public class Feed_Photo_FullScreen extends AppBaseFragment{

    private static final String TAG = Feed_Photo_FullScreen.class.getSimpleName();
    /**
     * Static, so the Resources of the first activity that getStringValue sees are cached and
     * reused by every later instance of this fragment.
     */
    private static Resources resources;
    private View mRootView;
    private RelativeLayout mMainLayout;
    private ViewPager mViewPager;
    private ImageView mLikeIV;
    private ImageView mCommentIV;
    private ImageView mShareIconIV;
    private TextView mLikeCountTV;
    private TextView mCommentCountTV;
    private ImageView mDownLoadIV;
    private LinearLayout ll;
    /**
     * Bundle key for the current page index, written in onSaveInstanceState and read back in
     * onActivityCreated.
     */
    private final String POSITION = "pos";
    @Nullable
    private Feed mPeltavioFeed = null;

    /**
     * @param activity calls when is attached to activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Hides the full-screen chrome as soon as the fragment attaches; onDetach undoes each of
        // these settings.
        hideActionBar();
    }

    /**
     * calls when fragment detach
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters the feed listener set in populateViews, then leaves full-screen mode, shows
        // the action bar and re-enables the drawer, reversing hideActionBar.
        mMainActivity.removeFeedChangeListener();
        mMainActivity.fullScreenMode(false);
        mMainActivity.getSupportActionBar().setShowHideAnimationEnabled(false);
        mMainActivity.getSupportActionBar().show();
        mMainActivity.setNavigationDrawerMode(true);
    }

    /**
     * @param savedInstanceState
     * calls before onCreateView()
     * setting the screen orientation sensor means it will be change automatically
     * @see AppBaseFragment#onCreate(Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is kept across configuration changes, which matters because the orientation
        // below follows the sensor; fields such as mPeltavioFeed and mImagePosition survive a
        // rotation.
        setRetainInstance(true);
        getActivity().setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * @param inflater returns <b>peltavio_full_screen_photo</b>
     *                 init all the resources
     *                 returns  <b>peltavio_full_screen_photo</b>
     * @see AppBaseFragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
     */
    @Override
    @SuppressLint("NewApi")
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The Feed may be null; every later use checks mPeltavioFeed first, and mFeedID then stays
        // at its initial empty string.
        mPeltavioFeed = (Feed) getArguments().getSerializable("feed");
        if (mPeltavioFeed != null)
            mFeedID = mPeltavioFeed.getFeedID();
        // The starting page index is stored under the key "1" as a boxed Integer and unboxed here;
        // populateViews later clamps it to the gallery size.
        mImagePosition = (int)getArguments().getSerializable("1");
        mRootView = inflater.inflate(R.layout.peltavio_full_screen_photo, null, false);
        // Takes the user ID from MainActivity's static accessor at view creation, not from the
        // arguments.
        mLoggedInUserId = MainActivity.getUserId_2();
        initViews();
        return mRootView;
    }

    /**
     * init all the resources
     *
     * @see AppBaseFragment#initViews()
     */
    @Override
    protected void initViews() {
        // Runs only after onCreateView has inflated mRootView; otherwise every view field stays
        // null.
        if (mRootView != null) {
            mViewPager = (ViewPager) mRootView.findViewById(R.id.pagerImageList);
            mLikeIV = (ImageView) mRootView.findViewById(R.id.likeIV);
            mCommentIV = (ImageView) mRootView.findViewById(R.id.commentIV);
            mShareIconIV = (ImageView) mRootView.findViewById(R.id.shareIconIV);
            mDownLoadIV = (ImageView) mRootView.findViewById(R.id.downLoadIV);
            mLikeCountTV = (TextView) mRootView.findViewById(R.id.likeCountTV);
            mCommentCountTV = (TextView) mRootView.findViewById(R.id.commentCountTV);
            ll = (LinearLayout) mRootView.findViewById(R.id.ll);
            mMainLayout = (RelativeLayout) mRootView.findViewById(R.id.mainLayout);
        }
    }

    /**
     * @param outState saved the instance of the image position
     * @see AppBaseFragment#onSaveInstanceState(Bundle)
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Both values are also kept in fields by the retained instance; the Bundle copy is what
        // onActivityCreated reads when savedInstanceState is non-null.
        outState.putInt(POSITION, mImagePosition);
        outState.putString("feed_id", mFeedID);
        super.onSaveInstanceState(outState);
    }

    /**
     * @param savedInstanceState restored the instance of the image position
     * @see AppBaseFragment#onActivityCreated(Bundle)
     */
    @Override
    @SuppressLint("NewApi")
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mMainActivity.setNavigationDrawerMode(false);
        // A saved page index overrides the one from the arguments, so after a rotation the pager
        // reopens on the page the user had swiped to.
        if (savedInstanceState != null) {
            mImagePosition = savedInstanceState.getInt(POSITION);
            mFeedID = savedInstanceState.getString("feed_id");
        }
        populateViews();
    }

    /**
     * setting the acction bar mode mean hide actionbar
     */
    private void hideActionBar() {
        // Posting to a Handler defers the work until the current message on this thread's looper
        // has finished, instead of running it in the middle of onAttach.
        new Handler().post(new Runnable() {
            @Override
            @SuppressLint("NewApi")
            public void run() {
                mMainActivity.fullScreenMode(true);
                mMainActivity.getSupportActionBar().setShowHideAnimationEnabled(false);
                mMainActivity.getSupportActionBar().hide();
                mMainActivity.setNavigationDrawerMode(false);
            }
        });
    }

    /**
     * populated the resources
     *
     * @see AppBaseFragment#populateViews()
     */

    @Override
    protected void populateViews() {
        // Without a Feed, only the tap-to-hide listener and the feed listener are wired; the pager
        // gets no adapter, and the counts, like, comment, share and download controls get no data
        // or listeners.
        if (mRootView != null) {
            if (mPeltavioFeed != null) {
                mFeedID = mPeltavioFeed.getFeedID();
                // A count shown as an empty string hides its TextView rather than showing a blank
                // label.
                if (AppUtils.stringNotEmpty(mPeltavioFeed.getLikeCount())) {
                    mLikeCountTV.setVisibility(View.VISIBLE);
                    mLikeCountTV.setText(mPeltavioFeed.getLikeCount());
                } else {
                    mLikeCountTV.setVisibility(View.GONE);
                }
                if (AppUtils.stringNotEmpty(mPeltavioFeed.getCommentCount())) {
                    mCommentCountTV.setVisibility(View.VISIBLE);
                    mCommentCountTV.setText(mPeltavioFeed.getCommentCount());
                } else {
                    mCommentCountTV.setVisibility(View.GONE);
                }
                // The liked flag is the string "yes"; any other value, including null, shows the
                // not-liked icon.
                if ("yes".equals(mPeltavioFeed.getFeedLikedByLoggedInUser())) {
                    mLikeIV.setImageResource(R.drawable.liked);
                } else {
                    mLikeIV.setImageResource(R.drawable.like);
                }
                mLikeIV.setOnClickListener(mOnLikeClickListener);
                mCommentIV.setOnClickListener(new OnCommentClickListener());
                // The comment icon and the ll layout both open comments through the same listener
                // logic.
                ll.setOnClickListener(new OnCommentClickListener());
                final ArrayList<FeedPhotoGallery> feedGalleryList = mPeltavioFeed.getFeedPhotoGalleryList();
                // With a null or empty gallery no adapter is set, so the pager shows nothing and
                // the share and download guards never pass.
                if (feedGalleryList != null && feedGalleryList.size() > 0) {
                    mViewPager.setAdapter(new Viewpager_Image_FullScreen_Adapter(mMainActivity, feedGalleryList));
                    // ViewPager clamps the requested index to the adapter's range, so reading it
                    // back keeps mImagePosition valid: with 3 photos, a saved position of 5
                    // becomes 2.
                    mViewPager.setCurrentItem(mImagePosition);
                    mImagePosition = mViewPager.getCurrentItem();
                    mViewPager.setPageMargin(12);
                    mViewPager.setClipToPadding(false);
                }
                mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Keeps mImagePosition on the visible page so share and download pick the
                        // right photo.
                        mImagePosition = position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                mShareIconIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Permission is requested first, and the static AppUtils.storagePermission
                        // flag is checked immediately after it.
                        MainActivity.grantReadPermission();
                        if (AppUtils.storagePermission) {
                            // The bounds check against the gallery size and the non-empty URL
                            // check come before any get on the list.
                            if (feedGalleryList != null && mImagePosition < feedGalleryList.size() && AppUtils.stringNotEmpty(feedGalleryList.get(mImagePosition).getPhotoURL()) && mPeltavioFeed != null) {
                                if (!feedGalleryList.get(mImagePosition).getPhotoURL().contains("cloudinary") && !feedGalleryList.get(mImagePosition).getPhotoURL().contains("institution")) {
                                    imageShareHandler("https://institution.example/photolibrary/" + feedGalleryList.get(mImagePosition).getPhotoURL(), mImagePosition, mMainActivity);
                                } else {
                                    imageShareHandler(feedGalleryList.get(mImagePosition).getPhotoURL(), mImagePosition, mMainActivity);
                                }
                            }
                        } else {
                            Toast.makeText(mMainActivity, "You don't have storage and sharing permisssion", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                mDownLoadIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same guard as the share handler; when it fails, the tap does nothing and
                        // shows no message.
                        if (feedGalleryList != null && mImagePosition < feedGalleryList.size() && AppUtils.stringNotEmpty(feedGalleryList.get(mImagePosition).getPhotoURL()) && mPeltavioFeed != null) {
                            if (!feedGalleryList.get(mImagePosition).getPhotoURL().contains("cloudinary") && !feedGalleryList.get(mImagePosition).getPhotoURL().contains("institution")) {
                                // A relative URL is downloaded from the 720x720 path. The file
                                // name depends only on the page index, so page 2 always saves as
                                // "peltavio2".
                                imageFileDownLoad("https://institution.example/photolibrary//720x720/" + feedGalleryList.get(mImagePosition).getPhotoURL(), "peltavio" + mImagePosition, mMainActivity);
                            } else {
                                imageFileDownLoad(feedGalleryList.get(mImagePosition).getPhotoURL(), "peltavio" + mImagePosition, mMainActivity);
                            }
                        }
                    }
                });
            }
            mMainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideActionBar();
                }
            });
            // One listener per MainActivity is assumed: setting it here replaces any earlier one,
            // and onDetach removes it.
            mMainActivity.setPeltavioFeedChangeListener(new OnPeltavioFeedChangeListener() {

                @Override
                public void onFeedDelete(String mFeedId) {
                    AppUtils.debug("Feed_Photo_FullScreen FeedID " + mFeedId);
                    // Events for other feeds are ignored. mFeedID starts as an empty string, so
                    // equals is never called on null.
                    if (mFeedID.equals(mFeedId)) {
                        // The feed is dropped and the pager hidden on the main looper, because
                        // this callback may arrive on a non-UI thread.
                        mPeltavioFeed = null;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                mViewPager.setVisibility(View.GONE);
                            }
                        });
                    }
                }

                @Override
                public void onFeedChange(String mFeedId, Feed mFeed) {
                    AppUtils.debug("Feed_Photo_FullScreen FeedID " + mFeedId);
                    // Only the data is replaced; the counts and like icon on screen stay as they
                    // are until populateViews runs again.
                    if (mFeedID.equals(mFeedId))
                        mPeltavioFeed = mFeed;
                }
            });
        }
    }

    /**
     * It will update the like status to server
     *
     * @param mFeedID Feed id to like
     */
    void updateLikeStatusToServer(String mFeedID) {
        // The request carries user_id and feed_id. The success callback is empty, so the like
        // toggle already shown locally is never changed by the server's reply.
        Map<String, String> mPostItems = new HashMap<>();
        mPostItems.put("user_id", MainActivity.getUserId_2());
        mPostItems.put("feed_id", mFeedID);
        ApiHandler mApiHandler = ApiHandler.getInstance(mMainActivity);
        mApiHandler.onFeedLike(mPostItems, new OnFeedLikeListener() {
            @Override
            public void onFeedLikeSuccess(Map<String, String> mData) {
            }
        }, false);
    }

    /* Share Handler*/
    private void imageShareHandler(final String image_url, final int position, @NonNull final Context context) {
        // Network availability is checked before a thread is started; when offline, only the
        // no_internet message is shown.
        if (AppUtils.isNetworkAvailable(getContext())) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The download runs on a background thread into a file named "image_" plus
                        // the page index, for example image_2 for page 2.
                        final Uri uri = AppUtils.downloadImages(image_url, "image_" + position, context);
                        if (uri != null) {
                            AppUtils.warning(uri.toString());
                            Runnable r = new Runnable() {
                                @Override
                                public void run() {

                                    // The chooser starts only if the fragment is still visible
                                    // once the posted runnable runs on the main looper, so a
                                    // fragment that has gone away launches nothing.
                                    if (isVisible()) {
                                        Intent shareIntent = new Intent();
                                        shareIntent.setAction(Intent.ACTION_SEND);
                                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                        // The read grant lets the receiving app open the URI of
                                        // the downloaded image.
                                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                        shareIntent.setType("image/*");
                                        startActivity(Intent.createChooser(shareIntent, "Share Image To:"));
                                    }
                                }
                            };
                            android.os.Handler mHandler = new android.os.Handler(getActivity().getMainLooper());
                            mHandler.post(r);
                        } else {
                            // A null URI from downloadImages and a thrown exception both end in
                            // the same err_txt message.
                            mMainActivity.alertShort(getStringValue(R.string.err_txt));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mMainActivity.alertShort(getStringValue(R.string.err_txt));
                    }
                }
            });
            thread.start();
        } else {
            mMainActivity.alertShort(getStringValue(R.string.no_internet));
        }
    }

    /* It will download the image*/
    public void imageFileDownLoad(final String url, final String fileName, @NonNull final Context context) {
        // Checks permission first, then the network, and only then starts the download thread,
        // with a message for each failure.
        MainActivity.grantReadPermission();
        if (AppUtils.storagePermission) {
            if (AppUtils.isNetworkAvailable(getContext())) {
                // download_txt is shown before the thread starts, so the user sees it while the
                // file is still downloading.
                mMainActivity.alertShort(getStringValue(R.string.download_txt));
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final Uri uri = AppUtils.downloadImages(url, fileName, context);
                            if (uri != null) {
                                AppUtils.debug(uri.toString());
                                // The path given to MediaStore must match where downloadImages
                                // stored the file: <external
                                // storage>/Peltavio/Images/<fileName>.png, for example peltavio2.png.
                                if (isVisible())
                                    MediaStore.Images.Media.insertImage(getContext().getContentResolver(), Environment.getExternalStorageDirectory().getPath() +
                                            "/Peltavio/Images/" + fileName + ".png", fileName, fileName);
                                // The saved message shows whenever the download returned a URI,
                                // even if the gallery insert above was skipped because the
                                // fragment was no longer visible.
                                mMainActivity.alertShort(getStringValue(R.string.image_save_txt));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mMainActivity.alertShort(getStringValue(R.string.image_save_exception_text));
                        }
                    }
                });
                thread.start();
            } else {
                mMainActivity.alertShort(getStringValue(R.string.no_internet));
            }
        } else {
            mMainActivity.alertShort("You don't have storage permission");
        }
    }

    /* to get the string values*/
    private String getStringValue(int id) {
        // Resources are fetched once and cached in the static field; if none are available, an
        // empty string is returned instead of a resource lookup.
        if (resources == null && mMainActivity.getResources() != null)
            resources = mMainActivity.getResources();
        return resources != null ? resources.getString(id) : "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the sensor orientation set in onCreate; the second call runs last, so NOSENSOR is
        // the orientation left in effect.
        getActivity().setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getActivity().setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
    }

    /**
     * calls when comment comment of feed  is clicked
     */
    class OnCommentClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A deleted feed (null) makes the click do nothing; otherwise comments open only while
            // the network is available.
            if (mPeltavioFeed != null)
                if (mMainActivity.isNetWorkAvailble()) {
                    mMainActivity.onShareOrComment(mPeltavioFeed);
                } else {
                    mMainActivity.alertShort(getStringValue(R.string.no_comment_while_offline));
                }
        }
    }
    /**
     * It will handle the like click on the feed
     */
    @Nullable
    final View.OnClickListener mOnLikeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mMainActivity.isNetWorkAvailble()) {
                if (mPeltavioFeed != null) {
                    // A feed whose ID is "-111" cannot be liked; the click shows
                    // upload_progress_txt instead.
                    if (!mPeltavioFeed.getFeedID().equals("-111")) {
                        int likeCount = AppUtils.getCount(mPeltavioFeed.getLikeCount());
                        if ("yes".equals(mPeltavioFeed.getFeedLikedByLoggedInUser())) {
                            // Unliking happens only when the parsed count is above zero: count 3
                            // liked becomes 2 and "no", while count 0 liked leaves everything
                            // unchanged and sends no request.
                            if (likeCount > 0) {
                                mPeltavioFeed.setLikeCount(AppUtils.showCountInFromat("" + --likeCount, "peltavio"));
                                mPeltavioFeed.setFeedLikedByLoggedInUser("no");
                                mLikeIV.setImageResource(R.drawable.like);
                                mLikeCountTV.setText(mPeltavioFeed.getLikeCount());
                                // The local feed and views are updated first, then changeFeed
                                // shares the edited feed with other screens, and only after that
                                // is the server request sent.
                                mMainActivity.changeFeed(mPeltavioFeed);
                                updateLikeStatusToServer(mPeltavioFeed.getFeedID());
                            }
                        } else {
                            // Liking raises the parsed count by one, for example 4 to 5, formatted
                            // through showCountInFromat before it is stored and shown.
                            mPeltavioFeed.setLikeCount(AppUtils.showCountInFromat("" + ++likeCount, "peltavio"));
                            mPeltavioFeed.setFeedLikedByLoggedInUser("yes");
                            mLikeIV.setImageResource(R.drawable.liked);
                            mLikeCountTV.setText(mPeltavioFeed.getLikeCount());
                            mMainActivity.changeFeed(mPeltavioFeed);
                            updateLikeStatusToServer(mPeltavioFeed.getFeedID());
                        }
                    } else {
                        mMainActivity.alertShort(mMainActivity.getString(R.string.upload_progress_txt));
                    }
                }
            } else {
                mMainActivity.alertShort(mMainActivity.getString(R.string.no_internet));
            }
        }
    };

    @Nullable
    private String mFeedID = "";
    /**
     * Index of the visible page. It is set from the arguments, any saved state and page swipes,
     * and used by share and download.
     */
    private int mImagePosition = 0;
    private String mLoggedInUserId = "";

}
