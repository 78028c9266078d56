/*
 * Binds a list of Message objects to inbox rows and lets the user open a message or move it to
 * trash. getView fills a recycled row through a cached ViewHolder and attaches two listeners that
 * hold the row position from bind time. Tapping a row starts a worker thread that reports the
 * message as read and then opens the details screen straight away. Tapping the delete icon shows a
 * confirmation dialog; on OK a worker thread sends the trash request and the row is removed on the
 * main thread. All list changes end in notifyDataSetChanged, posted to the main looper.
 */
package com.peltavio.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.peltavio.myinterface.CustomDilaogListener;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

/**
 * this adapter is used to show the inbox messages and has ability to move a message to trash
 */


public class MessageInboxListAdapter extends BaseAdapter {


    /**
     * Backing list, held by reference. refreshAdapter(ArrayList) replaces it, a successful trash
     * request removes from it, and a successful read request changes its elements' read flag from
     * a worker thread.
     */
    private ArrayList<Message> mMessages;
    private final LayoutInflater mInflater;
    private MainActivity mActivity;
    /**
     * Logged-in user id, read once at construction and sent with read and trash requests; the
     * trash request is skipped when it is empty.
     */
    private String mLoggedInID = "";

    /**
     * ctx must be a MainActivity, because the cast throws ClassCastException for any other
     * Activity.
     */
    public MessageInboxListAdapter(@NonNull Activity ctx, ArrayList<Message> messages) {
        this.mActivity = (MainActivity) ctx;
        this.mMessages = messages;
        this.mInflater = LayoutInflater.from(mActivity.getApplicationContext());
        this.mLoggedInID = MainActivity.getUserId_2();
    }

    @Override
    public int getCount() {
        return mMessages.size();
    }

    @Override
    public Object getItem(int position) {
        return mMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every position, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view. The holder is stored as the
        // view's tag so that later binds of the same view skip the findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.peltavio_inbox_message_listing_row, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Message message = mMessages.get(position);
        if (message != null) {
            /**
             * if pic url is a full url, load that url
             * else prefix it with the profile photo base url
             * if user profile pic is not found load the default one
             */
            if (AppUtils.stringNotEmpty(message.getMessageSenderProfilePic())) {

                // A picture value containing either of the two substrings is loaded as a complete
                // URL. Any other non-empty value is treated as a file name and appended to the
                // profile-photo base URL, so "abc.jpg" becomes the base followed by "abc.jpg". The
                // placeholder and error image cover loading and failure.
                if (
                        message.getMessageSenderProfilePic().contains("cloudinary")
                                || message.getMessageSenderProfilePic().contains("institution")) {
                    Picasso.with(mActivity.getBaseContext())
                            .load(message.getMessageSenderProfilePic())
                            .placeholder(R.drawable.user480)
                            .error(R.drawable.user480)
                            .into(holder.iAvtar);
                } else {
                    Picasso.with(mActivity.getBaseContext())
                            .load("https://institution.example/profile_photo/" + message.getMessageSenderProfilePic())
                            .placeholder(R.drawable.user480)
                            .error(R.drawable.user480)
                            .into(holder.iAvtar);
                }

            } else {
                // With no picture value, the default avatar is loaded through Picasso as well, so
                // any request still pending for this recycled ImageView is replaced.
                Picasso.with(mActivity.getBaseContext())
                        .load(R.drawable.user480)
                        .into(holder.iAvtar);
            }

      // The span covers the whole subject, from 0 to its length; for example, "Exam" gets a span
      // over 0..4.
      int strLen =     message.getMessageSubject().length();
            SpannableString getMessageSubjectStr = new SpannableString(message.getMessageSubject());
            // Only the exact string "yes" counts as read. Any other value, including "YES", gives
            // a bold subject and the unread icon.
            if(message.getIsRead().equals("yes")){

                getMessageSubjectStr.setSpan(new StyleSpan(Typeface.NORMAL), 0, strLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.subjectTV.setText(getMessageSubjectStr);
                holder.dateTV.setText(message.getMessageRecivedDate());
                holder.readIV.setImageResource(R.drawable.ic_message_read);



            }else{

                getMessageSubjectStr.setSpan(new StyleSpan(Typeface.BOLD), 0, strLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.subjectTV.setText(getMessageSubjectStr);
                holder.dateTV.setText(message.getMessageRecivedDate());
                holder.readIV.setImageResource(R.drawable.ic_message_unread);

            }

            AppUtils.setTextOnTextView(holder.messageBodyTV, message.getMessageBody());
            AppUtils.setTextOnTextView(holder.profileNameTV, message.getMessageSenderName());
            // The color code is passed as an int color, not a resource id.
            holder.profileNameTV.setTextColor(message.getMessageSenderColorCode());
            // The section label is hidden with GONE when it is null or empty, so it takes no
            // space. VISIBLE is set again in the other branch because a recycled row may have been
            // hidden by an earlier bind.
            if (message.getClassSection() != null && !message.getClassSection().equalsIgnoreCase("")) {
                holder.tvClassSection.setVisibility(View.VISIBLE);
                holder.tvClassSection.setText(message.getClassSection());
            } else {
                holder.tvClassSection.setVisibility(View.GONE);
            }

            holder.dateTV.setText(message.getMessageRecivedDate());
            // Listeners are created again on each bind so they hold this row's position and not
            // the one the recycled view had before.
            convertView.setOnClickListener(new OnMessageDetailsClickListener(position));

            // only user type "3" may delete messages
            if(MainActivity.mAct.getUserType().equalsIgnoreCase("3"))
            {
                holder.deleteIV.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.deleteIV.setVisibility(View.INVISIBLE);
            }

            holder.deleteIV.setOnClickListener(new OnTrashClickListener(position));

            // The attachment icon is hidden when the file path is empty or is the literal text
            // "null".
            if(message.getfilepath().isEmpty() || message.getfilepath().equals("null")){

                holder.ivHasFile.setVisibility(View.GONE);


            }else{

                holder.ivHasFile.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Holds references to a row's child views, looked up once per inflated row.
     */
    static class ViewHolder {
        ImageView iAvtar;
        ImageView readIV;
        TextView profileNameTV;
        TextView tvClassSection;
        TextView subjectTV;
        TextView dateTV;
        TextView messageBodyTV;
        ImageView deleteIV;
        ImageView ivHasFile;


        public ViewHolder(@NonNull View view) {
            iAvtar = (ImageView) view.findViewById(R.id.profilePicIV);
            readIV = view.findViewById(R.id.readIV);
            profileNameTV = (TextView) view.findViewById(R.id.profileNameTV);
            tvClassSection = (TextView) view.findViewById(R.id.tvClassSection);
            subjectTV = (TextView) view.findViewById(R.id.subjectTV);
            dateTV = (TextView) view.findViewById(R.id.dateTV);
            messageBodyTV = (TextView) view.findViewById(R.id.messageBodyTV);
            deleteIV = (ImageView) view.findViewById(R.id.deleteIV);
            ivHasFile =  view.findViewById(R.id.ivHasFile);
        }
    }



    /**
     * Holds the position from bind time; the message is looked up in the current list only when
     * the row is clicked.
     */
    class OnMessageDetailsClickListener implements View.OnClickListener {

        int mPosition;

        public OnMessageDetailsClickListener(int position) {
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {
                Message message = mMessages.get(mPosition);
                if(message!=null && AppUtils.stringNotEmpty(message.getMessageID())){
                    // The read request runs on its own thread, and the details screen opens
                    // without waiting for the result.
                    onMessageRead(message.getMessageID());
                    mActivity.showMessageInboxDetails( message.getMessageID());
                }
        }
    }

    /**
     * Does nothing when there is no network. The worker thread sends the read request. When the
     * parsed status is "1", it marks the first message with a matching id as read, asks the
     * activity to update the message count, and posts a redraw. Failures and exceptions are only
     * logged through AppUtils.debug.
     */
    private void onMessageRead(final String messageID) {
        if (mActivity.isNetWorkAvailble()) {
            Thread message_reading_thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        String serverResponse = ApiCallLegacy.readMessage(mLoggedInID, messageID);
                        if(AppUtils.stringNotEmpty(serverResponse)){

                            // An empty response skips all handling, and a body of "404" is treated
                            // as a failed request.
                            if (serverResponse.equals("404")) {
                                AppUtils.debug("Unable to read message");
                            } else if (serverResponse.equals("404")) {
                                AppUtils.debug("Unable to read message");
                            } else {
                                String statusSucess = JSONParser.parseSuccessStatus(serverResponse);
                                if (statusSucess.equals("1")) {

                                    // The loop stops at the first matching id, and the count is
                                    // updated only when a match is found. The redraw at the end
                                    // runs either way.
                                    for(Message m: mMessages){
                                        if(m.getMessageID().equals(messageID)){
                                            m.setIsRead("yes");
                                            mActivity.updateMessageCountFromApi();
                                            break;

                                        }
                                    }
                                    // notifyDataSetChanged must run on the main thread, so it is
                                    // posted there from this worker.
                                    refreshAdapter();
                                } else {
                                    AppUtils.debug("Unable to read message");
                                }
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.debug("Unable to read message");
                    }

                }
            });
            message_reading_thread.start();
        }
    }

    /**
     * Asks for confirmation first; only onClickOk sends the trash request, and cancel does
     * nothing.
     */
    private class OnTrashClickListener implements View.OnClickListener {

        private int position;

        OnTrashClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(final View v) {

            // custom dialog

            MainActivity.mAct.alertDialog("Warning!","Are you sure you want to delete the message","Delete", "No", new CustomDilaogListener() {
                @Override
                public void onClickOk() {

                    // The position comes from bind time; the message is read from the list when OK
                    // is pressed.
                    Message message = mMessages.get(position);
                    // The loader is cancelled in the finally block of moveToTrash's worker, or at
                    // once when no request is sent.
                    MainActivity.mAct.showLoader();

                    // The message id is preferred and the reply id is the fallback. When neither
                    // is set, no request is sent and the loader is cancelled at once so it does
                    // not stay on screen.
                    if (AppUtils.stringNotEmpty(message.getMessageID())) {
                        moveToTrash(message.getMessageID());
                    } else if (AppUtils.stringNotEmpty(message.getReplyMessageID())) {
                        moveToTrash(message.getReplyMessageID());
                    } else {
                        MainActivity.mAct.cancelLoader();
                    }

                }

                @Override
                public void onClickCancel() {

                }
            });



        }

        /**
         * Every path cancels the loader: no network, an empty user id, or the finally block after
         * the request. A "404" or "500" response returns early, and finally still runs.
         */
        private void moveToTrash(final String messageID) {

            if (mActivity.isNetWorkAvailble()) {

                Thread moveToTrashThread = new Thread(new Runnable() {
                            @Override
                            public void run() {

                                if (AppUtils.stringNotEmpty(mLoggedInID)) {

                                    try {

                                        String serverResponse = ApiCallLegacy.moveMessageToTrash(mLoggedInID, messageID);
                                        if ("404".equals(serverResponse) || "500".equals(serverResponse)) {
                                            return;
                                        }

                                        String status = JSONParser.parseSuccessStatus(serverResponse);

                                        if ("1".equals(status)) {

                                            // The removal is posted to the main thread. The bounds
                                            // check skips the removal when the list has shrunk;
                                            // for example, position 5 with size 5 removes nothing.
                                            // notifyDataSetChanged runs either way.
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (position < mMessages.size()) {
                                                        mMessages.remove(position);
                                                        mActivity.alertShort("Moved to trash");
                                                    }
                                                    notifyDataSetChanged();
                                                }
                                            });

                                        } else {
                                            mActivity.alertShort("Failed To move to tarsh");
                                        }
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                        mActivity.alertShort("Failed To move to tarsh");

                                    }
                                    finally {

                                        MainActivity.mAct.cancelLoader();
                                    }
                                } else {
                                    MainActivity.mAct.cancelLoader();
                                }
                            }

                        });
                moveToTrashThread.start();

            } else {
                MainActivity.mAct.cancelLoader();
            }

        }
    }

       /**
        * Used by worker threads: posts notifyDataSetChanged to the main looper without changing
        * the list.
        */
       private void refreshAdapter() {
        Handler mainUIHandler = new Handler(Looper.getMainLooper());
        mainUIHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * The list reference is replaced at once on the calling thread, and only the redraw is posted
     * to the main looper.
     */
    public void refreshAdapter(ArrayList<Message> mMessages)
    {
        this.mMessages= mMessages;
        Handler mainUIHandler = new Handler(Looper.getMainLooper());
        mainUIHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }




}
