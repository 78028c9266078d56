/*
 * Turns each push payload queued to this JobIntentService into a system notification.
 * GcmBroadcastReceiver queues intents through enqueueWork, and onHandleWork passes their extras to
 * updateMyActivity. That method first rebroadcasts the extras inside the app as "gcm_listener". It
 * then parses a semicolon-separated payload into notification text and MainActivity extras, posts
 * the notification, and calls the static GCMEventListener so a registered screen can refresh its
 * list. Sound and vibration follow the "isNotificationMuted" flag in the "NotificationSound"
 * preferences: through channels on API 26 and above, and on the builder below that.
 */
package com.peltavio.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.util.AppUtils;

public class GcmMessageHandler extends JobIntentService {

    /**
     * Fixed job ID passed to JobIntentService.enqueueWork; the library needs the same ID for every
     * piece of work given to one service class.
     */
    static final int JOB_ID = 1000;
    private static final String TAG = "GcmMessageHandler";
    /**
     * Static, so one listener serves every service instance; it may be null, and then the refresh
     * call is skipped.
     */
    private static GCMEventListener gListener;
    /**
     * Cached per service instance, so the high-importance channel "0" is built once while this
     * instance lives; a new instance registers it again under the same ID.
     */
    private NotificationChannel mChannel;

    public static void setGCMEventListener(GCMEventListener listener) {
        gListener = listener;
    }

    static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, GcmMessageHandler.class, JOB_ID, work);
    }

    /**
     * Appends the text after a space and makes only that appended part bold; the span starts at
     * the total length minus the text length. Example: content "X sent you a message" with text
     * "Hi" gives "X sent you a message Hi", with the last two characters bold.
     */
    @NonNull
    private static CharSequence getStyledString(@NonNull String text, CharSequence notificationContent) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(notificationContent);
        stringBuilder.append(" " + text);
        stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), stringBuilder.length() - text.length(), stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Broadcasts the raw extras to this app's own "gcm_listener" receivers before any parsing, so
     * they see the push even if its payload is later rejected or throws. The four flags choose
     * which payload field becomes the bold suffix and which extras MainActivity gets.
     */
    private void updateMyActivity(@NonNull Context context, @NonNull Bundle mBundle) {
        try {
            boolean isMsg = false, isAttendance = false, isAdminFeedApproval = false, isForFeedback = false;
            Intent intent = new Intent("gcm_listener");
            intent.setPackage(context.getPackageName());
            intent.putExtras(mBundle);
            context.sendBroadcast(intent);
            // The payload is read from "data" and falls back to "message" only when "data" is
            // null; an empty "data" is kept, and then nothing is posted.
            String mReceivedData = mBundle.getString("data");

            if (mReceivedData == null)
                mReceivedData = mBundle.getString("message");

            if (AppUtils.stringNotEmpty(mReceivedData)) {
                // Removes one double quote at the very start and one at the very end, then splits
                // on ';'. Example: Teacher;like wrapped in quotes becomes the fields Teacher and
                // like.
                mReceivedData = mReceivedData.replaceAll("^\"|\"$", "");
                String[] mData = mReceivedData.split(";");

                // The first two fields must both be non-empty; a payload with no ';' has no
                // mData[1], and the exception this raises is caught below, so no notification is
                // posted.
                if (mData != null && AppUtils.stringNotEmpty(mData[0]) && AppUtils.stringNotEmpty(mData[1])) {

                    // The first match wins. Most tests check the type in mData[1] and append an
                    // action phrase to the sender in mData[0]. A few check mData[0] instead, so a
                    // payload whose mData[1] matches an earlier type never reaches them. Example:
                    // Teacher;like yields "Teacher liked your feed ". Unknown types leave mData[0]
                    // unchanged.
                    if ("poll".equals(mData[1])) mData[0] += " posted a poll";
                    else if ("poll option".equals(mData[1])) mData[0] += " voted on your poll";
                    else if ("event option".equals(mData[1])) mData[0] += " voted on your event";
                    else if ("announcement".equals(mData[1])) mData[0] += " posted an announcement";
                    else if ("announcementcancel".equals(mData[1]))
                        mData[0] += " cancelled an announcement ";
                    else if ("event".equals(mData[1])) mData[0] += " posted an event ";
                    else if ("eventcancel".equals(mData[1])) mData[0] += " cancelled an event";
                    else if ("feedshare".equals(mData[1])) mData[0] += " shared your feed ";
                    else if ("like".equals(mData[1])) mData[0] += " liked your feed ";
                    else if ("comment".equals(mData[1])) mData[0] += " commented on your feed ";
                    else if ("commentlike".equals(mData[1])) mData[0] += " liked your comment ";
                    else if ("daily_routine".equals(mData[1]))
                        mData[0] += " added a routine for your child ";
                    else if ("student_absent".equals(mData[0])) {
                        isAttendance = true;
                        // Attendance payloads put the kind first: student_absent;A;B;C turns
                        // mData[0] into "A: absent on B", and the bold suffix later comes from
                        // mData[3], here C.
                        mData[0] = mData[1] + ": absent on " + mData[2];
                    } else if ("student_present".equals(mData[0])) {
                        isAttendance = true;
                        mData[0] = mData[1] + ": present on " + mData[2];
                    } else if ("student_late".equals(mData[0])) {
                        isAttendance = true;
                        mData[0] = mData[1] + ": late on " + mData[2];
                    } else if ("post".equals(mData[1])) mData[0] += " posted a post";
                    else if ("picture".equals(mData[1])) mData[0] += " posted an image";
                    else if ("file".equals(mData[1])) mData[0] += " posted an file";
                    else if ("message".equals(mData[1])) {
                        mData[0] += " sent you a message";
                        // Marks the payload as a message, so mData[2] becomes the bold suffix
                        // below.
                        isMsg = true;
                    } else if (mData[1].equalsIgnoreCase("link")) mData[0] += " posted a link";
                    else if (mData[1].equalsIgnoreCase("video")) mData[0] += " posted a video";
                    else if (mData[1].equalsIgnoreCase("teacher_attendance")) isAttendance = true;
                    else if (mData[1].equalsIgnoreCase("Fee Payment") || mData[1].equalsIgnoreCase("Fee Reminder") || mData[1].equalsIgnoreCase("Feed Approve"))
                        isMsg = true;
                    else if (mData[1].equalsIgnoreCase("notify_admin_attendance")) isAttendance = true;
                    else if (mData[0].equalsIgnoreCase("approvalNotification"))
                        isAdminFeedApproval = true;
                    else if (mData[0].equalsIgnoreCase("feedback")) isForFeedback = true;

                    // Every notification opens MainActivity with "GCM" set; the flags add the
                    // extras for the kind of push.
                    Intent resultIntent = new Intent(context, MainActivity.class);
                    resultIntent.putExtra("GCM", true);

                    if (isAdminFeedApproval) resultIntent.putExtra("AdminFeedApproval", true);

                    if (isForFeedback) {
                        resultIntent.putExtra("isForFeedback", true);
                        resultIntent.putExtra("feedbackData", mData[2]);
                    }

                    // The default text is the built sentence; the overrides below may replace it,
                    // and the message and attendance steps append to whatever it ends up as.
                    CharSequence notificationContent = mData[0];

                    // Approval and rejection payloads show their second field instead of the
                    // keyword in mData[0].
                    if (mData[0].equalsIgnoreCase("messageRejectionNotification") || mData[0].equalsIgnoreCase("messageApprovalNotification")) {
                        notificationContent = mData[1];
                        resultIntent.putExtra("isAdminMessageApproval", true);
                    }

                    // A distinct request code gives each notification its own PendingIntent, so
                    // its extras are kept.
                    PendingIntent resultPendingIntent = PendingIntent.getActivity(context, (int) System.nanoTime(), resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    // Used only on the path below API 26; the API 26 builder looks up the same
                    // default URI itself.
                    Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                    // The proximity override applies only when the payload has exactly three
                    // fields.
                    if (mData.length == 3) {
                        if (mData[1].equalsIgnoreCase("proximity")) notificationContent = mData[2];
                    }

                    // These branches run after the proximity and approval overrides. The message
                    // and attendance cases keep the current text as a prefix and add a bold field,
                    // while the others replace the text with mData[1]. Example:
                    // Teacher;message;Hello shows "Teacher sent you a message Hello" with "Hello"
                    // bold.
                    if (isMsg) notificationContent = getStyledString(mData[2], notificationContent);
                    else if (isAttendance)
                        notificationContent = getStyledString(mData[3], notificationContent);
                    else if (isAdminFeedApproval) notificationContent = mData[1];
                    else if (isForFeedback) notificationContent = mData[1];
                    else if (mData[0].equalsIgnoreCase("marksNotification"))
                        notificationContent = mData[1];
                    else if (mData[0].equalsIgnoreCase("online test"))
                        notificationContent = mData[1];
                    else if (mData[0].equalsIgnoreCase("online test results"))
                        notificationContent = mData[1];
                    else if (mData[0].equalsIgnoreCase("birthday wish"))
                        notificationContent = mData[1];

                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                    // Channels exist from API 26, so this path registers them; older versions set
                    // priority, sound and vibration on each notification.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Create a NotificationChannel
                        int importance = NotificationManager.IMPORTANCE_HIGH;
                        // The channel description comes from the content of the first notification
                        // that creates the channel in this instance.
                        if (mChannel == null) {
                            mChannel = new NotificationChannel("0", getNotificationTitleStyled(getResources().getString(R.string.app_name)), importance);
                            mChannel.setDescription(notificationContent.toString());
                            mChannel.enableVibration(true);
                            notificationManager.createNotificationChannel(mChannel);
                        }

                        // A channel, not the builder, sets sound and vibration here, so muted
                        // notifications go to channel "1", whose low importance makes neither.
                        String channelId = "0";
                        SharedPreferences mNotificationSettingDetails = getSharedPreferences("NotificationSound", MODE_PRIVATE);
                        // Channel "1" is registered each time a muted notification is posted; the
                        // ID stays the same, so only one channel with that ID exists.
                        if (mNotificationSettingDetails.getBoolean("isNotificationMuted", false)) {
                            channelId = "1";
                            notificationManager.createNotificationChannel(new NotificationChannel(channelId, getNotificationTitleStyled(getResources().getString(R.string.app_name)), NotificationManager.IMPORTANCE_LOW));
                        }

                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
                        builder.setContentTitle(getNotificationTitleStyled(getResources().getString(R.string.app_name)))
                                .setSmallIcon(R.drawable.ic_app_logo)
                                .setContentText(notificationContent)
                                .setDefaults(Notification.DEFAULT_ALL)
                                .setAutoCancel(true)
                                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_app_launcher))
                                .setContentIntent(resultPendingIntent)
                                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                        Notification notification = builder.build();
                        // With the fixed ID 0, each new notification on this path replaces the
                        // previous one, unlike the changing IDs used below API 26.
                        notificationManager.notify(0, notification);


                    } else {
                        NotificationManagerCompat mNotifyMgr = NotificationManagerCompat.from(context);

                        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_app_launcher);

                        // This builder constructor takes no channel and is used only below API 26,
                        // where channels do not exist.
                        NotificationCompat.Builder notification = new NotificationCompat.Builder(context);
                        notification.setSmallIcon(R.drawable.ic_app_logo)
                                .setLargeIcon(largeIcon)
                                .setContentTitle(getNotificationTitleStyled(getResources().getString(R.string.app_name)))
                                .setContentText(notificationContent)
                                .setContentIntent(resultPendingIntent)
                                .setAutoCancel(true)
                                .setPriority(Notification.PRIORITY_HIGH)
                                .setCategory(Notification.CATEGORY_PROMO)
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationContent));


                        // Before API 26 the mute preference is applied to the notification itself.
                        SharedPreferences mNotificationSettingDetails = getSharedPreferences("NotificationSound", MODE_PRIVATE);
                        // Sound and the vibration pattern (millisecond durations that alternate
                        // between waiting and vibrating) are added only when notifications are not
                        // muted.
                        if (!mNotificationSettingDetails.getBoolean("isNotificationMuted", false)) {
                            notification.setSound(alarmSound)
                                    .setVibrate(new long[]{500, 400, 300, 200});
                        }

                        notification.build();

                        // Casting nanoTime to int gives a changing ID, so notifications below API
                        // 26 stack instead of replacing each other; the same cast supplies the
                        // PendingIntent request code above.
                        int uniqueID = (int) System.nanoTime();
                        mNotifyMgr.notify(uniqueID, notification.build());
                    }


                    // Runs only after a notification was posted; a payload that fails the checks
                    // above, or throws, does not trigger the refresh.
                    if (gListener != null) gListener.updateNotificationList();


                }
            }

        } catch (Exception e) {
            // Any parsing or notification error, including a missing field index, is logged and
            // dropped; that push shows nothing, but its "gcm_listener" broadcast has already gone
            // out.
            e.printStackTrace();
            AppUtils.debug("GcmMessageHandler Exception occurred On Push Notification");
        }
    }

    /**
     * Makes the whole title bold; used for the notification title and for the channel names.
     */
    @NonNull
    private CharSequence getNotificationTitleStyled(@NonNull String title) {
        SpannableString spannableString = new SpannableString(title);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private int getSmallIcon() {
        return android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2
                ? R.drawable.ic_peltavio_notif : R.drawable.ic_notif;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Work that has no extras is dropped without any broadcast or notification.
        if (intent != null) {
            Bundle extras = intent.getExtras();
            GoogleCloudMessaging.getInstance(this);
            if (extras != null)
                updateMyActivity(this.getApplicationContext(), extras);
        }
    }

    /**
     * Set through setGCMEventListener; updateNotificationList is called on the service's worker
     * thread after each posted notification.
     */
    public interface GCMEventListener {
        void updateNotificationList();
    }
}
