/*
 * Screen that lists the images passed in an intent, either for editing before posting or, when
 * opened from the feed, for viewing only. Editing a row starts a crop activity. The row's position
 * is remembered so that the cropped file's path can replace that entry when the result returns.
 * Posting copies the final paths into AppUtils.imagesAndCaptions and closes the screen. Leaving
 * any other way from the editable mode asks for confirmation, because the changes would be lost.
 */
package com.peltavio.galleryModule;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class GalleryImagesListingScreen extends AppCompatActivity implements GalleryImageListingAdapter.ImageClickListener {

    private ListView listviewImagesListing;
    private List<String> photosList;
    private GalleryImageListingAdapter imageListingAdapter;
    private boolean isFromFeedList;
    private int imagePosition;

    //Initializing views from layout
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_images_listing_layout);

        if(getSupportActionBar()!=null) {
            getSupportActionBar().setTitle("Selected Images");
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(App.getAppContext().getResources().getColor(R.color.colorPrimary)));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


        listviewImagesListing=(ListView) findViewById(R.id.listviewImagesListing);
        // Replaced by the intent extra when one is present; a missing "mFilePathList" extra yields
        // null here.
        photosList = new ArrayList<String>();
        if(getIntent()!=null) {
            isFromFeedList=getIntent().getBooleanExtra("fromFeedList",false);
            photosList = (ArrayList<String>) getIntent().getSerializableExtra("mFilePathList");
        }

        //If condition is true, from Feed List, else From Selected Images Listing
        imageListingAdapter=new GalleryImageListingAdapter(GalleryImagesListingScreen.this,photosList,isFromFeedList);
        listviewImagesListing.setAdapter(imageListingAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.post_button:
                // The shared list is cleared before copying, so it ends up holding exactly the
                // paths left on this screen, including removals and crops.
                AppUtils.imagesAndCaptions.clear();
                AppUtils.imagesAndCaptions.addAll(photosList);
                finish();
                return true;

            case android.R.id.home:
                showAlertForSavingOrDiscardingChanges();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.gallery_post, menu);
        if(isFromFeedList){
            // Posting is hidden in view-only mode, since nothing there can change.
            menu.findItem(R.id.post_button).setVisible(false);
        }
        return true;
    }

    private void showAlertForSavingOrDiscardingChanges() {
        // Only the editable mode asks for confirmation; view-only mode closes straight away.
        if(!isFromFeedList) {
            AlertDialog.Builder builder = new AlertDialog.Builder(GalleryImagesListingScreen.this);
            builder.setTitle(Html.fromHtml("<font color='#000000'>Alert!</font>"))
                    .setMessage(Html.fromHtml("<font color='#000000'>Changes made will be discarded. Do you want to continue?</font>"))
                    .setPositiveButton("Continue" ,new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setIcon(R.drawable.peltavio)
                    .show();
        }else{
            finish();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only crop results are handled here; other request codes fall through untouched.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                if(resultUri!=null){
                    // Replaces the entry at the position stored by onEditImageClicked with the
                    // cropped file's path. For example, cropping row 2 keeps the list size and
                    // changes only index 2.
                    photosList.remove(imagePosition);
                    photosList.add(imagePosition,resultUri.getPath());
                    imageListingAdapter.refreshAdapter(photosList);
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // The crop library reports failures through its own result code, carrying the
                // error to show.
                Toast.makeText(this, result.getError().toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onEditImageClicked(int position,Uri imageUri) {
        // The position must be stored before the crop starts, because onActivityResult reads it to
        // know which entry to replace.
        imagePosition=position;
        CropImage.activity(imageUri).setGuidelines(CropImageView.Guidelines.ON).start(this);
    }

    @Override
    public void onBackPressed() {
        // The system back button follows the same confirm-or-close path as the Up button.
        showAlertForSavingOrDiscardingChanges();
    }
}
