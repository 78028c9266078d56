package com.peltavio.feesModule.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.peltavio.R;
import com.peltavio.feesModule.fragments.DueListFragment;
import com.peltavio.feesModule.fragments.PaidListFragment;
import com.peltavio.feesModule.listeners.OnBackPressed;

/**
 * The fee module: the due fees and the paid fees in two tabs. While the due tab is shown, back
 * goes to the due list, which clears its selection or search before closing the screen.
 */
public class TabHostActivity extends AppCompatActivity {

    /** Set by DueListFragment each time it resumes (new TabHostActivity(this)). */
    @Nullable
    private static OnBackPressed sOnBackPressed;
    private FragmentTabHost mTabHost;

    public TabHostActivity() {
    }

    /** Registers the fragment that handles back while the due tab is shown. */
    public TabHostActivity(OnBackPressed onBackPressed) {
        sOnBackPressed = onBackPressed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_host);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.pay_fees);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.feeTabContent);
        mTabHost.addTab(mTabHost.newTabSpec("due").setIndicator("Due"), DueListFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("paid").setIndicator("Paid"), PaidListFragment.class, null);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // A TabHostActivity started over this one (remind, fee created) registers its own fragment
        // before this one is destroyed; only this screen's fragment is dropped.
        if (sOnBackPressed instanceof Fragment && ((Fragment) sOnBackPressed).getActivity() == this) {
            sOnBackPressed = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (mTabHost.getCurrentTab() == 0 && sOnBackPressed != null) {
            sOnBackPressed.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
