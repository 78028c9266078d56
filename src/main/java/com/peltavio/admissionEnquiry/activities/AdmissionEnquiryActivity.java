/*
 * Hosts the admission enquiry screen: it hides the action bar, sends the user back to the login
 * screen when the cancel icon is tapped, and places the code entry fragment in the fragment
 * container as the flow's first step.
 */
package com.peltavio.admissionEnquiry.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.peltavio.R;
import com.peltavio.activities.LoginActivity;
import com.peltavio.admissionEnquiry.fragments.EnterCodeFragment;

public class AdmissionEnquiryActivity extends AppCompatActivity{

    private ImageView imgCancelAdmissionEnquiry;
    /**
     * Kept as a field so the fragment transaction below uses the support fragment manager of this
     * activity.
     */
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admission_enquiry);

        // to remove the action bars
        if (getSupportActionBar()!=null){
            getSupportActionBar().hide();
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        imgCancelAdmissionEnquiry = (ImageView) findViewById(R.id.imgCancelAdmissionEnquiry);

        imgCancelAdmissionEnquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent openLogin = new Intent(AdmissionEnquiryActivity.this, LoginActivity.class);
                startActivity(openLogin);
                // Finishing after starting login removes this screen from the back stack, so
                // pressing Back on the login screen does not return here.
                finish();
            }
        });

        fragmentManager = getSupportFragmentManager();

        // A fresh start adds the first step of the flow; after recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            EnterCodeFragment enterCodeFragment = new EnterCodeFragment();
            // The container is empty on a fresh start, so add is enough and no replace is needed.
            fragmentManager.beginTransaction()
                    .add(R.id.fragment_container, enterCodeFragment)
                            .commit();
        }
    }
}
