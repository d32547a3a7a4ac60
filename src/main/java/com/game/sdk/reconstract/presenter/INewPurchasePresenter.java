/*
 * Declares the actions a purchase screen triggers: loading coupons, user info and phone-binding
 * info, and paying by each supported method.
 */
package com.game.sdk.reconstract.presenter;

public interface INewPurchasePresenter {
    void doLoadCouponList();

    void doPayByPromotePoint();

    void doPayByCoin();

    void doPayByAlipay();

    void doPayByWechat();

    void doLoadUserInfo();

    void doLoadBindPhoneInfo();
}
