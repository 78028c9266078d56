// Stand-in for tagview (me.kaede.tagview.Tag), a library no registry serves: the text of a tag and
// its colours.
package me.kaede.tagview;

import android.graphics.Color;

public class Tag {
    public String text;
    public int tagTextColor = Color.WHITE;
    public int layoutColor = Color.rgb(117, 117, 117);

    public Tag(String text) {
        this.text = text;
    }
}
