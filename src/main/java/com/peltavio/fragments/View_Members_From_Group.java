/*
 * Shows the active members of one group in a list that can be narrowed by a user-type spinner and
 * by a name search. The group arrives as a serialized fragment argument. Once the view exists, a
 * worker thread fetches the members through ApiCallLegacy, parses them and keeps only those whose
 * status is "active". It then posts populateListAdapter back to the UI thread. userListCpy holds
 * the full active list that both filters start from, and neither filter does anything until the
 * adapter exists, which happens only when the load yields at least one active member.
 */
package com.peltavio.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.custom.android.widget.LoadMoreListView;
import com.peltavio.R;
import com.peltavio.adapter.ShowUserFromGroupAdapter;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.Group;
import com.peltavio.bean.User;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

public class View_Members_From_Group extends AppBaseFragment implements ShowUserFromGroupAdapter.OnClickListeners{


    private static final String TAG = View_Members_From_Group.class.getCanonicalName();
    @Nullable
    private Group group = null;
    /**
     * Stays empty when no group argument is present, and the worker in viewMemberInGroup then
     * sends no request at all.
     */
    private String groupID = "";
    private View view;
    private LoadMoreListView showMemberListView;
    @Nullable
    private ArrayList<User> userList;
    SearchView searchView;
    private TextView noUserTV;
    private Spinner userTypeSelection;
    /**
     * Type code chosen through the spinner; "0" means no type filter.
     */
    private String userType = "";
    /**
     * Full active member list that both the type filter and the search start from. After
     * getActiveUsers it is the same list object as userList, until filterListByUserType assigns a
     * new list to userList.
     */
    @Nullable
    private ArrayList<User> userListCpy;
    @Nullable
    private ShowUserFromGroupAdapter showUserFromGroupAdapter;


    public View_Members_From_Group() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView( @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        group = (Group) getArguments().getSerializable("GROUP_ID");
        // The "GROUP_ID" argument carries the whole serialized Group rather than an ID string, so
        // the ID is read from it here.
        if (group != null) {
            this.groupID = group.getGroupID();
        }
        view = inflater.inflate(R.layout.peltavio_show_members_from_current_group, null, false);
        // initViews looks views up through the view field, so it must run after inflation.
        initViews();
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts here rather than in onCreateView, so every view that populateListAdapter
        // touches has already been found by initViews before a result can be posted back.
        viewMemberInGroup();
    }

    @Override
    protected void initViews() {
        if (view != null) {
            searchView = (SearchView) view.findViewById(R.id.searchlist);
            searchView.setIconifiedByDefault(false);
            userTypeSelection = (Spinner) view.findViewById(R.id.userTypeSelection);
            showMemberListView = (LoadMoreListView) view.findViewById(R.id.showMemberListView);
            noUserTV = (TextView) view.findViewById(R.id.noUserTV);
            userTypeSelection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, @NonNull View view, int position, long id) {
                    ((TextView) view).setText(null);
                    // Maps spinner positions to type codes: 0 to "0", 1 to "5", 2 to "4", 3 to "6"
                    // and 4 to "7". Any other position keeps the previous code. For example,
                    // position 2 sets "4", and only users whose type is "4" are shown.
                    switch (position) {
                        case 0:
                            userType = "0";
                            break;
                        case 1:
                            userType = "5";
                            break;
                        case 2:
                            userType = "4";
                            break;
                        case 3:
                            userType = "6";
                            break;
                        case 4:
                            userType = "7";
                            break;
                        default:
                            break;
                    }
                    // This also runs for the spinner's initial selection, before any adapter
                    // exists; in that case filterListByUserType returns without effect.
                    filterListByUserType(userType);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String charSeq) {

                    // An empty query restores the full active list. Because the search always
                    // scans userListCpy, any type filter chosen in the spinner is not carried into
                    // search results.
                    if (!AppUtils.stringNotEmpty(charSeq)) {
                        if (showUserFromGroupAdapter != null && userListCpy !=null) {
                            showUserFromGroupAdapter.filterList(userListCpy);
                        }
                    } else {
                        ArrayList<User> list = new ArrayList<>();
                        if(userListCpy !=null) {
                            for (int i = 0; i < userListCpy.size(); i++) {
                                User user = userListCpy.get(i);
                                charSeq = charSeq.toLowerCase();
                                // Case-insensitive substring match, so the query "AN" keeps every
                                // user whose name contains "an" anywhere.
                                if (user.getUserName().toLowerCase().contains(charSeq)) {
                                    list.add(user);
                                }
                            }
                        }

                        if(showUserFromGroupAdapter !=null){
                            showUserFromGroupAdapter.filterList(list);
                        }



                    }
                    // Returning true marks the text change as handled by this listener.
                    return true;
                }
            });
        }

    }

    @Override
    protected void populateListAdapter() {

        // An adapter is created only for a non-empty list with a known group; otherwise the
        // empty-state text replaces the list.
        if (userList != null && userList.size() > 0 && group !=null) {
            noUserTV.setVisibility(View.GONE);
            showMemberListView.setVisibility(View.VISIBLE);
            // Passing this as the click listener routes member removals to onRemoveMemberClicked.
            showUserFromGroupAdapter = new ShowUserFromGroupAdapter(mMainActivity, userList, group,this);
            showMemberListView.setAdapter(showUserFromGroupAdapter);
        } else {
            showMemberListView.setVisibility(View.GONE);
            noUserTV.setVisibility(View.VISIBLE);
        }
    }


    private void viewMemberInGroup() {

        // Without a network connection, no request is made and only a short alert is shown.
        if (AppUtils.isNetworkAvailable(mMainActivity.getApplicationContext())) {
            mMainActivity.showLoader();
            Thread viewMembersInGroup = new Thread(new Runnable() {
                @Override
                public void run() {

                    if (AppUtils.stringNotEmpty(groupID)) {

                        try {

                            String viewMembersInGroupResponse = ApiCallLegacy.viewMembersInGroup(groupID);

                            // The status strings "404" and "500", as well as an empty body, only
                            // dismiss the loader and leave the list unchanged.
                            if ("404".equals(viewMembersInGroupResponse)) {
                                mMainActivity.cancelLoader();
                            } else if ("500".equals(viewMembersInGroupResponse)) {
                                mMainActivity.cancelLoader();
                            } else if (AppUtils.stringNotEmpty(viewMembersInGroupResponse)) {
                                mMainActivity.cancelLoader();
                                // Parsing and the active-status filtering run on the worker
                                // thread. Only the adapter setup is posted to the UI thread,
                                // because it touches views.
                                userList = JSONParser.parseGroupMembers(viewMembersInGroupResponse);
                                getActiveUsers();
                                mMainActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        populateListAdapter();
                                    }
                                });

                            } else {
                                mMainActivity.cancelLoader();
                            }

                        } catch ( Exception e) {
                            // On any exception, the list view's adapter is cleared on the UI
                            // thread so no stale rows remain.
                            e.printStackTrace();
                            mMainActivity.cancelLoader();
                            mMainActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showMemberListView.setAdapter(null);
                                }
                            });

                        }
                    }


                }
            });
            viewMembersInGroup.start();
        } else {
            mMainActivity.alertShort("Internet not availble");
        }
    }

    /**
     * Keeps only users whose status equals "active" exactly, so the statuses active, inactive,
     * active leave two users. A null or empty userList leaves both lists untouched, so userListCpy
     * stays null and both filters do nothing.
     */
    private void getActiveUsers() {

        ArrayList<User> newList = new ArrayList<>();
        if (userList != null && userList.size() != 0) {
            for (int i = 0; i < userList.size(); i++) {
                String status = userList.get(i).getUserStatus();
                if ("active".equals(status)) {
                    newList.add(userList.get(i));
                }
            }
            userList.clear();
            userList = newList;
            userListCpy = userList;
        }
    }

    @Override
    protected void removeCurrentFragment() {


        // Back navigation is posted to the UI thread so this can be called from worker threads.
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMainActivity.onBackPressed();
            }
        });
    }


    private void filterListByUserType(String userType) {
        if(userListCpy !=null && showUserFromGroupAdapter !=null) {
            // "0" shows the whole active list. Any other code builds a new userList of users whose
            // type string equals the code, always starting from userListCpy, so switching between
            // types never compounds earlier filters.
            if (userType.equals("0")) {
                showUserFromGroupAdapter.filterList(userListCpy);
            } else {
                userList = new ArrayList<>();
                for (User user : userListCpy) {
                    if (user.getUserType().equals(userType)) {
                        userList.add(user);
                    }
                }
                showUserFromGroupAdapter.filterList(userList);
            }
        }
    }

    @Override
    public void onRemoveMemberClicked(User user) {
        // Dropping the member from the full list keeps them out of later type filters and
        // searches. List.remove matches by User equals and removes only the first match.
        if(userListCpy !=null){
            userListCpy.remove(user);
        }
    }

}
