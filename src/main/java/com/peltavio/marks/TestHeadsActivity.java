/*
 * Drives a two-step drill-down on one ListView and acts as the view of two presenters. onCreate
 * asks the first presenter for the test heads of the user's school, and populateTestHeads keeps
 * them and lists their names. Tapping a row asks the second presenter for that head's tests, and
 * their rows then replace the list. Both steps share one progress bar, list and empty-text view,
 * and the testHeads field decides whether a tap does anything.
 */
package com.peltavio.marks;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.marks.models.response.testDetail.core.TestDetail;
import com.peltavio.marks.models.response.testHead.core.TestHead;
import com.peltavio.marks.presenterImplementors.TestDetailsPresenterImplementor;
import com.peltavio.marks.presenterImplementors.TestHeadsPresenterImplementor;
import com.peltavio.marks.viewInterfaces.TestDetailsView;
import com.peltavio.marks.viewInterfaces.TestHeadsView;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tests by test head: lists the school's test heads; tapping one lists its tests, each with its class
 * section subject, full marks and status. Uses the mark sheet's layout.
 */
public class TestHeadsActivity extends AppCompatActivity implements TestHeadsView, TestDetailsView {

    private ListView listView;
    private ProgressBar progressBar;
    private TextView txtNoDataFound;
    /**
     * Heads behind the rows now shown, in row order; null before they arrive and after details
     * replace them.
     */
    private TestHead[] testHeads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marks_sheet);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.test_heads);
        }
        listView = (ListView) findViewById(R.id.lvMarksSheet);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        txtNoDataFound = (TextView) findViewById(R.id.txtNoDataFound);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row position indexes testHeads directly because show() lists the names in the
                // same order; while details are shown the field is null and taps do nothing.
                if (testHeads != null) {
                    showTestDetailsProgress();
                    new TestDetailsPresenterImplementor(TestHeadsActivity.this).fetchTestDetailsByTestHeadId(testHeads[position].getId());
                }
            }
        });
        String schoolId = MainActivity.mAct.getProfileDetails() != null ? MainActivity.mAct.getProfileDetails().getSchoolID() : "";
        showTestHeadsProgress();
        // An empty school id, as when MainActivity.mAct has no profile, becomes "0" before
        // parsing, so the fetch asks for school 0; text that is not a number makes parseInt throw
        // NumberFormatException.
        new TestHeadsPresenterImplementor(this).fetchTestHeadsBySchoolId(Integer.parseInt(AppUtils.stringNotEmpty(schoolId) ? schoolId : "0"));
    }

    @Override
    public void showTestHeadsProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTestHeadsProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void populateTestHeads(TestHead[] testHeads) {
        hideTestHeadsProgress();
        this.testHeads = testHeads;
        List<String> names = new ArrayList<>();
        for (TestHead testHead : testHeads) {
            names.add(testHead.getName());
        }
        show(names);
    }

    @Override
    public void showTestHeadsError(String message) {
        hideTestHeadsProgress();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showTestDetailsProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTestDetailsProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void populateTestDetails(TestDetail[] testDetails) {
        hideTestDetailsProgress();
        // Clearing the heads turns off the click handler, since the rows are now test details.
        testHeads = null;
        List<String> rows = new ArrayList<>();
        for (TestDetail testDetail : testDetails) {
            // A detail with id 12, 50 full marks and status Open reads "Class section subject 12:
            // 50 marks (Open)".
            rows.add("Class section subject " + testDetail.getClassSectionSubjectId() + ": " + testDetail.getFullMarks()
                    + " marks (" + testDetail.getStatus() + ")");
        }
        show(rows);
    }

    @Override
    public void showTestDetailsError() {
        hideTestDetailsProgress();
        // The details error has no message argument, so a fixed text is shown.
        Toast.makeText(this, "Error in fetching the list of test details.", Toast.LENGTH_SHORT).show();
    }

    private void show(List<String> rows) {
        // An empty list shows the no-data text and still sets an empty adapter, which clears the
        // rows shown before.
        txtNoDataFound.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
