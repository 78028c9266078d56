/*
 * Binds a list of due-fee records to rows inflated from the shared due-list row layout, writing
 * only each row's name. RecyclerView calls onCreateViewHolder to inflate a row and look up its six
 * text views once, then onBindViewHolder for each visible position, while getItemCount sizes the
 * list from the same list the caller passed in.
 */
package com.peltavio.feesModule.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.feesModule.models.DueFeesDetails.response.core.AdminDueListResponseDetails;
import com.peltavio.feesModule.myInterfaces.RecyclerViewItemClickListener;

import java.util.List;

public class AdminDueListFragmentAdapter extends RecyclerView.Adapter<AdminDueListFragmentAdapter.MyViewHolder> {

    /**
     * Kept by reference, so changes the caller makes to this list appear in the next count or
     * bind.
     */
    private List<AdminDueListResponseDetails> dueList;
    private Context context;
    private RecyclerViewItemClickListener listener;
    String monthId;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvPaidUnpaidIcon;
        public TextView tvName;
        public TextView tvAmount;
        public TextView tvClassNames;
        public TextView tvDate;
        public TextView tvDue;

        public MyViewHolder(View view) {
            super(view);
            tvPaidUnpaidIcon = (TextView) view.findViewById(R.id.tvPaidUnpaidIcon);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvAmount = (TextView) view.findViewById(R.id.tvAmount);
            tvClassNames = (TextView) view.findViewById(R.id.tvClassNames);
            tvDate = (TextView) view.findViewById(R.id.tvDate);
            tvDue = (TextView) view.findViewById(R.id.tvDue);

        }
    }


    public AdminDueListFragmentAdapter(Context context, List<AdminDueListResponseDetails> dueList, String monthId) {
        this.context = context;
        this.dueList = dueList;
        this.monthId = monthId;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; passing
        // the parent still lets the row's layout params resolve.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_admin_due_list_fragment_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {


        // The due text is made visible only when the user type equals "3" ignoring case; the null
        // check stops equalsIgnoreCase from being called on a missing type.
        if(MainActivity.mAct.getUserType()!=null&&MainActivity.mAct.getUserType().equalsIgnoreCase("3")){
            holder.tvDue.setVisibility(View.VISIBLE);
        }


        // Only the record's name is written into the row.
        holder.tvName.setText(dueList.get(position).getName());

    }


    @Override
    public int getItemCount() {
        return dueList.size();
    }
}
