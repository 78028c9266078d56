/*
 * Callback invoked with the clicked item's position and its option name.
 */
package com.peltavio.vListener;

public interface OnItemClickListener {
    void onItemClicked(int position,String optionName);
}
