package com.peltavio.trakkerz.tjoingroup;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.peltavio.R;
import com.peltavio.handlers.FragmentHandler;
import com.peltavio.trakkerz.tjoingroup.entercode.EnterCodeFragment;

/**
 * Joining a bus group: EnterCodeFragment looks up the routes of a group code, then loads
 * SelectRouteFragment into the same container, which joins the chosen routes.
 */
public class JoinGroupActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_group);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (savedInstanceState == null) {
            FragmentHandler.getInstance().loadFragment(getSupportFragmentManager(),
                    FragmentHandler.LOAD_IN_A_ROOT, R.id.fl_join_route_fragment_container, EnterCodeFragment.class);
        }
    }

    /**
     * Up closes the code screen; on the route screen SelectRouteFragment handles it.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home
                && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
