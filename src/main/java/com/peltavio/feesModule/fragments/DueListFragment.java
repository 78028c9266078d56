/*
 * Shows the fee dues as a list in a RecyclerView, caches that list in shared preferences under
 * "savedDueList", and refreshes it from the server on every resume. On view creation it binds the
 * views, reads the school, academic year, user type and user ids from MainActivity.mAct, and shows
 * the cached list or a progress dialog. The due-list presenter reports back to
 * onFetchAdminDueListSuccess, which filters the reply by user type or privilege and rebuilds the
 * adapter only when the list changed. Search puts a separate adapter over filteredDueList while
 * mAdapter keeps the full list, so selection, row clicks and back press all check filteredDueList
 * to decide which list a position refers to. Selected rows are sent as a reminder through the
 * reminder presenter, and success relaunches TabHostActivity.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.bean.Privilege;
import com.peltavio.feesModule.FeeReceipt;
import com.peltavio.feesModule.activities.FeeCreateActivity;
import com.peltavio.feesModule.activities.StudentFeeDetailsActivity;
import com.peltavio.feesModule.activities.TabHostActivity;
import com.peltavio.feesModule.adapters.RecyclerViewDueListAdapter;
import com.peltavio.feesModule.listeners.OnBackPressed;
import com.peltavio.feesModule.models.DueFeesDetails.response.core.AdminDueListResponseDetails;
import com.peltavio.feesModule.models.FeeReminder.response.FeeRemindResponse;
import com.peltavio.feesModule.models.UploadTemplatePayments.response.UploadTemplatePaymentsResponse;
import com.peltavio.feesModule.myInterfaces.AdminDueListView;
import com.peltavio.feesModule.myInterfaces.FeeRemindView;
import com.peltavio.feesModule.myInterfaces.UploadTemplatePaymentsView;
import com.peltavio.feesModule.presenterImplementors.AdminDueListPresenterImplementor;
import com.peltavio.feesModule.presenterImplementors.FeeRemindPresenterImplementor;
import com.peltavio.feesModule.presenters.AdminDueListPresenter;
import com.peltavio.feesModule.presenters.FeeRemindPresenter;
import com.peltavio.handlers.DialogHandler;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Receives the callbacks of the two presenters it creates, upload-payment results, row events from
 * the adapter, the host's back press and search box input; all of them read and change the same
 * fields below.
 */
public class DueListFragment extends Fragment implements AdminDueListView, View.OnClickListener,RecyclerViewDueListAdapter.RecyclerViewDueListAdapterListener,FeeRemindView, UploadTemplatePaymentsView,OnBackPressed,SearchView.OnQueryTextListener {

    private View rootView;
    RecyclerView rvDueList;
    private FloatingActionButton fabCreateFee;
    private RecyclerViewDueListAdapter mAdapter;
    private Button btnRemind;
    private SearchView searchView;
    /**
     * Replaced as a whole on each changed refresh instead of being edited in place, so an adapter
     * built earlier keeps the list it was given.
     */
    private List<AdminDueListResponseDetails> dueList=new ArrayList<>();
    /**
     * A non-empty list means a search result is on screen; an empty search result reads the same
     * as no search, so row positions then map back into dueList.
     */
    private List<AdminDueListResponseDetails> filteredDueList=new ArrayList<>();
    private TextView errorTv;
    /**
     * All four at 0 is the state that fetchFeeDueListFromServer treats as not yet read.
     */
    private int schoolId=0,academicYearId=0,userId=0,userTypeId=0;
    private Dialog pdProgress;
    /**
     * Zero-based month from Calendar (January is 0, December 11); it stays -1 until onViewCreated
     * sets it, and onRowClicked opens nothing while it is -1.
     */
    private int currentMonthIndex=-1;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.MONTH is zero-based, so a date in March gives 2.
        currentMonthIndex = cal.get(Calendar.MONTH);

        // rootView is the layout inflated in onCreateView, so the views are looked up on it rather
        // than on the view parameter.
        if (rootView != null) {
            btnRemind=(Button)rootView.findViewById(R.id.btnRemind);
            btnRemind.setOnClickListener(this);
            rvDueList=(RecyclerView)rootView.findViewById(R.id.rvDueList);
            fabCreateFee=(FloatingActionButton) rootView.findViewById(R.id.fabCreateFee);
            errorTv=(TextView)rootView.findViewById(R.id.errorTv);
        }
        // parseInt throws on non-numeric text and ends the block, so the ids parsed before the
        // failure stay set: a valid school id with a bad academic year id leaves schoolId set and
        // the other three at 0.
        try {
            if (MainActivity.mAct != null && MainActivity.mAct.getProfileDetails()!=null) {
                // An empty school id falls back to "0" before parsing; the next two lines do the
                // same for their ids.
                schoolId=Integer.parseInt(AppUtils.stringNotEmpty(MainActivity.mAct.getSchoolID())?MainActivity.mAct.getSchoolID():"0");
                academicYearId=Integer.parseInt(AppUtils.stringNotEmpty(MainActivity.mAct.getAcademicYearId())?MainActivity.mAct.getAcademicYearId():"0");
                userTypeId=Integer.parseInt(AppUtils.stringNotEmpty(MainActivity.mAct.getUserType())?MainActivity.mAct.getUserType():"0");
                // user type 6 is identified by the student id, everyone else by the profile id
                userId=userTypeId==6?Integer.parseInt(MainActivity.mAct.getProfileDetails().getStudentID()):Integer.parseInt(MainActivity.mAct.getProfileDetails().getProfileID());
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // The create button is made visible only for users with the add privilege; nothing on this
        // line hides it for the others.
        if(checkPrivilege("add"))
            fabCreateFee.setVisibility(View.VISIBLE);

        fabCreateFee.setOnClickListener(this);
        dueList=new ArrayList<>();

        // For users with the add privilege, the create button hides while the list scrolls and
        // returns once scrolling stops.
        rvDueList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if(checkPrivilege("add")) {
                    if (dy > 0 || dy < 0 && fabCreateFee.isShown())
                        fabCreateFee.hide();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if(checkPrivilege("add")) {
                    // While rows are selected the create button stays hidden, because
                    // toggleSelection gives that space to the remind button.
                    if (mAdapter.getSelectedItemCount() == 0) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            fabCreateFee.show();
                        }
                        super.onScrollStateChanged(recyclerView, newState);
                    }
                }
            }
        });

        // The cached list is shown at once, before the server replies; with no cache and a
        // network, the "No fees due" text and the progress dialog show until a fetch callback
        // hides the dialog.
        dueList= AppUtils.getListFromSharedPreference(getActivity(), "savedDueList");
        if(dueList!=null && dueList.size()!=0)
            setAdapter(dueList);
        else if(MainActivity.mAct.isNetWorkAvailble()){
            rvDueList.setVisibility(View.GONE);
            errorTv.setVisibility(View.VISIBLE);
            errorTv.setText("No fees due");
            showProgress();
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        new TabHostActivity(this);
        // Fetching on each resume refreshes the list after returning from fee creation, fee
        // details or a receipt.
        fetchFeeDueListFromServer();
        if(checkPrivilege("add"))
            fabCreateFee.setVisibility(View.VISIBLE);
        // A selection that survived the pause overrides the line above and keeps the create button
        // hidden.
        if (mAdapter != null && mAdapter.getSelectedItemCount() > 0 && dueList != null && dueList.size()>0)
            fabCreateFee.setVisibility(View.GONE);

    }

    /**
     * For user types other than 3, 5 and 6, scans the profile privileges for feature ID "44" with
     * the requested flag set to "Y" and stops at the first match. A null or empty privilege list
     * or an unknown type string gives false. Before onViewCreated reads userTypeId it is 0, so
     * this branch applies.
     */
    private boolean checkPrivilege(String type) {
        boolean status=false;

        // user type 3 has every privilege, types 5 and 6 have none
        if(userTypeId==3)
            status=true;
        else if(userTypeId==6 || userTypeId==5)
            status=false;
        else {
            if (MainActivity.mAct != null && MainActivity.mAct.getProfileDetails() != null) {
                ArrayList<Privilege> list = MainActivity.mAct.getProfileDetails().getUserPrivileges();


                if (list != null && list.size() > 0) {
                    // String switch on the requested action; any other value leaves status false.
                    switch (type){
                        case "edit":
                            for (Privilege privilege : list) {
                                if (privilege.getFeatureID().equals("44") && privilege.getIsEdit().equals("Y")) {
                                    status = true;
                                    break;
                                }
                            }
                            break;
                        case "add":
                            for (Privilege privilege : list) {
                                if (privilege.getFeatureID().equals("44") && privilege.getIsAdd().equals("Y")) {
                                    status = true;
                                    break;
                                }
                            }
                            break;
                        case "view":
                            for (Privilege privilege : list) {
                                if (privilege.getFeatureID().equals("44") && privilege.getIsView().equals("Y")) {
                                    status = true;
                                    break;
                                }
                            }
                            break;
                    }
                }
            }
        }
        return status;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept for onViewCreated, and setHasOptionsMenu is what makes
        // onCreateOptionsMenu get called for this fragment.
        rootView = inflater.inflate(R.layout.fragment_fees_due, container, false);
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fees_menu_action_bar, menu);
        // The search box comes from the shared fees menu; the filter item in that menu is hidden
        // for this list.
        searchView = (SearchView)menu.findItem(R.id.actionSearch).getActionView();
        searchView.setQueryHint("Search Due Fees...");
        searchView.setOnQueryTextListener(this);
        menu.findItem(R.id.actionFilter).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Blank or whitespace-only text counts as a cleared search and restores the full list.
        if(newText!=null && !newText.trim().isEmpty()) {
            String query = newText.trim();
            if(mAdapter!=null) {
                // Selections are cleared and the remind button hidden, because the adapter built
                // below holds different positions from the full list that mAdapter still holds.
                mAdapter.resetAnimationIndex();
                mAdapter.clearSelections();
            }
            btnRemind.setVisibility(View.GONE);
            filteredDueList.clear();
            // match on the name or on the three characters before the last '-' of the due date
            for (AdminDueListResponseDetails template : dueList) {
                // Name matching ignores case, so the query "lab" matches a name "Lab Fee"; null
                // entries are skipped.
                if(template!=null && ((AppUtils.stringNotEmpty(template.getName()) && template.getName().toLowerCase().contains(query.toLowerCase())) ||
                    (AppUtils.stringNotEmpty(template.getDueDate())?template.getDueDate().substring(template.getDueDate().lastIndexOf("-")-3,template.getDueDate().lastIndexOf("-")).toLowerCase().contains(query.toLowerCase()):false)))
                        filteredDueList.add(template);
            }
            // A fresh adapter is built on each keystroke and is not stored in mAdapter, which
            // keeps the full-list adapter for selection and reset.
            rvDueList.setAdapter(new RecyclerViewDueListAdapter(getActivity(), filteredDueList, this,currentMonthIndex));
            searchView.setFocusable(true);
            searchView.requestFocus();
        }
        else
            resetSearch();
        // Returning false leaves SearchView free to do its default handling of the text change.
        return false;
    }

    /**
     * Clearing filteredDueList first is what makes row clicks map back to dueList; the full-list
     * adapter is rebuilt only when no rows are selected, so a selection survives clearing the
     * search.
     */
    private void resetSearch(){
        filteredDueList.clear();
        if(mAdapter!=null && mAdapter.getSelectedItemCount()>0){
        }
        else {
            mAdapter = new RecyclerViewDueListAdapter(getActivity(), dueList, this, currentMonthIndex);
            rvDueList.setAdapter(mAdapter);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Filtering happens as the text changes, so submit adds nothing.
        return false;
    }

    @Override
    public void showProgress() {
        // The dialog is created once, on first use, and reused for later shows.
        if(pdProgress==null)
            pdProgress= DialogHandler.getInstance().createProgress(getActivity());
        pdProgress.show();
    }

    @Override
    public void hideProgress() {
        // Does nothing if the dialog was never created or is already dismissed.
        if (pdProgress != null && pdProgress.isShowing())
            pdProgress.dismiss();
    }
    @Override
    public void onUploadTemplatePaymentsError(String error) {
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUploadTemplatePaymentsSuccess(UploadTemplatePaymentsResponse uploadTemplatePaymentsResponse) {
        // A null response and a response that is not ok both get the generic error toast.
        if(uploadTemplatePaymentsResponse!=null && uploadTemplatePaymentsResponse.getIsOk()){
            mAdapter.clearSelections();
            btnRemind.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "Payment done successfully", Toast.LENGTH_SHORT).show();

            // After a payment, the list is fetched again so paid rows drop out.
            fetchFeeDueListFromServer();

        }
        else
            Toast.makeText(getActivity(), "An error occured. Please try again later.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFeeRemindUploadError(String error) {
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFeeRemindUploadSuccess(FeeRemindResponse feeRemindResponse) {
        // Clears the selection and restores the buttons, then relaunches TabHostActivity without
        // animation and finishes the current activity, so the whole screen reloads instead of only
        // the list.
        mAdapter.clearSelections();
        btnRemind.setVisibility(View.GONE);
        if(checkPrivilege("add"))
            fabCreateFee.setVisibility(View.VISIBLE);

        Toast.makeText(getActivity(), "Reminder sent successfully", Toast.LENGTH_SHORT).show();
        Intent intent=new Intent(getActivity(),TabHostActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onFetchAdminDueListError(String error) {
        hideProgress();
        // Shows the fixed fetch-error text from resources, not the error text passed in.
        Toast.makeText(App.getAppContext(), R.string.fee_book_fetch_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFetchAdminDueListSuccess(List<AdminDueListResponseDetails> feeListResponse) {
        hideProgress();
        // With the view privilege, a row is kept when its due count differs from its paid count; a
        // null due count is first set to "0" on the item itself. Due "3" with paid "3" is dropped,
        // and due null with paid "0" is dropped as well. Users of type 5 or 6 keep rows that are
        // unpaid and whose trimmed amount is not exactly "0". Any other user gets an empty list.
        List<AdminDueListResponseDetails> tempDueList=new ArrayList<>();

        if(checkPrivilege("view")){
            for (int i=0;i<feeListResponse.size();i++){
                if((feeListResponse.get(i).getDueNo())==null)
                    (feeListResponse.get(i)).setDueNo("0");
                if(!feeListResponse.get(i).getDueNo().equals(feeListResponse.get(i).getPaidNo()))
                    tempDueList.add(feeListResponse.get(i));
            }
        }

        else if(userTypeId==5 || userTypeId==6){
            for (int i=0;i<feeListResponse.size();i++)
                if(!feeListResponse.get(i).getPaid() && !feeListResponse.get(i).getAmount().trim().equals("0"))
                    tempDueList.add(feeListResponse.get(i));
        }

        // The adapter is rebuilt and the cache rewritten only when the size differs or the check
        // reports a change, so an unchanged refresh keeps the current adapter, its selections and
        // its scroll position.
        if(tempDueList.size() != dueList.size()){
            dueList=tempDueList;
            saveToSharedPreferenceAndSetAdapter(dueList);
        }
        else if(AppUtils.checkForChangesInFeesList(dueList, tempDueList)){
            dueList=tempDueList;
            saveToSharedPreferenceAndSetAdapter(dueList);
        }
        // This runs after setAdapter, so an emptied list first replaces the cache and then hides
        // the view that setAdapter had just made visible.
        if(tempDueList.size()==0){
            rvDueList.setVisibility(View.GONE);
            errorTv.setVisibility(View.VISIBLE);
            errorTv.setText("No fees due");
        }
    }

    private void saveToSharedPreferenceAndSetAdapter(List<AdminDueListResponseDetails> tempDueList) {
        // When the fragment has no activity, neither the cache nor the view is updated.
        if(tempDueList!=null && getActivity()!=null) {
            AppUtils.putListToSharedPreference(getActivity(),"savedDueList", tempDueList);
            setAdapter(tempDueList);
        }
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this listener and are told apart by view id.
        switch(view.getId()){
            case R.id.fabCreateFee:
                Intent intent=new Intent(getActivity(),FeeCreateActivity.class);
                startActivity(intent);
                break;
            case R.id.btnRemind:
                remindForFee();
                break;
        }
    }
    /**
     * getSelectedItems returns colon-separated fields. For users with the edit privilege, field 0
     * holds the template ids and field 1 the due dates, and both are sent with the logged-in user
     * id, the school id and the academic year id.
     */
    private void remindForFee()
    {

        if(checkPrivilege("edit")) {
            String[] allIds = mAdapter.getSelectedItems(userTypeId).split(":");
            String templateIds = allIds[0], dueDates = allIds[1];
            FeeRemindPresenter feeRemindPresenter = new FeeRemindPresenterImplementor(this);
            feeRemindPresenter.feeRemindUpload(Integer.parseInt(MainActivity.mAct.getLoggedInUserId()), dueDates, templateIds, schoolId, academicYearId);
        }
        else if(userTypeId==5 || userTypeId==6) {
            String[] allIds = mAdapter.getSelectedItems(userTypeId).split(":");
            String templateIds = allIds[0], amounts = allIds[1],dueDates=allIds[2],monthIds=allIds[3];
        }
    }

    @Override
    public void onIconClicked(int position) {
        // Selection needs the edit privilege and no search result on screen, because selection
        // acts on mAdapter, whose positions are those of the full list.
        if(checkPrivilege("edit") && filteredDueList.size()==0)
            toggleSelection(position);
    }

    /**
     * With the edit privilege, the remind button and the create button swap places depending on
     * whether any row is still selected.
     */
    private void toggleSelection(int position) {
        mAdapter.toggleSelection(position);

        if(checkPrivilege("edit")) {
            if (mAdapter.getSelectedItemCount() > 0) {
                btnRemind.setVisibility(View.VISIBLE);
                fabCreateFee.setVisibility(View.GONE);
            } else {
                btnRemind.setVisibility(View.GONE);
                fabCreateFee.setVisibility(View.VISIBLE);
            }
        }
        else if(userTypeId==5 || userTypeId==6) {
        }
    }

    @Override
    public void onRowClicked(int position) {
        // Once any row is selected, a tap toggles selection instead of opening details.
        if (mAdapter.getSelectedItemCount() > 0) {
            toggleSelection(position);
        } else {
            if (currentMonthIndex!=-1) {
                if (checkPrivilege("view")) {
                    Intent studentFeeDetailsActivityIntent = new Intent(getActivity(), StudentFeeDetailsActivity.class);
                    // Positions come from whichever adapter is on screen, so the filtered list is
                    // used while it is non-empty; the id and month id are parsed as numbers and
                    // throw on non-numeric text.
                    if(filteredDueList.size()!=0){
                        studentFeeDetailsActivityIntent.putExtra("templateName", filteredDueList.get(position).getName());
                        studentFeeDetailsActivityIntent.putExtra("templateId", Long.parseLong(filteredDueList.get(position).getId()));
                        studentFeeDetailsActivityIntent.putExtra("monthId", Integer.parseInt(filteredDueList.get(position).getMonthId()));

                    }
                    else {
                        studentFeeDetailsActivityIntent.putExtra("templateName", dueList.get(position).getName());
                        studentFeeDetailsActivityIntent.putExtra("templateId", Long.parseLong(dueList.get(position).getId()));
                        studentFeeDetailsActivityIntent.putExtra("monthId", Integer.parseInt(dueList.get(position).getMonthId()));
                    }
                    startActivity(studentFeeDetailsActivityIntent);

                } else if (userTypeId == 6 || userTypeId == 5) {
                    // Users of type 5 or 6 open the receipt screen with a paid status of 0, since
                    // their list holds only unpaid rows.
                    Intent feeReceiptIntent = new Intent(getActivity(), FeeReceipt.class);
                    if(filteredDueList.size()!=0){
                        feeReceiptIntent.putExtra("templateName", filteredDueList.get(position).getName());
                        feeReceiptIntent.putExtra("selectedTemplateId", Long.parseLong(filteredDueList.get(position).getId()));
                        feeReceiptIntent.putExtra("selectedMonthId", Integer.parseInt(filteredDueList.get(position).getMonthId()));
                        feeReceiptIntent.putExtra("feePaidStatus", 0);
                        feeReceiptIntent.putExtra("amount",filteredDueList.get(position).getAmount());
                        feeReceiptIntent.putExtra("dueDate",filteredDueList.get(position).getDueDate());
                    }
                    else {
                        feeReceiptIntent.putExtra("templateName", dueList.get(position).getName());
                        feeReceiptIntent.putExtra("selectedTemplateId", Long.parseLong(dueList.get(position).getId()));
                        feeReceiptIntent.putExtra("selectedMonthId", Integer.parseInt(dueList.get(position).getMonthId()));
                        feeReceiptIntent.putExtra("feePaidStatus", 0);
                        feeReceiptIntent.putExtra("amount",dueList.get(position).getAmount());
                        feeReceiptIntent.putExtra("dueDate",dueList.get(position).getDueDate());
                    }
                    startActivity(feeReceiptIntent);
                }
            }
            else
                Toast.makeText(getActivity(), "Couldn'T fetch current month", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRowLongClicked(int position) {
        // Long click follows the same rule as the icon click.
        if(checkPrivilege("edit") && filteredDueList.size()==0)
            toggleSelection(position);
    }

    private void fetchFeeDueListFromServer(){
        // All four ids at 0 means onViewCreated could not read them. They are read again here, and
        // the method calls itself to reach the fetch branch once any of them is set.
        if(schoolId==0 && academicYearId==0 && userTypeId==0 && userId==0){
            if(MainActivity.mAct != null){
                schoolId=Integer.parseInt(MainActivity.mAct.getSchoolID());
                academicYearId=Integer.parseInt(MainActivity.mAct.getAcademicYearId());
                userTypeId=Integer.parseInt(MainActivity.mAct.getUserType());
                if(MainActivity.mAct.getProfileDetails()!=null){
                    userId=(userTypeId==6?Integer.parseInt(MainActivity.mAct.getProfileDetails().getStudentID()):Integer.parseInt(MainActivity.mAct.getProfileDetails().getProfileID()));
                }
            }
            // The recursive call enters the fetch branch because at least one id is now non-zero,
            // so it recurses at most once; if all four are still 0, no request is sent.
            if(schoolId!=0 || academicYearId!=0 || userTypeId!=0 || userId!=0)
                fetchFeeDueListFromServer();
        }
        else {

            // A new presenter is made for each fetch, and its result comes back through
            // onFetchAdminDueListSuccess or onFetchAdminDueListError.
            AdminDueListPresenter adminDueListPresenter = new AdminDueListPresenterImplementor(this);
            adminDueListPresenter.fetchAdminDueList(schoolId, academicYearId, userId, userTypeId);
        }
    }

    /**
     * A new adapter and layout manager are built on each call, which drops any selection and
     * returns the list to the top.
     */
    private void setAdapter(List<AdminDueListResponseDetails> responseDetailsList){
        rvDueList.setVisibility(View.VISIBLE);
        errorTv.setVisibility(View.GONE);
        mAdapter = new RecyclerViewDueListAdapter(getActivity(), responseDetailsList, this,currentMonthIndex);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvDueList.setLayoutManager(mLayoutManager);
        rvDueList.setItemAnimator(new DefaultItemAnimator());
        rvDueList.setAdapter(mAdapter);
    }

    @Override
    public void onBackPressed() {
        // Back press steps out one level at a time: it first clears a selection, then closes an
        // open search, and only then finishes the activity.
        if(checkPrivilege("edit") && mAdapter!=null && mAdapter.getSelectedItemCount()>0) {
            mAdapter.resetAnimationIndex();
            mAdapter.clearSelections();
            btnRemind.setVisibility(View.GONE);
            fabCreateFee.setVisibility(View.VISIBLE);
        }
        else if(filteredDueList.size()>0 || (searchView!=null && !searchView.isIconified())){
            // Setting empty text fires onQueryTextChange, which runs resetSearch and restores the
            // full list before the search box collapses.
            searchView.setQuery("",false);
            searchView.setIconified(true);
        }
        else
            getActivity().finish();
    }
}
