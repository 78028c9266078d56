/*
 * Shows a group's parent code and driver code and lets the user share either one as a text
 * message. The group id comes from the launching intent, and setData asks the presenter to fetch
 * the codes, once from onCreate and again on every onResume. Results come back through the
 * GroupSpecificCodeView methods. codeFetched reads the response object that the interactor stored
 * in ObjectMoverHelper under "FETCH_GROUP_SPECIFIC_CODE" and fills both text views. The share
 * actions build a message from those codes, the profile name held by MainActivity.mAct and the
 * store link.
 */
package com.peltavio.trakkerz.map.fetchGroupSpecificCode;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.handlers.AnalyticsHandler;
import com.peltavio.handlers.DialogHandler;
import com.peltavio.handlers.ObjectMoverHelper;
import com.peltavio.trakkerz.map.fetchGroupSpecificCode.model.response.core.FetchGroupSpecificCode;
import com.peltavio.trakkerz.map.fetchGroupSpecificCode.presenter.GroupSpecificCodePresentor;
import com.peltavio.trakkerz.map.fetchGroupSpecificCode.presenterImplementor.GroupSpecificCodePresentorImplementor;
import com.peltavio.trakkerz.map.fetchGroupSpecificCode.viewInterfaces.GroupSpecificCodeView;

public class FetchGroupSpecificActivity extends AppCompatActivity implements View.OnClickListener, GroupSpecificCodeView {


    private String appLinkTrakkerz;


    private TextView tvParentCode;
    private TextView tvDriverCode;
    private ImageView ivShareParentCode;
    private ImageView ivShareDriverCode;
    private Button btnOk;
    private GroupSpecificCodePresentor mPresenter;
    private String groupName;
    private String groupId;
    /**
     * Created on the first showProgress call and reused on later calls.
     */
    private Dialog pdProgress;

    /**
     * Stays null until codeFetched has run; a share tap before then throws inside the share
     * method's try block and shares nothing.
     */
    private FetchGroupSpecificCode fetchGroupSpecificCode;




    @NonNull
    private AppCompatActivity getActivityContext() {
        return FetchGroupSpecificActivity.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_specific_code_layout);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        }
        try {
            // Either extra may be null; a null group id makes setData skip the fetch.
            groupId = getIntent().getStringExtra("group_id");
            groupName = getIntent().getStringExtra("group_name");
            appLinkTrakkerz = "https://play.google.com/store/apps/details?id=com.trakkerz.app&hl=en";
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The presenter receives this activity as its view, so its results arrive in the callback
        // methods below.
        mPresenter = new GroupSpecificCodePresentorImplementor(this);

        initControls();
        initActions();
        // onResume also runs right after onCreate, so opening the screen sends the fetch twice.
        setData();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    private void initControls() {
        tvParentCode = (TextView) findViewById(R.id.tvParentCode);
        tvDriverCode = (TextView) findViewById(R.id.tvDriverCode);
        ivShareParentCode = (ImageView) findViewById(R.id.ivShareParentCode);
        ivShareDriverCode = (ImageView) findViewById(R.id.ivShareDriverCode);
        btnOk = (Button) findViewById(R.id.btnOk);
    }


    private void initActions() {
        ivShareParentCode.setOnClickListener(this);
        ivShareDriverCode.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }


    private void setData() {
        try {
            if (groupId != null) {
                mPresenter.GetGroupCodesByGroupId(groupId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        setData();
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {

            case R.id.ivShareParentCode:
                shareParentCode();
                break;
            case R.id.ivShareDriverCode:
                shareDriverCode();
                break;
            case R.id.btnOk:
                finish();
                break;
            default:
                break;
        }
    }


    private void shareDriverCode() {
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            // If MainActivity.mAct or its profile details are null, the exception is caught and no
            // chooser is opened.
            i.putExtra(Intent.EXTRA_TEXT, "Hi, Please use this Driver's code: " + fetchGroupSpecificCode.getDriverCode() + " to join " + MainActivity.mAct.getProfileDetails().getProfileName() + "'s Group. Download Trakkerz from " + appLinkTrakkerz + " to start tracking.");
            startActivity(Intent.createChooser(i, "Share Via"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void shareParentCode() {
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            // This flag marks the activity that the share starts to be cleared from the task when
            // the task is reset.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            i.putExtra(Intent.EXTRA_TEXT, "Hi, Please use this Parent's code: " + fetchGroupSpecificCode.getParentCode() + " to join " + MainActivity.mAct.getProfileDetails().getProfileName() + "'s Group. Download Trakkerz from " + appLinkTrakkerz + " to start tracking.");
            startActivity(Intent.createChooser(i, "Share Via"));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    public void showProgress() {
        // On the first call the dialog is only obtained from DialogHandler. The show and the
        // touch-blocking window flag are applied only from the second call on.
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(getActivityContext());
        } else {
            pdProgress.show();
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    public void hideProgress() {
        // Touches are unblocked only when the dialog is actually showing, which matches the branch
        // that blocked them.
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    public void showError(String message) {
        DialogHandler.getInstance().show(getActivityContext(), getString(R.string.error_title), message);
    }

    @Override
    public void codeFetched() {
        try {
            // The key must match the one the interactor uses when it stores the response.
            fetchGroupSpecificCode = (FetchGroupSpecificCode) ObjectMoverHelper.getObjectForKey("FETCH_GROUP_SPECIFIC_CODE");
            if (fetchGroupSpecificCode != null) {
                tvParentCode.setText(fetchGroupSpecificCode.getParentCode());
                tvDriverCode.setText(fetchGroupSpecificCode.getDriverCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AnalyticsHandler.getInstance().logEvent(getClass().getSimpleName(), "Group specific code fetched");

    }

}
