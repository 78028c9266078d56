/*
 * List adapter that draws CustomObject rows, each with a name and a green check image reflecting
 * the item's selected flag. Row views are recycled through a ViewHolder kept in each view's tag.
 * refreshAdapter swaps the backing list and tells the list view to redraw. The context must be an
 * Activity, because getView casts it to reach its layout inflater.
 */
package com.peltavio.customview;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.timetable.CustomObject;

import java.util.ArrayList;
import java.util.List;

public class CustomDialogMultipleItemSelect extends BaseAdapter {


    /**
     * The empty initial list is replaced by the constructor's argument, which is kept by
     * reference.
     */
    private List<CustomObject> data = new ArrayList<>();
    private Context context;

    public CustomDialogMultipleItemSelect(Context context, List<CustomObject> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the item's own id, not its position.
        return data.get(position).getId();
    }

    @Override
    public View getView(int position, @Nullable View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view is inflated only when there is none to reuse. Its holder is stored in the tag, so
        // later binds skip the findViewById lookups.
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.custom_dialog_group_selection_row, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CustomObject item = data.get(position);
        holder.group_name_tv.setText(item.getName());

        // Both branches set the selected state and the image, because a reused view still carries
        // the previous row's check state.
        if (item.isSelected()) {
            holder.cbGroupSelection.setSelected(true);
            holder.cbGroupSelection.setImageResource(R.drawable.checkmark_green_on);
        } else {
            holder.cbGroupSelection.setSelected(false);
            holder.cbGroupSelection.setImageResource(R.drawable.checkmark_green_off);
        }

        return convertView;
    }

    /**
     * Replaces the list reference and then notifies, so getCount and getView read the new list on
     * the next redraw.
     */
    public void refreshAdapter(List<CustomObject> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * A static nested class keeps no reference to the adapter instance.
     */
    static class ViewHolder {
        TextView group_name_tv;
        ImageView cbGroupSelection;

        public ViewHolder(@NonNull View itemView) {
            group_name_tv = (TextView) itemView.findViewById(R.id.group_name_tv);
            cbGroupSelection = (ImageView) itemView.findViewById(R.id.cbGroupSelection);
        }
    }
}
