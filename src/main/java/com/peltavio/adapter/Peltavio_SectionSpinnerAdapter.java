/*
 * Spinner adapter for Section objects. It sends both the closed view and the dropdown rows through
 * getCustomView, which inflates the supplied layout and writes the section name into the TextView
 * with id screen_search_user_textview. Any layout passed in must contain that id.
 */
package com.peltavio.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.bean.Section;

import java.util.List;

public class Peltavio_SectionSpinnerAdapter extends ArrayAdapter<Section> {
	MainActivity mActivity;
	List<Section> spinnerData;
	/**
	 * Used to inflate both the closed spinner view and every dropdown row.
	 */
	int layoutResID;

	/**
	 * This constructor takes TextViewResourceId
	 */
	public Peltavio_SectionSpinnerAdapter(@NonNull Activity activity, int layoutResourceID, int textViewResourceId, @NonNull List<Section> spinnerDataList) {
		// textViewResourceId goes only to ArrayAdapter; getCustomView uses its own fixed TextView
		// id and ignores this one.
		super(activity, layoutResourceID, textViewResourceId, spinnerDataList);
		this.mActivity = (MainActivity) activity;
		this.layoutResID = layoutResourceID;
		this.spinnerData = spinnerDataList;
	}

	/**
	 * This constructor does not take TextViewResourceId
	 */
	public Peltavio_SectionSpinnerAdapter(@NonNull Activity activity, int layoutResourceID,@NonNull List<Section> spinnerDataList) {
		super(activity, layoutResourceID, spinnerDataList);
		this.mActivity = (MainActivity) activity;
		this.layoutResID = layoutResourceID;
		this.spinnerData = spinnerDataList;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// The dropdown rows use the same layout and binding as the selected item.
		return getCustomView(position, convertView, parent);
	}

	@Override
	@NonNull
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}

	public View getCustomView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		SpinnerHolder holder;

		if (row == null) {

			LayoutInflater inflater = mActivity.getLayoutInflater();
			// Passing the parent with attachToRoot false applies the parent's layout params
			// without adding the row yet.
			row = inflater.inflate(layoutResID, parent, false);
			holder = new SpinnerHolder();
			holder.sectionName = (TextView) row.findViewById(R.id.screen_search_user_textview);

			row.setTag(holder);
		} else {
			holder = (SpinnerHolder) row.getTag();
		}

		// Reads from the list reference kept here, not from getItem.
		Section vs = spinnerData.get(position);
		holder.sectionName.setText(vs.getSectionName());
		return row;
	}

	/**
	 * Kept in the row's tag so a recycled row skips findViewById.
	 */
	private static class SpinnerHolder {
		TextView sectionName;
	}

}
