/*
 * Pages through the photos chosen for a feed post, one zoomable TouchImageView per page, each
 * loaded from a local file path. ViewPager builds pages with instantiateItem and removes them with
 * destroyItem, using the inflated page view itself as the page key. removePhotoGallery drops one
 * photo and notifies. Because getItemPosition returns POSITION_NONE, every page is then rebuilt,
 * so page indexes stay aligned with the list.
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

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.activities.FeedPostActivity;
import com.peltavio.bean.FeedPhotoGallery;
import com.peltavio.customview.TouchImageView;

import java.io.File;
import java.util.ArrayList;

public class MultipleImageUploadAdapter extends PagerAdapter {

    @NonNull
    private final LayoutInflater inflater;
    @NonNull
    private final FeedPostActivity mActivity;
    private ArrayList<FeedPhotoGallery> mPhotoGallery;

    public MultipleImageUploadAdapter(Activity activity, ArrayList<FeedPhotoGallery> photoGallery) {
        this.mActivity = (FeedPostActivity) activity;
        this.mPhotoGallery = photoGallery;
        this.inflater = (LayoutInflater) this.mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.mPhotoGallery.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = this.inflater.inflate(R.layout.peltavio_viewpager_full_screen_photo, container, false);

        TouchImageView imageView = (TouchImageView) itemView.findViewById(R.id.viewpagerImageView);
        String mImagePath = mPhotoGallery.get(position).getPhotoURL();
        Picasso p = Picasso.with(mActivity);
        // A non-null path is read as a file and, with NO_CACHE, decoded from disk each time rather
        // than from Picasso's memory cache; a null path shows only the placeholder.
        if (mImagePath != null) {
            File f = new File(mImagePath);
            //For multiple image upload ...just show with file
            p.load(f).memoryPolicy(MemoryPolicy.NO_CACHE).placeholder(R.drawable.peltavio_placeholder).error(R.drawable.peltavio_placeholder).into(imageView);
        } else {
            p.load(R.drawable.peltavio_placeholder).into(imageView);
        }

        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page layout's root must be a LinearLayout for this cast to succeed.
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * The position must be a valid index into the gallery list.
     */
    public static void removePhotoGallery(MultipleImageUploadAdapter adapter, int position) {
        adapter.mPhotoGallery.remove(position);
        adapter.notifyDataSetChanged();
    }
}
