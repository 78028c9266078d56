/*
 * Lists one subject per row with its name, marks obtained and full marks, or obtained and highest
 * grade when full marks are zero. Rows are recycled through a ViewHolder that finds the three
 * TextViews once and is kept in the row tag.
 */
package com.peltavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.marksheet.models.response.core.MarksDetail;

import java.util.List;

public class MarksDetailAdapter extends BaseAdapter{


	Context mContext;
	List<MarksDetail> marksDetails;
	@Override
	public int getCount() {
		return  marksDetails.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the MarksDetail. getView reads the list directly
		// instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public MarksDetailAdapter(Context mContext,List<MarksDetail> marksDetails){
		this.mContext = mContext;
		this.marksDetails = marksDetails;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if(convertView == null) {
			convertView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.activity_marks_receipt_admin_recycler_view_item,
					null);
			 holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		MarksDetail marksDetail = marksDetails.get(position);
		//FullMark is zero it means coming for Grade so no need to set total marks.
		if(marksDetail.getFullMarks()!=0){
			// String.valueOf of a whole value ends in ".0", so 45.0 shows "45" while 45.5 shows
			// "45.5".
			if(String.valueOf(marksDetails.get(position).getMarksObtained()).endsWith(".0")){
				holder.tvFeesAmount.setText(String.format("%.0f", marksDetails.get(position).getMarksObtained()));
			}else{
				holder.tvFeesAmount.setText(String.format("%.1f", marksDetails.get(position).getMarksObtained()));
			}
			// In this branch full marks are shown without decimals, so 50.0 appears as "50".
			holder.tvTotalFeesAmount.setText(String.format("%.0f", marksDetails.get(position).getFullMarks()));
		}else{
			// In grade mode both cells take the strings as returned, so a null grade leaves the
			// TextView empty.
			holder.tvFeesAmount.setText(marksDetail.getGradeObtained());
			holder.tvTotalFeesAmount.setText(marksDetail.getHighestGrade());
		}
		holder.tvFeesName.setText(String.valueOf(marksDetails.get(position).getSubjectName()));
		return convertView;
	}

	static class ViewHolder{
        TextView tvFeesName, tvFeesAmount,tvTotalFeesAmount;

		public ViewHolder(View view){
            tvFeesName = (TextView) view.findViewById(R.id.tvFeesName);
			// The selected state is set once when the holder is built, so recycled rows keep it.
			tvFeesName.setSelected(true);
            tvFeesAmount = (TextView) view.findViewById(R.id.tvFeesAmount);
			tvTotalFeesAmount = (TextView) view.findViewById(R.id.tvTotalFeesAmount);
		}
	}
}
