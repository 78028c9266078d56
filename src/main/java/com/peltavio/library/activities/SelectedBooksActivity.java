/*
 * Lists the books queued in the shared Utils.booksAddedToQueue and uploads them in one request.
 * The post menu action checks connectivity and a non-empty queue, then wraps the queue with the
 * school and user ids from MainActivity in an UploadBooks request and sends it. On a successful
 * upload the queue is emptied and the screen closes; on any error the queue is kept so the user
 * can post again.
 */
package com.peltavio.library.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.handlers.DialogHandler;
import com.peltavio.library.adapters.SelectedBooksAdapter;
import com.peltavio.library.models.request.UploadBooks;
import com.peltavio.library.models.response.core.UploadBooksResponse;
import com.peltavio.library.retrofit.PeltavioLibraryClient;
import com.peltavio.util.AppUtils;
import com.peltavio.util.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectedBooksActivity extends AppCompatActivity {

    private Dialog pdProgress;
    private RecyclerView listviewLibraryModule;
    private TextView txtNotFound;
    private SelectedBooksAdapter libraryAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selected_books);

        txtNotFound = (TextView) findViewById(R.id.txtNotFound);
        txtNotFound.setVisibility(View.GONE);
        listviewLibraryModule = (RecyclerView) findViewById(R.id.listviewLibraryModule);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Books Added");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        //RecyclerView Setup for Entries List
        listviewLibraryModule.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listviewLibraryModule.setItemAnimator(new DefaultItemAnimator());

        // Shows the queue as it stands when the screen opens.
        setupLibraryListItems();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;

            case R.id.post_button:
                // Connectivity is checked before the queue, so when offline the connectivity toast
                // appears even if nothing is queued.
                if (AppUtils.isNetworkAvailable(this)) {
                    if (Utils.booksAddedToQueue.size() > 0) {
                        sendPostDataToServer(buildRequestJSON());
                    } else {
                        txtNotFound.setVisibility(View.VISIBLE);
                        Toast.makeText(this, "Please add a book first", Toast.LENGTH_SHORT).show();
                    }
                } else Toast.makeText(this, "Please check your internet connectivity", Toast.LENGTH_SHORT).show();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void setupLibraryListItems() {
        if (Utils.booksAddedToQueue.size() > 0) {
            txtNotFound.setVisibility(View.GONE);
            // The adapter receives the shared queue list itself.
            libraryAdapter = new SelectedBooksAdapter(Utils.booksAddedToQueue, this);
            listviewLibraryModule.setAdapter(libraryAdapter);
        } else txtNotFound.setVisibility(View.VISIBLE);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.gallery_post, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Both ids are read as strings from MainActivity and parsed to int, and the book list is the
     * shared queue.
     */
    private UploadBooks buildRequestJSON() {
        UploadBooks uploadBooks = new UploadBooks();
        uploadBooks.setSchoolId(Integer.parseInt(MainActivity.mAct.getSchoolID()));
        uploadBooks.setUserId(Integer.parseInt(MainActivity.getUserId_2()));
        uploadBooks.setListOfBooks(Utils.booksAddedToQueue);
        return uploadBooks;
    }

    private void sendPostDataToServer(UploadBooks uploadBooks) {
        showProgress();
        Gson gson = new Gson();
        gson.toJson(uploadBooks);
        Call<UploadBooksResponse> apiCall = PeltavioLibraryClient.getInstance().getApiService().sendBooksData(uploadBooks);
        apiCall.enqueue(new Callback<UploadBooksResponse>() {
            @Override
            public void onResponse(Call<UploadBooksResponse> call, Response<UploadBooksResponse> response) {
                if (response.isSuccessful() && response.body().isOk()) {
                    Toast.makeText(SelectedBooksActivity.this, "Books uploaded successfully.", Toast.LENGTH_SHORT).show();
                    // clear() empties the list object the adapter holds, and the reassignment
                    // gives later screens a new empty queue.
                    Utils.booksAddedToQueue.clear();
                    Utils.booksAddedToQueue = new ArrayList<>();
                    finish();
                } else
                    Toast.makeText(SelectedBooksActivity.this, "Error uploading books, please try again.", Toast.LENGTH_SHORT).show();
                // Still runs after finish() so the dialog is dismissed on both branches.
                hideProgress();
            }

            @Override
            public void onFailure(Call<UploadBooksResponse> call, Throwable t) {
                hideProgress();
                Toast.makeText(SelectedBooksActivity.this, "Error while uploading books, please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showProgress() {
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(this);
            // Not cancelable, so the dialog stays up until a callback hides it.
            pdProgress.setCancelable(false);
        }
        pdProgress.show();
    }

    public void hideProgress() {
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
    }
}
