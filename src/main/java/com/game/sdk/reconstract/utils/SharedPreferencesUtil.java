package com.game.sdk.reconstract.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.game.sdk.Platform;

/**
 * SDK的本地配置，存在同一个SharedPreferences文件里。
 */
public class SharedPreferencesUtil {

    private static SharedPreferences getPreferences() {
        return Platform.getInstance().getContext().getSharedPreferences("gm_sdk_preferences", Context.MODE_PRIVATE);
    }

    public static void saveBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void saveString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }
}
