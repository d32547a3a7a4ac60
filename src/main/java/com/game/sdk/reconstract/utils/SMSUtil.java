package com.game.sdk.reconstract.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.SmsManager;

/**
 * 发送短信，发送结果通过SMSSendResultListener回调一次。
 */
public class SMSUtil {

    private static final String ACTION_SMS_SENT = "gm_sms_sent";

    private Context mContext;
    private SMSSendResultListener listener;

    public SMSUtil(Context context, SMSSendResultListener listener) {
        mContext = context;
        this.listener = listener;
    }

    public void sendSMS(String phoneNumber, String content) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mContext.unregisterReceiver(this);
                if (getResultCode() == Activity.RESULT_OK) {
                    listener.onSendSuccess();
                } else {
                    listener.onSendFailed();
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_SMS_SENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(receiver, filter);
        }
        Intent sent = new Intent(ACTION_SMS_SENT).setPackage(mContext.getPackageName());
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent sentIntent = PendingIntent.getBroadcast(mContext, 0, sent, flags);
        try {
            SmsManager.getDefault().sendTextMessage(phoneNumber, null, content, sentIntent, null);
        } catch (SecurityException e) {
            // 没有发短信的权限
            mContext.unregisterReceiver(receiver);
            listener.onSendFailed();
        }
    }

    public interface SMSSendResultListener {
        void onSendSuccess();

        void onSendFailed();
    }
}
