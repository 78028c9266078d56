/*
 * Shows the fees a user has fully paid, as a searchable list. On view creation it first shows the
 * list cached in SharedPreferences under "savedPaidList", or an empty-state message and a progress
 * dialog when nothing is cached and the network is up. Each resume then asks
 * AdminDueListPresenterImplementor for the due list, and onFetchAdminDueListSuccess keeps only
 * paid entries, re-caching and rebinding when the result differs from what is held. Search text
 * copies matches from paidFeeList into filteredPaidFeeList, and row clicks open a receipt or a
 * per-student detail screen depending on user type and privilege, indexing whichever of the two
 * lists is currently shown.
 */
package com.peltavio.feesModule.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.bean.Privilege;
import com.peltavio.feesModule.FeeReceipt;
import com.peltavio.feesModule.activities.StudentFeeDetailsActivity;
import com.peltavio.feesModule.adapters.RecyclerViewPaidListAdapter;
import com.peltavio.feesModule.models.DueFeesDetails.response.core.AdminDueListResponseDetails;
import com.peltavio.feesModule.myInterfaces.AdminDueListView;
import com.peltavio.feesModule.presenterImplementors.AdminDueListPresenterImplementor;
import com.peltavio.feesModule.presenters.AdminDueListPresenter;
import com.peltavio.handlers.DialogHandler;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PaidListFragment extends Fragment implements AdminDueListView, RecyclerViewPaidListAdapter.RecyclerViewPaidListAdapterListener, SearchView.OnQueryTextListener {

    /**
     * Shown whenever there are rows to display and hidden in favour of errorTv when the paid list
     * comes back empty.
     */
    RecyclerView rvPaidList;
    RecyclerViewPaidListAdapter mAdapter;
    FloatingActionButton fabCreateFee;

    private Dialog pdProgress;
    private View rootView;

    /**
     * Resolved from MainActivity.mAct on the first fetch; all four being zero is what marks them
     * as not yet resolved.
     */
    int schoolId, academicYearId, userTypeId, userId;

    /**
     * Full paid list, from the cache or the last fetch; a fetch with changes replaces the
     * reference instead of editing it.
     */
    List<AdminDueListResponseDetails> paidFeeList = new ArrayList<>();
    /**
     * Holds the current search matches; while it is empty, onRowClicked treats positions as
     * indexes into paidFeeList.
     */
    List<AdminDueListResponseDetails> filteredPaidFeeList = new ArrayList<>();

    private SearchView searchView;

    private TextView errorTv;

    /**
     * Zero-based month (January is 0) from Calendar.MONTH, passed to every adapter; stays -1 until
     * the first onResume.
     */
    private int currentMonthIndex = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fees_due, container, false);
        // Without this call the fragment never receives onCreateOptionsMenu, so the search view
        // would not be set up.
        setHasOptionsMenu(true);  //Will be handled in onCreateOptionsMenu
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();

        // Logic to first retrieve from SharedPreferences and display
        paidFeeList = AppUtils.getListFromSharedPreference(getActivity(), "savedPaidList");
        // With no cache and no network, the layout is left as inflated and no dialog is shown;
        // with network, the empty message sits behind the dialog until the fetch answers.
        if(paidFeeList == null || paidFeeList.size() == 0) {
            // No records in Shared Pref.
            if(MainActivity.mAct!=null && MainActivity.mAct.isNetWorkAvailble()) {
                rvPaidList.setVisibility(View.GONE);
                errorTv.setVisibility(View.VISIBLE);
                errorTv.setText("No payment history");
                showProgress();
            }
        }
        else{
            // This runs before onResume sets currentMonthIndex, so the cached adapter is built
            // with -1 until a later fetch rebinds it.
            setAdapter(paidFeeList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Get current month from device date
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        currentMonthIndex = cal.get(Calendar.MONTH);
        fetchFeePaidListFromServer();
    }

    private void fetchFeePaidListFromServer() {
        // The four IDs are resolved only while all of them are still 0. The request is then sent
        // with whatever values were resolved. Later resumes skip straight to the request.
        if (    schoolId == 0 &&
                academicYearId == 0 &&
                userTypeId == 0 &&
                userId == 0    ) {
            // An empty ID string falls back to "0", so that field is sent as 0 and the resolve
            // step can run again on the next resume if all four remain 0.
            schoolId = Integer.parseInt(AppUtils.stringNotEmpty(MainActivity.mAct.getSchoolID())?MainActivity.mAct.getSchoolID():"0");
            academicYearId = Integer.parseInt(AppUtils.stringNotEmpty(MainActivity.mAct.getAcademicYearId())?MainActivity.mAct.getAcademicYearId():"0");
            userTypeId = Integer.parseInt(AppUtils.stringNotEmpty(MainActivity.mAct.getUserType())?MainActivity.mAct.getUserType():"0");
            if (MainActivity.mAct != null && MainActivity.mAct.getProfileDetails() != null) {
                // Type 6 is identified by its student ID and every other type by its profile ID;
                // the user ID stays 0 when no profile details exist.
                userId = (userTypeId == 6) ? Integer.parseInt(MainActivity.mAct.getProfileDetails().getStudentID()) : Integer.parseInt(MainActivity.mAct.getProfileDetails().getProfileID());
            }

            // A new presenter per fetch; its answer arrives through onFetchAdminDueListSuccess or
            // onFetchAdminDueListError on this fragment.
            AdminDueListPresenter adminDueListPresenter = new AdminDueListPresenterImplementor(this);
            adminDueListPresenter.fetchAdminDueList(schoolId, academicYearId, userId, userTypeId);
        } else {
            AdminDueListPresenter adminDueListPresenter = new AdminDueListPresenterImplementor(this);
            adminDueListPresenter.fetchAdminDueList(schoolId, academicYearId, userId, userTypeId);
        }
    }

    /***
     * Creates the menu with the Search icon and hides the Filter icon
     * @param menu
     * @param inflater
     */

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fees_menu_action_bar, menu);


        MenuItem searchItem = menu.findItem(R.id.actionSearch);
        // Text typed here goes to onQueryTextChange, which swaps the list's adapter as the query
        // changes.
        searchView = (SearchView) searchItem.getActionView();

        searchView.setQueryHint("Search Paid Fees...");

        searchView.setOnQueryTextListener(this);

        MenuItem filter = menu.findItem(R.id.actionFilter);
        filter.setVisible(false);


        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Initialize the widgets
     */
    private void initViews() {
        rvPaidList = (RecyclerView) rootView.findViewById(R.id.rvDueList);
        fabCreateFee = (FloatingActionButton) rootView.findViewById(R.id.fabCreateFee);//Add fees FAB but hidden here
        errorTv = (TextView) rootView.findViewById(R.id.errorTv);

        //Hide button.
        fabCreateFee.setVisibility(View.GONE);
    }


    /**
     * method to show progress dialog
     */
    public void showProgress() {
        // Created once and reused, so repeated calls show the same dialog instead of stacking new
        // ones.
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(getActivity());
        }
        pdProgress.show();
    }

    /**
     * method to dismiss the progress dialog
     */
    public void hideProgress() {
        // Checking isShowing lets every fetch callback call this even when no dialog was ever
        // shown.
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
    }

    @Override
    public void onFetchAdminDueListError(String message) {
        hideProgress();
        // The server's message is not displayed; a fixed string resource is shown with the
        // application context, which stays valid if the fragment is detached.
        Toast.makeText(App.getAppContext(), R.string.fee_book_fetch_error, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onFetchAdminDueListSuccess(List<AdminDueListResponseDetails> adminPaidList) {
        hideProgress();
        List<AdminDueListResponseDetails> tempPaidList= new ArrayList<>();

       // What counts as paid depends on the role: privileged viewers keep entries whose due and
       // paid numbers are equal, while user types 5 and 6 keep entries flagged by getPaid. Any
       // other user without the privilege ends with an empty list.
       if(checkFeesViewPrivilege()){
            for(int i=0;i<adminPaidList.size();++i){
                if(adminPaidList.get(i).getDueNo().equals(adminPaidList.get(i).getPaidNo())){
                    tempPaidList.add(adminPaidList.get(i));
                }
            }
        }
        else if(userTypeId == 5 || userTypeId == 6){
            for(int i=0;i<adminPaidList.size();++i){
                if(adminPaidList.get(i).getPaid()){
                    tempPaidList.add(adminPaidList.get(i));
                }
            }
        }

       // A size change always replaces the list; equal sizes defer to
       // AppUtils.checkForChangesInFeesList. For example, 3 cached entries against 4 fetched ones
       // are replaced at once, while an identical result skips rewriting the cache and rebuilding
       // the adapter.
       if(tempPaidList.size()!= paidFeeList.size()){
           paidFeeList = tempPaidList;
           saveToSharedPreferenceAndSetAdapter(paidFeeList);
       }
       else {
           if (AppUtils.checkForChangesInFeesList(paidFeeList, tempPaidList)) {
               paidFeeList = tempPaidList;
               saveToSharedPreferenceAndSetAdapter(paidFeeList);
           }
       }

        // Runs after the comparison, so a list that just became empty is first bound by setAdapter
        // and then hidden again here.
        if(tempPaidList.size() == 0){
            rvPaidList.setVisibility(View.GONE);
            errorTv.setVisibility(View.VISIBLE);
            errorTv.setText("No payment history");
        }
    }

    private void saveToSharedPreferenceAndSetAdapter(List<AdminDueListResponseDetails> paidFeeList) {
        // Save to SharedPreferences
        AppUtils.putListToSharedPreference(getActivity(), "savedPaidList", paidFeeList);
        setAdapter(paidFeeList);
    }

    @Override
    public void onRowClicked(int position) {
        // Types 5 and 6 go to the receipt screen; any other user reaches student details only with
        // the view privilege, and without it the click does nothing.
        if (userTypeId == 5 || userTypeId == 6) {   //For these user types, show receipt page

            Intent intent = new Intent(getActivity(), FeeReceipt.class);

            // A non-empty filtered list means a search is active and the adapter shows it, so the
            // position must index that list; the ID is parsed to long and the month to int.
            if (filteredPaidFeeList.size() == 0) {
                intent.putExtra("templateName", paidFeeList.get(position).getName());
                intent.putExtra("selectedTemplateId", Long.parseLong(paidFeeList.get(position).getId()));
                intent.putExtra("selectedMonthId", Integer.parseInt(paidFeeList.get(position).getMonthId()));
                intent.putExtra("feePaidStatus", 1);    // Flag to check if fees is Paid or Due
            } else {
                intent.putExtra("templateName", filteredPaidFeeList.get(position).getName());
                intent.putExtra("selectedTemplateId", Long.parseLong(filteredPaidFeeList.get(position).getId()));
                intent.putExtra("selectedMonthId", Integer.parseInt(filteredPaidFeeList.get(position).getMonthId()));
                intent.putExtra("feePaidStatus", 1);
            }
            startActivity(intent);
        }
        else if (checkFeesViewPrivilege()) {
            // Show student wise fee details
            Intent studentFeeDetailsActivityIntent = new Intent(getActivity(), StudentFeeDetailsActivity.class);

            if (filteredPaidFeeList.size() == 0) {
                studentFeeDetailsActivityIntent.putExtra("templateName", paidFeeList.get(position).getName());
                studentFeeDetailsActivityIntent.putExtra("templateId", Long.parseLong(paidFeeList.get(position).getId()));
                studentFeeDetailsActivityIntent.putExtra("monthId", Integer.parseInt(paidFeeList.get(position).getMonthId()));
                studentFeeDetailsActivityIntent.putExtra("paidStatus", 1);    // Flag to check if fees is Paid or Due
            } else {
                studentFeeDetailsActivityIntent.putExtra("templateName", filteredPaidFeeList.get(position).getName());
                studentFeeDetailsActivityIntent.putExtra("templateId", Long.parseLong(filteredPaidFeeList.get(position).getId()));
                studentFeeDetailsActivityIntent.putExtra("monthId", Integer.parseInt(filteredPaidFeeList.get(position).getMonthId()));
                studentFeeDetailsActivityIntent.putExtra("paidStatus", 1);
            }
            startActivity(studentFeeDetailsActivityIntent);
        }


    }

    /**
     * This method will set the adapter to the recycler view list
     *
     * @param paidFeeList
     */
    private void setAdapter(List<AdminDueListResponseDetails> paidFeeList) {
        // Skipped when the fragment is detached, because the adapter and layout manager both need
        // the activity.
        if (getActivity() != null) {
            rvPaidList.setVisibility(View.VISIBLE);
            errorTv.setVisibility(View.GONE);
            mAdapter = new RecyclerViewPaidListAdapter(getActivity(), paidFeeList, this,currentMonthIndex);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            rvPaidList.setLayoutManager(mLayoutManager);
            rvPaidList.setItemAnimator(new DefaultItemAnimator());
            rvPaidList.setAdapter(mAdapter);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit to the SearchView's default handling; all filtering
        // happens on text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Blank or whitespace-only text counts as no search and restores the full list.
        if(newText!=null&&!newText.trim().isEmpty()) {
            newText=newText.trim();
            //Clear old filtered list from the Search.
            filteredPaidFeeList.clear();

            for (AdminDueListResponseDetails template : paidFeeList) {
                // Search for Template name matching the entered text
                if (template != null && (AppUtils.stringNotEmpty(template.getName()) && template.getName().toLowerCase().contains(newText.toLowerCase()) ||
                        //Search for Month(Date)
                        AppUtils.stringNotEmpty(template.getDueDate()) &&
                                template.getDueDate().substring(template.getDueDate().lastIndexOf("-") - 3,
                                        template.getDueDate().lastIndexOf("-"))
                                        .toLowerCase()
                                        .contains(newText.toLowerCase()))) {
                    filteredPaidFeeList.add(template);
                }
            }
            // The filtered adapter is attached directly and mAdapter keeps the full-list adapter.
            rvPaidList.setAdapter(new RecyclerViewPaidListAdapter(getActivity(), filteredPaidFeeList, this,currentMonthIndex));
            // Keeps the cursor in the search box while the list under it is replaced.
            searchView.setFocusable(true);
            searchView.requestFocus();
        }
        else{
            resetSearch();
        }
        return false;
    }

    private void resetSearch() {
        // Emptying the filtered list also switches onRowClicked back to indexing paidFeeList.
        filteredPaidFeeList.clear();
        mAdapter = new RecyclerViewPaidListAdapter(getActivity(), paidFeeList, this,currentMonthIndex);
        rvPaidList.setAdapter(mAdapter);
    }

    private boolean checkFeesViewPrivilege(){
        // User type 3 can always view fees and types 5 and 6 never can; anyone else needs a
        // privilege whose feature ID is "44" and whose view flag is "Y", and no profile or no
        // privileges means false.
        if(userTypeId == 3){
            return true;
        }else if(userTypeId == 6 || userTypeId == 5) {
            return false;
        } else if (MainActivity.mAct != null && MainActivity.mAct.getProfileDetails() != null) {
            ArrayList<Privilege> list = MainActivity.mAct.getProfileDetails().getUserPrivileges();
            if (list != null && list.size() > 0) {
                for (Privilege privilege : list) {
                    if (privilege.getFeatureID().equals("44") && privilege.getIsView().equals("Y")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
