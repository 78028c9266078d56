/*
 * Lists routes with a checkbox on each row and records checked rows in a map keyed by list
 * position, so the choice survives row recycling. Checking the box and tapping the row both write
 * into that map. When the route's person type is "Parent", selecting a new row first unchecks the
 * previous one, so only one row stays selected; other types may select several. updateAdapter
 * swaps the list and resets all selection state, and getSelectedRoutes turns the checked positions
 * back into Route objects.
 */
package com.peltavio.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.vModel.Route;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoutesAdapter extends BaseAdapter {
    @Nullable
    private List<Route> routesList;


    @NonNull
    private HashMap<Integer, Boolean> mapSelectedRoutes=new HashMap<>();

    public RoutesAdapter(List<Route> routesList1) {
        this.routesList=routesList1;
    }

    @Override
    public int getCount() {
        return routesList == null ? 0 : routesList.size();
    }

    @Override
    public Route getItem(int i) {
        return routesList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * -1 means no row has been selected yet under the single-selection rule.
     */
    private int previousSelectionPos=-1;

    @Nullable
    private CheckBox previousSelectionCheck=null;

    @Nullable
    @Override
    public View getView(final int position, @Nullable View view, @NonNull ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(view==null){
            view=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_route,null);
            viewHolder=new ViewHolder();
            viewHolder.cbSelectRoute=(CheckBox) view.findViewById(R.id.cb_route_select);
            viewHolder.tvRouteNo=(TextView) view.findViewById(R.id.tv_route_number);
            viewHolder.tvRouteName=(TextView) view.findViewById(R.id.tv_route_name);
            viewHolder.selectRouteLl=(LinearLayout) view.findViewById(R.id.select_route_layout_ll);
            view.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder) view.getTag();
        }
        final Route route=getItem(position);
        viewHolder.tvRouteNo.setText(route.getRouteNumber());
        viewHolder.tvRouteName.setText(route.getRouteName());

        // The old listener is detached before setChecked. Otherwise, restoring the state of a
        // recycled checkbox would fire the previous row's listener and write under the wrong
        // position.
        viewHolder.cbSelectRoute.setOnCheckedChangeListener(null);
        if(mapSelectedRoutes.containsKey(position)){
            viewHolder.cbSelectRoute.setChecked(mapSelectedRoutes.get(position));
        }else {
            viewHolder.cbSelectRoute.setChecked(false);

        }
        final ViewHolder selectedHolder=viewHolder;
        viewHolder.cbSelectRoute.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Parents may select only a single route
                if(route.getPersonType().equals("Parent")) {
                    // Example: a parent checks row 2 and then row 5. Row 2 is stored as false and
                    // the list redraws so its box shows unchecked, leaving {2=false, 5=true}.
                    if (previousSelectionPos != -1 && previousSelectionPos != position) {
                        mapSelectedRoutes.put(previousSelectionPos, false);
                        notifyDataSetChanged();
                    }
                    previousSelectionPos = position;
                    previousSelectionCheck=selectedHolder.cbSelectRoute;
                }
                mapSelectedRoutes.put(position,b);
            }
        });
        viewHolder.selectRouteLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(route.getPersonType().equals("Parent")) {
                    if (previousSelectionPos != -1 && previousSelectionPos != position) {
                        mapSelectedRoutes.put(previousSelectionPos, false);
                        notifyDataSetChanged();
                    }
                    previousSelectionPos = position;
                    previousSelectionCheck=selectedHolder.cbSelectRoute;
                }
                // The checkbox itself is not set here; it shows the selection when the row is next
                // bound.
                mapSelectedRoutes.put(position,true);
            }
        });
        return view;
    }

    static class ViewHolder{
        CheckBox cbSelectRoute;
        TextView tvRouteNo;
        TextView tvRouteName;
        LinearLayout selectRouteLl;

    }

    /**
     * The map and previousSelectionPos both hold positions in the old list, so both are reset. A
     * null list invalidates the data and getCount then returns 0.
     */
    public void updateAdapter(@Nullable List<Route> routesList1){
        this.routesList=routesList1;
        mapSelectedRoutes.clear();
        previousSelectionPos=-1;
        previousSelectionCheck=null;
        if(routesList1!=null){
            notifyDataSetChanged();
        }else {
            notifyDataSetInvalidated();
        }
    }

    @NonNull
    public List<Route> getSelectedRoutes(){
        List<Route> selectedRoutesList=new ArrayList<>(1);
        for (int position : mapSelectedRoutes.keySet()) {
            if(mapSelectedRoutes.get(position)){
                selectedRoutesList.add(routesList.get(position));
            }
        }
        return selectedRoutesList;
    }
}
