/*
 * Adapter that turns each Fee in the given list into one row of name and amount for the receipt
 * list. It keeps the caller's list reference, so rows show whatever that list holds when they are
 * drawn.
 */
package com.peltavio.feesModule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.feesModule.models.FeePaymentDetails.response.core.Fee;

import java.util.List;

public class FeeReceiptAdminRecyclerViewItem extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Fee> feeDetails;
    private TextView tvFeesName, tvFeesAmount;

    public FeeReceiptAdminRecyclerViewItem(Context context, List<Fee> feeDetails) {
        this.feeDetails = feeDetails;
        this.context = context;
    }


    @Override
    public int getCount() {
        // A null list gives zero rows.
        return feeDetails == null ? 0 : feeDetails.size();
    }

    @Override
    public Object getItem(int i) {
        return feeDetails.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The inflater is fetched from the context once, on the first row drawn.
        if (inflater == null)
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled row is reused as is; only a missing one is inflated, without a parent.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.activity_fee_receipt_admin_recycler_view_item, null);

        // These fields are reassigned on every call, so afterwards they point at the last row
        // bound.
        tvFeesName = (TextView) convertView.findViewById(R.id.tvFeesName);
        tvFeesAmount = (TextView) convertView.findViewById(R.id.tvFeesAmount);
        Fee fee = feeDetails.get(position);

        // The amount is always written; a null name clears the name field.
        if (fee.getName() != null) {
            tvFeesName.setText(fee.getName());
        } else {
            tvFeesName.setText("");
        }

        tvFeesAmount.setText(String.valueOf(fee.getAmount()));

        return convertView;
    }
}
