/*
 * Supplies a ViewPager with one page per gallery photo of a single feed entry. instantiateItem
 * inflates a slide and works out the photo path: a file URI for an offline feed, a density-sized
 * remote URL for a bare relative path, or the path as given. It then loads that path with Picasso.
 * For an online feed that has a local copy, the local file is shown first and then swapped for the
 * remote image. The feed entry is looked up in the shared feed list by the position given at
 * construction, and a tap opens that entry's photos full screen at the tapped page.
 */
package com.peltavio.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.bean.Feed;
import com.peltavio.bean.FeedPhotoGallery;
import com.peltavio.fragments.Feed_HomeScreen;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

class FeedImageViewPagerAdapter extends PagerAdapter {
    private ArrayList<FeedPhotoGallery> images;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Shared across calls to instantiateItem and reassigned only when a page's URL is non-empty,
     * so between calls it keeps the last path that was worked out.
     */
    private String mImagePath;
    /**
     * Index of the owning entry in mFeedData; every feed lookup here uses it, never the page
     * position.
     */
    private int listviewPosition;
    private ArrayList<Feed> mFeedData;


    /**
     * Both lists are kept by reference, so later changes to them show up in getCount and in the
     * lookups below.
     */
    FeedImageViewPagerAdapter(Context mContext, ArrayList<FeedPhotoGallery> feedPhotoGalleries, ArrayList<Feed> feedData, int position) {
        this.context = mContext;
        this.images = feedPhotoGalleries;
        this.mFeedData = feedData;
        this.listviewPosition = position;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, Object object) {
        // The object given back by instantiateItem is the page view itself, so the cast and
        // removal undo the addView there.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null gallery yields zero pages instead of throwing.
        return images != null ? images.size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, Object object) {
        // This matches because instantiateItem returns the inflated layout as the key object.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(@NonNull final ViewGroup view, final int position) {
        // Inflated without attaching, so the parent supplies the layout params while the view is
        // added explicitly at the end.
        final View myImageLayout = inflater.inflate(R.layout.feed_images_slide, view, false);
        final ImageView feedImage = (ImageView) myImageLayout
                .findViewById(R.id.imageView);
        // The page width is filled and the height follows the loaded image.
        feedImage.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        feedImage.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (images != null && images.size() > 0) {
            // The guard reads the same entry at position that the path below comes from.
            if (AppUtils.stringNotEmpty(images.get(position).getPhotoURL())) {
                mImagePath = images.get(position).getPhotoURL();
                // Offline feeds hold a device file path, which is turned into a file URI for
                // Picasso.
                if (mFeedData.get(listviewPosition).isOfflineFeed()) {
                    mImagePath = "file://" + mImagePath;
                } else {
                    // A path containing either marker is treated as a full URL and used unchanged.
                    if (!(mImagePath.contains("cloudinary") || mImagePath.contains("institution"))) {
                        // Relative paths get a thumbnail size chosen by screen density
                        switch (context.getResources().getDisplayMetrics().densityDpi) {

                            // Low, medium and high density all use the 320 size; a relative path
                            // on an hdpi screen gets the 320x320 prefix put in front of it.
                            case DisplayMetrics.DENSITY_LOW:
                                mImagePath = "https://institution.example/photolibrary/320x320/" + mImagePath;

                                break;
                            case DisplayMetrics.DENSITY_MEDIUM:
                                mImagePath = "https://institution.example/photolibrary/320x320/" + mImagePath;
                                break;
                            case DisplayMetrics.DENSITY_HIGH:

                                mImagePath = "https://institution.example/photolibrary/320x320/" + mImagePath;

                                break;
                            // Extra-high uses 480 and extra-extra-high uses 720; any other
                            // density, including higher ones, falls to the 480 default.
                            case DisplayMetrics.DENSITY_XHIGH:
                                mImagePath = "https://institution.example/photolibrary/480x480/" + mImagePath;
                                break;
                            case DisplayMetrics.DENSITY_XXHIGH:
                                mImagePath = "https://institution.example/photolibrary/720x720/" + mImagePath;
                                break;
                            default:
                                mImagePath = "https://institution.example/photolibrary/480x480/" + mImagePath;
                        }
                    }
                }
                // Picasso cancels an earlier pending request for the same ImageView, so for online
                // feeds the request made below takes over from this one.
                Picasso.with(context).load(mImagePath).placeholder(R.drawable.peltavio_placeholder).into(feedImage);
            }
            // Online feeds get a second load chain that uses whatever mImagePath holds at this
            // point.
            if (!mFeedData.get(listviewPosition).isOfflineFeed()) {
                // Copied to a final local so the callbacks see this page's path rather than a
                // value a later instantiateItem writes into the field.
                final String finalMImagePath = mImagePath;
                // The local path belongs to the feed entry, not to the page, so every page of the
                // entry first shows that same file.
                String localPath = mFeedData.get(listviewPosition).getLocalPath();
                if (localPath != null) {
                    // Show the local copy first, then replace it with the remote image
                    Picasso.with(context).load("file://" + localPath).placeholder(R.drawable.peltavio_placeholder)
                            .into(feedImage, new Callback() {
                                // Once the local copy shows, the remote image is requested.
                                // noPlaceholder keeps the local copy visible while the remote
                                // image loads.
                                @Override
                                public void onSuccess() {
                                    Picasso.with(context).load(finalMImagePath).noPlaceholder()
                                            .into(feedImage);
                                }

                                // If the local file fails to load, the remote image is requested directly.
                                @Override
                                public void onError() {
                                    Picasso.with(context).load(finalMImagePath).placeholder(R.drawable.peltavio_placeholder)
                                            .into(feedImage);
                                }
                            });
                } else {
                    Picasso.with(context).load(mImagePath).placeholder(R.drawable.peltavio_placeholder).into(feedImage);
                }
            }
        }

        // The page index is tagged on the image; the click handler uses the captured position
        // instead.
        feedImage.setTag(position);
        feedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Handler binds to the UI thread's looper, so the full-screen request runs
                // after this click has returned.
                Handler mHandler = new Handler();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        final Feed mPeltavioFeed = mFeedData.get(listviewPosition);
                        if (mPeltavioFeed != null) {
                            // Records the entry index in Feed_HomeScreen's static state and clears
                            // its refresh flag before the full-screen view opens;
                            // MainActivity.mAct must be set by then.
                            Feed_HomeScreen.lastPosition = listviewPosition;
                            Feed_HomeScreen.shouldRefresh = false;
                            MainActivity.mAct.showFullScreenPhoto(mPeltavioFeed, position);
                        }
                    }
                });
            }
        });
        // Inserted at index 0; the returned view is the key that isViewFromObject and destroyItem
        // rely on.
        view.addView(myImageLayout, 0);
        return myImageLayout;
    }
}
