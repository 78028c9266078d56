/*
 * Swaps a plain colour background for a GradientDrawable of the same colour. On each size change
 * it sets the corner radius to half the view's height, which rounds the short ends fully.
 */
package com.peltavio.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text view drawn as a badge: a solid background colour becomes a pill with fully rounded
 * ends.
 */
public class MaterialBadgeTextView extends AppCompatTextView {

    private GradientDrawable mPill;

    public MaterialBadgeTextView(Context context) {
        super(context);
    }

    public MaterialBadgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialBadgeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs on every size change, so a colour background set after an earlier swap is converted
        // too.
        if (getBackground() instanceof ColorDrawable) {
            mPill = new GradientDrawable();
            mPill.setColor(((ColorDrawable) getBackground()).getColor());
            setBackground(mPill);
        }
        // The radius follows the height only while the pill is still the background. For example,
        // a height of 40 px gives a radius of 20.
        if (mPill != null && getBackground() == mPill) {
            mPill.setCornerRadius(h / 2f);
        }
    }
}
