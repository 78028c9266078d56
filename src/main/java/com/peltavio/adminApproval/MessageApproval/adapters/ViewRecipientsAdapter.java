/*
 * Binds a list of recipient details to rows of a ListView, showing a profile picture, a name and a
 * designation line for each one. getView inflates the row layout only when no recycled view is
 * offered and keeps the row's child views in a holder stored as the view's tag, so later calls
 * only rebind data. Pictures load asynchronously through Picasso, with a placeholder drawable
 * shown until the image arrives.
 */
package com.peltavio.adminApproval.MessageApproval.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.adminApproval.MessageApproval.models.UnApprovedMessageListResponse;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ViewRecipientsAdapter extends BaseAdapter {

    private List<UnApprovedMessageListResponse.ResponseObject.RecipientDetail> recipientList;
    private Context context;

    public ViewRecipientsAdapter(Context context, List<UnApprovedMessageListResponse.ResponseObject.RecipientDetail> recipientList) {
        this.context = context;
        this.recipientList = recipientList;
    }

    @Override
    public int getCount() {
        return recipientList.size();
    }

    @Override
    public Object getItem(int position) {
        return recipientList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, since the recipient details expose no id that is
        // used here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder viewHolder;

        if (convertView == null) {
            // The context is cast to Activity to reach its layout inflater, so the adapter must be
            // built with an Activity; any other Context throws ClassCastException here.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.recipient_row_item, parent, false);
            viewHolder = new MyViewHolder();
            viewHolder.ivProfilePic = (CircleImageView) convertView.findViewById(R.id.ivProfilePic);
            viewHolder.tvRecipientName = (TextView) convertView.findViewById(R.id.tvRecipientName);
            viewHolder.tvRecipientDesignation = (TextView) convertView.findViewById(R.id.tvRecipientDesignation);

            // Storing the holder as the tag lets a recycled row skip the findViewById lookups in
            // the else branch.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }

        UnApprovedMessageListResponse.ResponseObject.RecipientDetail recipient = recipientList.get(position);

        // A null entry skips all binding, so a recycled row keeps whatever picture and text it
        // showed before.
        if(recipient!=null){
            Picasso.with(context).load(recipient.getProfilePic()).placeholder(R.drawable.profile_place_holder).into(viewHolder.ivProfilePic);
            viewHolder.tvRecipientName.setText(recipient.getName());
            // Class and section share one bracket with no space between them: "Teacher", "5", "A"
            // gives "Teacher ( 5A )", and with neither only "Teacher" is shown.
            String classSection = recipient.getClassName() + recipient.getSectionName();
            viewHolder.tvRecipientDesignation.setText(recipient.getDesignation()+(!classSection.equalsIgnoreCase("") ? " ( "+classSection+" )" : ""));

        }

        return convertView;
    }

    private class MyViewHolder {
        private CircleImageView ivProfilePic;
        private TextView tvRecipientName, tvRecipientDesignation;
    }
}
