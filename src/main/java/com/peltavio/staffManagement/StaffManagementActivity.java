package com.peltavio.staffManagement;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.peltavio.R;

/**
 * The staff management screens. The drawer item hands its section in the "staffManagementOption"
 * extra ("Add Day Log", "Log Book", "Unapproved Logs", "Lesson Plan", "Unapproved Lesson Plan",
 * "Meetings"). The screen fetches nothing and shows that section's name under its title.
 */
public class StaffManagementActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_management);
        getSupportActionBar().setTitle(R.string.staff_management);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.staffManagementTitleTV)).setText(getIntent().getStringExtra("staffManagementOption"));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
