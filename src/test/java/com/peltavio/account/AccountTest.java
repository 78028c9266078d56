package com.peltavio.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.peltavio.AppTest;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.bean.NavigationDrawerItem;
import com.peltavio.gcm.GcmMessageHandler;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.List;

/** Helpers of the account, notification and background tests: the device's id, the bell, a push. */
abstract class AccountTest extends AppTest {

    @Before
    public void giveTheDeviceAnId() {
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60011");
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static NavigationDrawerItem drawerItem(MainActivity main, String title) {
        ExpandableListAdapter adapter = ((ExpandableListView) main.findViewById(R.id.left_drawer)).getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                NavigationDrawerItem item = (NavigationDrawerItem) adapter.getChild(g, c);
                if (title.equals(item.getItemTitle())) {
                    return item;
                }
            }
        }
        throw new AssertionError("no drawer item " + title);
    }

    /** Waits for the app to open a page or a store listing (an ACTION_VIEW) and gives its address. */
    static String nextViewed() {
        String[] viewed = new String[1];
        waitFor("a page to be opened", () -> {
            for (Intent intent = nextStarted(); intent != null && viewed[0] == null; intent = nextStarted()) {
                viewed[0] = Intent.ACTION_VIEW.equals(intent.getAction()) ? intent.getDataString() : null;
            }
            return viewed[0] != null;
        });
        return viewed[0];
    }

    /** The latest shown dialog holding a view with this id (and this text, unless null), or null. */
    static Dialog dialogWith(int id, String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).findViewById(id);
            if (view != null && (text == null || text.equals(((TextView) view).getText().toString()))) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /**
     * Sends a push as GCM does: the broadcast the manifest registers GcmBroadcastReceiver for. The receiver
     * queues the work for its JobIntentService; Robolectric's JobScheduler keeps the job but runs no work, so
     * the work is handed to the service here as the system's job scheduler would.
     */
    static void push(String data) throws Exception {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.vawsumlite.peltavio")
                .setPackage(context().getPackageName()).putExtra("data", data);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(intent));
        context().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        GcmMessageHandler handler = Robolectric.buildService(GcmMessageHandler.class).create().get();
        Method work = GcmMessageHandler.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(handler, intent);
    }

    static List<Notification> shownNotifications() {
        return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
