/*
 * Shows a bus group's member list and removes members from it. onCreate reads the group id and
 * starts a fetch through ViewMemberPresenterImpl, whose progress, list and error reach the
 * ViewMemberView methods below. Confirming a removal sends the group id, the signed-in person's id
 * and the member's id to RemoveMemberPresenterImpl. After a reported success the list is fetched
 * again, and the new rows reach the same adapter. Both presenters are told in onDestroy that the
 * screen is gone.
 */
package com.peltavio.trakkerz.viewmember;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.peltavio.R;
import com.peltavio.handlers.DialogHandler;
import com.peltavio.trakkerz.viewmember.deletemember.RemoveMemberPresenter;
import com.peltavio.trakkerz.viewmember.deletemember.RemoveMemberPresenterImpl;
import com.peltavio.trakkerz.viewmember.deletemember.RemoveMemberView;
import com.peltavio.vModel.GetMembersByGroupIdModel;

import java.util.List;

/**
 * Lists the members of the bus group in the "group_id" extra. Each row can call or text the
 * member, and the remove icon takes the member out of the group after a confirmation.
 */
public class ViewMemberActivity extends AppCompatActivity implements ViewMemberView, RemoveMemberView,
        ViewMembersAdapter.CustomButtonListener {

    private ListView listView;
    private View noMemberTV;
    private ViewMembersAdapter viewMembersAdapter;
    private ViewMemberPresenter viewMemberPresenter;
    private RemoveMemberPresenter removeMemberPresenter;
    /**
     * Created on the first showProgress and then reused, so repeated fetches share one dialog.
     */
    private Dialog pdProgress;
    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_member);
        listView = (ListView) findViewById(R.id.memberListView);
        noMemberTV = findViewById(R.id.noMemberTV);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.members);
        // Null when the extra is missing; the value goes unchanged to both the fetch and the
        // removal.
        groupId = getIntent().getStringExtra("group_id");
        viewMemberPresenter = new ViewMemberPresenterImpl(this);
        removeMemberPresenter = new RemoveMemberPresenterImpl(this);
        viewMemberPresenter.GetMembersByGroupId(groupId);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showProgress() {
        if (pdProgress == null)
            pdProgress = DialogHandler.getInstance().createProgress(this);
        pdProgress.show();
    }

    @Override
    public void hideProgress() {
        // The checks let this run even when showProgress never ran, or when the dialog is already
        // closed.
        if (pdProgress != null && pdProgress.isShowing())
            pdProgress.dismiss();
    }

    @Override
    public void showViewMemberListError(String message) {
        DialogHandler.getInstance().show(this, getString(R.string.error_title), message);
    }

    @Override
    public void showViewMember(List<GetMembersByGroupIdModel> members) {
        // The empty text shows for a null or empty list, yet the list is still handed to the
        // adapter either way.
        noMemberTV.setVisibility(members == null || members.isEmpty() ? View.VISIBLE : View.GONE);
        // The adapter is built once. Later results, such as the refetch after a removal, go
        // through updateAdapter, so the listener set here stays attached.
        if (viewMembersAdapter == null) {
            viewMembersAdapter = new ViewMembersAdapter(this, members);
            viewMembersAdapter.setCustomButtonListner(this);
            listView.setAdapter(viewMembersAdapter);
        } else {
            viewMembersAdapter.updateAdapter(members);
        }
    }

    /** The remove icon of a row. */
    @Override
    public void onButtonClickListner(int position) {
        // Final so that the OK handler, which runs later, can still read the member chosen at this
        // position.
        final GetMembersByGroupIdModel member = viewMembersAdapter.getItem(position);
        new AlertDialog.Builder(this)
                .setMessage("Remove " + member.getFirstName() + " " + member.getLastName() + " from this group?")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Read when OK is pressed, not when the dialog opens; it is null when
                        // PP_PERSON_ID was never saved.
                        String personId = PreferenceManager.getDefaultSharedPreferences(ViewMemberActivity.this)
                                .getString("PP_PERSON_ID", null);
                        removeMemberPresenter.RemoveMemberById(groupId, personId, member.getPersonId());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** The map icon of a row: the member model carries no location, so there is nothing to show. */
    @Override
    public void onButtonClick(int position) {
    }

    @Override
    public void showDeleteMemberError(String message) {
        DialogHandler.getInstance().show(this, getString(R.string.error_title), message);
    }

    @Override
    public void showDeleteMemberSuccess(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        // The removed member leaves the list only through this refetch; the adapter is not edited
        // here.
        viewMemberPresenter.GetMembersByGroupId(groupId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both presenters are told, including the remove presenter when no removal was ever
        // started.
        viewMemberPresenter.onDestroy();
        removeMemberPresenter.onDestroy();
    }
}
