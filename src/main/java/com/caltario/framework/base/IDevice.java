package com.caltario.framework.base;

/**
 * 设备信息接口
 */
public interface IDevice {
    String getDeviceId();

    String getDeviceType();

    String getDeviceSoftwareVersion();

    String getPhoneNumber();

    Integer getNetworkType();
}
