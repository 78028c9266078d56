/*
 * Gets a loaded AbsenteeCore list on success, or an error without a message.
 */
package com.peltavio.myinterface;

import com.peltavio.vModel.AbsenteeCore;

import java.util.List;

public interface AbsenteeView {
    void onSuccess(List<AbsenteeCore> absenteeList);
    void onError();
}
