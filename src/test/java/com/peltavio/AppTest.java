package com.peltavio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.peltavio.activities.LoginActivity;
import com.peltavio.activities.MainActivity;
import com.peltavio.bean.NavigationDrawerItem;
import com.peltavio.handlers.LocationService;
import com.peltavio.handlers.PreferenceHandler;
import com.peltavio.util.TagSingleton;
import com.peltavio.util.cache.PeltavioCache;
import com.peltavio.database.PeltavioDBHelper;

import com.peltavio.stub.Store;
import com.peltavio.stub.StubServer;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Runs the app under Robolectric against the stand-in server, seeded anew for each test. */
@RunWith(AppTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public abstract class AppTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void seedStore() throws ReflectiveOperationException {
        Store.reset();
        // Each test starts as a fresh install: the app's singletons, kept in statics of this JVM, start anew
        for (Class<?> type : new Class<?>[]{PeltavioDBHelper.class, PreferenceHandler.class, LocationService.class,
                TagSingleton.class, PeltavioCache.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // and the file provider, which keeps the first test's folders in a static, reads them anew.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
    }

    /**
     * As on Android: Retrofit sees the Dalvik VM and answers on the main thread, and a spinner tells
     * its listener of a selection once, when it changes (Robolectric's own spinner tells it on every call).
     */
    @Before
    public void behaveAsOnAndroid() throws ClassNotFoundException {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // OkHttp reads the VM's name too: it is set up first, so that it keeps the JVM's own TLS.
        ClassLoader loader = AppTest.class.getClassLoader();
        Class.forName("okhttp3.internal.platform.Platform", true, loader);
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, loader);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Requests still going are answered within the test, so that their answers do not land in the next one. */
    @After
    public void finishRequests() {
        waitFor("the app's requests to end", () -> StubServer.quietFor(300));
    }

    /** Runs the main looper (its clock too) and lets background work go on until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The user leaves the app and comes back to this screen: it is paused, saved, stopped and started again. */
    protected static void goAwayAndBack(Activity activity) {
        Instrumentation app = InstrumentationRegistry.getInstrumentation();
        app.callActivityOnPause(activity);
        app.callActivityOnSaveInstanceState(activity, new Bundle());
        app.callActivityOnStop(activity);
        app.callActivityOnRestart(activity);
        app.callActivityOnStart(activity);
        app.callActivityOnResume(activity);
        // The screens' fragments resume after the activity, as the system has them do.
        ReflectionHelpers.callInstanceMethod(activity, "onPostResume");
    }

    /** Waits for the app to show this text in a toast. */
    protected static void toast(String text) {
        waitFor("the message '" + text + "'", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Signs in on the login screen as a seeded user (password "pass123") and returns the main screen. */
    protected static MainActivity signIn(String userName) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.userNameET)).setText(userName);
        ((EditText) login.findViewById(R.id.passwordET)).setText("pass123");
        login.findViewById(R.id.loginButton).performClick();
        MainActivity main = follow(MainActivity.class);
        waitFor("the home feed", () -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) != null);
        return main;
    }

    /** The count on the action bar's bell, "" when it shows none. */
    protected static String bellCount(MainActivity main) {
        View bell = shadowOf(main).getOptionsMenu().findItem(R.id.actionNotification).getActionView();
        TextView count = bell.findViewById(R.id.notificationCount);
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    /** The titles of the drawer's items, as the drawer's adapter holds them. */
    protected static List<String> drawerItems(MainActivity main) {
        ExpandableListAdapter adapter = ((ExpandableListView) main.findViewById(R.id.left_drawer)).getExpandableListAdapter();
        List<String> titles = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                titles.add(((NavigationDrawerItem) adapter.getChild(g, c)).getItemTitle());
            }
        }
        return titles;
    }

    /** Opens the drawer as a person does, through the action bar's "Menu" item, and returns its list. */
    protected static ExpandableListView openDrawer(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.actionNavigationDrawer);
        slideDrawer(main, true);
        return main.findViewById(R.id.left_drawer);
    }

    /** Draws the window's frames, as the screen does while the drawer slides, until the drawer is open or closed. */
    protected static void slideDrawer(MainActivity main, boolean open) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        Canvas frame = new Canvas(Bitmap.createBitmap(drawer.getWidth(), drawer.getHeight(), Bitmap.Config.ARGB_8888));
        waitFor(open ? "the drawer to open" : "the drawer to close", () -> {
            main.getWindow().getDecorView().draw(frame);
            return open ? drawer.isDrawerOpen(GravityCompat.END) : !drawer.isDrawerVisible(GravityCompat.END);
        });
    }

    /** Opens the drawer, taps the header of the item's group, then the item's row, and waits for the drawer to close. */
    protected static void tapDrawerItem(MainActivity main, String title) {
        ExpandableListView list = openDrawer(main);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (title.equals(((NavigationDrawerItem) adapter.getChild(g, c)).getItemTitle())) {
                    if (!list.isGroupExpanded(g)) {
                        tapRow(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)));
                    }
                    tapRow(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)));
                    slideDrawer(main, false);
                    return;
                }
            }
        }
        fail("no drawer item " + title + " in " + drawerItems(main));
    }

    /** Swipes the list, half its height at a time, until the row at this position shows, and taps it. */
    private static void tapRow(ExpandableListView list, int position) {
        waitFor("row " + position + " of the drawer", () -> {
            if (list.isLayoutRequested()) {
                return false;
            }
            boolean above = position < list.getFirstVisiblePosition();
            if (above || position > list.getLastVisiblePosition()) {
                list.scrollListBy(above ? -list.getHeight() / 2 : list.getHeight() / 2);
                return false;
            }
            return true;
        });
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // A row that takes clicks itself gets the tap, else the list takes it as its item's.
        if (!row.performClick()) {
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
    }

    /** Draws the activity's window as a person would see it and saves it as target/screenshots/[name].png. */
    protected static void screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The next activity the app asked to start (permission requests aside), or null. */
    protected static Intent nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A permission request is the system's dialog, not a screen of the app's.
        while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent;
    }

    /** Waits for the app to start an activity of this class, then creates, starts and resumes it. */
    protected static <T extends Activity> T follow(Class<T> type) {
        Intent[] next = new Intent[1];
        waitFor(type.getSimpleName() + " to be started", () -> {
            Intent intent = nextStarted();
            while (intent != null && (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName()))) {
                intent = nextStarted();
            }
            next[0] = intent;
            return intent != null;
        });
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }
}
