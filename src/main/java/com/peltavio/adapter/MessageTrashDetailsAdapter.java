/*
 * Binds a list of trash messages to detail rows. Each row is shown either as a parent message or
 * as a reply, depending on its parent ID, with sender name and colour, indicator, a bold "Sub :"
 * subject label, date, body and avatar. Row views are reused through a ViewHolder kept in each
 * row's tag. Inner click listeners, built with a row position, send move-to-trash or favourite
 * requests on a new background thread, then change the shared message list and post
 * notifyDataSetChanged to the main looper. The favourite flow passes its choice of parent or reply
 * flag through make_fav_type, which the listener sets before starting its thread.
 */
package com.peltavio.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.Message;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

public class MessageTrashDetailsAdapter extends BaseAdapter {

    private MainActivity mActivity;
    private ArrayList<Message> messageList = null;
    private final LayoutInflater mInflater;
    /**
     * Read once at construction from MainActivity.getUserId_2(). The trash and favourite requests
     * do no network work while it is empty, and the favourite request parses it as an integer.
     */
    private String userID = "";
    /**
     * Set by OnMakeMessageFavorite and copied for its worker thread to pick which favourite flag to
     * update. Any value other than 101 or 102 leaves the message unchanged.
     */
    private int make_fav_type = 0; // 101 for parent and 102 for reply.

    public MessageTrashDetailsAdapter(Activity activity, ArrayList<Message> messages) {
        this.mActivity = (MainActivity) activity;
        this.messageList = messages;
        mInflater = LayoutInflater.from(mActivity.getApplicationContext());
        userID = MainActivity.getUserId_2();
    }

    @Override
    public int getCount() {
        // Yields the number of messages, since a list size is never negative; the list must not be
        // null.
        return this.messageList.size() < 0 ? 1 : this.messageList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports ID 0, so rows can't be told apart by ID.
        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null view means there is no recycled row, so a new one is inflated and its ViewHolder
        // stored in the tag; otherwise the cached holder is read back rather than looking the
        // views up again.
        if (view == null) {
            // Inflated without a parent, so the root's layout_ attributes are not resolved against
            // the list.
            view = mInflater.inflate(R.layout.peltavio_trash_message_details_row, null, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Message msg = this.messageList.get(position);
        // A parent ID of exactly "0" marks a top-level message; any other value, including null,
        // is drawn as a reply with the reply getters.
        if ("0".equals(msg.getMessageParentID())) {
            System.out.println("Parent Message");
            viewHolder.subjectTV.setVisibility(View.VISIBLE);
            viewHolder.profileNameTV.setText(msg.getMessageParentUserName());
            viewHolder.profileNameTV.setTextColor(msg.getProfileNameColorCode());
            viewHolder.profileIndicator.setText(msg.getProfileIndicator());
            // The label is "Sub :" (5 characters) followed by the subject. With subject "Hi" the
            // text is "Sub :Hi": bold covers indices 0 to 4 and normal covers 5 to 6. The subject
            // must be non-null, since its length() sets the span end.
            SpannableString boldLabelSpanSMC = new SpannableString("Sub :" + msg.getMessageSubject());
            boldLabelSpanSMC.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, 0);
            boldLabelSpanSMC.setSpan(new StyleSpan(Typeface.NORMAL), 5, msg.getMessageSubject().length() + 5, 0);
            viewHolder.subjectTV.setText(boldLabelSpanSMC);
            viewHolder.dateTV.setText(msg.getMessageRecivedDate());
            viewHolder.messageBodyTV.setText(msg.getMessageBody());

            // A non-empty picture URL is loaded with user480 as placeholder and error image;
            // otherwise user480 itself is loaded, so a recycled row does not keep the previous
            // avatar.
            if (AppUtils.stringNotEmpty(msg.getMessageParentUserProfilePicture())) {
                Picasso.with(mActivity.getBaseContext()).load(msg.getMessageParentUserProfilePicture())
                        .placeholder(R.drawable.user480).error(R.drawable.user480).into(viewHolder.iAvtar);
            } else {
                Picasso.with(mActivity.getBaseContext()).load(R.drawable.user480).into(viewHolder.iAvtar);
            }

        } else {
            System.out.println("Thread Message");
            //If this is a reply
            SpannableString boldLabelSpanSMC = new SpannableString("Sub :" + msg.getReplyMessgeSubject());
            boldLabelSpanSMC.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, 0);
            boldLabelSpanSMC.setSpan(new StyleSpan(Typeface.NORMAL), 5, msg.getReplyMessgeSubject().length() + 5, 0);
            viewHolder.subjectTV.setText(boldLabelSpanSMC);
            viewHolder.profileNameTV.setText(msg.getReplyMessageUserName());
            viewHolder.profileNameTV.setTextColor(msg.getProfileNameColorCode());
            viewHolder.profileIndicator.setText(msg.getProfileIndicator());
            viewHolder.messageBodyTV.setText(msg.getReplyMessgaeBody());
            viewHolder.dateTV.setText(msg.getReplyMessageRecivedDate());

            if (AppUtils.stringNotEmpty(msg.getReplyMessageUserProfilePicture())) {
                Picasso.with(mActivity.getBaseContext()).load(msg.getReplyMessageUserProfilePicture())
                        .placeholder(R.drawable.user480).error(R.drawable.user480).into(viewHolder.iAvtar);
            } else {
                Picasso.with(mActivity.getBaseContext()).load(R.drawable.user480).into(viewHolder.iAvtar);
            }

        }
        return view;
    }

    /**
     * Posts notifyDataSetChanged to the main looper because the favourite worker thread calls
     * this, and adapter notifications must run on the UI thread.
     */
    private void refreshAdapter() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Holds a row position, but its click handler does nothing.
     */
    class OnProfileClickListener implements View.OnClickListener {
        int mPosition;

        public OnProfileClickListener(int position) {
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Caches one row's views so getView looks them up only when the row is first inflated.
     */
    static class ViewHolder {
        ImageView iAvtar;
        TextView profileNameTV;
        TextView profileIndicator;
        TextView subjectTV;
        TextView dateTV;
        TextView messageBodyTV;

        public ViewHolder(@NonNull View row) {
            iAvtar = (ImageView) row.findViewById(R.id.profilePicIV);
            profileNameTV = (TextView) row.findViewById(R.id.profileNameTV);
            subjectTV = (TextView) row.findViewById(R.id.subjectTV);
            dateTV = (TextView) row.findViewById(R.id.dateTV);
            messageBodyTV = (TextView) row.findViewById(R.id.messageBodyTV);
            profileIndicator = (TextView) row.findViewById(R.id.profileIndicator);
        }
    }

    /**
     * Moves the message at a fixed row position to trash. The position is captured when the
     * listener is built, so it refers to whatever message sits there at click time.
     */
    class OnMoveToTrashListener implements View.OnClickListener {
        final int mPosition;

        public OnMoveToTrashListener(int position) {
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {
            // The message's own ID is preferred; the reply ID is used only when that is empty, and
            // if both are empty nothing is sent.
            Message msg = messageList.get(this.mPosition);
            if (AppUtils.stringNotEmpty(msg.getMessageID())) {
                moveToTrash(msg.getMessageID());
            } else {
                if (AppUtils.stringNotEmpty(msg.getReplyMessageID())) {
                    moveToTrash(msg.getReplyMessageID());
                }
            }
        }

        private void moveToTrash(final String messageID) {
            Context mCx = mActivity.getApplicationContext();
            // Without network the click is dropped silently; the request runs on a new thread so
            // the network call stays off the UI thread.
            if (AppUtils.isNetworkAvailable(mCx)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (AppUtils.stringNotEmpty(userID)) {
                            try {
                                String serverResponse = ApiCallLegacy.moveMessageToTrash(userID, messageID);
                                // A raw "404" or "500" string is taken as a server error and ends
                                // the thread with no alert.
                                if ("404".equals(serverResponse) || "500".equals(serverResponse)) {
                                    return;
                                }

                                String status = JSONParser.parseSuccessStatus(serverResponse);
                                // A success status of "1" hands the list change to the main
                                // thread, so the list is only altered there, next to
                                // notifyDataSetChanged.
                                if ("1".equals(status)) {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Guards against the list having shrunk since the
                                            // click. With 3 messages and position 2, if one was
                                            // already removed the size is 2, so nothing is
                                            // removed, yet the adapter is still notified.
                                            if (mPosition < messageList.size()) {
                                                messageList.remove(mPosition);
                                                mActivity.alertShort("Moved to trash");
                                            }
                                            notifyDataSetChanged();
                                        }
                                    });
                                } else {
                                    // Runs on the worker thread, as do the alerts in the catch
                                    // block.
                                    mActivity.alertShort("Failed To move to tarsh");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                mActivity.alertShort("Failed To move to tarsh");
                            }

                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Sends a favourite request for the row's message and stores the server's "yes" or "no" answer
     * in the parent or reply favourite flag.
     */
    class OnMakeMessageFavorite implements View.OnClickListener {
        final int mPosition;

        public OnMakeMessageFavorite(int position) {
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {
            // As with trash, the message ID wins and selects type 101 (parent flag); falling back
            // to the reply ID selects 102 (reply flag).
            Message msg = messageList.get(this.mPosition);
            if (AppUtils.stringNotEmpty(msg.getMessageID())) {
                make_fav_type = 101;
                makeFavorite(msg.getMessageID());
            } else {
                if (AppUtils.stringNotEmpty(msg.getReplyMessageID())) {
                    make_fav_type = 102;
                    makeFavorite(msg.getReplyMessageID());
                }
            }
        }

        private void makeFavorite(final String messageID) {
            Context mCx = mActivity.getApplicationContext();
            // Copied into a final local before the thread starts, so a later click that rewrites
            // make_fav_type can't change which flag this request updates.
            final int favType = make_fav_type;
            if (AppUtils.isNetworkAvailable(mCx)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (AppUtils.stringNotEmpty(userID)) {
                            try {
                                // Both IDs must be decimal integers. A non-numeric or empty ID
                                // throws NumberFormatException, which the catch below turns into
                                // the "Failed to make Fav" alert.
                                String serverResponse = ApiCallLegacy.changeMessageStatus(Integer.parseInt(userID), Integer.parseInt(messageID));

                                if ("404".equals(serverResponse)) {
                                    mActivity.alertShort("Server Error 404");
                                } else if ("500".equals(serverResponse)) {
                                    mActivity.alertShort("Server Error 500");
                                } else {

                                    // The parsed answer, "yes" or "no", is copied straight into
                                    // the chosen flag. Anything else, including null, gives the
                                    // "can't make favorite" alert and leaves the message
                                    // unchanged.
                                    String status = JSONParser.parseMakeMessageFav(serverResponse);
                                    if ("yes".equals(status)) {

                                        switch (favType) {
                                            case 101:
                                                System.out.println("Parent ID" + messageList.get(mPosition).getMessageParentID());
                                                // The flag is set on the worker thread;
                                                // refreshAdapter then posts the redraw to the main
                                                // thread.
                                                messageList.get(mPosition).setParentFavourite("yes");
                                                break;
                                            case 102:
                                                messageList.get(mPosition).setMessageReplyFavourite("yes");
                                                break;
                                            default:
                                                break;
                                        }

                                        refreshAdapter();
                                    } else if ("no".equals(status)) {

                                        switch (favType) {
                                            case 101:
                                                System.out.println("Parent ID" + messageList.get(mPosition).getMessageParentID());
                                                messageList.get(mPosition).setParentFavourite("no");
                                                break;
                                            case 102:
                                                messageList.get(mPosition).setMessageReplyFavourite("no");
                                                break;
                                            default:
                                                break;
                                        }

                                        refreshAdapter();
                                    } else {
                                        mActivity.alertShort("can't make favorite");
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                mActivity.alertShort("Failed to make Fav");
                            }

                        }
                    }
                }).start();
            }
        }

    }
}
