package com.peltavio.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.bean.Feed;
import com.peltavio.bean.FeedPhotoGallery;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

/**
 * This class populates the view pager in the feed listing, i.e. in the feed cards
 * <p>
 */

public class ImagePagerAdapter extends PagerAdapter {
    private ArrayList<FeedPhotoGallery> mFeedPhotoGalleries;
    private MainActivity mActivity;
    @NonNull
    private final LayoutInflater inflater;
    private final Feed mPeltavioFeed;

    /**
     * Constructor to get the activity context and image detail URLs
     *
     * @param activity
     */
    public ImagePagerAdapter(Activity activity, ArrayList<FeedPhotoGallery> imageDetails,
                             Feed peltavioFeed) {
        // The activity must be a MainActivity, or this cast throws. Taps on a page call its
        // showFullScreenPhoto.
        this.mActivity = (MainActivity) activity;
        mFeedPhotoGalleries = imageDetails;

        // get system service
        inflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPeltavioFeed = peltavioFeed;
    }

    /**
     * Method to return count of image URLs
     */
    @Override
    public int getCount() {
        return mFeedPhotoGalleries.size();
    }

    /**
     * Mehtod to check the view
     *
     * @param view   view to validated
     * @param object object to be validated
     * @return if is view from object
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its own root view, which is what instantiateItem returns.
        return view == object;
    }

    /**
     * Method to attach the image inside view pager
     *
     * @param container container which holds the image element
     * @param position  position to of the current element
     * @return view
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container,
                                  final int position) {
        View itemView = inflater.inflate(R.layout.peltavio_listing_viewpager_image_row,
                container, false);
        ImageView imgflag =
                (ImageView) itemView.findViewById(R.id.viewpagerImageView);

        int deviceWidth = mFeedPhotoGalleries.get(position).getDeviceWidth();
        int deviceHeight = mFeedPhotoGalleries.get(position).getDeviceHeight();
        // Height is cut to 40% only when both device sizes are positive; for example, 1920 becomes
        // 768.
        if (deviceHeight > 0 && deviceWidth > 0) {
            deviceHeight = (int) (deviceHeight * 0.4);
        }
        AppUtils.debug("URL:- " + mFeedPhotoGalleries.get(position).getPhotoURL());
        if (AppUtils.stringNotEmpty(mFeedPhotoGalleries.get(position).getPhotoURL())) {
            int scaledHeight = (int) mFeedPhotoGalleries.get(position).getScaledHeight();
            int scaledWidth = (int) mFeedPhotoGalleries.get(position).getScaledWidth();

            // prefer the scaled size when it is known
            if (scaledHeight > 0 && scaledWidth > 0) {
                // When both scaled sizes are positive they replace the device size, and the 40%
                // cut is dropped.
                deviceWidth = scaledWidth;
                deviceHeight = scaledHeight;
            }

            // The same width and height size the view and are passed to Picasso's resize, so the
            // decoded bitmap matches the view.
            imgflag.setLayoutParams(new LinearLayout.LayoutParams(deviceWidth, deviceHeight));

            String mImagePath = mFeedPhotoGalleries.get(position).getPhotoURL();
            // Offline feeds hold a local path, which is turned into a file URI. Online paths
            // containing neither "cloudinary" nor "institution" are treated as relative and get
            // the photo-library base prepended.
            if (mPeltavioFeed.isOfflineFeed()) {
                mImagePath = "file://" + mImagePath;
                AppUtils.error("Offline Image Path::-- " + mImagePath);
            } else if (!mImagePath.contains("cloudinary") && !mImagePath.contains("institution")) {
                mImagePath = "https://photos.example/photolibrary/" + mImagePath;
            }
            Picasso.with(mActivity).load(mImagePath)
                    .placeholder(R.drawable.peltavio_placeholder)
                    .error(R.drawable.peltavio_placeholder)
                    .resize(deviceWidth, deviceHeight).into(imgflag);
        } else {
            // With no URL, the placeholder is shown at the device size worked out above.
            imgflag.setLayoutParams(new LinearLayout.LayoutParams(deviceWidth, deviceHeight));

            Picasso.with(mActivity).load(R.drawable.peltavio_placeholder).into(imgflag);
        }
        container.addView(itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting defers opening the full-screen photo until the current click event has
                // been handled.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mPeltavioFeed != null) {
                            mActivity.showFullScreenPhoto(mPeltavioFeed, position);
                        }
                    }
                });
            }
        });
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, Object object) {
        // The cast assumes the row layout's root view is a LinearLayout.
        container.removeView(( LinearLayout) object);

    }


}
