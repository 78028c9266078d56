package com.peltavio.feesModule;

import android.content.Context;

import com.plumillonforge.android.chipview.ChipViewAdapter;

/**
 * The chips of the people search's filter bar (Tag chips); the chip view draws them.
 */
public class MainChipViewAdapter extends ChipViewAdapter {

    public MainChipViewAdapter(Context context) {
        super(context);
    }
}
