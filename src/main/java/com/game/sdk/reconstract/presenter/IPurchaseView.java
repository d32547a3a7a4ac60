/*
 * Contract the purchase screen implements for NewPurchasePresenter. The screen supplies the
 * purchase, the coin balance, the selected coupon id and the context, and it receives coupon,
 * user-info, loading and payment results.
 */
package com.game.sdk.reconstract.presenter;

import android.content.Context;

import com.game.sdk.reconstract.model.CouponItemEntity;
import com.game.sdk.reconstract.model.Purchase;

import java.util.List;

public interface IPurchaseView {
    void onLoadCouponListResult(List<CouponItemEntity> matchConditionCoupons, CouponItemEntity defaultCoupon);

    /**
     * coins is the new balance as a string; third-party payments pass an empty string here.
     */
    void onPaySuccess(String orderId, String coins);

    void onPayFailed();

    Purchase getPurchase();

    double getCoins();

    void showLoading(String msg);

    void dismissLoading();

    Context getContext();

    String getCouponId();

    void onLoadUserInfoSuccess();

    void setCoins(int promote_coins);

    void showNotEnoughCoinView();

    void showToast(String s);

    void closeActivity();

}
