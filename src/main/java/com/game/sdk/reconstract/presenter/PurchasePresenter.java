/*
 * Static entry points for payment: one hands the activity to ThirdPayStandIn.init, the other opens
 * PurchaseActivity with the order attached as an Intent extra.
 */
package com.game.sdk.reconstract.presenter;

import android.app.Activity;
import android.content.Intent;

import com.game.sdk.reconstract.model.Purchase;
import com.game.sdk.reconstract.ui.PurchaseActivity;
import com.game.stubs.ThirdPayStandIn;

/**
 * 支付入口。
 */
public class PurchasePresenter {

    /**
     * 初始化now支付
     */
    public static void initNowPay(Activity activity) {
        ThirdPayStandIn.init(activity);
    }

    /**
     * 打开支付界面
     */
    public static void showPurchaseChannel(Activity activity, Purchase purchase) {
        Intent intent = new Intent(activity, PurchaseActivity.class);
        // The receiving screen finds the order under the key "purchase", so both sides must use
        // the same string.
        intent.putExtra("purchase", purchase);
        activity.startActivity(intent);
    }
}
