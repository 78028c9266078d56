/*
 * Shared steps for the tracking tests, built on AppTest's sign-in, follow and waitFor.
 * openTrackBus signs in, places the device and opens Track Bus. groupList, shown and groups find
 * the group list inside the fragment container, where later calls find a row by name and tap it,
 * long-press it or open it. Menus, alerts and map markers are read through Robolectric shadows or
 * by calling the screen's own menu callbacks. Each finder waits until the screen's load has drawn
 * what it looks for.
 */
package com.peltavio.tracking;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.peltavio.AppTest;
import com.peltavio.R;
import com.peltavio.activities.BusTrackActivity;
import com.peltavio.activities.MainActivity;
import com.peltavio.vModel.Group;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Bus tracking from the app's start: Track Bus, its group list, menus, dialogs and maps. */
abstract class TrackingTest extends AppTest {

    /** The main screen of the last sign-in. */
    static MainActivity main;

    /** Signs in with location allowed and the GPS on at this place, and opens Track Bus from the drawer. */
    static BusTrackActivity openTrackBus(String userName) {
        // Location permission is granted before sign-in, so any screen that checks it finds it
        // already given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        main = signIn(userName);
        // A start place is set before Track Bus opens, and the device stays there until be is
        // called again.
        be(18.5204, 73.8567);
        tapDrawerItem(main, "Track Bus");
        return groupList();
    }

    /** The Track Bus screen just started, once its list of groups shows. */
    static BusTrackActivity groupList() {
        BusTrackActivity bus = follow(BusTrackActivity.class);
        // The list view and its adapter are both checked, since either may still be missing while
        // the groups load.
        waitFor("the groups", () -> groups(bus) != null && groups(bus).getAdapter() != null);
        return bus;
    }

    /** Like follow, with the window focus that a screen in front has (its suggestion lists need it). */
    static <T extends Activity> T inFront(Class<T> type) {
        // A one-slot array, because the lambda can only write through an effectively final holder.
        Intent[] next = new Intent[1];
        waitFor(type.getSimpleName() + " to be started", () -> {
            // Pulls started intents until one names type, dropping any for other screens seen
            // before it. Once a match is found, the update step yields null instead of pulling
            // again, so no later intent is used up.
            for (Intent i = nextStarted(); i != null && next[0] == null; i = next[0] == null ? nextStarted() : null) {
                next[0] = type.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return next[0] != null;
        });
        // setup runs the lifecycle through resume, and the focus change then gives the screen the
        // focused window that its suggestion popups need.
        return Robolectric.buildActivity(type, next[0]).setup().windowFocusChanged(true).get();
    }

    /** Puts the device at this place, with the GPS on. */
    static void be(double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled before the fix is simulated, and the fix carries the current
        // time.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_my_groups_fragment_container);
    }

    static ListView groups(BusTrackActivity bus) {
        Fragment list = shown(bus);
        // Null while the fragment or its view is missing, so waits can poll it.
        return list == null || list.getView() == null ? null : (ListView) list.getView().findViewById(R.id.lv_groups);
    }

    /** The group names as the list shows them, with "*" after each whose trip runs. */
    static List<String> rows(BusTrackActivity bus) {
        ListView list = groups(bus);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.tv_group_name)).getText()
                    + (row.findViewById(R.id.iv_trip_status).getVisibility() == View.VISIBLE ? "*" : ""));
        }
        return rows;
    }

    static int position(ListView list, String groupName) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Matches the Group item's name, not the row text, so the "*" of a running trip does
            // not matter.
            if (groupName.equals(((Group) adapter.getItem(i)).getGroupName())) {
                return i;
            }
        }
        throw new AssertionError("no group " + groupName);
    }

    static void tapGroup(BusTrackActivity bus, String groupName) {
        ListView list = groups(bus);
        int at = position(list, groupName);
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        // Waits until the container no longer holds the group list, which means the tapped route's
        // screen has replaced it.
        waitFor("the group to open", () -> !(shown(bus) instanceof com.peltavio.trakkerz.GroupListFragment));
    }

    /** Long-presses a group's row and picks the context menu item with this title. */
    static void groupMenu(BusTrackActivity bus, String groupName, String title) {
        ListView list = groups(bus);
        // Measuring and laying the list out at 480 by 800 makes it create row views that can be
        // long-pressed.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // The child index is counted from the first visible row.
        list.getChildAt(position(list, groupName) - list.getFirstVisiblePosition()).performLongClick();
        // The context menu shows as a framework AlertDialog whose list items are the MenuItems.
        android.app.AlertDialog menu = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter items = menu.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (title.equals(String.valueOf(((MenuItem) items.getItem(i)).getTitle()))) {
                shadowOf(menu).clickOnItem(i);
                return;
            }
        }
        fail("no item " + title + " in the menu of " + groupName);
    }

    /** The options menu as the activity and its fragments build it. */
    static MenuItem menuItem(Activity activity, int id) {
        // Builds a fresh menu and runs both create and prepare on it, so the fragments' items and
        // any visibility set in prepare both apply.
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, activity.getWindow().getDecorView(), menu);
        return menu.findItem(id);
    }

    static void tapMenu(Activity activity, int id) {
        MenuItem item = menuItem(activity, id);
        // A hidden item fails here, so a test cannot tap what a user could not.
        assertTrue(item.getTitle() + " is shown", item.isVisible());
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
    }

    /** The newest alert on screen, once one shows this message. */
    static AlertDialog alert(String message) {
        AlertDialog[] found = new AlertDialog[1];
        waitFor("the alert " + message, () -> {
            // Every shown dialog is scanned and the last match is kept, so of several alerts with
            // the same text the newest is returned. Only support AlertDialogs that are still
            // showing count.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && d.isShowing()
                        && message.equals(String.valueOf(((TextView) d.findViewById(android.R.id.message)).getText()))) {
                    found[0] = (AlertDialog) d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The markers on the map of this fragment. */
    @SuppressWarnings("unchecked")
    static List<Marker> markers(Fragment holder, int mapId) throws Exception {
        SupportMapFragment mapFragment = (SupportMapFragment) holder.getChildFragmentManager().findFragmentById(mapId);
        GoogleMap[] map = new GoogleMap[1];
        // The callback stores the map once it is ready, and the wait polls for it.
        mapFragment.getMapAsync(m -> map[0] = m);
        waitFor("the map", () -> map[0] != null);
        // GoogleMap's "markers" field is read by reflection, and the copy keeps the returned list
        // from changing as markers move.
        java.lang.reflect.Field markers = GoogleMap.class.getDeclaredField("markers");
        markers.setAccessible(true);
        return new ArrayList<>((List<Marker>) markers.get(map[0]));
    }

    static String text(View root, int id) {
        View view = root.findViewById(id);
        // A missing id fails as an assertion here instead of as a cast or null error below.
        assertNotNull(view);
        return String.valueOf(((TextView) view).getText());
    }
}
