/*
 * Presenter that forwards a group-code request to GroupSpecificCodeIntractorImplementor, passing
 * itself as the listener, and routes that listener's onError or onSuccess back to the view. The
 * view reference is the only state the request path and the callback path share. onDestroy clears
 * it, after which new requests are skipped and late callbacks are dropped instead of touching the
 * released view. Each callback hides progress before reporting, so the view sees hideProgress
 * followed by showError or codeFetched.
 */
package com.peltavio.trakkerz.map.fetchGroupSpecificCode.presenterImplementor;

import android.support.annotation.Nullable;

import com.peltavio.trakkerz.map.fetchGroupSpecificCode.interactor.GroupSpecificCodeIntractor;
import com.peltavio.trakkerz.map.fetchGroupSpecificCode.interactorImplementor.GroupSpecificCodeIntractorImplementor;
import com.peltavio.trakkerz.map.fetchGroupSpecificCode.listeners.OnGroupSpecificCodeIntractorListner;
import com.peltavio.trakkerz.map.fetchGroupSpecificCode.presenter.GroupSpecificCodePresentor;
import com.peltavio.trakkerz.map.fetchGroupSpecificCode.viewInterfaces.GroupSpecificCodeView;

public class GroupSpecificCodePresentorImplementor implements GroupSpecificCodePresentor,
        OnGroupSpecificCodeIntractorListner {

    private GroupSpecificCodeIntractor groupSpecificCodeIntractor;
    /**
     * Nullable because onDestroy sets it to null; every use below checks it first.
     */
    @Nullable
    private GroupSpecificCodeView groupSpecificCodeView;


    public GroupSpecificCodePresentorImplementor(GroupSpecificCodeView  groupSpecificCodeView) {
        this.groupSpecificCodeView = groupSpecificCodeView;
        groupSpecificCodeIntractor=new GroupSpecificCodeIntractorImplementor();
    }


    @Override
    public void GetGroupCodesByGroupId(String GroupId) {
        if (groupSpecificCodeView != null) {
            groupSpecificCodeIntractor.GetGroupCodesByGroupId(GroupId,this);
        }
    }

    @Override
    public void onDestroy() {
        groupSpecificCodeView = null;
    }

    @Override
    public void onError(String error) {
        if (groupSpecificCodeView != null) {
            groupSpecificCodeView.hideProgress();
            groupSpecificCodeView.showError(error);
        }
    }

    @Override
    public void onSuccess() {
        if (groupSpecificCodeView != null) {
            groupSpecificCodeView.hideProgress();
            groupSpecificCodeView.codeFetched();
        }
    }
}
