/*
 * Shows the videos of one chapter in a vertical list, using the list and chapter name passed in
 * the launching intent. The action bar takes the chapter name as its title, or a fixed fallback,
 * and offers an up arrow that closes the screen.
 */
package com.peltavio.teachingassistant.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.teachingassistant.adapters.TeachingAssistantVideoListAdapter;
import com.peltavio.teachingassistant.models.response.core.CuratedVideo;

import java.util.ArrayList;
import java.util.List;

public class TeachingAssistantVideoListActivity extends AppCompatActivity {
    private RecyclerView recyclerviewVideoList;
    private TeachingAssistantVideoListAdapter teachingAssistantVideoListAdapter;
    private List<CuratedVideo> videoList;
    private String chapterName;
    private TextView txtNotFound;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teaching_assistant_videolist);
        // Placeholder until the intent extra is read below.
        chapterName = "";
        recyclerviewVideoList = (RecyclerView) findViewById(R.id.recyclerviewVideoList);
        txtNotFound = (TextView) findViewById(R.id.txtNotFound);
        // The not-found text starts hidden, and no code here shows it.
        txtNotFound.setVisibility(View.GONE);

        // The extra is cast to ArrayList, so the sender must put an ArrayList of CuratedVideo
        // under this key.
        videoList = (ArrayList<CuratedVideo>) getIntent().getSerializableExtra("videoList");
        chapterName = getIntent().getStringExtra("chapterName");
        if (getSupportActionBar() != null) {
            // An empty chapter name falls back to the generic title.
            if(!chapterName.equalsIgnoreCase("")){
                getSupportActionBar().setTitle(chapterName);
            }else{
                getSupportActionBar().setTitle("Video List");
            }
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Vertical and not reversed, so items appear top to bottom in list order.
        recyclerviewVideoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerviewVideoList.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets the same list object that was read from the intent.
        teachingAssistantVideoListAdapter = new TeachingAssistantVideoListAdapter(videoList, this, this);
        recyclerviewVideoList.setAdapter(teachingAssistantVideoListAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow finishes this activity, returning to the screen beneath it.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
