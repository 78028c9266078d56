/*
 * Contract to check whether an app update is required, via listener.
 */
package com.peltavio.vInteractors;

import com.peltavio.vListener.OnUpdateAppRequiredFinishedListener;

public interface UpdateRequiredInteractor {
    void updateAppRequired(OnUpdateAppRequiredFinishedListener listener);
}
