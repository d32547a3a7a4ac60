/*
 * Stands in for the third-party pay SDKs (Alipay, WeChat Pay and the now-pay SDK that
 * PurchasePresenter.initNowPay starts). No real payment can happen here: every payment answers
 * unpaid unless a test has called setPaid(true), and none succeeds before init(Activity).
 */
package com.game.stubs;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class ThirdPayStandIn {
    private static final String TAG = "ThirdPayStandIn";
    private static Activity activity;
    private static boolean paid;

    public interface PayListener {
        void onResult(boolean paid);
    }

    public static void init(Activity a) {
        activity = a;
    }

    /**
     * Only tests call this: whether the user completes the payments that follow.
     */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /**
     * Pays an order through the given channel ("alipay", "wechat"); answers on the main looper.
     */
    public static void pay(String channel, String orderId, int amount, final PayListener listener) {
        final boolean result = activity != null && paid;
        Log.i(TAG, channel + " order " + orderId + " amount " + amount + (result ? " paid" : " not paid"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        });
    }
}
