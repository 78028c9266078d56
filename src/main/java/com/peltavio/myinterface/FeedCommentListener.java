/*
 * Delivers loaded feed comments as an ArrayList, or a failure message instead.
 */
package com.peltavio.myinterface;

import com.peltavio.bean.FeedComment;

import java.util.ArrayList;

public interface FeedCommentListener {

    void onCommentsLoad(ArrayList<FeedComment> comments);
    void onFailure(String message);
}
