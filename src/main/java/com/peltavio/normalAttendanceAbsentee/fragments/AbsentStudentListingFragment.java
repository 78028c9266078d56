/*
 * Shows the absent students for one class, section and date, which arrive as fragment arguments.
 * The list is fetched with Retrofit once the view is created, and a button opens message
 * composition addressed to every listed student. initViews must run before anything touches the
 * views, and the fetched list replaces studentList. Both the adapter and openMessageFragment read
 * that list. A progress dialog covers the request and is dismissed on both the response and the
 * failure paths.
 */
package com.peltavio.normalAttendanceAbsentee.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.bean.DraftMessage;
import com.peltavio.handlers.DialogHandler;
import com.peltavio.normalAttendanceAbsentee.adapters.AbsentStudentListingAdapter;
import com.peltavio.normalAttendanceAbsentee.models.AbsentStudentListResponse;
import com.peltavio.normalAttendanceAbsentee.models.ResponseObject;
import com.peltavio.normalAttendanceAbsentee.servers.AbsenteeClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AbsentStudentListingFragment extends Fragment {

    private RecyclerView recyclerView;
    /**
     * Starts empty, so pressing send before any data has loaded builds an empty recipient list
     * instead of reading a null list.
     */
    private List<ResponseObject> studentList = new ArrayList<>();
    private int classId, classSectionId, schoolId;
    private String date;
    private View rootView;
    private Dialog pdProgress;
    private TextView tvError;
    private FrameLayout flSendMessage;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_absent_student_listing, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The views must be bound before initControls attaches the click listener and before the
        // callback calls setAdapter.
        initViews();
        initControls();

        // The school ID string must be numeric, or parseInt throws here.
        schoolId = Integer.parseInt(MainActivity.mAct.getSchoolID());
        if (getArguments() != null) {
            // A missing key yields 0 or an empty date. With no arguments at all, the fields keep
            // their defaults: 0 for the IDs and null for the date.
            classId = getArguments().getInt("classId", 0);
            classSectionId = getArguments().getInt("classSectionId", 0);
            date = getArguments().getString("date", "");
        }

        fetchAbsentStudentListFromApi();
    }

    private void fetchAbsentStudentListFromApi() {
        showProgress();
        // enqueue runs the request off the main thread. On Android, Retrofit delivers the
        // callbacks on the main thread, so the view changes made in them are allowed.
        Call<AbsentStudentListResponse> call = AbsenteeClient.getInstance().getAbsenteeService().fetchAbsentStudentList(schoolId, classId, classSectionId, date);
        call.enqueue(new Callback<AbsentStudentListResponse>() {
            @Override
            public void onResponse(Call<AbsentStudentListResponse> call, Response<AbsentStudentListResponse> response) {
                // The list is replaced and shown only for a 2xx response whose body reports ok and
                // holds at least one entry. In every other case the views stay as the layout set
                // them.
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().isOk()) {
                        if (response.body().getResponseObject() != null && response.body().getResponseObject().size() > 0) {
                            studentList = response.body().getResponseObject();
                            setAdapter();
                        }
                    }
                }
                // Runs on every onResponse path, including non-2xx responses, so the dialog never
                // stays open after a reply.
                hideProgress();
            }

            @Override
            public void onFailure(Call<AbsentStudentListResponse> call, Throwable t) {
                hideProgress();
            }
        });
    }

    /**
     * Reveals the list and the send button, hides the error text, and attaches a new vertical
     * layout manager and a new adapter over the current studentList.
     */
    private void setAdapter() {
        recyclerView.setVisibility(View.VISIBLE);
        flSendMessage.setVisibility(View.VISIBLE);
        tvError.setVisibility(View.GONE);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                mLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);

        AbsentStudentListingAdapter mAdapter = new AbsentStudentListingAdapter(getActivity(), studentList);
        recyclerView.setAdapter(mAdapter);
    }

    private void initControls() {
        flSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMessageFragment();
            }
        });
    }

    /**
     * Builds one DraftMessage per student, carrying the student's ID and name, and wraps them in a
     * parent DraftMessage that the main activity opens in the compose screen.
     */
    private void openMessageFragment() {
        DraftMessage daftMessage = new DraftMessage();
        ArrayList<DraftMessage> list = new ArrayList<>();
        DraftMessage dr;
        for (int i = 0; i < studentList.size(); i++) {
            dr = new DraftMessage();
            // Concatenating with "" turns the numeric student ID into the string the receiver ID
            // expects.
            dr.setMessageReceiverID("" + studentList.get(i).getStudentId());
            dr.setMessageReceiverName(studentList.get(i).getStudentName());
            list.add(dr);
        }
        daftMessage.setDraftMessagesList(list);
        MainActivity.mAct.show_Custom_Compose_Fragment(daftMessage);
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        tvError = (TextView) rootView.findViewById(R.id.tvError);
        flSendMessage = (FrameLayout) rootView.findViewById(R.id.flSendMessage);
    }

    /**
     * The dialog is created on first use and reused by later calls.
     */
    public void showProgress() {
        if (pdProgress == null)
            pdProgress = DialogHandler.getInstance().createProgress(getActivity());

        pdProgress.show();
    }

    /**
     * Guarded so that calling this before any show, or after a dismiss, does nothing.
     */
    public void hideProgress() {
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
    }
}
