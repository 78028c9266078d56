/*
 * Alumni list screen built as a view, presenter and interactor chain. The fragment asks
 * ViewAlumninPresenter for a school's alumni; the presenter shows progress and calls the
 * interactor, and the result returns through appViewAlumni, which creates or updates the shared
 * ViewAlumniAdapter. The search box and the static alumniAdvanceFilter hook both narrow the list
 * through the adapter's filter, and tapping a row opens AlumniDetailsActivity1. onCreate must run
 * before onViewCreated, because it creates the presenter that setData uses.
 */
package com.peltavio.alumni;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.alumni.alumniadvancefilter.AlumniAdvancedFilterFragment;
import com.peltavio.bean.ProfileDetails;
import com.peltavio.handlers.DialogHandler;
import com.peltavio.util.AppInfoInPreference;

import java.util.List;

/**
 * Alumni list screen. The list view, adapter, presenter and school id are static so the static
 * filter and reload hooks can reach them without an instance. They are shared across fragment
 * instances and cleared when the owning view or fragment is destroyed.
 */
@SuppressWarnings("unused")
public class AlumniFragment extends Fragment implements ViewAlumniView,AdapterView.OnItemClickListener, View.OnClickListener {
    private static ListView lvAlumni;
    public static ViewAlumniAdapter alumniAdapter;
    private EditText inputSearch;
    private List<AlumniModel> alumniList;
    private TextView noAlumni;
    private static ViewAlumninPresenter mPresenter;
    private Dialog pdProgress;
    private static String schoolId;
    private String selectedFilterString;
    private ImageView ivAlumniAdvanceFilter;
    private  AlumniAdvancedFilterFragment alumniAdvancedFilterFragment;
    private  boolean isLoading = false;
    /**
     * The presenter this instance created. It lets onDestroy tell whether the static mPresenter
     * still belongs here, and lets onViewCreated take the static slot back after another instance
     * replaced it.
     */
    private ViewAlumninPresenter ownPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A later instance's onCreate overwrites the static presenter, which is why the instance
        // copy is kept separately.
        mPresenter = ownPresenter = new ViewAlumninPresenterImpl(this);
    }

    @Override
    public void onDestroyView() {
        // The static list and adapter are cleared only while they still point at this view's list,
        // so destroying an older instance never wipes a newer one's views. Dropping the adapter
        // makes the next setData fetch instead of reattaching stale data.
        if (getView() != null && lvAlumni == getView().findViewById(R.id.userList)) {
            lvAlumni = null;
            alumniAdapter = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The static presenter is cleared only if no other instance has taken it, so
        // reverseCallAlumniList keeps reaching a live screen.
        if (mPresenter == ownPresenter)
            mPresenter = null;
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.alumnin_fragment_layout, container, false);
        return view;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound and schoolId read before setData, because setData uses both lvAlumni
        // and schoolId.
        mPresenter = ownPresenter;
        initControls();
        initActions();
        setData();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: // Code to execute back on the action bar
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    private void initControls() {
        lvAlumni = (ListView) getView().findViewById(R.id.userList);
        inputSearch = (EditText) getView().findViewById(R.id.inputSearch);
        noAlumni = (TextView) getView().findViewById(R.id.noAlumni);
        ivAlumniAdvanceFilter = (ImageView) getView().findViewById(R.id.ivAlumniAdvanceFilter);


    }

    private void initActions() {
        ProfileDetails profileDetails = getProfileDetails();
        // This needs a stored profile whose message is "1"; otherwise profileDetails is null here,
        // and the call throws a NullPointerException.
        schoolId = profileDetails.getSchoolID();
        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(@NonNull CharSequence cs, int arg1, int arg2, int arg3) {
                if (alumniAdapter != null) {
                    // The search text is trimmed before filtering, so "  Ravi " filters the same
                    // as "Ravi".
                    alumniAdapter.filter(cs.toString().trim());
                    lvAlumni.invalidate();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        lvAlumni.setOnItemClickListener(this);
        ivAlumniAdvanceFilter.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start reattaches the static adapter if one survives, or starts a fetch if none
        // does; appViewAlumni copes with the repeated results by updating the existing adapter.
        setData();
    }

    private void setData() {
        // Any exception from attaching the adapter or starting the fetch is printed and not
        // rethrown, leaving the list as it was.
        try {
            if (alumniAdapter != null) {
                lvAlumni.setAdapter(alumniAdapter);
            } else {
                mPresenter.appViewAlumnin(schoolId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    public ProfileDetails getProfileDetails() {
        ProfileDetails profileDetails;
        profileDetails = AppInfoInPreference.getFromPrefProfileDetails(getActivity());
        if (profileDetails == null) {
            return null;
        } else {
            // Only a profile whose message equals "1" counts; a null message makes equals throw.
            if (profileDetails.getMessage().equals("1")) {
                return profileDetails;
            } else {
                return null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is refetched on every resume, so returning from the details screen reloads it
        // from the server.
        mPresenter.appViewAlumnin(schoolId);
    }

    @Override
    public void showProgress() {
        // The dialog is created on first use and reused on later calls.
        if (pdProgress == null)
            pdProgress = DialogHandler.getInstance().createProgress(getActivity());
        pdProgress.show();
    }

    @Override
    public void hideProgress() {
        if (pdProgress != null && pdProgress.isShowing())
            pdProgress.dismiss();
    }

    /**
     * The presenter has already hidden the progress dialog by the time this runs, so an error
     * leaves the current list unchanged and shows no message.
     */
    @Override
    public void appViewAlumniListError(String message) {

    }

    /**
     * The advanced filter goes through the same adapter filter as the search box, so whichever
     * runs last decides which rows are visible. Nothing happens until an adapter exists.
     */
    public static void alumniAdvanceFilter(@NonNull String seletedItem) {
        if (alumniAdapter != null) {
            alumniAdapter.filter(seletedItem.toString().trim());
            lvAlumni.invalidate();
        }
    }

    /**
     * Does nothing while no instance holds the static presenter; otherwise it uses the school id
     * read by the most recent initActions.
     */
    public static void reverseCallAlumniList() {
        if (mPresenter != null)
            mPresenter.appViewAlumnin(schoolId);
    }

    @Override
    public void appViewAlumni(List<AlumniModel> alumni) {
        // A result that arrives after this instance's view was destroyed finds lvAlumni null and
        // is dropped.
        if (lvAlumni == null)
            return;
        alumniList = alumni;
        // Only a null list shows the empty message; an empty but non-null list shows an empty list
        // view.
        if (alumniList == null) {
            noAlumni.setVisibility(View.VISIBLE);
            lvAlumni.setVisibility(View.GONE);
        } else {
            noAlumni.setVisibility(View.GONE);
            lvAlumni.setVisibility(View.VISIBLE);
                // The first result creates the adapter; later results reuse it through
                // updateAdapter, reattaching it first when a rebuilt list view has no adapter yet.
                if (alumniAdapter == null) {
                    alumniAdapter = new ViewAlumniAdapter(getActivity(), alumniList);
                    lvAlumni.setAdapter(alumniAdapter);
                }else
                {
                    if (lvAlumni.getAdapter()==null)
                        lvAlumni.setAdapter(alumniAdapter);
                    alumniAdapter.updateAdapter(alumniList);
                }

            }
    }

    @Override
    public void onItemClick(@NonNull AdapterView<?> parent, View view, int position, long id) {
        // Reads the item from the adapter, whose positions follow the current filter, not from
        // alumniList.
        AlumniModel alumniModel = (AlumniModel) parent.getAdapter().getItem(position);
        Intent intents = new Intent(getActivity(), AlumniDetailsActivity1.class);
        intents.putExtra("Alumni", alumniModel);
        startActivity(intents);
    }

    @Override
    public void onClick(@NonNull View v)
    {
        switch (v.getId())
        {
            case R.id.ivAlumniAdvanceFilter:
                // A new popup is created on each tap and shown below the filter icon, aligned to
                // its right edge.
                alumniAdvancedFilterFragment = new AlumniAdvancedFilterFragment();
                alumniAdvancedFilterFragment.setAnchorView(ivAlumniAdvanceFilter);
                alumniAdvancedFilterFragment.setAligmentFlags(AlumniAdvancedFilterFragment.BELOW_ANCHOR | AlumniAdvancedFilterFragment.ALIGN_RIGHT);
                alumniAdvancedFilterFragment.show(getFragmentManager(), null);
                break;
        }
    }


}
