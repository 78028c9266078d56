/*
 * Collects a registration code and a mobile number, checks them on the device, and sends them to
 * the admission enquiry service for validation. A tap on the submit view runs the input checks in
 * order. Only when all of them pass and a network is available does it call validateCodeEntered,
 * which shows a non-cancelable progress dialog and enqueues the request built by
 * createRequestForValidateCodeApi. On a successful reply, replaceFragment passes the returned form
 * details to EnterUserDetailsFragment and swaps it into the fragment container with a back-stack
 * entry. A separate link opens the login screen and closes the current activity.
 */
package com.peltavio.admissionEnquiry.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.peltavio.R;
import com.peltavio.activities.LoginActivity;
import com.peltavio.admissionEnquiry.models.request.wrapper.ValidateCodeRequest;
import com.peltavio.admissionEnquiry.models.response.core.DynamicFormDetails;
import com.peltavio.admissionEnquiry.models.response.wrapper.ValidateCodeResponse;
import com.peltavio.admissionEnquiry.restClient.AdmissionEnquiryRestClient;
import com.peltavio.handlers.DialogHandler;
import com.peltavio.util.AppUtils;
import com.peltavio.util.MaterialBadgeTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnterCodeFragment  extends Fragment{

    /**
     * Both fields are read again on every submit tap, and their text is trimmed before each check
     * and before it is sent.
     */
    private EditText editRegistrationCode,editRegistrationMobileNumber;

    private MaterialBadgeTextView btnCodeRegistered;

    /**
     * Created on the first showProgress call and reused afterwards, so repeated submissions share
     * one dialog.
     */
    private Dialog pdProgress;

    private FragmentTransaction transaction;

    private TextView txtOpenLogin,txtOpenCreateSchool;

    private View rootView;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is inflated without attaching it, because the fragment manager adds the
        // returned view to the container itself.
        rootView = inflater.inflate(R.layout.admission_fragment_enter_code,container,false);

        // Keeps the soft keyboard from opening on its own when the screen appears; this is skipped
        // if the fragment has no activity yet.
        if(getActivity() != null){getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);}

        editRegistrationCode = (EditText) rootView.findViewById(R.id.editRegistrationCode);
        editRegistrationMobileNumber = (EditText) rootView.findViewById(R.id.editRegistrationMobileNumber);
        btnCodeRegistered = (MaterialBadgeTextView) rootView.findViewById(R.id.btnCodeRegistered);
        txtOpenLogin = (TextView) rootView.findViewById(R.id.txtOpenLogin);
        txtOpenCreateSchool = (TextView) rootView.findViewById(R.id.txtOpenCreateSchool);

        btnCodeRegistered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // The checks run in a fixed order and stop at the first failure, so each tap
                 // shows at most one toast: empty code, empty number, then the two number
                 // validators, both of which must accept the trimmed number.
                 if(editRegistrationCode.getText().toString().trim().equalsIgnoreCase("")){
                     Toast.makeText(getActivity(), "Please enter your code first.", Toast.LENGTH_SHORT).show();
                 }else if(editRegistrationMobileNumber.getText().toString().trim().equalsIgnoreCase("")){
                    Toast.makeText(getActivity(), "Please enter your mobile number.", Toast.LENGTH_SHORT).show();
                }else if(!AppUtils.isValidMobileNumber(editRegistrationMobileNumber.getText().toString().trim())){
                     Toast.makeText(getActivity(), "Please enter a valid mobile number.", Toast.LENGTH_SHORT).show();
                 }else if(!AppUtils.isValidPhoneNumber(editRegistrationMobileNumber.getText().toString().trim())){
                     Toast.makeText(getActivity(), "Please enter a valid mobile number.", Toast.LENGTH_SHORT).show();
                 }else{
                     // The network check comes last, so a user who is offline still sees input
                     // errors first.
                     if(AppUtils.isNetworkAvailable(getActivity())){
                         // The code is lowercased and then trimmed, so an entry of " AB12 " is
                         // sent as "ab12"; the mobile number is only trimmed.
                         validateCodeEntered(editRegistrationCode.getText().toString().toLowerCase().trim(),editRegistrationMobileNumber.getText().toString().trim());
                     }else{
                         Toast.makeText(getActivity(), "Please connect to an active network.", Toast.LENGTH_SHORT).show();
                     }
                 }
            }
        });

        txtOpenLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting the login activity and then finishing this one means the back button
                // cannot return to the code screen.
                Intent openLogin = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivity(openLogin);
                getActivity().finish();
            }
        });

        txtOpenCreateSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });




        return rootView;
    }


    /**
     * Builds the dialog once and shows it; setCancelable(false) stops the user from dismissing it
     * with back while a request is running.
     */
    public void showProgress( ){
        if(pdProgress == null){
            pdProgress = DialogHandler.getInstance().createProgress(getActivity());
            pdProgress.setCancelable(false);
        }
        pdProgress.show();
    }

    /**
     * Does nothing when no dialog was ever created or the dialog is already hidden, so both
     * callbacks can call it without checking first.
     */
    public void hideProgress(){
        if(pdProgress != null && pdProgress.isShowing()){
            pdProgress.dismiss();
        }
    }

    /**
     * Runs asynchronously: enqueue returns at once, and Retrofit later delivers onResponse or
     * onFailure on the main thread, where the dialog is hidden again.
     */
    private void validateCodeEntered(String codeEntered,String phoneNumber){
        showProgress();
        Call<ValidateCodeResponse> apiCall = AdmissionEnquiryRestClient.getInstance().getApiService().validateCode(createRequestForValidateCodeApi(codeEntered,phoneNumber));

        apiCall.enqueue(new Callback<ValidateCodeResponse>() {
            @Override
            public void onResponse(Call<ValidateCodeResponse> call, Response<ValidateCodeResponse> response) {
                // The reply may arrive after the fragment is detached; with no activity there is
                // nothing to show a toast or a transaction on, so the callback stops here.
                if(getActivity() == null){
                    return;
                }
                // Both the HTTP status and the body's own ok flag must be true before the form
                // details are used; any other outcome only shows a generic error toast.
                if(response.isSuccessful() && response.body().isOk()){
                    replaceFragment(response.body().getResponseObject());
                }else{
                    Toast.makeText(getActivity(), "Houston, we have a problem!", Toast.LENGTH_SHORT).show();
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<ValidateCodeResponse> call, Throwable t) {
                if(getActivity() == null){
                    return;
                }
                hideProgress();
                Toast.makeText(getActivity(), "Houston, we have a problem!", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Packs the code and number, already normalised by the caller, together with a fixed device
     * value of android.
     */
    private ValidateCodeRequest createRequestForValidateCodeApi(String code,String phoneNumber){

        ValidateCodeRequest validateCodeRequest = new ValidateCodeRequest();

        validateCodeRequest.setCode(code);
        validateCodeRequest.setDevice("android");
        validateCodeRequest.setMobile(phoneNumber);

        return validateCodeRequest;

    }




    /**
     * The form details travel as a Serializable under the key DynamicFormDetails, which
     * EnterUserDetailsFragment reads back with the same key.
     */
    public void replaceFragment(DynamicFormDetails dynamicFormDetails){
        EnterUserDetailsFragment enterUserDetailsFragment = new EnterUserDetailsFragment();

        Bundle args = new Bundle();
        args.putSerializable("DynamicFormDetails",dynamicFormDetails);
        enterUserDetailsFragment.setArguments(args);

        transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container,enterUserDetailsFragment);
        // The back-stack entry lets the back button return to the code entry screen from the
        // details form.
        transaction.addToBackStack(null);
        // The reply may come after the app went to the background, when commit() would throw.
        transaction.commitAllowingStateLoss();
    }


}
