// Stand-in for chipview (com.plumillonforge.android.chipview.OnChipClickListener).
package com.plumillonforge.android.chipview;

public interface OnChipClickListener {
    void onChipClick(Chip chip);
}
