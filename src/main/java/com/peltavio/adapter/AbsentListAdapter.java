/*
 * Fills each row of an absentee list from an AbsenteeCore: profile name, class-section-subject
 * text, roll number, the absent periods one per line, and a circular avatar loaded with Picasso.
 * Rows are recycled, so a new row is inflated only when no convertView is given, and the
 * AbsentViewHolder kept in the view's tag saves repeated id lookups on later binds.
 */
package com.peltavio.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.customview.CircularImageView;
import com.peltavio.util.AppUtils;
import com.peltavio.vModel.AbsenteeCore;

import java.util.List;

public class AbsentListAdapter extends ArrayAdapter<AbsenteeCore> {

    private final LayoutInflater mInflater;
    /**
     * Set only in the constructor, to the same list given to the superclass, whose size getCount
     * reports; getView indexes this reference directly by position instead of going through
     * getItem.
     */
    private List<AbsenteeCore> absenteeList;

    public AbsentListAdapter(@NonNull Context context, @NonNull List<AbsenteeCore> absenteeList) {
        super(context, R.layout.absentee_list_item, absenteeList);
        this.absenteeList = absenteeList;
        this.mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        AbsentViewHolder viewHolder;
        if (view == null) {
            // Inflating against parent with attachToRoot false lets the row take its layout params
            // from the list while leaving the list to add the view itself.
            view = mInflater.inflate(R.layout.absentee_list_item, parent, false);
            viewHolder = new AbsentViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (AbsentViewHolder) view.getTag();
        }

        AbsenteeCore absenteeCore = absenteeList.get(position);
        if (absenteeCore != null) {
            viewHolder.tvProfileName.setText(absenteeCore.getProfileName());
            viewHolder.tvClassSectionSubject.setText(absenteeCore.getClassSectionSubject());
            viewHolder.tvRollNo.setText(absenteeCore.getClassRollNo());
            List<String> periodList = absenteeCore.getPeriodList();
            String periodNames = "";
            // Joins the periods with a newline between them and none after the last, so ["P1",
            // "P2", "P3"] gives "P1\nP2\nP3" on three lines; an empty list gives an empty string.
            for (int i = 0; i < periodList.size(); i++) {
                if (i == periodList.size()-1) {
                    periodNames += periodList.get(i);
                } else {
                    periodNames += periodList.get(i) + "\n";
                }
            }
            viewHolder.tvPeriodNames.setText(periodNames);

            // The null check comes first, so stringNotEmpty is only reached with a value.
            if (absenteeCore.getProfilePicture() != null && AppUtils.stringNotEmpty(absenteeCore.getProfilePicture())) {
                Picasso.with(getContext()).load(absenteeCore.getProfilePicture()).placeholder(R.drawable.profile_place_holder).into(viewHolder.ivProfileAvatar);
            } else {
                // Cancelling matters on recycled rows: a load still pending from the row's earlier
                // item would otherwise finish later and replace the placeholder with that item's
                // picture.
                Picasso.with(getContext()).cancelRequest(viewHolder.ivProfileAvatar);
                viewHolder.ivProfileAvatar.setImageResource(R.drawable.profile_place_holder);
            }
        }


        return view;
    }

    /**
     * Holds the row's five views, found once when the row is inflated; getView gets it back
     * through the row tag.
     */
    private static class AbsentViewHolder {

        TextView tvProfileName, tvClassSectionSubject, tvPeriodNames, tvRollNo;
        CircularImageView ivProfileAvatar;

        public AbsentViewHolder(@NonNull View itemView) {
            tvProfileName = (TextView) itemView.findViewById(R.id.tvProfileName);
            tvClassSectionSubject = (TextView) itemView.findViewById(R.id.tvClassSectionSubject);
            tvPeriodNames = (TextView) itemView.findViewById(R.id.tvPeriodNames);
            ivProfileAvatar = (CircularImageView) itemView.findViewById(R.id.ivProfileAvatar);
            tvRollNo = (TextView) itemView.findViewById(R.id.tvRollNo);
        }

    }
}
