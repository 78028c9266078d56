/*
 * Screen for creating a group: the user types a name and picks manual or vehicle mode, and in
 * vehicle mode chooses a bus and a driver from autocomplete lists. The fragment is the view for
 * three presenters built in onCreate. onViewCreated starts the bus and driver fetches and wires
 * the widgets, and the create button calls createGroups to send the form. Results come back
 * through showAllBus, showAllDriver, showError and groupCreated, which share one progress dialog,
 * and onDestroy detaches every presenter.
 */
package com.peltavio.trakkerz.tcreategroup.entergname;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.peltavio.R;
import com.peltavio.adapter.BusListAdapter;
import com.peltavio.adapter.DriverListAdapter;
import com.peltavio.bean.ProfileDetails;
import com.peltavio.handlers.DialogHandler;
import com.peltavio.trakkerz.tcreategroup.entergname.getdriverlist.DriverListView;
import com.peltavio.trakkerz.tcreategroup.entergname.getdriverlist.GetDriverListPresentor;
import com.peltavio.trakkerz.tcreategroup.entergname.getdriverlist.GetDriverListPresentorImpl;
import com.peltavio.trakkerz.tcreategroup.entergname.getdriverlist.GetDriversByInstitutionIdModel;
import com.peltavio.util.AppInfoInPreference;
import com.peltavio.vModel.VehiclesByInstitutionIdModel;

import java.util.List;

public class GroupNameFragment extends Fragment implements CreateGroupView, BusListView, DriverListView{
    private EditText groupName;
    private AutoCompleteTextView busName;
    private AutoCompleteTextView driverName;

    private CreateGroupPresentor mPresenter;
    private GetBusListPresentor busListPresentor;
    private RadioGroup radioGroup;
    private RadioButton mannual;
    private RadioButton withBus;
    private LinearLayout linearLayout;

    private List<VehiclesByInstitutionIdModel> buses;
    private BusListAdapter busListAdapter;

    private List<GetDriversByInstitutionIdModel> drivers;
    private DriverListAdapter driverListAdapter;

    private String stringName;
    /**
     * Ids picked from the autocomplete lists; both stay null until an item is chosen, and manual
     * mode overwrites them with "0".
     */
    private String vehicleId;
    private String driverId;

    int institutionId;
    private SharedPreferences sharedPreferences;

    /**
     * Created on the first showProgress and reused for every later request.
     */
    private Dialog pdProgress;
    private GetDriverListPresentor driverListPresentor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenters are built before any view exists; they hold only this fragment and call
        // back through its view interfaces.
        mPresenter = new CreateGroupPresentorImpl(this);
        busListPresentor = new GetBusListPresentorImpl(this);
        driverListPresentor=new GetDriverListPresentorImpl(this);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        return inflater.inflate(R.layout.fragment_group_name, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button createGroup = (Button) view.findViewById(R.id.btn_enter_craete_group);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Key TINSTITUION_ID; when it is missing, 0 is used and both list requests are sent "0".
        institutionId = sharedPreferences.getInt("TINSTITUION_ID", 0);
        // The bus fetch is an enqueued Retrofit call, so its result arrives after this method
        // returns, by which time busName below has been assigned.
        busListPresentor.getAllBus(""+institutionId);
        driverListPresentor.GetDriversByInstitutionId(""+institutionId);
        groupName = (EditText) view.findViewById(R.id.edt_enter_group_name);
        busName = (AutoCompleteTextView) view.findViewById(R.id.enter_bus_name);

        driverName=(AutoCompleteTextView) view.findViewById(R.id.enter_driver_name);
        radioGroup=(RadioGroup) view.findViewById(R.id.radioGroup);
        mannual=(RadioButton)view.findViewById(R.id.mannual);
        withBus=(RadioButton)view.findViewById(R.id.vehicle);
        linearLayout=(LinearLayout)view.findViewById(R.id.by_bus_layout);
        busName.setThreshold(1);
        driverName.setThreshold(1);
        // If no list has arrived yet these adapters are null, and showAllBus or showAllDriver
        // attach one later. On a recreated view the earlier adapters are attached again here.
        busName.setAdapter(busListAdapter);
        driverName.setAdapter(driverListAdapter);
        busName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull AdapterView<?> parent, View view, int position, long id) {
                // The id comes from the adapter item, not the typed text; typing a name without
                // picking from the list leaves vehicleId unchanged.
                VehiclesByInstitutionIdModel byInstitutionIdModel = (VehiclesByInstitutionIdModel) parent.getAdapter().getItem(position);

                vehicleId = byInstitutionIdModel.getVehicleId();

            }
        });
        driverName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull AdapterView<?> parent, View view, int position, long id) {
                // As with the bus list, driverId is set only when a suggestion is tapped, not from
                // typed text.
                GetDriversByInstitutionIdModel getDriversByInstitutionIdModel = (GetDriversByInstitutionIdModel) parent.getAdapter().getItem(position);

                driverId = getDriversByInstitutionIdModel.getDriverId();

            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(@NonNull RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                if (null != rb && checkedId > -1) {
                    // Only the vehicle option shows the bus and driver inputs; any other checked
                    // option hides them.
                    if(checkedId==R.id.vehicle){

                        linearLayout.setVisibility(View.VISIBLE);

                    }else{
                        linearLayout.setVisibility(View.GONE);

                    }
                }

            }
        });

        createGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // With no option checked the id is -1 and findViewById returns null, so neither
                 // mode branch matches and only the toasts below can run.
                 final RadioButton clicked = (RadioButton)radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                stringName = groupName.getText().toString().trim();

                if(clicked==mannual){
                    if(linearLayout.getVisibility()==View.VISIBLE){
                        linearLayout.setVisibility(View.GONE);
                    }
                    // Manual mode sends "0" ids, replacing any earlier picks, so the presenter's
                    // vehicle check passes.
                    vehicleId="0";
                    driverId="0";
                    createGroups();
                }
                else if(clicked==withBus){
                    linearLayout.setVisibility(View.VISIBLE);
                    // vehicleId keeps whatever was picked earlier; if nothing was picked it is
                    // null, and the presenter reports the missing vehicle.
                    createGroups();
                }
                else if(stringName.equalsIgnoreCase("")){
                    // Reached only when no mode option is checked: a blank name gets this prompt
                    // and any other name gets the select-type prompt below.
                    Toast.makeText(getActivity(),"Please enter group name",Toast.LENGTH_SHORT).show();

                }else if(stringName!=null){
                    Toast.makeText(getActivity(),"Select a group type",Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    public void createGroups() {
        // The person id comes from the IDS preference and is null when absent.
        String personId = sharedPreferences.getString("IDS", null);
        String personType = sharedPreferences.getString("TPERSON_TYPE", null);
        stringName = groupName.getText().toString().trim();
        ProfileDetails profileDetails = getProfileDetails();
        String  organizationName = profileDetails.getSchoolName();
        // The route number "1", person type "Admin" and group type 1 are fixed; the route name is
        // the trimmed group name, and vehicleId is the picked vehicle or "0".
        mPresenter.createGroup(institutionId, "1", stringName, "Admin", personId,  vehicleId,1,organizationName);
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
        // The bus-list and create requests share this dialog, so the first result to call this
        // dismisses it even while another request is still running.
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
    }

    @Override
    public void showError(String message) {
        // A null or empty message falls back to the group-name-exists text. This method also
        // serves BusListView and DriverListView, so an empty list-loading error shows that same
        // text.
        String s = TextUtils.isEmpty(message) ? getString(R.string.error_group_name_exist) : message;
        DialogHandler.getInstance().show(getActivity(), getString(R.string.error_title), s);
    }

    @Override
    public void showAllDriver(@NonNull List<GetDriversByInstitutionIdModel> driverList) {
        drivers = driverList;

        // The first result creates the adapter and attaches it. Later results reuse it, attach it
        // again if the view has none, and push the new list through updateAdapter.
        if (driverListAdapter == null) {
            driverListAdapter = new DriverListAdapter(getActivity(), driverList);
            driverName.setAdapter(driverListAdapter);
        } else {
            if(driverName.getAdapter() == null) {
                driverName.setAdapter(driverListAdapter);
            }


            driverListAdapter.updateAdapter(driverList);

        }
    }
    @Override
    public void showAllBus(@NonNull List<VehiclesByInstitutionIdModel> busList) {
        buses = busList;

        // Same create-or-update flow as showAllDriver, for the vehicle suggestions that set
        // vehicleId.
        if (busListAdapter == null) {
            busListAdapter = new BusListAdapter(getActivity(), busList);
            busName.setAdapter(busListAdapter);
        } else {
            if(busName.getAdapter() == null) {
                busName.setAdapter(busListAdapter);
            }


            busListAdapter.updateAdapter(busList);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenters so list or create results that arrive later are dropped.
        hideProgress();
        // hideProgress must run first, because once the presenters drop this view no result will
        // call it again.
        mPresenter.onDestroy();
        busListPresentor.onDestroy();
        driverListPresentor.onDestroy();
    }

    @Override
    public void groupCreated() {
        // Success closes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreateView acts like the back button.
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }

    }

    public ProfileDetails getProfileDetails() {
        ProfileDetails profileDetails=AppInfoInPreference.getFromPrefProfileDetails(getActivity());
        // Profile data is kept only when its message equals "1"; otherwise, including when nothing
        // is stored, null is returned.
        profileDetails=(profileDetails != null && profileDetails.getMessage().equals("1"))?profileDetails:null;
        return profileDetails;
    }

}
