/*
 * Binds a sent-message conversation to rows: a row whose parent id is "0" shows the original
 * message with subject, recipients, body and attachment icon, and every other row shows a reply. A
 * long press on a row's body copies its text to the clipboard. Listener classes for trash and
 * favorite send server calls on worker threads and then update messageList. Those updates are
 * redrawn on the UI thread through runOnUiThread. The favorite listener stores its choice of
 * parent or reply in the shared make_fav_type field before the worker reads it.
 */
package com.peltavio.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.activities.OpenAttachment;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.Message;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

public class MessageSentDetailsAdapter extends BaseAdapter {


    /**
     * Rows of the conversation: the original message plus its replies. A successful trash request
     * removes entries, and a favorite request changes their flags.
     */
    private ArrayList<Message> messageList;
    /**
     * Recipients, used only for the "To :" line of the original-message row; it may be null or
     * empty, and then that line is not filled.
     */
    private final ArrayList<Message> messageReceiverList;
    private final LayoutInflater mInflater;
    private String userID = "";
    /**
     * 101 means the parent message and 102 means a reply. It is set on the click thread just
     * before makeFavorite, and the worker reads it to decide which flag to set.
     */
    private int make_fav_type = 0;
    private MainActivity mActivity;


    /**
     * This adapter is used for sent messages
     *
     * the parent message row shows subject, receivers and body, the rest all are reply messages
     */

    public MessageSentDetailsAdapter(Activity ctx, ArrayList<Message> messageList, ArrayList<Message> messageReceiverList) {
        // ctx must be a MainActivity, because the cast throws ClassCastException for any other
        // Activity.
        this.mActivity = (MainActivity) ctx;
        this.messageList = messageList;
        this.mInflater = LayoutInflater.from(mActivity.getApplicationContext());
        this.userID = MainActivity.getUserId_2();
        this.messageReceiverList = messageReceiverList;
    }

    @Override
    public int getCount() {

        int size = messageList.size();
        return size < 0 ? 1 : messageList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.peltavio_sentmail_message_details_row, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Message message = messageList.get(position);
        // The attachment icon and its click listener are cleared on every bind because a recycled
        // row may still show an earlier attachment. Only an original-message row with an
        // attachment sets them again.
        holder.attachmentIv.setImageDrawable(null);
        holder.attachmentIv.setOnClickListener(null);

        // A parent id of "0" marks the original message; any other value is a reply.
        if ("0".equals(message.getMessageParentID())) {

            holder.subjectTV.setVisibility(View.VISIBLE);
            holder.dateTV.setText(message.getMessageRecivedDate());
            holder.profileNameTV.setText(message.getMessageParentUserName());
            holder.profileNameTV.setTextColor(message.getProfileNameColorCode());
            holder.profileIndicator.setText(message.getProfileIndicator());

            SpannableString spannableString = new SpannableString("Sub :" + message.getMessageSubject());
            // "Sub :" is 5 characters, so 0..5 is bold and the subject after it is normal. For
            // example, subject "Hi" gives "Sub :Hi", bold 0..5 and normal 5..7.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, 0);
            spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 5, message.getMessageSubject().length() + 5, 0);
            holder.subjectTV.setText(spannableString);

            // Names are joined with " , ", and the separator is skipped after the last one.
            // Receivers A, B, C give "To : A , B , C".
            if (messageReceiverList != null && messageReceiverList.size() > 0) {

                int count = 0;
                StringBuilder receiverNames = new StringBuilder();
                for (Message m : messageReceiverList) {
                    receiverNames.append(m.getMessageReceiverName());
                    if (count < messageReceiverList.size() - 1) {
                        receiverNames.append(" , ");
                    }
                    count++;
                }

                holder.messageSentToTV.setVisibility(View.VISIBLE);
                holder.messageSentToTV.setText("To : " + receiverNames.toString());

            }

            holder.messageBodyTV.setText(message.getMessageBody());
            if (AppUtils.stringNotEmpty(message.getMessageParentUserProfilePicture())) {

                Picasso.with(mActivity.getBaseContext())
                        .load(message.getMessageParentUserProfilePicture())
                        .placeholder(R.drawable.user480)
                        .error(R.drawable.user480)
                        .into(holder.iAvtar);
            } else {
                Picasso.with(mActivity.getBaseContext())
                        .load(R.drawable.user480)
                        .into(holder.iAvtar);
            }

                // The icon is picked from the file path by AppUtils.getSmallDrawableId. A tap
                // opens OpenAttachment with the URI string under "attachImage", flagged as a new
                // task.
                if(hasAttachment(message.getFileUri())){
                    holder.attachmentIv.setImageDrawable(ContextCompat.getDrawable(mActivity, AppUtils.getSmallDrawableId(message.getFileUri().getPath())));
                holder.attachmentIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent imageIntent = new Intent(mActivity, OpenAttachment.class);
                            imageIntent.putExtra("attachImage", message.getFileUri().toString());
                                imageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mActivity.startActivity(imageIntent);

                        }
                    });
                }


        } else {

            // Reply rows hide the subject and recipient lines, which the original-message row may
            // have shown on this recycled view, and take date, name, body and picture from the
            // reply fields.
            holder.subjectTV.setVisibility(View.GONE);
            holder.messageSentToTV.setVisibility(View.GONE);
            holder.dateTV.setText(message.getReplyMessageRecivedDate());
            holder.profileNameTV.setText(message.getReplyMessageUserName());
            holder.profileNameTV.setTextColor(message.getProfileNameColorCode());
            holder.profileIndicator.setText(message.getProfileIndicator());
            holder.messageBodyTV.setText(message.getReplyMessgaeBody());
            if (AppUtils.stringNotEmpty(message.getReplyMessageUserProfilePicture())) {

                Picasso.with(mActivity.getBaseContext())
                        .load(message.getReplyMessageUserProfilePicture())
                        .placeholder(R.drawable.user480)
                        .error(R.drawable.user480)
                        .into(holder.iAvtar);
            } else {
                Picasso.with(mActivity.getBaseContext())
                        .load(R.drawable.user480)
                        .into(holder.iAvtar);
            }

        }
        // The copied text comes from the views, not the Message: the trimmed subject text and the
        // trimmed body, joined by a newline. Reply rows hide the subject view but do not clear it.
        // Returning true consumes the long press.
        holder.messageBodyTV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager myClipboard;
                myClipboard = (ClipboardManager)mActivity.getSystemService(Context.CLIPBOARD_SERVICE);

                ClipData myClip;
                myClip = ClipData.newPlainText("text", holder.subjectTV.getText().toString().trim()+"\n"+holder.messageBodyTV.getText().toString().trim());
                if(myClipboard!=null){
                    myClipboard.setPrimaryClip(myClip);
                    Toast.makeText(mActivity, "Message Copied", Toast.LENGTH_SHORT).show();

                }
                return true;
            }
        });
        return convertView;
    }

    /**
     * Holds references to a row's child views, looked up once per inflated row and stored as the
     * view's tag.
     */
    static class ViewHolder {
        ImageView iAvtar;
        TextView profileNameTV;
        TextView subjectTV;
        TextView dateTV;
        TextView messageBodyTV;
        TextView profileIndicator;
        TextView messageSentToTV;
        @NonNull
        private final ImageView attachmentIv;



        public ViewHolder(@NonNull View view) {
            iAvtar = (ImageView) view.findViewById(R.id.profilePicIV);
            profileNameTV = (TextView) view.findViewById(R.id.profileNameTV);
            subjectTV = (TextView) view.findViewById(R.id.subjectTV);
            dateTV = (TextView) view.findViewById(R.id.dateTV);
            messageBodyTV = (TextView) view.findViewById(R.id.messageBodyTV);
            profileIndicator = (TextView) view.findViewById(R.id.profileIndicator);
            messageSentToTV = (TextView) view.findViewById(R.id.messageSentToTV);
            attachmentIv = (ImageView) view.findViewById(R.id.fileAttachIV);
        }
    }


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
     * Sends the message id, or the reply id when there is none, to the trash endpoint. Nothing is
     * sent when both ids are empty.
     */
    class OnMoveToTrashListener implements View.OnClickListener {

        final int mPosition;
        public OnMoveToTrashListener(int position) {
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {

            Message message = messageList.get(mPosition);
            if (AppUtils.stringNotEmpty(message.getMessageID())) {
                moveToTrash(message.getMessageID());
            } else if (AppUtils.stringNotEmpty(message.getReplyMessageID())) {
                moveToTrash(message.getReplyMessageID());
            }



        }

        /**
         * Nothing happens without network or with an empty user id. A "404" or "500" response
         * returns silently. On status "1" the row is removed on the UI thread, guarded by a bounds
         * check, and notifyDataSetChanged always runs. Any other status or an exception shows a
         * failure alert.
         */
        private void moveToTrash(final String messageID) {

            if (AppUtils.isNetworkAvailable(mActivity.getApplicationContext())) {

                Thread moveToTrashThread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            if (AppUtils.stringNotEmpty(userID)) {
                                String serverResponse = ApiCallLegacy.moveMessageToTrash(userID, messageID);
                                if ("404".equals(serverResponse) || "500".equals(serverResponse)) {
                                    return;
                                }
                                String status = JSONParser.parseSuccessStatus(serverResponse);
                                if ("1".equals(status)) {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mPosition < messageList.size()) {
                                                messageList.remove(mPosition);
                                                mActivity.alertShort("Moved to trash");
                                            }
                                            notifyDataSetChanged();
                                        }
                                    });

                                } else {

                                    mActivity.alertShort("Failed To move to tarsh");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mActivity.alertShort("Failed To move to tarsh");
                        }

                    }


                });
                moveToTrashThread.start();

            }

        }
    }

    /**
     * Toggles the favorite state. The message id is preferred, with type 101; the reply id is the
     * fallback, with type 102.
     */
    class OnMakeMessageFavorite implements View.OnClickListener {

        final int mPosition;
        public OnMakeMessageFavorite(int position) {
            this.mPosition = position;

        }

        @Override
        public void onClick(View v) {

            Message message = messageList.get(mPosition);
            if (AppUtils.stringNotEmpty(message.getMessageID())) {
                make_fav_type = 101;
                makeFavorite(message.getMessageID());
            } else if (AppUtils.stringNotEmpty(message.getReplyMessageID())) {
                make_fav_type = 102;
                makeFavorite(message.getReplyMessageID());
            }
        }

      /**
       * Both ids go through Integer.parseInt, so a non-numeric id throws NumberFormatException,
       * which the catch turns into the "Failed to make Fav" alert. "404" and "500" show
       * server-error alerts. A parsed status of "yes" sets the flag, "no" clears it, and anything
       * else shows "can't make favorite".
       */
      private void makeFavorite(final String messageID) {

            if (AppUtils.isNetworkAvailable(mActivity.getApplicationContext())) {

                Thread makeFavoriteThread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {

                            if (AppUtils.stringNotEmpty(userID)) {
                                String serverResponse = ApiCallLegacy.changeMessageStatus(Integer.parseInt(userID), Integer.parseInt(messageID));

                                if ("404".equals(serverResponse)) {
                                    mActivity.alertShort("Server Error 404");
                                } else if ("500".equals(serverResponse)) {
                                    mActivity.alertShort("Server Error 500");
                                } else {
                                    String status = JSONParser.parseMakeMessageFav(serverResponse);
                                    if ("yes".equals(status)) {
                                        // 101 updates the parent favorite flag and 102 the reply
                                        // flag on the row at the bind-time position. Any other
                                        // value changes nothing, but the redraw still runs.
                                        switch (make_fav_type) {

                                            case 101: {
                                                System.out.println("Parent ID" + messageList.get(mPosition).getMessageParentID());
                                                messageList.get(mPosition).setParentFavourite("yes");
                                                break;
                                            }

                                            case 102: {
                                                messageList.get(mPosition).setMessageReplyFavourite("yes");
                                                break;
                                            }

                                            default:
                                                break;
                                        }
                                        refreshAdapter();
                                    } else if ("no".equals(status)) {// remove from favorite

                                        switch (make_fav_type) {

                                            case 101: {
                                                System.out.println("Parent ID" + messageList.get(mPosition).getMessageParentID());
                                                messageList.get(mPosition).setParentFavourite("no");
                                                break;
                                            }

                                            case 102: {
                                                messageList.get(mPosition).setMessageReplyFavourite("no");
                                                break;
                                            }

                                            default:
                                                break;
                                        }
                                        refreshAdapter();
                                    } else {
                                        mActivity.alertShort("can't make favorite");
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mActivity.alertShort("Failed to make Fav");
                        }

                    }
                });
                makeFavoriteThread.start();
            }
        }

    }

    /**
     * True only when the URI is non-null and the text after its last '/' is not the literal
     * "null". For example, ".../files/null" gives false and ".../files/a.pdf" gives true.
     */
    private boolean hasAttachment(@Nullable Uri fileUri) {
        boolean hasAttachment = false;
        if(fileUri != null){
            String path = fileUri.getPath();
            String fileName = path.substring(path.lastIndexOf('/')+1,path.length());
            if(!"null".equals(fileName)){
                hasAttachment = true;
            }

        }
        return hasAttachment;

    }


  
    /**
     * Worker threads call this, and runOnUiThread moves notifyDataSetChanged onto the UI thread.
     */
    private void refreshAdapter() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }
}
