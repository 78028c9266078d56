package com.peltavio.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.peltavio.R;
import com.peltavio.activities.FeedPostActivity;
import com.peltavio.activities.MainActivity;
import com.peltavio.stub.Store;

import org.junit.Test;

import java.util.List;
import java.util.Map;

public class FeedPostTest extends FeedTest {

    @Test
    public void aTextPostGoesToTheChosenDiariesAndHeadsTheFeed() {
        FeedPostActivity post = compose(signIn("teacher"));
        type(post, R.id.postMessageET, "Bring your atlas tomorrow");
        chooseDiaries(post, "Class 5 A", "Staff room");
        MainActivity main = send(post);
        ListView list = list(main);
        waitFor("the uploaded post", () -> !shown(list).isEmpty() && !"-111".equals(shown(list).get(0).getFeedID())
                && "Bring your atlas tomorrow".equals(shown(list).get(0).getPostedMessage()));
        List<Map<String, Object>> saved = Store.where("feeds", "feed", "Bring your atlas tomorrow");
        assertEquals(1, saved.size());
        assertEquals(2, Store.where("feed_groups", "feed_id", saved.get(0).get("id")).size());
        assertEquals("Posted in 2 diaries", text(row(list, "Bring your atlas tomorrow"), R.id.feedDiaryTV));
    }
}
