/*
 * Posts the version check and banner requests with only HttpProxy's common fields, delivering a
 * VersionCheckResultEntity or a BannerResultEntity on the main thread.
 */
package com.game.sdk.reconstract.manager;

import com.game.network.HttpProxy;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.model.BannerResultEntity;
import com.game.sdk.reconstract.model.VersionCheckResultEntity;

/**
 * 版本与公告。
 */
public class SystemManager {

    public static void getCheckVersion(HttpRequestCallback callback) {
        HttpProxy.post("/system/check_version", null, VersionCheckResultEntity.class, callback);
    }

    public static void getBannerInfo(HttpRequestCallback callback) {
        HttpProxy.post("/system/banner", null, BannerResultEntity.class, callback);
    }
}
