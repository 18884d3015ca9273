package com.to.tolib.os;

/**
 * Receives device identifiers for the caller.
 */
public interface IDeviceInfoCallback {
    void onDeviceInfo(String deviceId, String deviceType, String cnAdid);
    void onAllDeviceIds(String[] allDeviceIds);
}
