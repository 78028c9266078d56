/*
 * Lets a user add another account by entering a username and password, which the server then
 * checks through Retrofit. onCreateView inflates the layout and initViews binds the views.
 * onActivityCreated later calls populateViews to attach the listeners, so the listeners are set
 * only after the views exist. The Add button and the keyboard's done or Enter action both call
 * addAccount, which validates the input, shows a loader and turns a successful reply into a User
 * that it hands to the main activity. An eye icon switches the password field between masked and
 * plain text, and the toggle field records which state is showing.
 */
package com.peltavio.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peltavio.R;
import com.peltavio.bean.ProfileDetails;
import com.peltavio.bean.User;
import com.peltavio.util.AppUtils;
import com.peltavio.vServer.PeltavioRestClient;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Add_Account extends AppBaseFragment {

    private Button mAddAccounts;
    private EditText mUserNameET;
    private EditText mPasswordET;
    private View mRootView;
    private ImageView imageView;
    /**
     * True while the password shows as plain text. It starts false, which matches the masked field
     * and the eye-off icon set in populateViews.
     */
    public boolean toggle = false;

    @NonNull
    public static Add_Account newInstance(Bundle mBundle) {
        Add_Account fragment = new Add_Account();
        fragment.setArguments(mBundle);
        return fragment;

    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, so the layout parameters of the layout's root are not resolved
        // against a container.
        mRootView = inflater.inflate(R.layout.add_accounts, null, false);
        initViews();
        return mRootView;
    }

    @Override
    protected void initViews() {

        if (mRootView != null) {
            mUserNameET = (EditText) mRootView.findViewById(R.id.userNameET);
            mPasswordET = (EditText) mRootView.findViewById(R.id.passwordET);
            mAddAccounts = (Button) mRootView.findViewById(R.id.addAccButton);
            // Sets the default typeface back on the password field so the masked text uses the
            // normal font.
            mPasswordET.setTypeface(Typeface.DEFAULT);

            imageView = (ImageView) mRootView.findViewById(R.id.toogledET);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        populateViews();
    }

    @Override
    protected void populateViews() {
        super.populateViews();


        // populateViews runs from onActivityCreated, after initViews, so the views used below are
        // bound whenever mRootView is set.
        if (mRootView != null) {

            mAddAccounts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    hideKeyBoard(mRootView);
                    addAccount();
                }
            });


            imageView.setImageResource(R.drawable.eye2eyeoff);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String passwordSTR = mPasswordET.getText().toString();

                    // A new PasswordTransformationMethod turns masking on and a null method shows
                    // plain text. Both branches move the cursor back to the end of the text, and
                    // they change the icon and toggle together so the two stay in step.
                    if (toggle) {
                        mPasswordET.setTransformationMethod(new PasswordTransformationMethod());
                        mPasswordET.setSelection(mPasswordET.length());
                        imageView.setImageResource(R.drawable.eye2eyeoff);
                        toggle = false;
                    } else {
                        imageView.setImageResource(R.drawable.eye2eyeon);
                        mPasswordET.setTransformationMethod(null);
                        mPasswordET.setSelection(mPasswordET.length());
                        toggle = true;
                    }
                }
            });


            mPasswordET.setImeActionLabel("Add", EditorInfo.IME_ACTION_DONE);
            mPasswordET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, @Nullable KeyEvent event) {

                    // Handles both a hardware Enter key-down and the IME done action. It returns
                    // true for every action, so the event counts as handled even when nothing
                    // runs.
                    if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                            && event.getAction() == KeyEvent.ACTION_DOWN)
                            || (actionId == EditorInfo.IME_ACTION_DONE)) {

                        hideKeyBoard(mRootView);
                        addAccount();
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Trims both fields, so surrounding spaces are neither sent nor stored. enqueue runs the
     * request asynchronously, and the loader shown first is cancelled on every path of onResponse
     * and in onFailure.
     */
    private void addAccount() {

        final String username = mUserNameET.getText().toString().trim();
        final String password = mPasswordET.getText().toString().trim();

        if (validateCredentials(username, password)) {

            mMainActivity.showLoaderWithText("Wait !!! Adding accounts...");
            Call<JsonObject> call = PeltavioRestClient.getInstance().getApiService().addAccount(username, password);

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                    // A non-success HTTP code or an empty body shows the same
                    // incorrect-credentials message as a refused login.
                    if (response.isSuccessful() && response.body() != null) {
                        try {
                            // The Gson body is turned back into text and parsed again with
                            // org.json, so the fields below are read with JSONObject getters.
                            JSONObject responseObject = new JSONObject(response.body().toString());
                            if (responseObject.has("isOk") && responseObject.getBoolean("isOk")) {
                                // Each getter throws when its key is missing or cannot be read as
                                // the requested type, for example a schoolId that is not an int.
                                // That exception reaches the catch below, which shows the
                                // could-not-be-added message.
                                JSONObject userDetails = new JSONObject(responseObject.getJSONObject("responseObject").toString());
                                User user = new User();
                                user.setUserID(userDetails.getString("userId"));
                                user.setName(userDetails.getString("name"));
                                user.setUserType(userDetails.getString("userTypeId"));
                                user.setUserProfilePhoto(userDetails.getString("profilePhoto"));
                                user.setSchoolId(userDetails.getInt("schoolId"));
                                user.setSchoolName(userDetails.getString("schoolName"));
                                // The stored username and password are the trimmed values typed
                                // here, not values from the reply.
                                user.setUserName(username);
                                user.setUserPassword(password);
                                // A false result from addUserAccount is reported as an account
                                // that already exists, and the screen stays as it is.
                                if (mMainActivity.addUserAccount(user)) {
                                    mMainActivity.showHomeScreen();
                                    mMainActivity.alertShort("Account successfully added");
                                } else {
                                    mMainActivity.alertShort("Existing account can't be added again");
                                }
                            } else {
                                mMainActivity.alertShort(mMainActivity.getString(R.string.incorrect_user_name_pwd_txt));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mMainActivity.alertShort("Account could not be added");
                        }
                    } else {
                        mMainActivity.alertShort(mMainActivity.getString(R.string.incorrect_user_name_pwd_txt));
                    }
                    mMainActivity.cancelLoaderWithText();
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    mMainActivity.cancelLoaderWithText();
                    mMainActivity.alertShort(t.getMessage());
                }
            });
        }
    }

    /**
     * When the fragment stops, it sets the main activity's back-press status to true, clears its
     * fragment back listener and hides the keyboard.
     */
    @Override
    public void onStop() {

        super.onStop();

        mMainActivity.isBackPressedStatus = true;
        mMainActivity.setFragmentBackClickListener(null);

        hideKeyBoard(mRootView);
    }

    /**
     * The checks run in order and only the first failure is shown: empty username, then empty
     * password, then a match with the account already signed in.
     */
    private boolean validateCredentials(String userName, String password) {

        boolean valid = false;

        if (!AppUtils.stringNotEmpty(userName)) {
            mMainActivity.alertShort("Enter username");
        } else if (!AppUtils.stringNotEmpty(password)) {
            mMainActivity.alertShort("Enter password");
        } else if (loggedInAcc(userName, password)) {
            mMainActivity.alertShort("Account already online");
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Returns true only when the current profile's username and password both equal the typed
     * ones. With username a and password b, a profile holding a and c gives false, so that login
     * can still be submitted. A null profile gives false.
     */
    private boolean loggedInAcc(String userName, String password) {

        ProfileDetails profileDetails = mMainActivity.getProfileDetails();
        return profileDetails != null && profileDetails.getUserName().equals(userName) && profileDetails.getPassword().equals(password);
    }

    @Override
    protected void removeCurrentFragment() {

    }
}
