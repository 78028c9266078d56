/*
 * Uploads feed posts saved while offline, one at a time, on a new background thread. uploadFeedV1
 * walks the list from last to first, flags each unsent feed as sent in the local database through
 * MainActivity.mAct, then picks an upload path by feed type: event, photo, file, internal_video or
 * plain. Each path posts to the same endpoint, parses the reply into a Feed and reports through an
 * OnDataUploadCompleteListener. Success hands the server's Feed to the caller's NotifyListAdapter
 * via feedPosted; failure clears the sent flag via uploadFail. One shared instance holds the
 * isSyncing flag, and a static field holds the last activity passed to getInstance.
 */
package com.peltavio.services;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.peltavio.activities.AppBaseActivity;
import com.peltavio.activities.MainActivity;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.ApiCalls;
import com.peltavio.api.JSONParserV1;
import com.peltavio.bean.Feed;
import com.peltavio.util.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OfflineDataSyncService {
    /**
     * Static and overwritten by every getInstance call; the parse calls in the helpers read
     * whichever activity was passed last.
     */
    private static AppBaseActivity mAppBaseActivity;
    private static final OfflineDataSyncService mGlobalInstance = new OfflineDataSyncService();
    /**
     * Goes true on the first loop iteration and back to false after the last feed is handled; an
     * empty list leaves it false.
     */
    private boolean isSyncing = false;

    /**
     * Each call replaces the stored activity, so call it with the current activity before
     * uploadFeedV1.
     */
    @NonNull
    public static OfflineDataSyncService getInstance(AppBaseActivity act) {
        mAppBaseActivity = act;
        return mGlobalInstance;
    }

    public boolean isSyncing() {
        return isSyncing;
    }

    /**
     * Called with the server's Feed and the offline id it replaces. It runs on the upload thread,
     * not the main thread.
     */
    public interface NotifyListAdapter {
        void onFeedUploadComplete(Feed feed, String offlineId);
    }

    /**
     * Returns at once; the work runs on a new Thread. Feeds are handled strictly one after
     * another, because each helper blocks on its request and calls its listener before returning.
     * Only feeds whose upload flag is 0 are sent.
     */
    public void uploadFeedV1(String mLoggedInID, final @NonNull List<Feed> mOfflineFeeds, final @NonNull NotifyListAdapter mListAdapter) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Reverse index order: with three feeds, index 2 goes first, then 1, then 0.
                for (int i = mOfflineFeeds.size() - 1; i >= 0; i--) {
                    isSyncing = true;
                    final Feed mOfflineFeed = mOfflineFeeds.get(i);
                    // Feeds flagged 1 already have a request sent and are skipped.
                    if (mOfflineFeed != null && mOfflineFeed.getUploadRequestSent()==0) {
                        Map<String, String> mPostItems = new HashMap<>();
                        String postJSonData = JSONParserV1.postJsonFeed(mLoggedInID, mOfflineFeed);
                        // The flag is set and saved before the network call. When postJsonFeed
                        // returns an empty string this block is skipped, yet the upload below
                        // still runs with an empty map.
                        if (AppUtils.stringNotEmpty(postJSonData)) {
                            mPostItems.put("json_data", postJSonData);
                            mOfflineFeed.setUploadRequestSent(1);
                            MainActivity.mAct.updateOfflineFeedInDB(mOfflineFeed.getUniqueOfflineIdentification(), mOfflineFeed);
                        }
                        // Event feeds go through uploadEvent, which chooses file, photo or plain
                        // upload from the feed's own paths.
                        if (mOfflineFeed.getFeedType().equals("event")) {
                            uploadEvent("https://api.schoolportal.example/api/feed_save2", mPostItems, mOfflineFeed, new OnDataUploadCompleteListener() {
                                @Override
                                public void onDataUploadComplete(Feed mFeed) {
                                    if (mFeed != null) {
                                       feedPosted(mFeed,mOfflineFeed,mListAdapter);
                                    }
                                }

                                @Override
                                public void onDataUploadFail() {
                                    uploadFail(mOfflineFeed);
                                }
                            });
                        } else if (mOfflineFeed.getFeedType().equals("photo")
                                || mOfflineFeed.getFeedType().equals("file")
                                || mOfflineFeed.getFeedType().equals("internal_video")
                                )
                        {
                            if (mOfflineFeed.getFeedType().equals("photo")) {
                                uploadImageFeed("https://api.schoolportal.example/api/feed_save2", mPostItems,  mOfflineFeed.getImagePathToBePosted(), new OnDataUploadCompleteListener() {
                                    @Override
                                    public void onDataUploadComplete(@NonNull Feed mFeed) {
                                        feedPosted(mFeed,mOfflineFeed,mListAdapter);
                                    }

                                    @Override
                                    public void onDataUploadFail() {
                                        uploadFail(mOfflineFeed);
                                    }
                                });
                            } else if (mOfflineFeed.getFeedType().equals("file")) {
                                ArrayList<String> filePathList = new ArrayList<>();
                                // The single file goes in as a one-element list to fit the list
                                // parameter of uploadFileFeed.
                                filePathList.add(mOfflineFeed.getFilePath().toString());
                                uploadFileFeed("https://api.schoolportal.example/api/feed_save2", mPostItems, filePathList, new OnDataUploadCompleteListener() {
                                    @Override
                                    public void onDataUploadComplete(@NonNull Feed mFeed) {
                                        feedPosted(mFeed,mOfflineFeed,mListAdapter);
                                    }

                                    @Override
                                    public void onDataUploadFail() {
                                        uploadFail(mOfflineFeed);
                                    }
                                });
                            } else if (mOfflineFeed.getFeedType().equals("internal_video")) {
                                uploadInternalVideo("https://api.schoolportal.example/api/feed_save2", mPostItems, mOfflineFeed.getFilePath().getPath(), mOfflineFeed.getVideoBitrate(), mOfflineFeed.getVideoResolution(), new OnDataUploadCompleteListener() {
                                    @Override
                                    public void onDataUploadComplete(@NonNull Feed mFeed) {
                                        feedPosted(mFeed,mOfflineFeed,mListAdapter);
                                    }

                                    @Override
                                    public void onDataUploadFail() {
                                        uploadFail(mOfflineFeed);
                                    }
                                });
                            }
                        } else {
                            // Any other type is sent with the form fields only; a null parse
                            // result counts as a failure here, because uploadFeed passes nulls
                            // through.
                            uploadFeed("https://api.schoolportal.example/api/feed_save2", mPostItems, new OnDataUploadCompleteListener() {
                                @Override
                                public void onDataUploadComplete(@Nullable Feed mFeed) {
                                    if (mFeed != null) {
                                        feedPosted(mFeed, mOfflineFeed, mListAdapter);
                                    } else {
                                        uploadFail(mOfflineFeed);
                                    }
                                }

                                @Override
                                public void onDataUploadFail() {
                                    uploadFail(mOfflineFeed);
                                }
                            });
                        }
                    }
                }
                // Reached only after the last helper has returned, callbacks included.
                isSyncing = false;
            }
        };
        new Thread(r).start();
    }

    /**
     * Resets the flag to 0 and writes it back, so a later uploadFeedV1 call over this feed sends
     * it again.
     */
    private void uploadFail(@NonNull Feed mOfflineFeed) {
        mOfflineFeed.setUploadRequestSent(0);
        MainActivity.mAct.updateOfflineFeedInDB(mOfflineFeed.getUniqueOfflineIdentification(), mOfflineFeed);
    }

    /**
     * Marks the server Feed as online and copies the offline id onto it, so the adapter can find
     * and replace the matching offline entry.
     */
    private void feedPosted(@NonNull Feed mFeed, @NonNull Feed mOfflineFeed, @NonNull NotifyListAdapter mListAdapter) {
        mFeed.setOfflineFeed(false);
        mFeed.setUniqueOfflineIdentification(mOfflineFeed.getUniqueOfflineIdentification());
        mListAdapter.onFeedUploadComplete(mFeed,mOfflineFeed.getUniqueOfflineIdentification());
    }

    /**
     * Every helper reports through these. If the success callback itself throws, the helper's
     * catch follows it with onDataUploadFail, so both can fire for one feed.
     */
    private interface OnDataUploadCompleteListener {
        void onDataUploadComplete(Feed mFeed);

        void onDataUploadFail();
    }

    /**
     * An attached file wins over images: with getFilePath() set it posts a one-element list as
     * "file"; else a non-empty image list goes as "photo"; else only the form fields are posted.
     * On success the placement-or-homework value is copied from the offline feed onto the parsed
     * Feed, and the first image path, when present, becomes its local path.
     */
    private void uploadEvent(String mUrl, @NonNull Map<String, String> mPostItems, Feed mOfflineFeed, OnDataUploadCompleteListener l) {
        try {
            String serverResponse;
            if (mOfflineFeed.getFilePath() != null) {
                ArrayList<String> filePathList = new ArrayList<>();
                filePathList.add(mOfflineFeed.getFilePath().toString());
                serverResponse = ApiCallLegacy.uploadFeedMedia(mPostItems, mUrl, filePathList, "file");
            } else {
                if (mOfflineFeed.getImagePathToBePosted() != null && mOfflineFeed.getImagePathToBePosted().size() > 0) {
                    serverResponse = ApiCallLegacy.uploadFeedMedia(mPostItems, mUrl, mOfflineFeed.getImagePathToBePosted(), "photo");
                } else {
                    serverResponse = ApiCalls.getFeedUploadResponse(mUrl, mPostItems);
                }
            }
            if (AppUtils.stringNotEmpty(serverResponse)) {
                Feed mFeed = JSONParserV1.parseFeedAfterPosting(serverResponse, mAppBaseActivity);
                if (mFeed != null) mFeed.setPlacementOrHomework(mOfflineFeed.getPlacementOrHomework());

                if (mFeed != null && l != null) {
                    if (mOfflineFeed.getImagePathToBePosted() != null && mOfflineFeed.getImagePathToBePosted().size() > 0)
                        mFeed.setLocalPath(mOfflineFeed.getImagePathToBePosted().get(0));
                    l.onDataUploadComplete(mFeed);
                } else if (l != null) l.onDataUploadFail();

            } else if (l != null) l.onDataUploadFail();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (l != null) l.onDataUploadFail();
        }
    }

    /**
     * Unlike the other helpers, it passes the parse result on even when null and leaves the null
     * check to its caller.
     */
    private void uploadFeed(String mUrl, @NonNull Map<String, String> mPostItems, @NonNull OnDataUploadCompleteListener l) {

        try {
            String response = ApiCalls.getFeedUploadResponse(mUrl, mPostItems);
            if (AppUtils.stringNotEmpty(response)) {
                Feed f = JSONParserV1.parseFeedAfterPosting(response, mAppBaseActivity);
                l.onDataUploadComplete(f);
            } else l.onDataUploadFail();
        } catch (Exception e) {
            e.printStackTrace();
            l.onDataUploadFail();
        }
    }

    /**
     * Posts all image paths as "photo" parts and, on success, stores the first path as the Feed's
     * local path. An empty list makes get(0) throw after the request has gone out, and the catch
     * turns that into a failure.
     */
    private void uploadImageFeed(@NonNull String mUrl, @NonNull Map<String, String> mPostItems, @NonNull List<String> imagePaths, @Nullable OnDataUploadCompleteListener l) {
        try {
            String serverResponse = ApiCallLegacy.uploadFeedMedia(mPostItems, mUrl, imagePaths, "photo");
            if (AppUtils.stringNotEmpty(serverResponse)) {
                Feed mFeed = JSONParserV1.parseFeedAfterPosting(serverResponse, mAppBaseActivity);
                if (mFeed != null && l != null) {
                    mFeed.setLocalPath(imagePaths.get(0));
                    l.onDataUploadComplete(mFeed);
                } else if (l != null) l.onDataUploadFail();
            } else if (l != null) l.onDataUploadFail();
        } catch (Exception e) {
            e.printStackTrace();
            if (l != null) l.onDataUploadFail();
        }
    }

    /**
     * Same flow as uploadImageFeed, with "file" as the part kind and no local path set.
     */
    private void uploadFileFeed(@NonNull String mUrl, @NonNull Map<String, String> mPostItems, @NonNull List<String> filePath, @Nullable OnDataUploadCompleteListener l) {
        try {
            String serverResponse = ApiCallLegacy.uploadFeedMedia(mPostItems, mUrl, filePath, "file");
            if (AppUtils.stringNotEmpty(serverResponse)) {
                Feed mFeed = JSONParserV1.parseFeedAfterPosting(serverResponse, mAppBaseActivity);
                if (mFeed != null && l != null) {
                    l.onDataUploadComplete(mFeed);
                } else if (l != null) l.onDataUploadFail();
            } else if (l != null) l.onDataUploadFail();
        } catch (Exception e) {
            e.printStackTrace();
            if (l != null) l.onDataUploadFail();
        }
    }

    /**
     * Hands the file path, bitrate and resolution to the video upload call along with the form
     * fields.
     */
    private void uploadInternalVideo(@NonNull String mUrl, @NonNull Map<String, String> mPostItems, String filePath, int videoBitrate, @NonNull String videoResolution, @Nullable OnDataUploadCompleteListener l) {
        try {
            String serverResponse = ApiCallLegacy.uploadInternalVideo(mPostItems, mUrl, filePath, videoBitrate, videoResolution);
            if (AppUtils.stringNotEmpty(serverResponse)) {
                // The parsed feed is passed on only when it is not null.
                Feed mFeed = JSONParserV1.parseFeedAfterPosting(serverResponse, mAppBaseActivity);
                if (mFeed != null) l.onDataUploadComplete(mFeed);
                else l.onDataUploadFail();
            } else l.onDataUploadFail();
        } catch (Exception e) {
            e.printStackTrace();
            if (l != null) l.onDataUploadFail();
        }
    }
}
