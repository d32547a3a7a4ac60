/*
 * Fetches the current user's coupon list through HttpProxy. Both methods use the same endpoint and
 * deliver a CouponListResultEntity on the main thread.
 */
package com.game.sdk.reconstract.manager;

import com.game.network.HttpProxy;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.model.CouponListResultEntity;

/**
 * 当前用户未使用的优惠券。
 */
public class CouponManager {

    /**
     * 支付界面用，回调CouponListResultEntity
     */
    public void getCouponList(HttpRequestCallback callback) {
        HttpProxy.post("/coupon/list", null, CouponListResultEntity.class, callback);
    }

    /**
     * 用户中心用，回调CouponListResultEntity
     */
    public void getCouponListForUserCenter(HttpRequestCallback callback) {
        // Sends exactly the same request as getCouponList.
        getCouponList(callback);
    }
}
