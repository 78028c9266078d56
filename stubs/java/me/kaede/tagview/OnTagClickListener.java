// Stand-in for tagview (me.kaede.tagview.OnTagClickListener).
package me.kaede.tagview;

public interface OnTagClickListener {
    void onTagClick(int position, Tag tag);
}
