/*
 * Walks the teacher through Teaching Assistant: chooseSubject picks a board and a class in
 * material spinners and expands one subject, tapChapter opens a chapter by its flat position in
 * the expandable list, and the video list that follows is checked for playing, for sharing into
 * diaries and for its empty and no-diary toasts. A shared video ends as a queued offline post in
 * the app's database, read back with SQL.
 */
package com.peltavio.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.peltavio.R;
import com.peltavio.database.PeltavioDBHelper;
import com.peltavio.teachingassistant.activities.TeachingAssistantSelectionActivity;
import com.peltavio.teachingassistant.activities.TeachingAssistantVideoListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class TeachingAssistantTest extends ModuleTest {

    /** Signs in as the teacher, opens Teaching Assistant and picks a board, a class and a subject. */
    private static TeachingAssistantSelectionActivity chooseSubject(int board, int subject) {
        tapDrawerItem(signIn("teacher"), "Teaching Assistant");
        TeachingAssistantSelectionActivity selection = follow(TeachingAssistantSelectionActivity.class);
        MaterialSpinner boards = selection.findViewById(R.id.boardSpinner);
        // The board spinner fills later; three items means its list has arrived.
        waitFor("the boards", () -> boards.getItems().size() == 3);
        // pick moves the drop-down row down by one past the selected item, so board 1 with item 0
        // selected is clicked at row 0.
        pick(boards, board);
        pick(selection.findViewById(R.id.classSpinner), 1);
        ((ExpandableListView) selection.findViewById(R.id.expandableListSubjects)).expandGroup(subject);
        return selection;
    }

    private static void tapChapter(TeachingAssistantSelectionActivity selection, int flatPosition) {
        ExpandableListView subjects = selection.findViewById(R.id.expandableListSubjects);
        // Flat positions count expanded children right after their group: with subject 0 open,
        // position 1 is its first chapter; with subject 1 open and subject 0 closed, group 0 is 0,
        // group 1 is 1 and its first chapter is 2.
        subjects.performItemClick(null, flatPosition, flatPosition);
    }

    private static TeachingAssistantVideoListActivity openFractions() {
        // Board 1, subject 0 and its first chapter give the Fractions videos.
        TeachingAssistantSelectionActivity selection = chooseSubject(1, 0);
        tapChapter(selection, 1);
        TeachingAssistantVideoListActivity videos = follow(TeachingAssistantVideoListActivity.class);
        waitFor("the videos", () -> shows(videos, "Comparing fractions"));
        return videos;
    }

    private static RecyclerView.ViewHolder row(TeachingAssistantVideoListActivity videos, int position) {
        return ((RecyclerView) videos.findViewById(R.id.recyclerviewVideoList)).findViewHolderForAdapterPosition(position);
    }

    @Test
    public void aChapterOfABoardsClassListsItsVideos() {
        TeachingAssistantVideoListActivity videos = openFractions();
        assertEquals("Fractions", videos.getSupportActionBar().getTitle());
        assertTrue(shows(videos, "Adding fractions"));
        assertTrue(shows(videos, "Fractions with like denominators."));
    }

    @Test
    public void tappingAVideoPlaysIt() {
        TeachingAssistantVideoListActivity videos = openFractions();
        // Position 1 is the second video, whose key frac0002 makes up the watch URL.
        row(videos, 1).itemView.findViewById(R.id.frameVideoView).performClick();
        Intent play = nextStarted();
        assertEquals("https://www.youtube.com/watch?v=frac0002", play.getDataString());
    }

    @Test
    public void aVideoIsSharedIntoTheDiariesFoundBySearch() {
        TeachingAssistantVideoListActivity videos = openFractions();
        row(videos, 0).itemView.findViewById(R.id.imgShareToFeed).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((SearchView) picker.findViewById(R.id.search_diary_list)).setQuery("staff", false);
        ListView diaries = picker.findViewById(R.id.group_list);
        assertEquals(1, diaries.getAdapter().getCount());
        diaries.performItemClick(null, 0, 0);
        // A search that then hides the chosen diary leaves it chosen.
        ((SearchView) picker.findViewById(R.id.search_diary_list)).setQuery("class", false);
        picker.findViewById(R.id.ok).performClick();
        toast("Video shared successfully.");
        waitFor("the post queued", () -> {
            try (Cursor queued = PeltavioDBHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                    .rawQuery("SELECT FEED_OBJECT FROM FEED_OFFLINE_DETAILS WHERE FEED_TYPE = 'video'", null)) {
                return queued.moveToFirst() && queued.getString(0).contains("watch?v\\u003dfrac0001")
                        && queued.getString(0).contains("Staff room");
            }
        });
    }

    @Test
    public void aChapterWithoutVideosSaysSo() {
        // Subject 1 is open here, so flat position 2 is its first chapter, which has no videos.
        TeachingAssistantSelectionActivity selection = chooseSubject(1, 1);
        tapChapter(selection, 2);
        toast("No videos found.");
    }

    @Test
    public void sharingNeedsADiary() {
        TeachingAssistantVideoListActivity videos = openFractions();
        row(videos, 0).itemView.findViewById(R.id.imgShareToFeed).performClick();
        // OK with no diary chosen is refused.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        toast("Please select the diaries you want to post on.");
    }
}
