/*
 * Supplies a ViewPager with one ImageView per drawable id in PICTURES. Each page is built when the
 * pager asks for it and removed when the pager drops it. The page count is the array length, so
 * the single entry here gives a single page.
 */
package com.peltavio.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltavio.R;

/**
 * Pictures of the school info screen's auto-scrolling pager, one picture a page.
 */
public class SchoolInfoPageAdapter extends PagerAdapter {
    private static final int[] PICTURES = {R.drawable.ic_school};
    private final Context mContext;

    public SchoolInfoPageAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return PICTURES.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page key returned by instantiateItem is the ImageView itself, so comparing identity
        // is enough to match a view to its page.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView picture = new ImageView(mContext);
        // CENTER_CROP fills the whole page at the image's aspect ratio and crops whatever
        // overflows.
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        picture.setImageResource(PICTURES[position]);
        // The pager expects instantiateItem to attach the view itself; returning a view that was
        // never added would leave the page blank.
        container.addView(picture);
        return picture;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
