/*
 * Declares device registration from a positional string list; the implementor fixes each index's
 * meaning.
 */
package com.peltavio.vPresenter;

import java.util.List;

public interface RegisterDeviceInfoPresenter {
    void registerDeviceInfo(List<String> stringListDeviceData);
}
