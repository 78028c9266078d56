/*
 * Screen where a user types a group code to look up routes. A click reads the stored user id and
 * the trimmed code and hands them to the presenter, which calls back here to show progress, an
 * error or the result. Found routes are serialized to JSON and passed in a bundle to the
 * route-selection fragment in the join-route container. onDestroy hides any open dialog and
 * detaches the presenter, so late responses are ignored.
 */
package com.peltavio.trakkerz.tjoingroup.entercode;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.peltavio.R;
import com.peltavio.bean.ProfileDetails;
import com.peltavio.handlers.AnalyticsHandler;
import com.peltavio.handlers.DialogHandler;
import com.peltavio.handlers.FragmentHandler;
import com.peltavio.handlers.PreferenceHandler;
import com.peltavio.trakkerz.tjoingroup.selectroute.SelectRouteFragment;
import com.peltavio.util.AppInfoInPreference;
import com.peltavio.util.Utils;
import com.peltavio.vModel.Route;

import java.util.List;

public class EnterCodeFragment extends Fragment implements EnterCodeView, View.OnClickListener{

    private EditText edtCode;
    private Button btnGetRoutes;
    private Dialog pdProgress;
    private GetRoutesByCodePresenter mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance in onCreate, so it survives the view being recreated.
        mPresenter = new GetRoutesByCodePresenterImpl(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getProfileDetails();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Join Group");
        return inflater.inflate(R.layout.fragment_enter_code, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Controls are looked up before the listener is attached, and both need getView(), which
        // only returns the view from onViewCreated onward.
        initControls();
        initActions();
    }

    private void initControls() {
        edtCode             = (EditText) getView().findViewById(R.id.edt_enter_code_route_code);
        btnGetRoutes        = (Button) getView().findViewById(R.id.btn_enter_code_get_routes);
    }

    private void initActions() {
        btnGetRoutes.setOnClickListener(this);
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            // Only the get-routes button is registered with this listener, so other ids do
            // nothing.
            case R.id.btn_enter_code_get_routes:
                getRoutesByCode();
                break;
        }
    }

    private void getRoutesByCode() {
        String userId = PreferenceHandler.getInstance().getUserId();
        // Trimming makes a code of only spaces empty, so the presenter's empty check rejects it.
        String code = edtCode.getText().toString().trim();
        mPresenter.getRoutesByCode(userId, code);
    }

    // MARK: - EnterCodeView

    @Override
    public void showProgress() {
        // The dialog is created on first use and reused for later requests.
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(getActivity());
        }
        pdProgress.show();
    }

    @Override
    public void hideProgress() {
        // The guard makes calling this before any dialog exists, or a second time, do nothing.
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
    }

    @Override
    public void showError(String message) {
        // A null or empty message, as the interactor sends for an empty route list or may send for
        // a failure without text, falls back to the routes-not-found string.
        String errorMessage = TextUtils.isEmpty(message) ?
                getString(R.string.error_routes_not_found) : message;

        DialogHandler.getInstance().show(getActivity(), getString(R.string.error_title),
                errorMessage);
    }

    @Override
    public void showRoutes(List<Route> routeList) {
        Bundle bundle = new Bundle();
        // Routes are passed as a JSON string under the route_list key rather than as objects.
        bundle.putString("route_list", Utils.getJsonFromObject(routeList));
        FragmentHandler.getInstance().loadFragment(getActivity().getSupportFragmentManager(),
                FragmentHandler.LOAD_IN_A_BACKSTACK, R.id.fl_join_route_fragment_container,
                SelectRouteFragment.class, bundle);

        AnalyticsHandler.getInstance().logEvent(getClass().getSimpleName(), "Routes found");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any dialog is dismissed before the presenter drops this view, because once detached the
        // presenter can no longer hide it.
        hideProgress();
        mPresenter.onDestroy();
    }

    @Nullable
    public ProfileDetails getProfileDetails() {
        // A stored profile counts only when its message equals "1"; a missing profile or any other
        // message yields null.
        ProfileDetails profileDetails = AppInfoInPreference.getFromPrefProfileDetails(getActivity());
        if (
                (profileDetails == null)
                        || (!(profileDetails.getMessage().equals("1")))
                ) {
            profileDetails = null;
        }
        return profileDetails;
    }
}
