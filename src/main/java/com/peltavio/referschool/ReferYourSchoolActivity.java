/*
 * Shows the user's referral code and lets them share it as plain text through the system share
 * sheet. onCreate styles the action bar with a white background and an up arrow, fills the code
 * view from AppUtils.newSharedPreferences, and wires the share icon to build a SEND intent. The up
 * arrow finishes the activity.
 */
package com.peltavio.referschool;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.util.AppUtils;

public class ReferYourSchoolActivity extends AppCompatActivity {

    private TextView txtDisplayReferralCode;

    private ImageView imgShareButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refer_your_school);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Refer your school");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        }
        txtDisplayReferralCode = (TextView) findViewById(R.id.txtDisplayReferralCode);
        imgShareButton = (ImageView) findViewById(R.id.imgShareButton);
        // If the shared preferences object is not set yet, the code view keeps its layout text; if
        // the key is missing, the view shows an empty string.
        if (AppUtils.newSharedPreferences != null) {
            txtDisplayReferralCode.setText(AppUtils.newSharedPreferences.getString("referralCode", "").toUpperCase());
        }
        imgShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareSub = "Peltavio Reference";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                // The shared message reads the code from the NEW_USER_PREFERENCES file as stored,
                // not upper-cased like the displayed one, and appends an app store link.
                String shareBody = ("Hi, please use my referral code: " + getSharedPreferences(AppUtils.NEW_USER_PREFERENCES, MODE_PRIVATE).getString("referralCode", "") + " to know more about admissions to my school. Please download the app from https://play.google.com/store/apps/details?id=com.peltavio");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar up arrow closes this screen instead of navigating to a parent.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
