/*
 * Drives the library screens as the staff user: an ISBN typed on the add screen is looked up,
 * confirmed in a dialog with copy counts and a shelf, and lands in the static queue
 * Utils.booksAddedToQueue, whose badge leads to the screen that uploads the queue into Store. The
 * helpers openLibrary, lookUp and confirm run in that order, because each acts on the activity or
 * dialog the step before leaves showing. The manual form is filled through fill, and other tests
 * check the toasts its validations raise and the books a user holds.
 */
package com.peltavio.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.Spinner;

import com.peltavio.R;
import com.peltavio.library.activities.AddBookActivity;
import com.peltavio.library.activities.AddBookManuallyActivity;
import com.peltavio.library.activities.LibraryModuleActivity;
import com.peltavio.library.activities.SelectedBooksActivity;
import com.peltavio.stub.Store;
import com.peltavio.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class LibraryTest extends ModuleTest {

    @Before
    public void emptyTheQueue() {
        // The queue is a static field, so books queued by one test would carry into the next; each
        // test starts from an empty list.
        Utils.booksAddedToQueue = new ArrayList<>();
    }

    /** Signs in as the staff member (the librarian) and opens Library from the drawer. */
    private static AddBookActivity openLibrary() {
        tapDrawerItem(signIn("staff"), "Library");
        AddBookActivity add = follow(AddBookActivity.class);
        // A dialog shows while the shelves load, and typing or tapping must wait until it has
        // closed.
        waitFor("the shelves", () -> !ShadowDialog.getLatestDialog().isShowing());
        return add;
    }

    /** Types an ISBN and waits for the looked-up book's dialog. */
    private static Dialog lookUp(AddBookActivity add, String isbn) {
        ((EditText) add.findViewById(R.id.editEnterISBN)).setText(isbn);
        add.findViewById(R.id.btnSubmitIsbn).performClick();
        // The lookup answers later, so the book dialog counts as ready only once its OK button can
        // be found in it.
        waitFor("the book's details", () -> ShadowDialog.getLatestDialog().findViewById(R.id.btnBookOk) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Fills the book dialog and presses OK; shelf is a spinner position, not a shelf id.
     */
    private static void confirm(Dialog dialog, String copies, String issuable, int shelf) {
        ((EditText) dialog.findViewById(R.id.editCopies)).setText(copies);
        ((EditText) dialog.findViewById(R.id.editIssuableCopies)).setText(issuable);
        ((Spinner) dialog.findViewById(R.id.spinnerShelves)).setSelection(shelf);
        // Idling the main looper delivers the spinner's new selection before OK reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.btnBookOk).performClick();
    }

    @Test
    public void aTypedIsbnIsLookedUpAndQueuedWithItsShelfAndCopies() {
        AddBookActivity add = openLibrary();
        Dialog dialog = lookUp(add, "9788190001014");
        assertTrue(shows(dialog.getWindow().getDecorView(), "The River School"));
        assertTrue(shows(dialog.getWindow().getDecorView(), "Lotus Books, 2015-06-01"));
        confirm(dialog, "5", "3", 1);
        assertEquals(1, Utils.booksAddedToQueue.size());
        // Shelf position 1 comes out as shelf id 2, and the readable copies are what is left after
        // the issuable ones: 5 total minus 3 issuable gives 2.
        assertEquals(2, Utils.booksAddedToQueue.get(0).getShelfId());
        assertEquals(2, Utils.booksAddedToQueue.get(0).getNoOfReadableCopies());
        // The badge on the add screen counts the queued books, here one.
        waitFor("the badge", () -> shows(add, "1"));
    }

    @Test
    public void aBookIsAddedByHand() {
        AddBookActivity add = openLibrary();
        add.findViewById(R.id.btnAddManually).performClick();
        AddBookManuallyActivity manual = follow(AddBookManuallyActivity.class);
        // The manual screen shows its own dialog while its tags load.
        waitFor("the tags", () -> !ShadowDialog.getLatestDialog().isShowing());
        // Four copies with one readable and two issuable pass the sum check, since 1 + 2 = 3 does
        // not exceed 4.
        fill(manual, "Pond Life", "Asha Rao", "Green Leaf", "4", "1", "2");
        manual.findViewById(R.id.spinnerShelves).performClick();
        // The shelves spinner opens as an alert dialog list; item 1 again gives shelf id 2.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        shadowOf(manual).clickMenuItem(R.id.post_button);
        // A valid post queues the book and finishes the screen.
        assertTrue(manual.isFinishing());
        assertEquals("Pond Life", Utils.booksAddedToQueue.get(0).getBookName());
        assertEquals(2, Utils.booksAddedToQueue.get(0).getShelfId());
        // The spinner shows the first tag chosen, and the book goes with it.
        assertEquals(Collections.singletonList("Fiction"), Utils.booksAddedToQueue.get(0).getBookTagsList());
    }

    @Test
    public void theQueuedBooksAreUploadedIntoTheCatalogue() {
        AddBookActivity add = openLibrary();
        confirm(lookUp(add, "9788190001021"), "4", "4", 1);
        // The badge view may not exist yet, hence the null check before looking for its count.
        waitFor("the badge", () -> add.findViewById(R.id.btnNotificationCount) != null && shows(add, "1"));
        add.findViewById(R.id.btnNotificationCount).performClick();
        SelectedBooksActivity selected = follow(SelectedBooksActivity.class);
        waitFor("the queued book", () -> shows(selected, "Stars for Young Readers"));
        shadowOf(selected).clickMenuItem(R.id.post_button);
        // Posting from the selected-books screen uploads the whole queue.
        toast("Books uploaded successfully.");
        Map<String, Object> book = Store.where("books", "isbn", "9788190001021").get(0);
        assertEquals("Stars for Young Readers", book.get("name"));
        // Each copy becomes its own book_copies row tied to the new book's id, so 4 copies give 4
        // rows.
        assertEquals(4, Store.where("book_copies", "book_id", book.get("id")).size());
        // A successful upload empties the queue.
        assertTrue(Utils.booksAddedToQueue.isEmpty());
    }

    @Test
    public void theBooksIHoldShowWithTheirReturnDates() {
        // Started directly rather than through the drawer; the held book shows its title, its copy
        // code LIB-1 and its return date.
        LibraryModuleActivity library = Robolectric.buildActivity(LibraryModuleActivity.class).setup().get();
        waitFor("the books held", () -> shows(library, "Garden Maths"));
        assertTrue(shows(library, "LIB-1"));
        assertTrue(shows(library, "15-07-2019"));
    }

    @Test
    public void anIsbnNobodyKnowsAsksForTheBookByHand() {
        // An ISBN the lookup cannot find brings no book dialog, only a toast pointing to the
        // manual form.
        AddBookActivity add = openLibrary();
        ((EditText) add.findViewById(R.id.editEnterISBN)).setText("9780000000002");
        add.findViewById(R.id.btnSubmitIsbn).performClick();
        toast("Seems like we could not retrieve the book details, please add it manually.");
    }

    @Test
    public void theCopiesOfALookedUpBookAreChecked() {
        Dialog dialog = lookUp(openLibrary(), "9788190001038");
        // Empty total copies is rejected first.
        confirm(dialog, "", "1", 1);
        toast("Number of copies field cannot be left empty.");
        // Two copies with three issuable is rejected because issuable exceeds the total; neither
        // attempt queues anything.
        confirm(dialog, "2", "3", 1);
        toast("Number of issuable copies should be less than total number of copies");
        assertTrue(Utils.booksAddedToQueue.isEmpty());
    }

    @Test
    public void aBookByHandNeedsItsNameAndEnoughCopies() {
        AddBookActivity add = openLibrary();
        add.findViewById(R.id.btnAddManually).performClick();
        AddBookManuallyActivity manual = follow(AddBookManuallyActivity.class);
        // Posting the empty form stops at the missing name.
        shadowOf(manual).clickMenuItem(R.id.post_button);
        toast("Please enter the name of the book");
        // Two copies against two readable plus two issuable is rejected, since 2 is less than 2 +
        // 2 = 4.
        fill(manual, "Pond Life", "Asha Rao", "Green Leaf", "2", "2", "2");
        manual.findViewById(R.id.spinnerShelves).performClick();
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        shadowOf(manual).clickMenuItem(R.id.post_button);
        toast("Total number of copies cannot be less than the sum of readable and issuable copies.");
        assertTrue(Utils.booksAddedToQueue.isEmpty());
    }

    /**
     * Sets the six text fields of the manual form; choosing the shelf is left to the caller.
     */
    private static void fill(AddBookManuallyActivity manual, String name, String author, String publisher,
                             String copies, String readable, String issuable) {
        ((EditText) manual.findViewById(R.id.editBookName)).setText(name);
        ((EditText) manual.findViewById(R.id.editAuthor)).setText(author);
        ((EditText) manual.findViewById(R.id.editPublisher)).setText(publisher);
        ((EditText) manual.findViewById(R.id.editCopies)).setText(copies);
        ((EditText) manual.findViewById(R.id.editReadableCopies)).setText(readable);
        ((EditText) manual.findViewById(R.id.editIssuableCopies)).setText(issuable);
    }
}
