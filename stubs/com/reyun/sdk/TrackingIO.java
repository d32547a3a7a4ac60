/*
 * Stand-in for the Reyun TrackingIO analytics SDK: logs what it is given under the tag "TrackingIO".
 */
package com.reyun.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Unlike the real TrackingIO SDK, which reports these events to Reyun, every call here only logs
 * and sends nothing.
 */
public class TrackingIO {
    private static final String TAG = "TrackingIO";

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        Log.i(TAG, "init " + appKey + " " + channelId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        Log.i(TAG, "login " + accountId);
    }

    public static void setPaymentStart(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        Log.i(TAG, "paymentStart " + transactionId + " " + paymentType + " " + currencyType + " " + currencyAmount);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        Log.i(TAG, "payment " + transactionId + " " + paymentType + " " + currencyType + " " + currencyAmount);
    }

    public static void exitSdk() {
        Log.i(TAG, "exit");
    }
}
