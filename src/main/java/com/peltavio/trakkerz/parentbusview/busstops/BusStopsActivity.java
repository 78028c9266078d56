/*
 * Shows a group's stops with each stop's running status, which is fetched only when the launching
 * intent marks an open trip. onCreate reads GroupId, GroupName and is_open_trip, titles the action
 * bar with the group name and builds a BusStopsNamePresenterImpl bound to this activity. Fetches
 * start from setData, onResume and the refresh menu item. Results return through showProgress,
 * hideProgress and either showBusStopsName or showBusStopsNameError, which reuse one
 * BusStopsNameAdapter across fetches.
 */
package com.peltavio.trakkerz.parentbusview.busstops;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.peltavio.R;
import com.peltavio.handlers.DialogHandler;
import com.peltavio.trakkerz.parentbusview.BusStopsModel;

import java.util.List;

public class BusStopsActivity extends AppCompatActivity implements BusStopNameView {

    private ListView listView;
    private ImageView imageView;
    public BusStopsNameAdapter busStopsAdapter;
    private BusStopsNamePresenter mvPresenter;
    private List<BusStopsModel> busStops;
    private Dialog pdProgress;
    private String groupId, groupName;
    /**
     * Without an open trip nothing is fetched, and the screen only shows the placeholder image.
     */
    private boolean isOpenTrip = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_stops_layout);

        listView = (ListView) findViewById(R.id.bus_stop_name_list);
        imageView = (ImageView) findViewById(R.id.no_bus_stop);

        mvPresenter = new BusStopsNamePresenterImpl(this);

        groupId = getIntent().getStringExtra("GroupId");
        groupName = getIntent().getStringExtra("GroupName");
        // Defaults to false when the extra is missing.
        isOpenTrip = getIntent().getBooleanExtra("is_open_trip", false);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(groupName);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));

        setData();
    }

    @Override
    public boolean onCreateOptionsMenu(@NonNull Menu menu) {
        getMenuInflater().inflate(R.menu.menu_for_notification, menu);
        MenuItem deleteAll = menu.findItem(R.id.deleteAll);
        // The inflated menu is shared with other screens; deleteAll and logout are hidden here.
        deleteAll.setVisible(false);
        MenuItem logout = menu.findItem(R.id.logout);
        logout.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * On a fresh create the adapter is null, so an open trip fetches here; otherwise nothing
     * happens until onResume.
     */
    private void setData() {
        if (busStopsAdapter != null) {
            listView.setAdapter(busStopsAdapter);
        } else if (isOpenTrip) {
            mvPresenter.GetBusRunningStatus(groupId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, and again on every return to the foreground.
        if (isOpenTrip) {
            mvPresenter.GetBusRunningStatus(groupId);
        } else {
            // With no trip, the placeholder is shown and the list stays empty.
            imageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.refresh:
                // Refresh follows the same rule as onResume: refetch for an open trip, otherwise
                // show the placeholder.
                if (isOpenTrip) {
                    mvPresenter.GetBusRunningStatus(groupId);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /*
	     *
	     * BusStopNameView implemented functions (callbacks) begins:
	     *
	     */
    @Override
    public void showProgress() {
        // One dialog is created lazily and reused for each fetch.
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(this);
        }
        pdProgress.show();
    }

    @Override
    public void hideProgress() {
        // Does nothing without a dialog or when it is already hidden.
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
    }

    @Override
    public void showBusStopsNameError(String message) {
        DialogHandler.getInstance().show(this, getString(R.string.error_title), message);
    }

    @Override
    public void showBusStopsName(@NonNull List<BusStopsModel> busStopsList) {
        busStops = busStopsList;
        // An empty result shows the placeholder and detaches the adapter, so rows from an
        // earlier result are no longer shown.
        if (busStopsList.size() == 0 && busStopsList.isEmpty()) {
            listView.setAdapter(null);
            imageView.setVisibility(View.VISIBLE);
        } else {
            // The first non-empty result creates the adapter; later results only swap its list.
            if (busStopsAdapter == null) {
                busStopsAdapter = new BusStopsNameAdapter(this, busStopsList);
                listView.setAdapter(busStopsAdapter);
            } else {
                // An earlier empty result detached the adapter, so it is reattached before the
                // update or the new rows would not appear.
                if (listView.getAdapter() == null) {
                    listView.setAdapter(busStopsAdapter);
                }
                busStopsAdapter.updateAdapter(busStopsList);
            }
            // The placeholder is hidden whenever rows are shown.
            imageView.setVisibility(View.GONE);
        }
    }

    /*
     *
     * BusStopNameView implemented functions (callbacks) ends:
     *
     */
}
