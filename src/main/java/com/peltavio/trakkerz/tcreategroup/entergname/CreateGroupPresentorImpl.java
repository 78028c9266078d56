/*
 * Sits between CreateGroupView and CreateGroupIntractor. It checks the inputs, shows progress and
 * starts the request with itself as listener, then hides progress and forwards the result to the
 * view. The view is held until onDestroy clears it, after which new calls and late results are
 * ignored.
 */
package com.peltavio.trakkerz.tcreategroup.entergname;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.peltavio.App;
import com.peltavio.R;

public class CreateGroupPresentorImpl implements CreateGroupPresentor, OnCreateGroupListner {
    private CreateGroupIntractor createGroupIntractor;
    private @Nullable CreateGroupView createGroupView;
    public  CreateGroupPresentorImpl(CreateGroupView createGroupView){
        this.createGroupView=createGroupView;
        this.createGroupIntractor=new CreateGroupIntractorImpl();
    }
    @Override
    public void createGroup(int InstitutionId,String RouteNumber,String RouteName,String PersonType,String PersonId,String vehicleId,int groupType,String organizationName) {
        if(createGroupView != null) {
            String error = null;
            // Only the first failing check is reported: with RouteName "" and vehicleId null the
            // view gets just the group-name error. Manual mode passes vehicleId "0", which is not
            // empty and passes.
            if (TextUtils.isEmpty(RouteName)) {
                error = App.getAppContext().getString(R.string.error_enter_group_name);
            } else if(TextUtils.isEmpty(vehicleId)) {
                error = App.getAppContext().getString(R.string.error_enter_vehcle_name);
            }
            if (error != null) {
                createGroupView.showError(error);
            } else {
                createGroupView.showProgress();
                createGroupIntractor.createGroup(InstitutionId,RouteNumber,RouteName,PersonType,PersonId,vehicleId,groupType,organizationName,this);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The pending request is not cancelled; its later result still reaches onError or
        // onSuccess and is dropped there.
        createGroupView = null;
    }

    @Override
    public void onError(String message) {
        if(createGroupView  != null) {
            createGroupView.hideProgress();
            createGroupView.showError(message);
        }
    }

    @Override
    public void onSuccess() {
        if(createGroupView  != null) {
            createGroupView.hideProgress();
            createGroupView.groupCreated();
        }
    }
}
