/*
 * Shows the signed-in user's tracking groups in a list, and sends row taps and long-press menu
 * choices to map screens and group activities according to the user type and the privilege flags
 * kept in default SharedPreferences. The lifecycle drives the flow: onCreateView reads the profile
 * and person id, onViewCreated binds views, reads the flags and calls setData, and setData asks
 * GetGroupListPresenter for the groups, which come back through the GroupListView callbacks. Once
 * showGroups has the list, a java.util.Timer runs MyTimer at a fixed rate to ask for the trip
 * status of every listed group, and updateGroupsByTripStatus writes the answers back onto the same
 * Group objects the adapter displays. groupList and isLoading are shared between UI callbacks and
 * the timer thread and are guarded by the fragment's own monitor. On Android 6.0 and later,
 * tapping a row also checks location permission and location settings.
 */
package com.peltavio.trakkerz;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.activities.BusTrackActivity;
import com.peltavio.activities.MainActivity;
import com.peltavio.adapter.GroupsAdapter;
import com.peltavio.bean.ProfileDetails;
import com.peltavio.handlers.AnalyticsHandler;
import com.peltavio.handlers.DialogHandler;
import com.peltavio.handlers.FragmentHandler;
import com.peltavio.handlers.PreferenceHandler;
import com.peltavio.trakkerz.editgroup.EditGroupActivity;
import com.peltavio.trakkerz.gettripid.GetTripIdIntractor;
import com.peltavio.trakkerz.gettripid.GetTripIdIntractorImpl;
import com.peltavio.trakkerz.map.admin.adminconsolidated.AdminConsolidatedMapFragment;
import com.peltavio.trakkerz.map.driver.AdminTripFragment;
import com.peltavio.trakkerz.map.driver.DriverMapFragment;
import com.peltavio.trakkerz.map.parent.ParentMapFragment;
import com.peltavio.trakkerz.notifications.ShowNotificationsActivity;
import com.peltavio.trakkerz.parentbusview.BusStopsListActivity;
import com.peltavio.trakkerz.parentbusview.busstops.BusStopsActivity;
import com.peltavio.trakkerz.tcreategroup.CreateGroupActivity;
import com.peltavio.trakkerz.tjoingroup.JoinGroupActivity;
import com.peltavio.trakkerz.trakkerzPrivileges.TrakkerzPrivileges;
import com.peltavio.trakkerz.viewmember.ViewMemberActivity;
import com.peltavio.util.AppInfoInPreference;
import com.peltavio.util.AppUtils;
import com.peltavio.vModel.GetMembersByGroupIdModel;
import com.peltavio.vModel.Group;
import com.peltavio.vModel.OpenTrip;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the presenter's view and as the list's row click listener; the presenter is created in
 * onCreate and released in onDestroy.
 */
public class GroupListFragment extends Fragment implements GroupListView, AdapterView.OnItemClickListener {

    /**
     * Built on the first showGroups and kept when the view is destroyed and rebuilt, so setData
     * can reattach it without another request; it is given the groupList object.
     */
    private GroupsAdapter groupsAdapter;
    private GetGroupListPresenter mPresenter;
    private Dialog pdProgress;
    private ListView lvGroups;
    private LinearLayout layoutConsolidated;
    /**
     * Id of the last row tapped in onItemClick; null until the first tap.
     */
    @Nullable
    String tappedGroupId;

    @Nullable
    private ProfileDetails profileDetails;
    private RelativeLayout listParentProfile;
    private TextView scHoolName, parentName, parentMobile;
    private ImageView parentProfilePic;
    /**
     * The list last delivered to showGroups, with the consolidated entry at index 0 for admin
     * users; its positions match the list rows, which onContextItemSelected and
     * updateGroupsByTripStatus rely on. MyTimer reads it on the timer thread under the fragment's
     * monitor, the same lock showGroups and updateGroupsByTripStatus hold.
     */
    private List<Group> groupList;
    /**
     * True while a trip status request sent by MyTimer awaits its answer; it keeps ticks from
     * stacking requests and is cleared by either result callback, by a failure inside MyTimer, or
     * when the timer is restarted or stopped.
     */
    private boolean isLoading = false;
    private TimerTask mTimerTask;
    private Timer mTimer;
    /**
     * Privilege flags copied from preferences in initControls; for the flags checked here, 1
     * enables the feature and any other value, including the default 0, hides or denies it.
     * institutionId 0 means no institution is stored.
     */
    private int viewMaps, viewMembers, setProximityDistance, subscribeBusStops, callDriver, messageDriver, callAdmin, institutionId;
    /**
     * isTripEnd holds the trip status of the group chosen from the context menu; actualTripStatus
     * holds the last value written by updateGroupsByTripStatus.
     */
    private boolean actualTripStatus, isTripEnd;
    /**
     * Looked up again each time the options or context menu is inflated, so they refer to the most
     * recent menu.
     */
    MenuItem joinGroup, setPreference, busStopsList, codes, editGroup, viewMembersItem, createGroup;
    /**
     * GroupId is set to the id of the group chosen in onContextItemSelected.
     */
    private String GroupId, tGroupId, tGroupName, tRouteId, userId;
    private SharedPreferences sharedPreferences;
    @Nullable
    String personType, personId = null;
    private List<GetMembersByGroupIdModel> viewMemberList;
    private GetTripIdIntractor getTripIdIntractor;
    /**
     * Starts empty so the menu callbacks and onResume can call equals before setData reads the
     * real type from MainActivity.
     */
    private String mLoggedInType = "";
    private TrakkerzPrivileges trakkerzPrivileges;

    /**
     * The presenter and trip-id interactor are built here, before any view exists, because every
     * later lifecycle step uses them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new GetGroupListPresenterImpl(this);
        getTripIdIntractor = new GetTripIdIntractorImpl(getActivity());
    }

    /**
     * Reads the profile and person id before inflating the layout; sharedPreferences must be set
     * here because initControls, called next from onViewCreated, reads the privilege flags from
     * it.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        profileDetails = getProfileDetails();

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Track Bus");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Without this the fragment's onCreateOptionsMenu is not called.
        setHasOptionsMenu(true);

        sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(getActivity());
        // personId stays null if the key is absent and is passed as is to every group list
        // request.
        personId = sharedPreferences.getString("PP_PERSON_ID", null);
        return inflater.inflate(R.layout.fragment_group_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: initControls binds the views and flags that initActions and setData then
        // use.
        initControls();
        initActions();
        setData();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_group_list, menu);
        joinGroup = menu.findItem(R.id.action_join_group);
        createGroup = menu.findItem(R.id.action_create_group);
        codes = menu.findItem(R.id.action_settings);

        if (mLoggedInType.equals("3")) {
            joinGroup.setVisible(false);
        } else {
            {
                joinGroup.setVisible(true);
                createGroup.setVisible(false);
                codes.setVisible(false);
            }

        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Returns the stored profile only when its message field is "1"; a missing profile, or one
     * stored with message "0", gives null.
     */
    @Nullable
    public ProfileDetails getProfileDetails() {
        ProfileDetails profileDetails = AppInfoInPreference.getFromPrefProfileDetails(getActivity());
        if (profileDetails != null && profileDetails.getMessage().equals("1")) {
            return profileDetails;
        } else {
            return null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                result = true;
                break;
            case R.id.action_join_group:
                startActivity(new Intent(getActivity(), JoinGroupActivity.class));
                result = true;
                break;
            case R.id.action_create_group:
                if(institutionId ==0){
                    dialogWithNoInstitution();
                } else {
                    startActivity(new Intent(getActivity(), CreateGroupActivity.class));
                }
                result = true;
                break;
            case R.id.action_show_notification:
                startActivity(new Intent(getActivity(), ShowNotificationsActivity.class));
                result = true;
                break;
            case R.id.action_settings:
                // This local shadows the field, so an institution id stored after initControls ran
                // is seen here but not by the create group branch.
                int  institutionId = sharedPreferences.getInt("TINSTITUION_ID",0);
                if(institutionId ==0){
                    dialogWithNoInstitution();
                } else {
                    showCodeDialog();
                }

                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onCreateContextMenu(@NonNull ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        getActivity().getMenuInflater().inflate(R.menu.menu_group_list_action, menu);

        editGroup = menu.findItem(R.id.edit_group);
        setPreference = menu.findItem(R.id.action_bus_stop);
        busStopsList = menu.findItem(R.id.action_view_bus_stops);
        viewMembersItem = menu.findItem(R.id.action_view_group_member);
        if (mLoggedInType.equals("3")) {


            setPreference.setVisible(true);
            busStopsList.setVisible(true);
            viewMembersItem.setVisible(true);
        } else {
            if (mLoggedInType.equals("6")) {

                editGroup.setVisible(false);

                if (subscribeBusStops == 1) {
                    busStopsList.setVisible(true);
                } else {
                    busStopsList.setVisible(false);
                }
                if (setProximityDistance == 1) {
                    setPreference.setVisible(true);
                } else {
                    setPreference.setVisible(false);
                }
                if (viewMembers == 1) {
                    viewMembersItem.setVisible(true);
                } else {
                    viewMembersItem.setVisible(false);
                }
            }
        }
    }

    @Override
    public boolean onContextItemSelected(@NonNull MenuItem item) {
        boolean result;
        ListView.AdapterContextMenuInfo info = (ListView.AdapterContextMenuInfo) item.getMenuInfo();
        final Group group = groupList.get(info.position);
        GroupId = group.getGroupId();
        isTripEnd = group.getTripStatus();
        getTripIdIntractor.GetTripIdByGroupId(GroupId);

        switch (item.getItemId()) {
            case R.id.action_view_bus_stops:
                // Both branches launch BusStopsActivity with the same group id, name and open-trip
                // extras.
                if (group.getPersonType().equals("Parent") && subscribeBusStops == 1) {
                    Intent intent = new Intent(getActivity(), BusStopsActivity.class);
                    intent.putExtra("GroupId", group.getGroupId());
                    intent.putExtra("GroupName", group.getGroupName());
                    intent.putExtra("is_open_trip", group.getTripStatus());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), BusStopsActivity.class);
                    intent.putExtra("GroupId", group.getGroupId());
                    intent.putExtra("GroupName", group.getGroupName());
                    intent.putExtra("is_open_trip", group.getTripStatus());
                    startActivity(intent);
                }
                result = true;
                break;
            case R.id.action_view_group_member:
                // Both branches open ViewMemberActivity with the group id under the key group_id.
                if (group.getPersonType().equals("Parent") && viewMembers == 1) {
                    Intent intents = new Intent(getActivity(), ViewMemberActivity.class);
                    intents.putExtra("group_id", group.getGroupId());
                    startActivity(intents);
                } else {
                    Intent intents = new Intent(getActivity(), ViewMemberActivity.class);
                    intents.putExtra("group_id", group.getGroupId());
                    startActivity(intents);
                }
                result = true;
                break;
            case R.id.edit_group:
                Intent editGroupIntent = new Intent(getActivity(), EditGroupActivity.class);
                startActivity(editGroupIntent);
                result = true;
                break;

            case R.id.end_open_trip:
                // The check uses this group's own trip status. Both buttons only dismiss the
                // dialog.
                if (group.getTripStatus() && group.getPersonType().equals("Admin")) {
                    AlertDialog dialog = new AlertDialog.Builder(getActivity())
                            .setMessage(getString(R.string.confirm_end_trip))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(@NonNull DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(@NonNull DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create();
                    dialog.show();
                }
                result = true;
                break;
            case R.id.action_bus_stop:
                // Both branches open BusStopsListActivity with GroupId and GroupName; unlike the
                // view-stops item, no open-trip flag is passed.
                if (group.getPersonType().equals("Parent") && setProximityDistance == 1) {
                    Intent busStopIntent = new Intent(getActivity(), BusStopsListActivity.class);
                    busStopIntent.putExtra("GroupId", group.getGroupId());
                    busStopIntent.putExtra("GroupName", group.getGroupName());
                    startActivity(busStopIntent);
                } else {
                    Intent busStopIntent = new Intent(getActivity(), BusStopsListActivity.class);
                    busStopIntent.putExtra("GroupId", group.getGroupId());
                    busStopIntent.putExtra("GroupName", group.getGroupName());
                    startActivity(busStopIntent);
                }
                result = true;
                break;
            default:
                result = super.onContextItemSelected(item);
                break;

        }
        return result;

    }

    private void initControls() {
        // getView() returns the inflated layout here because this runs from onViewCreated, after
        // onCreateView has returned it.
        lvGroups = (ListView) getView().findViewById(R.id.lv_groups);
        layoutConsolidated = (LinearLayout) getView().findViewById(R.id.ad_consolidated);
        scHoolName = (TextView) getView().findViewById(R.id.tv_Consolidated);
        parentName = (TextView) getView().findViewById(R.id.ParentName);
        parentMobile = (TextView) getView().findViewById(R.id.ParentMobile);
        listParentProfile = (RelativeLayout) getView().findViewById(R.id.parent_profile_for_list);
        parentProfilePic = (ImageView) getView().findViewById(R.id.profile_avtar);

        // Each value defaults to 0 when the key is absent, which the menus and onItemClick treat
        // as not allowed.
        institutionId = sharedPreferences.getInt("TINSTITUION_ID", 0);
        viewMaps = sharedPreferences.getInt("ViewMaps", 0);
        callDriver = sharedPreferences.getInt("CallDriver", 0);
        messageDriver = sharedPreferences.getInt("MessageDriver", 0);
        callAdmin = sharedPreferences.getInt("CallAdmin", 0);
        viewMembers = sharedPreferences.getInt("ViewMembers", 0);
        setProximityDistance = sharedPreferences.getInt("ProximityDistance", 0);
        subscribeBusStops = sharedPreferences.getInt("SubscribeBusStops", 0);

    }

    private void initActions() {
        // Registering makes long presses on rows open the context menu built in
        // onCreateContextMenu.
        registerForContextMenu(lvGroups);
        lvGroups.setOnItemClickListener(this);
    }

    /**
     * Shows the parent and driver codes from preferences in a custom dialog, each with a share
     * button that sends its code as plain text through the system chooser; the OK button only
     * dismisses the dialog.
     */
    public void showCodeDialog() {
        int institutionId = sharedPreferences.getInt("TINSTITUION_ID", 0);
        final String parentsCode = sharedPreferences.getString("TPARENT_CODE", null);
        final String driversCode = sharedPreferences.getString("TDRIVER_CODE", null);
        final Dialog openDialog = new Dialog(getActivity());
        openDialog.setContentView(R.layout.trakkerz_code_dialog_layout);
        openDialog.setTitle("Institution Codes");
        TextView parent_code = (TextView) openDialog.findViewById(R.id.parent_code);
        parent_code.setText(parentsCode);
        ImageView shareParentCode = (ImageView) openDialog.findViewById(R.id.share_parent_code);


        shareParentCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    // Only the parent share adds this flag; the driver share intent below does
                    // not.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    i.putExtra(Intent.EXTRA_TEXT, "Parent Code is : " + parentsCode);
                    startActivity(Intent.createChooser(i, "Share Via"));
                } catch (Exception e) {
                    // A failure to start the chooser is printed and the dialog stays open.
                    e.printStackTrace();
                }
            }
        });

        TextView driver_code = (TextView) openDialog.findViewById(R.id.driver_code);
        driver_code.setText(driversCode);
        ImageView shareDriverCode = (ImageView) openDialog.findViewById(R.id.share_driver_code);
        shareDriverCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_TEXT, "Driver Code is : " + driversCode);
                    startActivity(Intent.createChooser(i, "Share Via"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        Button closeDialog = (Button) openDialog.findViewById(R.id.code_ok);
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog.dismiss();
            }
        });
        openDialog.show();
    }

    /**
     * Shown from both the create group and codes menu items when no institution id is stored.
     */
    public void dialogWithNoInstitution() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Information!");
        builder.setMessage("");
        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(@NonNull DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog diag = builder.create();
        diag.show();
    }

    /**
     * message is a string resource id, passed to the builder's setMessage(int) overload.
     */
    public void noPrivilegesDialog(int message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Information!");
        builder.setMessage(message);
        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(@NonNull DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog diag = builder.create();
        diag.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        setData();
    }

    /**
     * The adapter outlives a destroyed view, so the first branch reattaches it to the new ListView
     * and restarts the timer stopped in onDestroyView, without another request. Without an
     * adapter, the user type comes from MainActivity.mAct when it is set; type "3" shows the
     * consolidated header, other types show the profile header, and both ask the presenter for the
     * list. A null type shows a toast and loads nothing.
     */
    private void setData() {
        if (groupsAdapter != null) {
            lvGroups.setAdapter(groupsAdapter);
            startTimerToGetTripStatus();
        } else {
            if (MainActivity.mAct != null)
                mLoggedInType = MainActivity.mAct.getUserType();

            if (mLoggedInType != null) {
                if (mLoggedInType.equals("3")) {
                    layoutConsolidated.setVisibility(View.VISIBLE);
                    listParentProfile.setVisibility(View.GONE);
                    scHoolName.setText(profileDetails.getSchoolName());
                    // Tapping the header opens AdminConsolidatedMapFragment in the shared
                    // container, added to the back stack.
                    layoutConsolidated.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FragmentHandler.getInstance().loadFragment(getActivity().getSupportFragmentManager(), FragmentHandler.LOAD_IN_A_BACKSTACK, R.id.fl_my_groups_fragment_container, AdminConsolidatedMapFragment.class);
                        }
                    });
                    mPresenter.getGroupList(personId);
                } else {

                    listParentProfile.setVisibility(View.VISIBLE);
                    layoutConsolidated.setVisibility(View.GONE);
                    parentName.setText(profileDetails.getProfileName());
                    parentMobile.setText(profileDetails.getMobileNumber());
                    // A blank photo name loads the bundled user480 drawable; otherwise the trimmed
                    // name is appended to a fixed base address, with user480 as placeholder and on
                    // error.
                    if (AppUtils.stringNotEmpty(profileDetails.getUserProfilePhoto().trim())) {
                        String picUrl = "https://institution.schoolapp.example/profile_photo/" + profileDetails.getUserProfilePhoto().trim();
                        Picasso.with(getActivity()).load(picUrl).placeholder(R.drawable.user480).error(R.drawable.user480).into(parentProfilePic);
                    } else {
                        Picasso.with(getActivity()).load(R.drawable.user480).placeholder(R.drawable.user480).error(R.drawable.user480).into(parentProfilePic);
                    }

                    mPresenter.getGroupList(personId);
                }
            } else {
                Toast.makeText(getActivity(), "Type is missing", Toast.LENGTH_SHORT).show();
            }


        }
    }

    @Override

    public void onResume() {
        super.onResume();
        if (mLoggedInType.equals("3")) {
            layoutConsolidated.setVisibility(View.VISIBLE);
            listParentProfile.setVisibility(View.GONE);
            scHoolName.setText(profileDetails.getSchoolName());
            layoutConsolidated.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentHandler.getInstance().loadFragment(getActivity().getSupportFragmentManager(), FragmentHandler.LOAD_IN_A_BACKSTACK, R.id.fl_my_groups_fragment_container, AdminConsolidatedMapFragment.class);
                }
            });
            mPresenter.getGroupList(personId);
        } else {
            if (mLoggedInType.equals("6")) {
                listParentProfile.setVisibility(View.VISIBLE);
                layoutConsolidated.setVisibility(View.GONE);
                parentName.setText(profileDetails.getProfileName());
                parentMobile.setText(profileDetails.getMobileNumber());

                mPresenter.getGroupList(personId);


                String picUrl = "https://institution.schoolapp.example/profile_photo/" + profileDetails.getUserProfilePhoto().trim();
                Picasso.with(getActivity()).load(picUrl).placeholder(R.drawable.user480).error(R.drawable.user480).into(parentProfilePic);


            }
        }

    }


    @Override
    public void onItemClick(@NonNull AdapterView<?> adapterView, View view, int position, long id) {

        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.M){
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // The permission result for request code 3 is delivered to the hosting activity's
                // onRequestPermissionsResult, not to this fragment.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 3);

                return;
            }
            // The client is a static field on BusTrackActivity, built and connected on the first
            // granted tap and reused by enableLocation on later taps.
            if(BusTrackActivity.mGoogleApiClient == null) {
                BusTrackActivity.mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                        .addApi(LocationServices.API)
                        .build();
                BusTrackActivity.mGoogleApiClient.connect();
            }

            enableLocation();
        }

        Group group = (Group) adapterView.getAdapter().getItem(position);
        tappedGroupId = group.getGroupId();
        boolean tripStatus = group.getTripStatus();
        // Only an open trip triggers the trip id lookup for the tapped group.
        if (tripStatus == true) {
            getTripIdIntractor.GetTripIdByGroupId(tappedGroupId);
        }


        // Admin rows open AdminTripFragment and Driver rows DriverMapFragment, whatever the trip
        // status. Parent rows need viewMaps == 1 and an open trip. Rows with any other person type
        // do nothing.
        if (group.getPersonType().equals("Admin") || group.getPersonType().equals("Driver")) {
            Bundle bundle = new Bundle();
            // Admin and driver screens receive capitalised keys such as GroupId and GroupName; the
            // parent branch below uses group_id and group_name instead.
            bundle.putString("GroupId", group.getGroupId());
            bundle.putString("Person_Type", group.getPersonType());
            bundle.putString("GroupName", group.getGroupName());
            bundle.putString("InstitutionId", group.getInstitutionId());
            bundle.putString("RouteId", group.getRouteId());
            bundle.putBoolean("is_open_trip", group.getTripStatus());
            FragmentHandler.getInstance().loadFragment(getActivity().getSupportFragmentManager(), FragmentHandler.LOAD_IN_A_BACKSTACK, R.id.fl_my_groups_fragment_container,
                    group.getPersonType().equals("Driver") ? DriverMapFragment.class : AdminTripFragment.class, bundle);

        } else {
            if (group.getPersonType().equals("Parent")) {
                // The flag is checked before the trip status, so a parent without ViewMaps gets
                // the toast whether or not the trip is open.
                if (viewMaps == 1) {
                    if (group.getTripStatus()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("group_id", group.getGroupId());
                        bundle.putString("group_name", group.getGroupName());
                        bundle.putString("Person_Type", group.getPersonType());
                        bundle.putBoolean("is_open_trip", group.getTripStatus());
                        FragmentHandler.getInstance().loadFragment(getActivity().getSupportFragmentManager(), FragmentHandler.LOAD_IN_A_BACKSTACK, R.id.fl_my_groups_fragment_container, ParentMapFragment.class, bundle);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Information!");
                        // Not cancelable, so the dialog closes only through its Ok button.
                        builder.setCancelable(false);
                        builder.setMessage("Trip has not been started");
                        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(@NonNull DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });

                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                } else {
                    Toast.makeText(getActivity(), "You don't have privilege.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void showProgress() {
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(getActivity());
            pdProgress.show();
        }
    }

    @Override
    public void hideProgress() {
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
    }

    @Override
    public void showGroupListError(String message) {
        DialogHandler.getInstance().show(getActivity(), getString(R.string.error_title), message);
    }

    @Override
    public synchronized void updateGroupsByTripStatusError(String message) {
        isLoading = false;
    }

    @Override
    public void showExitGroupError(String message) {
        DialogHandler.getInstance().show(getActivity(), getString(R.string.error_title), message);
    }

    @Override
    public synchronized void showGroups(@NonNull List<Group> groupList) {
        this.groupList = groupList;
        // This test reads the user type from PreferenceHandler, not from mLoggedInType.
        if (PreferenceHandler.getInstance().getUserType().equals("Admin")) {
            Group consolidatedGroup = new Group();
            consolidatedGroup.setGroupId("0");
            consolidatedGroup.setGroupName("Consolidated Group");
            // With institutionId 12 the entry's institution id becomes the string "12".
            consolidatedGroup.setInstitutionId("" + institutionId);
            consolidatedGroup.setPersonType("Admin");
            groupList.add(0, consolidatedGroup);
        }


        if (groupsAdapter == null) {
            groupsAdapter = new GroupsAdapter(getActivity(), groupList);

            lvGroups.setAdapter(groupsAdapter);
        } else {
            if (lvGroups.getAdapter() == null) {
                lvGroups.setAdapter(groupsAdapter);
            }
            groupsAdapter.updateAdapter(groupList);
        }

        startTimerToGetTripStatus();


        AnalyticsHandler.getInstance().logEvent(this.getClass().getSimpleName(), "Groups list loaded");

    }

    @Override
    public synchronized void updateGroupsByTripStatus(@NonNull List<OpenTrip> tripList) {
        // Trip i is written onto group i by position. This relies on the presenter returning trips
        // in the same order as the ids that MyTimer sent, which is groupList order, including the
        // consolidated entry at index 0. An ended value of "0" marks the trip as open (true), and
        // any other value marks it closed. actualTripStatus is left holding the value of the last
        // entry. A reply of another length was sent for a list that has since been reloaded, so
        // it writes nothing.
        int count = tripList.size() == groupList.size() ? tripList.size() : 0;
        // For three groups whose ended values are "0", "1", "0", the rows become open, closed,
        // open and actualTripStatus ends true.
        for (int i = 0; i < count; i++) {
            actualTripStatus = tripList.get(i).getEnded().equals("0");
            groupList.get(i).setTripStatus(actualTripStatus);
        }

        // Runs even when count is 0, so the list redraws either way, and isLoading is cleared so
        // the next tick can poll again.
        groupsAdapter.updateAdapter(groupList);
        isLoading = false;
    }

    @Override
    public void groupExited() {
        Toast.makeText(getActivity(), "Group exited..", Toast.LENGTH_SHORT).show();

        stopTimer();
        mPresenter.getGroupList(personId);
        AnalyticsHandler.getInstance().logEvent(this.getClass().getSimpleName(), "Group exited");
    }


    /**
     * Cancels any previous task and timer so only one poller runs, then schedules MyTimer at a
     * fixed rate starting now, with the period taken from the get_groups_status_interval_ms
     * resource. isLoading is reset so a request still outstanding from the cancelled timer does
     * not block the first tick; a late reply to it is filtered by the length check in
     * updateGroupsByTripStatus.
     */
    private synchronized void startTimerToGetTripStatus() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }

        isLoading = false;

        mTimerTask = new MyTimer();
        // A cancelled java.util.Timer cannot schedule new tasks, so a fresh one is created on each
        // restart.
        mTimer = new Timer();
        mTimer.scheduleAtFixedRate(mTimerTask, new Date(), getResources().getInteger(R.integer.get_groups_status_interval_ms));
    }

    /**
     * Leaves the cancelled objects in place; startTimerToGetTripStatus replaces them on the next
     * start.
     */
    private synchronized void stopTimer() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        isLoading = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Polling stops with the view, and setData restarts it once a new view is created.
        stopTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The progress dialog is dismissed and the presenter released only when the fragment
        // itself is destroyed, not just its view.
        hideProgress();
        mPresenter.onDestroy();
    }

    /**
     * Runs on the Timer's background thread. It snapshots the group ids under the fragment's lock
     * only when no request is pending, then calls the presenter outside the lock, so UI callbacks
     * are not blocked during the request. While a request is in flight, ticks pass without sending
     * until a result callback clears isLoading.
     */
    public class MyTimer extends TimerTask {

        @Override
        public void run() {
            try {
                List<String> groupIds = null;
                synchronized (GroupListFragment.this) {
                    if (!isLoading) {
                        isLoading = true;
                        groupIds = new ArrayList<>();
                        for (Group group : groupList) {
                            groupIds.add(group.getGroupId());
                        }
                    }
                }

                if (groupIds != null) {
                    mPresenter.getTripStatusByGroupIds(groupIds);
                }
            } catch (Exception e) {
                e.printStackTrace();
                synchronized (GroupListFragment.this) {
                    isLoading = false;
                }
            }
        }
    }


    /**
     * Asks Play services whether the current settings satisfy a high-accuracy request with a
     * 30-second interval and a 5-second fastest interval. setAlwaysShow(true) marks location as
     * needed for the settings dialog. Only RESOLUTION_REQUIRED is acted on; other status codes
     * leave the settings as they are, and the resolution result returns to the hosting activity
     * under request code 20001.
     */
    public void enableLocation() {

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        builder.setAlwaysShow(true);

        // Uses the shared client on BusTrackActivity, which onItemClick creates before calling
        // this.
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(BusTrackActivity.mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                final LocationSettingsStates state = result.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult().
                            status.startResolutionForResult(getActivity(), 20001);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
    }

}
