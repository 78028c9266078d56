/*
 * Fills the rows of a message thread list: a message whose parent ID is "0" is drawn as the parent
 * with a subject line, and any other message as a reply. getView binds each Message from the
 * shared messageList into a recycled ViewHolder and attaches per-position listeners for
 * favouriting, deleting, opening an attachment and copying text. The favourite and trash listeners
 * call the server on background threads and then post notifyDataSetChanged to the main looper, so
 * messageList is read and edited from both threads. Favourite toggles are applied locally first
 * and undone when the request fails.
 */
package com.peltavio.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.activities.OpenAttachment;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.Message;
import com.peltavio.myinterface.CustomDilaogListener;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

public class MessageInboxDetailsAdapter extends BaseAdapter {

    /**
     * Cast from the Activity passed in, so the constructor throws ClassCastException for any other
     * activity type.
     */
    private MainActivity mActivity;
    private final LayoutInflater mInflater;
    /**
     * The caller's list reference is kept, so removals in moveToTrash change that list as well.
     */
    private ArrayList<Message> messageList;

    /**
     * Read once at construction; when it is empty both server calls skip their request.
     */
    private String userID = "";
    /**
     * Shared by every FavoriteMessage: 101 marks a parent toggle and 102 a reply toggle.
     * changeMessageStatus reads it later on a worker thread, so it holds the value from the most
     * recent accepted click on any row.
     */
    private int make_fav_type = 0;

    /**
     * Debounce state shared by all favourite buttons, in milliseconds from
     * System.currentTimeMillis.
     */
    private long diff = 0;
    private long milliLastClicked = 0;

    public MessageInboxDetailsAdapter(Activity activity, ArrayList<Message> messageList) {
        this.messageList = messageList;
        this.mActivity = (MainActivity) activity;
        mInflater = LayoutInflater.from(mActivity.getApplicationContext());
        userID = MainActivity.getUserId_2();
    }

    @Override
    public int getCount() {
        // One row per message; the count follows messageList, so after a removal the next
        // notifyDataSetChanged drops a row.
        return messageList.size() < 0 ? 1 : messageList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Treats a Uri as an attachment unless its last path segment is the literal text "null". For
     * the path "/files/report.pdf" the segment "report.pdf" gives true, while "/uploads/null"
     * gives false. A null Uri gives false.
     */
    private boolean hasAttachment(@Nullable Uri fileUri) {
        if (fileUri != null) {
            String temp = fileUri.getPath();
            String file = temp.substring(temp.lastIndexOf('/') + 1, temp.length());
            String location = "null";
            if (!location.equals(file)) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        ViewHolder holder;
        // The holder is stored as the view's tag so recycled rows skip the id lookups.
        if (convertView == null) {
            rowView = mInflater.inflate(R.layout.peltavio_inbox_message_details_row,
                    null, false);
            holder = new ViewHolder(rowView);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // Set appropriate data
        final Message message = messageList.get(position);
        // Recycled rows keep the previous message's icon and click handler, so both are cleared
        // before deciding whether this message has an attachment.
        holder.attachmentIv.setImageDrawable(null);
        holder.attachmentIv.setOnClickListener(null);
        // If condition holds true then it is parent message
        if ("0".equals(message.getMessageParentID())) {
            // Both branches set the subject visibility because a recycled view keeps whatever
            // visibility it had.
            holder.subjectTV.setVisibility(View.VISIBLE);
            holder.profileNameTV.setText(message.getMessageParentUserName());
            holder.profileNameTV.setTextColor(message.getProfileNameColorCode());
            holder.profileIndicator.setText(message.getProfileIndicator());

            String subjectText = "Sub : " + message.getMessageSubject();
            SpannableString spStr = new SpannableString(subjectText);
            // The prefix "Sub : " is six characters: the bold span covers indexes 0 to 5 ("Sub
            // :"), and the normal span starts at 5. For the subject "Hi" the text "Sub : Hi" has
            // length 8 and the normal span ends at 2 + 5 = 7.
            spStr.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, 0);
            spStr.setSpan(new StyleSpan(Typeface.NORMAL), 5, message.getMessageSubject().length() + 5, 0);
            holder.subjectTV.setText(spStr);
            holder.messageBodyTV.setText(message.getMessageBody());

            // With a URL, Picasso shows the default avatar as placeholder and on error; without
            // one the default is loaded directly, so a recycled row does not keep another user's
            // picture.
            if (AppUtils.stringNotEmpty(message.getMessageParentUserProfilePicture())) {
                Picasso.with(mActivity.getBaseContext())
                        .load(message.getMessageParentUserProfilePicture())
                        .placeholder(R.drawable.user480)
                        .error(R.drawable.user480).into(holder.iAvtar);
            } else {
                Picasso.with(mActivity.getBaseContext())
                        .load(R.drawable.user480).into(holder.iAvtar);
            }

            // Favourite values are compared as strings; anything other than "yes" shows the empty
            // star.
            if (message.getParentFavourite().equals("yes")) {
                holder.makeFavIV.setImageResource(R.drawable.star_hover);
            } else {
                holder.makeFavIV.setImageResource(R.drawable.star);
            }
            // The listener captures the position at bind time and is rebuilt on every getView, so
            // it follows the row after list changes.
            holder.makeFavIV.setOnClickListener(new FavoriteMessage(position));

            // if Condition checks if the message was posted by the current user or the user is of type "3"
            if (userID.equals(message.getMessageParentUserID()) || MainActivity.mAct.getUserType().equalsIgnoreCase("3")) {
                // Deletion is offered to the parent's poster or to user type "3", compared
                // case-insensitively; otherwise the button is hidden so a recycled row's button
                // does not carry over.
                holder.deleteIV.setVisibility(View.VISIBLE);
                holder.deleteIV.setOnClickListener(new OnMoveToTrashListener(position));
            } else {
                holder.deleteIV.setVisibility(View.GONE);
            }

            //CHECKS FOR ANY ATTACHMENT FILE FOR OPEN IN INBOX MESSAGE
            if (hasAttachment(message.getFileUri())) {
                // The icon is picked by AppUtils.getSmallDrawableId from the file path.
                holder.attachmentIv.setImageDrawable
                        (
                                ContextCompat.getDrawable(mActivity,
                                        AppUtils.getSmallDrawableId(message.getFileUri().getPath()))
                        );

                holder.attachmentIv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The URI is passed as the string extra "attachImage" for OpenAttachment
                        // to read.
                        Intent iOpenAttachment = new Intent(mActivity, OpenAttachment.class);
                        iOpenAttachment.putExtra("attachImage", message.getFileUri().toString());
                        iOpenAttachment.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mActivity.startActivity(iOpenAttachment);
                    }
                });
            }

        } else {

            // Reply rows use the reply fields of the same Message type, hide the subject, and
            // offer deletion only to the reply's own poster.
            holder.subjectTV.setVisibility(View.GONE);
            holder.profileNameTV.setText(message.getReplyMessageUserName());
            holder.profileNameTV.setTextColor(message.getProfileNameColorCode());
            holder.profileIndicator.setText(message.getProfileIndicator());
            holder.messageBodyTV.setText(message.getReplyMessgaeBody());

            if (AppUtils.stringNotEmpty(message.getReplyMessageUserProfilePicture())) {
                Picasso.with(mActivity.getBaseContext())
                        .load(message.getReplyMessageUserProfilePicture())
                        .placeholder(R.drawable.user480)
                        .error(R.drawable.user480).into(holder.iAvtar);
            } else {
                Picasso.with(mActivity.getBaseContext())
                        .load(R.drawable.user480).into(holder.iAvtar);
            }

            if (message.getMessageReplyFavourite().equals("yes")) {
                AppUtils.warning("value in adapter " + message.getMessageReplyFavourite());
                holder.makeFavIV.setImageResource(R.drawable.star_hover);
            } else {
                holder.makeFavIV.setImageResource(R.drawable.star);
            }
            holder.makeFavIV.setOnClickListener(new FavoriteMessage(position));

            // if Condition checks if the message was posted by the current user
            if (userID.equals(message.getReplyMessageUserID())) {
                holder.deleteIV.setVisibility(View.VISIBLE);
                holder.deleteIV.setOnClickListener(new OnMoveToTrashListener(position));
            } else {
                holder.deleteIV.setVisibility(View.GONE);
            }

        }

        //Copying the Inbox Message on long click
        final ViewHolder finalHolder = holder;
        // On long press the current texts of subjectTV and messageBodyTV are trimmed, joined with
        // a newline and put on the clipboard; returning true consumes the press.
        holder.messageBodyTV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                @SuppressWarnings("deprecation") ClipboardManager cManager =
                        (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData cData =
                        ClipData.newPlainText("text", finalHolder.subjectTV.getText().toString().trim()
                                + "\n" + finalHolder.messageBodyTV.getText().toString().trim());
                // The toast shows only when the clipboard service was obtained.
                if (cManager != null) {
                    cManager.setPrimaryClip(cData);
                    Toast.makeText(mActivity, "Message Copied", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });
        return rowView;
    }

    /**
     * Posting to the main looper makes this callable from worker threads and defers the redraw
     * until the current main-thread work has finished.
     */
    private void refreshAdapter() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MessageInboxDetailsAdapter.this.notifyDataSetChanged();
            }
        });
    }

    /**
     * Asks for confirmation, then trashes the message by its message ID, or by its reply ID when
     * the first is empty.
     */
    class OnMoveToTrashListener implements View.OnClickListener {
        final int mPosition;

        public OnMoveToTrashListener(int position) {
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {
            MainActivity.mAct.alertDialog("Warning!",
                    "Are you sure you want to delete the message", "Delete", "No",
                    new CustomDilaogListener() {
                        @Override
                        public void onClickOk() {
                            // Every path through moveToTrash calls cancelLoader to dismiss this
                            // loader.
                            MainActivity.mAct.showLoader();
                            Message message = messageList.get(mPosition);
                            if (AppUtils.stringNotEmpty(message.getMessageID())) {
                                moveToTrash(message.getMessageID());
                            } else if (AppUtils.stringNotEmpty(message.getReplyMessageID())) {
                                moveToTrash(message.getReplyMessageID());
                            }
                        }

                        @Override
                        public void onClickCancel() {
                        }
                    });
        }

        /**
         * Runs the request on a new thread. A "404" or "500" response ends with no message;
         * otherwise a parsed status of "1" means success.
         */
        private void moveToTrash(String id) {
            if (mActivity.isNetWorkAvailble()) {
                final String messageID = id;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (AppUtils.stringNotEmpty(userID)) {
                            try {
                                String s = ApiCallLegacy.moveMessageToTrash(userID, messageID);
                                // The loader is dismissed as soon as the call returns, before the
                                // response is checked.
                                MainActivity.mAct.cancelLoader();

                                if (!"404".equals(s) && !"500".equals(s)) {

                                    String result = JSONParser.parseSuccessStatus(s);
                                    if ("1".equals(result)) {
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Removal runs on the main thread and is skipped
                                                // when the captured position lies beyond the list,
                                                // for example after another deletion shortened it.
                                                if (mPosition < messageList.size()) {
                                                    messageList.remove(mPosition);
                                                    mActivity.alertShort("Moved to trash");
                                                }
                                                MessageInboxDetailsAdapter.this.notifyDataSetChanged();
                                            }
                                        });
                                    } else {
                                        mActivity.alertShort("Failed To move to tarsh");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                MainActivity.mAct.cancelLoader();
                                mActivity.alertShort("Failed To move to tarsh");
                            }

                        } else {
                            MainActivity.mAct.cancelLoader();
                        }
                    }
                }) {
                }.start();
            } else {
                MainActivity.mAct.cancelLoader();
            }
        }
    }

    /**
     * Toggles the favourite flag of the message at its position: the local value flips at once,
     * the server is asked to change it, and the server's answer or a failure settles the final
     * value.
     */
    class FavoriteMessage implements View.OnClickListener {

        /**
         * State before the flip, recorded on each accepted click so revertMessageStatus can
         * restore it.
         */
        private boolean wasFav;
        private boolean wasReply;

        final int mPosition;

        public FavoriteMessage(int position) {
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {
            // Clicks within a second of the last accepted one on any row are ignored: with the
            // last accepted click at 10000 ms, a click at 10800 gives diff 800 and does nothing,
            // while one at 11200 passes.
            diff = System.currentTimeMillis() - milliLastClicked;
            if (diff > 1000L) {
                milliLastClicked = System.currentTimeMillis();
                final Message message = messageList.get(mPosition);
                String id = "0";
                // Code will set the appropriate value to the posts according to the type
                if (AppUtils.stringNotEmpty(message.getMessageID())) {
                    // A non-empty message ID marks a parent, flagged 101; otherwise a reply ID
                    // marks a reply, flagged 102. When both are empty nothing is toggled but the
                    // list still refreshes.
                    id = message.getMessageID();
                    wasFav = "yes".equals(message.getParentFavourite());
                    message.setParentFavourite(wasFav ? "no" : "yes");
                    wasReply = false;
                    make_fav_type = 101;
                    // changeStatus runs before the refresh is posted, so when offline its
                    // immediate revert happens first and the star never shows the flipped value.
                    changeStatus(id);

                } else if (AppUtils.stringNotEmpty(message.getReplyMessageID())) {
                    make_fav_type = 102;
                    id = message.getReplyMessageID();
                    wasFav = "yes".equals(message.getMessageReplyFavourite());
                    message.setMessageReplyFavourite(wasFav ? "no" : "yes");
                    wasReply = true;
                    changeStatus(id);
                }
                MessageInboxDetailsAdapter.this.refreshAdapter();
            }
        }

        /**
         * Both IDs are sent as ints; a non-numeric ID makes parseInt throw, which lands in the
         * catch and reverts the flip.
         */
        private void changeStatus(String id) {
            if (AppUtils.isNetworkAvailable(mActivity
                    .getApplicationContext())) {
                final String messageID = id;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean isUserIDNotEmpty = AppUtils.stringNotEmpty(userID);
                        try {
                            if (isUserIDNotEmpty) {
                                String s = ApiCallLegacy.changeMessageStatus(Integer
                                        .parseInt(userID), Integer
                                        .parseInt(messageID));
                                // A "404" or "500" response counts as failure: the flipped value
                                // is restored and a message is shown.
                                if ("404".equals(s) || "500".equals(s)) {
                                    Message m = messageList.get(mPosition);
                                    revertMessageStatus(m);
                                    mActivity.alertShort("Sorry! Couldn't update the message.");
                                } else {
                                    // Otherwise the server's parsed "yes" or "no" is written as
                                    // the final value.
                                    String result = JSONParser.parseMakeMessageFav(s);
                                    changeMessageStatus(result);
                                }
                                // The refresh is posted for both outcomes so the star matches the
                                // stored value.
                                MessageInboxDetailsAdapter.this.refreshAdapter();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Guarded in case the list shrank while the request ran.
                            if (mPosition < messageList.size()) {
                                revertMessageStatus(messageList.get(mPosition));
                            }
                            MessageInboxDetailsAdapter.this.refreshAdapter();
                            mActivity
                                    .alertShort("Sorry! Couldn't update the message.");
                        }
                    }
                }) {
                }.start();
            } else {
                // Without network the flip is undone at once and no request is made.
                revertMessageStatus(messageList.get(mPosition));
            }

        }

        /**
         * make_fav_type chooses which field gets the answer, 101 the parent and 102 the reply; any
         * other answer leaves the optimistic flip in place and only shows a message.
         */
        private void changeMessageStatus(String result) {
            if ("yes".equals(result)) {
                switch (make_fav_type) {
                    case 101:
                        messageList.get(mPosition).setParentFavourite("yes");
                        break;
                    case 102:
                        messageList.get(mPosition).setMessageReplyFavourite("yes");
                        break;
                }
            } else if ("no".equals(result)) {
                switch (make_fav_type) {
                    case 101:
                        messageList.get(mPosition).setParentFavourite("no");
                        break;
                    case 102:
                        messageList.get(mPosition).setMessageReplyFavourite("no");
                        break;
                }
            } else {
                mActivity.alertShort("Sorry! Couldn't update the message.");
            }
        }

        /**
         * Writes back the value recorded in wasFav, into the reply field when wasReply is set,
         * otherwise into the parent field.
         */
        private void revertMessageStatus(@NonNull Message m) {
            if (wasReply) {
                if (wasFav)
                    m.setMessageReplyFavourite("yes");
                else
                    m.setMessageReplyFavourite("no");
            } else {
                if (wasFav)
                    m.setParentFavourite("yes");
                else
                    m.setParentFavourite("no");
            }
        }
    }

    //Method to show notification when the file is downloaded
    private void showNotification(Uri uri) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        if (uri.getPath().endsWith(".mp3")) {
            intent.setDataAndType(uri, "audio/*");
        } else {
            intent.setData(uri);
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(mActivity, 0, intent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mActivity);
        builder.setContentTitle("File Downloaded").setContentText("Saved at 'Peltavio Downloads'")
                .setSmallIcon(R.drawable.appicon48).setContentIntent(pendingIntent).setAutoCancel(true)
                .setContentIntent(pendingIntent).build();
        NotificationManager notificationmanager = (NotificationManager) mActivity.
                getSystemService(Activity.NOTIFICATION_SERVICE);

        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Posting with id 0 replaces any notification this method showed before.
        notificationmanager.notify(0, builder.build());
    }

    /**
     * Holds a row's views; ButterKnife.bind fills the fields through the generated binder, which
     * leaves any view missing from the layout as null.
     */
    static class ViewHolder {
        @Nullable
        @BindView(R.id.inAttachIV)
        ImageView attachmentIv;
        @Nullable
        @BindView(R.id.profileNameTV)
        TextView profileNameTV;
        @Nullable
        @BindView(R.id.subjectTV)
        TextView subjectTV;
        @Nullable
        @BindView(R.id.messageBodyTV)
        TextView messageBodyTV;
        @Nullable
        @BindView(R.id.profileIndicator)
        TextView profileIndicator;
        @Nullable
        @BindView(R.id.profilePicIV)
        ImageView iAvtar;
        @Nullable
        @BindView(R.id.makeFavIV)
        ImageView makeFavIV;
        @Nullable
        @BindView(R.id.deleteIV)
        ImageView deleteIV;

        public ViewHolder(@NonNull View view) {
            ButterKnife.bind(this, view);
        }
    }

}
