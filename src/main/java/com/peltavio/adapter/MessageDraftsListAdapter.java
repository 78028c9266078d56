/*
 * Shows draft messages in a list backed by an ArrayList that the adapter holds by reference and
 * edits in place when a draft is deleted. getView inflates or reuses a row and fills in the
 * avatar, subject, body, time and a recipient summary. It also attaches click listeners that
 * capture the row position. Tapping a row opens the compose screen with that draft. The delete
 * icon asks for confirmation, then calls the server on a worker thread. On success it removes the
 * draft on the main thread, redraws the list, refreshes the message count, and tells the
 * empty-list listener once no drafts remain.
 */
package com.peltavio.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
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
import com.peltavio.bean.DraftMessage;
import com.peltavio.myinterface.EmptyListAdapterListener;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

/**
 * Adapter to hold the Message Drafts
 *
 */
public class MessageDraftsListAdapter extends BaseAdapter {
    /**
     * Created once from the application context and reused to inflate every new row.
     */
    private final LayoutInflater mInflater;
    /**
     * Held by reference, not copied, so deletions here also change the caller's list;
     * refreshAdapter swaps in a new list.
     */
    private ArrayList<DraftMessage> mDraftMessageList;
    private MainActivity mActivity;
    /**
     * Optional; while it is null, an emptied list is simply not reported.
     */
    private EmptyListAdapterListener mEmptyAdapterListener;

    public MessageDraftsListAdapter(Activity activity, ArrayList<DraftMessage> draftMessage) {
        // The activity is cast to MainActivity, so passing any other activity type throws
        // ClassCastException here.
        mActivity = (MainActivity) activity;
        mDraftMessageList = draftMessage;
        mInflater = LayoutInflater.from(mActivity.getApplicationContext());
    }

    /**
     * Set this before any deletion to be told when the last draft has been removed.
     */
    public void setEmptyAdapterListener(EmptyListAdapterListener adapterListener) {
        mEmptyAdapterListener = adapterListener;
    }

    @Override
    public int getCount() {
        // The result equals the list size, so an empty list yields 0 rows.
        return mDraftMessageList.size() < 0 ? 1 : mDraftMessageList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDraftMessageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // holder stored in the tag. Otherwise the stored holder spares the findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.peltavio_draft_message_listing_row, null, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DraftMessage draftMessage = mDraftMessageList.get(position);
        // A blank picture URL loads the default drawable directly, which also replaces any picture
        // left on a recycled row.
        if (AppUtils.stringNotEmpty(draftMessage.getLoggedInUserProfilePic())) {
            Picasso.with(mActivity.getBaseContext())
                    .load(draftMessage.getLoggedInUserProfilePic())
                    .placeholder(R.drawable.user480)
                    .error(R.drawable.user480)
                    .into(viewHolder.iAvtar);
        } else {
            Picasso.with(mActivity.getBaseContext())
                    .load(R.drawable.user480).into(viewHolder.iAvtar);
        }
        viewHolder.messageBodyTV.setText(draftMessage.getDraftMessageBody());
        viewHolder.subjectTV.setText(draftMessage.getDraftMessageSubject());
        viewHolder.dateTV.setText(draftMessage.getDrfatMessageTime());
        // Recipients are stored as DraftMessage entries; only the first name is shown and the rest
        // are counted.
        ArrayList<DraftMessage> toMemberList = draftMessage.getDraftMessagesList();
        if (toMemberList != null && toMemberList.size() > 0) {
            int size = toMemberList.size();
            // Example: with three recipients and the first named Ana, size - 1 is 2 and the row
            // reads "To : Ana + 2 More".
            if (size == 1) {
                viewHolder.toMembersTV.setText("To : " + toMemberList.get(0).getMessageReceiverName());
            } else if (size > 1) {
                viewHolder.toMembersTV.setText("To : " + toMemberList.get(0).getMessageReceiverName() + " + " + (size - 1) + " More");
            }
        } else {
            // Cleared explicitly, because a recycled row would otherwise keep the previous draft's
            // recipients.
            viewHolder.toMembersTV.setText("");
        }
        // Both listeners are replaced on every bind, so a recycled row always refers to the
        // position it currently shows.
        viewHolder.deleteDraftMessage.setOnClickListener(new OnDeleteDraftMessage(position));
        convertView.setOnClickListener(new OnMessageDetailsClickListener(position));
        return convertView;
    }

    /**
     * The list reference changes at once, but the redraw is posted to the main looper, so this may
     * be called from a worker thread.
     */
    public void refreshAdapter(ArrayList<DraftMessage> msgList) {
        mDraftMessageList = msgList;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Reads the list when the click happens, not when the row was bound, and hands that draft to
     * the compose screen.
     */
    class OnMessageDetailsClickListener implements View.OnClickListener {
        int mPosition;

        public OnMessageDetailsClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            mActivity.show_Custom_Compose_Fragment(mDraftMessageList.get(mPosition));
        }
    }

    /**
     * Deletes the draft at the captured position after the user confirms in a dialog.
     */
    class OnDeleteDraftMessage implements View.OnClickListener {
        int mPosition;

        public OnDeleteDraftMessage(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle("Confirm");
            builder.setMessage("Are you sure to delete the message?");
            builder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Read when DELETE is pressed; an empty ID skips the request and shows no
                    // message.
                    String mid = mDraftMessageList.get(mPosition).getDraftMessageID();
                    if (AppUtils.stringNotEmpty(mid)) {
                        // When offline, only the no_internet alert is shown and no request is
                        // made.
                        if (mActivity.isNetWorkAvailble()) {
                            mActivity.showLoaderWithText(mActivity.getString(R.string.deleting));
                            // The request runs off the main thread, and the loader shown just
                            // before it is cancelled on every result path, including exceptions.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        String serverReponse = ApiCallLegacy.deleteDraftMessage(mid);
                                        // An empty response counts as a failure.
                                        if (AppUtils.stringNotEmpty(serverReponse)) {
                                            mActivity.cancelLoaderWithText();
                                            // The literal responses "404" and "500" are treated as
                                            // errors before any JSON parsing is attempted.
                                            if ("404".equals(serverReponse)) {
                                                mActivity.alertShort(mActivity.getString(R.string.unable_to_delete_draft));

                                            } else if ("500".equals(serverReponse)) {
                                                mActivity.alertShort(mActivity.getString(R.string.unable_to_delete_draft));

                                            } else if ("1".equals(JSONParser.parseSuccessStatus(serverReponse))) {
                                                // The list is changed on the main thread, which also
                                                // reads it.
                                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Skipped when the position is no longer inside the
                                                        // list, for example after refreshAdapter swapped in
                                                        // a shorter list while the request was running.
                                                        if (mPosition < mDraftMessageList.size()) {
                                                            mActivity.alertShort(mActivity.getString(R.string.message_deleted));
                                                            mDraftMessageList.remove(mPosition);
                                                            mActivity.updateMessageCountFromApi();
                                                            // This runs on the main thread, so it notifies
                                                            // directly.
                                                            notifyDataSetChanged();
                                                        }
                                                        // Checked even when nothing was removed, so an
                                                        // already empty list still triggers onAdapterEmpty.
                                                        if (mEmptyAdapterListener != null) {
                                                            if (mDraftMessageList.size() == 0) {
                                                                mEmptyAdapterListener.onAdapterEmpty();
                                                            }
                                                        }
                                                    }
                                                });
                                            } else {
                                                // Any parsed success status other than "1" is
                                                // reported as a failed delete.
                                                mActivity.alertShort(mActivity.getString(R.string.unable_to_delete_draft));
                                            }
                                        } else {
                                            mActivity.cancelLoaderWithText();
                                            mActivity.alertShort(mActivity.getString(R.string.unable_to_delete_draft));
                                        }
                                    } catch (Exception e) {
                                        // Exceptions from the request or from parsing end in the
                                        // same failure alert as a bad response.
                                        mActivity.cancelLoaderWithText();
                                        mActivity.alertShort(mActivity.getString(R.string.unable_to_delete_draft));
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        } else {
                            mActivity.alertShort(mActivity.getString(R.string.no_internet));
                        }


                    }
                }
            });
            // Cancel only closes the dialog and leaves the list untouched.
            builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Holds a row's child views, looked up once when that row is inflated and reused on each later
     * bind.
     */
    static class ViewHolder {
        ImageView deleteDraftMessage;
        ImageView iAvtar;
        TextView profileNameTV;
        TextView subjectTV;
        TextView messageBodyTV;
        TextView dateTV;
        TextView toMembersTV;

        public ViewHolder(@NonNull View view) {
            iAvtar = (ImageView) view.findViewById(R.id.profilePicIV);
            profileNameTV = (TextView) view.findViewById(R.id.profileNameTV);
            subjectTV = (TextView) view.findViewById(R.id.subjectTV);
            dateTV = (TextView) view.findViewById(R.id.dateTV);
            messageBodyTV = (TextView) view.findViewById(R.id.messageBodyTV);
            toMembersTV = (TextView) view.findViewById(R.id.toMembersTV);
            deleteDraftMessage = (ImageView) view.findViewById(R.id.deleteDraftMessage);
        }
    }
}
