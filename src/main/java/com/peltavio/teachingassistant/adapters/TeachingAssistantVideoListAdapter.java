/*
 * Shows curated YouTube videos as RecyclerView cards and lets the user share one of them to chosen
 * diaries as a feed entry that is saved locally. Each card loads a thumbnail with Picasso, and
 * tapping it opens the standalone YouTube player. Tapping share loads the diary list from the
 * stored profile into mGroups and opens a picker dialog. In that dialog, search (through this
 * adapter as query listener), select-all and row taps all change the same Group objects, and
 * refreshAdapter redraws the dialog list. On OK the selected diaries are turned into an offline
 * Feed and written to the local database. mGroups, filteredGroupsList, the two select-all flags
 * and the dialog views are fields shared across these callbacks, so the dialog must be built
 * before filter or refreshAdapter run.
 */
package com.peltavio.teachingassistant.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.adapter.DialogGroupSelectorAdapter;
import com.peltavio.bean.Feed;
import com.peltavio.bean.FeedVideo;
import com.peltavio.bean.Group;
import com.peltavio.bean.LoginData;
import com.peltavio.bean.ProfileDetails;
import com.peltavio.database.PeltavioDataBaseAdapter;
import com.peltavio.teachingassistant.models.response.core.CuratedVideo;
import com.peltavio.util.AppInfoInPreference;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the RecyclerView adapter for the video list and also as the query and click listener
 * for the diary search box inside the share dialog.
 */
public class TeachingAssistantVideoListAdapter extends RecyclerView.Adapter<TeachingAssistantVideoListAdapter.MyViewHolder> implements SearchView.OnQueryTextListener, View.OnClickListener {

    /**
     * Used for Picasso loads, Toasts, starting the player, the content resolver and the dialog's
     * list adapter.
     */
    private Context context;
    /**
     * Used for screen size, building the dialog, reading preferences and opening the database.
     */
    private Activity activity;
    /**
     * Indexed directly by adapter position; the list passed in is kept, not copied.
     */
    private List<CuratedVideo> videoList;
    //For Group select
    private ListView mGroupListView;
    /**
     * Created by populateGroupAdapter, so it is null until a share dialog has been opened once.
     */
    @Nullable
    private DialogGroupSelectorAdapter mDialogGroupSelectorAdapter;
    /**
     * Select-all state for the unfiltered list. It is a field, so it survives from one dialog to
     * the next and sets the icon the next dialog starts with.
     */
    private boolean isSelectedAllGroup;
    /**
     * Despite its name, this holds the full, unfiltered diary list that filter searches in. It is
     * cleared on each share tap and after a successful post.
     */
    private ArrayList<Group> filteredGroupsList;
    /**
     * Toggled only by select-all while a search snapshot exists; refreshAdapter never updates it.
     */
    private boolean isSelectedAllFilteredGroup;
    private ImageView mGroupSelectionAll;
    /**
     * The list the dialog shows. filter clears and refills this same object, and it holds the same
     * Group objects as filteredGroupsList, so selection flags survive searching.
     */
    private ArrayList<Group> mGroups;
    private SearchView  editsearch;
    /**
     * Written as a side effect of getLoggedInUserID.
     */
    private String mCurrentUserType = "";



    /**
     * Both select-all flags start cleared.
     */
    public TeachingAssistantVideoListAdapter(List<CuratedVideo> videoList, Context context, Activity activity) {
        this.videoList = videoList;
        this.context = context;
        this.activity = activity;
        this.filteredGroupsList = new ArrayList<>();
        isSelectedAllFilteredGroup = false;
        isSelectedAllGroup = false;
    }


    /**
     * Looks up each card's views once so binding does not search the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtVideoName;
        TextView txtVideoDuration;
        ImageView imgVideoThumbnail;
        FrameLayout frameVideoView;
        TextView txtVideoDescription;
        ImageView imgShareToFeed;


        public MyViewHolder(View view) {
            super(view);
            txtVideoName = (TextView) view.findViewById(R.id.txtVideoName);
            txtVideoDuration = (TextView) view.findViewById(R.id.txtVideoDuration);
            imgVideoThumbnail = (ImageView) view.findViewById(R.id.imgVideoThumbnail);
            frameVideoView = (FrameLayout) view.findViewById(R.id.frameVideoView);
            txtVideoDescription = (TextView) view.findViewById(R.id.txtVideoDescription);
            imgShareToFeed = (ImageView) view.findViewById(R.id.imgShareToFeed);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        filter(newText);
        return true;
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Rebuilds mGroups in place from filteredGroupsList, which the first search fills with every
     * diary, matching names case-insensitively. An empty query copies the whole of
     * filteredGroupsList back, and groups with a null name never match. mGroups must be non-null
     * and the picker must be open, because refreshAdapter uses the dialog adapter.
     */
    public void filter(String charText) {
        // Both the query and each group name are lowercased with the default locale, so matching
        // ignores case. For example, "sci" matches "Science" and "SCIENCE Club".
        charText = charText.toLowerCase(Locale.getDefault());
        if (filteredGroupsList.isEmpty()) {
            filteredGroupsList.addAll(mGroups);
        }
        // Clears the very list object the dialog adapter was built on, so that adapter sees the
        // new contents once it is notified.
        mGroups.clear();
        if (charText.length() == 0) {
            mGroups.addAll(filteredGroupsList);
        } else {
            for (Group searchUser : filteredGroupsList) {
                if (searchUser.getGroupName() != null) {
                    if (searchUser.getGroupName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        mGroups.add(searchUser);
                    }
                }
            }
        }
        refreshAdapter();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.teaching_assistant_videolist_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TeachingAssistantVideoListAdapter.MyViewHolder holder, int position) {
        // Name, description and url must be non-null, since equalsIgnoreCase is called on each. An
        // empty name or description clears the holder's earlier text.
        final CuratedVideo curatedVideo = videoList.get(position);
        if (!curatedVideo.getVideoName().equalsIgnoreCase("")) {
            holder.txtVideoName.setText(curatedVideo.getVideoName());
        } else {
            holder.txtVideoName.setText("");
        }

        if (!curatedVideo.getDescription().equalsIgnoreCase("")) {
            holder.txtVideoDescription.setText(curatedVideo.getDescription());
        } else {
            holder.txtVideoDescription.setText("");
        }


        // Hiding video duration
        holder.txtVideoDuration.setVisibility(View.GONE);

        // A non-empty url gets a thumbnail sized to the full screen width and 40% of its height.
        // On a 1080 x 1920 screen that is 1080 x 768, and Picasso resizes the image to match.
        if (!curatedVideo.getVideoUrl().equalsIgnoreCase("")) {

            int mDynamicWidth = AppUtils.getDeviceWidth(activity);
            int mDynamicHeight = (int) (AppUtils.getDeviceHeight(activity) * 0.40);
            holder.imgVideoThumbnail.setLayoutParams(new FrameLayout.LayoutParams(mDynamicWidth, mDynamicHeight));
            Picasso.with(context)
                    .load(getThumbnailFromYoutubeUrl(curatedVideo.getVideoUrl()))
                    .placeholder(R.drawable.noimage).resize(mDynamicWidth, mDynamicHeight)
                    .into(holder.imgVideoThumbnail);
        } else {

            // Without a url only the placeholder is shown, with no resize.
            Picasso.with(context)
                    .load(R.drawable.noimage)
                    .placeholder(R.drawable.noimage)
                    .into(holder.imgVideoThumbnail);
        }

        holder.frameVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video id comes from the stored url via getYoutubeIdFromYoutubeUrl.
                Intent intent = YouTubeStandalonePlayer.createVideoIntent(activity, "YOUR_YOUTUBE_API_KEY", getYoutubeIdFromYoutubeUrl(curatedVideo.getVideoUrl()));
                context.startActivity(intent);
            }
        });

        holder.imgShareToFeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only users that MainActivity.mAct allows to post a diary entry get the dialog;
                // everyone else gets a Toast.
                if (MainActivity.mAct.canPostToADiary()) {
                    mGroups = new ArrayList<>();
                    ProfileDetails profileDetails = getUserDetails();
                    mGroups = profileDetails.getGroupList();
                    // Emptying the snapshot makes the next search copy this fresh list, not an
                    // older dialog's groups.
                    filteredGroupsList.clear();
                    // The name and url are captured by the OK listener and used when posting.
                    showSelectGroupDialog(curatedVideo.getVideoName(), curatedVideo.getVideoUrl());
                } else {
                    Toast.makeText(context, "You do not have privilege to post a diary entry.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }


    /**
     * @param videoUrl is a youtube video url
     * @return videothumbnail from youtube URL
     */
    private String getThumbnailFromYoutubeUrl(String videoUrl) {

        // Uses the id from getYoutubeIdFromYoutubeUrl. For "watch?v=abc123" the id is
        // "abc123".
        String thumbnailUrlToBeLoaded = "http://img.youtube.com/vi/" + getYoutubeIdFromYoutubeUrl(videoUrl) + "/0.jpg";
        return thumbnailUrlToBeLoaded;
    }

    private String getYoutubeIdFromYoutubeUrl(String videoUrl) {
        Uri uri = Uri.parse(videoUrl);
        String id = uri.getQueryParameter("v");
        if (id == null) {
            id = uri.getLastPathSegment();
        }
        return id;

    }


    /**
     * @return Represents user details, will be stored with each feed.
     */

    private ProfileDetails getUserDetails() {
        // Returns null when no profile is stored, and also when its message is anything other than
        // "1".
        ProfileDetails mProfileDetails = AppInfoInPreference.getFromPrefProfileDetails(activity.getBaseContext());
        if (mProfileDetails != null) {
            if (!mProfileDetails.getMessage().equals("1")) {
                mProfileDetails = null;
            }
        }
        return mProfileDetails;
    }


    private void showSelectGroupDialog(final String videoName, final String videoUrl) {

        final Dialog dialog = new Dialog(activity);
        // Android needs requestFeature to run before setContentView, or it throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(com.peltavio.R.layout.custom_dialog_group_select_pop_up);
        // Sizing the window to wrap its content must follow setContentView.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().windowAnimations = com.peltavio.R.style.DialogAnimation;
        editsearch = (SearchView) dialog.findViewById(com.peltavio.R.id.search_diary_list);
        editsearch.setQueryHint("Search Diary...");
        // Each change to the search text calls onQueryTextChange, and so filter.
        editsearch.setOnQueryTextListener(this);
        editsearch.setOnClickListener(this);
        dialog.setCancelable(true);

        // The dialog was built just above and is not showing yet, so this shows it.
        if (!dialog.isShowing()) {
            dialog.show();
        }

        View ok = dialog.findViewById(com.peltavio.R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // An empty search first brings back the diaries a search hid, so that their
                // selection counts too.
                filter("");
                // getGroups returns null when there are no diaries and an empty list when none is
                // selected; both keep the dialog open with the same Toast.
                ArrayList<String> mGroupList = getGroups();
                if (mGroupList != null) {
                    if (mGroupList.size() > 0) {
                        // The snapshot is dropped before posting so the next dialog starts with no
                        // filter base.
                        filteredGroupsList.clear();
                        postVideoLinkFeed(videoName, videoUrl);
                        dialog.dismiss();
                    } else {
                        Toast.makeText(context, "Please select the diaries you want to post on.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Please select the diaries you want to post on.", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // The icon starts from isSelectedAllGroup as left by the previous dialog or by
        // refreshAdapter.
        mGroupSelectionAll = (ImageView) dialog.findViewById(com.peltavio.R.id.cbGroupSelectionAll);
        if (isSelectedAllGroup) {
            mGroupSelectionAll.setImageResource(com.peltavio.R.drawable.ic_cb_squre_on);
        } else {
            mGroupSelectionAll.setImageResource(com.peltavio.R.drawable.ic_cb_squre_off);
        }
        mGroupListView = (ListView) dialog.findViewById(com.peltavio.R.id.group_list);
        // Must run after mGroupSelectionAll and mGroupListView are assigned, since it uses both.
        populateGroupAdapter();
    }

    private void populateGroupAdapter() {
        // toggles selection of all (or all filtered) diaries
        mGroupSelectionAll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty filteredGroupsList means no filter base, so select-all acts on every
                // diary. Otherwise selecting and clearing both act on the groups shown in
                // mGroups.
                if (filteredGroupsList.size() <= 0) {
                    if (mGroups != null) {
                        if (!isSelectedAllGroup) {
                            for (Group g : mGroups) {
                                // website diaries are skipped by select all
                                if (!g.getGroupName().toLowerCase().contains("website")) {
                                    g.setSelected(true);
                                }

                            }
                            // refreshAdapter later recomputes this flag and the icon. If a website
                            // diary stays unselected, its count never reaches the list size, so
                            // refresh neither turns the icon on nor off, and it stays on from
                            // here.
                            isSelectedAllGroup = true;
                            mGroupSelectionAll.setImageResource(com.peltavio.R.drawable.ic_cb_squre_on);
                        } else {
                            for (Group g : mGroups) {
                                g.setSelected(false);
                            }
                            isSelectedAllGroup = false;
                            mGroupSelectionAll.setImageResource(com.peltavio.R.drawable.ic_cb_squre_off);
                        }
                        refreshAdapter();
                    }

                } else {
                    if (mGroups != null) {
                        if (!isSelectedAllFilteredGroup) {
                            for (Group g : mGroups) {
                                // website diaries are skipped by select all
                                if (!g.getGroupName().toLowerCase().contains("website")) {
                                    g.setSelected(true);
                                }
                            }
                            // Tracked apart from isSelectedAllGroup, so the next tap's direction
                            // depends on this flag, not on the icon refreshAdapter may have
                            // changed.
                            isSelectedAllFilteredGroup = true;
                            mGroupSelectionAll.setImageResource(com.peltavio.R.drawable.ic_cb_squre_on);
                        } else {
                            for (Group g : mGroups) {
                                g.setSelected(false);
                            }
                            isSelectedAllFilteredGroup = false;
                            mGroupSelectionAll.setImageResource(com.peltavio.R.drawable.ic_cb_squre_off);
                        }
                        refreshAdapter();
                    }

                }
            }
        });
        // Reassigns mGroups to a new reordered list before the adapter is built, so the adapter,
        // row clicks and later filter calls all share that one list.
        mGroups = showWebsiteDairyOnTop(mGroups);
        mDialogGroupSelectorAdapter = new DialogGroupSelectorAdapter(context, mGroups);
        mGroupListView.setAdapter(mDialogGroupSelectorAdapter);
        mGroupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes mGroups directly; this matches the adapter because both use
                // the same list.
                if (mGroups.get(position).isSelected()) {
                    mGroups.get(position).setSelected(false);
                } else {
                    mGroups.get(position).setSelected(true);
                }
                refreshAdapter();
            }
        });
    }


    /**
     * This method shows the website type diary always on top
     *
     * @param diaryList - teh diary list
     * @return - modified diary list with only website type diary on top
     */
    private ArrayList<Group> showWebsiteDairyOnTop(ArrayList<Group> diaryList) {
        // Splits names that contain "website" in any case from the rest, then puts the website
        // diaries in front, each part keeping its order. ["Math", "Website A", "Science", "Website
        // B"] becomes ["Website A", "Website B", "Math", "Science"].
        ArrayList<Group> updatedDiaryList = new ArrayList<>();
        ArrayList<Group> diaryListWithOnlyWebsiteTypeGroups = new ArrayList<>();
        for (int i = 0; i < diaryList.size(); i++) {
            String diaryName = diaryList.get(i).getGroupName().toLowerCase();
            if (diaryName.contains("website")) { //Means website type groups
                diaryListWithOnlyWebsiteTypeGroups.add(diaryList.get(i));
            } else {
                updatedDiaryList.add(diaryList.get(i));
            }
        }
        for (int i = 0; i < diaryListWithOnlyWebsiteTypeGroups.size(); i++) {
            // Inserting at index i after the earlier website inserts keeps the website diaries in
            // their original order at the front.
            updatedDiaryList.add(i, diaryListWithOnlyWebsiteTypeGroups.get(i));
        }
        return updatedDiaryList;
    }


    private void refreshAdapter() {
        // Posting to the main looper runs the notify and icon update on the UI thread after the
        // current callback returns, so it can override the icon the select-all handler just set.
        Handler mainHandler = new Handler(Looper.getMainLooper());

        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                mDialogGroupSelectorAdapter.notifyDataSetChanged();
                // i counts selected groups seen so far. The icon is turned on only when i equals
                // the list size at a selected group, which means every group is selected. Any
                // unselected group other than a website diary turns it off. For three groups with
                // the middle one unselected,
                // i reaches only 2, so the icon ends off.
                int i = 1;
                // An empty mGroups changes neither the flag nor the icon.
                for (Group g : mGroups) {
                    if (g.isSelected()) {
                        if (i < mGroups.size()) {
                        }
                        if (i == (mGroups.size())) {
                            isSelectedAllGroup = true;
                            mGroupSelectionAll.setImageResource(com.peltavio.R.drawable.ic_cb_squre_on);
                        }

                        i++;
                    } else if (!g.getGroupName().toLowerCase().contains("website")) {
                        isSelectedAllGroup = false;
                        mGroupSelectionAll.setImageResource(com.peltavio.R.drawable.ic_cb_squre_off);
                    }

                }
            }
        };
        mainHandler.post(myRunnable);
    }

    /**
     * Returns the IDs of the selected groups in list order. It returns null when mGroups is null
     * or empty, and an empty list when nothing is selected.
     */
    private ArrayList<String> getGroups() {
        ArrayList<String> list = null;
        if (mGroups != null && mGroups.size() > 0) {
            list = new ArrayList<String>();
            for (Group g : mGroups) {
                if (g.isSelected()) {
                    list.add(g.getGroupID());
                }
            }
        }
        return list;
    }


    private void postVideoLinkFeed(String videoName, String videoUrl) {

        getGroups();

        // With no stored logged-in ID the method returns without saving or showing anything.
        String userID = getLoggedInUserID();
        if (AppUtils.stringNotEmpty(userID)) {

            // The feed carries one video entry with the url and an empty status and key.
            ArrayList<FeedVideo> mVideoFeedList = new ArrayList<>();
            FeedVideo feedVideo = new FeedVideo();
            feedVideo.setVideoUrl(videoUrl);
            feedVideo.setVideoStatus("");
            feedVideo.setVideoKey("");
            mVideoFeedList.add(feedVideo);
            // getSelectedGroups cannot return null here, because OK only reaches this point when
            // mGroups has selected groups. Concatenating with "" turns a null name into the text
            // "null".
            Feed mOfflineFeed = createOfflineFeed("" + videoName, "video", getSelectedGroups());
            mOfflineFeed.setFeedVideoLinkTypeList(mVideoFeedList);
            // Saving is posted to a Handler, so the success Toast shows before the save has run.
            insertFeedToLocalDB(mOfflineFeed);
            Toast.makeText(activity, "Video shared successfully.", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Returns "" unless stored login data has message "1". When the message matches, it also
     * records the user type.
     */
    private String getLoggedInUserID() {
        String loggedInID = "";
        LoginData LoginData = AppInfoInPreference.getFromPrefLoginDetailsObject(activity.getBaseContext());
        if (LoginData != null) {
            if (LoginData.getMessage().equals("1")) {
                loggedInID = LoginData.getUserID();
                mCurrentUserType = LoginData.getUserTypeID();
            }
        }
        return loggedInID;
    }

    /**
     * @return - user selected groups.
     */
    @Nullable
    private ArrayList<Group> getSelectedGroups() {
        // Null only when mGroups is null; an empty list when no group is selected.
        ArrayList<Group> selectedGroups = null;
        if (mGroups != null) {
            selectedGroups = new ArrayList<>();
            for (Group g : mGroups) {
                if (g.isSelected()) {
                    selectedGroups.add(g);
                }
            }
        }
        return selectedGroups;
    }

    @NonNull
    private Feed createOfflineFeed(String message, String feedType, @NonNull ArrayList<Group> mGroups) {
        Feed peltavioFeed = new Feed();
        peltavioFeed.setOfflineFeed(true);
        // A time-based local identifier taken from System.nanoTime, which is not wall-clock time.
        peltavioFeed.setUniqueOfflineIdentification("" + System.nanoTime());
        String deviceID = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The device ID is set only when Settings returns a non-empty ANDROID_ID.
        if (AppUtils.stringNotEmpty(deviceID)) {
            peltavioFeed.setDeviceID(deviceID);
        }
        peltavioFeed.setUploadRequestSent(0);
        peltavioFeed.setFeedID("-111");
        peltavioFeed.setPostedMessage(message);
        ProfileDetails userDetails = getUserDetails();
        // The profile ID and type set here are written again below, so the logged-in user ID set
        // later is the one the feed keeps.
        peltavioFeed.setProfileID(userDetails.getProfileID());
        peltavioFeed.setDesignation(userDetails.getDesignation());
        peltavioFeed.setProfileTypeID(userDetails.getProfileType());
        peltavioFeed.setProfileName(userDetails.getProfileName());
        peltavioFeed.setUserName(userDetails.getUserName());
        peltavioFeed.setProfilePicture(userDetails.getUserProfilePhoto());
        peltavioFeed.setLikeCount(AppUtils.showCountInFromat("0", context.getString(R.string.peltavio)));
        peltavioFeed.setFeedLikedByLoggedInUser("no");
        peltavioFeed.setIsFavourite("no");
        peltavioFeed.setFeedType(feedType);
        peltavioFeed.setPostedTime(System.currentTimeMillis());
        peltavioFeed.setShareCount(AppUtils.showCountInFromat("0", "share"));
        peltavioFeed.setCommentCount(AppUtils.showCountInFromat("0", "comment"));
        peltavioFeed.setFormattedPostedTime("");
        peltavioFeed.setFeedPostedOnGroup(mGroups);
        peltavioFeed.setGroupCount(mGroups.size());
        // A group name is stored only when the feed goes to exactly one diary; for more, only the
        // count and list describe them.
        if (mGroups.size() == 1) {
            peltavioFeed.setGroupName(mGroups.get(0).getGroupName());
        }
        // The IDs follow the same order as the groups passed in.
        ArrayList<String> mGroupIDs = new ArrayList<>();
        for (Group g : mGroups) {
            mGroupIDs.add(g.getGroupID());
        }
        peltavioFeed.setPostedOnGroupID(mGroupIDs);
        // This calls getLoggedInUserID again, which also rewrites mCurrentUserType.
        peltavioFeed.setProfileID(getLoggedInUserID());
        peltavioFeed.setProfileTypeID(userDetails.getProfileType());
        return peltavioFeed;
    }

    /**
     * The Handler is bound to the calling thread's looper, which is the UI thread for the OK
     * click, so the database work runs later on that thread.
     */
    private void insertFeedToLocalDB(final Feed mPeltavioFeed) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                PeltavioDataBaseAdapter mDBAdapter = new PeltavioDataBaseAdapter(activity.getApplicationContext());
                if (mDBAdapter != null) {
                    ArrayList<Feed> mNewLocalFeed = new ArrayList<>();
                    // The new feed goes first, followed by every stored offline feed. The table is
                    // then emptied and the combined list is written back in that order.
                    mNewLocalFeed.add(mPeltavioFeed);
                    ArrayList<Feed> mOldLocalFeed = mDBAdapter.fetchOfflineFeedFromLocalDB();
                    if (mOldLocalFeed != null) {
                        mNewLocalFeed.addAll(mOldLocalFeed);
                        mDBAdapter.clearOfflineFeedTable();
                        mDBAdapter.insertOfflineFeedToDB(mNewLocalFeed);
                    }

                }
            }
        };
        Handler mainHandler = new Handler();
        mainHandler.post(r);
    }
}
