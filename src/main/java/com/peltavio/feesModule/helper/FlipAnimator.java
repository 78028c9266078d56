package com.peltavio.feesModule.helper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

/**
 * Turns a row icon over around its vertical axis: the face that leaves rotates away and fades out
 * while the other rotates in from the far side and fades in.
 */
public class FlipAnimator {

    private static final long DURATION = 300;

    /**
     * With showBack true the back turns into view and the front away; with false the reverse.
     */
    public static void flipView(Context context, View back, View front, boolean showBack) {
        View in = showBack ? back : front;
        View out = showBack ? front : back;
        AnimatorSet flip = new AnimatorSet();
        flip.playTogether(
                ObjectAnimator.ofFloat(in, View.ROTATION_Y, -180f, 0f),
                ObjectAnimator.ofFloat(in, View.ALPHA, 0f, 1f),
                ObjectAnimator.ofFloat(out, View.ROTATION_Y, 0f, 180f),
                ObjectAnimator.ofFloat(out, View.ALPHA, 1f, 0f));
        flip.setDuration(DURATION);
        flip.start();
    }
}
