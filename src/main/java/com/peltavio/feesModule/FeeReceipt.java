/*
 * Shows one fee receipt for a chosen template and month, and lets the user either share it as an
 * image or start paying it. onCreate works out the student from intent extras or from the profile
 * on MainActivity.mAct, then asks FeeDetailsPresenterImplementor for the details. The presenter
 * reports back through showProgress, hideProgress, onFetchFeeDetailsSuccess and
 * onFetchFeeDetailsError. The success callback fills the views and decides paid or unpaid. That
 * decision, kept in feePaidStatus together with amount and dueDate, chooses what btnShare does.
 * onResume fetches again once AppUtils.isPaymentProcessCompleted has been set.
 */
package com.peltavio.feesModule;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.feesModule.models.FeePaymentDetails.response.core.Fee;
import com.peltavio.feesModule.models.FeePaymentDetails.response.core.FeeDetailsResponseDetails;
import com.peltavio.feesModule.models.FeePaymentDetails.response.wrapper.FeeDetailsResponse;
import com.peltavio.feesModule.models.UploadTemplatePayments.response.UploadTemplatePaymentsResponse;
import com.peltavio.feesModule.myInterfaces.FeeDetailsView;
import com.peltavio.feesModule.myInterfaces.UploadTemplatePaymentsView;
import com.peltavio.feesModule.payment.FeePaymentActivity;
import com.peltavio.feesModule.presenterImplementors.FeeDetailsPresenterImplementor;
import com.peltavio.feesModule.presenters.FeeDetailsPresenter;
import com.peltavio.handlers.DialogHandler;
import com.peltavio.util.AppUtils;
import com.peltavio.util.NonScrollListView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FeeReceipt extends AppCompatActivity implements FeeDetailsView, View.OnClickListener, UploadTemplatePaymentsView {
    private Dialog pdProgress;
    /**
     * Comes from the "studentId" string extra when present, otherwise from the profile on
     * MainActivity.mAct; it stays 0 when neither is available.
     */
    private long studentId;
    private long parentId;
    private Button btnShare;
    private FeeReceiptAdminRecyclerViewItem adapter;
    private long selectedTemplateId;
    private FeeDetailsResponseDetails feeDetails;
    private int monthId;
    /**
     * Only the profile fallback in onCreate sets this. When the intent carries studentId it stays
     * 0, and then the 5-or-6 checks that reveal btnShare never pass.
     */
    private int userTypeId;
    private RelativeLayout llRootView;
    /**
     * Starts from the intent extra and is replaced by the server's answer in
     * onFetchFeeDetailsSuccess; onClick reads it to choose between sharing and paying.
     */
    private boolean feePaidStatus;
    /**
     * Both this and amount come from the intent only when the receipt is unpaid on entry; if still
     * null, the unpaid branch of onFetchFeeDetailsSuccess fills them from the response.
     */
    private String dueDate;
    private LinearLayout llChildView;
    private String templateName;
    private String amount;
    private CircleImageView civSchoolPic;
    private ImageView ivPaidUnpaidRoundDot;
    private NonScrollListView recyclerView;
    private TextView tvSchoolName, tvSchoolAddress, tvReceiptNumber, tvDate, tvStudentName, tvStudentDept, tvStudentRollNumber, tvPaidUnpaidStatus, tvTotalAmount, txnId, tvReason, tvPaidAmount, tvDueOrAdvance, tvOnlinePaymentCharges, tvDueOrAdvanceAmount;
    private LinearLayout llDueOrAdvance, llOnlinePaymentCharges, llPaidAmount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_receipt);
        templateName = getIntent().getStringExtra("templateName");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
            getSupportActionBar().setTitle("" + templateName);
        }

        // initViews must run first because initControls registers the listener on btnShare, which
        // initViews looks up.
        initViews();
        initControls();
        selectedTemplateId = getIntent().getLongExtra("selectedTemplateId", 0);
        monthId = getIntent().getIntExtra("selectedMonthId", 0);

        // The extra is a string parsed as a long, so a non-numeric value throws
        // NumberFormatException here.
        if (AppUtils.stringNotEmpty(getIntent().getStringExtra("studentId"))) {
            studentId = Long.parseLong(getIntent().getStringExtra("studentId"));
        } else {
            if (MainActivity.mAct != null && AppUtils.stringNotEmpty(MainActivity.mAct.getUserType()) && MainActivity.mAct.getProfileDetails() != null) {
                userTypeId = Integer.parseInt(MainActivity.mAct.getUserType());
                // User type 6 takes the profile's student id, and any other type takes the profile
                // id. Either string must be numeric.
                studentId = Long.parseLong(userTypeId == 6 ? MainActivity.mAct.getProfileDetails().getStudentID() : MainActivity.mAct.getProfileDetails().getProfileID());
            }
        }

        // For user type 6 this is the logged-in user id, with an empty id giving 0. Every other
        // type gives 0. A null MainActivity.mAct or user type also gives 0.
        parentId = Long.parseLong(MainActivity.mAct != null && "6".equalsIgnoreCase(MainActivity.mAct.getUserType()) ?
                (AppUtils.stringNotEmpty(MainActivity.mAct.getLoggedInUserId()) ? MainActivity.mAct.getLoggedInUserId() : "0") :
                "0");
        // Only an extra value of exactly 1 counts as paid; a missing extra defaults to 0, which
        // means unpaid.
        feePaidStatus = getIntent().getIntExtra("feePaidStatus", 0) == 1;

        // The request is made only when all four ids are non-empty. Otherwise no callback arrives
        // and nothing fills the receipt views.
        if (MainActivity.mAct != null && AppUtils.stringNotEmpty(MainActivity.mAct.getLoggedInUserId()) &&
                AppUtils.stringNotEmpty(MainActivity.mAct.getSchoolID()) && AppUtils.stringNotEmpty(MainActivity.mAct.getAcademicYearId())) {
            FeeDetailsPresenter feeDetailsPresenter = new FeeDetailsPresenterImplementor(this);
            feeDetailsPresenter.fetchFeeDetails(Long.parseLong(MainActivity.mAct.getLoggedInUserId()), Long.parseLong(MainActivity.mAct.getSchoolID()), selectedTemplateId, studentId, monthId, Integer.parseInt(MainActivity.mAct.getAcademicYearId()));
        }
        if (!feePaidStatus) {
            amount = getIntent().getStringExtra("amount");
            dueDate = getIntent().getStringExtra("dueDate");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        // Gives feeDetails a non-null value before any response arrives; the success callback
        // replaces it.
        feeDetails = new FeeDetailsResponseDetails();
        civSchoolPic = (CircleImageView) findViewById(R.id.civSchoolPic);
        ivPaidUnpaidRoundDot = (ImageView) findViewById(R.id.ivPaidUnpaidRoundDot);
        recyclerView = (NonScrollListView) findViewById(R.id.recyclerView);

        tvSchoolName = (TextView) findViewById(R.id.tvSchoolName);
        tvSchoolAddress = (TextView) findViewById(R.id.tvSchoolAddress);
        tvReceiptNumber = (TextView) findViewById(R.id.tvReceiptNumber);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvStudentName = (TextView) findViewById(R.id.tvStudentName);
        tvStudentDept = (TextView) findViewById(R.id.tvStudentDept);
        tvStudentRollNumber = (TextView) findViewById(R.id.tvStudentRollNumber);
        tvPaidUnpaidStatus = (TextView) findViewById(R.id.tvPaidUnpaidStatus);
        tvTotalAmount = (TextView) findViewById(R.id.tvTotalAmount);
        llRootView = (RelativeLayout) findViewById(R.id.llRootView);
        llChildView = (LinearLayout) findViewById(R.id.llChildView);
        btnShare = (Button) findViewById(R.id.btnShare);
        txnId = (TextView) findViewById(R.id.txnId);
        tvReason = (TextView) findViewById(R.id.tvReason);
        llDueOrAdvance = (LinearLayout) findViewById(R.id.llDueOrAdvance);
        tvPaidAmount = (TextView) findViewById(R.id.tvPaidAmount);
        tvDueOrAdvance = (TextView) findViewById(R.id.tvDueOrAdvance);
        tvDueOrAdvanceAmount = (TextView) findViewById(R.id.tvDueOrAdvanceAmount);
        tvOnlinePaymentCharges = (TextView) findViewById(R.id.tvOnlinePaymentCharges);

        llPaidAmount = (LinearLayout) findViewById(R.id.llPaidAmount);
        llOnlinePaymentCharges = (LinearLayout) findViewById(R.id.llOnlinePaymentCharges);
    }

    @Override
    public void onFetchFeeDetailsSuccess(FeeDetailsResponse feeDetailsResponse) {
        // A null response, or one without details, leaves every view as it was.
        if (feeDetailsResponse != null && feeDetailsResponse.getFeeDetailsResponseDetails() != null) {
            llRootView.setVisibility(View.VISIBLE);
            feeDetails = feeDetailsResponse.getFeeDetailsResponseDetails();

            if (feeDetails.getSchoolPic() != null) {
                Picasso.with(this).load(feeDetails.getSchoolPic()).into(civSchoolPic);
            }

            if (feeDetails.getSchoolName() != null) {
                tvSchoolName.setText(feeDetails.getSchoolName());
            }

            if (feeDetails.getStudentName() != null) {
                tvStudentName.setText(feeDetails.getStudentName());
            }

            if (feeDetails.getClassSection() != null) {
                tvStudentDept.setText("Class: " + feeDetails.getClassSection());
            }

            if (feeDetails.getRoll() != null) {
                tvStudentRollNumber.setText("Roll no: " + feeDetails.getRoll());
            } else {
                tvStudentRollNumber.setText("Roll no: Not available");
            }

            // The total is written even when zero, unlike the optional fields around it.
            tvTotalAmount.setText("" + feeDetails.getTotal());

            if (feeDetails.getReceiptNumber() != null) {
                tvReceiptNumber.setText("Receipt no: " + feeDetails.getReceiptNumber());
            }

            if (feeDetails.getSchoolAddress() != null) {
                tvSchoolAddress.setText(feeDetails.getSchoolAddress());
            }

            // A receipt number of "NA" marks the fee as unpaid. Any other value, including null,
            // takes the paid branch.
            if (feeDetails.getReceiptNumber() != null && feeDetails.getReceiptNumber().equalsIgnoreCase("NA")) {
                if (feeDetails.getDueDate() != null) {
                    tvDate.setText(feeDetails.getDueDate());
                }
                ivPaidUnpaidRoundDot.setImageResource(R.drawable.ic_red_dot);
                tvPaidUnpaidStatus.setText("Unpaid");
                btnShare.setText("PAY");
                feePaidStatus = false;
                // The fallback amount leaves out the fine, because onClick sends the fine as its
                // own field. For example, a total of 1500 with a fine of 100 gives 1400.
                if (amount == null) {
                    amount = String.valueOf(feeDetails.getTotal() - feeDetails.getFine());
                }
                if (dueDate == null) {
                    dueDate = feeDetails.getDueDate();
                }
            } else {
                if (feeDetails.getPaidOn() != null) {
                    tvDate.setText(feeDetails.getPaidOn());
                }
                ivPaidUnpaidRoundDot.setImageResource(R.drawable.ic_green_dot);
                if (AppUtils.stringNotEmpty(feeDetails.getModeOfPayment())) {
                    tvPaidUnpaidStatus.setText("Paid (" + feeDetails.getModeOfPayment() + ")");
                } else {
                    tvPaidUnpaidStatus.setText("Paid");
                }

                btnShare.setText("SHARE");

                // Only user types 5 and 6 get the share button on a paid receipt.
                if (userTypeId == 5 || userTypeId == 6) {
                    btnShare.setVisibility(View.VISIBLE);
                }

                feePaidStatus = true;

                if (feeDetails.getPaidAmount() != 0) {
                    llPaidAmount.setVisibility(View.VISIBLE);
                    tvPaidAmount.setText("" + feeDetails.getPaidAmount());
                }

                if (feeDetails.getOnlinePaymentCharges() != 0) {
                    llOnlinePaymentCharges.setVisibility(View.VISIBLE);
                    tvOnlinePaymentCharges.setText("" + feeDetails.getOnlinePaymentCharges());
                }

                // A positive difference is still owed, and a negative one is overpaid. For
                // example, a total of 1000 with 1200 paid gives -200, shown as Advance 200.
                float diff = feeDetails.getTotal() - feeDetails.getPaidAmount();

                if (diff != 0) {
                    llDueOrAdvance.setVisibility(View.VISIBLE);
                    if (diff > 0) {
                        tvDueOrAdvance.setText("Due");
                        tvDueOrAdvanceAmount.setText("" + diff);
                    } else {
                        tvDueOrAdvance.setText("Advance");
                        // Dividing by -1 flips the sign, so the advance is shown as a positive
                        // amount.
                        diff = diff / -1;
                        tvDueOrAdvanceAmount.setText("" + diff);
                    }
                }
            }

            // The fine is added as the last row of the response's own fee list, even when it is
            // zero. This relies on getFee() returning a list.
            Fee fine = new Fee();
            fine.setName("Fine");
            fine.setAmount(feeDetails.getFine());
            feeDetails.getFee().add(fine);

            if (AppUtils.stringNotEmpty(feeDetails.getTransactionId())) {
                txnId.setText("Txn id: " + feeDetails.getTransactionId());
            }

            // The description is shown as the reason only when this payable-by-a-parent-or-student
            // condition fails.
            if (feeDetails.canPay() && (userTypeId == 5 || userTypeId == 6)) {
                btnShare.setVisibility(View.VISIBLE);
            } else if (AppUtils.stringNotEmpty(feeDetails.getDescription())) {
                tvReason.setVisibility(View.VISIBLE);
                tvReason.setText(feeDetails.getDescription());
            }
            // The adapter is built after the fine row is added, so the list shows it as the final
            // entry.
            adapter = new FeeReceiptAdminRecyclerViewItem(FeeReceipt.this, feeDetails.getFee());
            recyclerView.setAdapter(adapter);
        }
    }

    private void initControls() {
        btnShare.setOnClickListener(this);
    }

    @Override
    public void showProgress() {
        // The dialog is created on first use and then reused on every later call.
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(this);
        }
        pdProgress.show();
    }

    @Override
    public void hideProgress() {
        // Dismisses only a dialog that exists and is showing, so calling this before showProgress
        // does nothing.
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
    }

    @Override
    public void onUploadTemplatePaymentsError(String getMsg) {
        Toast.makeText(this, getMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUploadTemplatePaymentsSuccess(UploadTemplatePaymentsResponse uploadTemplatePaymentsResponse) {
        // When isOk is false the server's message is ignored, and a fixed text is shown instead.
        if (uploadTemplatePaymentsResponse.getIsOk()) {
            Toast.makeText(this, uploadTemplatePaymentsResponse.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "An error occured. Please try again later.", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onFetchFeeDetailsError(String getMsg) {
        Toast.makeText(this, getMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnShare:
                if (feePaidStatus) {
                    // The snapshot uses the container's current laid-out size. Bitmap.createBitmap
                    // throws IllegalArgumentException if the width or height is 0.
                    Bitmap bitmap = getBitmapFromView(llChildView, llChildView.getHeight(), llChildView.getWidth());
                    shareBitmap(bitmap);
                } else {
                    try {
                        // The due date must match dd-MMM-yyyy with the device locale's month
                        // abbreviations. A null or differently formatted value throws, which the
                        // catch below turns into a toast.
                        Date due = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).parse(dueDate);

                        // Converts milliseconds since the epoch to whole seconds.
                        long unixTime = due.getTime() / 1000;

                        // The fields go in this order: school id, amount, fine, template id, month
                        // id, student id, due time in seconds. Whoever reads them must split on
                        // the pipe in that order.
                        Intent i = new Intent(FeeReceipt.this, FeePaymentActivity.class);

                        // Payment details are passed as a Base64-encoded, pipe-separated string
                        String encoded = Base64.encodeToString((MainActivity.mAct.getSchoolID() + "|" + amount + "|" + feeDetails.getFine() + "|" + selectedTemplateId + "|" + monthId + "|" + studentId + "|" + unixTime).getBytes("UTF-8"), Base64.DEFAULT);

                        // With Base64.DEFAULT the encoded text carries line breaks, including a
                        // trailing newline.
                        i.putExtra("feeDetails", encoded);

                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Unable to start payment. Please try again later.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    private void shareBitmap(Bitmap bitmap) {
        try {
            // The name is fixed, so each share overwrites the previous image in the cache
            // directory.
            File file = new File(getCacheDir(), "tempfeereceipt.png");

            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();

            // Makes the file readable by every app, not only the owner.
            file.setReadable(true, false);

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The authority must match a FileProvider declared in the manifest, and the cache file
            // must lie under a path configured for it. Otherwise getUriForFile throws and the
            // toast below is shown.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(FeeReceipt.this, "com.vawsumlite.peltavio.fileprovider", file));
            intent.setType("image/png");
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Unable to share the receipt. Please try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    private Bitmap getBitmapFromView(View view, int totalHeight, int totalWidth) {
        // ARGB_8888 uses four bytes per pixel. For example, 1080 by 2000 pixels needs 8,640,000
        // bytes.
        Bitmap returnedBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        // The background is painted first so that transparent parts of the view come out over it.
        // Without a background they come out white.
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnedBitmap;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.isPaymentProcessCompleted) {
            // The flag is cleared before fetching so that one completed payment causes exactly one
            // reload, which then goes through onFetchFeeDetailsSuccess again.
            AppUtils.isPaymentProcessCompleted = false;
            FeeDetailsPresenter feeDetailsPresenter = new FeeDetailsPresenterImplementor(this);
            feeDetailsPresenter.fetchFeeDetails(Long.parseLong(MainActivity.mAct.getLoggedInUserId()), Long.parseLong(MainActivity.mAct.getSchoolID()), selectedTemplateId, studentId, monthId, Integer.parseInt(MainActivity.mAct.getAcademicYearId()));
        }
    }

}
