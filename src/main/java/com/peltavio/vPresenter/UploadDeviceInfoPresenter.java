/*
 * Declares an upload of device data passed as a positional list of strings.
 */
package com.peltavio.vPresenter;

import java.util.List;

public interface UploadDeviceInfoPresenter {
    void uploadDeviceInfo(List<String> stringListDeviceData);
}
