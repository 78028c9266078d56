/*
 * Collects a school referral (the user's name and email, plus the school's name, email and
 * address) and sends it to the server. Either the refer button or the done key on the last field
 * runs checkBeforeUploading. That method requires all five trimmed values and two valid emails,
 * then hands them in a fixed order to uploadDataToServer. uploadDataToServer checks connectivity,
 * shows the loader and calls the legacy API on a new thread. It maps the reply to a message and
 * closes the screen on success.
 */
package com.peltavio.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ReferUsActivity extends AppBaseActivity {

    private static final String TAG = "ReferUsActivity";
    private EditText mUserNameET, mUserEmailET, mSchoolNameET, mSchoolEmailET, mSchoolAddressET;
    private Button mReferBtn, mCancelBtn;
    /**
     * Holds the last validated submission; it is null until the form first passes validation.
     */
    @Nullable
    private List<String> mData = null;
    /**
     * This activity, for use inside anonymous listeners and the worker thread.
     */
    private final ReferUsActivity mActivity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.debug("ReferUsActivity onCreate");
        setContentView(R.layout.refer_us_screen);
        // getSupportActionBar() is dereferenced directly, so the theme must supply an action bar.
        getSupportActionBar().hide();
        setUpUI();
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();
        mUserNameET = (EditText) findViewById(R.id.userNameET);
        mUserEmailET = (EditText) findViewById(R.id.userEmailET);
        mSchoolNameET = (EditText) findViewById(R.id.schoolNameET);
        mSchoolEmailET = (EditText) findViewById(R.id.schoolEmailET);
        mSchoolAddressET = (EditText) findViewById(R.id.schoolAddressET);
        mReferBtn = (Button) findViewById(R.id.submitButton);
        mCancelBtn = (Button) findViewById(R.id.cancelButton);
        mReferBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard();
                checkBeforeUploading();
            }
        });

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard();
                mActivity.finish();
            }
        });

        // The keyboard's action key on the address field reads "Refer Us" and submits the form, so
        // the user can send without reaching for the button.
        mSchoolAddressET.setImeActionLabel("Refer Us", EditorInfo.IME_ACTION_DONE);
        mSchoolAddressET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, @Nullable KeyEvent event) {
                // && binds tighter than ||, so this fires on a hardware Enter key event or on the
                // done action. Returning true consumes every editor action, including other action
                // ids.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                    checkBeforeUploading();
                }
                return true;
            }
        });
    }

    private void checkBeforeUploading() {
        // Checks run in order: any empty field gives the mandatory-fields alert before emails are
        // examined. The user email is tested before the school email, and both failures show the
        // same message.
        if (AppUtils.stringNotEmpty(mUserNameET.getText().toString().trim()) && AppUtils.stringNotEmpty(mUserEmailET.getText().toString().trim())
                && AppUtils.stringNotEmpty(mSchoolNameET.getText().toString().trim()) && AppUtils.stringNotEmpty(mSchoolEmailET.getText().toString().trim())
                && AppUtils.stringNotEmpty(mSchoolAddressET.getText().toString().trim())) {
            if (AppUtils.isValidEmail(mUserEmailET.getText().toString().trim())) {
                if (AppUtils.isValidEmail(mSchoolEmailET.getText().toString().trim())) {
                    // The list order is user name, user email, school name, school email, school
                    // address, and ApiCallLegacy.referUs receives exactly this order.
                    mData = new ArrayList<>(5);
                    mData.add(mUserNameET.getText().toString().trim());
                    mData.add(mUserEmailET.getText().toString().trim());
                    mData.add(mSchoolNameET.getText().toString().trim());
                    mData.add(mSchoolEmailET.getText().toString().trim());
                    mData.add(mSchoolAddressET.getText().toString().trim());
                    uploadDataToServer(mData);
                } else {
                    alertShort("Enter a vaild email");
                }
            } else {
                alertShort("Enter a vaild email");
            }
        } else {
            alertShort("All fields are manadatory");
        }
    }

    /**
     * The parameter shadows the field of the same name. Network availability is checked on the
     * calling thread, while the request runs on a new thread so the UI is not blocked.
     */
    private void uploadDataToServer(@NonNull final List<String> mData) {
        if (AppUtils.isNetworkAvailable(getBaseContext())) {
            mActivity.showLoader();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String serverResponse = ApiCallLegacy.referUs(mData);
                        if (AppUtils.stringNotEmpty(serverResponse)) {
                            mActivity.cancelLoader();
                            // A reply of exactly "404" or "500" counts as failure. Any other
                            // non-empty reply is parsed, and only a success status of "1" counts
                            // as a completed referral.
                            if ("404".equals(serverResponse)) {
                                alertShort("Unable to refer");
                            } else if ("500".equals(serverResponse)) {
                                alertShort("Unable to refer");
                            } else if ("1".equals(JSONParser.parseSuccessStatus(serverResponse))) {
                                // Success handling is posted to the main looper, so the thanks
                                // alert and finish() run on the UI thread.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        alertShort("Thanks for your vaulable effort.");
                                        mActivity.finish();
                                    }
                                });
                            } else {
                                alertShort("Unable to refer");
                            }
                        } else {
                            mActivity.cancelLoader();
                            alertShort("Unable to refer");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mActivity.cancelLoader();
                        alertShort("Unable to refer due to some network error");
                    }
                }
            }).start();
        } else {
            alertShort(getBaseContext().getString(R.string.no_internet));
        }
    }

    /**
     * Hides the keyboard and finishes after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideKeyBoard();
        mActivity.finish();
    }

    /**
     * Asks AppUtils to hide the keyboard twice, once through the first field and once through the
     * last field of the form.
     */
    private void hideKeyBoard() {
        AppUtils.hideKeyBoard(mActivity, mUserNameET);
        AppUtils.hideKeyBoard(mActivity, mSchoolAddressET);
    }
}
