/*
 * Wraps each server call the app makes behind one shared handler: a public method checks
 * connectivity through the stored activity, may show a loader, sends the request on a new thread,
 * parses the body with the JSON parser classes and reports the outcome through a listener
 * interface. Some methods build their own runnable around the legacy form request, and the rest
 * hand the request to one of three private helpers, which send a form request, a GET or a POST
 * through the feed upload call. The activity kept by getInstance is static and shared by every
 * method, so it must be set before any call. The most recent caller's activity receives loaders,
 * alerts and string lookups. Listener callbacks run on the worker thread, not the caller's thread.
 */
package com.peltavio.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.peltavio.R;
import com.peltavio.activities.AppBaseActivity;
import com.peltavio.activities.MainActivity;
import com.peltavio.bean.AbsentReason;
import com.peltavio.bean.AdvanceAttendanceInfo;
import com.peltavio.bean.AttendanceInfo;
import com.peltavio.bean.Feed;
import com.peltavio.bean.FeedComment;
import com.peltavio.bean.Group;
import com.peltavio.bean.Notification;
import com.peltavio.bean.ProfileDetails;
import com.peltavio.bean.User;
import com.peltavio.myinterface.AccountListListener;
import com.peltavio.myinterface.CommonStatusListener;
import com.peltavio.myinterface.DiaryLoadListener;
import com.peltavio.myinterface.FeedCommentListener;
import com.peltavio.myinterface.HasAttendance;
import com.peltavio.myinterface.OnAbsentReasonListener;
import com.peltavio.myinterface.OnFeedLikeListener;
import com.peltavio.myinterface.OnFeedLoadListener;
import com.peltavio.myinterface.OnNotificationListLoad;
import com.peltavio.myinterface.OnNotificationLoad;
import com.peltavio.myinterface.OnSearchUserListener;
import com.peltavio.myinterface.OnStudentAdvancedAttendanceLoadListener;
import com.peltavio.myinterface.OnStudentAttendanceInfoLoadListener;
import com.peltavio.myinterface.OnUserLogin;
import com.peltavio.myinterface.StatusListener;
import com.peltavio.myinterface.onForgotPassword;
import com.peltavio.util.AppUtils;
import com.peltavio.util.Connectivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class ApiHandler {
    /**
     * Static, so every method uses whichever activity was passed to the most recent getInstance
     * call. It supplies connectivity checks, loader display, alerts and string resources, and it
     * is null until getInstance has run once.
     */
    private static AppBaseActivity mMainActivity;
    /**
     * Created eagerly when the class loads, so getInstance returns this same object on every call
     * and never returns null.
     */
    @NonNull
    private static ApiHandler mApiHandler = new ApiHandler();

    /**
     * Returns the shared handler and, as a side effect, replaces the stored activity with act. The
     * activity that most recently asked for the handler is the one that later shows loaders and
     * alerts, even for requests started from another screen.
     */
    @NonNull
    public static ApiHandler getInstance(AppBaseActivity act) {
        mMainActivity = act;
        return mApiHandler;
    }

    /**
     * Posts the login form and parses the reply into ProfileDetails. Success needs a non-null
     * profile whose message is exactly "1"; any other parsed result gives the wrong-credentials
     * text, while an empty body or an exception gives the generic error text. When offline the
     * listener is not called, and the no-internet alert appears only if showLoader is true.
     */
    public void onLoginUser(final Map<String, String> mPostItems, final boolean showLoader, @Nullable final OnUserLogin mLoginListener) {
        if (Connectivity.isConnected(mMainActivity)) {
            // The loader opens on the calling thread before the worker starts, and the same flag
            // decides below whether the worker closes it, so the open and the close stay paired.
            if (showLoader)
                mMainActivity.showLoaderWithText(mMainActivity.getString(R.string.process_txt));
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        String serverResponseLogin = ApiCallLegacy.processApiRequest(mPostItems, "https://institution.schoolhub.example/api/login");
                        if (AppUtils.stringNotEmpty(serverResponseLogin)) {
                            ProfileDetails mProfileDetails = JSONParserV1.parseUserProfileInfo(serverResponseLogin);
                            // equals is called on getMessage(), so a profile with a null message
                            // throws here and ends in the catch, which reports the generic error
                            // rather than the credentials text.
                            if (mProfileDetails != null && mProfileDetails.getMessage().equals("1")) {
                                if (mLoginListener != null) mLoginListener.onSuccess(mProfileDetails);
                            } else {
                                if (mLoginListener != null)
                                    mLoginListener.onFailure(mMainActivity.getString(R.string.incorrect_user_name_pwd_txt));
                            }
                        } else {
                            if (mLoginListener != null)
                                mLoginListener.onFailure(mMainActivity.getString(R.string.err_txt));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (mLoginListener != null)
                            mLoginListener.onFailure(mMainActivity.getString(R.string.err_txt));
                    }
                    // Reached after every branch, including the catch, so the loader closes only
                    // after the listener has been told; this runs on the worker thread.
                    if (showLoader)
                        mMainActivity.cancelLoaderWithText();
                }
            };
            // Each call starts a fresh thread with no pool or queue, so overlapping calls run in
            // parallel and their callbacks may arrive in any order.
            new Thread(runnable).start();
        } else {
            if (showLoader)
                mMainActivity.alertNoInternet();
        }
    }

    /**
     * Posts the form to the profile-update endpoint and reads an envelope holding a required
     * boolean isOK, an optional responseObject and a message. The listener hears only of success,
     * and only when isOK is false, responseObject is present and the profile parsed from it has
     * message "1". For example, a reply with isOK false and a responseObject whose message is "1"
     * shows the top-level message as a short alert and then calls onSuccess. Every other outcome,
     * including an empty body, ends with just the loader closing.
     */
    public void onPromotion(final Map<String, String> mPostItems, final boolean showLoader, @Nullable final OnUserLogin mLoginListener) {
        if (Connectivity.isConnected(mMainActivity)) {
            if (showLoader)
                mMainActivity.showLoaderWithText(mMainActivity.getString(R.string.process_txt));
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        String serverResponseLogin = ApiCallLegacy.processApiRequest(mPostItems, "https://institution.schoolhub.example/api/updateUserProfileRequired");
                        if (AppUtils.stringNotEmpty(serverResponseLogin)) {
                            JSONObject response = new JSONObject(serverResponseLogin);
                            // getBoolean throws when isOK is absent or is not a boolean, and the
                            // catch turns that into a logged stack trace with no callback.
                            boolean isOk = response.getBoolean("isOK");
                            JSONObject jsonObject = null;
                            if (response.has("responseObject"))
                                jsonObject = response.getJSONObject("responseObject");
                            if (!isOk && jsonObject != null) {
                                ProfileDetails mProfileDetails = JSONParserV1.parseUserProfileInfo(jsonObject.toString());
                                if (mProfileDetails != null && mProfileDetails.getMessage().equals("1")) {
                                    if (mLoginListener != null) {
                                        // The alert goes through the static MainActivity.mAct
                                        // rather than the stored activity, and it is shown before
                                        // onSuccess runs.
                                        MainActivity.mAct.alertShort(response.getString("message"));
                                        mLoginListener.onSuccess(mProfileDetails);
                                    }

                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (showLoader)
                        mMainActivity.cancelLoaderWithText();
                }
            };
            new Thread(runnable).start();
        } else {
            if (showLoader)
                mMainActivity.alertNoInternet();
        }
    }


    /**
     * Requests a password reset for the posted form. The loader is always shown and closed, with
     * no flag to turn it off, and the offline alert always appears. A parsed status of "1" yields
     * the generated-password text; any other status, including null, yields a fixed message saying
     * the mobile number is not registered. Empty bodies and exceptions give the generic error.
     */
    public void onForgotPassword(final Map<String, String> mPostItems, @Nullable final onForgotPassword mForgotPasswordListener) {
        if (Connectivity.isConnected(mMainActivity)) {
            mMainActivity.showLoaderWithText(mMainActivity.getString(R.string.process_txt));
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        String serverResponse = ApiCallLegacy.processApiRequest(mPostItems, "https://institution.schoolhub.example/homes/AppForgetPassword");
                        if (AppUtils.stringNotEmpty(serverResponse)) {
                            String status = JSONParser.parseSuccessStatus(serverResponse);
                            // Writing "1".equals(status) keeps a null status from throwing; a null
                            // status simply falls through to the not-registered message.
                            if ("1".equals(status)) {
                                if (mForgotPasswordListener != null)
                                    mForgotPasswordListener.onSuccess(mMainActivity.getString(R.string.pwd_genarate_suc_txt));
                            } else {
                                if (mForgotPasswordListener != null)
                                    mForgotPasswordListener.onFailure("This mobile number is not registered, please contact your institution to register your mobile number on SchoolHub.");
                            }
                        } else {
                            if (mForgotPasswordListener != null)
                                mForgotPasswordListener.onFailure(mMainActivity.getString(R.string.err_txt));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (mForgotPasswordListener != null) {
                            mForgotPasswordListener.onFailure(mMainActivity.getString(R.string.err_txt));
                        }
                    }
                    mMainActivity.cancelLoaderWithText();
                }
            };
            new Thread(runnable).start();
        } else {
            mMainActivity.alertNoInternet();
        }

    }

    /**
     * Fetches the counters map with no loader and no alert; when offline it returns at once and
     * the listener is never called. A null or empty map counts as failure, so a reply that yields
     * no counters is reported the same way as a server error.
     */
    public void onNotificationCountLoad(final Map<String, String> mPostItems, @Nullable final OnNotificationLoad mOnNotificationLoad) {
        if (Connectivity.isConnected(mMainActivity)) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        String serverResponse = ApiCallLegacy.processApiRequest(mPostItems, "https://institution.schoolhub.example/mobiles/app_get_all_count");
                        if (AppUtils.stringNotEmpty(serverResponse)) {
                            Map<String, Integer> mData = JSONParser.parseAllCounters(serverResponse);
                            // A map holding even one counter, whatever its value, is success; only
                            // an empty or null map goes to onFailure.
                            if (mData != null && mData.size() > 0) {
                                if (mOnNotificationLoad != null)
                                    mOnNotificationLoad.onSuccess(mData);
                            } else {
                                if (mOnNotificationLoad != null)
                                    mOnNotificationLoad.onFailure(mMainActivity.getString(R.string.err_txt));
                            }
                        } else {
                            if (mOnNotificationLoad != null)
                                mOnNotificationLoad.onFailure(mMainActivity.getString(R.string.err_txt));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (mOnNotificationLoad != null) {
                            mOnNotificationLoad.onFailure(mMainActivity.getString(R.string.err_txt));
                        }
                    }

                }
            };
            new Thread(runnable).start();
        }

    }

    /**
     * Loads the notification list. An empty list, an empty body and an exception all reach the
     * listener as the same "No recent notifications." text, so callers cannot tell an empty inbox
     * from a failed request. Unlike the counter call, the offline alert appears whether or not
     * showLoader is set.
     */
    public void onNotificationListLoad(final Map<String, String> mPostItems, final boolean showLoader, @Nullable final OnNotificationListLoad mOnNotificationLoad) {
        if (Connectivity.isConnected(mMainActivity)) {
            if (showLoader)
                mMainActivity.showLoaderWithText(mMainActivity.getString(R.string.process_txt));
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        String serverResponse = ApiCallLegacy.processApiRequest(mPostItems, "https://institution.schoolhub.example/mobiles/app_all_notification");
                        if (AppUtils.stringNotEmpty(serverResponse)) {
                            List<Notification> mNotifications = JSONParser.parseAllnotification(serverResponse);
                            if (mNotifications != null && mNotifications.size() > 0) {
                                if (mOnNotificationLoad != null)
                                    mOnNotificationLoad.onSuccess(mNotifications);
                            } else {
                                if (mOnNotificationLoad != null)
                                    mOnNotificationLoad.onFailure("No recent notifications.");
                            }
                        } else {
                            if (mOnNotificationLoad != null)
                                mOnNotificationLoad.onFailure("No recent notifications.");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (mOnNotificationLoad != null)
                            mOnNotificationLoad.onFailure("No recent notifications.");
                    }
                    if (showLoader)
                        mMainActivity.cancelLoaderWithText();
                }
            };
            new Thread(runnable).start();
        } else {
            mMainActivity.alertNoInternet();
        }

    }

    /**
     * Marks every notification read for the posted form. On success the listener receives the
     * status string itself, which is always "1" at that point, rather than a user-facing message.
     * Other statuses, empty bodies and exceptions give the generic error, and the loader is always
     * shown and closed.
     */
    public void onNotificationMarkAllAsRead(final Map<String, String> mPostItems, @Nullable final CommonStatusListener mCommonStatusListener) {
        if (Connectivity.isConnected(mMainActivity)) {
            mMainActivity.showLoaderWithText(mMainActivity.getString(R.string.process_txt));
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        String serverResponse = ApiCallLegacy.processApiRequest(mPostItems, "https://institution.schoolhub.example/mobiles/app_get_all_read_notification");
                        if (AppUtils.stringNotEmpty(serverResponse)) {
                            String status = JSONParser.parseSuccessStatus(serverResponse);
                            if ("1".equals(status)) {
                                if (mCommonStatusListener != null) mCommonStatusListener.onSuccess(status);
                            } else {
                                if (mCommonStatusListener != null)
                                    mCommonStatusListener.onFailure(mMainActivity.getString(R.string.err_txt));
                            }
                        } else {
                            if (mCommonStatusListener != null)
                                mCommonStatusListener.onFailure(mMainActivity.getString(R.string.err_txt));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (mCommonStatusListener != null) {
                            mCommonStatusListener.onFailure(mMainActivity.getString(R.string.err_txt));
                        }
                    }
                    mMainActivity.cancelLoaderWithText();
                }
            };
            new Thread(runnable).start();
        } else {
            mMainActivity.alertNoInternet();
        }

    }

    /**
     * Sends a feed post to a caller-chosen URL through the feed upload call instead of the legacy
     * form request. Only a parsed status of "1" counts as posted and produces the feed-posted
     * text. showLoader guards both the opening and the closing of the loader, but the offline
     * alert appears regardless.
     */
    public void onPostFeed(
            @NonNull final Map<String, String> mPostItems,
            final boolean showLoader,
            @Nullable final CommonStatusListener mCommonStatusListener,
            final String mUrl) {
        if (Connectivity.isConnected(mMainActivity)) {
            if (showLoader)
            mMainActivity.showLoaderWithText(mMainActivity.getString(R.string.process_txt));
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // getFeedUploadResponse takes the URL first and the form second, the
                        // reverse of the legacy call's argument order.
                        String serverResponse = ApiCalls.getFeedUploadResponse(mUrl, mPostItems);
                        if (AppUtils.stringNotEmpty(serverResponse)) {
                            String mStatus = JSONParser.parseSuccessStatus(serverResponse);
                            if ("1".equals(mStatus)) {
                                if (mCommonStatusListener != null)
                                    mCommonStatusListener.onSuccess(mMainActivity.getString(R.string.alert_feed_posted_txt));
                            } else {
                                if (mCommonStatusListener != null)
                                    mCommonStatusListener.onFailure(mMainActivity.getString(R.string.err_txt));
                            }
                        } else {
                            if (mCommonStatusListener != null)
                                mCommonStatusListener.onFailure(mMainActivity.getString(R.string.err_txt));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (mCommonStatusListener != null) {
                            mCommonStatusListener.onFailure(mMainActivity.getString(R.string.err_txt));
                        }
                    }
                    if (showLoader)
                    mMainActivity.cancelLoaderWithText();
                }
            };
            new Thread(runnable).start();
        } else {
            mMainActivity.alertNoInternet();
        }

    }

    /**
     * Uploads the files named in imagePaths together with the form fields to mUrl, tagging the
     * media kind as "photo". Success depends only on whether the reply parses into a Feed; that
     * Feed is then dropped and the listener receives just the feed-posted text. A null parse, an
     * empty body or an exception gives the generic error.
     */
    public void onPhotoUpload(
            final Map<String, String> mPostItems,
            final boolean showLoader,
            @Nullable final CommonStatusListener mCommonStatusListener,
            final String mUrl,
            final List<String> imagePaths) {
        if (Connectivity.isConnected(mMainActivity)) {
            if (showLoader)
            mMainActivity.showLoaderWithText(mMainActivity.getString(R.string.process_txt));
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        String serverResponse = ApiCallLegacy.uploadFeedMedia(mPostItems, mUrl, imagePaths, "photo");
                        if (AppUtils.stringNotEmpty(serverResponse)) {
                            Feed mFeed = JSONParserV1.parseFeedAfterPosting(serverResponse, mMainActivity);
                            if (mFeed != null) {
                                if (mCommonStatusListener != null)
                                    mCommonStatusListener.onSuccess(mMainActivity.getString(R.string.alert_feed_posted_txt));
                            } else {
                                if (mCommonStatusListener != null)
                                    mCommonStatusListener.onFailure(mMainActivity.getString(R.string.err_txt));
                            }
                        } else {
                            if (mCommonStatusListener != null)
                                mCommonStatusListener.onFailure(mMainActivity.getString(R.string.err_txt));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (mCommonStatusListener != null) {
                            mCommonStatusListener.onFailure(mMainActivity.getString(R.string.err_txt));
                        }
                    }
                    if (showLoader)
                    mMainActivity.cancelLoaderWithText();
                }
            };
            new Thread(runnable).start();
        } else {
            mMainActivity.alertNoInternet();
        }

    }

    /**
     * Loads the account list from a caller-supplied URL, so one parser serves whichever
     * account-list endpoint is passed. With showLoader false it only changes the text of the
     * loader instead of opening one, and in both cases the worker closes the loader at the end. A
     * null or empty list is reported as the generic error.
     */
    public void onAccountListLoad(final Map<String, String> mPostItems, @Nullable final AccountListListener mAccountListener, final String mUrl, final boolean showLoader) {
        if (Connectivity.isConnected(mMainActivity)) {
            if (showLoader)
                mMainActivity.showLoaderWithText(mMainActivity.getString(R.string.process_txt));
            else
                mMainActivity.changeLoaderText(mMainActivity.getString(R.string.process_txt));
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        String serverResponse = ApiCallLegacy.processApiRequest(mPostItems, mUrl);
                        if (AppUtils.stringNotEmpty(serverResponse)) {
                            List<User> mAccountList = JSONParser.parseAccountsList(serverResponse);
                            if (mAccountList != null && mAccountList.size() > 0) {
                                if (mAccountListener != null) mAccountListener.onSuccess(mAccountList);
                            } else {
                                if (mAccountListener != null)
                                    mAccountListener.onFailure(mMainActivity.getString(R.string.err_txt));
                            }
                        } else {
                            if (mAccountListener != null)
                                mAccountListener.onFailure(mMainActivity.getString(R.string.err_txt));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (mAccountListener != null) {
                            mAccountListener.onFailure(mMainActivity.getString(R.string.err_txt));
                        }
                    }
                    // Not guarded by showLoader, unlike the closes elsewhere, so this also ends a
                    // loader that an earlier step opened and whose text was only changed above.
                    mMainActivity.cancelLoaderWithText();
                }
            };
            new Thread(runnable).start();
        } else {
            mMainActivity.alertNoInternet();
        }
    }

    /**
     * Removes an account through the caller's URL. Status "1" gives the user-removed text and
     * anything else gives the generic error; the loader is always shown and closed.
     */
    public void onAccountRemoveFromList(final Map<String, String> mPostItems, @Nullable final CommonStatusListener mCommonStatusListener, final String mUrl) {
        if (Connectivity.isConnected(mMainActivity)) {
            mMainActivity.showLoaderWithText(mMainActivity.getString(R.string.process_txt));
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        String serverResponse = ApiCallLegacy.processApiRequest(mPostItems, mUrl);
                        if (AppUtils.stringNotEmpty(serverResponse)) {
                            String status = JSONParser.parseSuccessStatus(serverResponse);
                            if ("1".equals(status)) {
                                if (mCommonStatusListener != null)
                                    mCommonStatusListener.onSuccess(mMainActivity.getString(R.string.user_remove_txt));
                            } else {
                                if (mCommonStatusListener != null)
                                    mCommonStatusListener.onFailure(mMainActivity.getString(R.string.err_txt));
                            }
                        } else {
                            if (mCommonStatusListener != null)
                                mCommonStatusListener.onFailure(mMainActivity.getString(R.string.err_txt));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (mCommonStatusListener != null) {
                            mCommonStatusListener.onFailure(mMainActivity.getString(R.string.err_txt));
                        }
                    }
                    mMainActivity.cancelLoaderWithText();
                }
            };
            new Thread(runnable).start();
        } else {
            mMainActivity.alertNoInternet();
        }

    }

    /**
     * Searches users through the form helper. The loader closes first, on the worker thread,
     * before parsing starts. A null parse becomes an empty list, so on success the listener always
     * gets a list; a transport failure only closes the loader and the listener hears nothing.
     */
    public void onLoadSearchUserList(Map<String, String> mPostItems, @Nullable final OnSearchUserListener mSearchListener, final boolean showLoader) {

        if (Connectivity.isConnected(mMainActivity)) {
            if (showLoader)
                mMainActivity.showLoaderWithText(mMainActivity.getString(R.string.process_txt));
            // The helper delivers the raw body, and this anonymous listener adapts it to the
            // search listener type; the helper-based methods below all follow the same pattern.
            processInBackGround(mPostItems, new CommonStatusListener() {
                @Override
                public void onSuccess(String serverResponse) {
                    if (showLoader)
                        mMainActivity.cancelLoaderWithText();
                    if (mSearchListener != null) {
                        // Parsing happens only when a listener exists, since otherwise nothing
                        // would receive the list.
                        ArrayList<User> mUserList = JSONParser.parseSearchUserList(serverResponse);
                        if (mUserList == null)
                            mUserList = new ArrayList<>();
                        mSearchListener.onLoadSearchUserResult(mUserList);
                    }
                }

                @Override
                public void onFailure(String status) {
                    if (showLoader)
                        mMainActivity.cancelLoaderWithText();
                }
            }, "https://institution.schoolhub.example/messages/app_get_friends");
        } else {
            mMainActivity.alertNoInternet();
        }

    }

    /**
     * Loads one user's profile through the form helper. A reply that parses to null gives the
     * user-details error text, while a transport failure gives the generic error, so the two texts
     * separate a bad payload from a failed request.
     */
    public void onLoadUserDetails(Map<String, String> mPostItems, @Nullable final OnUserLogin mUserLoginListener, final boolean showLoader) {
        if (Connectivity.isConnected(mMainActivity)) {
            if (showLoader)
                mMainActivity.showLoaderWithText(mMainActivity.getString(R.string.process_txt));
            processInBackGround(mPostItems, new CommonStatusListener() {
                @Override
                public void onSuccess(String serverResponse) {
                    if (showLoader)
                        mMainActivity.cancelLoaderWithText();
                    if (mUserLoginListener != null) {
                        ProfileDetails mData = JSONParser.parseUserProfileInformation(serverResponse);
                        if (mData != null) {
                            mUserLoginListener.onSuccess(mData);
                        } else {
                            if (mUserLoginListener != null) {
                                mUserLoginListener.onFailure(mMainActivity.getString(R.string.err_user_details));
                            }
                        }
                    }
                }

                @Override
                public void onFailure(String status) {
                    if (showLoader)
                        mMainActivity.cancelLoaderWithText();
                    if (mUserLoginListener != null) {
                        mUserLoginListener.onFailure(mMainActivity.getString(R.string.err_txt));
                    }
                }
            }, "https://institution.schoolhub.example/api/app_get_user_profile");
        } else {
            mMainActivity.alertNoInternet();
        }

    }

    /**
     * Sends a feed like. The listener is called without a null check, and it hears only of a
     * non-empty parsed status map; an empty map and a transport failure both end with just the
     * loader closing.
     */
    public void onFeedLike(Map<String, String> mPostItems, @NonNull final OnFeedLikeListener mFeedLikeListener, final boolean showLoader) {
        if (Connectivity.isConnected(mMainActivity)) {
            if (showLoader)
                mMainActivity.showLoaderWithText(mMainActivity.getString(R.string.process_txt));
            processInBackGround(mPostItems, new CommonStatusListener() {
                @Override
                public void onSuccess(String serverResponse) {
                    if (showLoader)
                        mMainActivity.cancelLoaderWithText();
                    Map<String, String> mData = JSONParserV1.parseFeedLikeStatus(serverResponse);
                    if (mData != null && mData.size() > 0) {
                        mFeedLikeListener.onFeedLikeSuccess(mData);
                    }
                }

                @Override
                public void onFailure(String status) {
                    if (showLoader)
                        mMainActivity.cancelLoaderWithText();
                }
            }, "https://institution.schoolhub.example/api/feed_like");
        } else {
            mMainActivity.alertNoInternet();
        }

    }

    /**
     * Loads the attendance list. Any non-null list is delivered, even an empty one, while a null
     * parse or a transport failure sends nothing to the listener.
     */
    public void onLoadStudentList(Map<String, String> mPostItems, @NonNull final OnStudentAttendanceInfoLoadListener mListener, final boolean showLoader) {
        if (Connectivity.isConnected(mMainActivity)) {
            if (showLoader)
                mMainActivity.showLoaderWithText(mMainActivity.getString(R.string.process_txt));
            processInBackGround(mPostItems, new CommonStatusListener() {
                @Override
                public void onSuccess(String serverResponse) {
                    if (showLoader)
                        mMainActivity.cancelLoaderWithText();
                    List<AttendanceInfo> mData = JSONParser.parseAttdenceStausOfStudentsForTeacher(serverResponse);
                    if (mData != null)
                        mListener.onStudentList(mData);
                }

                @Override
                public void onFailure(String status) {
                    if (showLoader)
                        mMainActivity.cancelLoaderWithText();
                }
            }, "https://institution.schoolhub.example/mobiles/app_get_student_list");
        } else {
            mMainActivity.alertNoInternet();
        }

    }

    /**
     * Loads the attendance list for a subject and date; subjectId and date go to the parser, not
     * into the request form, which the caller fills. A null or empty list calls
     * onStudentsListLoadFailure, but a transport failure only closes the loader and the listener
     * is not told.
     */
    public void onLoadAdvanceStudentList(Map<String, String> mPostItems, @NonNull final OnStudentAdvancedAttendanceLoadListener mListener, final boolean showLoader, final String subjectId, final String date) {
        if (Connectivity.isConnected(mMainActivity)) {
            if (showLoader)
                mMainActivity.showLoaderWithText(mMainActivity.getString(R.string.process_txt));
            processInBackGround(mPostItems, new CommonStatusListener() {
                @Override
                public void onSuccess(String serverResponse) {
                    if (showLoader)
                        mMainActivity.cancelLoaderWithText();
                    List<AdvanceAttendanceInfo> mData = JSONParser.parseAttendanceStatusForTeacher(serverResponse, subjectId, date);
                    if (mData != null && mData.size() > 0)
                        mListener.onStudentList(mData);
                    else
                        mListener.onStudentsListLoadFailure();
                }

                @Override
                public void onFailure(String status) {
                    if (showLoader)
                        mMainActivity.cancelLoaderWithText();
                }
            }, "https://institution.schoolhub.example/abin/getStudentAttendanceList");
        } else {
            mMainActivity.alertNoInternet();
        }

    }

    /**
     * Asks the server whether attendance was already uploaded and passes the parsed boolean
     * straight to the listener; a transport failure closes the loader and sends nothing.
     */
    public void onHasAttendanceApi(Map<String, String> mPostItems, @NonNull final HasAttendance mListener, final boolean showLoader, final String subjectId, final String date) {
        if (Connectivity.isConnected(mMainActivity)) {
            if (showLoader)
                mMainActivity.showLoaderWithText(mMainActivity.getString(R.string.process_txt));
            processInBackGround(mPostItems, new CommonStatusListener() {
                @Override
                public void onSuccess(String serverResponse) {
                    if (showLoader)
                        mMainActivity.cancelLoaderWithText();
                    boolean mData = JSONParser.parseHasAttendanceinfo(serverResponse);
                    mListener.onSuccess(mData);
                }

                @Override
                public void onFailure(String status) {
                    if (showLoader)
                        mMainActivity.cancelLoaderWithText();
                }
            }, "https://institution.schoolhub.example/abin/AttendanceUploadCheck");
        } else {
            mMainActivity.alertNoInternet();
        }

    }

    /**
     * Uploads attendance, choosing the endpoint from two static flags on MainActivity. The reply
     * is not parsed: any non-empty body counts as success, and the listener receives an empty
     * string on both paths, so callers learn the outcome only from which callback runs.
     */
    public void onUploadAttendanceInfo(Map<String, String> mPostItems, @NonNull final CommonStatusListener mListener, final boolean showLoader) {
        if (Connectivity.isConnected(mMainActivity)) {
            if (showLoader)
                mMainActivity.showLoaderWithText(mMainActivity.getString(R.string.process_txt));
            String url = "";
            // The simple endpoint needs both flags false. With hasAdvancedAttendance false and
            // hasPeriods true, for example, the condition is false and the takeAttendance endpoint
            // in the else branch is used.
            if (!MainActivity.hasAdvancedAttendance && !MainActivity.hasPeriods) {
                url = "https://institution.schoolhub.example/api/take_attendance";
            } else {
                url = "https://institution.schoolhub.example/abin/takeAttendance";
            }
            processInBackGround(mPostItems, new CommonStatusListener() {
                @Override
                public void onSuccess(String serverResponse) {
                    if (showLoader)
                        mMainActivity.cancelLoaderWithText();
                    mListener.onSuccess("");
                }

                @Override
                public void onFailure(String status) {
                    if (showLoader)
                        mMainActivity.cancelLoaderWithText();
                    mListener.onFailure("");
                }
            }, url);
        } else {
            mMainActivity.alertNoInternet();
        }

    }

    /**
     * Posts attendance to the takeAttendance endpoint with no connectivity check, no loader and no
     * alert. Neither this method nor the form helper reads the stored activity. The listener
     * receives an empty string on both paths.
     */
    public void onNetworkChangeUploadAttendanceInfo(Map<String, String> mPostItems, @NonNull final CommonStatusListener mListener, final boolean showLoader) {
        String url = "";
        url = "https://institution.schoolhub.example/abin/takeAttendance";
        processInBackGround(mPostItems, new CommonStatusListener() {
            @Override
            public void onSuccess(String serverResponse) {
                mListener.onSuccess("");
            }

            @Override
            public void onFailure(String status) {
                mListener.onFailure("");
            }
        }, url);

    }

    /**
     * Loads the absence reasons. Only a non-empty list reaches the listener; an empty list, a null
     * parse or a transport failure just close the loader.
     */
    public void onLoadAbsentList(Map<String, String> mPostItems, @NonNull final OnAbsentReasonListener mListener, final boolean showLoader) {
        if (Connectivity.isConnected(mMainActivity)) {
            if (showLoader)
                mMainActivity.showLoaderWithText(mMainActivity.getResources().getString(R.string.process_txt));
            processInBackGround(mPostItems, new CommonStatusListener() {
                @Override
                public void onSuccess(String serverResponse) {
                    if (showLoader)
                        mMainActivity.cancelLoaderWithText();
                    List<AbsentReason> mData = JSONParserV1.parseAbsentReasonData(serverResponse);
                    if (mData != null && mData.size() > 0) {
                        mListener.onLoadReasonsData(mData);
                    }
                }

                @Override
                public void onFailure(String status) {
                    if (showLoader)
                        mMainActivity.cancelLoaderWithText();
                }
            }, "https://institution.schoolhub.example/mobiles/app_get_absent_reason");
        } else {
            mMainActivity.alertNoInternet();
        }

    }

    /**
     * Loads the groups linked to a feed for the current user, building the form here from the
     * static user id and feedId. No loader is used, and offline nothing happens. Null or empty
     * group lists and transport failures both report the generic error.
     */
    public void onDiariesLoad(final String feedId, @NonNull final DiaryLoadListener mListener) {
        if (Connectivity.isConnected(mMainActivity)) {
            Map<String, String> mPostItems = new HashMap<>();
            mPostItems.put("userId", MainActivity.getUserId_2());
            mPostItems.put("feedId", feedId);
            processInBackGround(mPostItems, new CommonStatusListener() {
                @Override
                public void onSuccess(String serverResponse) {
                    ArrayList<Group> mData = JSONParserV1.parseFeedGroups(serverResponse);
                    if (mData != null && mData.size() > 0) {
                        mListener.onSuccess(mData);
                    } else {
                        mListener.onFailure(mMainActivity.getString(R.string.err_txt));
                    }
                }

                @Override
                public void onFailure(String status) {
                    mListener.onFailure(mMainActivity.getString(R.string.err_txt));
                }
            }, "https://institution.schoolhub.example/api/userSpecificFeedGroupList");
        }

    }

    /**
     * Loads the users who answered an event feed with a GET; mFeedID is appended to the query
     * string as given, without encoding. An empty or null list calls onFailure and shows the
     * no-vote alert, while a request failure calls onFailure and shows the generic error alert.
     * Offline, no callback is made.
     */
    public void onEventUsersLoad(final String mFeedID, @NonNull final OnSearchUserListener mListener) {
        if (Connectivity.isConnected(mMainActivity)) {
            processInBackGroundGetRequest("https://institution.schoolhub.example/api/feed_event_user_list?feed_id=" + mFeedID, new CommonStatusListener() {
                @Override
                public void onSuccess(String serverResponse) {
                    List<User> mData = JSONParser.parseEventAttendingUsers(serverResponse);
                    if (mData != null && mData.size() > 0) {
                        mListener.onLoadSearchUserResult(mData);
                    } else {
                        mListener.onFailure();
                        mMainActivity.alertShort(mMainActivity.getString(R.string.no_vote_txt));
                    }
                }

                @Override
                public void onFailure(String status) {
                    mListener.onFailure();
                    mMainActivity.alertShort(mMainActivity.getString(R.string.err_txt));
                }
            });
        }

    }

    /**
     * Posts the chosen event option and passes the raw reply body, or the helper's failure text,
     * through unchanged, so any parsing is up to the caller. Offline, no callback is made.
     */
    public void onSetEventOption(@NonNull final Map<String, String> mPostItems, @NonNull final CommonStatusListener mListener) {
        if (Connectivity.isConnected(mMainActivity)) {
            processInBackGroundPostRequest("https://institution.schoolhub.example/api/feed_event_set_option", mPostItems, new CommonStatusListener() {
                @Override
                public void onSuccess(String serverResponse) {
                    mListener.onSuccess(serverResponse);
                }

                @Override
                public void onFailure(String status) {
                    mListener.onFailure(status);
                }
            });
        }

    }

    /**
     * Same pass-through as the event option call, sent to the poll option endpoint.
     */
    public void onSetPollOption(@NonNull final Map<String, String> mPostItems, @NonNull final CommonStatusListener mListener) {
        if (Connectivity.isConnected(mMainActivity)) {
            processInBackGroundPostRequest("https://institution.schoolhub.example/api/feed_poll_set_option", mPostItems, new CommonStatusListener() {
                @Override
                public void onSuccess(String serverResponse) {
                    mListener.onSuccess(serverResponse);
                }

                @Override
                public void onFailure(String status) {
                    mListener.onFailure(status);
                }
            });
        }

    }

    /**
     * Loads poll voters with the poll parser. An empty list and a request failure are handled the
     * same way as in the event user list, including the no-vote alert.
     */
    public void onPollUsersLoad(final String mFeedID, @NonNull final OnSearchUserListener mListener) {
        if (Connectivity.isConnected(mMainActivity)) {
            processInBackGroundGetRequest("https://institution.schoolhub.example/api/feed_poll_user_list?feed_id=" + mFeedID, new CommonStatusListener() {
                @Override
                public void onSuccess(String serverResponse) {
                    List<User> mData = JSONParser.parsePollAttendingUsers(serverResponse);
                    if (mData != null && mData.size() > 0) {
                        mListener.onLoadSearchUserResult(mData);
                    } else {
                        mListener.onFailure();
                        mMainActivity.alertShort(mMainActivity.getString(R.string.no_vote_txt));
                    }
                }

                @Override
                public void onFailure(String status) {
                    mListener.onFailure();
                    mMainActivity.alertShort(mMainActivity.getString(R.string.err_txt));
                }
            });
        }

    }

    /**
     * Loads the users who liked a feed. An empty list calls onFailure quietly, without the alert
     * that the event and poll lists show, while a request failure shows the error alert first and
     * then calls onFailure.
     */
    public void onLoadUsersWhoLikedFeed(final String mFeedID, @NonNull final OnSearchUserListener mListener) {

        if (Connectivity.isConnected(mMainActivity)) {
            processInBackGroundGetRequest("https://institution.schoolhub.example/api/feed_like_user_list?feed_id=" + mFeedID, new CommonStatusListener() {
                @Override
                public void onSuccess(String serverResponse) {
                    List<User> mUsers = JSONParserV1.parseUsers(serverResponse);
                    if (mUsers != null && mUsers.size() > 0) {
                        mListener.onLoadSearchUserResult(mUsers);
                    } else {
                        mListener.onFailure();
                    }
                }

                @Override
                public void onFailure(String status) {
                    mMainActivity.alertShort(mMainActivity.getString(R.string.err_txt));
                    mListener.onFailure();
                }
            });
        }
    }

    /**
     * Loads a feed's comments, building the form from feedId plus the user id, school id and
     * academic year id read from the static MainActivity. Both outcomes go to the debug log,
     * including the full response body. An empty list and failures both reach the listener as
     * onFailure with an empty string, and the listener may be null.
     */
    public void onCommentsLoadFromApi(final String feedId, @Nullable final FeedCommentListener mCommentListener) {
        if (Connectivity.isConnected(mMainActivity)) {
            Map<String, String> mPostItems = new HashMap<>();
            mPostItems.put("feedId", feedId);
            mPostItems.put("userId", MainActivity.getUserId_2());
            mPostItems.put("schoolId", MainActivity.mAct.getSchoolID());
            mPostItems.put("currentAcademicYearId", MainActivity.mAct.getAcademicYearId());
            processInBackGround(mPostItems, new CommonStatusListener() {
                @Override
                public void onSuccess(String serverResponse) {
                    AppUtils.debug("SUCCESS RESPONSE : -" + serverResponse);
                    ArrayList<FeedComment> mData = JSONParserV1.parseCommentList(serverResponse);
                    if (mData != null && mData.size() > 0) {
                        if (mCommentListener != null)
                            mCommentListener.onCommentsLoad(mData);
                    } else if (mCommentListener != null) {
                        mCommentListener.onFailure("");
                    }
                }

                @Override
                public void onFailure(String status) {
                    AppUtils.debug("FAILURE RESPONSE : -" + status);
                    if (mCommentListener != null)
                        mCommentListener.onFailure("");
                }
            }, "https://institution.schoolhub.example/Feeds/viewFeedComments");

        } else {
            mMainActivity.alertNoInternet();
        }

    }

    /**
     * Saves a comment through the POST helper and hands a non-empty parsed status map to the
     * listener. An empty map or a request failure gives the generic error, and offline no callback
     * is made.
     */
    public void onPostComment(@NonNull final Map<String, String> mPostItems, @NonNull final StatusListener mListener) {
        if (Connectivity.isConnected(mMainActivity)) {
            processInBackGroundPostRequest("https://institution.schoolhub.example/api/feed_comment_save", mPostItems, new CommonStatusListener() {
                @Override
                public void onSuccess(String serverResponse) {
                    Map<String, String> mData = JSONParserV1.parsePostCommentStatus(serverResponse);
                    if (mData != null && mData.size() > 0) {
                        mListener.onSuccess(mData);
                    } else {
                        mListener.onFailure(mMainActivity.getString(R.string.err_txt));
                    }
                }

                @Override
                public void onFailure(String status) {
                    mListener.onFailure(mMainActivity.getString(R.string.err_txt));
                }
            });
        }

    }

    /**
     * Deletes a comment and passes the raw reply body, or the helper's failure text, through
     * unchanged.
     */
    public void onDeleteComment(@NonNull final Map<String, String> mPostItems, final CommonStatusListener mListener) {
        if (Connectivity.isConnected(mMainActivity)) {
            processInBackGroundPostRequest("https://institution.schoolhub.example/api/feed_comment_delete", mPostItems, new CommonStatusListener() {
                @Override
                public void onSuccess(String serverResponse) {
                    mListener.onSuccess(serverResponse);
                }

                @Override
                public void onFailure(String status) {
                    mListener.onFailure(status);
                }
            });
        }

    }

    /**
     * feedPath is a string appended as the last path segment of the
     * feed_details URL. It is sent as given, with no encoding. Offline, no callback is made.
     */
    public void onSingleFeedLoad(String feedPath, @NonNull final OnFeedLoadListener mListener) {
        if (Connectivity.isConnected(mMainActivity)) {
            processInBackGroundGetRequest("https://institution.schoolhub.example/api/feed_details/" + feedPath, new CommonStatusListener() {
                @Override
                public void onSuccess(String serverResponse) {
                    ArrayList<Feed> mFeedData = JSONParserV1.parseFeeds(serverResponse, mMainActivity);
                    // Exactly one parsed feed is required. A list of zero or two feeds goes to
                    // onFailure with an empty string, so onLoadFeed always receives a one-element
                    // list.
                    if (mFeedData != null && mFeedData.size() == 1) {
                        mListener.onLoadFeed(mFeedData);
                    } else {
                        mListener.onFailure("");
                    }
                }

                @Override
                public void onFailure(String status) {
                    mListener.onFailure("");
                }
            });
        }

    }

    /**
     * Changes an absence reason. Success needs a parsed status of "1", and the listener's argument
     * is an empty string on both paths.
     */
    public void onUpdateReason(@NonNull final Map<String, String> mPostItems, @NonNull final CommonStatusListener mListener) {
        if (Connectivity.isConnected(mMainActivity)) {
            processInBackGroundPostRequest("https://institution.schoolhub.example/api/parent_change_reason", mPostItems, new CommonStatusListener() {
                @Override
                public void onSuccess(String serverResponse) {
                    if ("1".equals(JSONParser.parseSuccessStatus(serverResponse))) {
                        mListener.onSuccess("");
                    } else {
                        mListener.onFailure("");
                    }
                }

                @Override
                public void onFailure(String status) {
                    mListener.onFailure("");
                }
            });
        }

    }

    /**
     * Posts a comment like on a worker thread; neither callback below inspects the reply.
     */
    public void onLikeComment(@NonNull final Map<String, String> mPostItems, final StatusListener mListener) {
        if (Connectivity.isConnected(mMainActivity)) {
            processInBackGroundPostRequest("https://institution.schoolhub.example/api/feed_comment_like", mPostItems, new CommonStatusListener() {
                @Override
                public void onSuccess(String serverResponse) {

                }

                @Override
                public void onFailure(String status) {

                }
            });
        }
    }

    /**
     * Sends a legacy form request on a new thread and reports through the listener on that thread.
     * A reply counts as success only when it is non-empty. An empty reply, or a skipped request,
     * goes to onFailure with "Null response from server.". This helper never reads the stored
     * activity.
     */
    private void processInBackGround(@Nullable final Map<String, String> mPostItems, @Nullable final CommonStatusListener mCommonStatusListener, @Nullable final String mUrl) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String serverResponse = "";
                // equalsIgnoreCase("") is only an empty-string test. A null map, a null URL or an
                // empty URL skips the request, leaving serverResponse as "" so the failure branch
                // runs.
                if (mPostItems != null && mUrl != null && !mUrl.equalsIgnoreCase("")) {
                    serverResponse = ApiCallLegacy.processApiRequest(mPostItems, mUrl);
                }
                // Unlike the two helpers below, there is no try/catch here, so an exception from
                // the request or from a callback propagates out of run on the worker thread
                // instead of becoming onFailure.
                if (AppUtils.stringNotEmpty((serverResponse)) && mCommonStatusListener != null)
                    mCommonStatusListener.onSuccess(serverResponse);
                else
                    mCommonStatusListener.onFailure("Null response from server.");
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Fetches mUrl with ApiCalls.getJsonFromUrl on a new thread. A non-empty body goes to
     * onSuccess; an empty body or any exception goes to onFailure with the generic error text from
     * the stored activity.
     */
    private void processInBackGroundGetRequest(final String mUrl, @Nullable final CommonStatusListener mCommonStatusListener) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The try also wraps the onSuccess call, so an exception thrown inside a
                // listener's onSuccess is caught and that same listener then receives onFailure;
                // one request can therefore produce both callbacks.
                try {
                    String serverResponse = ApiCalls.getJsonFromUrl(mUrl);
                    if (AppUtils.stringNotEmpty(serverResponse) && mCommonStatusListener != null)
                        mCommonStatusListener.onSuccess(serverResponse);
                    else {
                        mCommonStatusListener.onFailure(mMainActivity.getString(R.string.err_txt));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mCommonStatusListener.onFailure(mMainActivity.getString(R.string.err_txt));
                }

            }
        };
        new Thread(runnable).start();
    }

    /**
     * Posts mPostItems to mUrl through the feed upload call on a new thread. It follows the same
     * rules as the GET helper: a non-empty body goes to onSuccess, anything else goes to onFailure
     * with the generic error, and the catch also covers exceptions thrown from onSuccess.
     */
    private void processInBackGroundPostRequest(
            final String mUrl,
            @NonNull final Map<String, String> mPostItems,
            @Nullable final CommonStatusListener mCommonStatusListener) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    String serverResponse = ApiCalls.getFeedUploadResponse(mUrl, mPostItems);
                    if (AppUtils.stringNotEmpty(serverResponse) && mCommonStatusListener != null)
                        mCommonStatusListener.onSuccess(serverResponse);
                    else {
                        mCommonStatusListener.onFailure(mMainActivity.getString(R.string.err_txt));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mCommonStatusListener.onFailure(mMainActivity.getString(R.string.err_txt));
                }

            }
        };
        new Thread(runnable).start();
    }
}
