// Stand-in for chipview (com.plumillonforge.android.chipview.ChipView), a library no registry
// serves: shows the adapter's chips in rows that wrap (the support design library's FlowLayout).
// Each chip is the chip layout, if one is set, with the chip's text in its first TextView, or
// else a plain TextView; chips without a background of their own get a rounded grey one.
package com.plumillonforge.android.chipview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.design.internal.FlowLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ChipView extends FlowLayout {
    private ChipViewAdapter adapter;
    private OnChipClickListener listener;
    private int chipLayoutRes;
    private int chipTextSize;
    private int chipCornerRadius;
    private final float density;

    public ChipView(Context context) {
        this(context, null);
    }

    public ChipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        setItemSpacing((int) (4 * density));
        setLineSpacing((int) (4 * density));
    }

    public void setAdapter(ChipViewAdapter adapter) {
        this.adapter = adapter;
        adapter.observer = new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        };
        refresh();
    }

    public void setOnChipClickListener(OnChipClickListener listener) {
        this.listener = listener;
    }

    public void setChipLayoutRes(int layoutRes) {
        chipLayoutRes = layoutRes;
        refresh();
    }

    /** In sp. */
    public void setChipTextSize(int size) {
        chipTextSize = size;
        refresh();
    }

    /** In dp. */
    public void setChipCornerRadius(int radius) {
        chipCornerRadius = radius;
        refresh();
    }

    private void refresh() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (final Chip chip : adapter.chips) {
            View chipView = chipLayoutRes != 0
                    ? LayoutInflater.from(getContext()).inflate(chipLayoutRes, this, false)
                    : new TextView(getContext());
            TextView text = findText(chipView);
            if (text != null) {
                text.setText(chip.getText());
                if (chipTextSize > 0) {
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, chipTextSize);
                }
            }
            if (chipView.getBackground() == null) {
                GradientDrawable background = new GradientDrawable();
                background.setColor(Color.rgb(224, 224, 224));
                background.setCornerRadius(chipCornerRadius * density);
                chipView.setBackground(background);
                int padding = (int) (8 * density);
                chipView.setPadding(padding, padding / 2, padding, padding / 2);
            }
            chipView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onChipClick(chip);
                    }
                }
            });
            addView(chipView);
        }
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
