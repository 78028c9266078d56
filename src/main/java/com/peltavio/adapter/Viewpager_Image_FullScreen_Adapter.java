/*
 * ViewPager adapter that shows gallery photos full screen in zoomable TouchImageViews, one page
 * per photo and always at least one page. instantiateItem inflates a page, works out the image
 * location, starts a Picasso load, adds the page to the container and returns the page view as its
 * key. isViewFromObject matches pages to keys by identity, and destroyItem removes the same view.
 */
package com.peltavio.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.bean.FeedPhotoGallery;
import com.peltavio.customview.TouchImageView;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

public class Viewpager_Image_FullScreen_Adapter extends PagerAdapter {

    @NonNull
    private final MainActivity mActivity;
    private ArrayList<FeedPhotoGallery> mPhotoGallery;
    @NonNull
    private final LayoutInflater inflater;

    public Viewpager_Image_FullScreen_Adapter(Activity activity, ArrayList<FeedPhotoGallery> photoGallery) {
        this.mActivity = (MainActivity) activity;
        this.mPhotoGallery = photoGallery;
        inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The list must be non-null; an empty list still gives one page, and instantiateItem fills
        // that page with the placeholder.
        return (mPhotoGallery.size() <= 0) ? 1 : mPhotoGallery.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity is enough to match a page to
        // its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.peltavio_viewpager_full_screen_photo, container, false);
        TouchImageView imageView = (TouchImageView) itemView.findViewById(R.id.viewpagerImageView);
        // An empty gallery still has one page, which shows the placeholder
        String mImagePath = position < mPhotoGallery.size() ? mPhotoGallery.get(position).getPhotoURL() : null;

        Picasso p = Picasso.with(mActivity);
        if (AppUtils.stringNotEmpty(mImagePath)) {
            if (mImagePath.startsWith("/storage")) {
                mImagePath = "file://" + mImagePath;
            } else if (!mImagePath.contains("cloudinary") && !mImagePath.contains("institution")) {
                mImagePath = "https://cdn.example/photolibrary/720x720/" + mImagePath;
            }
            p.load(mImagePath).placeholder(R.drawable.peltavio_placeholder).error(R.drawable.peltavio_placeholder).into(imageView);
        } else {
            p.load(R.drawable.peltavio_placeholder).into(imageView);
        }
        // The page must be added to the container before it is returned, because ViewPager expects
        // instantiateItem to attach it.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, Object object) {
        // The cast requires the page layout's root to be a LinearLayout.
        container.removeView((LinearLayout) object);
    }
}
