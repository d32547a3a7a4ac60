package com.game.sdk.reconstract.utils;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.game.sdk.Platform;

/**
 * 应用内广播。
 */
public class LocalBroadcasts {

    private static LocalBroadcastManager getManager() {
        return LocalBroadcastManager.getInstance(Platform.getInstance().getContext());
    }

    public static void sendLocalBroadcast(Intent intent) {
        getManager().sendBroadcast(intent);
    }

    public static void sendLocalBroadcast(String action) {
        sendLocalBroadcast(new Intent(action));
    }

    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        getManager().registerReceiver(receiver, filter);
    }

    public static void unregisterReceiver(BroadcastReceiver receiver) {
        getManager().unregisterReceiver(receiver);
    }
}
