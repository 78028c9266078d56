/*
 * Shows due-fee records as selectable rows, each with a letter icon that flips to a back face
 * while its row is selected, and turns the selection into a string for the caller. Row taps, icon
 * taps and long presses go out through the listener interface by position. toggleSelection and
 * clearSelections record state in selectedItems and animationItemsIndex and then ask RecyclerView
 * to rebind. On rebind, applyIconAnimation reads that state together with the static
 * currentSelectedIndex to choose the face each row shows and whether a flip should run.
 */
package com.peltavio.feesModule.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.feesModule.helper.FlipAnimator;
import com.peltavio.feesModule.models.DueFeesDetails.response.core.AdminDueListResponseDetails;

import java.util.List;

public class RecyclerViewDueListAdapter extends RecyclerView.Adapter<RecyclerViewDueListAdapter.MyViewHolder> {

    private Context mContext;
    private List<AdminDueListResponseDetails> dueList;
    /**
     * Receives icon taps, row taps and long presses, from the holders and from applyClickEvents.
     */
    private RecyclerViewDueListAdapterListener listener;
    /**
     * Selected positions map to true; an unselected position is deleted rather than set to false,
     * so size() is the selected count and keyAt walks positions in ascending order.
     */
    private SparseBooleanArray selectedItems;
    private int currentMonthIndex;

    // array used to perform multiple animation at once
    private SparseBooleanArray animationItemsIndex;
    /**
     * Set by clearSelections so that rows still in animationItemsIndex flip back to front on their
     * next bind; resetAnimationIndex turns it off.
     */
    private boolean reverseAllAnimations = false;

    // index is used to animate only the selected row
    private static int currentSelectedIndex = -1;

    /**
     * Holds one row's views and handles the long press itself, while taps are wired on each bind
     * in applyClickEvents.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements  View.OnLongClickListener{
        TextView tvFeeName,tvIconText,tvClassSectionNames,tvAmount,tvDate,tvDue;
        ImageView ivCircleFront;
        RelativeLayout iconContainer, iconBack, iconFront;
        LinearLayout llRowContainer, llParent;


        public MyViewHolder(View view) {
            super(view);

            tvFeeName = (TextView) view.findViewById(R.id.tvFeeName);
            tvIconText = (TextView) view.findViewById(R.id.tvIconText);
            tvClassSectionNames = (TextView) view.findViewById(R.id.tvClassSectionNames);
            tvAmount = (TextView) view.findViewById(R.id.tvAmount);
            tvDate = (TextView) view.findViewById(R.id.tvDate);
            tvDue = (TextView) view.findViewById(R.id.tvDue);
            ivCircleFront = (ImageView) view.findViewById(R.id.ivCircleFront);
            iconContainer = (RelativeLayout) view.findViewById(R.id.icon_container);
            iconBack = (RelativeLayout) view.findViewById(R.id.icon_back);
            iconFront = (RelativeLayout) view.findViewById(R.id.icon_front);
            llRowContainer = (LinearLayout) view.findViewById(R.id.llRowContainer);
            llParent = (LinearLayout) view.findViewById(R.id.llParent);
            llRowContainer.setOnLongClickListener(this);

            // The due count is shown only for user type "3" and hidden otherwise; this is decided
            // once, when the holder is created, not on each bind.
            if(MainActivity.mAct.getUserType().equalsIgnoreCase("3")){
                tvDue.setVisibility(View.VISIBLE);
            }else{
                tvDue.setVisibility(View.GONE);
            }


        }

        @Override
        public boolean onLongClick(View v) {
            // getAdapterPosition gives the row's current position, which can be
            // RecyclerView.NO_POSITION (-1) while adapter changes are still waiting for layout.
            listener.onRowLongClicked(getAdapterPosition());
            v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            // Returning true consumes the press, so the container's click listener does not also
            // fire.
            return true;
        }
    }


    public RecyclerViewDueListAdapter(Context mContext, List<AdminDueListResponseDetails> dueList, RecyclerViewDueListAdapterListener listener,int currentMonthIndex) {
        this.mContext = mContext;
        this.dueList = dueList;
        this.listener = listener;
        this.currentMonthIndex=currentMonthIndex;
        // Both arrays start empty, so no row begins selected or flipped.
        selectedItems = new SparseBooleanArray();
        animationItemsIndex = new SparseBooleanArray();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_admin_due_list_fragment_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Holders are reused across positions, so most fields are either set or cleared here; a
        // null name or date gives empty text.
        AdminDueListResponseDetails dueListDetails = dueList.get(position);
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
        if (dueListDetails.getDueNo() != null && dueListDetails.getPaidNo() != null) {
            // The remaining count is dueNo minus paidNo, both parsed as decimal integers. For
            // example, dueNo "5" and paidNo "2" give "3 of 5 due". A non-numeric value makes
            // parseInt throw NumberFormatException.
            int due =  (Integer.parseInt(dueListDetails.getDueNo()) - Integer.parseInt(dueListDetails.getPaidNo()));
            holder.tvDue.setText(( due ) + " of " + dueListDetails.getDueNo() + " due");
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
        if (dueListDetails.getName() != null && !dueListDetails.getName().isEmpty()) {
            // The icon letter is the name's first character upper-cased, so "library" gives "L";
            // the isEmpty check keeps charAt(0) from throwing on an empty name.
            holder.tvIconText.setText(("" + dueListDetails.getName().charAt(0)).toUpperCase());
        } else {
            holder.tvIconText.setText("");
        }
        // Every due row gets the red circle behind its front face.
        holder.ivCircleFront.setBackgroundResource(R.drawable.ic_red_circle);

        // apply click events
        applyIconAnimation(holder, position);
        // Listeners are set again on each bind, so they capture this bind's position and replace
        // those left from the holder's previous position.
        applyClickEvents(holder, position);
    }

    /**
     * Selected rows show the back face on grey and all others the front face on white. A flip runs
     * only for the row whose selection just changed, or after clearSelections for rows still in
     * animationItemsIndex. Example: toggleSelection(2) on an unselected row puts 2 in
     * selectedItems and sets currentSelectedIndex to 2. On rebind the first branch runs, flips to
     * the back face and resets the index to -1, so later binds of row 2 do not flip again.
     */
    private void applyIconAnimation(MyViewHolder holder, int position) {
        if (selectedItems.get(position, false)) {
            holder.iconFront.setVisibility(View.GONE);
            resetIconYAxis(holder.iconBack);
            holder.iconBack.setVisibility(View.VISIBLE);
            holder.iconBack.setAlpha(1);
            holder.llParent.setBackgroundColor(Color.parseColor("#e0e0e0"));

            if (currentSelectedIndex == position) {

                FlipAnimator.flipView(mContext, holder.iconBack, holder.iconFront, true);
                resetCurrentIndex();
            }
        } else {
            holder.llParent.setBackgroundColor(Color.WHITE);
            holder.iconBack.setVisibility(View.GONE);
            resetIconYAxis(holder.iconFront);
            holder.iconFront.setVisibility(View.VISIBLE);
            holder.iconFront.setAlpha(1);
            // A front-facing row flips back either during a clear-all pass, if it had been
            // selected, or when it is the row just deselected.
            if ((reverseAllAnimations && animationItemsIndex.get(position, false)) || currentSelectedIndex == position) {

                FlipAnimator.flipView(mContext, holder.iconBack, holder.iconFront, false);
                resetCurrentIndex();
            }
        }
    }

    // As the views will be reused, sometimes the icon appears as
    // flipped because older view is reused. Reset the Y-axis to 0
    private void resetIconYAxis(View view) {
        if (view.getRotationY() != 0) {
            view.setRotationY(0);
        }
    }

    /**
     * Ends a clear-all pass. Until it runs, rows still in animationItemsIndex flip again each time
     * they are rebound, because reverseAllAnimations stays true.
     */
    public void resetAnimationIndex() {
        reverseAllAnimations = false;
        animationItemsIndex.clear();
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }



    @Override
    public int getItemCount() {
        return dueList.size();
    }

    /**
     * Records pos as the row to animate, then adds pos to both arrays or removes it from both. It
     * then rebinds only that row, so applyIconAnimation can run the flip.
     */
    public void toggleSelection(int pos) {
        currentSelectedIndex = pos;

        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
            animationItemsIndex.delete(pos);
        } else {
            selectedItems.put(pos, true);
            animationItemsIndex.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    /**
     * Empties the selection but keeps animationItemsIndex, so on the full rebind every row that
     * had been selected flips back to front.
     */
    public void clearSelections() {
        reverseAllAnimations = true;
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selectedItems == null ? 0 : selectedItems.size();
    }

    /**
     * The result is built in one pass over the selected positions in ascending order and returned
     * at the last one, so an empty selection falls through to the final empty string. Example for
     * type 3: rows 4 and 1 are selected with ids A and B and dates dA and dB. They are visited as
     * 1 then 4, giving "B,A:dB,dA".
     */
    public String getSelectedItems(int userTypeId) {
        /* User type 3: "templateId1,templateId2...:dueDate1,dueDate2..."
           User types 5 and 6: "templateId1,...:amount1,...:dueDate1,...:monthId1,..."
           Others: "(totalAmount)"
        */
        if (userTypeId == 3) {
            String templateIds = "";
            String dueDates = "";

            for (int i = 0; i < selectedItems.size(); i++) {
                templateIds += dueList.get(selectedItems.keyAt(i)).getId();
                dueDates += dueList.get(selectedItems.keyAt(i)).getDueDate();

                if (i == (selectedItems.size() - 1)) {
                    return templateIds + ":" + dueDates;
                } else {
                    templateIds += ",";
                    dueDates += ",";
                }
            }
        } else if (userTypeId == 5 || userTypeId == 6) {
            // Fields are gathered in the order id, month, amount, date but joined as
            // ids:amounts:dueDates:monthIds.
            String templateIds = "";
            String monthIds = "";
            String amounts = "";
            String dueDates = "";

            for (int i = 0; i < selectedItems.size(); i++) {

                templateIds += dueList.get(selectedItems.keyAt(i)).getId();
                monthIds += dueList.get(selectedItems.keyAt(i)).getMonthId();
                amounts += dueList.get(selectedItems.keyAt(i)).getAmount();
                dueDates += dueList.get(selectedItems.keyAt(i)).getDueDate();

                if (i == (selectedItems.size() - 1)) {
                    return templateIds + ":" + amounts + ":" + dueDates + ":" + monthIds;
                } else {
                    templateIds += ",";
                    monthIds += ",";
                    amounts += ",";
                    dueDates += ",";
                }
            }
        } else {
            // Other types add up the selected amounts as ints: "500" and "250" give "(750)". A
            // null or non-numeric amount makes parseInt throw NumberFormatException.
            int totalAmount = 0;

            for (int i = 0; i < selectedItems.size(); i++) {

                totalAmount += Integer.parseInt(dueList.get(selectedItems.keyAt(i)).getAmount());

                if (selectedItems.size() - 1 == i)
                    return "(" + totalAmount + ")";
            }
        }
        return "";
    }


    /**
     * Removes the row from the shared list and clears currentSelectedIndex; it sends no notify
     * call of its own.
     */
    public void removeData(int position) {
        dueList.remove(position);
        resetCurrentIndex();
    }

    private void resetCurrentIndex() {
        // -1 matches no adapter position, so no row treats itself as the one to flip.
        currentSelectedIndex = -1;
    }

    /**
     * Both listeners capture the position from bind time; icon taps and row taps reach separate
     * listener methods.
     */
    private void applyClickEvents(MyViewHolder holder, final int position) {
        holder.iconContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onIconClicked(position);
            }
        });

        holder.llRowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRowClicked(position);
            }
        });
    }


    /**
     * Gives the row position for each icon tap, row tap and long press.
     */
    public interface RecyclerViewDueListAdapterListener {
        void onIconClicked(int position);
        void onRowClicked(int position);
        void onRowLongClicked(int position);
    }
}
