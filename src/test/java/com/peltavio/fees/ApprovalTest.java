/*
 * Robolectric tests of the admin approval screens. Each test signs in as admin, opens the pending
 * posts or pending messages list from the drawer, acts on a row and then checks both the list on
 * screen and the rows in the Store tables. The tests rely on the seeded data: three pending posts
 * and two pending messages. The private helpers open a list and wait until it has rows, so that
 * every later count or row lookup works on loaded data.
 */
package com.peltavio.fees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.activities.OpenAttachment;
import com.peltavio.activities.VideoFullScreen;
import com.peltavio.adminApproval.FeedApproval.activities.ImagesListingScreen;
import com.peltavio.adminApproval.FeedApproval.activities.UnapprovedFeedList;
import com.peltavio.adminApproval.MessageApproval.activities.UnapprovedMessageListing;
import com.peltavio.stub.Json;
import com.peltavio.stub.Store;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

public class ApprovalTest extends Screens {

    /**
     * Returns the list only once at least one row is bound, so callers never count an empty
     * adapter that is still loading; the list's context is the UnapprovedFeedList activity, which
     * aPostDecidedOnDoesNotComeBack casts and finishes.
     */
    private static RecyclerView posts(MainActivity main) {
        tapDrawerItem(main, "Pending Feeds");
        RecyclerView list = follow(UnapprovedFeedList.class).findViewById(R.id.rvUnappovedFeedList);
        waitFor("the pending posts", () -> count(list) > 0);
        return list;
    }

    /**
     * Takes the first feeds row whose text matches exactly; get(0) throws
     * IndexOutOfBoundsException when nothing matches, so callers pass only texts that the seed
     * data or the test itself put there.
     */
    private static Map<String, Object> post(String text) {
        return Store.where("feeds", "feed", text).get(0);
    }

    /**
     * Same steps as posts, but for the pending-messages screen and its list.
     */
    private static RecyclerView messages(MainActivity main) {
        tapDrawerItem(main, "Pending Messages");
        RecyclerView list = follow(UnapprovedMessageListing.class).findViewById(R.id.rvUnapprovedMessageList);
        waitFor("the pending messages", () -> count(list) > 0);
        return list;
    }

    /**
     * Looks a message up by the text shown in its subject view.
     */
    private static View message(RecyclerView list, String subject) {
        return row(list, R.id.tvMessageSubject, subject);
    }

    /** Waits for the image view to show the picture of these bytes (each picture of the stand-in is of one colour). */
    private static void showsPicture(ImageView view, byte[] picture) {
        // The expected colour is the top-left pixel of the decoded bytes; one pixel is enough only
        // because each picture is a single colour. Both callers run in native graphics mode, so
        // the decode gives real pixels.
        int colour = BitmapFactory.decodeByteArray(picture, 0, picture.length).getPixel(0, 0);
        // The instanceof check keeps the wait polling while a placeholder or other drawable is
        // shown, instead of failing with a ClassCastException.
        waitFor("the picture", () -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0) == colour);
    }

    @Test
    public void theHomeFeedShowsWhatWaitsForApproval() {
        MainActivity main = signIn("admin");
        TextView posts = main.findViewById(R.id.tvUnapprovedFeedsHeader);
        TextView messages = main.findViewById(R.id.tvUnapprovedMessagesHeader);
        // The banner counts 3 and 2 match the seeded pending posts and messages; contentEquals
        // compares the CharSequence without calling toString.
        waitFor("the banners", () -> "3".contentEquals(posts.getText()) && "2".contentEquals(messages.getText()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.llUnapprovedHeader).getVisibility());
        posts.performClick();
        follow(UnapprovedFeedList.class);
    }

    @Test
    public void anAdminApprovesAPendingPost() {
        RecyclerView list = posts(signIn("admin"));
        // Three posts are pending before the approval and two after it, so the approved row leaves
        // the list at once.
        assertEquals(3, count(list));
        row(list, R.id.tvPostData, "Our class song").findViewById(R.id.tvApprove).performClick();
        toast("Post approved");
        // Approval is stored by setting the post's status to active.
        assertEquals("active", post("Our class song").get("status"));
        assertEquals(2, count(list));
    }

    @Test
    public void aPostDecidedOnDoesNotComeBack() {
        MainActivity main = signIn("admin");
        RecyclerView list = posts(main);
        row(list, R.id.tvPostData, "Our class song").findViewById(R.id.tvApprove).performClick();
        // Waiting for the count to fall to 2 makes sure the approval has finished before the
        // screen is closed.
        waitFor("the approval", () -> count(list) == 2);
        ((UnapprovedFeedList) list.getContext()).finish();
        // A fresh screen is opened from the drawer, so the count below comes from a new load and
        // not from the old adapter.
        RecyclerView again = posts(main);
        row(again, R.id.tvPostData, "Photos from the science fair");
        // Another post is still listed, but only two are, so the approved post is not loaded
        // again.
        assertEquals(2, count(again));
    }

    @Test
    public void anAdminRejectsAPendingPostWithAReason() {
        RecyclerView list = posts(signIn("admin"));
        // No reason is chosen here, yet the stored reject_reason is Other.
        row(list, R.id.tvPostData, "Maths test on Friday: chapters 4 and 5.").findViewById(R.id.tvReject).performClick();
        toast("Post rejected");
        Map<String, Object> post = post("Maths test on Friday: chapters 4 and 5.");
        assertEquals("rejected", post.get("status"));
        assertEquals("Other", post.get("reject_reason"));
    }

    /**
     * Taps the row's edit control and returns the description field of the most recently shown
     * dialog, which is the edit dialog it opens.
     */
    private static EditText edit(RecyclerView list, String text) {
        row(list, R.id.tvPostData, text).findViewById(R.id.tvEditPost).performClick();
        return ShadowDialog.getLatestDialog().findViewById(R.id.etPostDescription);
    }

    @Test
    public void anAdminEditsAPendingPost() {
        RecyclerView list = posts(signIn("admin"));
        edit(list, "Maths test on Friday: chapters 4 and 5.").setText("Maths test on Monday: chapter 4 only.");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        toast("Post edited");
        // An edited post keeps its pending status, and the list shows the new text in place of the
        // old.
        assertEquals("pending", post("Maths test on Monday: chapter 4 only.").get("status"));
        row(list, R.id.tvPostData, "Maths test on Monday: chapter 4 only.");
    }

    @Test
    public void anEditedPostNeedsText() {
        RecyclerView list = posts(signIn("admin"));
        // Text made only of spaces counts as empty.
        edit(list, "Maths test on Friday: chapters 4 and 5.").setText("  ");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Write something to post", ShadowToast.getTextOfLatestToast());
        // The dialog stays open and the stored post keeps its old text and status.
        assertTrue(dialog.isShowing());
        assertEquals("pending", post("Maths test on Friday: chapters 4 and 5.").get("status"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAdminOpensAPendingPostsPhotosAndVideo() throws Exception {
        MainActivity main = signIn("admin");
        RecyclerView list = posts(main);
        View fair = row(list, R.id.tvPostData, "Photos from the science fair");
        // Each image view is checked against the exact file bytes in feed_files, and the second
        // view is expected to show fair3.jpg.
        showsPicture(fair.findViewById(R.id.imgFirstImage), (byte[]) Store.where("feed_files", "file_name", "fair1.jpg").get(0).get("bytes"));
        showsPicture(fair.findViewById(R.id.imgSecondImage), (byte[]) Store.where("feed_files", "file_name", "fair3.jpg").get(0).get("bytes"));
        // The video thumbnail comes from the served_files table, not from feed_files.
        showsPicture(row(list, R.id.tvPostData, "Our class song").findViewById(R.id.ivVideoThumb),
                (byte[]) Store.where("served_files", "path", "/cloudinary/video/class-song.png").get(0).get("bytes"));
        screenshot((Activity) list.getContext(), "pending_posts");
        fair.findViewById(R.id.rlShowAllImages).performClick();
        ListView photos = follow(ImagesListingScreen.class).findViewById(R.id.listviewImagesListing);
        // The listing screen shows all three photos of the post.
        assertEquals(3, photos.getAdapter().getCount());

        row(list, R.id.tvPostData, "Our class song").findViewById(R.id.rlVideoViewLayout).performClick();
        // The next intent to be started is expected to target VideoFullScreen and to carry the
        // post's video_url as its videoUrl extra.
        Intent video = nextStarted();
        assertEquals(VideoFullScreen.class.getName(), video.getComponent().getClassName());
        assertEquals(post("Our class song").get("video_url"), video.getStringExtra("videoUrl"));
    }

    @Test
    public void anAdminApprovesAMessageForItsRecipients() {
        RecyclerView list = messages(signIn("admin"));
        message(list, "Parent meeting").findViewById(R.id.tvApprove).performClick();
        toast("Message approved");
        // Store.s reads the field as a string, so the id can be reused as a lookup key.
        String id = Store.s(Store.where("messages", "subject", "Parent meeting").get(0), "id");
        assertEquals("yes", Store.byId("messages", id).get("approved"));
        // Approving adds one message_members row per recipient, two in this case.
        assertEquals(2, Store.where("message_members", "message_id", id).size());
        assertEquals(1, count(list));
    }

    @Test
    public void rejectingTheLastMessageLeavesNothingToApprove() {
        RecyclerView list = messages(signIn("admin"));
        message(list, "Reading list").findViewById(R.id.tvReject).performClick();
        // Waiting after the first rejection makes sure the second click lands on the refreshed
        // list.
        waitFor("the first rejection", () -> count(list) == 1);
        message(list, "Parent meeting").findViewById(R.id.tvReject).performClick();
        waitFor("the second rejection", () -> count(list) == 0);
        // errorTv sits beside the list in the same parent and becomes visible once no messages are
        // left.
        assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.errorTv).getVisibility());
        assertEquals(2, Store.where("messages", "rejected", "yes").size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAdminSeesAMessagesRecipientsAndAttachment() {
        // The same picture once more, kept under its full address.
        Map<String, Object> copy = new HashMap<>(Store.where("messages", "subject", "Reading list").get(0));
        // Removing the id lets the insert give the copy an id of its own.
        copy.remove("id");
        copy.put("subject", "Reading list again");
        copy.put("file_name", "https://institution.example/photolibrary/reading-list.jpg");
        String id = Store.s(Store.insert("messages", copy), "id");
        // The copy gets one recipient, so it can show up as a pending message.
        Store.insert("message_members", Json.obj("message_id", id, "user_id", "8", "is_read", "no"));
        RecyclerView list = messages(signIn("admin"));
        TextView more = message(list, "Parent meeting").findViewById(R.id.tvViewRecipients);
        // Parent meeting has two recipients: the row shows one of them, and "(+1)" counts the
        // rest; the dialog below lists both.
        assertEquals("(+1)", more.getText().toString());
        more.performClick();
        UnapprovedMessageListing listing = (UnapprovedMessageListing) list.getContext();
        // A one-element array lets the lambda hand the found fragment back out to the test.
        DialogFragment[] recipients = new DialogFragment[1];
        waitFor("the recipients", () -> (recipients[0] = (DialogFragment) listing.getSupportFragmentManager()
                .findFragmentByTag("ViewRecipientsFragment")) != null && recipients[0].getView() != null);
        ListView names = recipients[0].getView().findViewById(R.id.group_list);
        assertEquals(2, names.getAdapter().getCount());

        ImageView attached = message(list, "Reading list").findViewById(R.id.ivAttachment);
        showsPicture(attached, (byte[]) Store.where("served_files", "path", "/photolibrary/reading-list.jpg").get(0).get("bytes"));
        attached.performClick();
        OpenAttachment attachment = follow(OpenAttachment.class);
        // The original and the copy, whose file_name holds the full address, both open with the
        // same full URL in the attachImage extra.
        assertEquals("https://institution.example/photolibrary/reading-list.jpg",
                attachment.getIntent().getStringExtra("attachImage"));
        message(list, "Reading list again").findViewById(R.id.ivAttachment).performClick();
        assertEquals("https://institution.example/photolibrary/reading-list.jpg",
                follow(OpenAttachment.class).getIntent().getStringExtra("attachImage"));
    }
}
