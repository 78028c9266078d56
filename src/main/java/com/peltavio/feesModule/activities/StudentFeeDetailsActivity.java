/*
 * Shows, for one fee template and month, an expandable list of class-section groups with each
 * student's paid and remind flags. It lets the admin narrow the list by class or
 * class-plus-section chips and by name search, and uploads all flags. onCreate reads the template,
 * month and paid status from the intent and asks a presenter for the data, which comes back
 * through onFetchStudentFeeDetailsSuccess or the error callback. The filter popup builds class
 * submenus from classSectionList, onMenuItemClick records chips in classTag and classSectionTag,
 * and filter() rebuilds filteredStudentFeeDetailsResponseList, which onQueryTextChange then
 * searches. onRowClicked decides by list sizes which of the three lists the adapter positions
 * refer to, and the upload button sends data only when checkForChange finds an edit.
 */
package com.peltavio.feesModule.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.feesModule.AdminFeeDetails;
import com.peltavio.feesModule.FeeReceipt;
import com.peltavio.feesModule.listeners.OnAdminFeeDetailsRowClicked;
import com.peltavio.feesModule.models.StudentDueFeeDetails.response.core.Student;
import com.peltavio.feesModule.models.StudentDueFeeDetails.response.core.StudentDueFeeResponseDetails;
import com.peltavio.feesModule.models.UploadTemplatePaymentsByAdmin.response.UploadTemplatePaymentsByAdminResponse;
import com.peltavio.feesModule.myInterfaces.StudentFeeDetailsResponseView;
import com.peltavio.feesModule.myInterfaces.UploadTemplatePaymentsByAdminView;
import com.peltavio.feesModule.presenterImplementors.StudentFeeDetailsPresenterImplementor;
import com.peltavio.feesModule.presenterImplementors.UploadTemplatePaymentsByAdminPresenterImplementor;
import com.peltavio.feesModule.presenters.StudentFeeDetailsPresenter;
import com.peltavio.feesModule.presenters.UploadTemplatePaymentsByAdminPresenter;
import com.peltavio.handlers.DialogHandler;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import me.kaede.tagview.OnTagClickListener;
import me.kaede.tagview.Tag;
import me.kaede.tagview.TagView;

public class StudentFeeDetailsActivity extends AppCompatActivity implements StudentFeeDetailsResponseView, View.OnClickListener, UploadTemplatePaymentsByAdminView, OnAdminFeeDetailsRowClicked, SearchView.OnQueryTextListener, PopupMenu.OnMenuItemClickListener, android.support.v7.widget.PopupMenu.OnMenuItemClickListener {

    /**
     * Shows the active filter chips; tapping a chip removes that filter, through the listener
     * installed in onMenuItemClick.
     */
    TagView chip;
    /**
     * Title of the last class submenu tapped; a section pick is stored as lastItem plus a space
     * plus the section title.
     */
    String lastItem;
    /**
     * Each distinct "class section" string from the fetched groups, in arrival order; the popup
     * splits each one at its first space.
     */
    Set<String> classSectionList = new LinkedHashSet<>();
    /**
     * Class tokens taken from classSectionList; never cleared, so it only grows across popups.
     */
    Set<String> classSet = new LinkedHashSet<>();
    /**
     * Active class-plus-section filters, each stored as "class section", e.g. "10 A".
     */
    Set<String> classSectionTag = new LinkedHashSet<>();
    /**
     * Active whole-class filters, each a bare class token such as "10".
     */
    Set<String> classTag = new LinkedHashSet<>();
    /**
     * sectionFilterTags holds section titles only; filter() checks whether it is empty to decide
     * whether to apply classSectionTag.
     */
    List<String> classFilterTags, sectionFilterTags;
    private long templateId;
    private String templateName;
    /**
     * Defaults to 0 when the intent has no monthId extra.
     */
    private int monthId;
    private ExpandableListView elvStudentDetails;
    private Button btnUpload;
    private AdminFeeDetails mAdapter;
    /**
     * Full fetched list; resets, uploads and the no-filter search all read from it.
     */
    private List<StudentDueFeeResponseDetails> studentFeeDetailsResponseList;
    /**
     * Holds the class/section filter result, or the name search result when no chip is active.
     */
    private List<StudentDueFeeResponseDetails> filteredStudentFeeDetailsResponseList;
    /**
     * Created lazily on the first showProgress and reused afterwards.
     */
    private Dialog pdProgress;
    /**
     * Name search results inside the filtered list; it is non-empty only while a chip is active
     * and the query matches something.
     */
    List<StudentDueFeeResponseDetails> filteredSearchStudentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_fee_details);
        chip = (TagView) findViewById(R.id.tagView);
        classFilterTags = new ArrayList<>();
        sectionFilterTags = new ArrayList<>();
        templateName = getIntent().getStringExtra("templateName");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
            getSupportActionBar().setTitle("" + templateName);
        }

        // Must run before any callback or filter reads filteredStudentFeeDetailsResponseList,
        // which is only created here.
        initData();
        initViews();

        // templateId and monthId fall back to 0 when the extras are absent.
        templateId = getIntent().getLongExtra("templateId", 0);
        monthId = getIntent().getIntExtra("monthId", 0);
        // Only an extra equal to 1 counts as paid; it hides the upload button and is passed to
        // every adapter and to FeeReceipt.
        paidStatus = getIntent().getIntExtra("paidStatus", 0) == 1 ? true : false;

        if (paidStatus) {
            btnUpload.setVisibility(View.GONE);
        }

        studentFeeDetailsResponseList = new ArrayList<>();

        StudentFeeDetailsPresenter studentFeeDetailsPresenter = new StudentFeeDetailsPresenterImplementor(this);
        // The ids are strings parsed with Long.parseLong, so a non-numeric id throws before the
        // request. The result arrives via onFetchStudentFeeDetailsSuccess or
        // onFetchStudentFeeDetailsError.
        studentFeeDetailsPresenter.fetchStudentFeeDetailsList(Long.parseLong(MainActivity.mAct.getLoggedInUserId()), Long.parseLong(MainActivity.mAct.getSchoolID()), monthId, templateId, Long.parseLong(MainActivity.mAct.getAcademicYearId()));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.fees_menu_action_bar, menu);
        // Each keystroke in this search view calls onQueryTextChange.
        MenuItem myActionMenuItem = menu.findItem(R.id.actionSearch);
        SearchView searchView = (SearchView) myActionMenuItem.getActionView();
        searchView.setQueryHint("Search Due Fees...");
        searchView.setOnQueryTextListener(this);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home closes the screen, the filter action opens the class/section popup, and every item
        // still reaches super.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.actionFilter:
                filterpopup();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        elvStudentDetails = (ExpandableListView) findViewById(R.id.elvStudentDetails);

        btnUpload = (Button) findViewById(R.id.btnUpload);
        btnUpload.setOnClickListener(this);
    }

    @Override
    public void showProgress() {
        // Cancelable, so the user can dismiss it with back while a request is still running.
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(this);
            pdProgress.setCancelable(true);
        }

        pdProgress.show();
    }

    @Override
    public void hideProgress() {
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
    }

    @Override
    public void onUploadTemplatePaymentsByAdminError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUploadTemplatePaymentsByAdminSuccess(UploadTemplatePaymentsByAdminResponse uploadTemplatePaymentsByAdminResponse) {
        // A null or not-ok response only shows a toast and keeps the screen. An ok response with a
        // message shows a non-cancelable dialog whose OK button finishes the screen; an ok
        // response without a message shows a toast and finishes at once.
        if (uploadTemplatePaymentsByAdminResponse != null && uploadTemplatePaymentsByAdminResponse.getIsOk()) {
            if (AppUtils.stringNotEmpty(uploadTemplatePaymentsByAdminResponse.getMessage())) {
                new AlertDialog.Builder(this)
                        .setTitle("Alert")
                        .setMessage(uploadTemplatePaymentsByAdminResponse.getMessage())
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setIcon(R.drawable.appicon48)
                        .setCancelable(false)
                        .show();
            } else {
                Toast.makeText(this, "Uploaded Successfully", Toast.LENGTH_SHORT).show();
                finish();
            }


        } else {
            Toast.makeText(this, "An error occured. Please try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFetchStudentFeeDetailsError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFetchStudentFeeDetailsSuccess(List<StudentDueFeeResponseDetails> studentFeeDetailsList) {
        // A null list is ignored: no adapter is set, and later filters and searches see an empty
        // list.
        if (studentFeeDetailsList != null) {
            studentFeeDetailsResponseList = new ArrayList<>();
            studentFeeDetailsResponseList.addAll(studentFeeDetailsList);

            for (StudentDueFeeResponseDetails studentList : studentFeeDetailsResponseList) {
                if (studentList.getStudent() == null || studentList.getStudent().size() <= 0) {
                    continue;
                }

                // A student already paid on the server is locked (not changeable); checkForChange
                // depends on this lock.
                for (int i = 0; i < studentList.getStudent().size(); i++) {

                    if (studentList.getStudent().get(i).getPaidStatus() == true) {
                        studentList.getStudent().get(i).setChangeable(false);
                    } else {
                        studentList.getStudent().get(i).setChangeable(true);
                    }

                    // Added once per student, but the set keeps a single copy; groups without
                    // students add nothing.
                    classSectionList.add(studentList.getClassSections());
                }

                // A group whose students are all paid is itself marked paid and locked; any unpaid
                // student leaves the group changeable.
                if (isAllStudentSelected(studentList)) {
                    studentList.setPaidStatus(true);
                    studentList.setChangeable(false);
                } else {
                    studentList.setChangeable(true);
                }
            }

            if (studentFeeDetailsResponseList.size() > 0) {
                mAdapter = new AdminFeeDetails(studentFeeDetailsResponseList, this, studentFeeDetailsResponseList, paidStatus);
                elvStudentDetails.setAdapter(mAdapter);

                // A lone group is expanded so its students show without a tap.
                if (mAdapter.getGroupCount() == 1) {
                    elvStudentDetails.expandGroup(0);
                }
            } else {
                // An empty result shows a dialog with only a go-back button, which closes this
                // screen.
                final Dialog dialog = new Dialog(this);
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.alert_dialog_layout);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);

                TextView text = (TextView) dialog.findViewById(R.id.messageTV);
                text.setText("No students are mapped to that template.");

                TextView declineButton = (TextView) dialog.findViewById(R.id.cancelBtn);
                declineButton.setVisibility(View.GONE);

                TextView confirmButton = (TextView) dialog.findViewById(R.id.confirmButton);
                confirmButton.setText(getString(R.string.go_back));
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        StudentFeeDetailsActivity.this.finish();

                    }
                });

                dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialog.show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnUpload:
                // Copies the full list, not a filtered one, so active chips or a search never
                // limit what is uploaded.
                List<StudentDueFeeResponseDetails> studentList = new ArrayList<>();
                studentList.addAll(studentFeeDetailsResponseList);

                if (checkForChange()) {
                    JsonObject jsonObject = new JsonObject();
                    JsonArray jsonArray = new JsonArray();

                    // The body holds monthId, templateId and the "abc" array built below.
                    jsonObject.addProperty("monthId", monthId);
                    jsonObject.addProperty("templateId", templateId);

                    // Every student in the full list is sent, changed or not. Paid and remind
                    // go as "1"/"0" strings inside the "abc" array, next to monthId and
                    // templateId.
                    for (StudentDueFeeResponseDetails student : studentList) {
                        if (student == null || student.getStudent() == null || student.getStudent().size() <= 0) {
                            continue;
                        }

                        for (int i = 0; i < student.getStudent().size(); i++) {
                            JsonObject json = new JsonObject();
                            json.addProperty("student_id", student.getStudent().get(i).getId());
                            json.addProperty("amount", student.getStudent().get(i).getTotalAmount());
                            json.addProperty("paid", student.getStudent().get(i).getPaidStatus() ? "1" : "0");
                            json.addProperty("remind", student.getStudent().get(i).getRemindStatus() ? "1" : "0");

                            jsonArray.add(json);
                        }
                    }

                    jsonObject.add("abc", jsonArray);

                    UploadTemplatePaymentsByAdminPresenter uploadTemplatePaymentsByAdminPresenter = new UploadTemplatePaymentsByAdminPresenterImplementor(this);
                    // These ids are parsed with Integer.parseInt, unlike the Long parse used for
                    // the fetch. The outcome returns through
                    // onUploadTemplatePaymentsByAdminSuccess or its error callback.
                    uploadTemplatePaymentsByAdminPresenter.uploadTemplatePaymentsByAdmin(jsonObject, Integer.parseInt(MainActivity.mAct.getLoggedInUserId()), Integer.parseInt(MainActivity.mAct.getSchoolID()), Integer.parseInt(MainActivity.mAct.getAcademicYearId()));
                } else {
                    Toast.makeText(StudentFeeDetailsActivity.this, "Please update some details first", Toast.LENGTH_SHORT).show();

                }
                break;
        }
    }

    // True when any still-changeable student has been marked paid or reminded
    private boolean checkForChange() {
        // With no data there is nothing to upload, so the button only shows the "update some
        // details" toast.
        if (studentFeeDetailsResponseList == null || studentFeeDetailsResponseList.size() <= 0) {
            return false;
        }

        for (StudentDueFeeResponseDetails studentList : studentFeeDetailsResponseList) {
            if (studentList != null && studentList.getStudent() != null && studentList.getStudent().size() > 0) {
                for (Student student : studentList.getStudent()) {
                    // Locked students always have paid set, so without this test any template with
                    // a student paid on the server would count as changed.
                    if (student.isChangeable()) {
                        if (student.getPaidStatus() || student.getRemindStatus()) {
                            return true;
                        }
                    }
                }
            } else {
                continue;
            }
        }

        return false;
    }

    @Override
    public void onRowClicked(int groupPosition, int childPosition) {

        // The adapter positions belong to whichever list it was built from. If the filtered list
        // has rows and there are no search-in-filter results, that is the chip filter or a plain
        // search. If both lists have rows, it is a search inside a filter. If the filtered list is
        // empty, it is the full list. Example: typing "ra" with no chip fills only the filtered
        // list, so the first branch runs.
        if (filteredStudentFeeDetailsResponseList.size() > 0 && filteredSearchStudentList.size() <= 0) {
            Intent intent = new Intent(this, FeeReceipt.class);
            intent.putExtra("selectedTemplateId", templateId);
            intent.putExtra("selectedMonthId", monthId);
            intent.putExtra("feePaidStatus", paidStatus);
            intent.putExtra("studentId", filteredStudentFeeDetailsResponseList.get(groupPosition).getStudent().get(childPosition).getId());
            intent.putExtra("templateName", templateName);
            intent.putExtra("hidePayButton", true);

            startActivity(intent);
        } else if (filteredStudentFeeDetailsResponseList.size() > 0 && filteredSearchStudentList.size() > 0) {
            Intent intent = new Intent(this, FeeReceipt.class);
            intent.putExtra("selectedTemplateId", templateId);
            intent.putExtra("selectedMonthId", monthId);
            intent.putExtra("feePaidStatus", paidStatus);
            intent.putExtra("studentId", filteredSearchStudentList.get(groupPosition).getStudent().get(childPosition).getId());
            intent.putExtra("templateName", templateName);
            intent.putExtra("hidePayButton", true);

            startActivity(intent);

        } else {
            Intent intent = new Intent(this, FeeReceipt.class);
            intent.putExtra("selectedTemplateId", templateId);
            intent.putExtra("selectedMonthId", monthId);
            intent.putExtra("feePaidStatus", paidStatus);
            intent.putExtra("studentId", studentFeeDetailsResponseList.get(groupPosition).getStudent().get(childPosition).getId());
            intent.putExtra("templateName", templateName);
            intent.putExtra("hidePayButton", true);

            startActivity(intent);
        }
    }

    /**
     * True when the screen was opened for an already-paid template.
     */
    private boolean paidStatus;

    private void filterpopup() {

        // Anchors the popup on the toolbar's filter action view.
        View menuItemView = findViewById(R.id.actionFilter);
        StyleSpan bss = new StyleSpan(Typeface.BOLD);
        android.support.v7.widget.PopupMenu popupMenu = new android.support.v7.widget.PopupMenu(this, menuItemView);
        popupMenu.inflate(R.menu.filter_student_name);

        // Adds the "Class" header, which findItem(0) is expected to return; it is then coloured,
        // bolded and disabled so it cannot be picked.
        popupMenu.getMenu().add("Class");
        Menu menu = popupMenu.getMenu();
        MenuItem menuItem = menu.findItem(0);
        SpannableString classHeaderTitle = new SpannableString(menu.findItem(0).getTitle());
        classHeaderTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 0, classHeaderTitle.length(), 0);
        classHeaderTitle.setSpan(bss, 0, classHeaderTitle.length(), 0);
        menuItem.setTitle(classHeaderTitle);
        menuItem.setEnabled(false);

        // The class token is the text before the first space, e.g. "10 A" gives "10".
        for (String cls : classSectionList) {
            if (!classSet.contains(cls.split(" ")[0])) {
                classSet.add(cls.split(" ")[0]);
            }
        }
        Iterator<String> itr, subitr;
        itr = classSet.iterator();
        // Submenu ids start at 1, and getItem(index) finds each new submenu by position, which
        // assumes the header is the only item before the submenus.
        int index = 1;
        while (itr.hasNext()) {
            String cls = itr.next();
            popupMenu.getMenu().addSubMenu(0, index, 0, cls);
            subitr = classSectionList.iterator();
            while (subitr.hasNext()) {
                String className = subitr.next();
                if (className.split(" ")[0].equals(cls)) {
                    // The section is the second space-separated word, e.g. "10 A" gives "A". A
                    // string without a space throws here, and further words are dropped.
                    popupMenu.getMenu().getItem(index).getSubMenu().add(className.split(" ")[1]);
                    menu = popupMenu.getMenu();
                    SubMenu s = menu.findItem(index).getSubMenu();
                    SpannableString headerTitle = new SpannableString(menu.findItem(index).getTitle());
                    headerTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 0, headerTitle.length(), 0);
                    headerTitle.setSpan(bss, 0, headerTitle.length(), 0);
                    s.setHeaderTitle(headerTitle);
                }

            }
            index++;
        }

        popupMenu.show();
        // Clicks arrive only after show returns, so setting the listener afterwards still catches
        // them.
        popupMenu.setOnMenuItemClickListener(this);
    }

    /**
     * Returns the index in classSectionTag of the first tag whose class token equals lastItem, or
     * -1 if there is none.
     */
    private int getClassSectionTagIndex() {
        int i;
        // toArray follows the LinkedHashSet's insertion order, so the index returned matches that
        // same array in onMenuItemClick. lastItem must be set before this runs.
        Object[] tags = classSectionTag.toArray();
        for (i = 0; i < classSectionTag.size(); i++) {
            if (lastItem.equals(tags[i].toString().split(" ")[0])) {
                return i;
            }
        }
        return -1;
    }

    private void removeChip(String s) {
        // Removes each tag whose text matches. classTag keeps a class chip from being added twice,
        // so at most one match is expected.
        for (int i = 0; i < chip.getTags().size(); i++) {
            if (chip.getTags().get(i).text.equals(s)) {
                chip.remove(i);
            }
        }
    }

    private void filter() {

        // Clearing both lists drops any active search result; the query typed in the search view
        // is not applied again.
        filteredStudentFeeDetailsResponseList.clear();
        filteredSearchStudentList.clear();

        for (StudentDueFeeResponseDetails student : studentFeeDetailsResponseList) {
            // A group is kept when its class token is in classTag, or when a section was picked
            // and both its class and section match a classSectionTag entry. The contains checks
            // stop double adds. Example: classTag {"9"} and classSectionTag {"10 A"} keep "9 A",
            // "9 B" and "10 A".
            if (classTag.size() != 0) {
                for (String cls : classTag) {
                    if (cls.equals(student.getClassSections().split(" ")[0])) {
                        if (!filteredStudentFeeDetailsResponseList.contains(student)) {
                            filteredStudentFeeDetailsResponseList.add(student);
                        }
                    }
                }
            }
            // The gate is sectionFilterTags, which is cleared only when the last chip goes, not
            // classSectionTag.
            if (sectionFilterTags.size() != 0) {
                for (String classSection : classSectionTag) {
                    if (student.getClassSections().split(" ")[0].equals(classSection.split(" ")[0]) && student.getClassSections().split(" ")[1].equals(classSection.split(" ")[1])) {
                        if (!filteredStudentFeeDetailsResponseList.contains(student)) {
                            filteredStudentFeeDetailsResponseList.add(student);
                        }
                    }
                }
            }
        }

        // With no matches this shows an empty list, not the full one.
        mAdapter = new AdminFeeDetails(filteredStudentFeeDetailsResponseList, this, filteredStudentFeeDetailsResponseList, paidStatus);
        elvStudentDetails.setAdapter(mAdapter);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; filtering already
        // happened as each character was typed.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // There are two modes. If a class filter is set, matches within
        // filteredStudentFeeDetailsResponseList go to filteredSearchStudentList and that
        // list is kept. Otherwise the full list is searched on every keystroke and the results are
        // written into filteredStudentFeeDetailsResponseList.
        if (!classTag.isEmpty() || !classSectionTag.isEmpty()) {
            // A blank query in filter mode drops the search results and shows the filtered groups
            // again.
            if (newText == null || newText.trim().isEmpty()) {
                filteredSearchStudentList.clear();
                mAdapter = new AdminFeeDetails(filteredStudentFeeDetailsResponseList, this, filteredStudentFeeDetailsResponseList, paidStatus);
                elvStudentDetails.setAdapter(mAdapter);

                return false;
            }

            String s = newText.trim();

            filteredSearchStudentList.clear();

            for (StudentDueFeeResponseDetails student : filteredStudentFeeDetailsResponseList) {
                if (student.getStudent() != null) {
                    List<Student> filteredStudent = new ArrayList<>();
                    for (int i = 0; i < student.getStudent().size(); i++) {
                        // Case-insensitive substring match on the student name, e.g. "ra" matches
                        // "Ravi".
                        if (student.getStudent().get(i).getName().toLowerCase().contains(s.toLowerCase())) {
                            filteredStudent.add(student.getStudent().get(i));
                        }
                    }

                    if (!filteredStudent.isEmpty()) {
                        // The new group holds only the matching students plus the original
                        // class-section. The Student objects are the same instances as in the full
                        // list, so changes made to them are seen by checkForChange and the upload.
                        StudentDueFeeResponseDetails filteredStudentObject = new StudentDueFeeResponseDetails();
                        filteredStudentObject.setStudent(filteredStudent);
                        filteredStudentObject.setClassSections(student.getClassSections());
                        filteredSearchStudentList.add(filteredStudentObject);
                    }
                }
            }

            mAdapter = new AdminFeeDetails(filteredSearchStudentList, this, filteredSearchStudentList, paidStatus);
            elvStudentDetails.setAdapter(mAdapter);
        } else {

            // Clearing the query with no class filter restores the full list.
            if (newText == null || newText.trim().isEmpty()) {
                filteredStudentFeeDetailsResponseList.clear();
                resetSearch();
                return false;
            }

            String s = newText.trim();

            // Without chips the results go into the filtered list, which is why onRowClicked's
            // first branch also covers a plain search.
            filteredStudentFeeDetailsResponseList.clear();

            for (StudentDueFeeResponseDetails student : studentFeeDetailsResponseList) {
                if (student.getStudent() != null) {
                    List<Student> filteredStudent = new ArrayList<>();
                    for (int i = 0; i < student.getStudent().size(); i++) {
                        if (student.getStudent() != null && student.getStudent().get(i).getName().toLowerCase().contains(s.toLowerCase())) {
                            filteredStudent.add(student.getStudent().get(i));
                        }
                    }

                    if (!filteredStudent.isEmpty()) {
                        StudentDueFeeResponseDetails filteredStudentObject = new StudentDueFeeResponseDetails();
                        filteredStudentObject.setStudent(filteredStudent);
                        filteredStudentObject.setClassSections(student.getClassSections());
                        filteredStudentFeeDetailsResponseList.add(filteredStudentObject);
                    }
                }
            }

            mAdapter = new AdminFeeDetails(filteredStudentFeeDetailsResponseList, this, filteredStudentFeeDetailsResponseList, paidStatus);
            elvStudentDetails.setAdapter(mAdapter);
        }

        // Runs after either mode, so a search that narrows the list to one group opens it.
        if (mAdapter.getGroupCount() == 1) {
            elvStudentDetails.expandGroup(0);
        }
        return false;
    }

    private void resetSearch() {
        // Rebuilds the adapter over the full list, ignoring any filtered or search lists.
        mAdapter = new AdminFeeDetails(studentFeeDetailsResponseList, this, studentFeeDetailsResponseList, paidStatus);
        elvStudentDetails.setAdapter(mAdapter);

        if (mAdapter.getGroupCount() == 1) {
            elvStudentDetails.expandGroup(0);
        }
    }

    private void initData() {
        // Creates the lists that filter() and onRowClicked read before any fetch returns.
        studentFeeDetailsResponseList = new ArrayList<>();
        filteredStudentFeeDetailsResponseList = new ArrayList<>();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Installed again on every popup click. Tapping a chip removes its text from both tag
        // sets, since the text is either a class or a "class section" string, then either resets
        // to the full list or filters again.
        chip.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(int i, Tag tag) {
                chip.remove(i);
                classSectionTag.remove(tag.text);
                classTag.remove(tag.text);

                // When the last chip goes, every filter list and chip is cleared and the full list
                // is shown again.
                if (classSectionTag.size() == 0 && classTag.size() == 0) {
                    filteredStudentFeeDetailsResponseList.clear();
                    filteredSearchStudentList.clear();
                    classTag.clear();
                    classSectionTag.clear();
                    sectionFilterTags.clear();
                    chip.removeAllTags();

                    mAdapter = new AdminFeeDetails(studentFeeDetailsResponseList, StudentFeeDetailsActivity.this, studentFeeDetailsResponseList, paidStatus);
                    elvStudentDetails.setAdapter(mAdapter);
                } else {
                    filter();
                }
            }
        });
        // Only class items have a submenu. Tapping one records its title as lastItem and adds a
        // class chip unless that class is already active.
        if (menuItem.getSubMenu() != null) {
            lastItem = menuItem.getTitle().toString();
            if (!classTag.contains(menuItem.getTitle().toString())) {
                classTag.add(menuItem.getTitle().toString());
                Tag tag = new Tag(lastItem);
                tag.tagTextColor = Color.parseColor("#FFFFFF");
                tag.layoutColor = Color.parseColor("#55B114");
                chip.addTag(tag);
            }
        } else {
            // A section entry joins the last class and the section, e.g. "10" and "A" become "10
            // A".
            if (!classSectionTag.contains(lastItem + " " + menuItem.getTitle().toString())) {
                classSectionTag.add(lastItem + " " + menuItem.getTitle().toString());
                sectionFilterTags.add(menuItem.getTitle().toString());
                Tag tag = new Tag(lastItem + " " + menuItem.getTitle().toString());
                tag.tagTextColor = Color.parseColor("#FFFFFF");
                tag.layoutColor = Color.parseColor("#55B114");
                chip.addTag(tag);
            }

            // Never -1 here, because classSectionTag holds lastItem plus a section and lastItem
            // is its own class token. It may still point at an earlier tag of the same class.
            int Position = getClassSectionTagIndex();

            // Picking a section replaces the whole-class chip for its class. For "10 A", "10"
            // leaves classTag and loses its chip, so filter() keeps only "10 A" and not every
            // class-10 group.
            if (classTag.contains(classSectionTag.toArray()[Position].toString().split(" ")[0])) {
                classTag.remove(classSectionTag.toArray()[Position].toString().split(" ")[0]);
                removeChip(classSectionTag.toArray()[Position].toString().split(" ")[0]);
            }
        }

        // Filtering runs for both class and section picks; returning false leaves the menu to its
        // default handling.
        filter();
        return false;
    }

    /**
     * True for a group with no students. The fetch callback calls this only for groups that have
     * students. Example: paid flags true, true, false give false.
     */
    private boolean isAllStudentSelected(StudentDueFeeResponseDetails studentList) {
        boolean isAllStudentSelected = true;
        for (Student student : studentList.getStudent()) {
            if (student.getPaidStatus() == false) {
                isAllStudentSelected = false;
            }
        }

        return isAllStudentSelected;
    }

}
