/*
 * Shows one image across the whole screen with no action bar, loading it into a zoomable view from
 * the URL in the launching intent's "imageUrl" extra; nothing is loaded when that extra is absent
 * or rejected by AppUtils.stringNotEmpty.
 */
package com.peltavio.adminApproval.FeedApproval.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.customview.TouchImageView;
import com.peltavio.util.AppUtils;

public class ImageFullScreenView extends AppCompatActivity {

    private TouchImageView ivPhoto;
    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen window flag is set before the layout is inflated, and the action bar is
        // hidden just after, so the image gets the whole display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_full_screen_view);
        if(getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        ivPhoto = (TouchImageView) findViewById(R.id.ivPhoto);
        imageUrl = getIntent().getStringExtra("imageUrl");
        if(AppUtils.stringNotEmpty(imageUrl)) {
            Picasso.with(this).load(imageUrl).placeholder(R.drawable.peltavio_placeholder).into(ivPhoto);
        }
    }
}
