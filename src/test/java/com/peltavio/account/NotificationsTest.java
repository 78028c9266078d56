/*
 * Tests the in-app notification list and pushed notifications. The list tests open the
 * notifications from the drawer, click rows built by the adapter, and check the screen that
 * follows and the rows kept in Store. Push tests send GCM broadcasts through push, where the data
 * is fields split by semicolons. They then read the text, channel and content intent of the
 * notification the system shows, replaying that intent to launch MainActivity. Mute state lives in
 * the "NotificationSound" preferences, and the bell count is refreshed by a push.
 */
package com.peltavio.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.adminApproval.FeedApproval.activities.UnapprovedFeedList;
import com.peltavio.fragments.MessageInboxList;
import com.peltavio.fragments.NotificationScreen;
import com.peltavio.stub.Json;
import com.peltavio.stub.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The notification list, and pushes: shown by the system, opening the app on the right screen. */
public class NotificationsTest extends AccountTest {

    /**
     * Looked up afresh each time because a click can swap the fragment in content_frame.
     */
    private static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Opens the notifications from the drawer and waits for this many rows. */
    private static ListView openNotifications(MainActivity main, int rows) {
        tapDrawerItem(main, "Notifications");
        // Only the adapter's arrival is awaited; the row count is then asserted once, so a list
        // that fills in later fails here.
        waitFor("the notifications", () -> screen(main) instanceof NotificationScreen && screen(main).getView() != null
                && ((ListView) screen(main).getView().findViewById(R.id.notificationListView)).getAdapter() != null);
        ListView list = screen(main).getView().findViewById(R.id.notificationListView);
        assertEquals(rows, list.getAdapter().getCount());
        return list;
    }

    private static View row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // Builds the row with no view to reuse, so it needs no layout, and clicks reach the
        // adapter's listeners.
        return adapter.getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aNotificationOpensWhatItRefersToAndIsMarkedRead() {
        MainActivity main = signIn("teacher");
        // The teacher has three notifications; row 1 is a message, so clicking it must open the
        // inbox.
        ListView list = openNotifications(main, 3);
        View message = row(list, 1);
        assertEquals("Anita Rao sent you a message", text(message, R.id.profileName));
        assertEquals("\"Staff meeting at four\"", text(message, R.id.contentTV));
        message.performClick();
        waitFor("the inbox", () -> screen(main) instanceof MessageInboxList);
        // Only the clicked notification, id "2", is marked read in the store; id "1" must stay
        // unread.
        waitFor("the notification to be read", () -> "yes".equals(Store.byId("notifications", "2").get("is_read")));
        assertEquals("no", Store.byId("notifications", "1").get("is_read"));
    }

    @Test
    public void markAllAsReadClearsTheUnreadCount() {
        MainActivity main = signIn("teacher");
        openNotifications(main, 3);
        View markAll = screen(main).getView().findViewById(R.id.markAllAsReadFrame);
        // The mark-all button is awaited before the click, then must hide itself once all are
        // read.
        waitFor("the mark all button", () -> markAll.getVisibility() == View.VISIBLE);
        markAll.performClick();
        waitFor("the button to go", () -> markAll.getVisibility() == View.GONE);
        // Every notification of user "2" (the teacher) must now be read in the store, not just
        // those on screen.
        assertTrue(Store.filter("notifications", n -> "2".equals(n.get("user_id")) && "no".equals(n.get("is_read"))).isEmpty());
    }

    @Test
    public void aParentGivesTheReasonOfTheChildsAbsence() {
        MainActivity main = signIn("parent");
        ListView list = openNotifications(main, 1);
        View absence = row(list, 0);
        assertEquals("Stella Fisher has been marked absent on ", text(absence, R.id.profileName));
        absence.performClick();
        // Clicking the absence row opens a dialog of three reasons; picking position 1 must save
        // reason "2" on the student's attendance row.
        waitFor("the reasons", () -> dialogWith(R.id.absentResonList, null) != null);
        ListView reasons = dialogWith(R.id.absentResonList, null).findViewById(R.id.absentResonList);
        assertEquals(3, reasons.getAdapter().getCount());
        shadowOf(reasons).performItemClick(1);
        waitFor("the reason saved", () -> "2".equals(Store.where("attendance", "student_id", "5").get(0).get("reason")));
        // The school has since taken the mark away, so the next change is refused and the saved reason stays.
        Store.remove("attendance", a -> "5".equals(a.get("student_id")));
        row(list, 0).performClick();
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.absentResonList)).performItemClick(2);
        toast(main.getString(R.string.err_txt));
        assertEquals("Family function", ((com.peltavio.bean.Notification) list.getAdapter().getItem(0)).getAbsentReason());
    }

    @Test
    public void theSoundSwitchMutesAndUnmutesPushes() throws Exception {
        MainActivity main = signIn("teacher");
        openNotifications(main, 3);
        // The sound switch is an action view in the options menu, which appears only after the
        // notification screen builds its menu, so it is awaited.
        waitFor("the sound switch", () -> shadowOf(main).getOptionsMenu().findItem(R.id.notification_mute_unmute_item) != null);
        View sound = shadowOf(main).getOptionsMenu().findItem(R.id.notification_mute_unmute_item).getActionView().findViewById(R.id.ivNotificationSound);
        sound.performClick();
        // The default passed to getBoolean is the opposite of the expected value, so a missing key
        // fails the check.
        assertTrue(context().getSharedPreferences("NotificationSound", Context.MODE_PRIVATE).getBoolean("isNotificationMuted", false));
        // A muted push goes to a channel that neither sounds nor vibrates.
        push("Anita Rao;message;Staff meeting at four");
        waitFor("the notification", () -> !shownNotifications().isEmpty());
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // A push sent while muted must land on a channel of low importance, which neither sounds
        // nor vibrates.
        assertEquals(NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel(shownNotifications().get(0).getChannelId()).getImportance());
        sound.performClick();
        assertFalse(context().getSharedPreferences("NotificationSound", Context.MODE_PRIVATE).getBoolean("isNotificationMuted", true));
    }

    @Test
    public void aPushIsShownAndOpensTheNotifications() throws Exception {
        signIn("teacher");
        // The push data is sender, type and message split by semicolons; the shown text joins the
        // sender's phrase and the message.
        push("Anita Rao;message;Staff meeting at four");
        waitFor("the notification", () -> !shownNotifications().isEmpty());
        Notification shown = shownNotifications().get(0);
        assertEquals("Anita Rao sent you a message Staff meeting at four", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // The content intent must open MainActivity on the notification screen.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        waitFor("the notifications", () -> screen(main) instanceof NotificationScreen);
    }

    @Test
    public void eachKindOfPushSaysWhatHappened() throws Exception {
        signIn("parent");
        // Each pair is the push data and the text the shown notification must carry; the field
        // layout changes with the kind of push.
        String[][] pushes = {{"Tom Fisher;poll", "Tom Fisher posted a poll"},
                {"student_absent;Stella Fisher;2024-07-01;Greenfield School", "Stella Fisher: absent on 2024-07-01 Greenfield School"},
                {"marksNotification;Marks of the unit test are out", "Marks of the unit test are out"},
                {"Tom Fisher;proximity;The bus is near your stop", "The bus is near your stop"}};
        for (String[] push : pushes) {
            push(push[0]);
            // Each wait checks the first notification the manager lists against its own push's
            // text, so a push showing the wrong text fails at its own step.
            waitFor(push[1], () -> !shownNotifications().isEmpty()
                    && push[1].equals(String.valueOf(shownNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT))));
        }
    }

    @Test
    public void anApprovalPushOpensThePendingPosts() throws Exception {
        signIn("admin");
        // An approval push to an admin carries only its message text, and its content intent must
        // lead on to the list of posts waiting for approval.
        push("approvalNotification;Tom Fisher posted in Class 5 A");
        waitFor("the notification", () -> !shownNotifications().isEmpty());
        Notification shown = shownNotifications().get(0);
        assertEquals("Tom Fisher posted in Class 5 A", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        Robolectric.buildActivity(MainActivity.class, shadowOf(shown.contentIntent).getSavedIntent()).setup();
        follow(UnapprovedFeedList.class);
    }

    @Test
    public void aPushRefreshesTheBellsCount() throws Exception {
        MainActivity main = signIn("teacher");
        // The teacher starts with two unread notifications; a third is inserted into the store
        // directly, and the count must reach 3 only after a push makes the bell fetch it again.
        waitFor("the bell's count", () -> "2".equals(bellCount(main)));
        Store.insert("notifications", Json.obj("user_id", "2", "sender_id", "3", "type", "like", "feed_id", "1",
                "message", "Welcome to the new term", "created", System.currentTimeMillis(), "is_read", "no", "attendance_id", ""));
        push("Tara Singh;like");
        waitFor("the new count", () -> "3".equals(bellCount(main)));
    }
}
