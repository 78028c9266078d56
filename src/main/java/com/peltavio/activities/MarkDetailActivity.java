/*
 * Shows the marks of one test from a student's mark sheet and lets the user share that view as an
 * image. The sheet is taken from ObjectMoverHelper, and the test is chosen by the "position"
 * extra. onCreate fills the header texts, picks between a marks layout and a grade layout, loads
 * the school logo with Picasso and lists the test's subjects through MarksDetailAdapter. The share
 * button draws llChildView into a bitmap, saves it as a PNG in the cache folder and sends it out
 * through a FileProvider content URI.
 */
package com.peltavio.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.adapter.MarksDetailAdapter;
import com.peltavio.customview.CircularImageView;
import com.peltavio.handlers.ObjectMoverHelper;
import com.peltavio.marksheet.models.response.core.MarkSheetDetail;
import com.peltavio.marksheet.models.response.core.MarksDetail;
import com.peltavio.marksheet.models.response.core.UserDetail;
import com.peltavio.marksheet.models.response.intermediate.FinalMarkSheet;
import com.peltavio.util.AppUtils;
import com.peltavio.util.MaterialBadgeTextView;
import com.peltavio.util.NonScrollListView;

import java.io.File;
import java.io.FileOutputStream;

public class MarkDetailActivity extends AppCompatActivity {

    /**
     * Index of the shown test in the sheet's list of mark sheet details, read from the "position"
     * extra.
     */
    private int position;
    NonScrollListView recyclerView;
    MarksDetailAdapter marksDetailAdapter;
    TextView tvSchoolName, tvStudentName, tvStudentDept, tvRemarks, tvDate, tvTestName, tvStudentRollNumber,
            tvTotalObtained, tvFullMarksHeader, tvMarksObtainedHeader, tvSchoolAddress, tvPercentage, txtRank, txtAttendance;
    MaterialBadgeTextView btnShare;
    FinalMarkSheet markSheetResponse;
    CircularImageView civSchoolPic;
    ImageView ivSchoolLogo;
    String schoolLogo;
    TextView tvTotalMarks;
    Bundle extras;
    LinearLayout llChildView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marks_receipt);
        tvSchoolName = (TextView) findViewById(R.id.tvSchoolName);
        tvRemarks = (TextView) findViewById(R.id.tvRemarks);
        tvMarksObtainedHeader = (TextView) findViewById(R.id.tvMarksObtainedHeader);
        tvFullMarksHeader = (TextView) findViewById(R.id.tvFullMarksHeader);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvTestName = (TextView) findViewById(R.id.tvTestName);
        tvStudentName = (TextView) findViewById(R.id.tvStudentName);
        tvStudentDept = (TextView) findViewById(R.id.tvStudentDept);
        tvStudentRollNumber = (TextView) findViewById(R.id.tvStudentRollNumber);
        tvTotalObtained = (TextView) findViewById(R.id.tvTotalObtained);
        tvPercentage = (TextView) findViewById(R.id.tvPercentage);
        tvTotalMarks = (TextView) findViewById(R.id.tvTotalMarks);
        recyclerView = (NonScrollListView) findViewById(R.id.recyclerView);
        btnShare = (MaterialBadgeTextView) findViewById(R.id.btnShare);
        ivSchoolLogo = (ImageView) findViewById(R.id.ivSchoolLogo);
        llChildView = (LinearLayout) findViewById(R.id.llChildView);
        txtAttendance = (TextView) findViewById(R.id.txtAttendance);
        txtRank = (TextView) findViewById(R.id.txtRank);
        extras = getIntent().getExtras();
        if (extras != null){
            markSheetResponse = new FinalMarkSheet();
            // The sheet does not come in the intent; it is read from ObjectMoverHelper under
            // "markSheetResponse", so the caller must store it before starting this activity. The
            // code from the detail lookup onward uses it without a null check.
            markSheetResponse = (FinalMarkSheet) ObjectMoverHelper.getObjectForKey("markSheetResponse");
            position = extras.getInt("position");
        }

        // Skipped when the theme gives no action bar; otherwise the bar gets a green background, a
        // white title and a white-tinted back arrow.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#67B84C")));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            SpannableString s = new SpannableString("Marks Detail");
            s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
            upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }

        final UserDetail studentInfo = markSheetResponse.getUserDetail();
        // The position must be a valid index into this list.
        MarkSheetDetail studentTestDetails = markSheetResponse.getMarkSheetDetails().get(position);
        tvSchoolName.setText(markSheetResponse.getSchoolDetails().getSchoolName());
        tvStudentName.setText(studentInfo.getUserName());
        tvStudentRollNumber.setText("Roll no: " + studentInfo.getUserRollNo());
        tvStudentDept.setText("Class: " + studentInfo.getUserClass() + " " + studentInfo.getUserSection());

        // Remarks are hidden with GONE when empty, so the layout closes the gap.
        if (studentTestDetails.getRemarks() != null && AppUtils.stringNotEmpty(studentTestDetails.getRemarks())) {
            tvRemarks.setVisibility(View.VISIBLE);
            tvRemarks.setText("Remarks: " + studentTestDetails.getRemarks());
        } else
            tvRemarks.setVisibility(View.GONE);

        // A total of zero switches the screen to grades. Otherwise the decimal format follows the
        // total: 45.0 prints as "45.0", ends in ".0" and is shown as "45", while 42.5 is shown as
        // "42.5". The percentage uses the same format as the total, whatever its own fraction.
        if (studentTestDetails.getTotalMarks() != 0F){
            if (String.valueOf(studentTestDetails.getTotalMarks()).endsWith(".0")){
                tvTotalObtained.setText(String.format("%.0f", studentTestDetails.getTotalMarks()));
                tvPercentage.setText(String.format("%.0f", studentTestDetails.getPercentage()) + "%");
            }else {
                tvTotalObtained.setText(String.format("%.1f", studentTestDetails.getTotalMarks()));
                tvPercentage.setText(String.format("%.1f", studentTestDetails.getPercentage()) + "%");
            }

        }else {
            // Grade layout: both headers are relabelled, and the grade fills the total and
            // percentage fields.
            tvMarksObtainedHeader.setText("Grade Obtained");
            tvFullMarksHeader.setText("Highest Grade");
            tvPercentage.setText(studentTestDetails.getGrade());
            tvTotalObtained.setText(studentTestDetails.getGrade());
        }

        // Unlike remarks and attendance, an empty rank is INVISIBLE, so it still takes up its
        // space.
        if (studentTestDetails.getRank() != null && AppUtils.stringNotEmpty(studentTestDetails.getRank())){
            txtRank.setVisibility(View.VISIBLE);
            txtRank.setText("Rank: "+ studentTestDetails.getRank());
        }else
            txtRank.setVisibility(View.INVISIBLE);
        tvTestName.setText("Test name: " + studentTestDetails.getTestName());
        if (studentTestDetails.getAttendance() != null && AppUtils.stringNotEmpty(studentTestDetails.getAttendance())){
            txtAttendance.setVisibility(View.VISIBLE);
            txtAttendance.setText("Attendance: " + studentTestDetails.getAttendance());
        }else
            txtAttendance.setVisibility(View.GONE);
        // A logo value without "http" is taken as a file name and gets the base path prepended. An
        // empty value becomes "" and so loads the base path alone.
        schoolLogo = AppUtils.stringNotEmpty(markSheetResponse.getSchoolDetails().getSchoolLogo())
                ? markSheetResponse.getSchoolDetails().getSchoolLogo() : "";
        if (!schoolLogo.contains("http"))
        {
            schoolLogo = "https://institution.portal.example/profile_photo/" + schoolLogo;
        }
        Picasso.with(this).load(schoolLogo).into(ivSchoolLogo);
        // The adapter lists the subject rows of the chosen test only.
        marksDetailAdapter = new MarksDetailAdapter(this, markSheetResponse.getMarkSheetDetails().get(position).getMarksDetails());
        recyclerView.setAdapter(marksDetailAdapter);

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap is taken at llChildView's current laid-out size. The height is passed
                // before the width, which matches the helper's parameter order.
                Bitmap bitmap = getBitmapFromView(llChildView, llChildView.getHeight(), llChildView.getWidth());
                shareBitmap(bitmap);
            }
        });

        // The computed full marks are stored back on the detail object before being shown.
        studentTestDetails.setFullMarks(getFullMarks(studentTestDetails));
        tvTotalMarks.setText(studentTestDetails.getFullMarks());
    }

    /**
     * Returns the "Highest Grade" column text. When the test has a grade, this is the first
     * subject's highest grade, or "" if there are no subjects. Otherwise it is the sum of the
     * subjects' full marks, for example 100 + 100 + 50 gives "250". This choice depends on the
     * grade, while onCreate picks its layout by a zero total.
     */
    private String getFullMarks(MarkSheetDetail studentTestDetails) {
        int fullMarks = 0;
        String highestGrade = "";
        if (studentTestDetails.getGrade() != null && AppUtils.stringNotEmpty(studentTestDetails.getGrade())){
            if (!studentTestDetails.getMarksDetails().isEmpty())
                highestGrade = studentTestDetails.getMarksDetails().get(0).getHighestGrade();
        }else {
            // Each subject's full marks are added into an int, so the sum is printed with no
            // decimals.
            for (int i = 0; i < studentTestDetails.getMarksDetails().size(); i++) {
                fullMarks += studentTestDetails.getMarksDetails().get(i).getFullMarks();
            }
            highestGrade = fullMarks + "";
        }
        return highestGrade;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes this screen and returns to the previous one.
        switch (item.getItemId()) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //sharing image
    private void shareBitmap(Bitmap bitmap){
        // Saves the bitmap as a PNG under a fixed name in the cache folder, so each share
        // overwrites the last file, then sends it with ACTION_SEND. Any exception is only printed
        // and the user sees nothing.
        try {
            File file = new File(getCacheDir(), "Screenshot_temp" + ".png");
            FileOutputStream fOut = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value 100 has no effect. The finally block
                // closes the stream even if compress throws.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
            } finally {
                fOut.close();
            }
            file.setReadable(true, false);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The authority must match a provider declared for the app, or getUriForFile throws
            // and the share falls into the catch.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                    this,
                    "com.vawsumlite.peltavio.fileprovider",
                    file));
            intent.setType("image/png");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //creating bitmap
    private Bitmap getBitmapFromView(View view, int height, int width) {
        // Zero width or height, as with a view not yet laid out, makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The background is painted first so that transparent parts of the view come out opaque in
        // the PNG, with white used when the view has no background drawable.
        Drawable bgDrawable =view.getBackground();
        if (bgDrawable!=null){
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        }else{
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        }
        // The view's own content is drawn over the background.
        view.draw(canvas);
        return bitmap;
    }

}
