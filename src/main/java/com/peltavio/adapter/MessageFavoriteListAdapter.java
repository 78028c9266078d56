/*
 * Shows favourite messages in a list, one row per Message from a list the adapter holds by
 * reference. getView inflates or reuses a row through a holder stored in the view's tag. It loads
 * the sender's avatar with Picasso, falling back to a default drawable, and fills in the sender
 * name and colour, subject, body and received date. Tapping a row asks MainActivity to show the
 * details for that message's ID. refreshData replaces the whole list and redraws the list at once.
 */
package com.peltavio.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.bean.Message;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

/**
 * Adapter to hold Messages
 *
 */
public class MessageFavoriteListAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private MainActivity mActivity;
    /**
     * Held by reference and replaced wholesale by refreshData; this adapter never edits it.
     */
    private ArrayList<Message> mMessageList;

    public MessageFavoriteListAdapter(Activity activity, ArrayList<Message> messages) {
        mActivity = (MainActivity) activity;
        mMessageList = messages;
        mInflater = LayoutInflater.from(mActivity.getApplicationContext());
    }

    /**
     * Notifies immediately rather than posting to the main looper, so it should be called on the
     * main thread, as Android requires for adapter changes.
     */
    public void refreshData(ArrayList<Message> mMessages) {
        this.mMessageList = mMessages;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The result equals the list size, so an empty list shows no rows.
        return mMessageList.size() < 0 ? 1 : mMessageList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMessageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;

        ViewHolder viewHolder;
        // A null view means a new row is inflated and given a holder; a recycled row reuses the
        // holder from its tag.
        if (itemView == null) {
            itemView = mInflater.inflate(R.layout.peltavio_favorite_message_listing_row, null, false);
            viewHolder = new ViewHolder(itemView);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) itemView.getTag();
        }

        Message message = mMessageList.get(position);
        // A blank picture URL loads the default drawable directly, which replaces any image left
        // on a recycled row.
        if (AppUtils.stringNotEmpty(message.getMessageSenderProfilePic())) {
            Picasso.with(mActivity.getBaseContext())
                    .load(message.getMessageSenderProfilePic())
                    .placeholder(R.drawable.user480)
                    .error(R.drawable.user480)
                    .into(viewHolder.iAvtar);
        } else {
            Picasso.with(mActivity.getBaseContext())
                    .load(R.drawable.user480).into(viewHolder.iAvtar);
        }

        viewHolder.messageBodyTV.setText(message.getMessageBody());
        viewHolder.profileNameTV.setText(message.getMessageSenderName());
        // The colour code is passed to setTextColor as is, with no resource lookup.
        viewHolder.profileNameTV.setTextColor(message.getMessageSenderColorCode());
        viewHolder.subjectTV.setText(message.getMessageSubject());
        viewHolder.dateTV.setText(message.getMessageRecivedDate());
        // A new listener is set on every bind, so a recycled row opens the message it currently
        // shows.
        itemView.setOnClickListener(new OnMessageDetailsClickListener(position));

        return itemView;
    }


    class OnMessageDetailsClickListener implements View.OnClickListener {
        int mPosition;

        public OnMessageDetailsClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            // The message is read from the current list at click time, and a null entry is
            // ignored.
            Message message = mMessageList.get(mPosition);
            if(message != null) {
                mActivity.showMessageFavoriteDetails(message.getMessageID());
            }
        }
    }

    /**
     * Holds the row's child views, looked up once per inflated row.
     */
    static class ViewHolder {
        ImageView iAvtar;
        TextView profileNameTV;
        TextView subjectTV;
        TextView messageBodyTV;
        TextView dateTV;

        public ViewHolder(@NonNull View view) {
            iAvtar = (ImageView) view.findViewById(R.id.profilePicIV);
            profileNameTV = (TextView) view.findViewById(R.id.profileNameTV);
            subjectTV = (TextView) view.findViewById(R.id.subjectTV);
            dateTV = (TextView) view.findViewById(R.id.dateTV);
            messageBodyTV = (TextView) view.findViewById(R.id.messageBodyTV);
        }
    }
}
