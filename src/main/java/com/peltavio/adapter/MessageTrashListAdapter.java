/*
 * Lists trash messages, one row each with avatar, sender name in the sender's colour, subject,
 * date, body and a delete icon. Each bind attaches fresh click listeners carrying the row
 * position. Tapping the row asks MainActivity to show that message's trash details, and the delete
 * icon opens a confirmation dialog that leads to deleteMessage. deleteMessage shows a loader and
 * calls the delete API on a new thread. It then removes the matching message on the main thread,
 * tells the empty-list listener when nothing is left, and notifies the adapter. refreshMessageList
 * swaps in a whole new list.
 */
package com.peltavio.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.peltavio.myinterface.EmptyListAdapterListener;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

/**
 * Displays the user's Trash message
 */

public class MessageTrashListAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private MainActivity mActivity;
    /**
     * Marked nullable, yet getCount, getView and the listeners dereference it, so it must hold a
     * list before the adapter is used; refreshMessageList never stores null here.
     */
    @Nullable
    private ArrayList<Message> mTrashMessages;
    /**
     * Taken once from MainActivity.getUserId_2(); when empty, deleteMessage only hides its loader
     * and sends nothing.
     */
    private String loggedInuserID = "";
    private EmptyListAdapterListener mEmptyAdapterListener;

    public MessageTrashListAdapter(Activity activity, ArrayList<Message> messages) {
        this.mActivity = (MainActivity) activity;
        this.mTrashMessages = messages;
        this.mInflater = LayoutInflater.from(this.mActivity.getApplicationContext());
        loggedInuserID = MainActivity.getUserId_2();
    }

    /**
     * The listener is told when the last message has been deleted. It is called on the main
     * thread.
     */
    public void setEmptyAdapterListener(EmptyListAdapterListener adapterListener) {
        this.mEmptyAdapterListener = adapterListener;
    }

    @Override
    public int getCount() {
        // The number of messages, since a list size is never negative.
        return mTrashMessages.size()
                < 0 ? 1 : mTrashMessages.size();
    }

    @Override
    public Object getItem(int position) {
        return mTrashMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports ID 0, so rows can't be told apart by ID.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View row = convertView;
        if (row == null) {
            row = this.mInflater.inflate(R.layout.peltavio_trash_message_listing_row, null, false);
            viewHolder = new ViewHolder(row);
            row.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) row.getTag();
        }

        Message message = mTrashMessages.get(position);
        String proPicPath = message.getMessageSenderProfilePic();
        // Both a null and an empty path fall through to the default avatar.
        if (proPicPath != null && !proPicPath.isEmpty()) {
            Picasso.with(this.mActivity.getBaseContext()).load(proPicPath).placeholder(R.drawable.user480).error(R.drawable.user480).into(viewHolder.iAvtar);
        } else {
            // Cancelling first stops a Picasso load still pending for this recycled row's earlier
            // message from later overwriting the default avatar.
            Picasso.with(this.mActivity.getBaseContext()).cancelRequest(viewHolder.iAvtar);
            viewHolder.iAvtar.setImageResource(R.drawable.user480);
        }
        viewHolder.messageBodyTV.setText(message.getMessageBody());
        viewHolder.profileNameTV.setText(message.getMessageSenderName());
        viewHolder.profileNameTV.setTextColor(message.getMessageSenderColorCode());
        viewHolder.subjectTV.setText(message.getMessageSubject());
        viewHolder.dateTV.setText(message.getMessageRecivedDate());

        // New listeners are attached on every bind, so each captures the position the row shows
        // now, not the one it showed before recycling.
        row.setOnClickListener(new OnMessageDetailsClickListener(position));
        viewHolder.deleteMessageIV.setOnClickListener(new onDeleteMessage(position));

        return row;
    }

    /**
     * Replaces the message list and refreshes the adapter
     *
     * @param messageList message list
     */
    public void refreshMessageList(@Nullable ArrayList<Message> messageList) {
        // A null list is ignored, keeping the current one. Otherwise the field is swapped on the
        // calling thread and the redraw is posted to the main looper, so a worker thread may call
        // this.
        if (messageList != null) {
            this.mTrashMessages = messageList;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    private void deleteMessage(final String messageID) {
        // Without network nothing happens and no loader is shown; otherwise the loader appears
        // before the thread starts, and each path of the thread hides it again.
        if (mActivity.isNetWorkAvailble()) {
            mActivity.showLoaderWithText("Deleting...");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (AppUtils.stringNotEmpty(loggedInuserID)) {
                        try {
                            String responseFromServer = ApiCallLegacy.deleteMessage(messageID);
                            // An empty response counts as failure. A non-empty one first hides the
                            // loader, then "404" or "500" ends with an error alert.
                            if (AppUtils.stringNotEmpty(responseFromServer)) {
                                mActivity.cancelLoaderWithText();
                                if ("404".equals(responseFromServer)) {
                                    mActivity.alertShort("Unable to delete message");
                                    return;
                                } else if ("500".equals(responseFromServer)) {
                                    mActivity.alertShort("Unable to delete message");
                                    return;
                                }

                                String status = JSONParser.parseSuccessStatus(responseFromServer);
                                // Example: with IDs "7", "9" and "12", deleting "9" finds the
                                // second message, alerts and refreshes the count, and the posted
                                // task leaves two rows. Deleting the last remaining message leaves
                                // size 0, so onAdapterEmpty runs before notifyDataSetChanged.
                                if ("1".equals(status)) {
                                    // Finds the first message with this ID. Every message must
                                    // have a non-null ID, or equals() throws here.
                                    Message found = null;
                                    for (Message m : mTrashMessages) {
                                        if (m.getMessageID().equals(messageID)) {
                                            found = m;
                                            mActivity.alertShort("Message Deleted");
                                            // The message count is refreshed only when a matching
                                            // message was actually found.
                                            mActivity.updateMessageCountFromApi();
                                            break;
                                        }
                                    }
                                    // Copied into a final local so the posted Runnable can read
                                    // it. It stays null when no ID matched, and the main-thread
                                    // task then only notifies.
                                    final Message toRemove = found;
                                    // The list is changed on the main thread, together with the
                                    // adapter notification.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (toRemove != null) {
                                                mTrashMessages.remove(toRemove);
                                            }
                                            if (mEmptyAdapterListener != null && mTrashMessages.size() == 0) {
                                                mEmptyAdapterListener.onAdapterEmpty();
                                            }
                                            notifyDataSetChanged();
                                        }
                                    });
                                } else {
                                    mActivity.alertShort("Unable to delete message");
                                }
                            } else {
                                mActivity.cancelLoaderWithText();
                                mActivity.alertShort("Unable to delete message");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mActivity.cancelLoaderWithText();
                            mActivity.alertShort("Unable to delete message");
                        }
                    } else {
                        mActivity.cancelLoaderWithText();
                    }
                }
            }).start();
        }
    }

    /**
     * When we click on Message
     * we should show the details page.
     */
    class OnMessageDetailsClickListener implements View.OnClickListener {
        /**
         * Captured at bind time; the message at this index is looked up when the row is clicked.
         */
        int mPosition;

        public OnMessageDetailsClickListener(int mPosition) {
            this.mPosition = mPosition;
        }

        @Override
        public void onClick(View v) {
            Message message = mTrashMessages.get(this.mPosition);
            if (message != null) {
                // Only the message ID is passed on; MainActivity decides how to show the details.
                mActivity.showMessageTrashDetails(message.getMessageID());
            }
        }
    }

    /**
     * When user wants to delete the Message from trash
     */
    class onDeleteMessage implements View.OnClickListener {
        final int mPosition;
        /**
         * One builder per listener, created along with it; each click re-applies title, text and
         * buttons and creates a new dialog from it.
         */
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

        public onDeleteMessage(int position) {
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {
            builder.setTitle("Confirm");
            builder.setMessage("Are you sure to delete this message?");


            builder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The message is read at confirm time from the fixed position; an empty ID
                    // means no request is sent.
                    Message message = mTrashMessages.get(mPosition);
                    if (AppUtils.stringNotEmpty(message.getMessageID())) {
                        deleteMessage(message.getMessageID());
                    }
                }
            });
            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * View holder Class
     */
    static class ViewHolder {
        ImageView iAvtar;
        TextView  profileNameTV;
        TextView  subjectTV;
        TextView  dateTV;
        TextView  messageBodyTV;
        ImageView deleteMessageIV;

        /**
         * Looks up each view by ID in the row just inflated; the layout must contain all six IDs
         * with the matching view types.
         */
        public ViewHolder(@NonNull View row) {
            iAvtar = (ImageView) row.findViewById(R.id.profilePicIV);
            deleteMessageIV = (ImageView) row.findViewById(R.id.deleteMessageIV);
            profileNameTV = (TextView) row.findViewById(R.id.profileNameTV);
            subjectTV = (TextView) row.findViewById(R.id.subjectTV);
            dateTV = (TextView) row.findViewById(R.id.dateTV);
            messageBodyTV = (TextView) row.findViewById(R.id.messageBodyTV);
        }
    }
}
