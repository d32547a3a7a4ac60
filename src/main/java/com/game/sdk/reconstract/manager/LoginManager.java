/*
 * Server checks made before login, posted through HttpProxy; each is answered with a
 * CheckResultEntity on the main thread.
 */
package com.game.sdk.reconstract.manager;

import com.game.network.HttpProxy;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.model.CheckResultEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录前的查询。
 */
public class LoginManager {

    /**
     * 本机guid是否已经一键注册过，回调CheckResultEntity
     */
    public static void checkRegisterByGuid(HttpRequestCallback callback) {
        // Sends no params of its own, because HttpProxy already adds the guid to every request.
        HttpProxy.post("/user/check_guid", null, CheckResultEntity.class, callback);
    }

    /**
     * 此设备是否登录过账号（可以快速进入游戏），回调CheckResultEntity
     */
    public static void checkDeviceHasPlayed(String deviceNo, HttpRequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        // HttpProxy also adds its own device_no; this caller value replaces it in the request
        // body.
        params.put("device_no", deviceNo);
        HttpProxy.post("/user/check_device", params, CheckResultEntity.class, callback);
    }
}
