/*
 * Lists a group's members with an avatar, a coloured name and indicator text. Tapping a member
 * opens their profile, and when the group was created by the logged-in user, members can be
 * removed. The constructor fixes the group ID, the logged-in user ID and the delete permission,
 * and getView binds rows and attaches position-based click listeners. A removal goes through a
 * confirmation dialog and then a worker thread that calls the server. On success it reports the
 * member to the OnClickListeners callback and drops it from userList on the UI thread.
 */
package com.peltavio.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.activities.FragmentTags;
import com.peltavio.activities.MainActivity;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.Group;
import com.peltavio.bean.User;
import com.peltavio.myinterface.CustomDilaogListener;
import com.peltavio.util.AppUtils;
import com.peltavio.util.StudentFilter;

import java.util.ArrayList;

public class ShowUserFromGroupAdapter extends BaseAdapter {
    ArrayList<User> userList;
    private MainActivity mActivity;
    private final LayoutInflater mInflater;
    private String memberDeleteOption = "";
    private String groupID = "";
    private String loggedInUserID = "";
    private OnClickListeners listener;

    /**
     * The activity must be a MainActivity or the cast throws. The rows shown are what
     * StudentFilter.filter returns for the given users, not the given list itself.
     */
    public ShowUserFromGroupAdapter(Activity activity, @NonNull ArrayList<User> userlist, @NonNull Group group, OnClickListeners listener) {
        mActivity = (MainActivity) activity;
        this.userList = StudentFilter.filter(userlist);
        mInflater = LayoutInflater.from(mActivity.getApplicationContext());
        // Only the exact value "yes" enables delete icons in getView.
        memberDeleteOption = group.getGroupCreatedByLoggedInUser();
        groupID = group.getGroupID();
        loggedInUserID = MainActivity.getUserId_2();
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return userList.size() < 0 ? 1 : userList.size();
    }

    @Override
    public Object getItem(int position) {
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder viewHolder;

        if (v == null) {
            // Inflated with a null parent, so the row root's own layout_ attributes are not
            // applied.
            v = mInflater.inflate(R.layout.peltavio_show_members_from_current_group_row, null, false);
            viewHolder = new ViewHolder(v);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        User userInfo = userList.get(position);

        if (userInfo != null) {

            // A photo value containing either marker substring loads as-is, and any other value is
            // appended to a fixed base path. An empty value shows the bundled user480 image.
            if (AppUtils.stringNotEmpty(userInfo.getUserProfilePhoto())) {
                if (userInfo.getUserProfilePhoto().contains("cloudinary") || userInfo.getUserProfilePhoto().contains("institution")) {
                    Picasso.with(mActivity)
                            .load(userInfo.getUserProfilePhoto())
                            .placeholder(R.drawable.user480)
                            .error(R.drawable.user480)
                            .into(viewHolder.profilePicIV);

                } else {
                    Picasso.with(mActivity)
                            .load("https://institution.example/profile_photo/" + userInfo.getUserProfilePhoto())
                            .placeholder(R.drawable.user480)
                            .error(R.drawable.user480)
                            .into(viewHolder.profilePicIV);
                }

            } else {
                Picasso.with(mActivity)
                        .load(R.drawable.user480)
                        .into(viewHolder.profilePicIV);
            }

            viewHolder.profileNameTV.setTextColor(userInfo.getUserNameColor());
            viewHolder.profileNameTV.setText(userInfo.getUserName());
            viewHolder.profileIndicatorTV.setText(userInfo.getUserIndicator());

            // Every branch sets the delete icon's visibility because rows are recycled. The icon
            // shows only when deletion is allowed, the member's user type is not "3", and the
            // member is not the logged-in user.
            if ("yes".equals(memberDeleteOption)) {
                if ("3".equals(userInfo.getUserType())) {
                    viewHolder.deleteUserFromGroupIV.setVisibility(View.GONE);
                } else if (userInfo.getUserID().equals(loggedInUserID)) {
                    viewHolder.deleteUserFromGroupIV.setVisibility(View.GONE);
                } else {
                    viewHolder.deleteUserFromGroupIV.setVisibility(View.VISIBLE);
                    viewHolder.deleteUserFromGroupIV.setOnClickListener(new OnMemberDeleteListener(position));
                }
            } else {
                viewHolder.deleteUserFromGroupIV.setVisibility(View.GONE);
            }

            // The avatar, the name and the whole row all trigger the same profile action for this
            // position.
            viewHolder.profilePicIV.setOnClickListener(new OnProfileClickListener(position));
            viewHolder.profileNameTV.setOnClickListener(new OnProfileClickListener(position));
            v.setOnClickListener(new OnProfileClickListener(position));
        }
        return v;

    }

    /**
     * Keeps the position from bind time and reads userList when clicked, so it sees whichever list
     * is current at that moment.
     */
    class OnProfileClickListener implements View.OnClickListener {
        int mPosition;

        public OnProfileClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {

            String userIDStr = userList.get(mPosition).getUserID();

            // The viewer's own entry opens their profile screen, any other non-empty ID opens that
            // user's profile, and an empty ID does nothing.
            if (userIDStr.equals(loggedInUserID)) {
                mActivity.selectFragmentScreen(FragmentTags.PROFILE_SCREEN_FRAGMENT);
            } else if (AppUtils.stringNotEmpty(userIDStr)) {
                mActivity.showUserProfile(userIDStr);
            }
        }
    }

    /**
     * Posts the notify to the UI thread so the delete worker thread can call it.
     */
    private void refreshAdapter() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShowUserFromGroupAdapter.this.notifyDataSetChanged();
            }
        });
    }

    class OnMemberDeleteListener implements View.OnClickListener {

        final int mPosition;

        public OnMemberDeleteListener(int position) {
            this.mPosition = position;

        }

        @Override
        public void onClick(View v) {
            final User member = userList.get(mPosition);
            // The dialog is shown through the static MainActivity.mAct rather than mActivity, and
            // choosing NO does nothing.
            MainActivity.mAct.alertDialog("Warning!",
                    "Are you sure you want to delete the user?",
                    "DELETE",
                    "NO",
                    new CustomDilaogListener() {
                        @Override
                        public void onClickOk() {
                            // With no network, the dialog closes and no request is made.
                            if (AppUtils.isNetworkAvailable(mActivity.getApplicationContext())) {
                                mActivity.showLoaderWithText("Removing member");

                                // The request runs on a new thread so the network call stays off
                                // the UI thread. Results come back through mActivity's loader and
                                // alert methods.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The member is resolved when the delete icon is
                                            // tapped, before the dialog opens.
                                            String userID = member.getUserID();

                                            // If either ID is empty, or the server returns an
                                            // empty response, the thread ends without showing any
                                            // result message.
                                            if (AppUtils.stringNotEmpty(groupID) && AppUtils.stringNotEmpty(userID)) {
                                                String reponse = ApiCallLegacy.removeMemberInGroup(groupID, userID);

                                                if (AppUtils.stringNotEmpty(reponse)) {

                                                    // Responses of exactly "500" or "404" are
                                                    // logged to stderr and reported as a failure. Any
                                                    // other response is parsed as JSON.
                                                    mActivity.cancelLoaderWithText();
                                                    if ("500".equals(reponse)) {
                                                        System.err.println("SERVER ERROR 500");
                                                        mActivity.alertShort("Unable to remove member");
                                                    } else if ("404".equals(reponse)) {
                                                        System.err.println("SERVER ERROR 404");
                                                        mActivity.alertShort("Unable to remove member");
                                                    } else {
                                                        // Only a success status of "1" counts as removed,
                                                        // and any other value is reported as a failure.
                                                        String success = JSONParser.parseSuccessStatus(reponse);

                                                        if ("1".equals(success)) {
                                                            // The row is removed by identity on the UI
                                                            // thread, so a list replaced through filterList
                                                            // after the dialog opened is handled. The
                                                            // listener gets the User before it is removed.
                                                            listener.onRemoveMemberClicked(member);
                                                            mActivity.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    userList.remove(member);
                                                                    ShowUserFromGroupAdapter.this.notifyDataSetChanged();
                                                                }
                                                            });
                                                            mActivity.alertShort("Member removed");
                                                            refreshAdapter();
                                                        } else {
                                                            mActivity.alertShort("Unable to remove member");
                                                        }
                                                    }
                                                }
                                            }

                                        } catch (Exception e) {
                                            // Any exception from the call or the parsing closes
                                            // the loader and reports a connection failure.
                                            e.printStackTrace();
                                            mActivity.cancelLoaderWithText();
                                            mActivity.alertShort("Unable to connect to server");
                                        }
                                    }
                                }).start();
                            }
                        }

                        @Override
                        public void onClickCancel() {
                        }
                    });
        }
    }

    /**
     * The given users are copied into a new list, so later edits to the caller's list do not
     * change the rows. StudentFilter is not applied here.
     */
    public void filterList(@NonNull ArrayList<User> filterList) {
        userList = new ArrayList<>();
        userList.addAll(filterList);
        notifyDataSetChanged();
    }

    /**
     * Caches the four child views of a row and is stored as the inflated view's tag.
     */
    static class ViewHolder {
        TextView profileNameTV;
        TextView profileIndicatorTV;
        ImageView profilePicIV;
        ImageView deleteUserFromGroupIV;

        public ViewHolder(@NonNull View view) {
            this.profileNameTV = (TextView) view.findViewById(R.id.profileNameTV);
            this.profileIndicatorTV = (TextView) view.findViewById(R.id.profileIndicatorTV);
            this.profilePicIV = (ImageView) view.findViewById(R.id.profilePicIV);
            this.deleteUserFromGroupIV = (ImageView) view.findViewById(R.id.deleteUserFromGroupIV);
        }
    }

    /**
     * onRemoveMemberClicked is called on the delete worker thread, before the member is removed
     * from userList.
     */
    public interface OnClickListeners {
        void onRemoveMemberClicked(User user);
    }

}
