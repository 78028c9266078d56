/*
 * Fetches pending notifications for the signed-in profile from a remote endpoint and shows them.
 * onHandleIntent reads the profile id from preferences, posts it as a form field, parses the JSON
 * reply into NotificationAddedUser records and hands them to a NotificationDownloader. For each
 * record, every raw line is split on semicolons and turned into a sentence whose leading name is
 * bold. When AppBaseActivity.isAppActive is false, the lines become one inbox-style system
 * notification per user; otherwise only the user's name goes to MainActivity.mAct. The network
 * call, the parsing and the listener all run on the IntentService worker thread.
 */
package com.peltavio.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import com.peltavio.R;
import com.peltavio.activities.AppBaseActivity;
import com.peltavio.activities.MainActivity;
import com.peltavio.bean.AddedUserNotification;
import com.peltavio.bean.ProfileDetails;
import com.peltavio.util.AppInfoInPreference;
import com.peltavio.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * IntentService runs onHandleIntent on one background worker thread and stops itself once its
 * queue of start intents is empty, so the blocking OkHttp call below stays off the main thread.
 */
public class NotificationCronService extends IntentService {
    /**
     * Passed to super as the name of the worker thread.
     */
    private static final String TAG = NotificationCronService.class.getCanonicalName();
    /**
     * Extra key under which makeNotification stores the user id in the intent that opens
     * MainActivity when the notification is tapped.
     */
    public static final String NOTIFICATION_USER_ID = "com.peltavio.notification.user.id";

    public NotificationCronService() {
        super(TAG);
    }

    /**
     * A missing profile, or one whose message is not "1", yields a null id and no request. Any
     * exception from the network, the JSON parsing or the listener is caught here and only
     * printed; nothing is retried in this method.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String userId = readUserId();
            if (AppUtils.stringNotEmpty(userId)) {
                downloadNotifications(userId, new NotificationDownloader());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts one high-priority notification for a user: the bold name as title, the first line as
     * collapsed text and every line as a row of the expanded inbox. notifications must hold at
     * least one element because notifications[0] is read; onDownload only calls this with a
     * non-empty array. userId becomes the notification id, so a later post for the same user
     * replaces the earlier notification rather than adding another.
     */
    public void makeNotification(String userId, @NonNull String userName, @NonNull CharSequence[] notifications) {
        final CharSequence userNameStyled = getNotificationTitleStyled(userName);
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_notif);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(NotificationCronService.this)
                .setContentTitle(userNameStyled)
                .setSmallIcon(getSmallIcon())
                .setLargeIcon(largeIcon)
                .setContentText(notifications[0])
                .setPriority(Notification.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_PROMO)
                .setVibrate(new long[]{500, 500, 500, 500, 500})
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // Each formatted line keeps its bold span as a row of the expanded view.
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        for (int i = 0; i < notifications.length; i++) {
            inboxStyle.addLine(notifications[i]);
        }
        inboxStyle.setSummaryText("New notification");
        builder.setStyle(inboxStyle);
        Intent intent = new Intent(NotificationCronService.this, MainActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-activity context
        // such as a service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(NotificationCronService.NOTIFICATION_USER_ID, userId);
        // ~0L has every bit set, so the mask leaves the time unchanged and the cast keeps its low
        // 32 bits. Because the request code differs per call, each notification gets its own
        // PendingIntent, and FLAG_UPDATE_CURRENT does not overwrite the user id extra of an
        // earlier one.
        final int intentId = (int) (System.currentTimeMillis() & ~0L);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), intentId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(NotificationCronService.this);
        // A non-numeric userId makes Integer.parseInt throw NumberFormatException, which
        // propagates through onDownload and downloadNotifications to the catch in onHandleIntent
        // and skips any users left in the batch.
        managerCompat.notify(Integer.parseInt(userId), builder.build());
    }

    private int getSmallIcon() {
        // Devices above API 18 get ic_peltavio_notif, older ones reuse ic_notif.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2)
                ? R.drawable.ic_peltavio_notif
                : R.drawable.ic_notif;

    }

    /**
     * Wraps the whole name in one bold span; SPAN_EXCLUSIVE_EXCLUSIVE means text later inserted at
     * either edge is not bolded.
     */
    @NonNull
    private CharSequence getNotificationTitleStyled(@NonNull String userName) {
        SpannableString spanName = new SpannableString(userName);
        spanName.setSpan(new StyleSpan(Typeface.BOLD), 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanName;
    }

    /**
     * Turns one split line into a sentence and bolds its leading name. For most types nStrings[0]
     * is the name and nStrings[1] the type key, and endIndex captures the name's length before
     * nStrings[0] is overwritten; e.g. ["Tutor","like"] becomes "Tutor liked your feed " with
     * characters 0 to 5 bold. The array is rewritten in place. A line with no ';' splits into one
     * element, so reading nStrings[1] throws ArrayIndexOutOfBoundsException.
     */
    @NonNull
    private CharSequence getNotificationTypeContent(String[] nStrings) {

        // startIndex is never changed, so bolding always starts at the first character.
        int startIndex = 0;
        int endIndex = nStrings[0].length();
        if ("poll".equals(nStrings[1])) {
            nStrings[0] = nStrings[0]+" posted a poll";
        } else if ("announcement".equals(nStrings[1])) {
            nStrings[0] = nStrings[0]+" posted an announcement";
        } else if ("announcementcancel".equals(nStrings[1])) {
            nStrings[0] = nStrings[0]+" cancelled an announcement ";
        } else if ("event".equals(nStrings[1])) {
            nStrings[0] = nStrings[0]+" posted an event ";
        } else if ("eventcancel".equals(nStrings[1])) {
            nStrings[0] = nStrings[0]+" cancelled an event";
        } else if ("feedshare".equals(nStrings[1])) {
            nStrings[0] = nStrings[0]+" shared your feed ";
        } else if ("like".equals(nStrings[1])) {
            nStrings[0] = nStrings[0]+" liked your feed ";
        } else if ("comment".equals(nStrings[1])) {
            nStrings[0] = nStrings[0]+" commented on your feed ";
        } else if ("commentlike".equals(nStrings[1])) {
            nStrings[0] = nStrings[0]+" liked your comment ";
        } else if ("daily_routine".equals(nStrings[1])) {
            nStrings[0] = nStrings[0]+" added a routine for your child ";
        } else if ("student_absent".equals(nStrings[0])) {
            endIndex = nStrings[1].length();
            nStrings[0] = nStrings[1]+" was absent on "+nStrings[2];
        } else if ("student_present".equals(nStrings[0])) {
            endIndex = nStrings[1].length();
            nStrings[0] = nStrings[1]+" was present on "+nStrings[2];
        } else if ("student_late".equals(nStrings[0])) {
            endIndex = nStrings[1].length();
            nStrings[0] = nStrings[1]+" was late on "+nStrings[2];
        } else if ("post".equals(nStrings[1])) {
            nStrings[0] = nStrings[0]+" posted a post";
        } else if ("picture".equals(nStrings[1])) {
            nStrings[0] = nStrings[0]+" posted an image";
        } else if ("file".equals(nStrings[1])) {
            nStrings[0] = nStrings[0]+" posted an file";
        } else if ("message".equals(nStrings[1])) {
            nStrings[0] = nStrings[0]+" sent you a message";
        }
        // An unrecognised key leaves nStrings[0] unchanged, so the result is just the name, bold
        // in full.
        return getStyledName(nStrings[0], startIndex, endIndex);
    }

    /**
     * Returns a SpannableStringBuilder with name[startIndex, endIndex) in bold when the range
     * checks pass, else the plain String. An empty name, or an empty first field that leaves
     * endIndex at 0, skips styling.
     */
    @NonNull
    private CharSequence getStyledName(@NonNull String name, int startIndex, int endIndex) {
        CharSequence notificationContent;
        if (AppUtils.stringNotEmpty(name)
                && startIndex >= 0
                && endIndex - 1 <= name.length()
                && endIndex > 0
                && startIndex < endIndex) {
            Spannable spanContent = new SpannableStringBuilder(name);
            notificationContent = spanContent;
            spanContent.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            notificationContent = name;
        }
        return notificationContent;
    }

    /**
     * Receives the parsed records from downloadNotifications on the worker thread, while the
     * response is still open.
     */
    class NotificationDownloader implements AddedUserNotification.NotificationListener {

        @Override
        public void onError(Exception e) {

        }

        @Override
        public void onDownload(@NonNull List<NotificationAddedUser> notificationsListList) {
            for (NotificationAddedUser user : notificationsListList) {
                String[] nArray = user.getNotificationList();
                String[] tempArr;
                // One formatted entry per raw line, kept in server order.
                CharSequence[] formattedNotification = new CharSequence[nArray.length];
                for (int i = 0; i < nArray.length; i++) {
                    tempArr = nArray[i].split(";");
                    formattedNotification[i] = getNotificationTypeContent(tempArr);
                }
                // A user with an empty notification_list gives a zero-length array and is skipped.
                // In the foreground branch only the name reaches MainActivity.mAct, and that call
                // runs on this worker thread, not the main thread.
                if (formattedNotification.length > 0)
                    if (!AppBaseActivity.isAppActive)
                        makeNotification(user.getId(), user.getName(), formattedNotification);
                    else
                        MainActivity.mAct.showAddedAccountNotification(user.getName());
            }

        }
    }

    /**
     * Sends user_id as a form-encoded POST and blocks in execute() until the reply arrives. A
     * non-2xx status or an empty body returns quietly without calling the listener, while a
     * network failure throws IOException to onHandleIntent.
     */
    private void downloadNotifications(@NonNull String id, @NonNull AddedUserNotification.NotificationListener notificationListener) throws Exception {
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = new FormBody
                .Builder()
                .add("user_id", id)
                .build();
        Request request = new Request
                .Builder()
                .url("https://api.schoolportal.example/api/get_added_account_notifications")
                .post(requestBody)
                .build();

        Response response = client.newCall(request).execute();
        try {
            if (response.isSuccessful()) {
                // The body can only be read once
                String body = response.body().string();
                if (!body.equalsIgnoreCase("")) {
                    List<NotificationAddedUser> notificationList = parseResponse(body);
                    notificationListener.onDownload(notificationList);
                }
            }
        } finally {
            // Runs even when parsing or the listener throws, releasing the connection held by the
            // response.
            response.close();
        }
    }

    /**
     * Expects {"message":"1","data":[{"user_id","user_name","notification_list":[...]}]}. Any
     * other message value yields an empty list, on which onDownload does nothing. A missing key
     * throws JSONException and a non-string entry in notification_list throws ClassCastException,
     * either one aborting the whole batch.
     */
    @NonNull
    private List<NotificationAddedUser> parseResponse(String data) throws Exception {
        List<NotificationAddedUser> users = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(data);
        String resMsg = jsonObject.getString("message");
        if ("1".equals(resMsg)) {
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    NotificationAddedUser user = new NotificationAddedUser();
                    JSONObject arrayData = jsonArray.getJSONObject(i);
                    user.setUserId(arrayData.getString("user_id"));
                    user.setUserName(arrayData.getString("user_name"));
                    JSONArray notificationArray = arrayData.getJSONArray("notification_list");
                    String[] notifications = new String[notificationArray.length()];
                    for (int j = 0; j < notificationArray.length(); j++) {
                        String notification = (String) notificationArray.get(j);
                        notifications[j] = notification;
                    }
                    user.setNotificationList(notifications);
                    users.add(user);
                }
            }
        }
        return users;
    }


    /**
     * Returns the stored profile id only when a cached profile exists and its message field equals
     * "1"; otherwise null, which onHandleIntent treats as no user.
     */
    private String readUserId() {
        ProfileDetails profileDetails = AppInfoInPreference.getFromPrefProfileDetails(this);
        return profileDetails != null && profileDetails.getMessage().equals("1") ? profileDetails.getProfileID() : null;
    }

    /**
     * Equality compares the parsed numeric id, the name, and the notification lines pairwise; both
     * lists must have the same length.
     */
    public static class NotificationAddedUser implements Serializable {
        /**
         * userId holds a numeric id as text; equals and hashCode parse it, so a non-numeric id
         * makes them throw NumberFormatException.
         */
        private String userName, userId;
        /**
         * Raw server lines, each semicolon-separated in the form read by
         * getNotificationTypeContent.
         */
        private String[] notificationList;

        public String getName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String[] getNotificationList() {
            return notificationList;
        }

        public void setNotificationList(String[] notificationList) {
            this.notificationList = notificationList;
        }

        private int getIntId() {
            return Integer.parseInt(userId);
        }

        /**
         * Ids are compared after parsing, so "07" and "7" count as equal. This instance's name
         * must be non-null because equals is called on it; a null name on the other side just
         * gives false.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            boolean mReturn = false;
            if (obj != null && obj instanceof NotificationAddedUser) {
                NotificationAddedUser user = (NotificationAddedUser) obj;
                if (getIntId() == user.getIntId()
                        && getName().equals(user.getName()))
                    mReturn = notificationListDuplicate(user.getNotificationList());
            }
            return mReturn;
        }

        /**
         * TextUtils.equals treats two null lines as equal. this.notificationList must already be
         * set, or reading its length throws.
         */
        private boolean notificationListDuplicate(@NonNull String[] notificationList) {
            String[] myList = this.notificationList;
            boolean mReturn = notificationList.length == myList.length;
            for (int i = 0; mReturn && i < notificationList.length; i++) {
                if (!TextUtils.equals(notificationList[i], myList[i])) {
                    mReturn = false;
                    break;
                }
            }
            return mReturn;
        }

        @Override
        public int hashCode() {
            // Parses userId the same way equals does, so the same exception applies.
            int hashCode = getIntId() * getName().hashCode() * getNotificationListHashCode();
            return hashCode;
        }

        private int getNotificationListHashCode() {
            int hashCode = 0;
            for (int i = 0; i < notificationList.length; i++) {
                hashCode *= notificationList[i].hashCode();
            }
            return hashCode;
        }
    }
}
