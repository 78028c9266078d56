/*
 * Shows the user's Facebook albums in a list: onCreate wires the back button to finish and asks
 * the presenter to load albums, and the presenter hands the result to showFacebookAlbums, which
 * binds it to the RecyclerView through AlbumsAdapter.
 */
package com.peltavio.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.google.gson.annotations.SerializedName;
import com.peltavio.R;
import com.peltavio.adapter.AlbumsAdapter;
import com.peltavio.myinterface.FacebookAlbumsView;
import com.peltavio.vModel.FBAlbums;
import com.peltavio.vModel.FBDataResponse;
import com.peltavio.vPresenter.GetFbAlbumsPresentor;
import com.peltavio.vPresenterImplementor.GetFBAlbumsPresenterImplementor;

import java.util.List;

public class FacebookAlbums extends AppCompatActivity implements FacebookAlbumsView {
    RecyclerView recyclerView;
    GetFbAlbumsPresentor getFbAlbumsPresentor;
    FacebookAlbumsView facebookAlbumsView;
    LinearLayoutManager linearLayoutManager;
    private AlbumsAdapter adapter;
    ImageButton back;
    @SerializedName("data")
    private FBDataResponse dataResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_albums);
        recyclerView = (RecyclerView) findViewById(R.id.fbRecyclerView);
        back =(ImageButton)findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        getFBAlbums();
    }

    private void getFBAlbums() {
        // A new presenter is created on each call, with the application context and this activity
        // as its view.
        getFbAlbumsPresentor = new GetFBAlbumsPresenterImplementor(getApplicationContext(),this);
        getFbAlbumsPresentor.getFBAlbums();
    }

    @Override
    public void showFacebookAlbums(List<FBAlbums> fbAlbums) {
        linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        adapter = new AlbumsAdapter(getApplicationContext(),fbAlbums);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // Logs the first album's picture URL only when the list has at least one entry.
        if (fbAlbums != null && !fbAlbums.isEmpty()) {
            Log.d("Pictures", String.valueOf(fbAlbums.get(0).getPicture().getData().getUrl()));
        }
    }
}
