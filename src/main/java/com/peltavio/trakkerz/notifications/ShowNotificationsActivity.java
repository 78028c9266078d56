/*
 * Screen that lists a person's notification logs for one group and lets the user delete one log or
 * all of them. The person id comes from default shared preferences and the group id from the
 * launching intent, and both go unchanged to every fetch and delete. Three presenters do the work:
 * one loads logs, one deletes all logs for the group and person, and one deletes a single log, and
 * each calls back into this activity. A confirmed delete shows a success dialog whose OK button
 * reloads the list. All three presenters are detached in onDestroy.
 */
package com.peltavio.trakkerz.notifications;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.peltavio.R;
import com.peltavio.handlers.DialogHandler;
import com.peltavio.trakkerz.viewmember.deletenotification.DeleteNotificationPresenter;
import com.peltavio.trakkerz.viewmember.deletenotification.DeleteNotificationPresenterImpl;
import com.peltavio.trakkerz.viewmember.deletenotification.DeleteNotificationView;
import com.peltavio.trakkerz.viewmember.deletenotificationall.DeleteLogPresenter;
import com.peltavio.trakkerz.viewmember.deletenotificationall.DeleteLogPresenterImpl;
import com.peltavio.trakkerz.viewmember.deletenotificationall.DeleteLogView;

import java.util.List;

public class ShowNotificationsActivity extends AppCompatActivity implements NotificationView, DeleteLogView, NotificationAdapter.CustomButtonListener, DeleteNotificationView {

    /**
     * Created on the first showProgress and reused after that.
     */
    private Dialog pdProgress;
    private ListView notificationLv;
    private ImageView noNotification;

    private NotificationPresenter mvPresenter;
    private DeleteLogPresenter deleteLogPresenter;
    private DeleteNotificationPresenter deleteNotificationPresenter;

    private SharedPreferences sharedPreferences;
    @Nullable
    private String personId;
    @Nullable
    private String groupId;

    @Nullable
    private String personType;

    /**
     * Survives between setData calls; while it is null, setData fetches the logs instead of
     * reattaching the adapter.
     */
    public NotificationAdapter notificationAdapter;

    /**
     * The latest list handed to showNotification.
     */
    private List<GetUserLogsByIdModel> notificationList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_notifications);
        notificationLv = (ListView) findViewById(R.id.notification_list);
        noNotification = (ImageView) findViewById(R.id.noNotification);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Null when the "IDS" preference was never stored; the delete-all path then sends nothing,
        // while fetches still pass the null on.
        personId = sharedPreferences.getString("IDS", null);
        // Either extra is null when the launching intent leaves it out.
        groupId = getIntent().getStringExtra("GroupId");
        personType = getIntent().getStringExtra("person_type");
        mvPresenter = new NotificationPresenterImpl(this);
        deleteLogPresenter = new DeleteLogPresenterImpl(this);
        deleteNotificationPresenter = new DeleteNotificationPresenterImpl(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        // Loads the logs, because a fresh instance has no adapter yet.
        setData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_for_notification,menu);
        MenuItem logout = menu.findItem(R.id.logout);
        // The shared notification menu has a logout entry, which is hidden on this screen.
        logout.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()){
            case R.id.deleteAll:
                AlertDialog dialog = new AlertDialog.Builder(ShowNotificationsActivity.this)
                        .setCancelable(false)
                        .setMessage("Are you sure want to delete all notifications?")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Without a person id from preferences, a confirmed delete-all
                                // sends nothing and the dialog simply closes.
                                if (ShowNotificationsActivity.this.personId != null) {
                                    deleteLogPresenter.DeleteLogsByPersonId(groupId, personId);
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(@NonNull DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                dialog.show();
                break;
            case R.id.refresh:
                // Refresh reuses the fetch path, so progress shows and the list is rebuilt through
                // showNotification.
                mvPresenter.GetUserLogsById(groupId,personId);
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }

        // Every handled item still falls through to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reattaches an adapter built earlier without fetching again; otherwise it requests the logs,
     * which arrive in showNotification.
     */
    private void setData() {
        if (notificationAdapter != null) {
            notificationLv.setAdapter(notificationAdapter);
        } else {
            mvPresenter.GetUserLogsById(groupId, personId);
        }
    }

    @Override
    public void showProgress() {
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(this);
        }
        pdProgress.show();
        // Blocks touches on the whole window while the progress dialog is up, so taps on the list
        // or menu do nothing until hideProgress clears the flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public void hideProgress() {
        try {
            // The touch block is cleared only when a dialog is actually showing, so calling this
            // with nothing shown has no effect.
            if (pdProgress != null && pdProgress.isShowing()) {
                pdProgress.dismiss();
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the superclass, so a progress dialog still open when the screen closes is
        // dismissed and touches are restored.
        hideProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen reattaches the existing adapter or, if none has been built yet,
        // requests the logs again.
        setData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this screen from the presenters so results that arrive later are dropped.
        hideProgress();
        mvPresenter.onDestroy();
        deleteLogPresenter.onDestroy();
        deleteNotificationPresenter.onDestroy();
    }

    @Override
    public void showDeleteLogsByLogIdError(String message) {
        // Shown through the shared DialogHandler under the error title; the list stays as it was.
        DialogHandler.getInstance().show(ShowNotificationsActivity.this, getString(R.string.error_title), message);

    }

    @Override
    public void showDeleteLogsByLogIdSuccess(String message) {
        // The OK button closes the dialog and reloads the logs, so the deleted entry leaves the
        // list.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.success_title))
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mvPresenter.GetUserLogsById(groupId, personId);
                    }
                })
                .create();
        dialog.show();
    }

    @Override
    public void showDeleteLogsByGroupIdError(String message) {
        DialogHandler.getInstance().show(ShowNotificationsActivity.this, getString(R.string.error_title), message);
    }

    @Override
    public void showDeleteLogsByGroupIdSuccess(String message) {
        // Progress is hidden before the dialog and again on OK; the second call only matters if
        // progress was shown again in between.
        hideProgress();
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.success_title))
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        dialog.dismiss();
                        hideProgress();
                        mvPresenter.GetUserLogsById(groupId, personId);
                    }
                })
                .create();
        dialog.show();
    }

    @Override
    public void showNotificationListError(String message) {
        // Any list and adapter already on screen stay there behind the error dialog.
        DialogHandler.getInstance().show(ShowNotificationsActivity.this, getString(R.string.error_title), message);
    }


    @Override
    public void showNotification(@NonNull List<GetUserLogsByIdModel> notificationList) {
        this.notificationList = notificationList;
        // An empty result shows the placeholder image and hides the list, but the adapter keeps
        // its previous rows.
        if (notificationList.size() == 0) {
            noNotification.setVisibility(View.VISIBLE);
            notificationLv.setVisibility(View.GONE);
        } else {
            if (notificationAdapter == null) {
                // On the first non-empty result, the adapter is built on this list and this
                // activity registers as its row-tap listener.
                notificationAdapter = new NotificationAdapter(this, notificationList);
                notificationLv.setAdapter(notificationAdapter);
                notificationAdapter.setCustomButtonListner(this);
            } else {
                // The adapter is attached again if the list view has none, and then the new rows
                // are swapped in.
                if (notificationLv.getAdapter() == null) {
                    notificationLv.setAdapter(notificationAdapter);
                }
                notificationAdapter.updateAdapter(notificationList);
            }
            noNotification.setVisibility(View.GONE);
            notificationLv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onButtonClickListner(final int position) {
        // The row's model is captured here, so the log id read on OK belongs to the tapped entry
        // even if the list changes before the user confirms.
        final GetUserLogsByIdModel getUserLogsByIdModel = notificationAdapter.getItem(position);

        AlertDialog dialog = new AlertDialog.Builder(ShowNotificationsActivity.this)
                .setCancelable(false)
                .setMessage("Are you sure want to delete the notification?")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        String logId = getUserLogsByIdModel.getLogId();
                        dialog.dismiss();
                        // A log without an id is not sent for deletion, though the dialog still
                        // closes.
                        if (logId != null) {
                            deleteNotificationPresenter.DeleteLogById(logId);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.setCancelable(false);
        dialog.show();

    }

}
