/*
 * Profile-style details screen for one alumnus, opened by AlumniFragment's item click with the
 * chosen AlumniModel under the "Alumni" extra. onCreate binds the model to the layout: the name
 * appears twice in blue, then designation with company, batch, mobile and email. It also loads the
 * profile photo with Picasso and hides the two section icons. The Up button finishes the activity.
 */
package com.peltavio.alumni;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.peltavio.R;

@SuppressWarnings({"SameReturnValue", "unused"})
public class AlumniDetailsActivity1 extends AppCompatActivity {

    private ImageView basic_info_iv, contact_info_iv, profilePicIV;
    private TextView batchTv, profileNameTV, profile_name_tv, mobile_number_tv, email_tv, designationTV;
    AlumniModel studObject;

    @NonNull
    private AppCompatActivity getActivityContext() {
        return AlumniDetailsActivity1.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alumni_details_layout1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));

        // The key must match the one AlumniFragment.onItemClick uses; a missing extra leaves
        // studObject null, and the first getName call throws.
        studObject = (AlumniModel) getIntent().getSerializableExtra("Alumni");

        profileNameTV = (TextView) findViewById(R.id.profileNameTV);
        // The leading space is part of the shown text, so a name "Asha" is displayed as " Asha".
        profileNameTV.setText(" " + studObject.getName());
        profileNameTV.setTextColor(Color.parseColor("#0085c9"));
        designationTV = (TextView) findViewById(R.id.designationTV);
        // Plain string concatenation prints the word "null" for a missing designation or company,
        // so a model with only a company shows "null at " followed by that company.
        designationTV.setText(studObject.getDesignation() + " at " + studObject.getCompany());

        batchTv = (TextView) findViewById(R.id.batchTv);
        batchTv.setText(studObject.getBatch());

        profilePicIV = (ImageView) findViewById(R.id.profilePicIV);
        // Picasso loads the photo asynchronously; raju1 shows while the load runs and stays in
        // place when the load fails.
        Picasso.with(this)
                .load(studObject.getProfile_photo())
                .placeholder(R.drawable.raju1)
                .error(R.drawable.raju1)
                .into(profilePicIV);

        profile_name_tv = (TextView) findViewById(R.id.profile_name_tv);
        profile_name_tv.setText(" " + studObject.getName());
        profile_name_tv.setTextColor(Color.parseColor("#0085c9"));

        basic_info_iv = (ImageView) findViewById(R.id.basic_info_iv);
        // Both section icons are hidden, so only the text rows of each section remain visible.
        basic_info_iv.setVisibility(View.GONE);

        mobile_number_tv = (TextView) findViewById(R.id.mobile_number_tv);
        mobile_number_tv.setText(studObject.getMobile_no());

        email_tv = (TextView) findViewById(R.id.email_tv);
        email_tv.setText(studObject.getEmail());

        contact_info_iv = (ImageView) findViewById(R.id.contact_info_iv);
        contact_info_iv.setVisibility(View.GONE);

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // Up finishes this activity, which brings back the alumni list that started it.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
