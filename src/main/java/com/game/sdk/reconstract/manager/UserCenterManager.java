/*
 * Static wrappers for the user center's requests, each an HttpProxy.post with its own endpoint and
 * result class, with results on the main thread. bindIdCardInfo also updates the cached User in
 * UserModel on success before forwarding. Later screens therefore see the new real-name data
 * without fetching the user again.
 */
package com.game.sdk.reconstract.manager;

import android.text.TextUtils;

import com.game.network.HttpProxy;
import com.game.sdk.reconstract.base.BaseResult;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.model.ActivityListResult;
import com.game.sdk.reconstract.model.BindIdCardResultEntity;
import com.game.sdk.reconstract.model.GiftCodeResultEntity;
import com.game.sdk.reconstract.model.GiftListResult;
import com.game.sdk.reconstract.model.IdConfirmCheckResultEntity;
import com.game.sdk.reconstract.model.MessageListResult;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.presenter.UserModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户中心的请求。
 */
public class UserCenterManager {

    /**
     * 激活游戏（本设备启动过此游戏）
     */
    public static void activateGamge() {
        // The reply is ignored, since the base HttpRequestCallback's methods are empty.
        HttpProxy.post("/system/activate", null, BaseResult.class, new HttpRequestCallback());
    }

    /**
     * 回调User
     */
    public static void requestGetUserInfo(HttpRequestCallback callback) {
        HttpProxy.post("/user/info", null, User.class, callback);
    }

    /**
     * 支付前是否要实名验证，回调IdConfirmCheckResultEntity
     */
    public static void checkShouldBindIdCard(HttpRequestCallback callback) {
        HttpProxy.post("/user/check_id_card", null, IdConfirmCheckResultEntity.class, callback);
    }

    /**
     * 实名认证，phone与vcode为空时只提交姓名和身份证号；回调BindIdCardResultEntity
     */
    public static void bindIdCardInfo(final String name, final String idNo, final String phone, String vcode, final HttpRequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("real_name", name);
        params.put("id_card", idNo);
        // An empty or null phone and code are still sent, as empty values.
        params.put("phone", phone);
        params.put("code", vcode);
        HttpProxy.post("/user/bind_id_card", params, BindIdCardResultEntity.class, new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                // 实名信息立即生效，不必等下次获取用户信息
                User user = UserModel.getInstance().getUser();
                // Relies on a cached User in UserModel. It is updated before the caller's
                // callback, so that code already reads the new values.
                user.real_name = name;
                user.id_card = idNo;
                // The phone and need_bind change only when a phone was supplied, so a submission
                // with just name and ID leaves the stored phone as it was.
                if (!TextUtils.isEmpty(phone)) {
                    user.phone = phone;
                    user.need_bind = false;
                }
                // Forwards the original result unchanged.
                callback.onSuccess(data);
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }
        });
    }

    public static void requestActivityList(HttpRequestCallback callback) {
        HttpProxy.post("/user/activities", null, ActivityListResult.class, callback);
    }

    public static void requestGiftList(HttpRequestCallback callback) {
        HttpProxy.post("/user/gifts", null, GiftListResult.class, callback);
    }

    public static void requestGiftCode(String giftId, HttpRequestCallback callback) {
        // gift_id selects the gift whose code is requested; the reply carries it in gift_code.
        Map<String, String> params = new HashMap<>();
        params.put("gift_id", giftId);
        HttpProxy.post("/user/gift_code", params, GiftCodeResultEntity.class, callback);
    }

    public static void requestMessageList(HttpRequestCallback callback) {
        HttpProxy.post("/user/messages", null, MessageListResult.class, callback);
    }
}
