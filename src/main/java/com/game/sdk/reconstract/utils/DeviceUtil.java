package com.game.sdk.reconstract.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.game.sdk.Platform;

import java.util.UUID;

/**
 * 设备信息：guid、手机号、运营商、IP、IMEI。
 */
public class DeviceUtil {

    /**
     * 第一次调用时生成，之后从SharedPreferences读取。
     */
    public static String getGuid() {
        String guid = SharedPreferencesUtil.getString("gm_device_guid", "");
        if (TextUtils.isEmpty(guid)) {
            guid = UUID.randomUUID().toString();
            SharedPreferencesUtil.saveString("gm_device_guid", guid);
        }
        return guid;
    }

    /**
     * 取不到或没有权限时返回""。
     */
    public static String getPhoneNumber() {
        try {
            String number = getTelephonyManager(Platform.getInstance().getContext()).getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getProvidersName() {
        String name = getTelephonyManager(Platform.getInstance().getContext()).getSimOperatorName();
        return name == null ? "" : name;
    }

    /**
     * Wi-Fi的IP转成整数（a.b.c.d = a*2^24+b*2^16+c*2^8+d）的字符串。
     */
    public static String getIpLongString() {
        WifiManager wifi = (WifiManager) Platform.getInstance().getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifi.getConnectionInfo().getIpAddress();
        return String.valueOf(Integer.reverseBytes(ip) & 0xFFFFFFFFL);
    }

    /**
     * 取不到或没有权限时返回""。
     */
    public static String getIMEI(Context context) {
        try {
            String imei = getTelephonyManager(context).getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    private static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
