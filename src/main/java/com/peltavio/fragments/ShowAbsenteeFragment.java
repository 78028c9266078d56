/*
 * Fetches today's absentees for one class-section-subject through an AbsenteePresenter and lists
 * them, with a button that drafts one message to every listed student. onActivityCreated reads the
 * id and label from the arguments and starts the request. The presenter answers through onSuccess
 * or onError, and both hide the spinner and then show either the list or the error text. onSuccess
 * replaces absenteeList, and openMessageFragment reads that same field, so a tap before any result
 * drafts a message with no receivers.
 */
package com.peltavio.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.adapter.AbsentListAdapter;
import com.peltavio.bean.DraftMessage;
import com.peltavio.myinterface.AbsenteeView;
import com.peltavio.vModel.AbsenteeCore;
import com.peltavio.vPresenter.AbsenteePresenter;
import com.peltavio.vPresenterImplementor.AbsenteePresenterImplementor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ShowAbsenteeFragment extends Fragment implements AbsenteeView {

    private View mrootView;
    private ListView lvAbsent;
    private TextView errorTV;
    private ProgressBar mProgressBar;

    private AbsentListAdapter absentListAdapter;
    /**
     * Two-line label, class section then subject, stamped on every absentee row; it stays empty
     * until the arguments are read.
     */
    @NonNull
    private String classSectionSubjectName = "";
    /**
     * Starts as an empty list so openMessageFragment works before the first result arrives;
     * onSuccess swaps in the presenter's list.
     */
    private List<AbsenteeCore> absenteeList = new ArrayList<>();
    @Nullable
    private String classSectionSubjectId;
    private AbsenteePresenter absenteePresenter;
    private FrameLayout flSendMessage;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates here; initViews looks up the child views once onViewCreated runs, because
        // it reads mrootView.
        mrootView = inflater.inflate(R.layout.fragment_show_absentee, container, false);
        return mrootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        lvAbsent = (ListView) mrootView.findViewById(R.id.lvAbsent);
        errorTV = (TextView) mrootView.findViewById(R.id.errorTV);
        mProgressBar = (ProgressBar) mrootView.findViewById(R.id.progressBar);
        flSendMessage = (FrameLayout) mrootView.findViewById(R.id.flSendMessage);
        flSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMessageFragment();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        classSectionSubjectId = getArguments().getString("CLASS_SECTION_SUBJECT_ID");
        // The newline gives the label two lines, with the class section first and the subject
        // second.
        classSectionSubjectName = getArguments().getString("CLASS_SECTION") + "\n" + getArguments().getString("SUBJECT");

        absenteePresenter = new AbsenteePresenterImplementor(this);
        Calendar cal = Calendar.getInstance();
        // Locale.US keeps the digits of the yyyy-MM-dd date the same whatever the device locale
        // is; the same formatted date is both logged and sent.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Log.d("DATE", sdf.format(cal.getTime()));
        // The request also needs the school id and the current academic year from the main
        // activity, so MainActivity.mAct must already hold a profile.
        absenteePresenter.getAbsentee(classSectionSubjectId, MainActivity.mAct.getSchoolID(), sdf.format(cal.getTime()),
                MainActivity.mAct.getProfileDetails().getCurrentAcademicYear());
    }

    @Override
    public void onSuccess(List<AbsenteeCore> absenteeCore) {

        this.absenteeList = absenteeCore;

        // Labels and photo URLs are filled in before the adapter is built, so the rows show them
        // at once.
        prepareAbsenteeList(absenteeList);

        mProgressBar.setVisibility(View.GONE);
        // An empty result shows the error text in place of the list, but the adapter below is
        // still set.
        if (absenteeList.size() > 0) {
            setErrorTV(false);
            lvAbsent.setVisibility(View.VISIBLE);
        } else {
            setErrorTV(true);
        }

        absentListAdapter = new AbsentListAdapter(getContext(), absenteeList);
        lvAbsent.setAdapter(absentListAdapter);
    }

    /**
     * Changes each item in place: every row gets the shared label, and a non-null picture name is
     * prefixed with the fixed photo base URL.
     */
    private void prepareAbsenteeList(@NonNull List<AbsenteeCore> absenteeCore) {
        for (AbsenteeCore absentee : absenteeCore) {
            absentee.setClassSectionSubject(classSectionSubjectName);

            // Add profile pic URL
            if (absentee.getProfilePicture() != null) {
                absentee.setProfilePicture("https://institution.school.example/profile_photo/"
                        + absentee.getProfilePicture());
            }
        }
    }

    @Override
    public void onError() {
        // On failure no list is shown at all; setErrorTV hides it.
        mProgressBar.setVisibility(View.GONE);
        setErrorTV(true);
    }

    /**
     * Keeps the error text and the list mutually exclusive: true shows the text and hides the
     * list, and false does the reverse.
     */
    void setErrorTV(boolean state) {
        if (state) {
            errorTV.setVisibility(View.VISIBLE);
            lvAbsent.setVisibility(View.GONE);
        } else {
            errorTV.setVisibility(View.GONE);
            lvAbsent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one DraftMessage per absentee with that student's id and profile name, then wraps
     * them in an outer DraftMessage that the main activity opens in the compose screen.
     */
    public void openMessageFragment() {
        DraftMessage draftMessage = new DraftMessage();
        ArrayList<DraftMessage> list = new ArrayList<>();
        for (int i = 0; i < absenteeList.size(); i++) {
            DraftMessage dr = new DraftMessage();
            // Appending "" turns the student id into the String the receiver field takes.
            dr.setMessageReceiverID(absenteeList.get(i).getStudentId() + "");
            dr.setMessageReceiverName(absenteeList.get(i).getProfileName());
            list.add(dr);
        }
        draftMessage.setDraftMessagesList(list);
        MainActivity.mAct.show_Custom_Compose_Fragment(draftMessage);
    }
}
