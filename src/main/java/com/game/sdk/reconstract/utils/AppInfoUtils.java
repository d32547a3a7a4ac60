package com.game.sdk.reconstract.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.game.network.HttpProxy;
import com.game.sdk.reconstract.base.BaseResult;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 收集本机已安装的应用。
 */
public class AppInfoUtils {

    /**
     * 把已安装应用的包名（逗号分隔）发给服务器
     */
    public void scanLocalInstallAppList(PackageManager packageManager) {
        StringBuilder names = new StringBuilder();
        for (PackageInfo info : packageManager.getInstalledPackages(0)) {
            if (names.length() > 0) {
                names.append(',');
            }
            names.append(info.packageName);
        }
        Map<String, String> params = new HashMap<>();
        params.put("app_list", names.toString());
        HttpProxy.post("/system/app_list", params, BaseResult.class, new HttpRequestCallback());
    }
}
