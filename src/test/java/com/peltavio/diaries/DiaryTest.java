/*
 * Walks a teacher, an administrator and a parent through the diary screens and checks the groups
 * and group_members tables of Store after each step. createDiary fills the step-one form and
 * passes it, returning the member-type screen; from there the student-parent, teacher and others
 * paths each pick members and come back to that screen with their ids saved. diaryList opens View
 * Diaries, while group and members read a diary back by name together with its member user ids.
 * The seeded groups table has two diaries: list row 0, which the teacher created, and the staff
 * room, which the teacher did not; edit and remove rights are checked on both.
 */
package com.peltavio.diaries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.bean.Group;
import com.peltavio.bean.ProfileDetails;
import com.peltavio.fragments.DiaryCreate_Class_Seaction_Search;
import com.peltavio.fragments.DiaryCreate_Others_Add;
import com.peltavio.fragments.DiaryCreate_Select_Members;
import com.peltavio.fragments.DiaryCreate_Step_One;
import com.peltavio.fragments.DiaryCreate_Student_Parent_Add;
import com.peltavio.fragments.DiaryCreate_Subject_Search;
import com.peltavio.fragments.DiaryCreate_Teacher_Add;
import com.peltavio.fragments.Diary_Listing;
import com.peltavio.fragments.FeedByDiary;
import com.peltavio.fragments.OthersProfileFragment;
import com.peltavio.fragments.View_Members_From_Group;
import com.peltavio.stub.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Diaries: creating, editing, adding members, listing, members. */
public class DiaryTest extends Screens {

    @Test
    public void aTeacherCreatesADiary() {
        MainActivity main = signIn("teacher");
        createDiary(main, "Maths club", "Puzzles on Fridays");
        Map<String, Object> group = group("Maths club");
        // The teacher's user id, 2, is stored as the group's owner.
        assertEquals("2", group.get("user_id"));
        assertEquals("Puzzles on Fridays", group.get("description"));
        // Before any member screen is used, the creator is the only member.
        assertEquals(List.of("2"), members(group));
    }

    @Test
    public void aDiaryNeedsATitleAndADescription() {
        MainActivity main = signIn("teacher");
        tapDrawerItem(main, "Create Diary");
        DiaryCreate_Step_One step = shown(main, DiaryCreate_Step_One.class);
        // Next with both fields empty; the title is checked first.
        step.getView().findViewById(R.id.nextButton).performClick();
        waitFor("the title alert", () -> ShadowToast.showedToast("Enter Diary Title"));
        ((EditText) step.getView().findViewById(R.id.diaryTitleET)).setText("Maths club");
        step.getView().findViewById(R.id.nextButton).performClick();
        waitFor("the description alert", () -> ShadowToast.showedToast("Enter Diary Descripction"));
        ((EditText) step.getView().findViewById(R.id.diaryDescET)).setText("Again");
        ((EditText) step.getView().findViewById(R.id.diaryTitleET)).setText("staff ROOM");
        // The title differs from the stored Staff room only in case and is still refused, so the
        // name check ignores case.
        step.getView().findViewById(R.id.nextButton).performClick();
        waitFor("the taken name alert", () -> ShadowToast.showedToast("Diary name already exists"));
        // Still the two seeded diaries: none of the three refused attempts stored a row.
        assertEquals(2, Store.table("groups").size());
    }

    @Test
    public void cancellingTheFormCreatesNoDiary() {
        MainActivity main = signIn("teacher");
        tapDrawerItem(main, "Create Diary");
        DiaryCreate_Step_One step = shown(main, DiaryCreate_Step_One.class);
        ((EditText) step.getView().findViewById(R.id.diaryTitleET)).setText("Maths club");
        ((EditText) step.getView().findViewById(R.id.diaryDescET)).setText("Puzzles");
        step.getView().findViewById(R.id.cancelButton).performClick();
        waitFor("the form to close", () -> !(top(main) instanceof DiaryCreate_Step_One));
        // Cancel after filling both fields stores nothing.
        assertEquals(2, Store.table("groups").size());
    }

    @Test
    public void theCreatorEditsADiaryFromTheList() {
        MainActivity main = signIn("teacher");
        ListView list = diaryList(main);
        // A long click on the creator's own diary opens the step-one form, filled with that diary.
        assertTrue(row(list, 0).performLongClick());
        DiaryCreate_Step_One step = shown(main, DiaryCreate_Step_One.class);
        EditText title = step.getView().findViewById(R.id.diaryTitleET);
        assertEquals("Class 5 A", title.getText().toString());
        title.setText("Class 5 A (2024)");
        step.getView().findViewById(R.id.nextButton).performClick();
        waitFor("the list again", () -> top(main) instanceof Diary_Listing);
        // The edit renames the existing group 1.
        assertEquals("Class 5 A (2024)", Store.byId("groups", "1").get("name"));
        // The same ListView, read again after returning, shows the new name in row 0.
        assertEquals("Class 5 A (2024)", ((TextView) row(list, 0).findViewById(R.id.groupNameTV)).getText().toString());
    }

    @Test
    public void onlyTheCreatorMayEditADiary() {
        ListView list = diaryList(signIn("teacher"));
        assertEquals("Staff room", ((TextView) row(list, 1).findViewById(R.id.groupNameTV)).getText().toString());
        // The staff room is not the teacher's, so its row takes no long click and the edit form
        // cannot be reached.
        assertFalse(row(list, 1).isLongClickable());
    }

    @Test
    public void studentsAndParentsAreAddedByClassSection() {
        MainActivity main = signIn("teacher");
        DiaryCreate_Select_Members select = createDiary(main, "Reading", "Books");
        select.getView().findViewById(R.id.studentParentBtn).performClick();
        ListView sections = list(shown(main, DiaryCreate_Class_Seaction_Search.class), R.id.classSectionList);
        // Class 5 with its sections A and B, which this teacher teaches; not class 6.
        assertEquals(3, sections.getAdapter().getCount());
        // Row 1 is section A under class 5; only that section is chosen.
        row(sections, 1).findViewById(R.id.sectionFrame).performClick();
        actionBar(main, R.id.nextIV).performClick();
        DiaryCreate_Student_Parent_Add add = shown(main, DiaryCreate_Student_Parent_Add.class);
        View stella = row(list(add, R.id.userList), 0);
        assertTrue(((TextView) stella.findViewById(R.id.studentTV)).getText().toString().startsWith("Stella Fisher"));
        // Toggles the parent on the first student's row before going on; the member list below is
        // what the screen saves after this tap.
        stella.findViewById(R.id.parentTV).performClick();
        actionBar(main, R.id.nextIV).performClick();
        waitFor("the member screen again", () -> top(main) instanceof DiaryCreate_Select_Members);
        // Both class 5 A students, Sid's parent; the school (id 1) comes with the parents.
        assertEquals(List.of("2", "5", "7", "1", "8"), members(group("Reading")));
    }

    @Test
    public void noSectionChosenShowsTheAlert() {
        MainActivity main = signIn("teacher");
        createDiary(main, "Reading", "Books").getView().findViewById(R.id.studentParentBtn).performClick();
        // Only waits for the section list; nothing is picked before Next.
        list(shown(main, DiaryCreate_Class_Seaction_Search.class), R.id.classSectionList);
        actionBar(main, R.id.nextIV).performClick();
        waitFor("the alert", () -> ShadowToast.showedToast("Select at least one class or section"));
    }

    @Test
    public void teachersAreAddedBySubject() {
        MainActivity main = signIn("admin");
        createDiary(main, "English team", "Readers").getView().findViewById(R.id.teacherBtn).performClick();
        ListView subjects = list(shown(main, DiaryCreate_Subject_Search.class), R.id.subjectList);
        // Subject row 1 is picked; one teacher is listed for it.
        row(subjects, 1).performClick();
        actionBar(main, R.id.nextIV).performClick();
        ListView teachers = list(shown(main, DiaryCreate_Teacher_Add.class), R.id.teacherLV);
        assertEquals(1, teachers.getAdapter().getCount());
        actionBar(main, R.id.nextIV).performClick();
        waitFor("the member screen again", () -> top(main) instanceof DiaryCreate_Select_Members);
        // The creator and the one listed teacher, as the creator always joins a new diary.
        assertEquals(List.of("1", "3"), members(group("English team")));
    }

    @Test
    public void noSubjectChosenShowsTheAlert() {
        MainActivity main = signIn("admin");
        createDiary(main, "English team", "Readers").getView().findViewById(R.id.teacherBtn).performClick();
        list(shown(main, DiaryCreate_Subject_Search.class), R.id.subjectList);
        actionBar(main, R.id.nextIV).performClick();
        waitFor("the alert", () -> ShadowToast.showedToast("Please select a subject"));
    }

    @Test
    public void otherMembersAreAdded() {
        MainActivity main = signIn("teacher");
        createDiary(main, "Office", "Forms").getView().findViewById(R.id.othersBtn).performClick();
        ListView others = list(shown(main, DiaryCreate_Others_Add.class), R.id.othersLV);
        // Two people outside the student, parent and teacher paths are offered.
        assertEquals(2, others.getAdapter().getCount());
        row(others, 0).findViewById(R.id.othersTV).performClick();
        actionBar(main, R.id.nextIV).performClick();
        waitFor("the member screen again", () -> top(main) instanceof DiaryCreate_Select_Members);
        // Creator 2 and the first listed other, id 4.
        assertEquals(List.of("2", "4"), members(group("Office")));
    }

    @Test
    public void myDiariesListAndOneOpensItsPosts() {
        MainActivity main = signIn("parent");
        ListView list = diaryList(main);
        // The parent belongs to one diary only.
        assertEquals(1, list.getAdapter().getCount());
        row(list, 0).performClick();
        FeedByDiary posts = shown(main, FeedByDiary.class);
        // The feed receives the diary as a serialized Group under serialize_object; its id is 1.
        assertEquals("1", ((Group) posts.getArguments().getSerializable("serialize_object")).getGroupID());
    }

    @Test
    public void theCreatorRemovesAMember() {
        MainActivity main = signIn("teacher");
        row(diaryList(main), 0).findViewById(R.id.viewMembersIV).performClick();
        ListView members = list(shown(main, View_Members_From_Group.class), R.id.showMemberListView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < members.getAdapter().getCount(); i++) {
            names.add(((TextView) row(members, i).findViewById(R.id.profileNameTV)).getText().toString());
        }
        assertEquals(List.of("Tom Fisher", "Stella Fisher", "Paul Fisher", "Sid Kumar", "Priya Kumar", "Anita Rao"), names);
        // No removing oneself or the administrator.
        assertEquals(View.GONE, row(members, 0).findViewById(R.id.deleteUserFromGroupIV).getVisibility());
        assertEquals(View.GONE, row(members, 5).findViewById(R.id.deleteUserFromGroupIV).getVisibility());
        // Row 3 is user 7; confirm answers the confirmation dialog that the delete tap opens.
        row(members, 3).findViewById(R.id.deleteUserFromGroupIV).performClick();
        confirm();
        // The adapter loses the row as well as the stored membership.
        waitFor("the member to go", () -> members.getAdapter().getCount() == 5);
        // group_members no longer lists user 7 for group 1.
        assertFalse(members(Store.byId("groups", "1")).contains("7"));
    }

    @Test
    public void onlyTheCreatorSeesTheRemoveButton() {
        MainActivity main = signIn("teacher");
        row(diaryList(main), 1).findViewById(R.id.viewMembersIV).performClick();
        ListView members = list(shown(main, View_Members_From_Group.class), R.id.showMemberListView);
        // In the staff room, which the teacher did not create, another member's row has no delete
        // button either.
        assertEquals(View.GONE, row(members, 2).findViewById(R.id.deleteUserFromGroupIV).getVisibility());
    }

    @Test
    public void aMembersProfileOpens() {
        MainActivity main = signIn("teacher");
        row(diaryList(main), 1).findViewById(R.id.viewMembersIV).performClick();
        // Tapping a member row, not its buttons, opens that member's profile.
        row(list(shown(main, View_Members_From_Group.class), R.id.showMemberListView), 2).performClick();
        OthersProfileFragment profile = shown(main, OthersProfileFragment.class);
        // The profile receives a serialized ProfileDetails under user_data; row 2 is user 3.
        assertEquals("3", ((ProfileDetails) profile.getArguments().getSerializable("user_data")).getProfileID());
    }

    /**
     * Fills title and description and passes step one; by the time the member-type screen shows,
     * the diary is stored and group() can find it by name.
     */
    private static DiaryCreate_Select_Members createDiary(MainActivity main, String title, String description) {
        tapDrawerItem(main, "Create Diary");
        DiaryCreate_Step_One step = shown(main, DiaryCreate_Step_One.class);
        ((EditText) step.getView().findViewById(R.id.diaryTitleET)).setText(title);
        ((EditText) step.getView().findViewById(R.id.diaryDescET)).setText(description);
        step.getView().findViewById(R.id.nextButton).performClick();
        return shown(main, DiaryCreate_Select_Members.class);
    }

    /**
     * Opens View Diaries from the drawer and returns its list once the listing screen shows.
     */
    private static ListView diaryList(MainActivity main) {
        tapDrawerItem(main, "View Diaries");
        return list(shown(main, Diary_Listing.class), R.id.diaryListView);
    }

    private static Map<String, Object> group(String name) {
        List<Map<String, Object>> groups = Store.where("groups", "name", name);
        // Fails unless exactly one group has this name, so a duplicate or a missing diary stops
        // the test here.
        assertEquals(1, groups.size());
        return groups.get(0);
    }

    /**
     * Member user ids of the group, in the order Store.where returns them; the list comparisons
     * above depend on that order.
     */
    private static List<String> members(Map<String, Object> group) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> member : Store.where("group_members", "group_id", group.get("id"))) {
            ids.add(Store.s(member, "user_id"));
        }
        return ids;
    }
}
