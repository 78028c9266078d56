/*
 * Lets the user add books to a shared pending queue by scanning a barcode or typing an ISBN,
 * looking each one up through BookApiClient and then asking for copy counts and a shelf in a
 * dialog. At startup the activity fetches the shelf list from PeltavioLibraryClient into two
 * parallel lists, which feed the dialog's shelf spinner and the manual-entry screen. A lookup
 * first queries with an "isbn:" prefix and falls back to the bare ISBN. On a match, showDialog
 * builds a ListOfBooks entry and either appends it to Utils.booksAddedToQueue or merges its counts
 * into a matching entry. The queue size is shown as a badge in the options menu that opens
 * SelectedBooksActivity.
 */
package com.peltavio.library.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.vision.barcode.Barcode;
import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.handlers.DialogHandler;
import com.peltavio.library.barcodeLibrary.BarcodeReader;
import com.peltavio.library.models.request.ListOfBooks;
import com.peltavio.library.models.response.core.BookApiResponse;
import com.peltavio.library.models.response.core.SelectShelfResponse;
import com.peltavio.library.retrofit.BookApiClient;
import com.peltavio.library.retrofit.PeltavioLibraryClient;
import com.peltavio.util.AppUtils;
import com.peltavio.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * AddBook activity is used to add new books by scanning or entering their ISBN
 */

public class AddBookActivity extends AppCompatActivity implements BarcodeReader.BarcodeReaderListener {

    /**
     * Created on first use by showProgress and reused for every later network call rather than
     * built again each time.
     */
    private Dialog pdProgress;
    private BarcodeReader barcodeReader;
    /**
     * btnFlash's label doubles as the flash state: "Turn Flash Off" means the torch is currently
     * on.
     */
    private AppCompatButton btnFlash, btnAddManually, btnSubmitIsbn, btnBookOk;
    private Button btnNotificationCount;
    /**
     * Shelf names in the same order as shelvesList, so a spinner position indexes both lists;
     * empty until the shelf fetch succeeds.
     */
    private List<String> shelfNames;
    private AppCompatEditText editEnterISBN;
    private Spinner spinnerShelves;
    /**
     * Null until getShelfDetails succeeds; it is replaced wholesale on each successful fetch.
     */
    private List<SelectShelfResponse.ResponseObject> shelvesList;
    /**
     * Id of the shelf chosen in the dialog spinner; 0 means no shelf chosen, and it is reset to 0
     * before each dialog opens.
     */
    private int selectedShelfId;
    private ImageView imgLibraryImage;
    private TextView txtBookName, txtAuthor, txtPhoneNumber, txtReturnDate;
    private EditText editCopies, editIssuableCopies;
    /**
     * Replaced by a new entry each time showDialog runs, so one dialog fills exactly one entry.
     */
    private ListOfBooks listOfBooks;
    /**
     * Badge value written into the menu each time onCreateOptionsMenu rebuilds it.
     */
    private int booksCount=0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_book_activity);
        barcodeReader = (BarcodeReader) getSupportFragmentManager().findFragmentById(R.id.barcode_fragment);
        btnFlash = (AppCompatButton) findViewById(R.id.btnFlash);
        btnAddManually = (AppCompatButton) findViewById(R.id.btnAddManually);
        editEnterISBN = (AppCompatEditText) findViewById(R.id.editEnterISBN);
        btnSubmitIsbn = (AppCompatButton) findViewById(R.id.btnSubmitIsbn);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Add Books");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        shelfNames = new ArrayList<>();
        // Starts at 0 so the dialog's OK check treats the shelf as unchosen until the spinner
        // reports a position.
        selectedShelfId = 0;
        btnFlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is checked, not a separate flag: "Turn Flash On" contains "On" and
                // "Turn Flash Off" contains "Off", so each tap swaps both the label and the
                // colour.
                if (btnFlash.getText().toString().contains("On")) {
                    btnFlash.setText("Turn Flash Off");
                    btnFlash.setBackgroundColor(Color.parseColor("#55B114"));
                    turnFlashLightOn();
                } else if (btnFlash.getText().toString().contains("Off")) {
                    btnFlash.setText("Turn Flash On");
                    btnFlash.setBackgroundColor(Color.parseColor("#454443"));
                    turnFlashLightOff();
                }
            }
        });
        // Hidden until the TextWatcher below sees at least one character in the ISBN field.
        btnSubmitIsbn.setVisibility(View.INVISIBLE);
        btnSubmitIsbn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empty input is rejected here; any non-empty text goes straight to the
                // lookup as the ISBN.
                if (editEnterISBN.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(AddBookActivity.this, "Please enter a valid ISBN number.", Toast.LENGTH_SHORT).show();
                } else {
                    if (AppUtils.isNetworkAvailable(AddBookActivity.this)) {
                        getBookDetails(editEnterISBN.getText().toString());
                    } else {
                        Toast.makeText(AddBookActivity.this, "Please check your internet connectivity", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });
        btnAddManually.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openAddManually = new Intent(AddBookActivity.this, AddBookManuallyActivity.class);
                Bundle dataBundle = new Bundle();
                // Passes the current shelvesList under "shelves"; before the shelf fetch has
                // succeeded this is null.
                dataBundle.putSerializable("shelves", (Serializable) shelvesList);
                openAddManually.putExtras(dataBundle);
                startActivity(openAddManually);
            }
        });
        editEnterISBN.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the submit button while the field holds text and hides it again once the
                // text is cleared to length 0.
                if (s.toString().length() > 0) {
                    btnSubmitIsbn.setVisibility(View.VISIBLE);
                } else {
                    btnSubmitIsbn.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Shelves are loaded once, at creation; with no network the lists stay empty or null until
        // the activity is created again.
        if (AppUtils.isNetworkAvailable(this)) {
            getShelfDetails();
        } else {
            Toast.makeText(this, "Please check your internet connectivity", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onScanned(final Barcode barcode) {
        // Scanning is paused so the same barcode is not reported again while the lookup runs. It
        // resumes when the lookup finds nothing or fails, on any tap of the dialog's OK button, or
        // when the dialog is cancelled.
        barcodeReader.playBeep();
        barcodeReader.pauseScanning();
        // The network check, the progress dialog and any toast are run on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AppUtils.isNetworkAvailable(AddBookActivity.this)) {
                    // displayValue is passed unchanged as the ISBN, through the same lookup path
                    // as typed input.
                    getBookDetails(barcode.displayValue);
                } else {
                    Toast.makeText(AddBookActivity.this, "Please check your internet connectivity", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onScannedMultiple(List<Barcode> list) {

    }

    @Override
    public void onBitmapScanned(SparseArray<Barcode> sparseArray) {

    }

    @Override
    public void onScanError(String s) {

    }

    @Override
    public void onCameraPermissionDenied() {
        // The application context is used so the toast does not depend on this activity's window.
        Toast.makeText(getApplicationContext(),
                "Please provide permission to the application to use your phone's camera.", Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean backSelected;

        switch (item.getItemId()) {
            // The action bar's up arrow closes this screen and reports the item as handled.
            case android.R.id.home:
                finish();
                backSelected = true;
                break;
            default:
                backSelected = super.onOptionsItemSelected(item);
                break;
        }
        return backSelected;
    }

    public void showProgress() {
        // Built once with setCancelable(false), so the user cannot dismiss it while a call is in
        // flight; hideProgress is the only way it closes.
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(this);
            pdProgress.setCancelable(false);
        }
        pdProgress.show();
    }

    public void hideProgress() {
        // Does nothing if the dialog was never created or is already hidden, so a callback may
        // call it more than once.
        if (pdProgress != null) {
            if (pdProgress.isShowing()) {
                pdProgress.dismiss();
            }
        }
    }

    /**
     * Get the details of the book scanned or by entering the ISBN number of the book
     * @param isbn ISBN of the book
     */
    private void getBookDetails(final String isbn) {
        showProgress();
        // The first lookup uses the "isbn:" query form. If nothing is found,
        // stillTryingToGetBookDetails repeats the lookup with the bare ISBN.
        Call<BookApiResponse> apiCall = BookApiClient.getInstance().getApiService().getBookDetail("isbn:" + isbn);
        apiCall.enqueue(new Callback<BookApiResponse>() {
            @Override
            public void onResponse(Call<BookApiResponse> call, Response<BookApiResponse> response) {
                // Opens the dialog for the first returned item only; hideProgress at the end of
                // this method then closes the spinner that is still showing.
                if (response.isSuccessful() && response.body() != null && response.body().getTotalItems() > 0) {
                    if (response.body().getItems() != null) {
                        selectedShelfId = 0;
                        showDialog(AddBookActivity.this, response.body().getItems().get(0), isbn);
                    }
                } else {
                    // Progress is hidden before the fallback because stillTryingToGetBookDetails
                    // shows it again at once; the return skips the second hideProgress.
                    hideProgress();
                    stillTryingToGetBookDetails(isbn);
                    return;
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<BookApiResponse> call, Throwable t) {
                // On a network failure there is no fallback lookup: scanning resumes and a generic
                // error is shown.
                hideProgress();
                barcodeReader.resumeScanning();
                Toast.makeText(AddBookActivity.this, "Oops! Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Display the details of the book such as bookname, author, publisher, total pages
     * @param activity Activity the dialog is shown in
     * @param bookApiResponse Object of the ApiResponse for showing the bookDetails
     * @param isbn ISBN number of the book
     */
    public void showDialog(Activity activity, final BookApiResponse.Items bookApiResponse, final String isbn) {
        // A fresh entry per dialog, so fields left unset for this book keep their default values
        // instead of carrying over from an earlier book.
        listOfBooks = new ListOfBooks();
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // Cancelling the dialog by back press or outside tap resumes scanning, since no OK tap
        // will happen.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                barcodeReader.resumeScanning();
            }
        });
        dialog.setContentView(R.layout.book_detail_layout);
        txtBookName = (TextView) dialog.findViewById(R.id.txtBookName);
        txtAuthor = (TextView) dialog.findViewById(R.id.txtAuthor);
        txtPhoneNumber = (TextView) dialog.findViewById(R.id.txtPhoneNumber);
        imgLibraryImage = (ImageView) dialog.findViewById(R.id.imgLibraryImage);
        txtReturnDate = (TextView) dialog.findViewById(R.id.txtReturnDate);
        editCopies = (EditText) dialog.findViewById(R.id.editCopies);
        editIssuableCopies = (EditText) dialog.findViewById(R.id.editIssuableCopies);
        spinnerShelves = (Spinner) dialog.findViewById(R.id.spinnerShelves);
        btnBookOk = (AppCompatButton) dialog.findViewById(R.id.btnBookOk);
        // The adapter reads shelfNames as it is now, so shelves fetched after this dialog opens do
        // not appear in it.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, shelfNames);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerShelves.setAdapter(dataAdapter);
        spinnerShelves.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                // shelvesList and shelfNames were filled in the same loop, so position 2 in the
                // spinner is the shelf at index 2 of shelvesList and its id becomes
                // selectedShelfId.
                selectedShelfId = shelvesList.get(position).getId();

                spinnerShelves.setSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        if (bookApiResponse.getVolumeInfo().getTitle() != null) {
            txtBookName.setText(bookApiResponse.getVolumeInfo().getTitle());
        }
        if (bookApiResponse.getVolumeInfo().getAuthors().size() > 0 && AppUtils.stringNotEmpty(bookApiResponse.getVolumeInfo().getAuthors().get(0))) {
            txtAuthor.setText(bookApiResponse.getVolumeInfo().getAuthors().get(0));
        }
        if (bookApiResponse.getVolumeInfo().getPublisher() != null && bookApiResponse.getVolumeInfo().getPublishedDate() != null) {
            // The publisher and date, joined as "publisher, date", go into txtPhoneNumber, and the
            // page count goes into txtReturnDate below; both are shown only when present.
            txtPhoneNumber.setText(bookApiResponse.getVolumeInfo().getPublisher() + ", " + bookApiResponse.getVolumeInfo().getPublishedDate());
        }
        txtReturnDate.setText(String.valueOf(bookApiResponse.getVolumeInfo().getPageCount()));
        if (bookApiResponse.getVolumeInfo().getImageLinks() != null && AppUtils.stringNotEmpty(bookApiResponse.getVolumeInfo().getImageLinks().getSmallThumbnail())) {
            // Loads the small thumbnail URL when one is given, otherwise the bundled noimage
            // drawable, so the view never keeps an earlier book's cover.
            Picasso.with(activity).load(bookApiResponse.getVolumeInfo().getImageLinks().getSmallThumbnail()).into(imgLibraryImage);
        } else {
            Picasso.with(activity).load(R.drawable.noimage).into(imgLibraryImage);
        }
        btnBookOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scanning resumes on any tap, before validation, so even a tap that shows an
                // error toast re-enables the scanner.
                barcodeReader.resumeScanning();
                // Checks run in order: total copies, then issuable copies, then shelf; only the
                // first failing check shows a toast.
                if (editCopies.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(AddBookActivity.this, "Number of copies field cannot be left empty.", Toast.LENGTH_SHORT).show();
                } else if (editIssuableCopies.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(AddBookActivity.this, "Number of issuable copies field cannot be left empty.", Toast.LENGTH_SHORT).show();
                } else if (selectedShelfId == 0){
                    Toast.makeText(AddBookActivity.this, "Please select the relevant shelf for the book.", Toast.LENGTH_SHORT).show();
                } else {
                    // Issuable copies may equal the total but not exceed it, which keeps the
                    // readable count computed below at zero or more.
                    if (Integer.parseInt(editIssuableCopies.getText().toString()) <= Integer.parseInt(editCopies.getText().toString())) {
                        if (bookApiResponse.getVolumeInfo()!=null && bookApiResponse.getVolumeInfo().getTitle()!=null) {
                            listOfBooks.setBookName(bookApiResponse.getVolumeInfo().getTitle());
                        }
                        if (bookApiResponse.getVolumeInfo()!=null && bookApiResponse.getVolumeInfo().getAuthors().size()>0) {
                            listOfBooks.setAuthorsNameList(bookApiResponse.getVolumeInfo().getAuthors());
                        } else {
                            // With no authors, the list holds a single "Not Available", so the
                            // duplicate check below can always read element 0.
                            listOfBooks.setAuthorsNameList(addDefaultValue());
                        }
                        if (bookApiResponse.getVolumeInfo()!=null && bookApiResponse.getVolumeInfo().getCategories() != null) {
                            listOfBooks.setBookTagsList(bookApiResponse.getVolumeInfo().getCategories());
                        } else {
                            listOfBooks.setBookTagsList(addDefaultValue());
                        }
                        // Ebook flag, edition and price have no source in the lookup result and
                        // are set to fixed values.
                        listOfBooks.setEbook(0);
                        listOfBooks.setEdition("");
                        listOfBooks.setIsbn(isbn);
                        if (bookApiResponse.getVolumeInfo() != null && bookApiResponse.getVolumeInfo().getImageLinks() != null && bookApiResponse.getVolumeInfo().getImageLinks().getSmallThumbnail() != null) {
                            listOfBooks.setImage(bookApiResponse.getVolumeInfo().getImageLinks().getSmallThumbnail());
                        }
                        listOfBooks.setNoOfIssuableCopies(Integer.parseInt(editIssuableCopies.getText().toString()));
                        // Readable copies are the copies that are not issuable: total 5 with 2
                        // issuable gives 5 - 2 = 3.
                        listOfBooks.setNoOfReadableCopies(Integer.parseInt(editCopies.getText().toString())-Integer.parseInt(editIssuableCopies.getText().toString()));
                        // A page count of 0 is treated as missing and left unset.
                        if (bookApiResponse.getVolumeInfo() != null && bookApiResponse.getVolumeInfo().getPageCount() != 0) {
                            listOfBooks.setNoOfPages(bookApiResponse.getVolumeInfo().getPageCount());
                        }
                        listOfBooks.setPrice(0);
                        if (bookApiResponse.getVolumeInfo()!=null && bookApiResponse.getVolumeInfo().getPublisher() != null) {
                            listOfBooks.setPublisherName(bookApiResponse.getVolumeInfo().getPublisher());
                        }
                        if (bookApiResponse.getVolumeInfo()!=null && bookApiResponse.getVolumeInfo().getDescription() != null) {
                            listOfBooks.setSummary(bookApiResponse.getVolumeInfo().getDescription());
                        }
                        listOfBooks.setTotalNoOfCopies(Integer.parseInt(editCopies.getText().toString()));
                        listOfBooks.setShelfId(selectedShelfId);
                        // A queued book counts as the same when title, first author and publisher
                        // all match; bookPosition counts up to that entry's index.
                        boolean isBookAlreadyExistsInList = false;
                        int bookPosition = 0;
                        for (ListOfBooks book : Utils.booksAddedToQueue) {
                            // TextUtils.equals treats two nulls as equal, so titles or publishers
                            // missing on both sides still match.
                            if (TextUtils.equals(book.getBookName(), listOfBooks.getBookName()) && book.getAuthorsNameList().get(0).equals(listOfBooks.getAuthorsNameList().get(0)) && TextUtils.equals(book.getPublisherName(), listOfBooks.getPublisherName())) {
                                isBookAlreadyExistsInList = true;
                                break;
                            }
                            bookPosition++;
                        }

                        if (!isBookAlreadyExistsInList) {
                            // Not found: the new entry is queued as is.
                            Utils.booksAddedToQueue.add(listOfBooks);
                        } else {
                            // Found: only the three counts are added to the queued entry, and its
                            // other fields, shelf included, stay as they were. Queued 5 total, 3
                            // issuable, 2 readable plus a new 4, 1, 3 gives 9, 4, 5.
                            Utils.booksAddedToQueue.get(bookPosition).setTotalNoOfCopies(listOfBooks.getTotalNoOfCopies() + Utils.booksAddedToQueue.get(bookPosition).getTotalNoOfCopies());
                            Utils.booksAddedToQueue.get(bookPosition).setNoOfIssuableCopies(listOfBooks.getNoOfIssuableCopies() + Utils.booksAddedToQueue.get(bookPosition).getNoOfIssuableCopies());
                            Utils.booksAddedToQueue.get(bookPosition).setNoOfReadableCopies(listOfBooks.getNoOfReadableCopies() + Utils.booksAddedToQueue.get(bookPosition).getNoOfReadableCopies());
                        }
                        // Updates the badge with the queue size, which does not grow when a book
                        // was merged; the dialog closes only after a valid entry was stored.
                        setNotifCount(Utils.booksAddedToQueue.size());
                        dialog.dismiss();
                    } else {
                        Toast.makeText(AddBookActivity.this, "Number of issuable copies should be less than total number of copies", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        dialog.show();
        // Widens the dialog to the full screen width and lets its height fit the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void turnFlashLightOn() {
        barcodeReader.turnFlashOn(true);
    }

    private void turnFlashLightOff() {
        barcodeReader.turnFlashOn(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A label containing "Off" means the torch is on; performClick goes through the same
        // toggle, so the flash turns off and the label resets when the screen stops.
        if (btnFlash.getText().toString().contains("Off")) {
            btnFlash.performClick();
        }
    }

    /**
     * Get details of the available shelves from the server
     */
    private void getShelfDetails() {
        showProgress();
        Call<SelectShelfResponse> apiCall = PeltavioLibraryClient.getInstance().getApiService().getShelves();
        apiCall.enqueue(new Callback<SelectShelfResponse>() {
            @Override
            public void onResponse(Call<SelectShelfResponse> call, Response<SelectShelfResponse> response) {
                // A usable response needs HTTP success, a body and the server's own ok flag; any
                // of them failing shows the retry toast and leaves both lists as they were.
                if (response.isSuccessful() && response.body() != null && response.body().isOk()) {
                    shelvesList = new ArrayList<>();
                    shelvesList.addAll(response.body().getResponseObject());
                    // shelfNames is replaced with a new list rather than cleared, so an adapter
                    // already built on the old list keeps its old contents.
                    shelfNames = new ArrayList<>();
                    for (SelectShelfResponse.ResponseObject shelfName : shelvesList) {
                        shelfNames.add(shelfName.getName());
                    }
                } else {
                    Toast.makeText(AddBookActivity.this, "Error fetching shelf details, please try again.", Toast.LENGTH_SHORT).show();
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<SelectShelfResponse> call, Throwable t) {
                hideProgress();
                Toast.makeText(AddBookActivity.this, "Oops! Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.library_count, menu);
        // The badge is a button inside the menu item's action view; this method runs again after
        // every invalidateOptionsMenu call and rewrites its text from booksCount.
        btnNotificationCount=(Button) menu.findItem(R.id.badge).getActionView().findViewById(R.id.btnNotificationCount);
        btnNotificationCount.setText(String.valueOf(booksCount));
        btnNotificationCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextScreen = new Intent(AddBookActivity.this,SelectedBooksActivity.class);
                startActivity(nextScreen);
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    private void setNotifCount(int count){
        // Only stores the count; the visible badge changes when invalidateOptionsMenu causes
        // onCreateOptionsMenu to run again.
        booksCount = count;
        invalidateOptionsMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the shared queue again on every return to this screen, so the badge shows its
        // current size.
        setNotifCount(Utils.booksAddedToQueue.size());
        if (Utils.booksAddedToQueue.size() > 0) {
            booksCount = Utils.booksAddedToQueue.size();
            invalidateOptionsMenu();

        }
    }

    /**
     * Second and last lookup attempt, with the ISBN sent without the "isbn:" prefix; a match opens
     * the same dialog as the first attempt.
     */
    private void stillTryingToGetBookDetails(final String isbn){
        showProgress();
        Call<BookApiResponse> apiCall = BookApiClient.getInstance().getApiService().getBookDetail(isbn);
        apiCall.enqueue(new Callback<BookApiResponse>() {
            @Override
            public void onResponse(Call<BookApiResponse> call, Response<BookApiResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getTotalItems() > 0) {
                    if (response.body().getItems() != null) {
                        selectedShelfId = 0;
                        showDialog(AddBookActivity.this, response.body().getItems().get(0), isbn);
                    }
                } else {
                    // With no result from either query form, scanning resumes and the user is told
                    // to add the book manually.
                    barcodeReader.resumeScanning();
                    Toast.makeText(AddBookActivity.this, "Seems like we could not retrieve the book details, please add it manually.", Toast.LENGTH_SHORT).show();

                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<BookApiResponse> call, Throwable t) {
                hideProgress();
                barcodeReader.resumeScanning();
                Toast.makeText(AddBookActivity.this, "Oops! Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns a new one-element list on each call, so the authors and tags filled from it are
     * separate lists.
     */
    private List<String> addDefaultValue(){
        List<String> noAuthor = new ArrayList<>();
        noAuthor.add("Not Available");
        return noAuthor;
    }
}
