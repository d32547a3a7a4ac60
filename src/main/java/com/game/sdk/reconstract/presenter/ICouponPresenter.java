/*
 * Declares the single call a coupon screen uses to ask for its coupon list to be loaded.
 */
package com.game.sdk.reconstract.presenter;

public interface ICouponPresenter {
    void doLoadCouponList();
}
