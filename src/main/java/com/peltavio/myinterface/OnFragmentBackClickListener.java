/*
 * Handles a back press, passing a string key along with it.
 */
package com.peltavio.myinterface;

public interface OnFragmentBackClickListener {
    void onBackPressed(String key);
}
