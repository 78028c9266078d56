/*
 * Each of the three constructors runs init, which sets the regular Roboto typeface from the app's
 * assets on this text view, except in the layout editor.
 */
package com.peltavio.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text view in the regular Roboto font from the app's assets.
 */
public class RobotoTextViewRegular extends AppCompatTextView {

    public RobotoTextViewRegular(Context context) {
        super(context);
        init();
    }

    public RobotoTextViewRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RobotoTextViewRegular(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // In the layout editor's preview the default typeface stays; the asset font is set only at
        // run time.
        if (!isInEditMode()) {
            // Each new view loads the font file again from the assets; nothing here keeps the
            // typeface between views.
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf"));
        }
    }
}
