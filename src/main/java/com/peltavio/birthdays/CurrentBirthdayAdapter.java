/*
 * RecyclerView adapter for today's birthdays that binds each entry's name, class, roll number and
 * photo, using a placeholder text or image when a value is missing. Each row shows either a
 * message box with a send button or an "already sent" label, depending on the entry's wished flag.
 * Pressing send checks for a non-blank message and for network access, then posts the wish through
 * the shared REST client, using school, academic year and sender ids taken from MainActivity. On
 * success it marks the entry as wished and refreshes every row, so the row switches to the sent
 * label. A single progress dialog, created on first use, is shown during each post.
 */
package com.peltavio.birthdays;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.handlers.DialogHandler;
import com.peltavio.util.AppUtils;
import com.peltavio.vServer.PeltavioRestClient;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CurrentBirthdayAdapter extends RecyclerView.Adapter<CurrentBirthdayAdapter.MyViewHolder> {

    /**
     * The same list object that DisplayBirthdaysActivity built, so setWished changes here are
     * visible through the activity's list too.
     */
    private List<BirthdayListResponse.BirthdayDetail> birthdayList;
    private Context context;
    private Activity activity;
    /**
     * Created on the first showProgress call and reused for later posts.
     */
    private Dialog pdProgress;

    /**
     * context is used for toasts, Picasso and the dialog, and activity only for the network check.
     * DisplayBirthdaysActivity passes itself for both.
     */
    public CurrentBirthdayAdapter(List<BirthdayListResponse.BirthdayDetail> birthdayList, Context context, Activity activity) {
        this.birthdayList = birthdayList;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Getting the card layout style
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.current_birthday_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {
        BirthdayListResponse.BirthdayDetail birthdayDetail = birthdayList.get(position);

        // Reset on every bind, so any text the user typed is replaced whenever the row is rebound,
        // including after the notifyDataSetChanged that follows a successful post.
        viewHolder.editBirthdayMessage.setText("Happy Birthday !!");

        // Null or empty values show the not_available string instead. The same check is repeated
        // for class, roll number and image below.
        if(birthdayDetail.getUserName() != null && !birthdayDetail.getUserName().equalsIgnoreCase("")) {
            viewHolder.txtUsername.setText(birthdayDetail.getUserName());
        } else {
            viewHolder.txtUsername.setText(R.string.not_available);
        }

        if(birthdayDetail.getClassSection() != null && !birthdayDetail.getClassSection().equalsIgnoreCase("")) {
            viewHolder.txtClassSection.setText(birthdayDetail.getClassSection());
        } else {
            viewHolder.txtClassSection.setText(R.string.not_available);
        }

        if(birthdayDetail.getRollNumber() != null && !birthdayDetail.getRollNumber().equalsIgnoreCase("")) {
            viewHolder.txtRollNumber.setText(birthdayDetail.getRollNumber());
        } else {
            viewHolder.txtRollNumber.setText(R.string.not_available);
        }

        if(birthdayDetail.getUserProfileImage() != null && !birthdayDetail.getUserProfileImage().equalsIgnoreCase("")) {

            Picasso.with(context)
                    .load(birthdayDetail.getUserProfileImage())
                    .placeholder(R.drawable.profile_place_holder)
                    .into(viewHolder.imgUserProfilePic);

        } else {
            // With no URL, the placeholder is loaded directly. This also replaces the image a
            // recycled holder showed for an earlier entry.
            Picasso.with(context)
                    .load(R.drawable.profile_place_holder)
                    .into(viewHolder.imgUserProfilePic);
        }

        // Each branch sets both views, because holders are reused and would otherwise keep the
        // visibility left by a previous entry.
        if(birthdayDetail.isWished()) {
            viewHolder.layoutEnterBirthdayWish.setVisibility(View.GONE);
            viewHolder.txtBirthdayWishesSentAlready.setVisibility(View.VISIBLE);
            viewHolder.txtBirthdayWishesSentAlready.setText(context.getString(R.string.birthday_wish_sent) + " " + birthdayDetail.getUserName());
        } else {
            viewHolder.layoutEnterBirthdayWish.setVisibility(View.VISIBLE);
            viewHolder.txtBirthdayWishesSentAlready.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind. It captures the position of this bind, which
        // is then used to index birthdayList in sendMessage.
        viewHolder.btnSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input trims to "" and only shows a toast, with no request sent.
                // Non-blank text is trimmed again before it is posted.
                if(viewHolder.editBirthdayMessage.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(context, R.string.empty_birthday_message, Toast.LENGTH_SHORT).show();
                } else {
                    if(AppUtils.isNetworkAvailable(activity)) {
                        sendMessage(position, viewHolder.editBirthdayMessage.getText().toString().trim());
                    } else {
                        Toast.makeText(context, "Please check your internet connectivity", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return birthdayList.size();
    }

    private void sendMessage(final int position, String messagePosted) {
        Toast.makeText(context, R.string.sending_birthday_wish, Toast.LENGTH_SHORT).show();
        showProgress();
        // Arguments in order: school id and academic year id from MainActivity.mAct, the
        // recipient's user id, the sender id from MainActivity.getUserId_2(), the trimmed message,
        // and the recipient's class section id.
        Call<BirthdayPostingResponse> apiCall = PeltavioRestClient.getInstance().getApiService().postBirthdayMessage(MainActivity.mAct.getSchoolID(),
                MainActivity.mAct.getAcademicYearId(), birthdayList.get(position).getUserId(), MainActivity.getUserId_2(), messagePosted, birthdayList.get(position).getClassSectionId());
        apiCall.enqueue(new Callback<BirthdayPostingResponse>() {
            @Override
            public void onResponse(Call<BirthdayPostingResponse> call, Response<BirthdayPostingResponse> response) {
                // Success requires all three: a 2xx status, a parsed body and the body's ok flag.
                if(response.isSuccessful() && response.body() != null && response.body().isOk()) {
                    Toast.makeText(context, R.string.birthday_wish_sent_successfully, Toast.LENGTH_SHORT).show();
                    // The flag is set before the full refresh, so rebinding hides the input and
                    // shows the sent label for this entry.
                    birthdayList.get(position).setWished(true);
                    notifyDataSetChanged();
                } else if (response.body() != null) {
                    Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, R.string.birthday_wish_sent_failure, Toast.LENGTH_SHORT).show();
                }

                // Runs after every onResponse branch. onFailure below dismisses the dialog before
                // its toast.
                hideProgress();
            }

            @Override
            public void onFailure(Call<BirthdayPostingResponse> call, Throwable t) {
                hideProgress();
                Toast.makeText(context, R.string.birthday_wish_sent_failure, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showProgress() {
        // Built lazily from context. Being cancelable, the user can dismiss it with back while the
        // request is still running.
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(context);
            pdProgress.setCancelable(true);
        }
        pdProgress.show();
    }

    public void hideProgress() {
        // Safe to call when the dialog was never created or is already closed, since both cases do
        // nothing.
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtUsername, txtRollNumber, txtClassSection, txtBirthdayWishesSentAlready;
        private EditText editBirthdayMessage;
        private ImageView imgShareToFacebook;
        private CircleImageView imgUserProfilePic;
        private Button btnSendMessage;
        private LinearLayout layoutEnterBirthdayWish;

        public MyViewHolder(View convertView) {
            super(convertView);

            txtUsername = (TextView) convertView.findViewById(R.id.txtUsername);
            txtRollNumber = (TextView) convertView.findViewById(R.id.txtRollNumber);
            txtClassSection = (TextView) convertView.findViewById(R.id.txtClassSection);
            imgUserProfilePic = (CircleImageView) convertView.findViewById(R.id.imgUserProfilePic);
            imgShareToFacebook = (ImageView) convertView.findViewById(R.id.imgShareToFacebook);
            editBirthdayMessage = (EditText) convertView.findViewById(R.id.editBirthdayMessage);
            btnSendMessage = (Button) convertView.findViewById(R.id.btnSendMessage);
            txtBirthdayWishesSentAlready = (TextView) convertView.findViewById(R.id.txtBirthdayWishesSentAlready);
            layoutEnterBirthdayWish = (LinearLayout) convertView.findViewById(R.id.layoutEnterBirthdayWish);
        }
    }
}
