/*
 * Lists the accounts stored on the device, each row showing name, role and school, and lets the
 * user switch to or remove any account other than the one signed in. The list is fetched from
 * MainActivity on every onResume and bound to the ListView in a Runnable posted to the main
 * looper. Tapping another account opens a confirmation dialog and then calls handleUserSwitch.
 * That method logs in with the stored credentials on a background thread, clears cached data of
 * the old account, saves the new login and profile, reloads the search-user list through loadUsers
 * and returns to the home screen. Removing an account deletes it through MainActivity and then
 * refreshes the adapter in place.
 */
package com.peltavio.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.api.ApiHandler;
import com.peltavio.bean.LoginData;
import com.peltavio.bean.ProfileDetails;
import com.peltavio.bean.User;
import com.peltavio.myinterface.OnSearchUserListener;
import com.peltavio.myinterface.OnUserLogin;
import com.peltavio.util.AppInfoInPreference;
import com.peltavio.util.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class showing list of added accounts
 */
public class Account_List extends AppBaseFragment {

    private View mRootView;

    private List<User> mUserList;

    private ListView mAccounts;
    private UserAdapter mUserAdapter;

    private TextView mErrorTV;

    /**
     * Static so the static switch path can write the referral code; it is created from
     * AppUtils.newSharedPreferences in onCreateView, or lazily in handleUserSwitch when still
     * null.
     */
    private static SharedPreferences.Editor editor;

    @NonNull
    public static Account_List newInstance(Bundle mBundle) {
        Account_List ab = new Account_List();
        ab.setArguments(mBundle);
        return ab;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance and its fields across activity recreation, such as a
        // rotation.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null parent, layout parameters declared on the root of account_list_screen are
        // not applied from the container.
        mRootView = inflater.inflate(R.layout.account_list_screen, null, false);
        initViews();
        if (AppUtils.newSharedPreferences != null) {
            editor = AppUtils.newSharedPreferences.edit();
            editor.apply();
        }
        return mRootView;
    }

    @Override
    protected void initViews() {
        if (mRootView != null) {
            mErrorTV = (TextView) mRootView.findViewById(R.id.errorTV);
            mAccounts = (ListView) mRootView.findViewById(R.id.accList);
        }
        // Shows the empty message by default; populateListAdapter hides it once the fetched list
        // has entries.
        mErrorTV.setVisibility(View.VISIBLE);
        mErrorTV.setText("No Accounts Added");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume so accounts added or removed while this screen was hidden are
        // shown; the empty string is passed as is.
        mUserList = mMainActivity.fetchAddedAccountsList("");
        populateListAdapter();
    }

    @Override
    protected void populateListAdapter() {
        super.populateListAdapter();
        if (mRootView != null) {
            // Posting to a handler on the main looper runs the binding on the UI thread after the
            // current message finishes, whichever thread calls this method.
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    if (mUserList != null && mUserList.size() > 0) {
                        mErrorTV.setVisibility(View.GONE);
                        mAccounts.setVisibility(View.VISIBLE);
                        mUserAdapter = new UserAdapter(mMainActivity, mUserList);
                        mAccounts.setAdapter(mUserAdapter);
                    } else {
                        // A null or empty list shows "No users found", replacing the initial "No
                        // Accounts Added" text.
                        mErrorTV.setVisibility(View.VISIBLE);
                        mErrorTV.setText("No users found");
                    }
                }
            };
            Handler h = new Handler(mMainActivity.getMainLooper());
            h.post(r);
        }
    }

    /**
     * The adapter keeps the same List object as mUserList, so an item removed from mUserList
     * disappears once this posted notify runs.
     */
    private void refreshAdapter() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (mUserAdapter != null) {
                    mUserAdapter.notifyDataSetChanged();
                }
            }
        };
        Handler h = new Handler(mMainActivity.getMainLooper());
        h.post(r);
    }

    /**
     * Binds each User to an account_list_row view and reuses row views through a ViewHolder stored
     * in the view tag; it reads the outer fragment's mMainActivity for images, colours and click
     * actions.
     */
    class UserAdapter extends BaseAdapter {

        @Nullable
        private List<User> mUserList = null;
        private Context mContext;

        public UserAdapter(Context context, @Nullable List<User> data) {
            mContext = context;
            mUserList = data;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView shows no rows instead of failing.
            return (mUserList == null) ? 0 : mUserList.size();
        }

        @Override
        public Object getItem(int position) {
            return mUserList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; all lookups in this adapter go by position.
            return 0;
        }

        @Nullable
        @Override
        public View getView(final int position, @Nullable View convertView, ViewGroup parent) {
            View view = convertView;
            final ViewHolder holder;
            // Only new rows are inflated and given a ViewHolder; recycled rows reuse the holder
            // from their tag, so the child views are not looked up again.
            if (convertView == null) {
                view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.account_list_row, parent, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final User mUser = mUserList.get(position);
            if (mUser != null) {
                holder.mUserName.setText(mUser.getName());
                final String userTypeId = mUserList.get(position).getUserType();
                // Cleared first because a recycled row may still show the previous user's role.
                // String.valueOf turns a null type into "null", so the switch does not throw, and
                // any type outside "1" to "7" leaves the role empty.
                holder.mUserType.setText("");
                switch (String.valueOf(userTypeId)) {
                    case "1":
                        holder.mUserType.setText("Admin");
                        break;
                    case "2":
                        holder.mUserType.setText("Franchise");
                        break;
                    case "3":
                        holder.mUserType.setText("School Admin");
                        break;
                    case "4":
                        holder.mUserType.setText("Teacher");
                        break;
                    case "5":
                        holder.mUserType.setText("Student");
                        break;
                    case "6":
                        holder.mUserType.setText("Parent");
                        break;
                    case "7":
                        holder.mUserType.setText("Other");
                        break;
                }

                // The school is appended only when a role was set, e.g. role "Teacher" with school
                // "X" shows "Teacher, X"; with no role the school is not shown.
                CharSequence userType = holder.mUserType.getText();
                if (userType != null && userType.length() > 0) {
                    String userSchoolName = mUserList.get(position).getSchoolName();
                    if (AppUtils.stringNotEmpty(userSchoolName)) {
                        holder.mUserType.setText(userType + ", " + userSchoolName);
                    }
                }

                if (AppUtils.stringNotEmpty(mUser.getUserProfilePhoto())) {
                    // A bare file name is prefixed with the profile-photo base URL, while a value
                    // containing "cloudinary" or "institution" is used unchanged as the full URL.
                    String imagePath = "https://institution.example/profile_photo/" + mUser.getUserProfilePhoto();
                    if (mUser.getUserProfilePhoto().contains("cloudinary") || mUser.getUserProfilePhoto().contains("institution")) {
                        imagePath = mUser.getUserProfilePhoto();
                    }
                    Picasso.with(mMainActivity)
                            .load(imagePath)
                            .placeholder(R.drawable.user480)
                            .error(R.drawable.user480)
                            .into(holder.mProfilePic);
                } else {
                    // Cancels any pending load aimed at this recycled ImageView so a late image of
                    // the previous user does not replace the default picture.
                    Picasso.with(mMainActivity).cancelRequest(holder.mProfilePic);
                    holder.mProfilePic.setImageResource(R.drawable.user480);
                }
                // The row whose ID equals MainActivity.getUserId_2() is highlighted, hides its
                // remove button, and a tap only goes to the home screen instead of switching.
                if (MainActivity.getUserId_2().
                        equals(mUser.getUserID())) {
                    holder.mUserName.setTextColor(mMainActivity.getResources().getColor(R.color.student_name_color));
                    holder.mUserType.setTextColor(mMainActivity.getResources().getColor(R.color.student_name_color));
                    holder.mRemoveUser.setVisibility(View.GONE);

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMainActivity.showHomeScreen();
                        }
                    });

                } else {
                    holder.mUserName.setTextColor(mMainActivity.getResources().getColor(R.color.parent_name_color));
                    holder.mUserType.setTextColor(mMainActivity.getResources().getColor(R.color.designation_name_color));

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the stored user name, password and display name so the switch
                            // can log in again without asking the user.
                            showSwitchDialog(mUser.getUserName(), mUser.getUserPassword(), mUser.getName());
                        }
                    });

                    // Visibility and listeners are set in both branches because a recycled row can
                    // move between the current account and the others.
                    holder.mRemoveUser.setVisibility(View.VISIBLE);
                    holder.mRemoveUser.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            askToRemoveUser(mUser);
                        }
                    });
                }

            }
            return view;
        }
    }

    /**
     * Builds a confirmation dialog from alert_dialog_layout whose own cancel and confirm views
     * dismiss it; confirming hands the stored credentials and display name to handleUserSwitch.
     */
    private void showSwitchDialog(@NonNull final String userName, @NonNull final String password, final String name) {
        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View alertLayout = inflater.inflate(R.layout.alert_dialog_layout, null);


        TextView txtViewMessage = (TextView) alertLayout.findViewById(R.id.messageTV);
        TextView txtViewCancel = (TextView) alertLayout.findViewById(R.id.cancelBtn);
        TextView txtViewConfirm = (TextView) alertLayout.findViewById(R.id.confirmButton);

        txtViewMessage.setText(R.string.switch_accounts);
        txtViewConfirm.setText("SWITCH");

        dlgBuilder.setView(alertLayout);
        final AlertDialog dlg = dlgBuilder.create();

        txtViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dlg.isShowing())
                    dlg.dismiss();
            }
        });

        txtViewConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dlg.isShowing())
                    dlg.dismiss();
                handleUserSwitch(userName, password, name);
            }
        });

        // The window animation style is set after create and before show so it applies when this
        // dialog opens and closes.
        dlg.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dlg.show();
    }

    private void askToRemoveUser(@NonNull final User mUser) {
        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View alertLayout = inflater.inflate(R.layout.alert_dialog_layout, null);


        TextView txtViewMessage = (TextView) alertLayout.findViewById(R.id.messageTV);
        TextView txtViewCancel = (TextView) alertLayout.findViewById(R.id.cancelBtn);
        TextView txtViewConfirm = (TextView) alertLayout.findViewById(R.id.confirmButton);

        txtViewMessage.setText("Do you want to remove this account?");
        txtViewConfirm.setText("REMOVE");

        dlgBuilder.setView(alertLayout);
        final AlertDialog dlg = dlgBuilder.create();

        txtViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dlg.isShowing())
                    dlg.dismiss();
            }
        });

        txtViewConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dlg.isShowing())
                    dlg.dismiss();
                // The user ID string must parse as an int, or parseInt throws
                // NumberFormatException. Only on success is the User dropped from mUserList and
                // the rows redrawn; on failure the list stays unchanged.
                boolean hasRemoved = mMainActivity.removeUserAccount(Integer.parseInt(mUser.getUserID()));
                if (hasRemoved) {
                    mUserList.remove(mUser);
                    mMainActivity.alertShort("User removed successfully");
                    refreshAdapter();
                } else {
                    mMainActivity.alertShort("Oops something went wrong!");
                }
            }
        });

        dlg.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dlg.show();
    }

    /**
     * Holds one row's child views, looked up once when the row is inflated.
     */
    static class ViewHolder {
        TextView mUserName;
        TextView mUserType;
        ImageView mProfilePic;
        ImageView mRemoveUser;

        public ViewHolder(@NonNull View v) {
            mUserName = (TextView) v.findViewById(R.id.userName);
            mUserType = (TextView) v.findViewById(R.id.userType);
            mProfilePic = (ImageView) v.findViewById(R.id.profilePicIV);
            mRemoveUser = (ImageView) v.findViewById(R.id.removeUserIV);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // On stop, sets MainActivity's back-press flag, clears its fragment back listener and
        // hides the keyboard for this view.
        mMainActivity.isBackPressedStatus = true;
        mMainActivity.setFragmentBackClickListener(null);
        hideKeyBoard(mRootView);
    }

    @Override
    protected void removeCurrentFragment() {

    }

    /**
     * Static and driven by MainActivity.mAct, so it does not need a shown instance of this
     * fragment. Without a network only the no-internet message appears; otherwise the login
     * request is started from a new background thread.
     */
    public static void handleUserSwitch(@NonNull final String userName, @NonNull final String password, final String name) {
        final MainActivity act = MainActivity.mAct;
        if (act.isNetWorkAvailble()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The loader names the target account and is cancelled on success, on
                        // failure and on any exception caught below.
                        act.showLoaderWithText("Logging in as " + name);
                        Map<String, String> mPostItems = new HashMap<String, String>();
                        mPostItems.put("user_name", userName);
                        mPostItems.put("password", password);
                        mPostItems.put("device_type", "android");

                        // The false argument is passed through to onLoginUser as given.
                        ApiHandler.getInstance(act).onLoginUser(mPostItems, false, new OnUserLogin() {
                            @Override
                            public void onSuccess(@NonNull final ProfileDetails mProfileDetails) {

                                // The saved push registration ID is cleared and the device
                                // unregistered before any data of the old account is dropped.
                                AppInfoInPreference.saveGCMREGID(null, act.getApplicationContext());
                                act.unRegisterDevice();

                                //clear all previous data from Db
                                if (MainActivity.hasAdminApproval) {
                                    act.clearUnapprovedFeeds();
                                }
                                if (MainActivity.hasMessageApproval) {
                                    act.clearUnapprovedMessages();
                                }
                                // Feeds, the fees cache and stored search users are always
                                // cleared; unapproved feeds and messages are cleared only when
                                // their approval flags are set.
                                act.clearFeedFromDB();
                                act.clearFeesCache();
                                act.clearSearchUsersFromDB();
                                // Starts the new account's search-user fetch; its result replaces
                                // the stored list later, on the main thread.
                                loadUsers(mProfileDetails.getProfileID());

                                LoginData mLoginData = new LoginData();
                                mLoginData.setUserName(userName);
                                mLoginData.setPassWord(password);
                                mLoginData.setUserID(mProfileDetails.getProfileID());
                                mLoginData.setUserTypeID(mProfileDetails.getProfileType());
                                mLoginData.setMessage("1");
                                mLoginData.setLoggedInStatus(true);

                                // Stores the new profile's referral code through the static editor
                                // set up in onCreateView, or here when the switch comes from the
                                // home screen before this screen was ever shown.
                                if (editor == null)
                                    editor = act.getSharedPreferences(AppUtils.NEW_USER_PREFERENCES, Context.MODE_PRIVATE).edit();
                                editor.putString("referralCode", mProfileDetails.getReferralCode());
                                editor.apply();

                                // Login and profile are both saved before checkLogInSuccessful
                                // runs; push registration, the user view and the home screen are
                                // set up only when that check passes.
                                AppInfoInPreference.saveToPrefLoginDetailsObject(mLoginData, act.getApplicationContext());
                                AppInfoInPreference.saveToPrefProfileDetailsObject(mProfileDetails, act.getApplicationContext());

                                if (act.checkLogInSuccessful()) {
                                    act.gcmRegInit();
                                    act.populateUserView(mProfileDetails);
                                    act.showHomeScreen();
                                }
                                // The loader is cancelled whether or not the login check passed.
                                act.cancelLoaderWithText();
                            }

                            @Override
                            public void onFailure(String status) {
                                // Every failure status is reported as the same network message.
                                act.alertShort("unable to login due to network problem");
                                act.cancelLoaderWithText();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        act.alertShort("unable to login due to network problem");
                        act.cancelLoaderWithText();
                    }
                }
            }).start();
        } else {
            act.alertShort(act.getString(R.string.no_internet));
        }
    }

    /**
     * Fetches the search-user list for the given profile ID and replaces the stored search users
     * with it, doing the database work in a Runnable posted to the main looper. On failure nothing
     * happens, so the table cleared during the switch stays empty.
     */
    private static void loadUsers(String mProfileId) {
        final MainActivity act = MainActivity.mAct;
        ApiHandler mApiHandler = ApiHandler.getInstance(act);
        Map<String, String> mPostItems = new HashMap<>();
        mPostItems.put("user_id", mProfileId);
        mApiHandler.onLoadSearchUserList(mPostItems, new OnSearchUserListener() {

            @Override
            public void onLoadSearchUserResult(final List<User> mUsers) {
                Runnable r = new Runnable() {
                    public void run() {
                        // Clearing right before saving leaves exactly this result in the table,
                        // even if rows were written after the switch cleared it.
                        act.clearSearchUsersFromDB();
                        act.saveSearchUsersToDataBase(mUsers);
                    }
                };
                Handler h = new Handler(act.getMainLooper());
                h.post(r);
            }

            @Override
            public void onFailure() {
            }
        }, false);
    }
}
