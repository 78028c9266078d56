/*
 * Shows one row per MarkSheetDetail with the test name and either its grade or its percentage.
 * getView inflates a fresh row on each call. It then points the two shared TextView fields at that
 * row before filling them, so those fields refer only to the latest row built.
 */
package com.peltavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.marksheet.models.response.core.MarkSheetDetail;
import com.peltavio.util.AppUtils;

import java.util.List;

public class MarkSheetAdapter extends BaseAdapter{

    Context context;
    TextView txtMarksTestName,txtPercentageAttained;
    List<MarkSheetDetail> markSheetDetailArrayList;

    public MarkSheetAdapter(Context context, List<MarkSheetDetail> markSheetDetailArrayList){
        this.context=context;
        this.markSheetDetailArrayList =markSheetDetailArrayList;
    }

    @Override
    public int getCount() {
        return markSheetDetailArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return markSheetDetailArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Context getContext(){
        return context;
    }

    public void setContext(Context context){
        this.context=context;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // convertView is not reused here. Every call inflates a new row using the parent's layout
        // params.
        View view1 = LayoutInflater.from(getContext()).inflate(R.layout.marks_list_item, parent, false);
        txtMarksTestName = (TextView) view1.findViewById(R.id.txtMarksTestName);
        txtPercentageAttained = (TextView) view1.findViewById(R.id.txtPercentageAttained);

        //txtMarksTestName(Assessment Name) shown on its position with related txtPercentageAttained(Assessment Mark)
        txtMarksTestName.setText(markSheetDetailArrayList.get(position).getTestName());


        // show the grade when there is one, otherwise the percentage
        if(markSheetDetailArrayList.get(position).getGrade() != null && AppUtils.stringNotEmpty(markSheetDetailArrayList.get(position).getGrade())){
            // This branch is taken when the grade is non-null and passes AppUtils.stringNotEmpty.
            // The percentage is then not shown.
            txtPercentageAttained.setText(markSheetDetailArrayList.get(position).getGrade());
        }
        else if(String.valueOf(markSheetDetailArrayList.get(position).getPercentage()).endsWith(".0")){
            // Without a grade, a whole value such as 85.0 prints as "85 %", because String.valueOf
            // of it ends in ".0".
            txtPercentageAttained.setText(String.format("%.0f",markSheetDetailArrayList.get(position).getPercentage())+" %");

        }else{
            // Other values round to one decimal place, so 72.46 gives "72.5 %". String.format uses
            // the default locale, so the separator may be a comma.
            txtPercentageAttained.setText(String.format("%.1f",markSheetDetailArrayList.get(position).getPercentage())+" %");

        }

        return view1;
    }
}
