package com.peltavio.activities;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.peltavio.R;
import com.peltavio.adapter.NavigationAdapter;
import com.peltavio.adminApproval.MessageApproval.models.DefaultResponse;
import com.peltavio.bean.NavigationDrawerItem;
import com.peltavio.customview.TokenCompleteTextView;
import com.peltavio.util.AppUtils;
import com.peltavio.vServer.PeltavioRestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppBaseActivity implements TokenCompleteTextView.TokenListener {

    public static MainActivity mAct;
    @Nullable
    private NavigationAdapter mNavigationAdapter;

    @NonNull
    private AppBaseActivity mMainActivity = this;
    private SharedPreferences.Editor mobileNumberEditor;

    /**
     * Prompts for a mobile number. Both Cancel and a valid Update also advance the rate-app
     * counter.
     */
    private void showMobileNumberUpdateDialog() {
        LinearLayout linearLayout = new LinearLayout(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(R.layout.dialog_update_mobile, linearLayout);
        EditText etMobile = (EditText) linearLayout.findViewById(R.id.etMobile);
        AlertDialog alertDialog = new AlertDialog.Builder(this).setPositiveButton("Update", null).setNegativeButton("Cancel", null).setView(linearLayout).create();
        // The dialog must be shown before getButton is called, because its buttons do not exist
        // until then. The Update button was given a null listener so this custom listener can
        // replace it, which keeps the dialog open when validation fails.
        alertDialog.show();

        // here we are setting the on click method for Cancel button
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                final SharedPreferences sp = MainActivity.this.getSharedPreferences("RateApp", Context.MODE_PRIVATE);
                final SharedPreferences.Editor editor = sp.edit();
                boolean isAppRated = sp.getBoolean("isAppRated", false);
                if (!isAppRated) {
                    int counter = sp.getInt("rateAppCounter", 0);
                    // The rate-app counter rises by one on each Cancel or successful Update:
                    // dismissals 1 to 9 take it from 0 to 9, and the tenth opens the rating
                    // dialog. The counter is not reset here, so each later dismissal shows the
                    // dialog again until an option resets it or sets isAppRated.
                    if (counter >= 9) {
                        showDialogToRateApp(sp, editor);
                    } else {
                        counter++;
                        editor.putInt("rateAppCounter", counter);
                        editor.apply();
                    }
                }
            }
        });

        // here we are setting the on click method for Update button
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // here we are getting the entered mobile number
                String mobileNumber = etMobile.getText().toString().trim();
                // here we are validating the mobile number
                if (AppUtils.stringNotEmpty(mobileNumber)) {
                    // After trimming, the number must be exactly 10 characters long. The content
                    // of those characters is not checked here.
                    if (mobileNumber.length() == 10) {
                        // here we are checking the INTERNET connection
                        if (MainActivity.this.isNetWorkAvailble()) {
                            // The flag is stored once the number passes the checks and a network
                            // is available. It does not wait for the server's answer.
                            mobileNumberEditor.putBoolean("isMobileNumberProvided", true);
                            mobileNumberEditor.apply();
                            // here we are sending the mobile number to the server
                            updateMobileNumber(mobileNumber);
                            // here we are dismissing the dialogue
                            alertDialog.dismiss();
                            Toast.makeText(mMainActivity, "Phone number will be updated soon..", Toast.LENGTH_SHORT).show();
                            final SharedPreferences sp = MainActivity.this.getSharedPreferences("RateApp", Context.MODE_PRIVATE);
                            final SharedPreferences.Editor editor = sp.edit();
                            boolean isAppRated = sp.getBoolean("isAppRated", false);
                            if (!isAppRated) {
                                int counter = sp.getInt("rateAppCounter", 0);
                                if (counter >= 9) {
                                    showDialogToRateApp(sp, editor);
                                } else {
                                    counter++;
                                    editor.putInt("rateAppCounter", counter);
                                    editor.apply();
                                }
                            }
                        } else {
                            Toast.makeText(mMainActivity, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        etMobile.setError("Invalid number");
                    }
                } else {
                    etMobile.setError("Field empty");
                }
            }
        });
    }

    private void showDialogToRateApp(final SharedPreferences sp, final SharedPreferences.Editor editor) {
        LinearLayout linearLayout = new LinearLayout(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(R.layout.dialog_rate_app, linearLayout);
        TextView tvRateNow = (TextView) linearLayout.findViewById(R.id.tvRateNow);
        TextView tvRemindLater = (TextView) linearLayout.findViewById(R.id.tvRemindLater);
        TextView tvNeverAgain = (TextView) linearLayout.findViewById(R.id.tvNeverAgain);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(linearLayout).create();
        // The dialog cannot be cancelled, so it closes only through one of the three options, and
        // each option writes the counter or the rated flag.
        dialog.setCancelable(false);
        dialog.show();
        tvRateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    // This runs only when no app handles the market scheme; the same listing then
                    // opens as a web page.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                editor.putBoolean("isAppRated", true);
                editor.apply();
                dialog.dismiss();
            }
        });
        tvRemindLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Remind later sets the counter back to 0, so the next rating prompt comes after
                // ten more dismissals.
                editor.putInt("rateAppCounter", 0);
                editor.apply();
            }
        });
        tvNeverAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                editor.putBoolean("isAppRated", true);
                editor.apply();
            }
        });
    }

    /**
     * This request is fire-and-forget: both callbacks are empty, so success and failure are
     * handled the same way.
     */
    private void updateMobileNumber(String mobileNumber) {
        Call<DefaultResponse> call = PeltavioRestClient.getInstance().getApiService().updateUserMobileNumber(mAct.getLoggedInUserId(), mAct.getSchoolID(), mAct.getUserType(), mAct.getAcademicYearId(), mobileNumber);
        call.enqueue(new Callback<DefaultResponse>() {
            @Override
            public void onResponse(Call<DefaultResponse> call, Response<DefaultResponse> response) {
            }

            @Override
            public void onFailure(Call<DefaultResponse> call, Throwable throwable) {
            }
        });
    }

    /**
     * Handles clicks on child rows in the navigation drawer by showing the item's title, or "null"
     * when no item is found.
     */
    class OnDrawerClickListener implements ExpandableListView.OnChildClickListener {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            NavigationDrawerItem drawerItem = (NavigationDrawerItem) mNavigationAdapter.getChild(groupPosition, childPosition);
            if (drawerItem != null) {
                mMainActivity.alertShort(drawerItem.getItemTitle());
            } else {
                mMainActivity.alertShort("null");
            }
            // Returning true marks the click as handled.
            return true;
        }
    }
}
