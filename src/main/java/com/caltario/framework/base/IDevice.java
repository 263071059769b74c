/*
 * Declares lookups for a device type string and a boxed Integer network type.
 */
package com.caltario.framework.base;

/**
 * 设备信息接口
 */
public interface IDevice {
    String getDeviceType();

    Integer getNetworkType();
}
