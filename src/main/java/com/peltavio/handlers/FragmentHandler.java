/*
 * Swaps fragments into a container view through one shared instance. A root load clears the whole
 * back stack first, while a back-stack load adds an entry the back button can undo. The shorter
 * overloads default the tag to "fragment" and the arguments to null, then call the six-argument
 * form. That form runs its work synchronously, so callers see the result at once.
 */
package com.peltavio.handlers;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentHandler {
    public static final int LOAD_IN_A_ROOT = 0;
    public static final int LOAD_IN_A_BACKSTACK = 1;

    private static FragmentHandler instance;

    private FragmentHandler(){

    }

    public static FragmentHandler getInstance(){
        if(instance == null)
            instance = new FragmentHandler();

        return instance;
    }

    public void loadFragment(@NonNull FragmentManager fragmentManager, int loadIn, int containerId, @NonNull Class<? extends Fragment> fragmentClass){
        loadFragment(fragmentManager, loadIn, containerId, fragmentClass, "fragment", null);
    }

    public void loadFragment(@NonNull FragmentManager fragmentManager, int loadIn, int containerId, @NonNull Class<? extends Fragment> fragmentClass, Bundle bundle){
        loadFragment(fragmentManager, loadIn, containerId, fragmentClass, "fragment", bundle);
    }

    public void loadFragment(@NonNull FragmentManager fragmentManager, int loadIn, int containerId, @NonNull Class<? extends  Fragment> fragmentClass, String tag){
        loadFragment(fragmentManager, loadIn, containerId, fragmentClass, tag, null);
    }

    public void loadFragment(@NonNull FragmentManager fragmentManager, int loadIn, int containerId, @NonNull Class<? extends  Fragment> fragmentClass, String tag, Bundle bundle){
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so after a root load the
        // stack count is 0.
        if(loadIn == LOAD_IN_A_ROOT)
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                android.R.anim.fade_in, android.R.anim.fade_out);

        try {
            // newInstance needs a public no-argument constructor; if it fails, the exception is
            // only printed and nothing is committed.
            Fragment fragment = fragmentClass.newInstance();
            fragment.setArguments(bundle);
            ft.replace(containerId, fragment, tag);
            // Any loadIn other than the two constants replaces the fragment without clearing or
            // adding to the stack.
            if(loadIn == LOAD_IN_A_BACKSTACK)
                ft.addToBackStack(tag);

            ft.commit();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Runs the pop and the commit right away, so the new fragment and stack count are in place
        // when this returns.
        fragmentManager.executePendingTransactions();
    }

    public int getNumberOfFragmentsInBackStack(@NonNull FragmentManager fragmentManager){
        // Flushes pending transactions first, so the count includes loads that are committed but
        // not yet executed.
        fragmentManager.executePendingTransactions();
        return fragmentManager.getBackStackEntryCount();
    }
}
