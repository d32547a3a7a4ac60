/*
 * Base callback with empty methods, so subclasses override only what they need.
 */
package com.game.sdk.reconstract.listeners;

/**
 * 网络请求的回调，两个方法都在主线程调用。
 */
public class HttpRequestCallback {

    public void onSuccess(Object data) {
    }

    public void onFail(String msg) {
    }
}
