/*
 * Drives the app's message screens end to end under Robolectric. Every test signs in as a teacher
 * or an administrator, reaches a folder or a compose screen through the drawer or through a diary
 * member's profile, and acts on its views. It then checks both what the screen shows and the rows
 * held in the Store tables. The first folder helper opens a folder through the interface. The
 * second reads a user's inbox or trash through the app's own client and parser, so results are
 * checked as that user would load them. Asynchronous work is awaited by polling conditions and
 * toasts, not by fixed pauses, and the tests rely on seeded messages such as the teacher's inbox
 * of "Absence note" and "Staff meeting".
 */
package com.peltavio.messages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.activities.OpenAttachment;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.api.WebService_Names;
import com.peltavio.bean.Message;
import com.peltavio.customview.ContactsCompletionView;
import com.peltavio.diaries.Screens;
import com.peltavio.fragments.MessageInboxDetails;
import com.peltavio.fragments.MessageInboxList;
import com.peltavio.fragments.MessageSentList;
import com.peltavio.fragments.Message_Compose;
import com.peltavio.fragments.Message_Custom_Compose;
import com.peltavio.fragments.Message_Draft_List;
import com.peltavio.fragments.Message_Favorite_Details;
import com.peltavio.fragments.Message_Favourite_List;
import com.peltavio.fragments.Message_Sentmail_Details;
import com.peltavio.fragments.Message_Trash_Details;
import com.peltavio.fragments.Message_Trash_List;
import com.peltavio.fragments.OthersProfileFragment;
import com.peltavio.fragments.View_Members_From_Group;
import com.peltavio.fragments.Diary_Listing;
import com.peltavio.stub.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Messages: the folders, reading, replying, composing, drafts, stars, trash and attachments. */
public class MessageTest extends Screens {

    @Test
    public void theInboxListsMyMessagesAndOpeningOneMarksItRead() {
        MainActivity main = signIn("teacher");
        ListView inbox = folder(main, "Inbox", MessageInboxList.class, R.id.messageInboxList);
        assertEquals(List.of("Absence note", "Staff meeting"), subjects(inbox));
        // Before anything is opened, the member row of message 2 for user 2 is unread. The test
        // relies on inbox row 1, "Staff meeting", being that message.
        assertEquals("no", member("2", "2").get("is_read"));
        row(inbox, 1).performClick();
        MessageInboxDetails details = shown(main, MessageInboxDetails.class);
        ListView thread = list(details, R.id.messageInboxDetailedViewList);
        assertEquals("Sub : Staff meeting", text(row(thread, 0), R.id.subjectTV));
        // The read flag is written after the thread is shown, so it is polled rather than asserted
        // once.
        waitFor("the message read", () -> "yes".equals(member("2", "2").get("is_read")));
    }

    @Test
    public void aReplyJoinsTheThread() {
        MainActivity main = signIn("teacher");
        row(folder(main, "Inbox", MessageInboxList.class, R.id.messageInboxList), 0).performClick();
        MessageInboxDetails details = shown(main, MessageInboxDetails.class);
        ListView thread = list(details, R.id.messageInboxDetailedViewList);
        // The thread opened from row 0 already holds two messages, the second being the seeded
        // reply, so a new reply must become the third row.
        assertEquals("Thank you, noted.", text(row(thread, 1), R.id.messageBodyTV));
        ((EditText) details.getView().findViewById(R.id.replyET)).setText("See you on Friday.");
        details.getView().findViewById(R.id.replyButton).performClick();
        waitFor("the reply in the thread", () -> thread.getAdapter().getCount() == 3);
        assertEquals("See you on Friday.", text(row(thread, 2), R.id.messageBodyTV));
        // The stored reply points through parent_id at message 3, the message whose thread was
        // opened from inbox row 0.
        assertEquals("3", Store.where("messages", "message_body", "See you on Friday.").get(0).get("parent_id"));
    }

    @Test
    public void aReplyThatIsNotSavedIsGivenBack() {
        MainActivity main = signIn("teacher");
        row(folder(main, "Inbox", MessageInboxList.class, R.id.messageInboxList), 0).performClick();
        MessageInboxDetails details = shown(main, MessageInboxDetails.class);
        list(details, R.id.messageInboxDetailedViewList);
        // The message is deleted on the server while the thread is open.
        Store.remove("messages", m -> "3".equals(Store.s(m, "id")));
        EditText reply = details.getView().findViewById(R.id.replyET);
        reply.setText("See you on Friday.");
        details.getView().findViewById(R.id.replyButton).performClick();
        // The failed send is reported by a toast, and the typed text must stay in the reply box so
        // it is not lost.
        toast("Failed to send reply");
        assertEquals("See you on Friday.", reply.getText().toString());
    }

    @Test
    public void anAdministratorComposesWithAFileToTheInboxAndSentBox() throws Exception {
        MainActivity main = signIn("admin");
        Message_Compose compose = compose(main);
        ContactsCompletionView to = compose.getView().findViewById(R.id.searchView);
        to.requestFocus();
        to.getText().insert(0, "Tom");
        // Waits until the contact filter has answered "Tom" with a non-empty list of fewer than
        // nine suggestions.
        waitFor("the suggestion", () -> to.getAdapter().getCount() > 0 && to.getAdapter().getCount() < 9);
        // The test window has no focus, so the list the filter fills is shown by hand.
        to.showDropDown();
        // A completion at position 0 commits the first suggestion as the receiver.
        // AutoCompleteTextView acts on it only while the drop-down is showing, which is why
        // showDropDown is called first.
        to.onCommitCompletion(new CompletionInfo(0, 0, null));
        ((EditText) compose.getView().findViewById(R.id.subjectET)).setText("timetable");
        ((EditText) compose.getView().findViewById(R.id.messageET)).setText("The new timetable is attached.");
        // Documents come back from the picker under the SELECTED_DOCS key. The returned file is
        // the one whose bytes must reach the server.
        File file = attach(main, compose.getView(), R.id.tvUploadFile, "SELECTED_DOCS", "timetable.pdf");
        assertEquals("timetable.pdf", text(compose.getView(), R.id.fileTv));
        compose.getView().findViewById(R.id.sendMessage).performClick();
        waitFor("the message sent", () -> ShadowToast.showedToast("Message sent"));
        ListView sent = list(shown(main, MessageSentList.class), R.id.messageInboxList);
        // The subject was typed as "timetable", but the sent box is expected to show "Timetable".
        assertEquals("Timetable", text(row(sent, 0), R.id.subjectTV));
        assertEquals("To: Tom Fisher", text(row(sent, 0), R.id.profileNameTV));
        Map<String, Object> stored = Store.where("messages", "subject", "Timetable").get(0);
        // The server keeps uploads under /photolibrary/ plus the file_name stored on the message,
        // so equal bytes show the attachment arrived unchanged.
        assertArrayEquals(Files.readAllBytes(file.toPath()),
                (byte[]) Store.where("served_files", "path", "/photolibrary/" + stored.get("file_name")).get(0).get("bytes"));
        // User "2" is the receiver, and the message is seen through the app's client as that user
        // would load it.
        assertEquals("Timetable", folder("2", WebService_Names.getInboxListingUrl).get(0).getMessageSubject());
    }

    @Test
    public void aComposedMessageNeedsAReceiver() {
        MainActivity main = signIn("admin");
        // The row count is taken before the tap, so any message stored by the refused send would
        // show up as a difference.
        int before = Store.table("messages").size();
        View form = compose(main).getView();
        form.findViewById(R.id.sendMessage).performClick();
        waitFor("the receiver alert", () -> ShadowToast.showedToast("Please specify receiver"));
        assertEquals(before, Store.table("messages").size());
    }

    @Test
    public void aTeachersMessageWaitsForApproval() {
        MainActivity main = signIn("teacher");
        // Diary 1, member 2 is the receiver. A teacher's message is held for approval instead of
        // being delivered.
        Message_Custom_Compose compose = messageFromProfile(main, 1, 2);
        ((EditText) compose.getView().findViewById(R.id.subjectET)).setText("Lunch duty");
        compose.getView().findViewById(R.id.sendMessage).performClick();
        // The first tap has a subject but no body, so it must be refused before the body is filled
        // in.
        waitFor("the body alert", () -> ShadowToast.showedToast("Please enter message body"));
        ((EditText) compose.getView().findViewById(R.id.messageET)).setText("Can we swap on Tuesday?");
        compose.getView().findViewById(R.id.sendMessage).performClick();
        waitFor("the message sent", () -> ShadowToast.showedToast("Message sent for approval"));
        // After sending, the compose screen must leave the top and a single back stack entry must
        // remain. Both conditions are polled together.
        waitFor("the home screen", () -> !(top(main) instanceof Message_Custom_Compose) && main.getSupportFragmentManager().getBackStackEntryCount() == 1);
        // While unapproved, the message is stored with approved "no" and does not reach user "3",
        // whose inbox still lists only the seeded "Staff meeting".
        assertEquals("no", Store.where("messages", "subject", "Lunch duty").get(0).get("approved"));
        assertEquals(List.of("Staff meeting"), subjects(folder("3", WebService_Names.getInboxListingUrl)));
    }

    @Test
    public void aMessageGoesToAPersonFromTheirProfile() {
        MainActivity main = signIn("admin");
        // Diary 0, member 0 is the person whose name must appear as the fixed receiver.
        Message_Custom_Compose compose = messageFromProfile(main, 0, 0);
        assertEquals("Tom Fisher", text(compose.getView(), R.id.userSelectorTV));
        ((EditText) compose.getView().findViewById(R.id.subjectET)).setText("Exam duty");
        ((EditText) compose.getView().findViewById(R.id.messageET)).setText("Please invigilate room 4.");
        compose.getView().findViewById(R.id.sendMessage).performClick();
        // Sending from a profile ends on the sent list, so waiting for that list is enough to know
        // the send has finished.
        shown(main, MessageSentList.class);
        assertEquals("Exam duty", folder("2", WebService_Names.getInboxListingUrl).get(0).getMessageSubject());
    }

    @Test
    public void aVideoGoesWithAMessage() throws Exception {
        MainActivity main = signIn("admin");
        Message_Custom_Compose compose = messageFromProfile(main, 0, 0);
        ((EditText) compose.getView().findViewById(R.id.subjectET)).setText("Assembly");
        ((EditText) compose.getView().findViewById(R.id.messageET)).setText("The recording of today's assembly.");
        // A video uses the video option and comes back under the SELECTED_PHOTOS key, with the
        // same file-writing helper.
        File video = attach(main, compose.getView(), R.id.tvUploadVideo, "SELECTED_PHOTOS", "assembly.mp4");
        compose.getView().findViewById(R.id.sendMessage).performClick();
        shown(main, MessageSentList.class);
        Map<String, Object> stored = Store.where("messages", "subject", "Assembly").get(0);
        assertArrayEquals(Files.readAllBytes(video.toPath()),
                (byte[]) Store.where("served_files", "path", "/photolibrary/" + stored.get("file_name")).get(0).get("bytes"));
    }

    @Test
    public void aCancelledMessageIsSavedAsADraft() {
        MainActivity main = signIn("admin");
        Message_Custom_Compose compose = messageFromProfile(main, 0, 0);
        ((EditText) compose.getView().findViewById(R.id.subjectET)).setText("Sports day");
        ((EditText) compose.getView().findViewById(R.id.messageET)).setText("Could you lead the relay?");
        // Cancelling a filled form saves it as a draft instead of discarding it.
        compose.getView().findViewById(R.id.cancelMessage).performClick();
        waitFor("the draft saved", () -> ShadowToast.showedToast("Message Saved to Draft"));
        Map<String, Object> draft = Store.where("messages", "subject", "Sports day").get(0);
        assertEquals("yes", draft.get("draft"));
        // The draft keeps its receiver as a message_members row for user "2".
        assertEquals("2", Store.where("message_members", "message_id", draft.get("id")).get(0).get("user_id"));
    }

    @Test
    public void backAfterTheAppWasAwaySavesTheDraft() {
        MainActivity main = signIn("admin");
        Message_Compose compose = compose(main);
        ((EditText) compose.getView().findViewById(R.id.subjectET)).setText("Bus timings");
        ((EditText) compose.getView().findViewById(R.id.messageET)).setText("The bus leaves at eight.");
        // The activity is sent away and brought back before back is pressed, so the draft must
        // still be saved after the screen has gone through that lifecycle.
        goAwayAndBack(main);
        main.onBackPressed();
        waitFor("the draft saved", () -> ShadowToast.showedToast("Message Saved to Draft"));
        assertEquals("yes", Store.where("messages", "subject", "Bus timings").get(0).get("draft"));
    }

    @Test
    public void aDraftReopensAndIsSent() {
        MainActivity main = signIn("teacher");
        ListView drafts = folder(main, "Drafts", Message_Draft_List.class, R.id.messageDraftList);
        assertEquals("Trip consent", text(row(drafts, 0), R.id.subjectTV));
        assertEquals("To : Sid Kumar", text(row(drafts, 0), R.id.toMembersTV));
        row(drafts, 0).performClick();
        Message_Custom_Compose compose = shown(main, Message_Custom_Compose.class);
        // The receiver is filled in after the draft screen opens, so it is polled.
        waitFor("the receiver", () -> "Sid Kumar".equals(text(compose.getView(), R.id.userSelectorTV)));
        assertEquals("Trip consent", text(compose.getView(), R.id.subjectET));
        compose.getView().findViewById(R.id.sendMessage).performClick();
        waitFor("the message sent", () -> ShadowToast.showedToast("Message sent for approval"));
        // The draft, id 6, is sent in place: the same row turns non-draft and keeps user 7 as its
        // receiver.
        Map<String, Object> sent = Store.byId("messages", "6");
        assertEquals("no", sent.get("draft"));
        assertEquals("7", Store.where("message_members", "message_id", "6").get(0).get("user_id"));
    }

    @Test
    public void aDraftIsDeleted() {
        MainActivity main = signIn("teacher");
        ListView drafts = folder(main, "Drafts", Message_Draft_List.class, R.id.messageDraftList);
        row(drafts, 0).findViewById(R.id.deleteDraftMessage).performClick();
        // Deleting asks for confirmation, and the positive button gives it.
        press(Dialog.BUTTON_POSITIVE);
        waitFor("the draft gone", () -> drafts.getAdapter().getCount() == 0);
        // The draft row must be gone from the Store, not only from the list.
        assertEquals(null, Store.byId("messages", "6"));
    }

    @Test
    public void aMessageIsStarredAndUnstarred() {
        MainActivity main = signIn("teacher");
        row(folder(main, "Inbox", MessageInboxList.class, R.id.messageInboxList), 1).performClick();
        ListView thread = list(shown(main, MessageInboxDetails.class), R.id.messageInboxDetailedViewList);
        // The first tap goes to a row view built straight from the adapter, not to the on-screen
        // child. A fav mark for message 2 must then appear.
        thread.getAdapter().getView(0, null, thread).findViewById(R.id.makeFavIV).performClick();
        waitFor("the star", () -> !Store.filter("message_marks", m -> "2".equals(m.get("message_id")) && "fav".equals(m.get("mark"))).isEmpty());
        // Each poll taps the on-screen star again and succeeds once no fav mark for message 2 is
        // left.
        waitFor("a second", () -> {
            row(thread, 0).findViewById(R.id.makeFavIV).performClick();
            return Store.filter("message_marks", m -> "2".equals(m.get("message_id")) && "fav".equals(m.get("mark"))).isEmpty();
        });
    }

    @Test
    public void favouritesListStarredMessages() {
        MainActivity main = signIn("teacher");
        ListView favourites = folder(main, "Favourite Messages", Message_Favourite_List.class, R.id.messageFavoriteList);
        // Only the seeded starred message appears among the favourites.
        assertEquals(List.of("Absence note"), subjects(favourites));
        row(favourites, 0).performClick();
        ListView thread = list(shown(main, Message_Favorite_Details.class), R.id.messageFavoriteDetailedViewList);
        assertEquals("Stella will be away on Thursday for a doctor's visit.", text(row(thread, 0), R.id.messageBodyTV));
    }

    @Test
    public void anAdministratorMovesAMessageToTrash() {
        MainActivity main = signIn("admin");
        ListView inbox = folder(main, "Inbox", MessageInboxList.class, R.id.messageInboxList);
        row(inbox, 0).findViewById(R.id.deleteIV).performClick();
        // Trashing from the inbox needs a confirmation. Afterwards user 1's inbox is empty and the
        // message sits in that user's trash, both read through the client.
        confirm();
        waitFor("the message gone", () -> inbox.getAdapter().getCount() == 0);
        assertTrue(folder("1", WebService_Names.getInboxListingUrl).isEmpty());
        assertEquals("Fee query", folder("1", WebService_Names.getTrashListingUrl).get(0).getMessageSubject());
    }

    @Test
    public void onlyAnAdministratorTrashesFromTheInboxList() {
        MainActivity main = signIn("teacher");
        ListView inbox = folder(main, "Inbox", MessageInboxList.class, R.id.messageInboxList);
        // For a teacher the delete icon stays in the layout but is invisible.
        assertEquals(View.INVISIBLE, row(inbox, 0).findViewById(R.id.deleteIV).getVisibility());
    }

    @Test
    public void theTrashOpensAndDeletesForGood() {
        MainActivity main = signIn("teacher");
        ListView trash = folder(main, "Trash", Message_Trash_List.class, R.id.messageTrashList);
        assertEquals(List.of("Old notice"), subjects(trash));
        row(trash, 0).performClick();
        ListView thread = list(shown(main, Message_Trash_Details.class), R.id.messageTrashDetailsLV);
        assertEquals("The library closes early today.", text(row(thread, 0), R.id.messageBodyTV));
        main.onBackPressed();
        // The trash list is looked up again after back instead of reusing the earlier reference.
        ListView again = list(shown(main, Message_Trash_List.class), R.id.messageTrashList);
        row(again, 0).findViewById(R.id.deleteMessageIV).performClick();
        press(Dialog.BUTTON_POSITIVE);
        waitFor("the message deleted", () -> ShadowToast.showedToast("Message Deleted"));
        // Deleting from the trash is final, so user 2's trash becomes empty.
        assertTrue(folder("2", WebService_Names.getTrashListingUrl).isEmpty());
    }

    @Test
    public void theSentBoxShowsAMessageWithItsReceivers() {
        MainActivity main = signIn("teacher");
        ListView sent = folder(main, "Sent Mail", MessageSentList.class, R.id.messageInboxList);
        assertEquals("To: Stella Fisher, Paul Fisher", text(row(sent, 0), R.id.profileNameTV));
        // performItemClick goes through the list's item click listener rather than the row's own
        // click handling.
        sent.performItemClick(row(sent, 0), 0, 0);
        ListView thread = list(shown(main, Message_Sentmail_Details.class), R.id.messageSentmailDetailedViewList);
        assertEquals("To : Stella Fisher , Paul Fisher", text(row(thread, 0), R.id.messageSentToTV));
    }

    @Test
    public void anAttachmentIsDownloaded() {
        MainActivity main = signIn("teacher");
        row(folder(main, "Inbox", MessageInboxList.class, R.id.messageInboxList), 1).performClick();
        ListView thread = list(shown(main, MessageInboxDetails.class), R.id.messageInboxDetailedViewList);
        row(thread, 0).findViewById(R.id.inAttachIV).performClick();
        follow(OpenAttachment.class);
        File saved = new File(Environment.getExternalStorageDirectory(), "Peltavio/Media/Documents/agenda.pdf");
        waitFor("the download", () -> saved.length() > 0);
        // No app in the test environment handles the file type, so the viewer step ends in this
        // toast.
        waitFor("the viewer", () -> ShadowToast.showedToast("No application found for this type of file."));
        // The saved file must begin with the bytes the server sent for agenda.pdf.
        assertTrue(new String(readAll(saved), StandardCharsets.UTF_8).startsWith("%PDF-1.4 agenda"));
    }

    /**
     * Turns the checked IOException into an AssertionError, so tests without a throws clause can
     * read a file.
     */
    private static byte[] readAll(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Opens a folder from the drawer and returns its list once that folder's fragment is shown.
     */
    private static <T extends android.support.v4.app.Fragment> ListView folder(MainActivity main, String drawerItem, Class<T> screen, int listId) {
        tapDrawerItem(main, drawerItem);
        return list(shown(main, screen), listId);
    }

    /** A folder as the stand-in answers it to the app's client and parser. */
    private static List<Message> folder(String userId, String url) {
        // Uses the client and parser the app itself uses, for the given user id and listing URL,
        // so server state is checked without going through the screens.
        return JSONParser.parseMessageInboxListing(ApiCallLegacy.getInboxList(userId, url));
    }

    /**
     * Returns the general compose screen. It is opened only once the user list is ready, so
     * receiver suggestions can be found.
     */
    private static Message_Compose compose(MainActivity main) {
        // The people the app keeps for this user: everyone but the user (the database outlives a test).
        waitFor("the people of the school", () -> !main.getSearchUserfromDB().isEmpty() && main.getSearchUserfromDB().stream()
                .noneMatch(u -> u.getUserID().equals(MainActivity.getUserId_2())));
        tapDrawerItem(main, "Compose");
        return shown(main, Message_Compose.class);
    }

    /** Opens a diary's member's profile and taps its message button. */
    private static Message_Custom_Compose messageFromProfile(MainActivity main, int diary, int member) {
        // diary and member are row positions in the diary list and in that diary's member list.
        tapDrawerItem(main, "View Diaries");
        row(list(shown(main, Diary_Listing.class), R.id.diaryListView), diary).findViewById(R.id.viewMembersIV).performClick();
        row(list(shown(main, View_Members_From_Group.class), R.id.showMemberListView), member).performClick();
        shown(main, OthersProfileFragment.class).getView().findViewById(R.id.mQuickReturnFooterFL).performClick();
        Message_Custom_Compose compose = shown(main, Message_Custom_Compose.class);
        // The receiver name is filled in after the screen shows, so the method waits for it before
        // returning.
        waitFor("the people", () -> !text(compose.getView(), R.id.userSelectorTV).isEmpty());
        return compose;
    }

    /** Picks a file of the given name through the attach dialog's option and the picker's answer. */
    private static File attach(MainActivity main, View form, int option, String resultKey, String name) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        form.findViewById(R.id.btn_upload).performClick();
        // The dialog is taken as the latest dialog shown, once it contains the chosen option's
        // view.
        waitFor("the attach dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(option) != null);
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        // The option starts a picker for a result. Its intent is needed to route the answer back
        // to that same request.
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        File file = new File(main.getCacheDir(), name);
        // Every picked file gets "%PDF-1.4 " plus its name as content, whatever its extension, for
        // example "%PDF-1.4 assembly.mp4".
        Files.write(file.toPath(), ("%PDF-1.4 " + name).getBytes(StandardCharsets.UTF_8));
        ArrayList<String> picked = new ArrayList<>(List.of(file.getPath()));
        // The answer carries the single path as a string list under resultKey, delivered with
        // RESULT_OK.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(resultKey, picked));
        return file;
    }

    /**
     * Returns the first member row for the message and user, and throws IndexOutOfBoundsException
     * when there is none.
     */
    private static Map<String, Object> member(String messageId, String userId) {
        return Store.filter("message_members", m -> messageId.equals(m.get("message_id")) && userId.equals(m.get("user_id"))).get(0);
    }

    private static List<String> subjects(List<Message> messages) {
        List<String> subjects = new ArrayList<>();
        for (Message message : messages) {
            subjects.add(message.getMessageSubject());
        }
        return subjects;
    }

    /**
     * Goes by the adapter's count and reads each row's subject text in order.
     */
    private static List<String> subjects(ListView list) {
        List<String> subjects = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            subjects.add(text(row(list, i), R.id.subjectTV));
        }
        return subjects;
    }

    /**
     * The view is cast to TextView, so this also works for EditText fields such as the subject
     * box.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
