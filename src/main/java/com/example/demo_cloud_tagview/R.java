package com.example.demo_cloud_tagview;

public final class R {
    public static final class attr {
        public static final int lineMargin = 2130772487;
        public static final int tagMargin = 2130772488;
        public static final int textPaddingBottom = 2130772492;
        public static final int textPaddingLeft = 2130772489;
        public static final int textPaddingRight = 2130772490;
        public static final int textPaddingTop = 2130772491;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837965;
    }

    public static final class id {
        public static final int tv_tag_item_contain = 2131690599;
        public static final int tv_tag_item_delete = 2131690600;
    }

    public static final class layout {
        public static final int tagview_item = 2130903411;
    }

    public static final class styleable {
        public static final int TagView_lineMargin = 0;
        public static final int TagView_tagMargin = 1;
        public static final int TagView_textPaddingBottom = 5;
        public static final int TagView_textPaddingLeft = 2;
        public static final int TagView_textPaddingRight = 3;
        public static final int TagView_textPaddingTop = 4;
        public static final int[] TagView = new int[]{R.attr.lineMargin, R.attr.tagMargin, R.attr.textPaddingLeft, R.attr.textPaddingRight, R.attr.textPaddingTop, R.attr.textPaddingBottom};
    }
}
