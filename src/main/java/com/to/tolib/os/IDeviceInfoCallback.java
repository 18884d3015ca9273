/*
 * Receives either a single device id with its platform and type label, or the full id array.
 */
package com.to.tolib.os;

public interface IDeviceInfoCallback {
    void onDeviceInfo(String platform, String deviceId, String deviceIdType);
    void onAllDeviceIds(String[] allDeviceIds);
}
