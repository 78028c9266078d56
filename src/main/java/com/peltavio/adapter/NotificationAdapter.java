/*
 * Binds a list of Notification objects to list rows inside MainActivity, and turns a tap on a row
 * into a server-side "read" update followed by navigation. getView reuses rows through ViewHolder
 * and clears them first. It then styles the title, fills the content text and attaches a click
 * listener, all chosen by the notification type string; unread rows get a highlight colour. Every
 * row listener stores only a position and looks the notification up again in mNotifications at
 * click time. Each one calls updateNotificationReadStatus, which sends the update on a worker
 * thread and refreshes the list through the main looper when the server reports success.
 */
package com.peltavio.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.activities.BusTrackActivity;
import com.peltavio.activities.FragmentTags;
import com.peltavio.activities.MainActivity;
import com.peltavio.activities.MarksSheetActivity;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.Feed;
import com.peltavio.bean.Notification;
import com.peltavio.customview.CircularImageView;
import com.peltavio.feesModule.activities.TabHostActivity;
import com.peltavio.util.AppUtils;

import java.util.List;

/**
 * Holds the backing list, the hosting MainActivity and the user ID used to mark notifications as
 * read; all row listeners are inner classes that read these fields.
 */
public class NotificationAdapter extends BaseAdapter {
    @Nullable
    private List<Notification> mNotifications;
    private MainActivity mActivity;
    /**
     * Captured once in the constructor; if it is empty, updateNotificationReadStatus sends
     * nothing.
     */
    private String loggedInuserID = "";

    /**
     * Callbacks to the host: one for an absent-student row being tapped, one after the server
     * confirms a read update; onNotificationRead is invoked from the worker thread started in
     * updateNotificationReadStatus.
     */
    public interface NotificationAdapterListener {
        void onAbsentReasonChangeByParent(Notification notification);

        void onNotificationRead();
    }

    private NotificationAdapterListener mAdapterListener;
    private LayoutInflater inflater;

    /**
     * The Activity is cast to MainActivity, so passing any other Activity throws
     * ClassCastException here; the navigation methods used by the listeners all live on
     * MainActivity.
     */
    public NotificationAdapter(Activity context, List<Notification> notification,
                               NotificationAdapterListener listener) {
        this.mActivity = (MainActivity) context;
        this.mNotifications = notification;
        mAdapterListener = listener;
        inflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.loggedInuserID = MainActivity.getUserId_2();
    }

    @Override
    public int getCount() {
        // Reports one row per notification.
        return mNotifications.size();
    }

    @Override
    public Object getItem(int position) {
        return mNotifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Nullable
    @Override
    public View getView(final int position, @Nullable View convertView, ViewGroup parent) {
        // A null convertView means a fresh row is inflated and its ViewHolder is stored as the
        // tag; otherwise the holder is taken back from the recycled row's tag.
        View row = convertView;
        ViewHolder holder;
        if (convertView == null) {
            row = inflater.inflate(R.layout.notification_row, null, false);
            holder = new ViewHolder(row);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        // A recycled row may still carry the click listener, text, avatar and highlight of the
        // notification it showed before; everything is reset here so a type that sets no listener
        // does not inherit the previous row's behaviour.
        row.setOnClickListener(null);
        row.setClickable(false);
        holder.profileName.setText("");
        holder.contentTV.setText("");
        holder.notificationAvtar.setOnClickListener(null);
        Picasso.with(mActivity.getBaseContext())
                .load(R.drawable.profile_place_holder)
                .into(holder.notificationAvtar);
        row.setBackgroundResource(R.drawable.card_bg_selector);
        final Notification notification =
                mNotifications.get(position);
        if (notification != null) {
            // Rows whose notified-users list is null or empty keep the cleared state from above:
            // no text, placeholder avatar, not clickable, and only the time is filled in.
            if (notification != null &&
                    notification.getNotifiedUsersList() != null && notification.getNotifiedUsersList().size() > 0) {
                // The avatar and, for non-attendance types, the title both use the last entry of
                // the notified-users list.
                setAvatar(holder, notification, position);
                String notificationType = notification.getNotificationType();
                // Attendance types show the child's name in a fixed colour; the content is "date
                // at time school" when a check-in time exists, e.g. date D, time T, school S gives
                // "D at T S", and "D S" otherwise.
                if ("student_present".equals(notificationType) || "student_absent".equals(notificationType)|| "student_late".equals(notificationType)) {
                    SpannableStringBuilder name = getStyledName(notification, Color.parseColor("#5DB00D"));
                    holder.profileName.setText(name);
                    if (AppUtils.stringNotEmpty(notification.getCheckInTime())) {
                        holder.contentTV.setText(notification.getAttendanceDate() + " at " +
                                notification.getCheckInTime() + " " + notification.getSchoolName());
                    } else {
                        holder.contentTV.setText(TextUtils.concat(notification.getAttendanceDate()
                                , " ", notification.getSchoolName()));
                    }
                    // Tapping an attendance row marks it read; only "student_absent" also hands
                    // the notification to the listener so the absent reason can be changed.
                    row.setClickable(true);
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateNotificationReadStatus(notification, position);
                            if ("student_absent".equals(notification.getNotificationType()) && mAdapterListener != null) {
                                mAdapterListener.onAbsentReasonChangeByParent(notification);
                            }
                        }
                    });
                } else {
                    // Every other type uses the last notified user's name in that user's colour,
                    // with the plain notification message as content.
                    SpannableStringBuilder name = getStyledName(notification);
                    holder.profileName.setText(name);
                    holder.contentTV.setText(notification.getNotificationMessage());
                }

                // This check runs after the if/else above and overwrites the message text with the
                // activity date and time.
                if ("daily_routine".equals(notificationType)) {
                    holder.contentTV.setText(notification.getDailySheetActivityOnDate() + " at " +
                            notification.getDailySheetActivityOnTime());
                }
                // Overwrites the content with the attendance date and the absent reason, falling
                // back to the uns_txt string when no reason is set.
                if ("child_absent".equals(notificationType)) {
                    if (AppUtils.stringNotEmpty(notification.getAbsentReason())) {
                        holder.contentTV
                                .setText(notification.getAttendanceDate() + " due to " +
                                        notification.getAbsentReason());
                    } else {
                        holder.contentTV
                                .setText(notification.getAttendanceDate() + " due to " +
                                        mActivity.getString
                                                (R.string.uns_txt));
                    }
                }

                // These two checks are separate from the else-if chain below; neither type string
                // appears in that chain, so the listener set here is kept.
                if ("child_absent".equals(notificationType)) {
                    row.setClickable(true);
                    row.setOnClickListener(new OnReadNotificationUpdate(position));
                }
                if ("message".equals(notificationType)) {
                    row.setClickable(true);
                    row.setOnClickListener(new OnMessageNotificationClick(position));
                }
                // Feed-related types open the single-feed screen for the notification's feed ID;
                // most types are matched exactly, but "Feed Approve" and "birthday wish" ignore
                // case.
                if ("poll".equals(notificationType)
                        || "announcement".equals(notificationType)
                        || "event".equals(notificationType)
                        || "feedshare".equals(notificationType)
                        || "like".equals(notificationType)
                        || "commentlike".equals(notificationType)
                        || "post".equals(notificationType)
                        || "file".equals(notificationType)
                        || "picture".equals(notificationType)
                        || "link".equals(notificationType)
                        || "video".equals(notificationType)
                        || notificationType.equalsIgnoreCase("Feed Approve") ||
                        notificationType.equalsIgnoreCase("birthday wish")) {
                    row.setClickable(true);
                    row.setOnClickListener(new OnNotificationDetailsClickListener(position));
                } else if ("comment".equals(notificationType)) {
                    row.setClickable(true);
                    row.setOnClickListener(new OnCommentClickListener(position));
                } else if ("announcementcancel".equals(notificationType)
                        || "eventcancel".equals(notificationType)) {
                    row.setClickable(true);
                    row.setOnClickListener(new OnReadNotificationUpdate(position));
                } else if ("daily_routine".equals(notificationType)) {
                    row.setClickable(true);
                    row.setOnClickListener(new OnDailyRoutineNotificationClick(position));
                } else if (notificationType.equalsIgnoreCase("Trips")
                        || notificationType.equalsIgnoreCase("Groups")||notificationType.equalsIgnoreCase("proximity")) {
                    row.setClickable(true);
                    row.setOnClickListener(new OnTrakkerzNotificationClick(position));
                } else if (notificationType.equals("marks")) {
                    row.setClickable(true);
                    row.setOnClickListener(new OnMarksTypeNotificationClick(position));
                }else  if((notificationType.equalsIgnoreCase("fee payment"))){
                    row.setClickable(true);
                    row.setOnClickListener(new OnFeeTypeNotificationClick(position));
                }else if(notificationType.equalsIgnoreCase("online test")){
                    row.setClickable(true);
                    row.setOnClickListener(new OnExamTypeNotificationClick(position));
                }else if(notificationType.equalsIgnoreCase("online test results")){
                     row.setClickable(true);
                    row.setOnClickListener(new OnExamResultsTypeNotificationClick(position));
                }
                // highlight the one which is not read
                if ("yes".equals(notification.getIsRead())) {
                    row.setBackgroundResource(R.drawable.card_bg_selector);
                } else {
                    row.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.materialGreenShade));
                }
            }

        }
        // Set for every row, including rows skipped by the checks above.
        holder.notificationTime.setText(notification.getNotificationFormattedTime());
        return row;
    }

    /**
     * Styles the child's name in the given color, followed by the notification description.
     */
    @NonNull
    private SpannableStringBuilder getStyledName(@NonNull Notification notification, int color) {
        // The name is bold and coloured over its full length; RelativeSizeSpan(1f) leaves the text
        // size as it is.
        SpannableStringBuilder name = new SpannableStringBuilder(notification.getChildName());
        int length = name
                .length();
        name.setSpan(new
                ForegroundColorSpan(color),
                0, length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        name.setSpan(new RelativeSizeSpan(1f),
                0, length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        name.setSpan(new StyleSpan(Typeface.BOLD),
                0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The description is appended straight after the name with no separator added here, so any
        // spacing has to come from the description itself.
        String notifyType = notification.getNotificationTypeDescripction();
        String msg = "";
        if (AppUtils.stringNotEmpty(notifyType)) {
            msg = notifyType;
        }
        if (AppUtils.stringNotEmpty(msg)) {
            name.append(msg);
            // The styling spans start at offsets past the name: grey at length+1, normal style at
            // length+2, size at length+3. For a 3-character name with a 7-character description
            // (total 10), grey covers 4..10 and normal covers 5..10.
            name.setSpan(
                    new ForegroundColorSpan(
                            ContextCompat.getColor
                                    (mActivity,
                                            R.color.app_gray1)),
                    length + 1, name.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            name.setSpan(new StyleSpan(Typeface.NORMAL),
                    length + 2, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            name.setSpan(new RelativeSizeSpan(1f),
                    length + 3, name.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return name;
    }

    /**
     * Styles the name of the last notified user, followed by the notification description.
     */
    @NonNull
    private SpannableStringBuilder getStyledName(@NonNull Notification notification) {
        // Uses the last entry of the notified-users list; the caller has already checked that this
        // list is non-empty.
        SpannableStringBuilder name = new SpannableStringBuilder(notification
                .getNotifiedUsersList()
                .get(notification.getNotifiedUsersList().size() - 1)
                .getUserName());
        int length = name
                .length();
        name.setSpan(new
                ForegroundColorSpan(
                notification
                        .getNotifiedUsersList()
                        .get(notification.getNotifiedUsersList().size() - 1)
                        .getUserNameColor()),
                0, length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        name.setSpan(new RelativeSizeSpan(1f),
                0, length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        name.setSpan(new StyleSpan(Typeface.BOLD),
                0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A non-null description is always used, even when empty. Only a null description falls
        // back to the built-in phrases, and only for "poll option" and "event option"; any other
        // type then gets no suffix.
        String notifyType = notification.getNotificationType();
        String notificationObject = "";
        if (notification.getNotificationTypeDescripction() != null) {
            notificationObject = notification.getNotificationTypeDescripction();
        } else {
            switch (notifyType) {
                case "poll option":
                    notificationObject = " voted on your poll";
                    break;
                case "event option":
                    notificationObject = " voted on your event";
                    break;
            }
        }
        String msg = "";
        if (AppUtils.stringNotEmpty(notificationObject)) {
            msg = notificationObject;
        }
        // The suffix is styled with the same offsets as the other overload: grey from length+1,
        // normal from length+2, size from length+3.
        if (AppUtils.stringNotEmpty(msg)) {
            name.append(msg);
            name.setSpan(
                    new ForegroundColorSpan(
                            ContextCompat.getColor
                                    (mActivity,
                                            R.color.app_gray1)),
                    length + 1, name.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            name.setSpan(new StyleSpan(Typeface.NORMAL),
                    length + 2, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            name.setSpan(new RelativeSizeSpan(1f),
                    length + 3, name.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return name;
    }

    /**
     * Show profile avatar
     */
    private void setAvatar(@NonNull ViewHolder holder, @NonNull Notification notification, int position) {
        // Loads the last notified user's photo URL with the placeholder shown while loading and on
        // error; an empty URL shows the placeholder directly.
        if (AppUtils.stringNotEmpty(notification.
                getNotifiedUsersList()
                .get(notification.getNotifiedUsersList().size() - 1)
                .getUserProfilePhoto())) {
            Picasso.with(mActivity.getBaseContext())
                    .load(notification.
                            getNotifiedUsersList()
                            .get(notification.getNotifiedUsersList().size() - 1)
                            .getUserProfilePhoto())
                    .placeholder(R.drawable.profile_place_holder)
                    .error(R.drawable.profile_place_holder)
                    .into(holder.notificationAvtar);
        } else {
            Picasso.with(mActivity.getBaseContext())
                    .load(R.drawable.profile_place_holder)
                    .into(holder.notificationAvtar);
        }
        holder.notificationAvtar.setBorderWidth(2);
        // The avatar gets its own listener, so tapping the photo opens that user's profile instead
        // of running the row's click action.
        holder.notificationAvtar.setOnClickListener(new OnProfileClickListener(position));
    }

    /**
     * Reads the notification at click time, so it reflects whatever list updateNotificationList
     * has put in place since the row was bound.
     */
    class OnProfileClickListener implements View.OnClickListener {
        final int mPosition;

        public OnProfileClickListener(int position) {
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {
            // Opens the profile of the last notified user; an empty user ID opens nothing.
            if (mNotifications.get(mPosition).getNotifiedUsersList() != null) {
                String id = mNotifications.get(mPosition).getNotifiedUsersList()
                        .get(mNotifications.get(mPosition).getNotifiedUsersList().size() - 1)
                        .getUserID();
                AppUtils.debug(id);
                if (AppUtils.stringNotEmpty(id)) {
                    mActivity.showUserProfile(id);
                }
            }

        }
    }

    /**
     * Used for "child_absent" and for the cancel types, which only mark the notification read and
     * do not navigate.
     */
    class OnReadNotificationUpdate implements View.OnClickListener {
        final int mPosition;

        public OnReadNotificationUpdate(int position) {
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {
            updateNotificationReadStatus(mNotifications.get(mPosition), mPosition);
        }
    }


    /**
     * Notification click listener for message notifications; opens the messages screen.
     */
    class OnMessageNotificationClick implements View.OnClickListener {
        private int position;

        public OnMessageNotificationClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            updateNotificationReadStatus(mNotifications.get(position), position);
            // Navigation happens right away and does not wait for the background read update to
            // finish.
            mActivity.selectFragmentScreen(FragmentTags.MESSAGE_INBOX_FRAGMENT);
        }
    }

    class OnDailyRoutineNotificationClick implements View
            .OnClickListener {
        final int mPosition;

        public OnDailyRoutineNotificationClick(int position) {
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {
            updateNotificationReadStatus(mNotifications.get(mPosition), mPosition);
            // The read update is always started, but the daily-sheet report opens only when the
            // notification carries a non-empty date, which is passed to it.
            String selected_date = mNotifications.get(mPosition)
                    .getDailySheetActivityOnDate();
            if (AppUtils.stringNotEmpty(selected_date)) {
                mActivity.showPeltavio_DS_Report_For_Parent_Fragment
                        (selected_date);
            }
        }
    }

    class OnCommentClickListener implements View.OnClickListener {
        final int mPosition;

        public OnCommentClickListener(int position) {
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {
            updateNotificationReadStatus
                    (mNotifications.get(mPosition), mPosition);
            // The Feed passed on carries only the feed ID taken from the notification.
            Feed feed = new Feed();
            feed.setFeedID(mNotifications.get(mPosition).getFeedID());
            mActivity.onShareOrComment(feed);
        }
    }

    class OnNotificationDetailsClickListener implements View.OnClickListener {
        final int mPosition;

        public OnNotificationDetailsClickListener(int position) {
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {
            updateNotificationReadStatus(mNotifications.get(mPosition), mPosition);
            mActivity.showSingleFeed(mNotifications.get(mPosition).getFeedID());
        }
    }

    private class OnTrakkerzNotificationClick implements View.OnClickListener {
        private int position;

        public OnTrakkerzNotificationClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            updateNotificationReadStatus(mNotifications.get(position), position);
            // Starts the tracking activity with no extras, whichever tracking type the
            // notification has.
            Intent it = new Intent(mActivity, BusTrackActivity.class);
            mActivity.startActivity(it);
        }
    }

    private class OnMarksTypeNotificationClick implements View.OnClickListener {
        private int position;

        public OnMarksTypeNotificationClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            updateNotificationReadStatus(mNotifications.get(position), position);
            // Only user types "5" and "6" open the marks sheet; for other user types the tap just
            // marks the notification read.
            if ("5".equals(MainActivity.mAct.getUserType())
                    || "6".equals(MainActivity.mAct.getUserType())) {
                Intent intent = new Intent(mActivity, MarksSheetActivity.class);
                // Type "6" passes the student ID from the profile details, and type "5" passes the
                // logged-in user ID; both use the "userId" extra.
                if ("6".equals(MainActivity.mAct.getUserType())) {
                    intent.putExtra("userId", MainActivity.mAct.getProfileDetails().getStudentID());
                } else if ("5".equals(MainActivity.mAct.getUserType())) {
                    intent.putExtra("userId", MainActivity.getUserId_2());
                }
                mActivity.startActivity(intent);
            }
        }
    }
    private class OnFeeTypeNotificationClick implements View.OnClickListener {
        private int position;

        public OnFeeTypeNotificationClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            updateNotificationReadStatus(mNotifications.get(position), position);
            Intent intent = new Intent(mActivity,TabHostActivity.class);
            // The isFromNotification flag tells TabHostActivity that it was opened from a
            // notification.
            intent.putExtra("isFromNotification",true);
            mActivity.startActivity(intent);
        }
    }
    private class OnExamTypeNotificationClick implements View.OnClickListener {
        private int position;

        public OnExamTypeNotificationClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            updateNotificationReadStatus(mNotifications.get(position), position);
            mActivity.selectFragmentScreen(FragmentTags.PELTAVIO_ONLINE_QUESTION_TYPE_FRAGMENT);
        }
    }
    private class OnExamResultsTypeNotificationClick implements View.OnClickListener {
        private int position;

        public OnExamResultsTypeNotificationClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            updateNotificationReadStatus(mNotifications.get(position), position);
            String userType = MainActivity.mAct.getUserType();
            // User types "5" and "6" get the student/parent result filter screen; every other type
            // gets the general result filter screen.
            if(MainActivity.mAct.getUserType().equals("5") || userType.equals("6")){
                           mActivity.selectFragmentScreen(FragmentTags.Online_Test_Result_Filter_Student_Parent);
            }else{
                mActivity.selectFragmentScreen(FragmentTags.PELTAVIO_ONLINE_TEST_RESULT_FILTER_FRAGMENT);
            }
        }
    }

    /**
     * Update notification read status if user selected particular notification
     */
    private void updateNotificationReadStatus(@Nullable final Notification notification, final int position) {
        // The network check runs on the calling thread before any work starts; without a
        // connection only the no_internet alert is shown and the notification is left untouched.
        if (mActivity.isNetWorkAvailble()) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (notification != null && AppUtils.stringNotEmpty(loggedInuserID)) {
                            // The user ID and the read flag are written onto the notification
                            // itself before it is sent; they stay set whatever the server answers.
                            notification.setUserID(loggedInuserID);
                            notification.setIsRead("yes");
                            String serverResponse = ApiCallLegacy.updateNotification(notification);
                            if (AppUtils.stringNotEmpty(serverResponse)) {
                                String status = JSONParser.parseSuccessStatus(serverResponse);
                                // Only a parsed status of "1" counts as success; any other status,
                                // or an empty response, shows the generic error alert.
                                if ("1".equals(status)) {
                                    notification.setIsRead("yes");
                                    if (mAdapterListener != null) {
                                        mAdapterListener.onNotificationRead();
                                    }
                                    // Redraws the rows so the now-read row loses its highlight;
                                    // this goes through refreshAdapter because the code runs on
                                    // the worker thread.
                                    refreshAdapter();
                                } else {
                                    mActivity.alertShort(mActivity.getString(R.string.err_txt));
                                }
                            } else {
                                mActivity.alertShort(mActivity.getString(R.string.err_txt));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // After an exception, the error alert is shown only if the network has
                        // gone away; other failures are just logged.
                        if (!mActivity.isNetWorkAvailble()) {
                            mActivity.alertShort(mActivity.getString(R.string.err_txt));
                        }
                    }
                }
            });
            t.start();
        } else {
            mActivity.alertShort(mActivity.getString(R.string.no_internet));
        }
    }

    /**
     * Posts notifyDataSetChanged to the main looper so it runs on the UI thread, even when called
     * from the worker thread in updateNotificationReadStatus.
     */
    private void refreshAdapter() {
        new Handler(mActivity.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * A null or empty list is ignored and the current rows stay, so this method cannot clear the
     * list.
     */
    public void updateNotificationList(@Nullable List<Notification> notifications) {
        if (notifications != null && notifications.size() > 0) {
            mNotifications = notifications;
            refreshAdapter();
        }
    }

    /**
     * Caches the four views of a row so findViewById runs only once, when the row is first
     * inflated.
     */
    static class ViewHolder {
        CircularImageView notificationAvtar;
        TextView contentTV, notificationTime, profileName;
        public ViewHolder(@NonNull View mRow) {
            contentTV = (TextView) mRow.findViewById(R.id.contentTV);
            notificationTime = (TextView) mRow.findViewById(R.id.notificationTime);
            profileName = (TextView) mRow.findViewById(R.id.profileName);
            notificationAvtar = (CircularImageView) mRow.findViewById(R.id.profile_avtar);
        }
    }
}
