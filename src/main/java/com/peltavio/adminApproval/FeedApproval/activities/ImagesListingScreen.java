/*
 * Lists the photos of one feed in a vertical ListView, taking the list that an earlier screen left
 * in ObjectMoverHelper under "imagePathList" and handing it to ImageListingAdapter. Tapping a
 * photo opens the full-screen viewer through the adapter, and the up arrow in the white action bar
 * closes this screen.
 */
package com.peltavio.adminApproval.FeedApproval.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ListView;

import com.peltavio.R;
import com.peltavio.adminApproval.FeedApproval.adapters.ImageListingAdapter;
import com.peltavio.adminApproval.FeedApproval.models.FeedListResponse;
import com.peltavio.handlers.ObjectMoverHelper;

import java.util.List;

public class ImagesListingScreen extends AppCompatActivity {

    private List<FeedListResponse.PhotosPosted> imagePathList;
    private ListView listviewImagesListing;
    private ImageListingAdapter imageListingAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.images_listing_layout);

        if(getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Images");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        }

        // The list comes from ObjectMoverHelper by key rather than from the intent, so a caller
        // must store it under "imagePathList" before starting this activity; the unchecked cast
        // assumes it holds PhotosPosted items.
        imagePathList = (List<FeedListResponse.PhotosPosted>) ObjectMoverHelper.getObjectForKey("imagePathList");

        listviewImagesListing = (ListView) findViewById(R.id.listviewImagesListing);
        imageListingAdapter = new ImageListingAdapter(this, imagePathList);
        listviewImagesListing.setAdapter(imageListingAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Home is the up arrow enabled in onCreate; finishing returns to the previous screen,
            // while any other item goes to the default handling.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
