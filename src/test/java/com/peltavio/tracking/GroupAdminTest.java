/*
 * Tests an admin's care of route groups in bus tracking: sharing the institution's and a route's
 * codes, creating groups, viewing, calling, texting and removing members, and leaving a group.
 * Each test opens Track Bus as the admin through TrackingTest helpers and drives menus, dialogs
 * and follow-on activities. Results are checked in the stub Store's "t_groups" and "t_members"
 * tables and in the Intents the app starts. Shares are checked inside the chooser Intent, whose
 * EXTRA_INTENT carries the text that is sent.
 */
package com.peltavio.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.peltavio.R;
import com.peltavio.activities.BusTrackActivity;
import com.peltavio.stub.Store;
import com.peltavio.stub.StubServer;
import com.peltavio.trakkerz.editgroup.EditGroupActivity;
import com.peltavio.trakkerz.map.fetchGroupSpecificCode.FetchGroupSpecificActivity;
import com.peltavio.trakkerz.tcreategroup.CreateGroupActivity;
import com.peltavio.trakkerz.viewmember.ViewMemberActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** An admin's care of the route groups: codes, new groups, members and leaving a group. */
public class GroupAdminTest extends TrackingTest {

    @Test
    public void anAdminSharesTheInstitutionsParentAndDriverCodes() {
        BusTrackActivity bus = openTrackBus("admin");
        tapMenu(bus, R.id.action_settings);
        // The codes dialog is taken as the latest dialog shown after the settings menu item.
        Dialog codes = ShadowDialog.getLatestDialog();
        assertEquals("GRNPAR", text(codes.getWindow().getDecorView(), R.id.parent_code));
        assertEquals("GRNDRV", text(codes.getWindow().getDecorView(), R.id.driver_code));
        codes.findViewById(R.id.share_driver_code).performClick();
        Intent chooser = nextStarted();
        // The share opens a chooser; the sent text sits in the Intent wrapped under EXTRA_INTENT.
        assertEquals("Driver Code is : GRNDRV", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anAdminSharesARoutesOwnCodes() {
        BusTrackActivity bus = openTrackBus("admin");
        tapGroup(bus, "Route 1 - North");
        tapMenu(bus, R.id.itmGroupKey);
        FetchGroupSpecificActivity codes = follow(FetchGroupSpecificActivity.class);
        // A route's codes load after the screen opens, so the wait is on the parent code's text.
        waitFor("the route's codes", () -> "R1PAR".equals(text(codes.getWindow().getDecorView(), R.id.tvParentCode)));
        assertEquals("R1DRV", text(codes.getWindow().getDecorView(), R.id.tvDriverCode));
        codes.findViewById(R.id.ivShareParentCode).performClick();
        Intent shared = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hi, Please use this Parent's code: R1PAR to join "));
    }

    private static View createGroupScreen(BusTrackActivity bus) {
        tapMenu(bus, R.id.action_create_group);
        CreateGroupActivity create = inFront(CreateGroupActivity.class);
        View form = create.findViewById(R.id.edt_enter_group_name).getRootView();
        return form;
    }

    @Test
    public void anAdminCreatesARouteGroupWithABus() {
        BusTrackActivity bus = openTrackBus("admin");
        View form = createGroupScreen(bus);
        ((EditText) form.findViewById(R.id.edt_enter_group_name)).setText("Route 3 - East");
        ((RadioButton) form.findViewById(R.id.vehicle)).setChecked(true);
        AutoCompleteTextView busName = form.findViewById(R.id.enter_bus_name);
        AutoCompleteTextView driverName = form.findViewById(R.id.enter_driver_name);
        // The school's two buses and two drivers must both have loaded before typing, or filtering
        // would have nothing to work on.
        waitFor("the school's buses and drivers", () -> busName.getAdapter() != null && busName.getAdapter().getCount() == 2
                && driverName.getAdapter() != null && driverName.getAdapter().getCount() == 2);
        busName.requestFocus();
        // The typed prefix "MH12 C" narrows the buses to a single match.
        busName.setText("MH12 C");
        // The host draws no suggestion list by itself: open it once the typed number has filtered the buses.
        waitFor("the bus suggested", () -> busName.getAdapter().getCount() == 1);
        busName.showDropDown();
        waitFor("the suggestions shown", busName::isPopupShowing);
        busName.setListSelection(0);
        // Choosing suggestion 0 and completing it puts the matched bus into the field as if the
        // user had picked it.
        busName.performCompletion();
        form.findViewById(R.id.btn_enter_craete_group).performClick();
        waitFor("the group made", () -> !Store.where("t_groups", "name", "Route 3 - East").isEmpty());
        Map<String, Object> group = Store.where("t_groups", "name", "Route 3 - East").get(0);
        // The chosen bus is stored as vehicle 602 on the new group.
        assertEquals("602", group.get("vehicle_id"));
        // The creator is added as the group's first member, with type "Admin".
        assertEquals("Admin", Store.where("t_members", "group_id", group.get("id")).get(0).get("type"));
        tapDrawerItem(main, "Track Bus");
        // The new group has no running trip, so its row has no "*".
        assertEquals(Arrays.asList("Route 1 - North", "Route 2 - South*", "Route 3 - East"), rows(groupList()));
    }

    @Test
    public void busesAndDriversThatComeAfterTheAdminLeftAreDropped() {
        tapMenu(openTrackBus("admin"), R.id.action_create_group);
        // Opened and left before the main thread hands on the server's answers.
        Robolectric.buildActivity(CreateGroupActivity.class, nextStarted()).create().start().resume().pause().stop().destroy();
        waitFor("the answers", () -> StubServer.quietFor(300));
    }

    @Test
    public void aGroupNeedsANameOfItsOwn() {
        View form = createGroupScreen(openTrackBus("admin"));
        ((RadioButton) form.findViewById(R.id.mannual)).setChecked(true);
        form.findViewById(R.id.btn_enter_craete_group).performClick();
        alert("Please enter a group name.");
        ((EditText) form.findViewById(R.id.edt_enter_group_name)).setText("route 1 - north");
        form.findViewById(R.id.btn_enter_craete_group).performClick();
        alert("A group with this name already exists.");
        // Both refusals left the table at its two starting groups.
        assertEquals(2, Store.table("t_groups").size());
    }

    @Test
    public void anAdminOpensAGroupToEditIt() {
        BusTrackActivity bus = openTrackBus("admin");
        groupMenu(bus, "Route 1 - North", "Edit Group");
        assertEquals("Edit Group", follow(EditGroupActivity.class).getSupportActionBar().getTitle());
    }

    @Test
    public void anAdminCallsTextsAndRemovesGroupMembers() {
        BusTrackActivity bus = openTrackBus("admin");
        groupMenu(bus, "Route 1 - North", "View Members");
        ViewMemberActivity members = follow(ViewMemberActivity.class);
        ListView list = members.findViewById(R.id.memberListView);
        // Route 1 has three members; rows 1 and 2 show the letters "P" and "D".
        waitFor("the members", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        View paul = list.getAdapter().getView(1, null, list);
        assertEquals("Paul Fisher", text(paul, R.id.member_name));
        assertEquals("P", text(paul, R.id.tv_group_icon));
        assertEquals("D", text(list.getAdapter().getView(2, null, list), R.id.tv_group_icon));
        paul.findViewById(R.id.makeCall).performClick();
        // Calling and texting start Intents with tel: and sms: URIs built from the member's
        // number.
        assertEquals(Uri.parse("tel:9000000006"), nextStarted().getData());
        paul.findViewById(R.id.sendMesage).performClick();
        assertEquals(Uri.parse("sms:9000000006"), nextStarted().getData());
        paul.findViewById(R.id.removeMember).performClick();
        ok(alert("Remove Paul Fisher from this group?"));
        waitFor("the member list without Paul", () -> list.getAdapter().getCount() == 2);
        assertEquals("Paul Fisher removed from the group", ShadowToast.getTextOfLatestToast());
        // 302 is Paul's person id, and his membership row in group 701 is gone.
        assertTrue(Store.filter("t_members", m -> "701".equals(m.get("group_id")) && "302".equals(m.get("person_id"))).isEmpty());
    }

    @Test
    public void anAdminLeavesAGroupAfterConfirmingTwice() {
        BusTrackActivity bus = openTrackBus("admin");
        tapGroup(bus, "Route 1 - North");
        tapMenu(bus, R.id.action_exit_group);
        ok(alert("Do you want to exit this group?"));
        // Being an admin of the group adds a second confirmation before leaving.
        ok(alert("You are an admin of this group. Do you still want to leave it?"));
        BusTrackActivity again = groupList();
        assertEquals("Group exited..", ShadowToast.getTextOfLatestToast());
        // Only Route 2 is left in the admin's list.
        assertEquals(Arrays.asList("Route 2 - South*"), rows(again));
        assertTrue(Store.filter("t_members", m -> "701".equals(m.get("group_id")) && "301".equals(m.get("person_id"))).isEmpty());
    }

    @Test
    public void noOneLeavesAGroupWhileItsTripRuns() {
        BusTrackActivity bus = openTrackBus("admin");
        tapGroup(bus, "Route 2 - South");
        tapMenu(bus, R.id.action_exit_group);
        // Route 2 has a running trip, so leaving is refused.
        alert("You cannot exit the group while a trip is open.");
        // The admin's membership of group 702 is still stored.
        assertFalse(Store.filter("t_members", m -> "702".equals(m.get("group_id")) && "301".equals(m.get("person_id"))).isEmpty());
    }
}
