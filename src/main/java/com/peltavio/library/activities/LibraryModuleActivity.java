/*
 * Shows the library's book list fetched from the API and offers a floating button that opens
 * AddBookActivity. It resets the shared Utils.booksAddedToQueue in onCreate and again in every
 * onResume, so books queued by screens opened from here are discarded whenever this screen returns
 * to the front. The list request shows a cancelable progress dialog and fills the RecyclerView
 * through setupLibraryListItems, or shows the not-found text when the result is empty.
 */
package com.peltavio.library.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.peltavio.R;
import com.peltavio.handlers.DialogHandler;
import com.peltavio.library.adapters.LibraryAdapter;
import com.peltavio.library.models.response.core.LibraryResponse;
import com.peltavio.library.retrofit.PeltavioLibraryClient;
import com.peltavio.util.AppUtils;
import com.peltavio.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LibraryModuleActivity extends AppCompatActivity {

    private Dialog pdProgress;
    private RecyclerView listviewLibraryModule;
    private TextView txtNotFound;
    private List<LibraryResponse.ResponseObject> libraryEntries;
    private LibraryAdapter libraryAdapter;
    private FloatingActionButton fabAddBooks;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.library_module);

        Utils.booksAddedToQueue = new ArrayList<>();

        txtNotFound = (TextView) findViewById(R.id.txtNotFound);
        // Stays hidden until a response shows the list is empty.
        txtNotFound.setVisibility(View.GONE);
        fabAddBooks = (FloatingActionButton) findViewById(R.id.fabAddBooks);
        listviewLibraryModule = (RecyclerView) findViewById(R.id.listviewLibraryModule);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Library");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The request is asynchronous, so its callback arrives after the RecyclerView setup below
        // has finished within this onCreate.
        if (AppUtils.isNetworkAvailable(this)) {
            getLibraryDetails();
        } else Toast.makeText(this, "Please check your internet connectivity", Toast.LENGTH_SHORT).show();

        //RecyclerView Setup for Entries List
        listviewLibraryModule.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listviewLibraryModule.setItemAnimator(new DefaultItemAnimator());
        listviewLibraryModule.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolling down (dy > 0) hides the button and scrolling up shows it; the isShown
                // checks avoid repeating a hide or show that is already in effect.
                if (dy > 0 && fabAddBooks.isShown()) {
                    fabAddBooks.hide();
                } else if (dy < 0 && !fabAddBooks.isShown()) {
                    fabAddBooks.show();
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        fabAddBooks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openAddBooks = new Intent(LibraryModuleActivity.this, AddBookActivity.class);
                startActivity(openAddBooks);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * A new adapter is made on each call; an empty list leaves the adapter unset and shows the
     * not-found text instead.
     */
    private void setupLibraryListItems(List<LibraryResponse.ResponseObject> listOfBooks) {
        if (listOfBooks.size() > 0) {
            txtNotFound.setVisibility(View.GONE);
            libraryAdapter = new LibraryAdapter(listOfBooks, this);
            listviewLibraryModule.setAdapter(libraryAdapter);
        } else txtNotFound.setVisibility(View.VISIBLE);
    }

    public void showProgress() {
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(this);
            // Unlike the dialogs on the other two screens, this one can be dismissed with back,
            // which hides it without stopping the request.
            pdProgress.setCancelable(true);
        }
        pdProgress.show();
    }

    public void hideProgress() {
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
    }

    private void getLibraryDetails() {
        showProgress();
        Call<LibraryResponse> apiCall = PeltavioLibraryClient.getInstance().getApiService().getLibraryDetails("1");
        apiCall.enqueue(new Callback<LibraryResponse>() {
            @Override
            public void onResponse(Call<LibraryResponse> call, Response<LibraryResponse> response) {
                // A failed HTTP status, a missing body or a body that is not ok all end in the
                // same error toast.
                if (response.isSuccessful() && response.body() != null && response.body().isOk()) {
                    libraryEntries = new ArrayList<>();
                    setupLibraryListItems(response.body().getResponseObject());
                } else
                    Toast.makeText(LibraryModuleActivity.this, "Error fetching library details, please try again.", Toast.LENGTH_SHORT).show();
                hideProgress();
            }

            @Override
            public void onFailure(Call<LibraryResponse> call, Throwable t) {
                hideProgress();
                Toast.makeText(LibraryModuleActivity.this, "Oops! Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to this screen, discarding any books queued
        // since.
        Utils.booksAddedToQueue = new ArrayList<>();
    }
}
