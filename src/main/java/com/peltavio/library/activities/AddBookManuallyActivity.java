/*
 * Collects one book's details from a form, validates them, and queues the book in the shared
 * Utils.booksAddedToQueue list rather than sending it anywhere. Shelf choices arrive in the
 * launching intent, while tag choices are fetched from the library API when the screen opens, and
 * the multi-select spinner's callback keeps selectedTagsList current. On the post menu action,
 * setChecksOnEntryFields runs first and createBookObject then builds the entry. The entry is
 * either appended to the queue or has its copy counts merged into a matching queued book, and the
 * screen then closes.
 */
package com.peltavio.library.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import com.isapanah.awesomespinner.AwesomeSpinner;
import com.peltavio.R;
import com.peltavio.handlers.DialogHandler;
import com.peltavio.library.models.request.ListOfBooks;
import com.peltavio.library.models.response.core.BookTagsResponse;
import com.peltavio.library.models.response.core.SelectShelfResponse;
import com.peltavio.library.retrofit.PeltavioLibraryClient;
import com.peltavio.util.AppUtils;
import com.peltavio.util.MultiSelectSpinner;
import com.peltavio.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity registers itself as the tag spinner's listener once tags load, so selectedStrings
 * keeps selectedTagsList in step with the spinner.
 */
public class AddBookManuallyActivity extends AppCompatActivity implements MultiSelectSpinner.OnMultipleItemsSelectedListener {

    /**
     * Holds the entry most recently built by createBookObject; the post handler reads it right
     * after building, so there it is the same object as bookObject.
     */
    private ListOfBooks listOfBooks;
    private AwesomeSpinner spinnerShelves;
    private ArrayAdapter<String> shelvesAdapter;
    /**
     * Shelves passed in by the launching screen; index i here matches index i of shelvesNames,
     * which lets a spinner position map back to a shelf id.
     */
    private List<SelectShelfResponse.ResponseObject> shelvesList;
    private List<BookTagsResponse.ResponseObject> listOfTags;
    private MultiSelectSpinner spinnerTags;
    private List<String> tagNames;
    private List<String> shelvesNames;
    /**
     * Tag names sent with the book; starts empty and is replaced wholesale on every selection
     * callback.
     */
    private List<String> selectedTagsList;
    /**
     * 0 means no shelf has been picked yet, and validation rejects the form while it stays 0.
     */
    private int selectedShelfId;
    private EditText editBookName;
    private EditText editAuthor;
    private EditText editCopies;
    private EditText editEdition;
    private EditText editIsbn;
    private EditText editIssuableCopies;
    private EditText editPages;
    private EditText editReadableCopies;
    private EditText editPublisher;
    private EditText editPrice;
    private EditText editSummary;
    private EditText editImage;
    /**
     * Created on the first showProgress call and reused after that.
     */
    private Dialog pdProgress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_book_manually);

        editBookName = (EditText) findViewById(R.id.editBookName);
        editAuthor = (EditText) findViewById(R.id.editAuthor);
        editSummary = (EditText) findViewById(R.id.editSummary);
        editPublisher = (EditText) findViewById(R.id.editPublisher);
        editPages = (EditText) findViewById(R.id.editPages);
        editCopies = (EditText) findViewById(R.id.editCopies);
        editEdition = (EditText) findViewById(R.id.editEdition);
        editPrice = (EditText) findViewById(R.id.editPrice);
        editIsbn = (EditText) findViewById(R.id.editIsbn);
        editImage = (EditText) findViewById(R.id.editImage);
        editReadableCopies = (EditText) findViewById(R.id.editReadableCopies);
        editIssuableCopies = (EditText) findViewById(R.id.editIssuableCopies);
        spinnerShelves = (AwesomeSpinner) findViewById(R.id.spinnerShelves);
        spinnerTags = (MultiSelectSpinner) findViewById(R.id.spinnerTags);

        shelvesList = new ArrayList<>();
        tagNames = new ArrayList<>();
        shelvesNames = new ArrayList<>();
        selectedShelfId = 0;
        listOfTags = new ArrayList<>();
        selectedTagsList = new ArrayList<>();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Enter Book Details");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if (getIntent() != null) {
            // Expects the extra to hold a serialized list of shelves; it replaces the empty list
            // set above.
            shelvesList = (List<SelectShelfResponse.ResponseObject>) getIntent().getSerializableExtra("shelves");
        }

        // Names are added in shelvesList order, so one spinner position indexes both lists.
        for (SelectShelfResponse.ResponseObject shelf : shelvesList) {
            shelvesNames.add(shelf.getName());
        }

        shelvesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, shelvesNames);
        spinnerShelves.setAdapter(shelvesAdapter);
        spinnerShelves.setOnSpinnerItemClickListener(new AwesomeSpinner.onSpinnerItemClickListener<String>() {
            @Override
            public void onItemSelected(int position, String itemAtPosition) {
                // Looks up by position in shelvesList, relying on the order kept by the loop
                // above.
                selectedShelfId = shelvesList.get(position).getId();
            }
        });

        // Tags are fetched only when online; offline, selectedTagsList stays empty and the book is
        // queued with no tags.
        if (AppUtils.isNetworkAvailable(this)) {
            getBookTags();
        } else Toast.makeText(this, "Please check your internet connectivity", Toast.LENGTH_SHORT).show();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;

            case R.id.post_button:

                // If any check fails, nothing is queued and the screen stays open; the check
                // method shows its own toast.
                if (setChecksOnEntryFields()) {
                    ListOfBooks bookObject = createBookObject();
                    boolean isBookAlreadyExistsInList = false;
                    int bookPosition = 0;
                    // A queued book counts as the same when name, first author and publisher all
                    // match exactly, case included; bookPosition ends at that match's index.
                    for (ListOfBooks book: Utils.booksAddedToQueue) {
                        if (book.getBookName().equals(listOfBooks.getBookName()) && book.getAuthorsNameList().get(0).equals(listOfBooks.getAuthorsNameList().get(0)) && book.getPublisherName().equals(listOfBooks.getPublisherName())) {
                            isBookAlreadyExistsInList = true;
                            break;
                        }
                        bookPosition++;
                    }
                    if (!isBookAlreadyExistsInList) {
                        Utils.booksAddedToQueue.add(bookObject);
                    } else {
                        // Merging only adds the three counts, and the new entry's shelf, tags,
                        // ISBN and other fields are dropped. Example: queued 5 total, 2 issuable,
                        // 3 readable plus new 4, 1, 2 gives 9, 3, 5.
                        Utils.booksAddedToQueue.get(bookPosition).setTotalNoOfCopies(Utils.booksAddedToQueue.get(bookPosition).getTotalNoOfCopies() + bookObject.getTotalNoOfCopies());
                        Utils.booksAddedToQueue.get(bookPosition).setNoOfIssuableCopies(Utils.booksAddedToQueue.get(bookPosition).getNoOfIssuableCopies() + bookObject.getNoOfIssuableCopies());
                        Utils.booksAddedToQueue.get(bookPosition).setNoOfReadableCopies(Utils.booksAddedToQueue.get(bookPosition).getNoOfReadableCopies() + bookObject.getNoOfReadableCopies());
                    }
                    // The book is only queued at this point, not uploaded.
                    finish();
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    public void showProgress() {
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(this);
            pdProgress.setCancelable(false);
        }
        pdProgress.show();
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so both callbacks can
     * call it either way.
     */
    public void hideProgress() {
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
    }

    private void getBookTags() {
        showProgress();
        Call<BookTagsResponse> apiCall = PeltavioLibraryClient.getInstance().getApiService().getBookTags();
        apiCall.enqueue(new Callback<BookTagsResponse>() {
            @Override
            public void onResponse(Call<BookTagsResponse> call, Response<BookTagsResponse> response) {
                // All three conditions must hold; otherwise the tag spinner is left without items.
                if (response.isSuccessful() && response.body() != null && response.body().isOk()) {
                    listOfTags.addAll(response.body().getResponseObject());

                    for (int i = 0; i < listOfTags.size(); i++) {
                        tagNames.add(listOfTags.get(i).getName());
                    }
                    spinnerTags.setItems(tagNames.toArray(new String[tagNames.size()]));
                    spinnerTags.hasNoneOption(false);
                    // Preselects the first tag as the default choice.
                    spinnerTags.setSelection(new int[]{0});
                    // The listener is attached after the default selection is set, so the default
                    // tag is recorded directly.
                    spinnerTags.setListener(AddBookManuallyActivity.this);
                    if (!tagNames.isEmpty())
                        selectedStrings(Arrays.asList(tagNames.get(0)));

                } else
                    Toast.makeText(AddBookManuallyActivity.this, "Error fetching book tags, please try again.", Toast.LENGTH_SHORT).show();
                // Runs for both the success branch and the error toast branch.
                hideProgress();
            }

            @Override
            public void onFailure(Call<BookTagsResponse> call, Throwable t) {
                hideProgress();
                Toast.makeText(AddBookManuallyActivity.this, "Oops! Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void selectedIndices(List<Integer> indices) {

    }

    @Override
    public void selectedStrings(List<String> strings) {
        // A fresh list is built each time instead of clearing the old one, so the previous list
        // object is not altered.
        selectedTagsList = new ArrayList<>();
        selectedTagsList.addAll(strings);
    }

    /**
     * Checks run in order and stop at the first failure, each showing one toast: required text
     * fields first, then the shelf, then the copy counts.
     */
    private boolean setChecksOnEntryFields() {
        boolean returnValue;
        if (editBookName.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Please enter the name of the book", Toast.LENGTH_SHORT).show();
            returnValue = false;
        } else if (editAuthor.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Please enter the author of the book", Toast.LENGTH_SHORT).show();
            returnValue = false;
        } else if (editPublisher.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Please enter the publisher of the book", Toast.LENGTH_SHORT).show();
            returnValue = false;
        } else if (editCopies.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Please enter the number of the copies of this book", Toast.LENGTH_SHORT).show();
            returnValue = false;
        } else if (editReadableCopies.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Please enter the number of readable copies of this book", Toast.LENGTH_SHORT).show();
            returnValue = false;
        } else if (editIssuableCopies.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Please enter the number of issuable copies of this book", Toast.LENGTH_SHORT).show();
            returnValue = false;
        } else if (selectedShelfId == 0) {
            Toast.makeText(this, "Please select the appropriate shelf for this book", Toast.LENGTH_SHORT).show();
            returnValue = false;
        } else if (Integer.parseInt(editCopies.getText().toString()) < (Integer.parseInt(editIssuableCopies.getText().toString())+Integer.parseInt(editReadableCopies.getText().toString()))) {
            Toast.makeText(this, "Total number of copies cannot be less than the sum of readable and issuable copies.", Toast.LENGTH_SHORT).show();
            returnValue = false;
        } else returnValue = true;
        return returnValue;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.gallery_post, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Reads the current form values and stores the result in listOfBooks as well as returning it;
     * call it only after setChecksOnEntryFields passes, since it parses the count fields as
     * integers.
     */
    private ListOfBooks createBookObject() {
        listOfBooks = new ListOfBooks();
        listOfBooks.setBookName(editBookName.getText().toString());
        listOfBooks.setShelfId(selectedShelfId);
        listOfBooks.setTotalNoOfCopies(Integer.parseInt(editCopies.getText().toString()));
        listOfBooks.setSummary(editSummary.getText().toString());
        // The single author is wrapped in a one-element list, and the duplicate check compares
        // element 0.
        listOfBooks.setAuthorsNameList(Arrays.asList(editAuthor.getText().toString()));
        listOfBooks.setBookTagsList(selectedTagsList);
        // Entries made on this screen get ebook value 0.
        listOfBooks.setEbook(0);
        listOfBooks.setEdition(editEdition.getText().toString());
        listOfBooks.setIsbn(editIsbn.getText().toString());
        listOfBooks.setImage(editImage.getText().toString());
        listOfBooks.setNoOfIssuableCopies(Integer.parseInt(editIssuableCopies.getText().toString()));
        // Price and page count are optional and a blank becomes 0; summary, edition, ISBN and
        // image are stored as typed, possibly empty.
        if (editPrice.getText().toString().equalsIgnoreCase(""))
            listOfBooks.setPrice(0);
        else listOfBooks.setPrice(Integer.parseInt(editPrice.getText().toString()));
        listOfBooks.setPublisherName(editPublisher.getText().toString());
        listOfBooks.setNoOfReadableCopies(Integer.parseInt(editReadableCopies.getText().toString()));
        if (editPages.getText().toString().equalsIgnoreCase(""))
            listOfBooks.setNoOfPages(0);
        else listOfBooks.setNoOfPages(Integer.parseInt(editPages.getText().toString()));
        return listOfBooks;
    }
}
