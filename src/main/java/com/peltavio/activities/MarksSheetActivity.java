/*
 * Loads the student's final mark sheet and lists the tests that are published. The user, school
 * and academic year IDs come from the "userId" extra and MainActivity.mAct's profile, and are
 * passed to FinalMarkSheetPresenter. The presenter reports back through the FinalMarkSheetView
 * methods populateFinalMarkSheet or onFailure. Tapping a row stores the filtered sheet in
 * ObjectMoverHelper and opens MarkDetailActivity with that row's position. The adapter and the
 * stored sheet share the same filtered list, so the index matches.
 */
package com.peltavio.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.peltavio.R;
import com.peltavio.adapter.MarkSheetAdapter;
import com.peltavio.handlers.ObjectMoverHelper;
import com.peltavio.marksheet.models.response.core.MarkSheetDetail;
import com.peltavio.marksheet.models.response.core.MarksDetail;
import com.peltavio.marksheet.models.response.intermediate.FinalMarkSheet;
import com.peltavio.marksheet.presenterImplementor.FinalMarkSheetPresenterImplementer;
import com.peltavio.marksheet.presenters.FinalMarkSheetPresenter;
import com.peltavio.marksheet.viewInterfaces.FinalMarkSheetView;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/*For student to view the marks sheet*/
public class MarksSheetActivity extends AppCompatActivity implements FinalMarkSheetView {
    ListView markSheetView;
    /**
     * The three IDs stay 0 unless fetchFinalMarkSheet reads values for them.
     */
    private int currentAcademicYearId;
    private int userId, schoolId;
    /**
     * Holds only the published tests built in populateFinalMarkSheet.
     */
    List<MarkSheetDetail> marksDetailList;
    FinalMarkSheetPresenter finalMarkSheetPresenter;
    ProgressBar progressBar;
    MarkSheetAdapter markSheetAdapter;
    FinalMarkSheet markSheetResponse;
    private TextView txtNoDataFound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marks_sheet);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#67B84C")));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            SpannableString s = new SpannableString("Marks");
            s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
            upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }

        markSheetView = (ListView) findViewById(R.id.lvMarksSheet);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        txtNoDataFound = (TextView) findViewById(R.id.txtNoDataFound);
        txtNoDataFound.setVisibility(View.GONE);
        // The sheet is stored again on each tap so that the detail screen always reads the latest
        // response.
        markSheetView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent openDetail = new Intent(MarksSheetActivity.this, MarkDetailActivity.class);
                ObjectMoverHelper.addObjectForKey(markSheetResponse, "markSheetResponse");
                openDetail.putExtra("position", position);
                startActivity(openDetail);
            }
        });
        // Called once per onCreate; the progress bar stays visible until one of the callbacks
        // hides it.
        fetchFinalMarkSheet();
    }

    private void fetchFinalMarkSheet() {
        // An empty "userId" extra becomes "0". A non-numeric value makes parseInt throw
        // NumberFormatException.
        userId = Integer.parseInt(AppUtils.stringNotEmpty(getIntent().getStringExtra("userId"))?
                getIntent().getStringExtra("userId") : "0");
        // Without a profile, the school and year keep their current values, which are 0 on a fresh
        // activity.
        if (MainActivity.mAct.getProfileDetails() != null)
        {
            schoolId = Integer.parseInt(AppUtils.stringNotEmpty(MainActivity.mAct.getProfileDetails().getSchoolID())
                    ? MainActivity.mAct.getProfileDetails().getSchoolID() : "0");
            currentAcademicYearId = Integer.parseInt(AppUtils.stringNotEmpty(MainActivity.mAct.getProfileDetails()
                    .getCurrentAcademicYear()) ? MainActivity.mAct.getProfileDetails().getCurrentAcademicYear() : "0");
        }

        // The request is skipped only when all three IDs are 0. For example, user 12 with no
        // profile is still fetched with school 0 and year 0.
        if (userId == 0 && schoolId == 0 && currentAcademicYearId == 0) {
            Toast.makeText(this, "Oops! something went wrong please try again in a few moments", Toast.LENGTH_SHORT).show();
            // Called directly here so the screen shows the no-data text, just as when the
            // presenter fails.
            onFailure();
        } else {
            finalMarkSheetPresenter = new FinalMarkSheetPresenterImplementer(this);
            finalMarkSheetPresenter.fetchMarkSheet(userId, schoolId, currentAcademicYearId);
        }
    }

    @Override
    public void populateFinalMarkSheet(FinalMarkSheet finalmarkSheet) {
        markSheetResponse = finalmarkSheet;
        progressBar.setVisibility(View.GONE);
        if (finalmarkSheet.getMarkSheetDetails() != null) {
            marksDetailList = new ArrayList<>();
            for (int i = 0; i < finalmarkSheet.getMarkSheetDetails().size(); i++) {
                // A test counts as published when its first subject's flag equals "y", ignoring
                // case. This needs each test to have at least one subject.
                if (finalmarkSheet.getMarkSheetDetails().get(i).getMarksDetails().get(0).getIsPublished().equalsIgnoreCase("y")){
                    marksDetailList.add(finalmarkSheet.getMarkSheetDetails().get(i));
                }
            }
            // The response's own list is replaced with the filtered one, so MarkDetailActivity's
            // position indexes published tests only.
            markSheetResponse.setMarkSheetDetails(marksDetailList);
            markSheetAdapter = new MarkSheetAdapter(this, markSheetResponse.getMarkSheetDetails());
            markSheetView.setAdapter(markSheetAdapter);
        }
    }

    @Override
    public void onFailure() {
        // The null check covers a callback before setContentView has run; the no-data text is
        // shown only inside it.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            txtNoDataFound.setVisibility(View.VISIBLE);
        }
    }

    //override option item
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the list and returns to the previous screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
