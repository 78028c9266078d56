package com.peltavio.feesModule.listeners;

/**
 * A fragment that handles the back key itself.
 */
public interface OnBackPressed {
    void onBackPressed();
}
