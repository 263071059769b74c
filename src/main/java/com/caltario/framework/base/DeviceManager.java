/*
 * Reports device identity details. Telephony values such as device id, software version, phone
 * number and network type come from the TelephonyManager. The model comes from Build, and the CPU
 * serial is parsed from the output of cat /proc/cpuinfo. The TelephonyManager is looked up once in
 * the constructor and reused by every telephony getter.
 */
package com.caltario.framework.base;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.InputStreamReader;
import java.io.LineNumberReader;

/**
 * 项目设备管理类
 */
public class DeviceManager implements IDevice {
    private TelephonyManager telephonyManager;
    private Context context;

    /**
     * 构造函数
     *
     * @param ctxt 当前页面实例
     */
    public DeviceManager(Context ctxt) {
        super();
        this.context = ctxt;

        // Looked up once here; every telephony getter reads through this instance.
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 获取国际移动设备身份码
     *
     * @return 设备国际身份识别码
     */
    public String getDeviceId() {
        return telephonyManager.getDeviceId();
    }

    /**
     * 获取cpu 的 Serial，
     *
     * @return 获取cpu的序列化编号
     */
    public String getCPUSerial() {
        // strCPU is the fallback returned when no Serial line is found or reading fails.
        String str = "", strCPU = "0000000000000000";
        try {
            Process pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            // Reads at most 99 lines and stops early at the end of the output.
            for (int i = 1; i < 100; i++) {
                str = input.readLine();
                if (str == null)
                    return strCPU;
                if (str.indexOf("Serial") > -1) {
                    // Keeps the text after the first colon, trimmed; for example, "Serial :
                    // abc123" gives "abc123".
                    strCPU = str.substring(str.indexOf(":") + 1, str.length()).trim();
                    return strCPU;
                }
            }
        } catch (Exception e) {
            // Any failure is logged and the default serial is returned.
            Log.d("TAG", String.valueOf(e.getMessage()));
        }
        return strCPU;
    }

    /**
     * 获取设备型号
     *
     * @return 设备型号
     */
    public String getDeviceType() {
        return Build.MODEL;
    }

    /**
     * 获取设备软件版本号
     *
     * @return 设备软件版本号
     */
    public String getDeviceSoftwareVersion() {
        return telephonyManager.getDeviceSoftwareVersion();
    }

    /**
     * 获取手机号
     *
     * @return 手机号
     */
    public String getPhoneNumber() {
        String phoneNumber = telephonyManager.getLine1Number();
        if (phoneNumber == null) {
            // A missing number becomes an empty string, so callers never receive null.
            return "";
        }
        return phoneNumber;
    }

    /**
     * 获取网络类型
     *
     * @return 网络类型
     */
    public Integer getNetworkType() {
        // Returns the TelephonyManager NETWORK_TYPE_* constant, boxed as an Integer.
        return telephonyManager.getNetworkType();
    }
}
