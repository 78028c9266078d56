/*
 * Collects a fee description, class, section, amount and due date, and submits them through a
 * presenter to create a fee. On creation it asks one presenter for the class list. Picking a class
 * asks another presenter for that class's sections, and each success callback fills its spinner
 * with a placeholder in front. The selected ids, the calendar and the two detail lists are shared
 * between the spinner listeners, the date listener and the submit checks, so a section can only be
 * chosen after classes load and a class is picked. A successful upload returns to the tab host and
 * closes this screen.
 */
package com.peltavio.feesModule.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.feesModule.models.ClassName.response.core.ClassNamesResponseDetails;
import com.peltavio.feesModule.models.FeeCreateUpload.response.wrapper.FeeCreateUploadResponse;
import com.peltavio.feesModule.models.SectionName.response.core.SectionNamesResponseDetails;
import com.peltavio.feesModule.myInterfaces.FeeCreateUploadView;
import com.peltavio.feesModule.myInterfaces.FetchClassNamesView;
import com.peltavio.feesModule.myInterfaces.FetchSectionNamesView;
import com.peltavio.feesModule.presenterImplementors.FeeCreateUploadPresenterImplementor;
import com.peltavio.feesModule.presenterImplementors.FetchClassNamesPresenterImplementor;
import com.peltavio.feesModule.presenterImplementors.FetchSectionNamesPresenterImplementor;
import com.peltavio.feesModule.presenters.FeeCreateUploadPresenter;
import com.peltavio.feesModule.presenters.FetchClassNamesPresenter;
import com.peltavio.feesModule.presenters.FetchSectionNamesPresenter;
import com.peltavio.handlers.DialogHandler;
import com.peltavio.util.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the view for three presenters, which call back into the progress and success or error
 * methods below. It also handles clicks on the due date label and the submit button itself.
 */
public class FeeCreateActivity extends AppCompatActivity implements FetchClassNamesView, FetchSectionNamesView, FeeCreateUploadView, View.OnClickListener{

    private EditText etFeeDescription,etAmount;
    private TextView tvDueDate;
    private Dialog pdProgress;
    private Spinner spnClassName, spnSectionName;
    Button btnFeeCreate;
    /**
     * Kept in server order so that spinner position i maps to element i-1, since position 0 holds
     * the placeholder text.
     */
    private List<ClassNamesResponseDetails> classNamesResponseList;
    private List<SectionNamesResponseDetails> sectionNamesResponseList;
    /**
     * A value of -1 means no real choice has been made, and the submit checks refuse to upload
     * while either one is -1.
     */
    private int selectedClass = -1, selectedSection = -1;
    private int schoolId, academicYearId;

    private DatePickerDialog.OnDateSetListener date;
    /**
     * Holds the chosen due date. It starts at the current moment, and its value is what gets sent
     * on submit, not the label text.
     */
    private Calendar myCalendar;
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_create);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Fee Create");
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        }
        initViews();
        // The ids arrive from the main activity as strings and are parsed once here, so every
        // later presenter call can reuse them.
        schoolId = Integer.parseInt(MainActivity.mAct.getSchoolID());
        academicYearId = Integer.parseInt(MainActivity.mAct.getAcademicYearId());
        FetchClassNamesPresenter fetchClassNamesPresenter = new FetchClassNamesPresenterImplementor(FeeCreateActivity.this);
        // Class names load asynchronously, and the spinner stays empty until
        // onFetchClassNamesSuccess sets its adapter.
        fetchClassNamesPresenter.getClassNames(Integer.parseInt(MainActivity.mAct.getLoggedInUserId()), schoolId, academicYearId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        etFeeDescription = (EditText) findViewById(R.id.etFeeDescription);
        etAmount = (EditText) findViewById(R.id.etAmount);
        tvDueDate = (TextView) findViewById(R.id.tvDueDate);
        spnClassName = (Spinner) findViewById(R.id.spnClassName);
        spnSectionName = (Spinner) findViewById(R.id.spnSectionName);
        btnFeeCreate = (Button) findViewById(R.id.btnFeeCreateSubmit);
        btnFeeCreate.setOnClickListener(this);
        tvDueDate.setOnClickListener(this);
        myCalendar = Calendar.getInstance();
        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // The copy is taken before the new day is written, so a rejected date can be
                // rolled back.
                final Calendar previous = (Calendar) myCalendar.clone();
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Both dates are formatted and reparsed with a day-only pattern, which drops the
                // time of day, so choosing today compares equal and is accepted.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

                final Calendar cal = Calendar.getInstance();
                String todayDate = sdf.format(cal.getTime());
                String selectedDate = sdf.format(myCalendar.getTime());
                Date d1 = new Date();
                Date d2 = new Date();
                try {
                     d2 = sdf.parse(todayDate);
                     d1 = sdf.parse(selectedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // For example, picking yesterday puts d1 before d2, so compareTo returns a
                // negative value, the calendar is restored and the label keeps its old text.
                if(d1.compareTo(d2) < 0){
                    myCalendar.setTime(previous.getTime());
                    Toast.makeText(FeeCreateActivity.this, "Past dates cannot be selected", Toast.LENGTH_SHORT).show();
                }else{
                    updateLabel();
                }

            }

        };

        spnClassName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the "Select Class" placeholder, so position 2, for instance, reads
                // element 1 of the class list.
                if(i > 0){
                    selectedClass = Integer.parseInt(classNamesResponseList.get(i-1).getId());
                    FetchSectionNamesPresenter fetchSectionNamesPresenter = new FetchSectionNamesPresenterImplementor(FeeCreateActivity.this);
                    // Each real class choice starts a new section request for that class, and a
                    // successful response replaces the section spinner's adapter.
                    fetchSectionNamesPresenter.getSectionNames(Integer.parseInt(MainActivity.mAct.getLoggedInUserId()), schoolId, academicYearId, selectedClass);
                }else{
                    selectedClass = -1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spnSectionName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(i > 0){
                    // Uses the same offset as the class spinner, applied to the list stored by the
                    // last section fetch.
                    selectedSection = Integer.parseInt(sectionNamesResponseList.get(i-1).getId());
                }else{
                    selectedSection = -1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void showProgress() {
        // The dialog is built once and then reused across every show and hide call.
        if (pdProgress == null)
            pdProgress = DialogHandler.getInstance().createProgress(this);
        pdProgress.show();

    }

    @Override
    public void hideProgress() {
        // The guard makes a hide without a prior show, or a second hide, do nothing.
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
    }

    @Override
    public void onFetchSectionNamesError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFetchSectionNamesSuccess(List<SectionNamesResponseDetails> response) {
        if(response != null){
            sectionNamesResponseList = response;
            // The names are copied into a new list so the placeholder can be inserted at index 0,
            // which shifts every name down by one.
            List<String> sectionNames = new ArrayList<>(fetchSectionNames(response));
            sectionNames.add(0, "Select Section");
            ArrayAdapter<String> sectionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, sectionNames);
            sectionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnSectionName.setAdapter(sectionAdapter);
        }
    }

    @Override
    public void onFetchClassNamesError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFetchClassNamesSuccess(List<ClassNamesResponseDetails> response) {
        if(response != null){
            // Stored so the class listener can map a spinner position back to a class id.
            classNamesResponseList = response;
            List<String> classNames = new ArrayList<>(fetchClassNames(response));
            classNames.add(0, "Select Class");
            ArrayAdapter<String> classAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, classNames);
            classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnClassName.setAdapter(classAdapter);
        }
    }

    @Override
    public void onFeeCreateUploadError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFeeCreateUploadSuccess(FeeCreateUploadResponse response) {
        // Only a response that reports ok leaves the screen; otherwise the form stays as it is and
        // no message is shown.
        if(response.isOk()){
            Toast.makeText(this, "Fees created successfully", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this,TabHostActivity.class);
            // CLEAR_TOP brings back an existing tab host instance and removes the activities
            // stacked above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    //Extract Class Names
    private List<String> fetchClassNames(List<ClassNamesResponseDetails> response) {
        List<String> classNamesList = new ArrayList<>();
        for(int i = 0; i < response.size(); i++){
            classNamesList.add(response.get(i).getName());
        }
        return classNamesList;
    }

    //Extract Section Names
    private List<String> fetchSectionNames(List<SectionNamesResponseDetails> response) {
        List<String> sectionNamesList = new ArrayList<>();
        for(int i = 0; i < response.size(); i++){
            sectionNamesList.add(response.get(i).getName());
        }
        return sectionNamesList;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tvDueDate:
                // The dialog opens on the current calendar value, so it shows the last accepted
                // date, or today if none was accepted.
                new DatePickerDialog(FeeCreateActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.btnFeeCreateSubmit:
                uploadFeesDetailsToServer();
                break;
        }
    }

    private void uploadFeesDetailsToServer() {
        // The checks run in form order and stop at the first failure, showing one message for that
        // field only.
        if(AppUtils.stringNotEmpty(etFeeDescription.getText().toString())){
            if(selectedClass!=-1){
                if(selectedSection!=-1){
                    if(AppUtils.stringNotEmpty(etAmount.getText().toString())){
                        // Text that is not a whole number, such as "12.5", parses to 0 here and is
                        // reported as not greater than zero.
                        if(parseAmount(etAmount.getText().toString())>0){
                            if(AppUtils.stringNotEmpty(tvDueDate.getText().toString())){
                                // The server receives the date as day-month-four-digit-year,
                                // unlike the two-digit-year label shown to the user.
                                String myFormat = "dd-MM-yyyy";
                                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                                FeeCreateUploadPresenter feeCreateUploadPresenter = new FeeCreateUploadPresenterImplementor(FeeCreateActivity.this);
                                // Integer.parseInt cannot throw at this point, because parseAmount
                                // has already parsed the same text to a positive value.
                                feeCreateUploadPresenter.getFeeCreateUploadStatus(Integer.parseInt(MainActivity.mAct.getLoggedInUserId()), schoolId, academicYearId, etFeeDescription.getText().toString(), selectedClass, selectedSection,
                                        Integer.parseInt(etAmount.getText().toString()),sdf.format(myCalendar.getTime()));
                            }else{
                                Toast.makeText(this, "Please select due date", Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(this, "Please enter amount greater than zero", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(this, "Please enter amount", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(this, "Please select section", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(this, "Please select class", Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(this, "Please enter fee description", Toast.LENGTH_SHORT).show();
        }
    }

    private int parseAmount(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            // Values beyond the int range, such as "99999999999", also land here and become 0.
            return 0;
        }
    }

    private void updateLabel() {
        // This format is for display only; the submitted date is taken from myCalendar instead.
        String myFormat = "dd/MM/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        tvDueDate.setText(sdf.format(myCalendar.getTime()));
    }
}
