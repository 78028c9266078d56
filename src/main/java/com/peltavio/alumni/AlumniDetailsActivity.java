/*
 * Read-only screen that shows one alumnus's name, address, email and mobile number. The data comes
 * from the AlumniModel passed under the "Alumni" extra of the launching intent, and the Up button
 * in the action bar closes the screen.
 */
package com.peltavio.alumni;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.peltavio.R;

@SuppressWarnings("unused")
public class AlumniDetailsActivity extends AppCompatActivity {
    AlumniModel studObject;
    private TextView alumniName,alumniAddress,aluniMobile,alumniEmail;

    @NonNull
    private AppCompatActivity getActivityContext() {
        return AlumniDetailsActivity.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alumni_details_layout);
        // getSupportActionBar returns null when the theme provides no action bar, so this screen
        // needs a theme that has one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        alumniName=(TextView)findViewById(R.id.alumniName);
        alumniAddress=(TextView)findViewById(R.id.address);
        aluniMobile=(TextView)findViewById(R.id.all_mobile);
        alumniEmail=(TextView)findViewById(R.id.all_email);
        // The launching intent must carry an AlumniModel under the key "Alumni"; without it
        // studObject is null and the setText calls below throw a NullPointerException.
        studObject = (AlumniModel) getIntent().getSerializableExtra("Alumni");
        alumniName.setText(studObject.getName());
        alumniAddress.setText(studObject.getAddress());
        alumniEmail.setText(studObject.getEmail());
        aluniMobile.setText(studObject.getMobile_no());
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // Up closes this activity and returns to whatever launched it; returning true
                // marks the click as handled so the superclass never sees it.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
