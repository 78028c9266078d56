/*
 * Starts the group creation flow. On a fresh start it places GroupNameFragment as the root of the
 * window's own content view, so no layout is set here, and the action bar's up arrow acts like the
 * back key.
 */
package com.peltavio.trakkerz.tcreategroup;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.peltavio.handlers.FragmentHandler;
import com.peltavio.trakkerz.tcreategroup.entergname.GroupNameFragment;

/**
 * Hosts GroupNameFragment, which creates a route group and closes this screen when done.
 */
public class CreateGroupActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Create Group");
        // Skipped after recreation, because the fragment manager restores the fragment it already
        // held.
        if (savedInstanceState == null) {
            FragmentHandler.getInstance().loadFragment(getSupportFragmentManager(),
                    FragmentHandler.LOAD_IN_A_ROOT, android.R.id.content, GroupNameFragment.class);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
