/*
 * Sets the layout, puts the module title on both the action bar and its text view, and makes the
 * action bar's up arrow simply finish the screen.
 */
package com.peltavio.expense;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.peltavio.R;

/**
 * The drawer's expense module. It fetches nothing and shows only its title.
 */
public class ExpenseModuleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_module);
        getSupportActionBar().setTitle(R.string.expense_module);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.expenseTitleTV)).setText(R.string.expense_module);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // android.R.id.home is the up arrow; finishing returns to whichever screen started this
        // one, not to a fixed parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
