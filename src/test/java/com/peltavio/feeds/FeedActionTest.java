/*
 * Robolectric tests of what users do to posts in the diaries' feed: editing, sharing, liking,
 * deleting, favouriting, commenting, polls, homework answers, photos and videos, and the
 * notifications these send. Each test signs a user in and drives the app's views by clicking them.
 * It then checks the Store for the rows the app wrote, or checks the screens and intents that
 * followed. The helpers at the end find seeded posts by their text and wait for lists, comments,
 * dialogs and started activities before a test uses them.
 */
package com.peltavio.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.peltavio.R;
import com.peltavio.activities.FeedPostActivity;
import com.peltavio.activities.MainActivity;
import com.peltavio.activities.VideoFullScreen;
import com.peltavio.stub.Json;
import com.peltavio.stub.Store;
import com.peltavio.stub.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Native graphics mode gives the views real drawing, which the screenshot in the notifications
 * test captures.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedActionTest extends FeedTest {

    /**
     * Texts of posts already in the test data; tests find both the on-screen row and the store
     * record by them.
     */
    private static final String WELCOME = "Welcome to Class 5 A! Homework and news for the class will be posted here.";
    private static final String CLOSED = "The school is closed on Friday for the local election.";
    private static final String POLL = "Which day suits the next staff meeting?";

    @Test
    public void thePosterEditsThePostsText() {
        MainActivity main = signIn("teacher");
        ListView list = list(main);
        // The menu icon shows only on the signed-in user's own posts, as another test checks, so
        // the teacher here is the poster.
        row(list, WELCOME).findViewById(R.id.feedMenuIV).performClick();
        popupItem("Edit");
        FeedPostActivity post = follow(FeedPostActivity.class);
        // The edit screen must open with the post's current text before anything is typed.
        assertEquals(WELCOME, ((EditText) post.findViewById(R.id.postMessageET)).getText().toString());
        type(post, R.id.postMessageET, "Welcome to Class 5 A, everyone!");
        ListView edited = list(send(post));
        // feed matches the old or the new text, so it finds the same store row before and after
        // the save; the wait ends once that row's feed field holds the new text.
        waitFor("the saved text", () -> "Welcome to Class 5 A, everyone!".equals(feed(WELCOME, "Welcome to Class 5 A, everyone!").get("feed")));
        assertTrue(texts(edited).contains("Welcome to Class 5 A, everyone!"));
    }

    @Test
    public void aPostIsSharedIntoAnotherDiary() {
        MainActivity main = signIn("teacher");
        row(list(main), POLL).findViewById(R.id.feedShareTV).performClick();
        FeedPostActivity post = follow(FeedPostActivity.class);
        chooseDiaries(post, "Class 5 A");
        send(post);
        // The condition compares share_count with the string "1".
        waitFor("the share", () -> "1".equals(feed(POLL, POLL).get("share_count")));
        assertTrue(texts(list(signIn("parent"))).contains(POLL));
    }

    @Test
    public void aLikeCountsAndASecondTapTakesItBack() {
        MainActivity main = signIn("parent");
        View row = row(list(main), CLOSED);
        assertEquals(View.VISIBLE, row.findViewById(R.id.feedLikeIV).getVisibility());
        assertEquals("0 Likes", text(row, R.id.feedLikeCountTV));
        row.findViewById(R.id.feedLikeIV).performClick();
        // The same row view is checked right after the tap, with no wait, so the label changes at
        // once; one like reads "1 Like", in the singular.
        assertEquals("1 Like", text(row, R.id.feedLikeCountTV));
        waitFor("the like", () -> Store.where("feed_likes", "feed_id", feed(CLOSED, CLOSED).get("id")).size() == 1);
        // User "1" gets a notification of type "like" from sender "6" whose message is the post's
        // text.
        assertEquals(List.of("like", "6"), told("1", CLOSED));
        row.findViewById(R.id.feedLikeIV).performClick();
        // The wait ends only when no like row for the post is left in the store.
        waitFor("the like taken back", () -> Store.where("feed_likes", "feed_id", feed(CLOSED, CLOSED).get("id")).isEmpty());
        assertEquals("0 Likes", text(row, R.id.feedLikeCountTV));
    }

    @Test
    public void thePosterDeletesAPost() {
        MainActivity main = signIn("teacher");
        ListView list = list(main);
        row(list, "How fractions work").findViewById(R.id.feedMenuIV).performClick();
        popupItem("Delete");
        // Deleting asks first; the wait needs the dialog to be showing, not just created, before
        // its confirm button is tapped.
        waitFor("the question", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();
        waitFor("the post to go", () -> !texts(list).contains("How fractions work"));
        // The store keeps the post's row and marks its status, so feed still finds it after the
        // list has dropped it.
        assertEquals("deleted", feed("How fractions work", "How fractions work").get("status"));
    }

    @Test
    public void onlyThePostersOwnPostsHaveTheEditAndDeleteMenu() {
        ListView list = list(signIn("teacher"));
        // For the teacher, CLOSED is another user's post and the fractions post is the teacher's
        // own.
        assertEquals(View.GONE, row(list, CLOSED).findViewById(R.id.feedMenuIV).getVisibility());
        assertEquals(View.VISIBLE, row(list, "How fractions work").findViewById(R.id.feedMenuIV).getVisibility());
    }

    @Test
    public void aStarMakesAPostAFavourite() {
        MainActivity main = signIn("staff");
        row(list(main), POLL).findViewById(R.id.feedFavouriteIV).performClick();
        toast("Added to favourites");
        assertEquals(1, Store.where("feed_favs", "user_id", "4").size());
    }

    @Test
    public void commentsAreReadWrittenLikedAndDeleted() {
        MainActivity main = signIn("parent");
        row(list(main), WELCOME).findViewById(R.id.feedCommentTV).performClick();
        // comments waits for exactly one comment, the one already in the test data.
        ListView comments = comments(main, 1);
        assertEquals("Thank you, Mr Fisher!", text(comments.getAdapter().getView(0, null, comments), R.id.commentTV));

        EditText comment = content(main).findViewById(R.id.commentET);
        comment.setText("See you on Monday");
        content(main).findViewById(R.id.commentPostButton).performClick();
        comments(main, 2);
        // Read only after comments(main, 2) saw the new comment, so the store row exists; its id
        // feeds the later waits.
        Map<String, Object> written = Store.where("feed_comments", "feed_comment", "See you on Monday").get(0);
        // User "2" gets a "comment" notification from sender "6" that carries the comment's text.
        assertEquals(List.of("comment", "6"), told("2", "See you on Monday"));

        // Position 1 is the new comment, below the one already there; the row is asked for again
        // before each tap, and peltavioTV on it likes the comment.
        comments.getAdapter().getView(1, null, comments).findViewById(R.id.peltavioTV).performClick();
        waitFor("the comment's like", () -> Store.where("feed_comment_likes", "comment_id", written.get("id")).size() == 1);

        comments.getAdapter().getView(1, null, comments).findViewById(R.id.deleteCommentIV).performClick();
        waitFor("the question", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();
        // Both must hold: the store row gone by id, and the list back to its one original comment.
        waitFor("the comment to go", () -> Store.byId("feed_comments", written.get("id")) == null && comments.getAdapter().getCount() == 1);
    }

    @Test
    public void onlyTheWriterOrTheAdminDeletesAComment() {
        MainActivity main = signIn("teacher");
        row(list(main), WELCOME).findViewById(R.id.feedCommentTV).performClick();
        ListView comments = comments(main, 1);
        // The teacher neither wrote the only comment nor is admin, so its delete icon is hidden.
        assertEquals(View.GONE, comments.getAdapter().getView(0, null, comments).findViewById(R.id.deleteCommentIV).getVisibility());
    }

    @Test
    public void theLikeCountShowsWhoLikedThePost() {
        MainActivity main = signIn("teacher");
        row(list(main), WELCOME).findViewById(R.id.feedCommentTV).performClick();
        comments(main, 1);
        content(main).findViewById(R.id.showLikeDetailsTV).performClick();
        ListView likers = listOf(main, R.id.likeLV);
        assertEquals("Paul Fisher", text(likers.getAdapter().getView(0, null, likers), R.id.profileNameTV));
    }

    @Test
    public void aPhotoOpensFullScreenToBeSavedAndShared() throws Exception {
        // Granted before sign-in, so both permissions are already held when the save and the share
        // run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = signIn("student");
        ViewPager pager = row(list(main), "Our class trip to the museum").findViewById(R.id.feedPhotoPager);
        ((View) pager.getAdapter().instantiateItem(pager, 0)).performClick();
        waitFor("the photo screen", () -> content(main).findViewById(R.id.downLoadIV) != null);
        content(main).findViewById(R.id.downLoadIV).performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), "Peltavio/Images/peltavio0.png");
        byte[] photo = (byte[]) Store.where("feed_files", "file_name", "museum.png").get(0).get("bytes");
        // Waiting on the length first lets the write finish; the byte-by-byte compare follows.
        waitFor("the saved photo", () -> saved.length() == photo.length);
        assertTrue(Arrays.equals(photo, Files.readAllBytes(saved.toPath())));

        content(main).findViewById(R.id.shareIconIV).performClick();
        Intent chooser = started(Intent.ACTION_CHOOSER);
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void theAuthorIsToldOfALikeAndACommentAndOpensThePostFromTheList() throws Exception {
        MainActivity student = signIn("student");
        row(list(student), WELCOME).findViewById(R.id.feedLikeIV).performClick();
        // User "5", the student, has one like row once the tap lands.
        waitFor("the like", () -> Store.where("feed_likes", "user_id", "5").size() == 1);
        row(list(student), WELCOME).findViewById(R.id.feedCommentTV).performClick();
        comments(student, 1);
        ((EditText) content(student).findViewById(R.id.commentET)).setText("See you on Monday");
        content(student).findViewById(R.id.commentPostButton).performClick();
        comments(student, 2);

        freshHomeScreen();
        MainActivity teacher = signIn("teacher");
        // Liking one's own post tells nobody.
        row(list(teacher), "How fractions work").findViewById(R.id.feedLikeIV).performClick();
        // Waiting for the stored own like before reading the bell means the bell's "4" would
        // already count any notice this like made.
        waitFor("the own like", () -> Store.where("feed_likes", "user_id", "2").size() == 1);
        waitFor("the bell's count", () -> "4".equals(bellCount(teacher)));
        tapDrawerItem(teacher, "Notifications");
        ListView told = listOf(teacher, R.id.notificationListView);
        // The list holds five entries, one more than the bell's count.
        assertEquals(5, told.getAdapter().getCount());
        // The comment came after the like yet sits at position 0, so newer notifications are
        // listed first.
        View comment = told.getAdapter().getView(0, null, told);
        assertEquals(List.of("Stella Fisher commented on your feed ", "\"See you on Monday\"", "About 1 min ago"),
                List.of(text(comment, R.id.profileName), text(comment, R.id.contentTV), text(comment, R.id.notificationTime)));
        View like = told.getAdapter().getView(1, null, told);
        assertEquals(List.of("Stella Fisher liked your feed ", "\"" + WELCOME + "\""), List.of(text(like, R.id.profileName), text(like, R.id.contentTV)));
        screenshot(teacher, "notifications_of_a_like_and_a_comment");
        like.performClick();
        assertEquals(Arrays.asList(WELCOME), texts(listOf(teacher, R.id.singleFeedListView)));
    }

    @Test
    public void aPostOpensOnItsOwnFromANotification() {
        MainActivity main = signIn("parent");
        main.showSingleFeed(feed(WELCOME, WELCOME).get("id").toString());
        ListView single = listOf(main, R.id.singleFeedListView);
        assertEquals(Arrays.asList(WELCOME), texts(single));
    }

    @Test
    public void aDeletedPostOpenedFromANotificationSaysSo() {
        // The status is changed in the store before sign-in, so the app loads the post already
        // deleted.
        feed(WELCOME, WELCOME).put("status", "deleted");
        MainActivity main = signIn("parent");
        main.showSingleFeed(feed(WELCOME, WELCOME).get("id").toString());
        ListView single = listOf(main, R.id.singleFeedListView);
        assertEquals(Arrays.asList("This post has been deleted."), texts(single));
        assertEquals(View.GONE, single.getAdapter().getView(0, null, single).findViewById(R.id.feedFooterLayout).getVisibility());
    }

    @Test
    public void homeworkIsAnsweredWithAFile() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The file the picker returns; its text begins with a PDF header.
        File answers = new File(RuntimeEnvironment.getApplication().getCacheDir(), "answers.pdf");
        Files.write(answers.toPath(), "%PDF-1.4 1/2 + 1/4 = 3/4".getBytes());
        MainActivity main = signIn("student");
        tapDrawerItem(main, "Homeworks");
        // The first row of the homework list is the homework to answer; its respond link opens the
        // answer dialog.
        list(main).getAdapter().getView(0, null, list(main)).findViewById(R.id.feedEventRespondTV).performClick();
        DialogFragment dialog = dialog(main, "EventUserListDialogFragment");
        ListView options = dialog.getView().findViewById(R.id.optionList);
        // The dialog's option list must show all three options before one is chosen.
        waitFor("the options", () -> options.getAdapter() != null && options.getAdapter().getCount() == 3);
        // performItemClick with position 0 chooses the first option, as a tap on the list would.
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
        dialog.getView().findViewById(R.id.btn_evnt_upload).performClick();
        // The upload button opens a plain dialog whose upload-file item leads on to pick.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvUploadFile).performClick();
        pick(main, answers);
        dialog.getView().findViewById(R.id.button_event_submit).performClick();
        String homework = Store.where("feeds", "tag", "homework").get(0).get("id").toString();
        waitFor("the answer", () -> !Store.where("feed_files", "file_name", "answers.pdf").isEmpty());
        // The answer row records option id "1" for the chosen first option.
        assertEquals("1", Store.where("user_feed_events", "feed_id", homework).get(0).get("feed_event_option_id"));
    }

    @Test
    public void thePosterSeesWhoAnsweredAndOpensTheirFiles() {
        String homework = Store.where("feeds", "tag", "homework").get(0).get("id").toString();
        // The answer is written straight into the store: user "5" chose option "1" and sent a
        // response file whose stored name carries a folder prefix.
        Store.insert("user_feed_events", Json.obj("feed_id", homework, "user_id", "5", "feed_event_option_id", "1"));
        Store.insert("feed_files", Json.obj("feed_id", homework, "user_id", "5", "kind", "response", "file_name", "answers.pdf",
                "name", "77/answers.pdf", "bytes", "%PDF".getBytes()));
        MainActivity main = signIn("teacher");
        tapDrawerItem(main, "Homeworks");
        list(main).getAdapter().getView(0, null, list(main)).findViewById(R.id.feedEventResponsesTV).performClick();
        // listIn finds the list inside the dialog's view; the wait below then covers its adapter
        // being set.
        ListView users = listIn(dialog(main, "EventUserListDialogFragment").getView());
        waitFor("the answers", () -> users.getAdapter() != null);
        View answer = users.getAdapter().getView(0, null, users);
        assertEquals("Stella Fisher", text(answer, R.id.profileNameTV));
        assertEquals("Yes", text(answer, R.id.eventAttendingStatus));
        answer.performClick();
        // The view intent's address is the file library's base with the stored name
        // "77/answers.pdf" on the end.
        assertEquals("https://institution.school-portal.example/eventfilelibrary/77/answers.pdf", started(Intent.ACTION_VIEW).getDataString());
    }

    /** Signs the teacher in and opens the poll's dialog from its first option. */
    private static DialogFragment openPoll() {
        MainActivity main = signIn("teacher");
        // The poll's options sit as children of this layout; child 0 is the first option.
        ViewGroup options = row(list(main), POLL).findViewById(R.id.feedPollOptionsLayout);
        options.getChildAt(0).performClick();
        return dialog(main, "PollInteractionDialogFragment");
    }

    @Test
    public void aVoteIsCastInAPoll() {
        DialogFragment dialog = openPoll();
        ListView choices = dialog.getView().findViewById(R.id.pollOptionListView);
        // Position 1 of the choices is the option stored as "Wednesday".
        choices.getAdapter().getView(1, null, choices).performClick();
        dialog.getView().findViewById(R.id.done_button).performClick();
        waitFor("the vote", () -> Store.where("user_feed_polls", "user_id", "2").size() == 1);
        // The vote row of user "2" points at an option id, and that option's text must be the one
        // tapped.
        assertEquals("Wednesday", Store.byId("feed_poll_options", Store.where("user_feed_polls", "user_id", "2").get(0).get("feed_poll_option_id")).get("option"));
    }

    @Test
    public void aVoteTakenBackBeforeDoneIsNotCast() {
        DialogFragment dialog = openPoll();
        ListView choices = dialog.getView().findViewById(R.id.pollOptionListView);
        choices.getAdapter().getView(1, null, choices).performClick();
        // The second tap on the same choice takes it back before done is pressed.
        choices.getAdapter().getView(1, null, choices).performClick();
        dialog.getView().findViewById(R.id.done_button).performClick();
        // With no vote row to wait for, the wait ends when the set-option request appears in the
        // server log and the server then stays quiet for 100; after that, the store must still
        // hold no vote.
        waitFor("the answer", () -> StubServer.log().stream().anyMatch(r -> r[1].endsWith("/feed_poll_set_option")) && StubServer.quietFor(100));
        assertTrue(Store.where("user_feed_polls", "user_id", "2").isEmpty());
    }

    @Test
    public void thePollShowsItsVoters() {
        // A vote by user "3" for Monday is inserted before sign-in, so the voter list has exactly
        // one entry.
        Store.insert("user_feed_polls", Json.obj("feed_poll_option_id", Store.where("feed_poll_options", "option", "Monday").get(0).get("id"), "user_id", "3"));
        MainActivity main = signIn("admin");
        row(list(main), POLL).findViewById(R.id.feedPollVotersTV).performClick();
        ListView voters = listIn(dialog(main, "PollUserListDialogFragment").getView());
        waitFor("the voters", () -> voters.getAdapter() != null && voters.getAdapter().getCount() == 1);
        assertEquals("Tara Singh", text(voters.getAdapter().getView(0, null, voters), R.id.profileNameTV));
    }

    @Test
    public void aPostInSeveralDiariesNamesThem() {
        MainActivity main = signIn("teacher");
        View row = row(list(main), CLOSED);
        // CLOSED is in two diaries, and its row shows that count.
        assertEquals("Posted in 2 diaries", text(row, R.id.feedDiaryTV));
        row.findViewById(R.id.feedDiaryTV).performClick();
        ListView diaries = listIn(dialog(main, "DiariesDialogFragment").getView());
        waitFor("the diaries", () -> diaries.getAdapter() != null);
        List<String> names = new ArrayList<>();
        // Each diary row is built from the adapter in order, so the names list keeps the dialog's
        // order.
        for (int i = 0; i < diaries.getAdapter().getCount(); i++) {
            names.add(text(diaries.getAdapter().getView(i, null, diaries), R.id.screen_search_user_textview));
        }
        assertEquals(Arrays.asList("Class 5 A", "Staff room"), names);
    }

    @Test
    public void anUploadedVideoPlaysFullScreen() {
        MainActivity main = signIn("staff");
        ListView list = list(main);
        row(list, "Annual day rehearsal").findViewById(R.id.feedVideoLayout).performClick();
        VideoFullScreen player = follow(VideoFullScreen.class);
        // The player's videoUrl extra is the video library base plus the file's stored name;
        // removing the base leaves only the name.
        assertEquals(Store.where("feed_files", "file_name", "rehearsal.mp4").get(0).get("name").toString(),
                player.getIntent().getStringExtra("videoUrl").replace("https://institution.edu-portal.example/videolibrary/", ""));
    }

    /** The type and sender of the user's newest notification, which carries this text. */
    static List<Object> told(String userId, String message) {
        // Only notifications for this user with exactly this message count; the last of them is
        // taken as the newest, and get throws when none match.
        List<Map<String, Object>> rows = Store.filter("notifications", n -> userId.equals(n.get("user_id")) && message.equals(n.get("message")));
        Map<String, Object> newest = rows.get(rows.size() - 1);
        return List.of(newest.get("type"), newest.get("sender_id"));
    }

    /** The store's row of the post that had, or now has, one of these texts. */
    static Map<String, Object> feed(String text, String now) {
        // Returns the first row matching either text; get(0) throws IndexOutOfBoundsException when
        // no row matches.
        List<Map<String, Object>> rows = Store.filter("feeds", f -> text.equals(f.get("feed")) || now.equals(f.get("feed")));
        return rows.get(0);
    }

    /** The next activity the app starts with this action. */
    static Intent started(String action) {
        // A one-slot array lets the lambda keep the intent it checked.
        Intent[] intent = new Intent[1];
        // Each check takes the next started intent from nextStarted; one with another action fails
        // the check, and the following check takes the next intent.
        waitFor(action, () -> (intent[0] = nextStarted()) != null && action.equals(intent[0].getAction()));
        return intent[0];
    }

    static View content(MainActivity main) {
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Null while the frame holds no fragment, which lets listOf keep waiting instead of
        // throwing.
        return f == null ? null : f.getView();
    }

    static ListView listOf(MainActivity main, int id) {
        ListView[] list = new ListView[1];
        // The frame and the list are looked up again on each check, since the screen may change
        // while loading; the list must also have at least one row.
        waitFor("the list", () -> content(main) != null && (list[0] = content(main).findViewById(id)) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0);
        return list[0];
    }

    static ListView comments(MainActivity main, int count) {
        ListView list = listOf(main, R.id.commentsList);
        // The count must match exactly, so the wait goes on while the list has more or fewer
        // comments.
        waitFor(count + " comments", () -> list.getAdapter().getCount() == count);
        return list;
    }

    static DialogFragment dialog(MainActivity main, String tag) {
        DialogFragment[] dialog = new DialogFragment[1];
        // Found by the tag it was shown with; it must also have its view before the caller looks
        // inside it.
        waitFor(tag, () -> (dialog[0] = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)) != null
                && dialog[0].getView() != null);
        return dialog[0];
    }
}
