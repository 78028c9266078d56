// Stand-in for tagview (me.kaede.tagview.TagView), a library no registry serves: a row of tags
// that wraps (the support design library's FlowLayout), each drawn from the committed
// com.example.demo_cloud_tagview resources: the tagview_item layout, its text in
// tv_tag_item_contain on a rounded background of the tag's colour, and the TagView attributes
// for the margins and text padding. A click on a tag goes to the OnTagClickListener.
package me.kaede.tagview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.support.design.internal.FlowLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.demo_cloud_tagview.R;

import java.util.ArrayList;
import java.util.List;

public class TagView extends FlowLayout {
    private final List<Tag> tags = new ArrayList<>();
    private OnTagClickListener listener;
    private final int paddingLeft, paddingRight, paddingTop, paddingBottom;
    private final float density;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagView);
        setLineSpacing(a.getDimensionPixelSize(R.styleable.TagView_lineMargin, (int) (5 * density)));
        setItemSpacing(a.getDimensionPixelSize(R.styleable.TagView_tagMargin, (int) (5 * density)));
        paddingLeft = a.getDimensionPixelSize(R.styleable.TagView_textPaddingLeft, (int) (8 * density));
        paddingRight = a.getDimensionPixelSize(R.styleable.TagView_textPaddingRight, (int) (8 * density));
        paddingTop = a.getDimensionPixelSize(R.styleable.TagView_textPaddingTop, (int) (5 * density));
        paddingBottom = a.getDimensionPixelSize(R.styleable.TagView_textPaddingBottom, (int) (5 * density));
        a.recycle();
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void addTag(Tag tag) {
        tags.add(tag);
        refresh();
    }

    public void remove(int position) {
        tags.remove(position);
        refresh();
    }

    public void removeAllTags() {
        tags.clear();
        refresh();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    private void refresh() {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            final int position = i;
            final Tag tag = tags.get(i);
            View item = LayoutInflater.from(getContext()).inflate(R.layout.tagview_item, this, false);
            // The background has a single colour in this stub, while the library's tag also turns
            // to its pressed colour while touched.
            GradientDrawable background = new GradientDrawable();
            background.setColor(tag.layoutColor);
            background.setCornerRadius(4 * density);
            item.setBackground(background);
            item.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            TextView text = (TextView) item.findViewById(R.id.tv_tag_item_contain);
            text.setText(tag.text);
            text.setTextColor(tag.tagTextColor);
            // This stub leaves the delete view as the layout has it and gives it no click of its
            // own, while the library shows its cross only on a deletable tag and passes a tap on
            // it to a delete listener.
            TextView delete = (TextView) item.findViewById(R.id.tv_tag_item_delete);
            delete.setTextColor(tag.tagTextColor);
            delete.setPadding((int) (4 * density), 0, 0, 0);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTagClick(position, tag);
                    }
                }
            });
            addView(item);
        }
    }
}
