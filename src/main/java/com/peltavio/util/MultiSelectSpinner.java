/*
 * Keeps the item texts and a parallel boolean array of checked states. setItems replaces both and
 * clears every check; setSelection rebuilds the checks from indices, so it must come after
 * setItems. The dialog opened by performClick works on that same array. Each tap writes into the
 * array, applies the none-option rule, refreshes the shown text and reports the result to the
 * listener.
 */
package com.peltavio.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinner whose tap opens a list of check boxes. It shows the checked items joined by commas and
 * tells the listener the checked positions and texts after each change.
 */
public class MultiSelectSpinner extends AppCompatSpinner implements DialogInterface.OnMultiChoiceClickListener {

    public interface OnMultipleItemsSelectedListener {
        void selectedIndices(List<Integer> indices);

        void selectedStrings(List<String> strings);
    }

    private String[] mItems = new String[0];
    private boolean[] mSelection = new boolean[0];
    private boolean mHasNoneOption;
    private OnMultipleItemsSelectedListener mListener;
    /**
     * After updateText it holds exactly one entry, the joined text, which is what the spinner
     * displays.
     */
    private final ArrayAdapter<String> mAdapter;

    public MultiSelectSpinner(Context context) {
        this(context, null);
    }

    public MultiSelectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        super.setAdapter(mAdapter);
    }

    public void setItems(String[] items) {
        mItems = items;
        mSelection = new boolean[items.length];
        updateText();
    }

    /**
     * With a none option the first item stands for "nothing": checking it clears the others, and
     * checking another clears it.
     */
    public void hasNoneOption(boolean hasNoneOption) {
        mHasNoneOption = hasNoneOption;
    }

    public void setSelection(int[] selectedIndices) {
        // The array is sized to the current items. Out-of-range indices are ignored, and a
        // duplicate index only checks the same item again.
        mSelection = new boolean[mItems.length];
        for (int index : selectedIndices) {
            if (index >= 0 && index < mItems.length) {
                mSelection[index] = true;
            }
        }
        updateText();
    }

    public void setListener(OnMultipleItemsSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        // The dialog receives mSelection itself as its initial checked states, and onClick writes
        // each change back into it.
        new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(mItems, mSelection, this)
                .setPositiveButton(android.R.string.ok, null)
                .show();
        // The base performClick is not called, so the spinner's own dropdown never opens.
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        mSelection[which] = isChecked;
        if (mHasNoneOption && isChecked) {
            AlertDialog alertDialog = (AlertDialog) dialog;
            for (int i = 0; i < mSelection.length; i++) {
                // The none option excludes every other item, and any other item excludes it.
                if (i != which && (which == 0 || i == 0) && mSelection[i]) {
                    mSelection[i] = false;
                    // Updates the dialog's list as well, so its check marks match the array.
                    alertDialog.getListView().setItemChecked(i, false);
                }
            }
        }
        updateText();
        if (mListener != null) {
            List<Integer> indices = new ArrayList<>();
            List<String> strings = new ArrayList<>();
            for (int i = 0; i < mSelection.length; i++) {
                if (mSelection[i]) {
                    indices.add(i);
                    strings.add(mItems[i]);
                }
            }
            // Both lists are built fresh and hold the checked items in position order. With
            // nothing checked, both are empty.
            mListener.selectedIndices(indices);
            mListener.selectedStrings(strings);
        }
    }

    private void updateText() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < mSelection.length; i++) {
            if (mSelection[i]) {
                // Example: with A and C checked the text is "A, C". With nothing checked it is
                // empty.
                text.append(text.length() > 0 ? ", " : "").append(mItems[i]);
            }
        }
        mAdapter.clear();
        mAdapter.add(text.toString());
    }
}
