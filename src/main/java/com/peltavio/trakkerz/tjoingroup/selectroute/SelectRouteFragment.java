/*
 * Screen that lists routes handed in as JSON arguments, lets the user pick some, and submits them
 * through the presenter to join a group. onCreate parses the list and creates the presenter,
 * onViewCreated binds the views and fills the list, and the Done button sends the adapter's
 * selected routes. It also shows progress and errors, opens the tracking screen on success, and
 * detaches from the presenter when destroyed.
 */
package com.peltavio.trakkerz.tjoingroup.selectroute;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.peltavio.R;
import com.peltavio.activities.BusTrackActivity;
import com.peltavio.activities.MainActivity;
import com.peltavio.adapter.RoutesAdapter;
import com.peltavio.handlers.AnalyticsHandler;
import com.peltavio.handlers.DialogHandler;
import com.peltavio.util.TagSingleton;
import com.peltavio.util.Utils;
import com.peltavio.vModel.Route;

import java.util.List;

public class SelectRouteFragment extends Fragment implements SelectRouteView, View.OnClickListener {

    @Nullable
    private String userId;
    @Nullable
    private String routeNme;
    /**
     * Parsed once in onCreate, and setData reads its first element, so the list must be non-empty.
     */
    private List<Route> routeList;
    /**
     * Created once in setData and reused if the view is rebuilt while the fragment lives.
     */
    private RoutesAdapter routesAdapter;
    private JoinGroupPresenter mPresenter;
    private Dialog pdProgress;

    private TextView tvNote;
    private ListView lvRoutes;
    private Button btnDone;

    public SelectRouteFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new JoinGroupPresenterImpl(this);
        // The fragment must be created with arguments that hold a "route_list" JSON string, or
        // this throws NullPointerException.
        String jsonRouteList = getArguments().getString("route_list");
        routeList = (List) Utils.getListFromJson(jsonRouteList, new TypeToken<List<Route>>() {
        }.getType());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(getString(R.string.JoinGroup));
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Without this the up arrow enabled above never reaches onOptionsItemSelected.
        setHasOptionsMenu(true);

        return inflater.inflate(R.layout.fragment_select_route, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The controls must be found before listeners and data are attached to them.
        initControls();
        initActions();
        setData();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up starts MainActivity instead of popping the back stack, and the current
                // activity is not finished.
                Intent intent = new Intent(getActivity(), MainActivity.class);
                getActivity().startActivity(intent);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initControls() {
        tvNote = (TextView) getView().findViewById(R.id.tv_select_route_note);
        lvRoutes = (ListView) getView().findViewById(R.id.lv_select_route_route_list);
        btnDone = (Button) getView().findViewById(R.id.btn_select_route_done);
    }

    private void initActions() {
        btnDone.setOnClickListener(this);
    }

    private void setData() {
        // The #type and #sch placeholders become the first route's lowercased person type and
        // institution name in bold, so a type of Student shows as <b>student</b>.
        tvNote.setText(Html.fromHtml(getString(R.string.SelectRouteNote)
                .replace("#type", "<b>" + routeList.get(0).getPersonType().toLowerCase() + "</b>")
                .replace("#sch", "<b>" + routeList.get(0).getInstitutionName() + "</b>")));

        if (routesAdapter == null) {
            routesAdapter = new RoutesAdapter(routeList);
        }
        lvRoutes.setAdapter(routesAdapter);
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.btn_select_route_done:
                doneSelection();
                break;
        }
    }

    private void doneSelection() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // If "IDS" is not stored, null is passed to the presenter as the user id.
        userId = prefs.getString("IDS", null);

        List<Route> selectedRoutesList = routesAdapter.getSelectedRoutes();
        // Each selected name overwrites the last, so afterwards routeNme and TagSingleton hold
        // only the final route's name; an empty selection changes neither.
        for (Route route : selectedRoutesList) {
            routeNme = route.getRouteName();
            TagSingleton.getInstance().setString(routeNme);
        }

        mPresenter.joinGroup(userId, selectedRoutesList);
    }

    @Override
    public void showProgress() {
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(getActivity());
        }
        pdProgress.show();
    }

    @Override
    public void hideProgress() {
        // Does nothing when the dialog was never created or is already dismissed, so onDestroy can
        // call it without checks.
        if((pdProgress != null) && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
    }

    @Override
    public void showError(String message) {
        DialogHandler.getInstance().show(getActivity(), getString(R.string.error_title),
                message);
    }

    @Override
    public void navigateToMyGroups() {
        Intent intent = new Intent(getActivity(), BusTrackActivity.class);
        startActivity(intent);
        // Finishing here means Back does not return to route selection.
        getActivity().finish();
        AnalyticsHandler.getInstance().logEvent(getClass().getSimpleName(), "New group joined");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideProgress();
        // With the view detached, a network result that arrives later is ignored by the presenter.
        mPresenter.onDestroy();
    }
}
