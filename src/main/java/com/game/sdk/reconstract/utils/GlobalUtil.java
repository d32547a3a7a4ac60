package com.game.sdk.reconstract.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.game.sdk.Platform;

/**
 * 通用工具：提示、打开网页、设备标识、输入校验。
 */
public class GlobalUtil {

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    public static void shortToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(Platform.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * IMEI，取不到时用ANDROID_ID，再取不到用guid。
     */
    public static String getDeviceNo(Context context) {
        String deviceNo = DeviceUtil.getIMEI(context);
        if (TextUtils.isEmpty(deviceNo)) {
            deviceNo = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(deviceNo)) {
            deviceNo = DeviceUtil.getGuid();
        }
        return deviceNo;
    }

    public static String getLocalMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }

    /**
     * 2-10个汉字。
     */
    public static boolean isChineseName(String name) {
        return name.matches("[\\u4e00-\\u9fa5]{2,10}");
    }

    /**
     * 18位身份证号：17位数字加校验位（数字或X），校验位须正确。
     */
    public static boolean isIdNum(String idNum) {
        if (!idNum.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNum.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(idNum.charAt(17));
    }
}
