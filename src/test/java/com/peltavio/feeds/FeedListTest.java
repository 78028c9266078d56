package com.peltavio.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.bean.Feed;
import com.peltavio.stub.FeedRoutes;

import org.junit.Test;

import java.lang.reflect.Field;

public class FeedListTest extends FeedTest {

    @Test
    public void theHomeFeedShowsAPageOfTheDiariesPostsRefreshesAndLoadsMore() throws Exception {
        MainActivity main = signIn("teacher");
        ListView list = list(main);
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("Summer internship at the city library", shown(list).get(0).getFeedEventList().get(0).getTitle());

        list.smoothScrollToPosition(list.getAdapter().getCount() - 1);
        waitFor("the next page", () -> list.getAdapter().getCount() == 10);
        assertEquals("Welcome to Class 5 A! Homework and news for the class will be posted here.", texts(list).get(9));

        FeedRoutes.post("3", "post", "Library books are due back on Monday", "", System.currentTimeMillis(), "2");
        pull(main);
        waitFor("the new post on top", () -> "Library books are due back on Monday".equals(texts(list).get(0)));
    }

    /** Pulls the screen down: the refresh layout hands the pull to the screen's refresh listener. */
    static void pull(MainActivity main) throws Exception {
        SwipeRefreshLayout layout = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(R.id.refreshLayout);
        waitFor("the last refresh to end", () -> !layout.isRefreshing());
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
