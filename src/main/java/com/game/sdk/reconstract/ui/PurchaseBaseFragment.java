/*
 * Base for the purchase fragments. It forwards loading, toast and close requests to the host
 * activity and gives empty or zero defaults for the IPurchaseView callbacks that subclasses
 * override.
 */
package com.game.sdk.reconstract.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.game.sdk.reconstract.model.CouponItemEntity;
import com.game.sdk.reconstract.model.Purchase;
import com.game.sdk.reconstract.presenter.IPurchaseView;

import java.util.List;

public class PurchaseBaseFragment extends BaseFragment implements IPurchaseView {

    protected Purchase purchase;



    @Override
    public Context getContext() {
        return baseActivity;
    }

    @Override
    public void showLoading(String msg) {
        baseActivity.showLoading(msg);
    }

    @Override
    public void dismissLoading() {
        // Unlike showLoading, this tolerates a missing host, since callbacks may arrive after
        // detachment.
        if (baseActivity != null) {
            baseActivity.dismissLoading();
        }
    }

    @Override
    public Purchase getPurchase() {
        return purchase;
    }

    @Override
    public void closeActivity() {
        baseActivity.finish();
    }

    @Override
    public void showToast(String msg) {
        // Null or empty messages are dropped without a toast.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(baseActivity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public double getCoins() {
        // Defaults to 0 and no coupon id (null). PayInfoFragment overrides both.
        return 0;
    }

    @Override
    public void setCoins(int coins) {

    }

    @Override
    public void showNotEnoughCoinView() {

    }


    @Override
    public void onLoadCouponListResult(List<CouponItemEntity> entity, CouponItemEntity targetEntity) {
        //default empty implement

    }

    @Override
    public void onPaySuccess(String orderId, String balance) {

    }

    @Override
    public void onPayFailed() {

    }

    @Override
    public void onLoadUserInfoSuccess() {

    }

    @Override
    public String getCouponId() {
        return null;
    }
}
