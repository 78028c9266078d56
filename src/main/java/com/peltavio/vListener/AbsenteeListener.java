/*
 * Callback that receives either a list of absentees or a parameterless error signal.
 */
package com.peltavio.vListener;

import com.peltavio.vModel.AbsenteeCore;

import java.util.List;

public interface AbsenteeListener {
    void onSuccess(List<AbsenteeCore> absenteecore);
    void onError();
}
