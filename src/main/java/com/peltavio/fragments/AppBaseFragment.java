package com.peltavio.fragments;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.peltavio.activities.MainActivity;
import com.peltavio.util.AppUtils;

/**
 * Base of the screens shown inside MainActivity. The subclasses build their views in
 * initViews() and fill them in populateViews() / populateListAdapter(); the hooks here are empty.
 */
public abstract class AppBaseFragment extends Fragment {

    /** The hosting activity, set when the fragment is attached. */
    protected MainActivity mMainActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mMainActivity = (MainActivity) context;
    }

    protected abstract void initViews();

    protected void populateViews() {
    }

    protected void populateListAdapter() {
    }

    /** Screens that leave by going back override this. */
    protected void removeCurrentFragment() {
    }

    /** Logs the state of the screen; the subclasses add their own lines. */
    public void debugLog() {
        AppUtils.debug(getClass().getSimpleName() + " attached: " + (mMainActivity != null));
    }

    /** Returns true when the fragment handled the back press itself; none does by default. */
    public boolean onBackPressed() {
        return false;
    }

    public void hideKeyBoard(@Nullable final View view) {
        if (view != null && mMainActivity != null) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    AppUtils.hideKeyBoard(mMainActivity, view);
                }
            });
        }
    }
}
