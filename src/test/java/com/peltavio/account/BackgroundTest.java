/*
 * Tests the app's background entry points: an alarm poll, the boot and package-replaced
 * broadcasts, and shares from other apps. Each test sends the system intent or fires the pending
 * operation, idles the main looper so the receivers run, and then, if a service was started,
 * builds it by hand from the recorded intent. Robolectric records started services but does not
 * run them. The results are checked in shown notifications, scheduled alarms, toasts or the
 * activity that follows, and the poll test switches accounts through the notification.
 */
package com.peltavio.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.peltavio.R;
import com.peltavio.activities.FeedPostActivity;
import com.peltavio.activities.MainActivity;
import com.peltavio.activities.SplashActivity;
import com.peltavio.receivers.BootReceiver;
import com.peltavio.receivers.NotificationReceiver;
import com.peltavio.services.NotificationCronService;
import com.peltavio.services.TestService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.TimeZone;

/** The app's own background work, and what other apps and the system hand to it. */
public class BackgroundTest extends AccountTest {

    private static AlarmManager alarms() {
        return (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
    }

    /** The next started service's intent, after checking it is for this service. */
    private static Intent startedService(Class<?> service) {
        // Takes the next service start the application recorded, in order, and checks its class,
        // so a wrong or missing start fails here rather than at a later wait.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(service.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void theAlarmBringsALinkedAccountsNotificationThatSwitchesToIt() throws Exception {
        // The poll rests from 01:00 to 05:00: the device is set to a time zone where it is noon now.
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Hours from the UTC clock to noon, folded into 0..23; for example at 15:00 UTC it gives
        // (12 − 15 + 24) % 24 = 21, and at 09:00 UTC it gives 3.
        int offset = (12 - hour + 24) % 24;
        TimeZone zone = TimeZone.getDefault();
        // Offsets above 12 become negative so the zone name stays within ±12 hours: 21 becomes −3,
        // formatted as "GMT-03:00", where it is noon when UTC reads 15:00; 3 gives "GMT+03:00".
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 12 ? offset - 24 : offset)));
        try {
            pollAndSwitch();
        } finally {
            // The default zone is restored even when the poll fails, so later tests in the same
            // JVM do not run at the shifted time.
            TimeZone.setDefault(zone);
        }
    }

    private static void pollAndSwitch() throws Exception {
        // The poll needs a signed-in parent who has a linked account; the notification checked
        // below is for that account.
        signIn("parent");
        // The user leaves the app.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        // Pausing and stopping the activity must leave an elapsed-realtime wakeup alarm scheduled;
        // its pending operation is what the system would fire.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms()).getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        // Firing the operation broadcasts to the receiver, which runs when the looper idles and
        // starts NotificationCronService; the service is then created with that recorded intent
        // and given one start command.
        alarm.operation.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Robolectric.buildService(NotificationCronService.class, startedService(NotificationCronService.class)).create().startCommand(0, 1);
        waitFor("the notification", () -> !shownNotifications().isEmpty());
        Notification shown = shownNotifications().get(0);
        assertEquals("Stella Fisher", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Tom Fisher posted an announcement", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // Replays the notification's saved intent as a fresh MainActivity launch, as a tap on the
        // notification would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(shown.contentIntent).getSavedIntent()).setup().get();
        // The switch dialog is found by its confirm button alone, without matching its text.
        waitFor("the switch question", () -> dialogWith(R.id.confirmButton, null) != null);
        dialogWith(R.id.confirmButton, null).findViewById(R.id.confirmButton).performClick();
        // The launch has finished switching only when the logged-in user id is the linked
        // account's "5".
        waitFor("Stella's account", () -> "5".equals(main.getLoggedInUserId()));
    }

    @Test
    public void aRebootSetsTheAlarmAgain() {
        signIn("teacher");
        ComponentName boot = new ComponentName(context(), BootReceiver.class);
        // The boot receiver must be enabled after sign-in, or the boot broadcast below would not
        // reach it.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, context().getPackageManager().getComponentEnabledSetting(boot));
        // A PendingIntent with the same request code and target matches an existing one, so
        // cancelling this removes a poll alarm created that way; the empty check confirms no alarm
        // is left.
        PendingIntent poll = PendingIntent.getBroadcast(context(), 0, new Intent(context(), NotificationReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        alarms().cancel(poll);
        assertTrue(shadowOf(alarms()).getScheduledAlarms().isEmpty());
        // The package is set so the boot broadcast goes only to this app's receivers; idling then
        // runs them, and the alarm must be back.
        context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context().getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(shadowOf(alarms()).getScheduledAlarms().isEmpty());
    }

    @Test
    public void anUpdateOfTheAppStartsItAgain() {
        // A replaced package starts TestService, which is built by hand; its start must lead to
        // SplashActivity and a toast.
        context().sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(context().getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Robolectric.buildService(TestService.class, startedService(TestService.class)).create().startCommand(0, 1);
        follow(SplashActivity.class);
        assertEquals("My Service Started", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLinkSharedFromAnotherAppBecomesAPost() {
        signIn("teacher");
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Sports day photos https://example.org/sports-day");
        // Launching MainActivity with the share intent must hand the shared text on to
        // FeedPostActivity, with the message field prefilled with the whole text, link included.
        Robolectric.buildActivity(MainActivity.class, share).setup();
        FeedPostActivity post = follow(FeedPostActivity.class);
        assertEquals("Sports day photos https://example.org/sports-day", ((EditText) post.findViewById(R.id.postMessageET)).getText().toString());
    }

    @Test
    public void imagesSharedFromTheGalleryBecomeAPhotoPost() throws Exception {
        signIn("teacher");
        ClipData images = null;
        // Writes two small 64×64 JPEGs to the cache and passes them as clip data items: the first
        // item creates the ClipData with its MIME type, and the second is added to it.
        for (int i = 0; i < 2; i++) {
            File file = new File(context().getCacheDir(), "shared" + i + ".jpg");
            Bitmap image = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(file)) {
                image.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ClipData.Item item = new ClipData.Item(Uri.fromFile(file));
            if (images == null) {
                images = new ClipData("images", new String[]{"image/jpeg"}, item);
            } else {
                images.addItem(item);
            }
        }
        // A multiple-item share carries the images in its clip data, the only place this intent
        // holds them.
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/jpeg");
        share.setClipData(images);
        Robolectric.buildActivity(MainActivity.class, share).setup();
        FeedPostActivity post = follow(FeedPostActivity.class);
        // Two images must switch the post to its multi-picture frame, with one pager page per
        // image.
        assertEquals(View.VISIBLE, post.findViewById(R.id.multiple_pic_frame).getVisibility());
        assertEquals(2, ((ViewPager) post.findViewById(R.id.pagerImageList)).getAdapter().getCount());
    }
}
