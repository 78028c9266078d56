/*
 * Declares a device-information upload; its implementor reads eight positional strings from the
 * list.
 */
package com.peltavio.vPresenter;

import java.util.List;

public interface UploadDeviceInformationPresenter {
    public void uploadDeviceInformation(List<String> stringListDeviceData);
}
