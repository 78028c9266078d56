/*
 * Shows a Facebook album's photos in a grid and keeps fetching pages until the album's photo count
 * is reached. onCreate reads that count from the "count" extra, connects the grid to an adapter
 * over mImages, and asks the presenter for the first page. Each page comes back through
 * showFacebookAlbumImages. That method appends the page, redraws the grid and, while photos
 * remain, stores the next cursor in the static NEXT_ID before asking the presenter again, so the
 * cursor must be set before each request.
 */
package com.peltavio.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.peltavio.R;
import com.peltavio.myinterface.FacebookAlbumImagesView;
import com.peltavio.vModel.FBAlbumsImage;
import com.peltavio.vPresenter.GetFBAlbumImagesPresenter;
import com.peltavio.vPresenterImplementor.GetFBAlbumImagesPresenterImplementor;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of the Facebook album opened in AlbumsAdapter (AlbumsAdapter.ALBUM_ID), in a grid.
 * Pages are fetched one after another until the album's "count" photos are in.
 */
public class FBAlbumsGallery extends AppCompatActivity implements FacebookAlbumImagesView {

    /** The "after" cursor of the next page; the interactor reads and clears it. */
    public static String NEXT_ID;
    /**
     * Every page fetched so far, in arrival order; ImageAdapter reads this list directly, so each
     * change is followed by notifyDataSetChanged.
     */
    private final List<FBAlbumsImage> mImages = new ArrayList<>();
    private GetFBAlbumImagesPresenter mPresenter;
    private ImageAdapter mAdapter;
    /**
     * Total photo count from the "count" extra; without that extra it is 0, and then only the
     * first page is ever fetched.
     */
    private int mCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fb_albums_gallery);
        mCount = getIntent().getIntExtra("count", 0);
        findViewById(R.id.fbGalleryBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter = new ImageAdapter();
        ((GridView) findViewById(R.id.fbGalleryGrid)).setAdapter(mAdapter);
        mPresenter = new GetFBAlbumImagesPresenterImplementor(getApplicationContext(), this);
        // Only the first page is requested here; every later page is requested from
        // showFacebookAlbumImages.
        mPresenter.getFBAlbumImages();
    }

    @Override
    public void showFacebookAlbumImages(List<FBAlbumsImage> albumsList, JsonObject nextLink) {
        // A null page adds nothing, and a null or empty page also ends the paging below, so an
        // album that returns fewer photos than its count does not loop forever.
        if (albumsList != null) {
            mImages.addAll(albumsList);
            mAdapter.notifyDataSetChanged();
        }
        // Graph paging: {"cursors":{"after":…},"next":…}; "next" is there only while pages remain.
        if (mImages.size() < mCount && albumsList != null && !albumsList.isEmpty()
                && nextLink != null && nextLink.has("next") && nextLink.has("cursors")) {
            // The cursor has to be stored before the request that reads it. Example: with count 60
            // and 25-photo pages, fetching continues at 25 and at 50, then stops at 60 because 60
            // is not below 60.
            NEXT_ID = nextLink.getAsJsonObject("cursors").get("after").getAsString();
            mPresenter.getFBAlbumImages();
        }
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(FBAlbumsGallery.this);
                // The cell height is a fixed 120 dp converted to pixels, so at density 2.0 it is
                // 240 px; the width fills the grid column.
                imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (120 * getResources().getDisplayMetrics().density)));
            }
            FBAlbumsImage image = mImages.get(position);
            // The first entry of "images" is the largest size Graph returns.
            if (image.getImages() != null && image.getImages().size() > 0) {
                // Picasso binds the load to this view, so a recycled cell drops the request left
                // over from its previous position.
                String source = image.getImages().get(0).getAsJsonObject().get("source").getAsString();
                Picasso.with(FBAlbumsGallery.this).load(source).fit().centerCrop().into(imageView);
            }
            return imageView;
        }
    }
}
