/*
 * Shows paid-fee records in the same row layout as the due list, each marked with a "P" on a green
 * dot, with no selection or flip behaviour. RecyclerView inflates a row and MyViewHolder looks up
 * its views once; then onBindViewHolder fills each field from the record at that position. Row
 * taps are passed by position to the one-method listener.
 */
package com.peltavio.feesModule.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.feesModule.models.DueFeesDetails.response.core.AdminDueListResponseDetails;

import java.util.List;

public class RecyclerViewPaidListAdapter extends RecyclerView.Adapter<RecyclerViewPaidListAdapter.MyViewHolder> {

    /**
     * Kept by reference, so the caller's later changes to this list show up in the next count or
     * bind.
     */
    private List<AdminDueListResponseDetails> paidList;
    private Context context;
    private RecyclerViewPaidListAdapterListener listener;
    private int currentMonthIndex;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvIconText;
        LinearLayout llRowContainer;
        TextView tvFeeName;
        ImageView ivCircleFront;
        TextView tvAmount;
        TextView tvClassSectionNames;
        TextView tvDate;
        TextView tvDue;

        public MyViewHolder(View view) {
            super(view);
            tvIconText = (TextView) view.findViewById(R.id.tvIconText);
            llRowContainer = (LinearLayout) view.findViewById(R.id.llRowContainer);
            tvFeeName = (TextView) view.findViewById(R.id.tvFeeName);
            ivCircleFront = (ImageView) view.findViewById(R.id.ivCircleFront);
            tvAmount = (TextView) view.findViewById(R.id.tvAmount);
            tvClassSectionNames = (TextView) view.findViewById(R.id.tvClassSectionNames);
            tvDate = (TextView) view.findViewById(R.id.tvDate);
            tvDue = (TextView) view.findViewById(R.id.tvDue);
            // The paid count is shown only for user type "3" and hidden otherwise; this is decided
            // once, when the holder is created.
            if(MainActivity.mAct.getUserType().equalsIgnoreCase("3")){
                tvDue.setVisibility(View.VISIBLE);
            }else{
                tvDue.setVisibility(View.GONE);
            }

        }
    }




    public RecyclerViewPaidListAdapter(Context context, List<AdminDueListResponseDetails> paidList, RecyclerViewPaidListAdapterListener listener, int currentMonthIndex) {
        this.paidList = paidList;
        this.context = context;
        this.listener = listener;
        this.currentMonthIndex=currentMonthIndex;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_admin_due_list_fragment_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Holders are reused, so the name, count and date are each set or cleared here; a null
        // name or date gives empty text.
        AdminDueListResponseDetails dueListDetails = paidList.get(position);
        if (dueListDetails.getName() != null) {
            holder.tvFeeName.setText(dueListDetails.getName());
        } else {
            holder.tvFeeName.setText("");
        }
        if (dueListDetails.getClassSections() != null) {
            holder.tvClassSectionNames.setText(dueListDetails.getClassSections());
        }
        if (dueListDetails.getAmount() != null) {
            holder.tvAmount.setText(dueListDetails.getAmount());
        }
        // Shown only when both counts are present, as paidNo of dueNo. For example, paidNo "2"
        // and dueNo "4" give "2 of 4 paid".
        if (dueListDetails.getDueNo() != null && dueListDetails.getPaidNo() != null) {
            holder.tvDue.setText(( dueListDetails.getPaidNo() ) + " of " + dueListDetails.getDueNo() + " paid");
        } else {
            holder.tvDue.setText("");
        }
        if (dueListDetails.getDueDate() != null) {
            holder.tvDate.setText(dueListDetails.getDueDate());
        } else {
            holder.tvDate.setText("");
        }
        if (dueListDetails.getAmount() != null) {
            holder.tvAmount.setText(dueListDetails.getAmount());
        }
        // A fixed "P" at size 14 takes the place of the letter icon used in the shared layout, on
        // a green dot instead of the due list's red circle.
        holder.tvIconText.setText("P");
        holder.tvIconText.setTextSize(14);
        holder.ivCircleFront.setBackgroundResource(R.drawable.ic_green_dot);

        // The click listener is set again on each bind, so it captures this bind's position rather
        // than the position the holder last showed.
        holder.llRowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRowClicked(position);

            }
        });

    }


    @Override
    public int getItemCount() {
        return paidList.size();
    }

    /**
     * Only row taps are passed out, as the row's position.
     */
    public interface RecyclerViewPaidListAdapterListener {
        void onRowClicked(int position);

    }
}
