/*
 * Shows the form returned by code validation: the school's name and logo at the top and a list of
 * input fields driven by EnterUserDetailsAdapter. The form details come from the fragment
 * arguments set by EnterCodeFragment, and the adapter holds the field values along with the
 * enquiry, academic year and school ids. A tap on the create view first asks the adapter whether
 * the mandatory fields are filled, then submits the adapter's data. On success it opens the login
 * screen with the returned user name and password as extras and closes this activity.
 */
package com.peltavio.admissionEnquiry.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.activities.LoginActivity;
import com.peltavio.admissionEnquiry.adapters.EnterUserDetailsAdapter;
import com.peltavio.admissionEnquiry.models.response.core.DynamicFormDetails;
import com.peltavio.admissionEnquiry.models.response.wrapper.FormSubmittedResponse;
import com.peltavio.admissionEnquiry.restClient.AdmissionEnquiryRestClient;
import com.peltavio.handlers.DialogHandler;
import com.peltavio.util.AppUtils;
import com.peltavio.util.MaterialBadgeTextView;
import com.peltavio.util.NonScrollListView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnterUserDetailsFragment extends Fragment{

    private MaterialBadgeTextView btnCreateUser;

    private NonScrollListView listviewAdmissionEnterDetails;

    private Dialog pdProgress;

    /**
     * Read from the arguments in onCreateView; when the arguments hold no details it stays null
     * and no adapter is built.
     */
    private DynamicFormDetails dynamicFormDetails;

    /**
     * Stays null until form details are present, which is why the submit handler checks it before
     * use.
     */
    private EnterUserDetailsAdapter enterUserDetailsAdapter;

    private TextView txtSchoolName;

    private ImageView imgSchoolLogo;

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.admission_enter_details,container,false);

        listviewAdmissionEnterDetails = (NonScrollListView) rootView.findViewById(R.id.listviewAdmissionEnterDetails);
        btnCreateUser = (MaterialBadgeTextView) rootView.findViewById(R.id.btnCreateUser);
        imgSchoolLogo = (ImageView) rootView.findViewById(R.id.imgSchoolLogo);
        txtSchoolName = (TextView) rootView.findViewById(R.id.txtSchoolName);


        // Expects the key written by EnterCodeFragment.replaceFragment; getArguments is
        // dereferenced directly, so this fragment has to be created with an arguments bundle.
        dynamicFormDetails = (DynamicFormDetails) getArguments().getSerializable("DynamicFormDetails");

        if(dynamicFormDetails != null){
            // An empty name leaves whatever text the layout already holds.
            if(!dynamicFormDetails.getSchool().getName().equalsIgnoreCase("")){
                txtSchoolName.setText(dynamicFormDetails.getSchool().getName());
            }

            // An empty logo string skips loading, so the image view keeps its layout content.
            if(!dynamicFormDetails.getSchool().getLogo().equalsIgnoreCase("")){

                // A logo string containing either of these markers is treated as a full address
                // and loaded as it stands, with the school placeholder shown while it loads.
                if(dynamicFormDetails.getSchool().getLogo().contains("cloudinary")){
                    Picasso.with(getActivity())
                            .load(dynamicFormDetails.getSchool().getLogo())
                            .placeholder(R.drawable.ic_school)
                            .into(imgSchoolLogo);
                }else if(dynamicFormDetails.getSchool().getLogo().contains("institution")){
                    Picasso.with(getActivity())
                            .load(dynamicFormDetails.getSchool().getLogo())
                            .placeholder(R.drawable.ic_school)
                            .into(imgSchoolLogo);
                }else{
                    // A bare file name is resolved against the photo library
                    Picasso.with(getActivity())
                            .load("https://institution.school-portal.example/photolibrary/" + dynamicFormDetails.getSchool().getLogo())
                            .placeholder(R.drawable.ic_school)
                            .into(imgSchoolLogo);
                }

            }

            // The adapter receives the form elements together with the ids used to build the
            // submission, so the later getUserEnteredData call takes no arguments from this
            // fragment.
            enterUserDetailsAdapter = new EnterUserDetailsAdapter(getActivity(),dynamicFormDetails.getSchool().getElements(),dynamicFormDetails.getEnquiryId(),
                    dynamicFormDetails.getSchool().getAcademicYearId(),dynamicFormDetails.getSchool().getId());

            listviewAdmissionEnterDetails.setAdapter(enterUserDetailsAdapter);
        }

        btnCreateUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in nested order (adapter present, mandatory fields filled,
                // network available); each failure shows its own toast and nothing is sent.
                if(enterUserDetailsAdapter != null){
                    if(enterUserDetailsAdapter.checkForEmptyFields()){
                        if(AppUtils.isNetworkAvailable(getActivity())){
                            submitUserEnteredData();
                        }else{
                            Toast.makeText(getActivity(), "Please connect to an active network.", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(getActivity(), "Mandatory fields cannot be left empty.", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getActivity(), "There was some error in submitting your data, please try again.", Toast.LENGTH_SHORT).show();
                }

            }
        });


        return rootView;
    }

    /**
     * The dialog is built once, made non-cancelable so back cannot close it during a request, and
     * shown.
     */
    public void showProgress(){
        if(pdProgress == null){
            pdProgress = DialogHandler.getInstance().createProgress(getActivity());
            pdProgress.setCancelable(false);
        }
        pdProgress.show();
    }

    /**
     * Does nothing when no dialog exists or it is already hidden.
     */
    public void hideProgress(){
        if(pdProgress != null && pdProgress.isShowing()){
            pdProgress.dismiss();
        }
    }

    /**
     * The progress dialog is shown before the call is enqueued and hidden in both callbacks,
     * unless the fragment has lost its activity by then.
     */
    private void submitUserEnteredData(){
        showProgress();
        Call<FormSubmittedResponse> apiCall = AdmissionEnquiryRestClient.getInstance().getApiService().submitUserFormData(enterUserDetailsAdapter.getUserEnteredData());

        apiCall.enqueue(new Callback<FormSubmittedResponse>() {
            @Override
            public void onResponse(Call<FormSubmittedResponse> call, Response<FormSubmittedResponse> response) {
                if(getActivity() == null){
                    return;
                }
                // Success requires both a 2xx status and the body's ok flag; anything else leaves
                // the user on the form with a toast.
                if(response.isSuccessful() && response.body().isOk()){
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    loginIntent.putExtra("USERNAME",response.body().getResponseObject().getUserName());
                    // The returned password is passed through AppUtils.decodeBase64 before it is
                    // handed to the login screen.
                    loginIntent.putExtra("PASSWORD",AppUtils.decodeBase64(response.body().getResponseObject().getPassword()));
                    startActivity(loginIntent);
                    // Finishing the activity after starting login means the back button does not
                    // return to the filled form.
                    getActivity().finish();
                }else{
                    Toast.makeText(getActivity(), "Houston, we have a problem!" , Toast.LENGTH_SHORT).show();
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<FormSubmittedResponse> call, Throwable t) {
                // This is the same detached check as in onResponse: with no activity, the callback
                // returns without touching the dialog.
                if(getActivity() == null){
                    return;
                }
                hideProgress();
                Toast.makeText(getActivity(), "Houston, we have a problem!", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
