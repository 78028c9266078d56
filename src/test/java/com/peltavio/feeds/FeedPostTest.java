/*
 * Robolectric tests that drive the app's post screen from start to finish. Each test signs in as a
 * role, opens the composer from the home screen, a drawer item or a share intent, then fills the
 * form and chooses diaries. It presses Post and checks two things: the Store tables the server
 * side writes, and the home list the app shows afterwards. The two @Before methods reset the
 * approval flag and grant permissions before every test. postedLink, largeVideoPost and uploaded
 * are shared by several tests, and they build on the list, row, compose, pick and send helpers
 * inherited from FeedTest.
 */
package com.peltavio.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.peltavio.R;
import com.peltavio.activities.FeedPostActivity;
import com.peltavio.activities.MainActivity;
import com.peltavio.adminApproval.FeedApproval.activities.UnapprovedFeedList;
import com.peltavio.bean.Feed;
import com.peltavio.fragments.Diary_Listing;
import com.peltavio.fragments.FeedByDiary;
import com.peltavio.stub.Store;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Native graphics mode makes Robolectric run real bitmap code, which the photo tests depend on,
 * for example the width of 40 read back from a picked 40×30 picture.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedPostTest extends FeedTest {

    /** A post goes out at once here: the school's admin approval (on in the seed) is off, but in the test of it. */
    @Before
    public void adminApprovalOff() {
        // Only the first row of the features table is changed. @Before runs ahead of every test
        // body, so each test starts with approval off, and the approval test turns it back on
        // inside its own body.
        Store.table("features").get(0).put("adminApproval", false);
    }

    @Before
    public void grantCameraAndStorage() {
        // With these three permissions granted, the app's permission checks pass, so the camera
        // and picker flows go straight to their intents.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void aTextPostGoesToTheChosenDiariesAndHeadsTheFeed() {
        FeedPostActivity post = compose(signIn("teacher"));
        type(post, R.id.postMessageET, "Bring your atlas tomorrow");
        chooseDiaries(post, "Class 5 A", "Staff room");
        ListView list = uploaded(send(post), "post");
        Map<String, Object> saved = Store.where("feeds", "feed", "Bring your atlas tomorrow").get(0);
        // There is one feed_groups row per chosen diary, so two diaries give exactly two rows.
        assertEquals(2, Store.where("feed_groups", "feed_id", saved.get("id")).size());
        // The fan-out runs apart from the upload, so notifications are only counted once the saved
        // row is marked sent_out.
        waitFor("the server's fan-out job", () -> "yes".equals(saved.get("sent_out")));
        assertEquals("Posted in 2 diaries", text(row(list, "Bring your atlas tomorrow"), R.id.feedDiaryTV));
        // Each member of the two diaries but the poster is told of it.
        Set<String> told = new TreeSet<>();
        for (Map<String, Object> n : Store.where("notifications", "feed_id", saved.get("id"))) {
            // The sender is user 2, the signed-in teacher, which is why 2 is absent from the
            // expected set below.
            assertEquals(List.of("post", "2", "Bring your atlas tomorrow"), List.of(n.get("type"), n.get("sender_id"), n.get("message")));
            told.add(Store.s(n, "user_id"));
        }
        // A TreeSet makes the check independent of order, but it also folds duplicates, so a
        // second notification to the same user would go unnoticed.
        assertEquals(new TreeSet<>(List.of("1", "3", "4", "5", "6", "7", "8")), told);
    }

    @Test
    public void withAdminApprovalATeachersPostWaitsForTheAdminThenReachesTheDiary() {
        // This overrides the @Before default for this test only.
        Store.table("features").get(0).put("adminApproval", true);
        FeedPostActivity post = compose(signIn("teacher"));
        type(post, R.id.postMessageET, "Bring your atlas tomorrow");
        chooseDiaries(post, "Class 5 A");
        send(post);
        // A pending post never reaches the home list, so uploaded() cannot be used here and the
        // test polls the table instead.
        waitFor("the saved post", () -> !Store.where("feeds", "feed", "Bring your atlas tomorrow").isEmpty());
        Map<String, Object> saved = Store.where("feeds", "feed", "Bring your atlas tomorrow").get(0);
        assertEquals("pending", saved.get("status"));
        // list() waits for at least one post, so the parent must already see other posts for this
        // check to get that far.
        assertFalse(texts(list(signIn("parent"))).contains("Bring your atlas tomorrow"));
        // While the post is pending, nobody is notified.
        assertTrue(Store.where("notifications", "feed_id", saved.get("id")).isEmpty());

        MainActivity admin = signIn("admin");
        tapDrawerItem(admin, "Pending Feeds");
        RecyclerView pending = follow(UnapprovedFeedList.class).findViewById(R.id.rvUnappovedFeedList);
        // The one-element array lets the lambda record the row it finds. Only the RecyclerView's
        // attached children are searched, so the row must be laid out on screen.
        View[] row = new View[1];
        waitFor("the teacher's post among the pending", () -> {
            // The loop stops at the first row whose text matches.
            for (int i = 0; i < pending.getChildCount() && row[0] == null; i++) {
                if ("Bring your atlas tomorrow".contentEquals(((TextView) pending.getChildAt(i).findViewById(R.id.tvPostData)).getText())) {
                    row[0] = pending.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        row[0].findViewById(R.id.tvApprove).performClick();
        toast("Post approved");
        // Approved, it goes out: the diary's members are told of it now.
        assertTrue(Store.where("notifications", "feed_id", saved.get("id")).stream().anyMatch(n -> "6".equals(n.get("user_id"))));

        MainActivity parent = signIn("parent");
        tapDrawerItem(parent, "View Diaries");
        // The drawer swaps fragments asynchronously, so the test waits until the content frame
        // holds the diary list.
        waitFor("the diaries", () -> parent.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof Diary_Listing);
        ListView diaries = parent.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(R.id.diaryListView);
        // The parent sees exactly one diary, so index 0 is Class 5 A.
        waitFor("the diary Class 5 A", () -> diaries.getAdapter() != null && diaries.getAdapter().getCount() == 1);
        // The row comes fresh from the adapter and is not attached to the list, so this click
        // relies on a listener the adapter sets on the row itself, not on a ListView item click.
        diaries.getAdapter().getView(0, null, diaries).performClick();
        waitFor("the diary's feed", () -> parent.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FeedByDiary);
        // The approved post must head the diary's feed.
        assertEquals("Bring your atlas tomorrow", texts(list(parent)).get(0));
    }

    /** The admin posts this text as a link to the staff room; gives the link the feed shows. */
    private static String postedLink(String text) {
        FeedPostActivity post = compose(signIn("admin"));
        // The link frame opens a chooser dialog, and the latest dialog's share-link option
        // switches the composer to link mode.
        post.findViewById(R.id.linkShareFrame).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.shareLinkTV).performClick();
        type(post, R.id.postMessageET, text);
        chooseDiaries(post, "Staff room");
        // The test waits until the top post comes back from the server with type link, then reads
        // its first link entry.
        Feed link = shown(uploaded(send(post), "link")).get(0);
        return link.getFeedLinkTypeList().get(0).getLinkURL();
    }

    @Test
    public void aWebLinkIsPostedAsALink() {
        assertEquals("http://www.school.example/timetable", postedLink("www.school.example/timetable"));
    }

    @Test
    public void aWebLinkWithWordsBelowItIsPostedAsThePlainLink() {
        // Only the first line becomes the link URL; the words after the newline are left out of
        // it.
        assertEquals("http://www.school.example/timetable", postedLink("www.school.example/timetable\nNew times from Monday"));
    }

    @Test
    public void aYouTubeLinkSharedFromTheYouTubeAppIsPostedAsAVideo() {
        signIn("teacher");
        // A text/plain ACTION_SEND to MainActivity acts like a share from another app. The test
        // signs in first so the share lands in a signed-in session. The subject becomes the
        // message and the text becomes the video URL.
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://youtu.be/decimals02").putExtra(Intent.EXTRA_SUBJECT, "Decimals in five minutes")).setup();
        // MainActivity passes the shared text on to the composer, and the test follows that
        // activity.
        FeedPostActivity post = follow(FeedPostActivity.class);
        chooseDiaries(post, "Class 5 A");
        Feed video = shown(uploaded(send(post), "video")).get(0);
        assertEquals("Decimals in five minutes", video.getPostedMessage());
        assertEquals("https://youtu.be/decimals02", video.getFeedVideoLinkTypeList().get(0).getVideoUrl());
    }

    @Test
    public void photosPickedFromTheGalleryArePostedTogether() throws Exception {
        FeedPostActivity post = compose(signIn("teacher"));
        // The photo frame opens a dialog, and its gallery option starts the file picker that
        // pick() answers.
        post.findViewById(R.id.sharePhotoFrame).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvUploadImage).performClick();
        // With two files, pick() returns the first as the data URI and both files in ClipData.
        pick(post, picture("red.png", 0xff0000), picture("green.png", 0x00ff00));
        type(post, R.id.postMessageET, "Sports day");
        chooseDiaries(post, "Class 5 A");
        Feed photos = shown(uploaded(send(post), "photo")).get(0);
        assertEquals(2, photos.getFeedPhotoGalleryList().size());
        // The second picture keeps the width of 40 it was drawn with.
        assertEquals(40, (int) photos.getFeedPhotoGalleryList().get(1).getOriginalWidth());
    }

    @Test
    public void aPhotoFromTheCameraIsCroppedAndPosted() throws Exception {
        FeedPostActivity post = compose(signIn("teacher"));
        post.findViewById(R.id.sharePhotoFrame).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.takePicFromCamTV).performClick();
        // The camera option must start an image-capture intent for a result.
        ShadowActivity.IntentForResult camera = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The image is written to the URI the app passed in EXTRA_OUTPUT, where a camera app puts
        // its picture.
        try (OutputStream out = post.getContentResolver().openOutputStream((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(Files.readAllBytes(picture("board.png", 0x0000ff).toPath()));
        }
        // The result carries an empty intent, because the picture is already at the output URI.
        shadowOf(post).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        // After the capture, the app starts the crop screen, which the test runs for real below.
        ShadowActivity.IntentForResult toCrop = shadowOf(post).getNextStartedActivityForResult();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop.intent).setup().get();
        // The crop screen's button is found by its label by walking the content view.
        buttonNamed(crop.findViewById(android.R.id.content), "Crop").performClick();
        // The crop result is handed back to the composer exactly as the crop activity set it.
        shadowOf(post).receiveResult(toCrop.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        type(post, R.id.postMessageET, "The new whiteboard");
        chooseDiaries(post, "Class 5 A");
        Feed photo = shown(uploaded(send(post), "photo")).get(0);
        assertEquals(1, photo.getFeedPhotoGalleryList().size());
        // One photo gives one feed_files row for this feed.
        assertEquals(1, Store.where("feed_files", "feed_id", photo.getFeedID()).size());
    }

    @Test
    public void aDocumentIsPostedWithItsFile() throws Exception {
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "timetable.pdf");
        // The file holds a short text that starts with a PDF header, so its bytes can be compared
        // after upload.
        Files.write(pdf.toPath(), "%PDF-1.4 timetable".getBytes());
        FeedPostActivity post = compose(signIn("teacher"));
        post.findViewById(R.id.sharePhotoFrame).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvUploadFile).performClick();
        pick(post, pdf);
        type(post, R.id.postMessageET, "Exam timetable");
        chooseDiaries(post, "Class 5 A");
        ListView list = uploaded(send(post), "file");
        assertEquals("timetable.pdf", text(row(list, "Exam timetable"), R.id.feedFileTV));
        // The stored bytes must match the file's content unchanged.
        assertEquals("%PDF-1.4 timetable", new String((byte[]) Store.where("feed_files", "file_name", "timetable.pdf").get(0).get("bytes")));
    }

    /** Posts a video too large to send as it is, up to the compression choice. */
    private static FeedPostActivity largeVideoPost() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "assembly.mp4");
        try (RandomAccessFile file = new RandomAccessFile(video, "rw")) {
            // setLength makes a file of 17 × 1024 × 1024 = 17,825,792 bytes without writing any
            // content.
            file.setLength(17L * 1024 * 1024);
        }
        DataSource source = DataSource.toDataSource(video.getPath());
        // The shadow metadata retriever answers the app's queries for this path with a bitrate of
        // 4,000,000 and a size of 1920×1080.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_BITRATE, "4000000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        FeedPostActivity post = compose(signIn("teacher"));
        post.findViewById(R.id.sharePhotoFrame).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvUploadVideo).performClick();
        pick(post, video);
        type(post, R.id.postMessageET, "Morning assembly");
        chooseDiaries(post, "Class 5 A");
        // The menu is pressed directly instead of through send(), because the app stays on the
        // post screen while the compression choice is open.
        shadowOf(post).clickMenuItem(R.id.actionPost);
        waitFor("the compression choice", () -> post.getSupportFragmentManager().findFragmentByTag("VideoFormatSelector") != null);
        return post;
    }

    @Test
    public void aLargeVideoIsPostedAfterItsCompressionIsChosen() throws Exception {
        FeedPostActivity post = largeVideoPost();
        post.getSupportFragmentManager().findFragmentByTag("VideoFormatSelector").getView().findViewById(R.id.tvLowResolution).performClick();
        // After the choice the app returns to the main screen, and the test waits for the top post
        // to be an internal_video.
        Feed posted = shown(uploaded(follow(MainActivity.class), "internal_video")).get(0);
        assertEquals("Morning assembly", posted.getPostedMessage());
        // The stored file is as long as the picked one, 17,825,792 bytes, even though low
        // resolution was chosen.
        assertEquals(17L * 1024 * 1024, ((byte[]) Store.where("feed_files", "feed_id", posted.getFeedID()).get(0).get("bytes")).length);
    }

    @Test
    public void turningTheScreenClosesTheCompressionChoice() throws Exception {
        FeedPostActivity post = largeVideoPost();
        Bundle state = new Bundle();
        // Saving state and rebuilding the activity from the same intent and bundle mimics a
        // recreation, such as after a rotation.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(post, state);
        FeedPostActivity turned = Robolectric.buildActivity(FeedPostActivity.class, post.getIntent()).setup(state).get();
        // The rebuilt screen must end up without the VideoFormatSelector fragment.
        waitFor("the choice closed", () -> turned.getSupportFragmentManager().findFragmentByTag("VideoFormatSelector") == null);
    }

    @Test
    public void anEventIsPostedWithItsDatesAndTimes() {
        FeedPostActivity post = compose(signIn("teacher"));
        post.findViewById(R.id.eventShareFrame).performClick();
        // The title is typed in lower case; the check below expects the first letter capitalised.
        type(post, R.id.eventTitleET, "parents' evening");
        type(post, R.id.postDeatilsET, "Meet the class teachers in room 4.");
        Calendar day = Calendar.getInstance();
        // The start is tomorrow and the end is the day after, so the end comes after the start.
        day.add(Calendar.DAY_OF_MONTH, 1);
        pickDate(post, post.findViewById(R.id.eventStartDateSelection), day);
        pickTime(post, R.id.eventStartTimeSelection);
        day.add(Calendar.DAY_OF_MONTH, 1);
        pickDate(post, post.findViewById(R.id.eventEndDateSelection), day);
        pickTime(post, R.id.eventEndTimeSelection);
        chooseDiaries(post, "Class 5 A");
        Feed event = shown(uploaded(send(post), "event")).get(0);
        assertEquals("Parents' evening", event.getFeedEventList().get(0).getTitle());
        // The greedy pattern strips everything up to the last space, leaving the end date's last
        // word, which must be the end day's year.
        assertEquals(day.get(Calendar.YEAR) + "", event.getFeedEventList().get(0).getEndDate().replaceAll(".* ", ""));
    }

    @Test
    public void anAnnouncementIsPosted() {
        // A staff account can post announcements to the staff room.
        FeedPostActivity post = compose(signIn("staff"));
        post.findViewById(R.id.announceShareFrame).performClick();
        type(post, R.id.postMessageET, "The office is open until 6 pm this week.");
        chooseDiaries(post, "Staff room");
        ListView list = uploaded(send(post), "announcement");
        assertEquals("The office is open until 6 pm this week.", texts(list).get(0));
    }

    @Test
    public void aPollIsPostedWithItsOptions() {
        FeedPostActivity post = compose(signIn("teacher"));
        post.findViewById(R.id.pollShareFrame).performClick();
        type(post, R.id.postMessageET, "which book should we read next?");
        // The poll container already holds option rows; the test fills only the first two.
        ViewGroup options = post.findViewById(R.id.mContainerLayout);
        ((EditText) options.getChildAt(0).findViewById(R.id.editText)).setText("Matilda");
        ((EditText) options.getChildAt(1).findViewById(R.id.editText)).setText("Holes");
        chooseDiaries(post, "Class 5 A");
        Feed poll = shown(uploaded(send(post), "poll")).get(0);
        // The poll question's first letter is capitalised on posting.
        assertEquals("Which book should we read next?", poll.getPostedMessage());
        // Options keep the order they were typed in.
        assertEquals("Holes", poll.getFeedPollList().get(1).getOption());
    }

    @Test
    public void homeworkIsPostedFromTheDrawer() {
        MainActivity main = signIn("teacher");
        // The drawer item opens the composer in homework mode, and no dates are picked before
        // posting.
        tapDrawerItem(main, "Post Homework");
        FeedPostActivity post = follow(FeedPostActivity.class);
        type(post, R.id.eventTitleET, "Spelling list 4");
        type(post, R.id.postDeatilsET, "Learn the ten words for Friday's test.");
        chooseDiaries(post, "Class 5 A");
        Feed homework = shown(uploaded(send(post), "event")).get(0);
        // The post is stored as an event and marked homework rather than placement.
        assertEquals("homework", homework.getPlacementOrHomework());
        assertEquals("Spelling list 4", homework.getFeedEventList().get(0).getTitle());
    }

    @Test
    public void aPlacementIsPostedFromTheDrawer() {
        MainActivity main = signIn("admin");
        tapDrawerItem(main, "Post Placement");
        FeedPostActivity post = follow(FeedPostActivity.class);
        type(post, R.id.eventTitleET, "Junior reporter at the city paper");
        type(post, R.id.postDeatilsET, "Two weeks in the holidays.");
        Calendar day = Calendar.getInstance();
        // The start is three days ahead and the end fourteen days after that.
        day.add(Calendar.DAY_OF_MONTH, 3);
        pickDate(post, post.findViewById(R.id.eventStartDateSelection), day);
        pickTime(post, R.id.eventStartTimeSelection);
        day.add(Calendar.DAY_OF_MONTH, 14);
        pickDate(post, post.findViewById(R.id.eventEndDateSelection), day);
        pickTime(post, R.id.eventEndTimeSelection);
        chooseDiaries(post, "Class 5 A");
        Feed placement = shown(uploaded(send(post), "event")).get(0);
        assertEquals("placement", placement.getPlacementOrHomework());
    }

    @Test
    public void aPostWrittenOfflineWaitsAndUploadsWhenTheConnectionReturns() {
        MainActivity main = signIn("teacher");
        // The home list is loaded while still online, before the connection is dropped.
        list(main);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network info is kept so it can be restored later.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        FeedPostActivity post = compose(main);
        type(post, R.id.postMessageET, "Written on the bus");
        chooseDiaries(post, "Class 5 A");
        ListView list = list(send(post));
        // The queued post heads the list with feed id -111 and an upload-in-progress label, and
        // the server has no row for it yet.
        assertEquals("-111", shown(list).get(0).getFeedID());
        assertEquals("Upload in progress\u2026", text(row(list, "Written on the bus"), R.id.feedPostedTimeTV));
        assertTrue(Store.where("feeds", "feed", "Written on the bus").isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The connectivity broadcast, sent once the network is restored, is what lets the app
        // upload the queued post.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
        // Once uploaded, the top post carries the server's id instead of -111.
        waitFor("the upload", () -> !"-111".equals(shown(list).get(0).getFeedID()));
        // Exactly one row means the queued post was sent once.
        assertEquals(1, Store.where("feeds", "feed", "Written on the bus").size());
    }

    @Test
    public void aPostWithoutADiaryIsNotSent() {
        FeedPostActivity post = compose(signIn("teacher"));
        type(post, R.id.postMessageET, "Nobody will read this");
        // The menu is pressed directly because no return to the main screen is expected.
        shadowOf(post).clickMenuItem(R.id.actionPost);
        toast("Please select a diary.");
        assertTrue(Store.where("feeds", "feed", "Nobody will read this").isEmpty());
    }

    @Test
    public void anEventEndingBeforeItStartsIsNotSent() {
        FeedPostActivity post = compose(signIn("teacher"));
        post.findViewById(R.id.eventShareFrame).performClick();
        type(post, R.id.eventTitleET, "Backwards trip");
        type(post, R.id.postDeatilsET, "It cannot end before it starts.");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 5);
        pickDate(post, post.findViewById(R.id.eventStartDateSelection), day);
        pickTime(post, R.id.eventStartTimeSelection);
        // The end date goes back two days, to day 3, before the day-5 start.
        day.add(Calendar.DAY_OF_MONTH, -2);
        pickDate(post, post.findViewById(R.id.eventEndDateSelection), day);
        pickTime(post, R.id.eventEndTimeSelection);
        chooseDiaries(post, "Class 5 A");
        shadowOf(post).clickMenuItem(R.id.actionPost);
        toast("Start date cannot be greater than End date");
        // No activity starts, so the app stays on the composer and nothing is sent.
        assertTrue(shadowOf(post).getNextStartedActivity() == null);
    }

    /** The home list once the post just sent from the app heads it, as the server gave it back. */
    static ListView uploaded(MainActivity main, String type) {
        ListView list = list(main);
        waitFor("the uploaded " + type, () -> {
            // The top post counts as uploaded when Store has a row for its id, that row's uid is
            // filled in and the feed type matches. A post still queued under -111 fails the
            // lookup.
            Map<String, Object> top = Store.byId("feeds", shown(list).get(0).getFeedID());
            return top != null && !"".equals(top.get("uid")) && type.equals(shown(list).get(0).getFeedType());
        });
        return list;
    }

    /**
     * This is a depth-first search that returns the first button in tree order whose label
     * matches, or null if none does, so a caller that clicks the result would throw on a missing
     * label.
     */
    static Button buttonNamed(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button button = buttonNamed(((ViewGroup) view).getChildAt(i), text);
            if (button != null) {
                return button;
            }
        }
        return null;
    }
}
