/*
 * Stands in for the QQ and Weibo sign-in SDKs. A sign-in answers cancelled unless a test has
 * called giveAccount for that type; that account then signs in once, with a fresh access token.
 */
package com.game.stubs;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ThirdSignInStandIn {
    private static final Map<Integer, String> accounts = new HashMap<>();

    public interface SignInListener {
        void onComplete(String openId, String accessToken);

        void onCancel();
    }

    /**
     * Only tests call this: the account (1 QQ, 2 Weibo) the user signs in with next.
     */
    public static void giveAccount(int type, String openId) {
        accounts.put(type, openId);
    }

    public static void signIn(Activity activity, int type, final SignInListener listener) {
        final String openId = accounts.remove(type);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (openId == null) {
                    listener.onCancel();
                } else {
                    listener.onComplete(openId, UUID.randomUUID().toString());
                }
            }
        });
    }
}
