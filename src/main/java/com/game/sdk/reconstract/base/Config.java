/*
 * Holds SDK settings in static fields that the game sets and the rest of the SDK reads. It also
 * resolves resource ids by name at runtime through Platform's context, so that context must be set
 * before any lookup.
 */
package com.game.sdk.reconstract.base;

import android.content.Context;

import com.game.sdk.Platform;

/**
 * SDK的配置：游戏ID、调试开关、服务器地址，以及按名称查找资源。
 */
public class Config {
    private static String gameId = "";
    private static boolean isDebug = false;
    private static String serverUrl = "http://sdk.example";

    public static String getGameId() {
        return gameId;
    }

    public static void setGameId(String id) {
        gameId = id;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    /**
     * 充值页面地址，调用方在末尾加上sid。
     */
    public static String getPaybill() {
        // Built from the current serverUrl, so setServerUrl changes it too. The result ends in
        // "sid=" and the caller appends the sid.
        return serverUrl + "/paybill?sid=";
    }

    /**
     * 一键注册短信的接收号码。
     */
    public static String getSmsPhoneNumber() {
        return "1069000000";
    }

    public static String getPromote() {
        return "0";
    }

    public static int getLayoutByName(String name) {
        return getResourceId(name, "layout");
    }

    public static int getIdByName(String name) {
        return getResourceId(name, "id");
    }

    public static int getAnimByName(String name) {
        return getResourceId(name, "anim");
    }

    public static int getDrawableByName(String name) {
        return getResourceId(name, "drawable");
    }

    /**
     * getIdentifier returns 0 when the app package has no resource with that name and type.
     */
    private static int getResourceId(String name, String type) {
        Context context = Platform.getInstance().getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
