/*
 * Lists Privilege entries as rows, each showing a feature name and its add, edit, delete and view
 * status text. The count never drops below one, so the list always shows at least one row. getView
 * fills a row only when its position falls within the privilege list. Rows reuse views through a
 * ViewHolder kept in the tag.
 */
package com.peltavio.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.bean.Privilege;

import java.util.ArrayList;

public class Peltavio_User_Privilege_Adapter extends BaseAdapter {

	private ArrayList<Privilege> mPrivileges;
	@NonNull
	private final MainActivity mActivity;
	private LayoutInflater mInflater;

	public Peltavio_User_Privilege_Adapter(Activity activity, ArrayList<Privilege> privileges) {
		this.mPrivileges = privileges;
		mActivity = (MainActivity) activity;
		// The inflater comes from the activity itself, so inflated rows use the activity's theme.
		mInflater = LayoutInflater.from(mActivity);
	}

	@Override
	public int getCount() {
		// A null or empty list gives a count of 1; a list of 3 privileges gives 3.
		return (mPrivileges != null && mPrivileges.size() > 0) ? mPrivileges.size() : 1;
	}

	@Override
	public Object getItem(int position) {
		return mPrivileges.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder viewHolder;
		if (view == null) {
			// Inflates with no parent; the list view supplies layout params when it adds the row.
			view = mInflater.inflate(R.layout.peltavio_view_app_permission_row, null, false);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// With no privileges the single row stays empty
		if (mPrivileges != null && position < mPrivileges.size()) {
			// All five fields come from the same Privilege at this position.
			viewHolder.permissionName.setText(mPrivileges.get(position).getFeatureName());
			viewHolder.addStatus.setText(mPrivileges.get(position).getIsAdd());
			viewHolder.editStatus.setText(mPrivileges.get(position).getIsEdit());
			viewHolder.deleteStatus.setText(mPrivileges.get(position).getIsDelete());
			viewHolder.viewStatus.setText(mPrivileges.get(position).getIsView());
		}
		
		return view;
	}

	/**
	 * Holds the four status views together with their label views, which getView looks up but
	 * never writes.
	 */
	static class ViewHolder {
		TextView permissionName;
		TextView addStatus;
		TextView editStatus;
		TextView deleteStatus;
		TextView viewStatus;
		TextView addTV;
		TextView editTV;
		TextView deleteTV;
		TextView viewTV;

		public ViewHolder(@NonNull View view) {
			permissionName = (TextView) view.findViewById(R.id.permissionName);
			addTV = (TextView) view.findViewById(R.id.addTV);
			addStatus = (TextView) view.findViewById(R.id.addStatus);
			editTV = (TextView) view.findViewById(R.id.editTV);
			editStatus = (TextView) view.findViewById(R.id.editStatus);
			deleteTV = (TextView) view.findViewById(R.id.deleteTV);
			deleteStatus = (TextView) view.findViewById(R.id.deleteStatus);
			viewTV = (TextView) view.findViewById(R.id.viewTV);
			viewStatus = (TextView) view.findViewById(R.id.viewStatus);
		}
	}
}
