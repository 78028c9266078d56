/*
 * Shows, in a title-less dialog with a transparent window, a list of message recipients that the
 * caller passes in as a JSON string. onCreateDialog prepares the window, onCreateView inflates the
 * layout and initViews wires the title, list, hidden progress bar and close button.
 * onActivityCreated runs after the view exists, parses the "recipientList" argument with Gson and
 * only then attaches the adapter, so the list view is already set when populateAdapter uses it.
 * The caller must supply an arguments bundle; without one getArguments() returns null and parsing
 * throws NullPointerException.
 */
package com.peltavio.adminApproval.MessageApproval.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltavio.R;
import com.peltavio.adminApproval.MessageApproval.adapters.ViewRecipientsAdapter;
import com.peltavio.adminApproval.MessageApproval.models.UnApprovedMessageListResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ViewRecipients extends DialogFragment {

    public static final String TAG = "ViewRecipientsFragment";

    //*************************WIDGETS****************************//

    private ListView listView;
    private ProgressBar progressBar;
    private TextView title;

    /**
     * This empty list is replaced by the parsed one in onActivityCreated before any adapter sees
     * it.
     */
    private List<UnApprovedMessageListResponse.ResponseObject.RecipientDetail> recipientList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // No parent is passed because the dialog window, not a container, hosts this view.
        View view = inflater.inflate(R.layout.dialog_fragment_for_group, null, false);

        initViews(view);

        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Window.requestFeature must run before content is added to the window, which is why it
        // happens here, before the fragment's view is attached.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background removes the default dialog frame so only the inflated
        // layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }

    void initViews(@NonNull View mView) {

        listView = (ListView) mView.findViewById(R.id.group_list);
        title = (TextView) mView.findViewById(R.id.title);
        title.setText("Recipients");

        progressBar = (ProgressBar) mView.findViewById(R.id.progressBar);
        // The progress bar is hidden at once because the recipients arrive ready in the arguments
        // and nothing is fetched.
        progressBar.setVisibility(View.GONE);


        ImageButton ivCloseDialog = (ImageButton) mView.findViewById(R.id.closeButton);
        ivCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        // Tapping any row closes the dialog, just as the close button does.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getDialog().dismiss();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // RecipientDetail objects instead of untyped maps.
        Type type = new TypeToken<List<UnApprovedMessageListResponse.ResponseObject.RecipientDetail>>() {
        }.getType();
        recipientList = gson.fromJson(getArguments().getString("recipientList"), type);

        populateAdapter();
    }

    private void populateAdapter() {
        // getActivity() supplies the Activity context that the adapter casts when inflating rows.
        listView.setAdapter(new ViewRecipientsAdapter(getActivity(), recipientList));
    }
}
