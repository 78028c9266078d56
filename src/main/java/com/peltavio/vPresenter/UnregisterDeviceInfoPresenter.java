/*
 * Declares device unregistration, with device data passed as a positional list of strings.
 */
package com.peltavio.vPresenter;

import java.util.List;

public interface UnregisterDeviceInfoPresenter {
    void unregisterDeviceInfo(List<String> stringListDeviceData);
}
