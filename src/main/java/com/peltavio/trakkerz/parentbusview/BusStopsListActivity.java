/*
 * Shows the bus stops of the group named in the launching intent and lets the user pick one, which
 * opens LocationPreferencesActivity for that stop. onCreate reads GroupId and GroupName and builds
 * a BusStopsPresenterImpl bound to this activity. The presenter then calls back into showProgress,
 * hideProgress and either showBusStopsList or showBusStopsListError. One BusStopsListAdapter is
 * reused across fetches, and tapping a row forwards that stop's fields and finishes this screen.
 */
package com.peltavio.trakkerz.parentbusview;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.handlers.DialogHandler;
import com.peltavio.locationpreference.LocationPreferencesActivity;

import java.util.List;

public class BusStopsListActivity extends AppCompatActivity implements BusStopListView, AdapterView.OnItemClickListener {

    private ListView listView;
    private ImageView imageView;
    public BusStopsListAdapter busStopsAdapter;
    private BusStopsPresenter mvPresenter;
    private List<BusStopsModel> busStops;
    private Dialog pdProgress;
    private TextView group_name;
    private String groupId, groupName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_list_layout);

        listView = (ListView) findViewById(R.id.bus_stops_list);
        imageView = (ImageView) findViewById(R.id.no_bus_stop);
        group_name = (TextView) findViewById(R.id.group_name);


        mvPresenter = new BusStopsPresenterImpl(this);

        // A missing extra leaves the field null; groupId goes to the presenter unchanged.
        groupId = getIntent().getStringExtra("GroupId");
        groupName = getIntent().getStringExtra("GroupName");

        group_name.setText(groupName);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Set Preferences");

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));

        setData();
    }

    /**
     * On a fresh create the adapter is still null, so this starts a fetch; an existing adapter is
     * only reattached.
     */
    private void setData() {
        if (busStopsAdapter != null) {
            listView.setAdapter(busStopsAdapter);
        } else {
            mvPresenter.GetBusStops(groupId);
        }
        // The click listener is set in both branches, so rows are tappable whichever path ran.
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches each time the screen comes to the foreground, so returning from another screen
        // shows the server's current stops.
        mvPresenter.GetBusStops(groupId);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

		/*
	     *
	     * BusStopListView implemented functions (callbacks) begins:
	     *
	     */

    @Override
    public void showProgress() {
        // The dialog is created lazily once and reused for every later fetch.
        if (pdProgress == null)
            pdProgress = DialogHandler.getInstance().createProgress(this);
        pdProgress.show();
    }

    @Override
    public void hideProgress() {
        // Does nothing when no dialog exists or it is already hidden.
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
    }

    @Override
    public void showBusStopsListError(String message) {
        DialogHandler.getInstance().show(this, getString(R.string.error_title), message);
    }

    @Override
    public void showBusStopsList(@NonNull List<BusStopsModel> busStopsList) {
        busStops = busStopsList;
        // An empty result shows the placeholder and detaches the adapter, so rows from an
        // earlier result are no longer shown.
        if (busStopsList.size() == 0 && busStopsList.isEmpty()) {
            listView.setAdapter(null);
            imageView.setVisibility(View.VISIBLE);
        } else {
            // The first non-empty result creates the adapter; later results reuse it and only swap
            // its list.
            if (busStopsAdapter == null) {
                busStopsAdapter = new BusStopsListAdapter(this,busStopsList);
                listView.setAdapter(busStopsAdapter);
            } else {
                // An earlier empty result detached the adapter, so it is reattached before the new
                // list is pushed in; otherwise the rows would not appear.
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
     * BusStopListView implemented functions (callbacks) ends:
     *
     */

    @Override
    public void onItemClick(@NonNull AdapterView<?> parent, View view, int position, long id) {
        // BusStopsListAdapter.getItem returns BusStopsModel, so the cast holds for rows from that
        // adapter.
        BusStopsModel busStop = (BusStopsModel) parent.getAdapter().getItem(position);
        Intent intent = new Intent(BusStopsListActivity.this, LocationPreferencesActivity.class);
        intent.putExtra("GroupId", busStop.getGroupId());
        // The group name comes from this screen's own intent, not from the chosen stop.
        intent.putExtra("GroupName", groupName);
        intent.putExtra("GroupLat", busStop.getLat());
        intent.putExtra("GroupLnt", busStop.getLng());
        intent.putExtra("BusStopId", busStop.getBusStopId());
        // CLEAR_TOP clears activities above an existing LocationPreferencesActivity in the task,
        // and finish removes this list, so Back does not return to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }
}
