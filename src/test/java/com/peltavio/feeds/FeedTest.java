package com.peltavio.feeds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peltavio.AppTest;
import com.peltavio.R;
import com.peltavio.activities.FeedPostActivity;
import com.peltavio.activities.MainActivity;
import com.peltavio.bean.Feed;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the feed tests: the list on screen, its rows, and the post screen. */
abstract class FeedTest extends AppTest {

    /** The list of the screen in the content frame, once it shows at least one post. */
    static ListView list(MainActivity main) {
        ListView[] list = new ListView[1];
        waitFor("a list of posts", () -> {
            Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            View v = f == null || f.getView() == null ? null : f.getView().findViewById(R.id.myList);
            list[0] = v instanceof ListView ? (ListView) v : null;
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0;
        });
        return list[0];
    }

    static List<Feed> shown(ListView list) {
        List<Feed> feeds = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            feeds.add((Feed) list.getAdapter().getItem(i));
        }
        return feeds;
    }

    static List<String> texts(ListView list) {
        List<String> texts = new ArrayList<>();
        for (Feed f : shown(list)) {
            texts.add(f.getPostedMessage());
        }
        return texts;
    }

    /** The row the list's adapter draws for the first post with this text. */
    static View row(ListView list, String text) {
        List<String> texts = texts(list);
        int i = texts.indexOf(text);
        if (i < 0) {
            throw new AssertionError("no post " + text + " in " + texts);
        }
        return list.getAdapter().getView(i, null, list);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps Post on the home screen and returns the post screen it opens. */
    static FeedPostActivity compose(MainActivity main) {
        main.findViewById(R.id.post).performClick();
        return follow(FeedPostActivity.class);
    }

    /** Picks the diaries by name in the post screen's diary dialog. */
    static void chooseDiaries(FeedPostActivity post, String... names) {
        post.findViewById(R.id.groupSelectionTV).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView groups = dialog.findViewById(R.id.group_list);
        for (String name : names) {
            for (int i = 0; i < groups.getAdapter().getCount(); i++) {
                View row = groups.getAdapter().getView(i, null, groups);
                if (name.equals(text(row, R.id.group_name_tv))) {
                    groups.performItemClick(row, i, i);
                }
            }
        }
        dialog.findViewById(R.id.ok).performClick();
    }

    static void type(FeedPostActivity post, int id, String text) {
        ((EditText) post.findViewById(id)).setText(text);
    }

    /** Presses the action bar's Post (or Save, Share) and follows the app back to the main screen. */
    static MainActivity send(FeedPostActivity post) {
        shadowOf(post).clickMenuItem(R.id.actionPost);
        return follow(MainActivity.class);
    }
}
