/*
 * Robolectric tests of the feed screens: the home feed with its paging and pull to refresh, the
 * screens reached from the drawer or the sort menu, the date range screen, one diary's posts, and
 * the offline placements screen. Each test signs a user in and opens a screen. It then compares
 * the texts, or the parsed Feed objects, of the shown list with the test data, which FeedRoutes
 * and Store can add to first. The helpers at the end read event titles, open sort menu items, and
 * start a refresh the way a pull would.
 */
package com.peltavio.feeds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.bean.Feed;
import com.peltavio.bean.Group;
import com.peltavio.stub.FeedRoutes;
import com.peltavio.stub.Json;
import com.peltavio.stub.Store;
import com.peltavio.stub.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class FeedListTest extends FeedTest {

    @Test
    public void theHomeFeedShowsAPageOfTheDiariesPostsRefreshesAndLoadsMore() throws Exception {
        MainActivity main = signIn("teacher");
        ListView list = list(main);
        // The first page holds seven posts; the first shown post's first event gives the title.
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("Summer internship at the city library", shown(list).get(0).getFeedEventList().get(0).getTitle());

        // Scrolling to the last row asks for the next page, and the wait needs the count to reach
        // eleven.
        list.smoothScrollToPosition(list.getAdapter().getCount() - 1);
        waitFor("the next page", () -> list.getAdapter().getCount() == 11);
        assertEquals("Annual day rehearsal", texts(list).get(10));

        // A new post is added on the server side after the list has loaded; the pull must then put
        // it first.
        FeedRoutes.post("3", "post", "Library books are due back on Monday", "", System.currentTimeMillis(), "2");
        pull(main);
        waitFor("the new post on top", () -> "Library books are due back on Monday".equals(texts(list).get(0)));
    }

    @Test
    public void theAnnouncementsScreenShowsOnlyAnnouncements() {
        MainActivity main = signIn("parent");
        tapDrawerItem(main, "Announcements");
        assertEquals(Arrays.asList("The school is closed on Friday for the local election."), texts(list(main)));
    }

    @Test
    public void theEventsScreenShowsTheEvents() {
        MainActivity main = signIn("teacher");
        tapDrawerItem(main, "Events");
        assertEquals(Arrays.asList("Summer internship at the city library", "Fractions worksheet", "Science fair"), eventTitles(list(main)));
    }

    @Test
    public void thePollsScreenShowsThePollsOfTheStaffRoom() {
        MainActivity main = signIn("staff");
        tapDrawerItem(main, "Polls");
        ListView list = list(main);
        assertEquals(Arrays.asList("Which day suits the next staff meeting?"), texts(list));
        // The poll's row carries both of its options.
        assertEquals(2, shown(list).get(0).getFeedPollList().size());
    }

    @Test
    public void thePhotoGalleryShowsThePhotoPosts() {
        MainActivity main = signIn("student");
        tapDrawerItem(main, "Photos");
        ListView list = list(main);
        assertEquals(Arrays.asList("Our class trip to the museum"), texts(list));
        assertEquals(64, (int) shown(list).get(0).getFeedPhotoGalleryList().get(0).getOriginalWidth());
    }

    @Test
    public void theVideoGalleryShowsTheVideoPosts() {
        MainActivity main = signIn("teacher");
        tapDrawerItem(main, "Videos");
        ListView list = list(main);
        assertEquals(Arrays.asList("How fractions work", "Annual day rehearsal"), texts(list));
        assertEquals("https://www.youtube.com/watch?v=fraction01", shown(list).get(0).getFeedVideoLinkTypeList().get(0).getVideoUrl());
    }

    @Test
    public void theDocumentsScreenShowsTheFilePosts() {
        MainActivity main = signIn("teacher");
        // Documents is an item of the sort menu, not of the drawer.
        sortBy(main, "Documents");
        ListView list = list(main);
        assertEquals(Arrays.asList("This term's syllabus"), texts(list));
        assertEquals("syllabus.pdf", text(row(list, "This term's syllabus"), R.id.feedFileTV));
    }

    @Test
    public void theFavouritesScreenShowsTheUsersFavouritePosts() {
        // The favourite is stored for user "4" before sign-in and points at the first poll post.
        Store.insert("feed_favs", Json.obj("feed_id", Store.where("feeds", "feed_type", "poll").get(0).get("id"), "user_id", "4"));
        MainActivity main = signIn("staff");
        tapDrawerItem(main, "Favourite Feeds");
        assertEquals(Arrays.asList("Which day suits the next staff meeting?"), texts(list(main)));
    }

    @Test
    public void theDateScreenShowsThePostsOfTheChosenDays() {
        MainActivity main = signIn("teacher");
        sortBy(main, "By Date");
        list(main); // waits for the undated first page, so that it cannot land after the chosen days' page
        Calendar day = Calendar.getInstance();
        View screen = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        // The end date is today; the start then goes back three days.
        pickDate(main, screen.findViewById(R.id.end_date), day);
        day.add(Calendar.DAY_OF_MONTH, -3);
        pickDate(main, screen.findViewById(R.id.start_date), day);
        waitFor("the posts of the last three days", () -> shown(list(main)).size() == 4);
        // Two of the four posts have no text of their own, so they read as empty strings.
        assertEquals(Arrays.asList("", "", "How fractions work", "This term's syllabus"), texts(list(main)));

        // Days without posts show none of the days before them.
        day.add(Calendar.DAY_OF_MONTH, -27);
        // The start is now thirty days back (3 plus 27), with the end still today.
        pickDate(main, screen.findViewById(R.id.start_date), day);
        waitFor("the posts of the month", () -> shown(list(main)).size() > 4);
        // The list is kept from the month's result, so the last assertion checks that this same
        // list emptied.
        ListView list = list(main);
        day.add(Calendar.DAY_OF_MONTH, 10);
        // The end becomes today minus 20, ten days after the start at today minus 30, a range in
        // which the test data has no posts.
        pickDate(main, screen.findViewById(R.id.end_date), day);
        // Waiting for the error text and a quiet server keeps a late response from refilling the
        // list after the check.
        waitFor("no posts", () -> screen.findViewById(R.id.errorTV).getVisibility() == View.VISIBLE && StubServer.quietFor(300));
        assertEquals(0, shown(list).size());
    }

    @Test
    public void aDiaryShowsItsOwnPosts() {
        MainActivity main = signIn("admin");
        // Every group named Staff room is opened; the list then shows that diary's four posts.
        for (Group group : main.getProfileDetails().getGroupList()) {
            if (group.getGroupName().equals("Staff room")) {
                main.viewFeedByGroup(group);
            }
        }
        assertEquals(Arrays.asList("https://www.school.example/reading-list", "Which day suits the next staff meeting?",
                "The school is closed on Friday for the local election.", "Annual day rehearsal"), texts(list(main)));
    }

    @Test
    public void theHomeworkScreenShowsTheHomework() {
        MainActivity main = signIn("student");
        tapDrawerItem(main, "Homeworks");
        ListView list = list(main);
        assertEquals(Arrays.asList("Fractions worksheet"), eventTitles(list));
        // row(list, "") finds the homework row by its empty post text; the tag is compared in
        // lower case.
        assertEquals("homework", text(row(list, ""), R.id.feedTagTV).toLowerCase());
    }

    @Test
    public void thePlacementsScreenShowsThePlacements() {
        MainActivity main = signIn("parent");
        tapDrawerItem(main, "Placements");
        assertEquals(Arrays.asList("Summer internship at the city library"), eventTitles(list(main)));
    }

    @Test
    public void theHomeworkScreenLoadsOlderAndNewerHomeworkOnce() throws Exception {
        pagesOnce("student", "Homeworks", "homework");
    }

    @Test
    public void thePlacementsScreenLoadsOlderAndNewerPlacementsOnce() throws Exception {
        pagesOnce("parent", "Placements", "placement");
    }

    /** Seven newer posts of the tag push its first one to the next page, which scrolling down brings; pulling brings a newer post. */
    private static void pagesOnce(String user, String item, String tag) throws Exception {
        // Seven newer posts with the tag are added before sign-in, each stamped with the current
        // time.
        for (int i = 1; i <= 7; i++) {
            FeedRoutes.post("2", "post", "Notice " + i, tag, System.currentTimeMillis(), "1");
        }
        MainActivity main = signIn(user);
        tapDrawerItem(main, item);
        ListView list = list(main);
        waitFor("the first page", () -> list.getAdapter().getCount() == 7);
        list.smoothScrollToPosition(6);
        // More than seven ends the wait; the quiet server and the exact 8 below show the next page
        // came once and not twice.
        waitFor("the next page", () -> shown(list).size() > 7 && StubServer.quietFor(300));
        assertEquals(8, shown(list).size());

        FeedRoutes.post("2", "post", "Notice 8", tag, System.currentTimeMillis(), "1");
        pull(main);
        waitFor("the new post on top", () -> "Notice 8".equals(texts(list).get(0)) && StubServer.quietFor(300));
        // Nine rows: the refresh added one without repeating rows already shown.
        assertEquals(9, shown(list).size());
    }

    @Test
    public void offlineThePlacementsScreenShowsTheSavedPlacements() {
        MainActivity main = signIn("parent");
        // The home list loads while still online, before the network is set to disconnected Wi-Fi.
        list(main);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        tapDrawerItem(main, "Placements");
        assertEquals(Arrays.asList("Summer internship at the city library"), eventTitles(list(main)));
    }

    /**
     * Takes the first event of each shown post, so each shown post must carry at least one event.
     */
    static List<String> eventTitles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (Feed f : shown(list)) {
            titles.add(f.getFeedEventList().get(0).getTitle());
        }
        return titles;
    }

    /** Opens the action bar's sort menu and taps the item with this title. */
    static void sortBy(MainActivity main, String title) {
        // The fragment in place before the tap is kept, so the wait can tell when the frame holds
        // a new screen.
        Fragment before = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // A Robolectric menu item with the sort action's id goes to the activity's menu handler,
        // after which popupItem finds the popup's item.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.actionSort));
        popupItem(title);
        // The fragments are compared by reference, so only a new fragment instance in the frame
        // ends the wait.
        waitFor(title, () -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) != before);
    }

    /** Pulls the screen down: the refresh layout hands the pull to the screen's refresh listener. */
    static void pull(MainActivity main) throws Exception {
        SwipeRefreshLayout layout = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(R.id.refreshLayout);
        // The new refresh starts only after the last one has ended.
        waitFor("the last refresh to end", () -> !layout.isRefreshing());
        // The listener is a private field of the support library's SwipeRefreshLayout;
        // getDeclaredField throws NoSuchFieldException if that class has no field of this name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // setAccessible lets the test read the private field and call onRefresh on it directly,
        // with no touch gesture.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
