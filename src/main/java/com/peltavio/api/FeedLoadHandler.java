package com.peltavio.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.peltavio.R;
import com.peltavio.activities.AppBaseActivity;
import com.peltavio.bean.Feed;
import com.peltavio.myinterface.OnFeedLoadListener;
import com.peltavio.util.AppUtils;
import com.peltavio.util.Connectivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

/**
 * Downloads feed pages. The callers' keys carry their own separators ("feed_type=",
 * "&group_id=" ...), so the query is the keys and encoded values joined in map order. The page goes
 * to onLoadFeed, onFeedRefresh or onFeedLoadMore for request types 0, 1 and 2, on a worker thread.
 */
public final class FeedLoadHandler {
    private static AppBaseActivity mMainActivity;
    @NonNull
    private static FeedLoadHandler mFeedLoadHandler = new FeedLoadHandler();

    /**
     * Returns the shared instance and rebinds the activity used for the loader and texts.
     */
    @NonNull
    public static FeedLoadHandler getInstance(AppBaseActivity act) {
        mMainActivity = act;
        return mFeedLoadHandler;
    }

    /**
     * Loads a page from the feed list.
     */
    public void onFeedDownload(@NonNull Map<String, String> mPostItems, boolean showLoader, @Nullable OnFeedLoadListener mListener, int requestType) {
        downloadFeeds(WebService_Names.feedUrl, mPostItems, showLoader, mListener, requestType);
    }

    /**
     * Loads a page of homework or placement feeds from the caller's URL.
     */
    public void onFeedDownloadByPlacementOrHomework(@NonNull Map<String, String> mPostItems, boolean showLoader, @Nullable OnFeedLoadListener mListener, int requestType, String mUrl) {
        downloadFeeds(mUrl, mPostItems, showLoader, mListener, requestType);
    }

    private void downloadFeeds(final String mUrl, @NonNull final Map<String, String> mPostItems, final boolean showLoader,
                               @Nullable final OnFeedLoadListener mListener, final int requestType) {
        final AppBaseActivity activity = mMainActivity;
        if (!Connectivity.isConnected(activity)) {
            if (mListener != null) mListener.onFailure(activity.getString(R.string.no_internet));
            return;
        }
        if (showLoader)
            activity.showLoaderWithText(activity.getString(R.string.process_txt));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String serverResponse = ApiCalls.getJsonFromUrl(mUrl + getQuery(mPostItems));
                    if (AppUtils.stringNotEmpty(serverResponse)) {
                        // A body that does not parse gives null, which the listeners handle as an
                        // empty page.
                        ArrayList<Feed> mFeeds = JSONParserV1.parseFeeds(serverResponse, activity);
                        if (mListener != null) {
                            if (requestType == 1) mListener.onFeedRefresh(mFeeds);
                            else if (requestType == 2) mListener.onFeedLoadMore(mFeeds);
                            else mListener.onLoadFeed(mFeeds);
                        }
                    } else if (mListener != null) {
                        mListener.onFailure(activity.getString(R.string.err_txt));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mListener != null) mListener.onFailure(activity.getString(R.string.err_txt));
                }
                if (showLoader)
                    activity.cancelLoaderWithText();
            }
        }).start();
    }

    @NonNull
    private static String getQuery(@NonNull Map<String, String> mPostItems) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : mPostItems.entrySet()) {
            query.append(entry.getKey());
            query.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return query.toString();
    }
}
