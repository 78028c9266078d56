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
import com.peltavio.bean.Feed;
import com.peltavio.bean.FeedPhotoGallery;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

/**
 * This class populates the view pager in the feed listing, i.e. in the feed cards
 * <p>
 */

public class ImagePagerAdapter1 extends PagerAdapter {
    /**
     * Unlike ImagePagerAdapter, pages here are sized only from the scaled size, with no
     * device-size fallback.
     */
    private ArrayList<FeedPhotoGallery> mFeedPhotoGalleries;
    private Activity mActivity;
    @NonNull
    private final LayoutInflater inflater;
    private final Feed mPeltavioFeed;

    /**
     * Constructor to get the activity context and image detail URLs
     *
     * @param activity
     */
    public ImagePagerAdapter1(Activity activity, ArrayList<FeedPhotoGallery> imageDetails,
                              Feed peltavioFeed) {
        // Any Activity is accepted; it serves only as a context.
        this.mActivity = activity;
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
        // Each page's key object is its own root view, as returned by instantiateItem.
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
        LinearLayout imageParent = (LinearLayout) itemView.findViewById(R.id.imageParent);
        if (AppUtils.stringNotEmpty(mFeedPhotoGalleries.get(position).getPhotoURL())) {
            int fHeight = (int) mFeedPhotoGalleries.get(position).getScaledHeight();
            int fWidth = (int) mFeedPhotoGalleries.get(position).getScaledWidth();
            System.out.println(fHeight+"::::"+ fWidth);
            if (fWidth > 0 || fHeight > 0) {
                // The scaled values are applied as given to both the container and the image view.
                LinearLayout.LayoutParams  tr = new LinearLayout.LayoutParams(fWidth, fHeight);
                imageParent.setLayoutParams(tr);

                imgflag.setLayoutParams(new LinearLayout.LayoutParams(fWidth, fHeight));

                // The photo URL is loaded as stored, with no file prefix or base path added. The
                // resize target passes the scaled values through convertDpToPixel first, unlike the
                // layout params.
                Picasso.with(mActivity).load(mFeedPhotoGalleries.get(position).getPhotoURL())
                        .placeholder(R.drawable.loader_image_background)
                        .error(R.drawable.loader_image_background).resize(
                        AppUtils.convertDpToPixel(fWidth, mActivity.getApplicationContext()),
                        AppUtils.convertDpToPixel(fHeight, mActivity.getApplicationContext())).into(imgflag);
            } else {
                // With no known scaled size, both views keep the sizes from the layout.
                Picasso.with(mActivity).load(mFeedPhotoGalleries.get(position).getPhotoURL())
                        .placeholder(R.drawable.loader_image_background)
                        .error(R.drawable.loader_image_background).into(imgflag);
            }
        } else {

            // With no URL, only the placeholder loads and both views keep the sizes from the
            // layout.
            Picasso.with(mActivity).load(R.drawable.loader_image_background).into(imgflag);
        }
        container.addView(itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mPeltavioFeed != null) {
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
