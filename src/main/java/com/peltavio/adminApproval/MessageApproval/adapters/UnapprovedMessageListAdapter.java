/*
 * Binds each unapproved message to a card that shows the sender, the first recipient, the subject,
 * the body, the time and an optional attachment preview. Approve and reject taps call the server,
 * and on success they remove the item from the shared list, re-save the cache and refresh the
 * rows. When the list becomes empty, the host is told through UnapprovedMessageListener. Other
 * taps open the attachment, a dialog of all recipients, or close the screen after storing the
 * parent message id.
 */
package com.peltavio.adminApproval.MessageApproval.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.activities.OpenAttachment;
import com.peltavio.adminApproval.MessageApproval.activities.UnapprovedMessageListing;
import com.peltavio.adminApproval.MessageApproval.fragments.ViewRecipients;
import com.peltavio.adminApproval.MessageApproval.models.DefaultResponse;
import com.peltavio.adminApproval.MessageApproval.models.UnApprovedMessageListResponse;
import com.peltavio.adminApproval.MessageApproval.server.UnapprovedMessageClient;
import com.peltavio.handlers.DialogHandler;
import com.peltavio.util.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UnapprovedMessageListAdapter extends RecyclerView.Adapter<UnapprovedMessageListAdapter.MyViewHolder> {

    /**
     * The same list object the host holds, so removals here also change the host's data.
     */
    private List<UnApprovedMessageListResponse.ResponseObject> unApproveMessageList;
    private Activity activity;
    private Context context;
    private Dialog pdProgress;
    private UnapprovedMessageListener listener;

    public UnapprovedMessageListAdapter(Context context, Activity activity, List<UnApprovedMessageListResponse.ResponseObject> unApproveMessageList) {
        this.context = context;
        this.activity = activity;
        this.unApproveMessageList = unApproveMessageList;
        // The context must implement the listener, or the constructor throws ClassCastException.
        listener = (UnapprovedMessageListener) context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.unapproved_message_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // A null entry leaves the row's views untouched.
        final UnApprovedMessageListResponse.ResponseObject message = unApproveMessageList.get(position);
        if (message != null) {
            Picasso.with(context).load(message.getSenderProfilePic()).placeholder(R.drawable.profile_place_holder).into(holder.ivProfilePic);
            holder.tvSenderName.setText(message.getSenderName());
            holder.tvSenderDesignation.setText(message.getSenderDesignation());
            // Only the first recipient is shown, so each message needs at least one recipient or
            // get(0) throws.
            holder.tvRecipientName.setText(message.getRecipientDetailsList().get(0).getName());
            // The class and section parts are added only when they are non-empty. For example,
            // designation "Teacher", class "5" and section "A" give "Teacher ( 5A )".
            holder.tvRecipientDesignation.setText(message.getRecipientDetailsList().get(0).getDesignation() + (!message.getRecipientDetailsList().get(0).getClassName().equalsIgnoreCase("") ? " ( " + message.getRecipientDetailsList().get(0).getClassName() : "") + (!message.getRecipientDetailsList().get(0).getSectionName().equalsIgnoreCase("") ? message.getRecipientDetailsList().get(0).getSectionName() + " )" : ""));
            holder.tvMessageSubject.setText(message.getSubject());
            holder.tvMessageBody.setText(message.getMessage());
            holder.tvPostedTime.setText(message.getPostedTime());

            // "Yes" is matched ignoring case. Other rows clear the listener, so a recycled row
            // keeps no old handler.
            if (message.getIsReply().equalsIgnoreCase("Yes")) {
                holder.tvShowMessageTrail.setVisibility(View.VISIBLE);
                holder.tvShowMessageTrail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the current screen, then records the parent message id under
                        // "ParentMessage". apply writes in the background.
                        activity.finish();
                        // The shared static preferences are set up here if they have not been set
                        // up yet.
                        if (AppUtils.sharedpreferences == null) {
                            AppUtils.sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
                        }
                        SharedPreferences.Editor editor = AppUtils.sharedpreferences.edit();
                        editor.putString("ParentMessage", message.getParentMessageId());
                        editor.apply();
                    }
                });
            } else {
                holder.tvShowMessageTrail.setVisibility(View.GONE);
                holder.tvShowMessageTrail.setOnClickListener(null);
            }

            // Rows with no file name hide the attachment view.
            if (AppUtils.stringNotEmpty(message.getFileName())) {
                holder.ivAttachment.setVisibility(View.VISIBLE);
                // The type is the text after the last dot, matched case-sensitively.
                // "notes.final.pdf" gives "pdf", a name with no dot gives the whole name, and
                // "JPG" falls to the icon branch.
                String attachmentType = message.getFileName().substring(message.getFileName().lastIndexOf(".") + 1);
                if (attachmentType.equals("jpg") || attachmentType.equals("jpeg") || attachmentType.equals("png")) {
                    // Names containing either marker are loaded as full URLs, and any other name
                    // is resolved against the photo library base URL.
                    if (message.getFileName().contains("cloudinary") || message.getFileName().contains("institution")) {
                        Picasso.with(context).load(message.getFileName()).placeholder(R.drawable.peltavio_placeholder).into(holder.ivAttachment);
                    } else {
                        Picasso.with(context).load("https://institution.example/photolibrary/" + message.getFileName()).placeholder(R.drawable.peltavio_placeholder).into(holder.ivAttachment);
                    }
                } else if (attachmentType.equals("mp4")) {
                    // Every "mp4" in the name becomes "png", so "clip.mp4" loads "clip.png", used
                    // as given with no base URL.
                    Picasso.with(context).load(message.getFileName().replace(attachmentType, "png")).placeholder(R.drawable.peltavio_placeholder).into(holder.ivAttachment);
                } else {
                    // Any other type shows a file-type icon, which AppUtils chooses from the name,
                    // at its natural size.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    holder.ivAttachment.setLayoutParams(layoutParams);
                    holder.ivAttachment.setImageDrawable(ContextCompat.getDrawable(context, AppUtils.getDrawableId(message.getFileName())));
                }
                holder.ivAttachment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent imageIntent = new Intent(context, OpenAttachment.class);
                        // On tap, as in the preview, names containing "cloudinary" or
                        // "institution" are passed unchanged. Every other name is prefixed with
                        // the photo library base URL.
                        if (message.getFileName().contains("cloudinary") || message.getFileName().contains("institution")) {
                            imageIntent.putExtra("attachImage", message.getFileName());
                        } else {
                            imageIntent.putExtra("attachImage", "https://institution.example/photolibrary/" + message.getFileName());
                        }
                        // The new-task flag allows the activity to be started from any Context.
                        imageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(imageIntent);
                    }
                });
            } else {
                holder.ivAttachment.setVisibility(View.GONE);
            }

            // The extra count excludes the recipient already shown. Four recipients give "(+3)".
            if (message.getRecipientDetailsList().size() > 1) {
                holder.tvViewRecipients.setVisibility(View.VISIBLE);
                holder.tvViewRecipients.setText("(+" + (message.getRecipientDetailsList().size() - 1) + ")");
                holder.tvViewRecipients.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This cast requires the adapter to be hosted by UnapprovedMessageListing.
                        FragmentManager fm = ((UnapprovedMessageListing) context).getSupportFragmentManager();
                        ViewRecipients mDialog = new ViewRecipients();
                        Gson gson = new Gson();
                        Bundle b = new Bundle();
                        // The full recipient list reaches the dialog as Gson JSON under
                        // "recipientList".
                        b.putString("recipientList", gson.toJson(message.getRecipientDetailsList()));
                        mDialog.setArguments(b);
                        mDialog.setCancelable(true);
                        if (!mDialog.isVisible()) {
                            mDialog.show(fm, "ViewRecipientsFragment");
                        }
                    }
                });
            } else {
                holder.tvViewRecipients.setVisibility(View.GONE);
            }

            holder.tvApprove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<String> recipientIds = new ArrayList<>();
                    for (int i = 0; i < message.getRecipientDetailsList().size(); i++) {
                        recipientIds.add(message.getRecipientDetailsList().get(i).getId());
                    }
                    // List.toString sends the ids as a bracketed, comma-separated text, for
                    // example "[7, 9]".
                    approveMessage(message, recipientIds.toString());
                }
            });

            holder.tvReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rejection sends only the message id and the user id, with no reason.
                    rejectMessage(message);
                }
            });
        }
    }

    private void rejectMessage(final UnApprovedMessageListResponse.ResponseObject message) {
        showProgress();
        // The dialog is shown before the call and closed in both callbacks.
        Call<DefaultResponse> call = UnapprovedMessageClient.getInstance().getUnApprovedMessageService().rejectMessage(message.getMessageId(), MainActivity.mAct.getLoggedInUserId());
        call.enqueue(new Callback<DefaultResponse>() {
            @Override
            public void onResponse(Call<DefaultResponse> call, Response<DefaultResponse> response) {
                if (response.isSuccessful() && response.body().isOk()) {
                    Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    // Removal matches the same item object. Because the list is shared, the host's
                    // list shrinks too.
                    unApproveMessageList.remove(message);
                    // Saves the shortened list, so a reopened screen does not bring back handled
                    // items.
                    AppUtils.putUnapprovedMessageListToSharedPreference(unApproveMessageList);
                    // All rows are rebound, which also moves later items up.
                    notifyDataSetChanged();
                    // An empty list makes the host show its empty-state text.
                    if (unApproveMessageList.size() == 0) {
                        listener.noMessage();
                    }
                } else {
                    Toast.makeText(context, "Failed to reject this message", Toast.LENGTH_SHORT).show();
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<DefaultResponse> call, Throwable t) {
                Toast.makeText(context, "Something went wrong please try again later", Toast.LENGTH_SHORT).show();
                hideProgress();
            }
        });
    }

    /**
     * Follows the same success and failure flow as rejectMessage, and also sends the recipient id
     * text.
     */
    private void approveMessage(final UnApprovedMessageListResponse.ResponseObject message, String recipientIds) {
        showProgress();
        Call<DefaultResponse> call = UnapprovedMessageClient.getInstance().getUnApprovedMessageService().approveMessage(message.getMessageId(), MainActivity.mAct.getLoggedInUserId(), recipientIds);
        call.enqueue(new Callback<DefaultResponse>() {
            @Override
            public void onResponse(Call<DefaultResponse> call, Response<DefaultResponse> response) {
                if (response.isSuccessful() && response.body().isOk()) {
                    Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    unApproveMessageList.remove(message);
                    AppUtils.putUnapprovedMessageListToSharedPreference(unApproveMessageList);
                    notifyDataSetChanged();
                    if (unApproveMessageList.size() == 0) {
                        listener.noMessage();
                    }
                } else {
                    Toast.makeText(context, "Failed to approve this message", Toast.LENGTH_SHORT).show();
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<DefaultResponse> call, Throwable t) {
                Toast.makeText(context, "Something went wrong please try again later", Toast.LENGTH_SHORT).show();
                hideProgress();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the shared list, so it reflects removals made by either class.
        return unApproveMessageList.size();
    }

    /**
     * One dialog per adapter, created lazily and reused for every server call.
     */
    public void showProgress() {
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(context);
        }
        pdProgress.show();
    }

    public void hideProgress() {
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
    }

    /**
     * Caches each card's view lookups so rebinding does not search the layout again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView ivProfilePic;
        private ImageView ivAttachment;
        private TextView tvSenderName, tvSenderDesignation, tvRecipientName, tvRecipientDesignation, tvViewRecipients, tvMessageSubject, tvMessageBody, tvApprove, tvReject, tvPostedTime, tvShowMessageTrail;

        MyViewHolder(View view) {
            super(view);
            ivProfilePic = view.findViewById(R.id.ivProfilePic);
            ivAttachment = view.findViewById(R.id.ivAttachment);
            tvSenderName = view.findViewById(R.id.tvSenderName);
            tvSenderDesignation = view.findViewById(R.id.tvSenderDesignation);
            tvRecipientName = view.findViewById(R.id.tvRecipientName);
            tvRecipientDesignation = view.findViewById(R.id.tvRecipientDesignation);
            tvViewRecipients = view.findViewById(R.id.tvViewRecipients);
            tvMessageSubject = view.findViewById(R.id.tvMessageSubject);
            tvMessageBody = view.findViewById(R.id.tvMessageBody);
            tvApprove = view.findViewById(R.id.tvApprove);
            tvReject = view.findViewById(R.id.tvReject);
            tvPostedTime = view.findViewById(R.id.tvPostedTime);
            tvShowMessageTrail = view.findViewById(R.id.tvShowMessageTrail);
        }
    }

    /**
     * Implemented by the host screen to switch to its empty state.
     */
    public interface UnapprovedMessageListener {
        void noMessage();
    }
}
