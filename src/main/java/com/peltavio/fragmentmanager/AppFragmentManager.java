/*
 * Keeps one shared instance that adds or replaces fragments in the activity's R.id.content_frame
 * container, using the enter and exit animation resources most recently passed to setAnimation.
 * Both the add and the replace methods build a transaction from the activity's support fragment
 * manager, put it on the back stack and commit it only when no fragment with the given tag is
 * already known to that manager. Showing the same tag twice therefore leaves the current screen
 * and back stack as they are.
 */
package com.peltavio.fragmentmanager;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.peltavio.R;

public final class AppFragmentManager {

    /**
     * mAppFragmentmanager AppFragmentManager instance
     */
    @NonNull
    private static AppFragmentManager mAppFragmentmanager = new AppFragmentManager();

    /**
     * enter animation when a new fragment to be added
     */
    private int mEnterAnim = 0;

    /**
     * exit animation when a new fragment is added
     */
    private int mExitAnim = 0;

    /**
     * Gets the singleton instance of AppFragmentManager
     *
     * @return the shared {@link AppFragmentManager}
     */
    @NonNull
    public static AppFragmentManager getInstance() {
        return mAppFragmentmanager;
    }

    /**
     * The values stay in effect for every later add or replace on the shared instance until this
     * is called again; the default 0 means no custom animation resource.
     */
    public void setAnimation(int enter, int exit) {
        mEnterAnim = enter;
        mExitAnim = exit;
    }

    public void addFragmnet(@NonNull AppCompatActivity mActivity, Fragment mFragment,
                            String mFragmentTag) {
        FragmentManager mFragmentManager = mActivity.getSupportFragmentManager();
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.setCustomAnimations(mEnterAnim, mExitAnim);
        ft.addToBackStack(mFragmentTag);
        // If a fragment already holds this tag, the transaction is built but never committed, so
        // the call changes nothing on screen.
        if (mFragmentManager.findFragmentByTag(mFragmentTag) == null) {
            ft.addToBackStack(null);
            ft.add(R.id.content_frame, mFragment, mFragmentTag).commit();
        }
    }

    public void replaceFragment(@NonNull AppCompatActivity mActivity, Fragment mFragment,
                                String mFragmentTag) {

        FragmentManager mFragmentManager = mActivity.getSupportFragmentManager();
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.setCustomAnimations(mEnterAnim, mExitAnim);
        ft.addToBackStack(mFragmentTag);
        // The same tag check as in addFragmnet applies, so replacing with an already present tag
        // does nothing.
        if (mFragmentManager.findFragmentByTag(mFragmentTag) == null) {
            ft.addToBackStack(null);
            ft.replace(R.id.content_frame, mFragment, mFragmentTag).commit();
        }
    }

}
