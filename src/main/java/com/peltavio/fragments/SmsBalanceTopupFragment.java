package com.peltavio.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltavio.R;

/**
 * The SMS credit screens of the drawer's SMS header. The mode picks the screen: 1 request top-up,
 * 2 check balance, 3 outstanding payment, 4 recharge history, 5 transaction details. Each fetches
 * nothing and shows only its title.
 */
public class SmsBalanceTopupFragment extends AppBaseFragment {

    private static final int[] TITLES = {R.string.request_topup, R.string.check_balance,
            R.string.outstanding_payment, R.string.recharge_history, R.string.transaction_details};
    private int mMode = 1;
    private View rootView;

    public SmsBalanceTopupFragment() {
        // Required by the framework when it re-creates the fragment; it shows mode 1.
    }

    public SmsBalanceTopupFragment(int mode) {
        mMode = mode;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sms_balance_topup, null, false);
        initViews();
        return rootView;
    }

    @Override
    protected void initViews() {
        String title = getString(TITLES[mMode - 1]);
        ((TextView) rootView.findViewById(R.id.smsTitleTV)).setText(title);
        mMainActivity.setActionBarTitle(title);
    }
}
